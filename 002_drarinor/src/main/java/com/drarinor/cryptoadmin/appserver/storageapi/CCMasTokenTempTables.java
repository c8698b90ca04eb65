/*
 * Translates one token record between a TokenDef and the 69 columns of the CCMasTokenTemp table,
 * for SQL result sets and prepared statements, LDAP strings, XML text, plain Java objects and
 * attribute sets. A static block registers each column in TOKEN_TABLE and maps its name to its
 * index in TOKEN_NAMES. Every public method then switches on that index and routes the value
 * through typed private helpers into the def's TokenInfo or TokenSrvX parts. All callers share one
 * instance, so id, the long-string flag and the last token name and serial number seen are common
 * state, and getInstance(int) must run before any VarOrgId output that needs a particular id.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageCorruptedException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageSQLException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSearch;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.token.CCChallenge;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Table CCMasTokenTemp
 */

public class CCMasTokenTempTables extends CCTable implements Serializable
{
	/**
	 * Last token name that passed through this instance, written by setTokenName, by setString
	 * when loading TokenName and by getString when reading TokenName out. Because the instance is
	 * shared, the value reflects whichever caller touched a token name most recently.
	 */
	private String m_strTokenName;
	/**
	 * Last serial number that passed through this instance, written by setSerialNo, by setString
	 * after a successful parse of the SerialNumber text and by getLong on every SerialNumber read.
	 * A failed parse in setString leaves the previous value in place.
	 */
	private long m_lSerialNo;

	// Singleton
	private static final CCMasTokenTempTables		m_table = new CCMasTokenTempTables();

	/**
	 * Static, so setting it through the shared instance changes behaviour for every caller; it is
	 * read only for the AppLicenseNos column, where it is handed to the inherited getLongString
	 * and setLongString helpers to choose how that long text is read and bound.
	 */
	private static boolean m_bLongStringIsBinary;
	/**
	 * Organisation id reported for the VarOrgId column by getInt, getNotPresentValue and the
	 * attribute-set setDefault. It starts at 0 and changes only through getInstance(int), so it
	 * holds whatever id the most recent caller of that overload supplied.
	 */
	private int id = 0;
	
	/**
	 * Column indices, used both as positions in TOKEN_TABLE and as the switch keys of every
	 * dispatcher below. They run without gaps from 0 to 68, and each dispatcher's cases must be
	 * kept in step when a column is added or renumbered. CN is never stored into a def: setString
	 * ignores it and getString derives it from def.getIdentifyingName().
	 */
	public static final int CN                  = 0;
	public static final int TokenName           = 1;
	public static final int OrgName             = 2;
	public static final int OwnerName           = 3;
	public static final int DisplayID           = 4;
	/**
	 * Held as a long in the token info but exchanged as decimal text with SQL, LDAP and XML, so
	 * every path converts it; for example the serial 12345 is written as "12345" and parsed back
	 * to 12345L.
	 */
	public static final int SerialNumber        = 5;
	/**
	 * Options sits directly after SerialNumber, so a caller that loads columns in index order sets
	 * the serial number before the options bytes, which matters for the serial-number failure that
	 * setBytes reports.
	 */
	public static final int Options             = 6;
	public static final int Version             = 7;
	public static final int TokenType           = 8;
	public static final int EncryptedKey        = 9;
	public static final int Challenge           = 10;
	public static final int AuxParameter        = 11;
	public static final int SourceSrvr          = 12;
	public static final int InitialPINLength    = 13;
	public static final int LicenseNo           = 14;
	public static final int LicenseType         = 15;
	public static final int BackScan            = 16;
	public static final int AuthCount           = 17;
	public static final int InitialPIN          = 18;
	public static final int CurrentPIN          = 19;
	public static final int PINChangeDate       = 20;
	public static final int PINPeriod           = 21;
	public static final int State               = 22;
	public static final int NextState           = 23;
	public static final int StateChangeDate     = 24;
	public static final int PropertiesFlags     = 25;
	public static final int ServerPropertiesFlags = 26;
	public static final int UsageFlags          = 27;
	public static final int OperationalFlags    = 28;
	public static final int CommMethod          = 29;
	public static final int WeeklySchedule      = 30;
	public static final int AnnualSchedule      = 31;
	public static final int SimplePassword      = 32;
	public static final int SimplePswdExpiryDate = 33;
	public static final int AppLicenseNos       = 34;
	public static final int TemplateName        = 35;
	public static final int CreatedBy           = 36;
	public static final int CreatedDate         = 37;
	public static final int InitializedBy       = 38;
	public static final int InitializedDate     = 39;
	public static final int ModifiedBy          = 40;
	public static final int ModifiedDate        = 41;
	public static final int LastAccessDate      = 42;
	public static final int StatsClearedDate    = 43;
	public static final int StartDate           = 44;
	public static final int ExpiryDate          = 45;
	public static final int PeriodStartDate     = 46;
	public static final int PeriodStartOperator = 47;
	public static final int PeriodStartReason   = 48;
	public static final int LastChallengeDate   = 49;
	public static final int LastAuthAttemptDate = 50;
	public static final int LastSignatureDate   = 51;
	public static final int LastVerificationDate = 52;
	public static final int ChallengesIssued    = 53;
	public static final int AuthAttempts        = 54;
	public static final int SignaturesIssued    = 55;
	public static final int Verifications       = 56;
	public static final int SuccessfulResponses = 57;
	public static final int BadPINs             = 58;
	public static final int FailedResponses     = 59;
	public static final int ConsecutiveFailures = 60;
	public static final int TodaysChallenges    = 61;
	public static final int TodaysAuthAttempts  = 62;
	public static final int TodaysSignatures    = 63;
	public static final int TodaysVerifications = 64;
	/**
	 * Control is carried as a temporary field on the def rather than in TokenInfo or TokenSrvX;
	 * XML loading and setObjects ignore it, and getObjects returns null for it.
	 */
	public static final int Control             = 65;
	public static final int NextPIN             = 66;
	public static final int DisconnectedAuths 	= 67;
	/**
	 * VarOrgId is not kept in the def at all: setInt discards incoming values and every read
	 * returns the shared id field instead.
	 */
	public static final int VarOrgId 		 	= 68;
	
	/**
	 * Must equal the highest column index plus one (VarOrgId is 68, so 69); TOKEN_TABLE is sized
	 * from it, and a new column needs both a new constant and a larger size here.
	 */
	private static final int TokenTableSize			= 69;

	/**
	 * The table definition shared by all callers; getString, getBytes, remove and the
	 * attribute-set setDefault look up fields in it by column index to find sizes and names.
	 */
	public static final CCTableFields		TOKEN_TABLE 			= new CCTableFields("CCMasTokenTemp", "Defines a token", TokenTableSize);

	/**
	 * Maps each column's field name to its Integer index so callers holding only a name can reach
	 * the index-based dispatchers. Hashtable rejects null keys, so every field name registered
	 * below must be non-null.
	 */
	public final static Hashtable	TOKEN_NAMES				= new Hashtable();   // Returns an Integer

	/**
	 * Base for every message id thrown here; each throw site pairs it with its own code from the
	 * constants below, so the id alone tells which method and branch failed.
	 */
	private final static CCUmiBase	sm_umiBase				= new CCUmiBase("005", "058");

	/**
	 * The codes run in sequence from "001" while the numeric suffixes of the constant names skip
	 * some numbers, so the string value, not the name, is what identifies a throw site in a
	 * message id.
	 */
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_1					= "001";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_2					= "002";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_3					= "003";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_4					= "004";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_6					= "005";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_7					= "006";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_8					= "007";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_9					= "008";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_10					= "009";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_11					= "010";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_12					= "011";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_13					= "012";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_14					= "013";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_15					= "014";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_16					= "015";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_17					= "016";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_18					= "017";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_20					= "018";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_21					= "019";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_22					= "020";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_23					= "021";
	private final static String CCMSG_ID_INVALID_SERIAL_NUMBER					= "022";
	private final static String CCMSG_ID_NULL_POINTER							= "023";
	private final static String CCMSG_ID_INVALID_OBJECT_1						= "024";
	private final static String CCMSG_ID_INVALID_OBJECT_2						= "025";
	private final static String CCMSG_ID_INVALID_OBJECT_3						= "026";
	private final static String CCMSG_ID_INVALID_OBJECT_4						= "027";
	private final static String CCMSG_ID_INVALID_OBJECT_5						= "028";
	private final static String CCMSG_ID_INVALID_OBJECT_6						= "029";
	private final static String CCMSG_ID_INVALID_OBJECT_7						= "030";
	private final static String CCMSG_ID_INVALID_OBJECT_8						= "031";
	private final static String CCMSG_ID_INVALID_OBJECT_9						= "032";
	private final static String CCMSG_ID_INVALID_OBJECT_10						= "033";
	private final static String CCMSG_ID_INVALID_OBJECT_11						= "034";
	private final static String CCMSG_ID_INVALID_FIELD_1						= "035";
	private final static String CCMSG_ID_CORRUPT_RECORD							= "036";
	private final static String CCMSG_ID_INVALID_FIELD_SIZE_1					= "037";
	private final static String CCMSG_ID_INVALID_FIELD_SIZE_2					= "038";
	private final static String CCMSG_ID_INVALID_FIELD_CODING_1					= "039";
	
	/**
	 * Runs once at class load; it relies on TOKEN_TABLE and TOKEN_NAMES being initialised first,
	 * which holds because their declarations appear above this block in the source.
	 */
	static
	{
		// Fields are added at the position given by their column constant, so the index passed to
		// getField later returns the definition registered here, including its size for the length
		// checks.
		TOKEN_TABLE.addField(CN,			  							          CCField.sm_fCN); 
		// TokenName and OrgName are registered through getPrimary() and OwnerName through
		// getOracleFix() rather than the plain shared field objects, so the table holds those
		// variants while prepareForCreate builds its indexes from the plain objects.
		TOKEN_TABLE.addField(TokenName, 		  	                              CCField.sm_fTokenName.getPrimary());
		TOKEN_TABLE.addField(OrgName, 			                                  CCField.sm_fOrgName.getPrimary());
		TOKEN_TABLE.addField(OwnerName, 		  	                              CCField.sm_fOwnerName.getOracleFix());
		TOKEN_TABLE.addField(DisplayID, 		 							      CCField.sm_fDisplayID); 
		TOKEN_TABLE.addField(SerialNumber,			                              CCField.sm_fSerialNumber); 
		TOKEN_TABLE.addField(Options,           	                              CCField.sm_fOptions); 
		TOKEN_TABLE.addField(Version, 			                       			  CCField.sm_fVersion); 
		TOKEN_TABLE.addField(TokenType,			   		                          CCField.sm_fTokenType); 
		TOKEN_TABLE.addField(EncryptedKey,          		                      CCField.sm_fEncryptedKey); 
		TOKEN_TABLE.addField(Challenge,             		                      CCField.sm_fChallenge); 
		TOKEN_TABLE.addField(AuxParameter,          		                      CCField.sm_fAuxParameter); 
		TOKEN_TABLE.addField(SourceSrvr,            		                      CCField.sm_fSourceSrvr); 
		TOKEN_TABLE.addField(InitialPINLength,   	  	                          CCField.sm_fInitialPINLength); 
		TOKEN_TABLE.addField(LicenseNo, 		   	             				  CCField.sm_fLicenseNo); 
		TOKEN_TABLE.addField(LicenseType, 		   			                      CCField.sm_fLicenseType); 
		TOKEN_TABLE.addField(BackScan, 			   		                          CCField.sm_fBackScan); 
		TOKEN_TABLE.addField(AuthCount,             		                      CCField.sm_fAuthCount); 
		TOKEN_TABLE.addField(InitialPIN, 			   							  CCField.sm_fInitialPIN); 
		TOKEN_TABLE.addField(CurrentPIN,							   			  CCField.sm_fCurrentPIN); 
		TOKEN_TABLE.addField(PINChangeDate, 							   		  CCField.sm_fPINChangeDate); 
		TOKEN_TABLE.addField(PINPeriod, 								   		  CCField.sm_fPINPeriod); 
		TOKEN_TABLE.addField(State, 									  	  CCField.sm_fState); 
		TOKEN_TABLE.addField(NextState, 								   		  CCField.sm_fNextState); 
		TOKEN_TABLE.addField(StateChangeDate,             		                  CCField.sm_fStateChangeDate); 
		TOKEN_TABLE.addField(PropertiesFlags,           	                      CCField.sm_fPropertiesFlags); 
		TOKEN_TABLE.addField(ServerPropertiesFlags,      	                      CCField.sm_fServerPropertiesFlags);
		TOKEN_TABLE.addField(UsageFlags,            		                      CCField.sm_fUsageFlags); 
		TOKEN_TABLE.addField(OperationalFlags,      		                      CCField.sm_fOperationalFlags); 
		TOKEN_TABLE.addField(CommMethod,                    	                  CCField.sm_fCommMethod); 
		TOKEN_TABLE.addField(WeeklySchedule,                                      CCField.sm_fWeeklySchedule); 
		TOKEN_TABLE.addField(AnnualSchedule,                                      CCField.sm_fAnnualSchedule); 
		TOKEN_TABLE.addField(SimplePassword, 		   	                          CCField.sm_fSimplePassword); 
		TOKEN_TABLE.addField(SimplePswdExpiryDate,          	                  CCField.sm_fSimplePswdExpiryDate); 
		TOKEN_TABLE.addField(AppLicenseNos,                                       CCField.sm_fAppLicenseNos); 
		TOKEN_TABLE.addField(TemplateName,                                        CCField.sm_fTemplateName); 
		TOKEN_TABLE.addField(CreatedBy,                                           CCField.sm_fCreatedBy); 
		TOKEN_TABLE.addField(CreatedDate,                                         CCField.sm_fCreatedDate); 
		TOKEN_TABLE.addField(InitializedBy,                                       CCField.sm_fInitializedBy); 
		TOKEN_TABLE.addField(InitializedDate,                                     CCField.sm_fInitializedDate); 
		TOKEN_TABLE.addField(ModifiedBy,                                          CCField.sm_fModifiedBy); 
		TOKEN_TABLE.addField(ModifiedDate,                                        CCField.sm_fModifiedDate); 
		TOKEN_TABLE.addField(LastAccessDate,                                      CCField.sm_fLastAccessDate); 
		TOKEN_TABLE.addField(StatsClearedDate,                                    CCField.sm_fStatsClearedDate); 
		TOKEN_TABLE.addField(StartDate,                                           CCField.sm_fStartDate); 
		TOKEN_TABLE.addField(ExpiryDate,                                          CCField.sm_fExpiryDate); 
		TOKEN_TABLE.addField(PeriodStartDate,                                     CCField.sm_fPeriodStartDate); 
		TOKEN_TABLE.addField(PeriodStartOperator,                                 CCField.sm_fPeriodStartOperator); 
		TOKEN_TABLE.addField(PeriodStartReason,                                   CCField.sm_fPeriodStartReason); 
		TOKEN_TABLE.addField(LastChallengeDate,                                   CCField.sm_fLastChallengeDate); 
		TOKEN_TABLE.addField(LastAuthAttemptDate,                                 CCField.sm_fLastAuthAttemptDate); 
		TOKEN_TABLE.addField(LastSignatureDate,                                   CCField.sm_fLastSignatureDate); 
		TOKEN_TABLE.addField(LastVerificationDate,                                CCField.sm_fLastVerificationDate); 
		TOKEN_TABLE.addField(ChallengesIssued,                                    CCField.sm_fChallengesIssued); 
		TOKEN_TABLE.addField(AuthAttempts,                                        CCField.sm_fAuthAttempts); 
		TOKEN_TABLE.addField(SignaturesIssued,                                    CCField.sm_fSignaturesIssued); 
		TOKEN_TABLE.addField(Verifications,                                       CCField.sm_fVerifications); 
		TOKEN_TABLE.addField(SuccessfulResponses,                                 CCField.sm_fSuccessfulResponses); 
		TOKEN_TABLE.addField(BadPINs,                                             CCField.sm_fBadPINs); 
		TOKEN_TABLE.addField(FailedResponses,                                     CCField.sm_fFailedResponses); 
		TOKEN_TABLE.addField(ConsecutiveFailures,                                 CCField.sm_fConsecutiveFailures); 
		TOKEN_TABLE.addField(TodaysChallenges,                                    CCField.sm_fTodaysChallenges); 
		TOKEN_TABLE.addField(TodaysAuthAttempts,                                  CCField.sm_fTodaysAuthAttempts); 
		TOKEN_TABLE.addField(TodaysSignatures,                                    CCField.sm_fTodaysSignatures); 
		TOKEN_TABLE.addField(TodaysVerifications,                                 CCField.sm_fTodaysVerifications); 
		TOKEN_TABLE.addField(Control,                                             CCField.sm_fControl); 
		TOKEN_TABLE.addField(NextPIN,                                             CCField.sm_fNextPIN); 
		TOKEN_TABLE.addField(DisconnectedAuths,                                   CCField.sm_fDisconnectedAuths); 
		// VarOrgId is backed by the shared organisation-id field definition rather than a field of
		// its own.
		TOKEN_TABLE.addField(VarOrgId,                                            CCField.sm_fOrgId);  
		
		// Names are taken from the plain shared field objects, not the getPrimary() or
		// getOracleFix() variants registered above. A name appearing twice would overwrite the
		// earlier entry and leave one index unreachable by name.
		TOKEN_NAMES.put(CCField.sm_fCN.getName(),           						new Integer(CN));
		TOKEN_NAMES.put(CCField.sm_fTokenName.getName(),				            new Integer(TokenName));
		TOKEN_NAMES.put(CCField.sm_fOrgName.getName(),				              	new Integer(OrgName));
		TOKEN_NAMES.put(CCField.sm_fOwnerName.getName(),				            new Integer(OwnerName));
		TOKEN_NAMES.put(CCField.sm_fDisplayID.getName(),             	           	new Integer(DisplayID));
		TOKEN_NAMES.put(CCField.sm_fSerialNumber.getName(),             	        new Integer(SerialNumber));
		TOKEN_NAMES.put(CCField.sm_fOptions.getName(),							  	new Integer(Options));
		TOKEN_NAMES.put(CCField.sm_fVersion.getName(),				              	new Integer(Version));
		TOKEN_NAMES.put(CCField.sm_fTokenType.getName(),				            new Integer(TokenType));
		TOKEN_NAMES.put(CCField.sm_fEncryptedKey.getName(),							new Integer(EncryptedKey));
		TOKEN_NAMES.put(CCField.sm_fChallenge.getName(),							new Integer(Challenge));  
		TOKEN_NAMES.put(CCField.sm_fAuxParameter.getName(),							new Integer(AuxParameter));
		TOKEN_NAMES.put(CCField.sm_fSourceSrvr.getName(),							new Integer(SourceSrvr));
		TOKEN_NAMES.put(CCField.sm_fInitialPINLength.getName(),						new Integer(InitialPINLength)); 
		TOKEN_NAMES.put(CCField.sm_fLicenseNo.getName(),                         	new Integer(LicenseNo));
		TOKEN_NAMES.put(CCField.sm_fLicenseType.getName(),                        	new Integer(LicenseType));
		TOKEN_NAMES.put(CCField.sm_fBackScan.getName(),                           	new Integer(BackScan));
		TOKEN_NAMES.put(CCField.sm_fAuthCount.getName(),                             new Integer(AuthCount));
		TOKEN_NAMES.put(CCField.sm_fInitialPIN.getName(),                         	new Integer(InitialPIN));
		TOKEN_NAMES.put(CCField.sm_fCurrentPIN.getName(),                         	new Integer(CurrentPIN));
		TOKEN_NAMES.put(CCField.sm_fPINChangeDate.getName(),                      	new Integer(PINChangeDate));
		TOKEN_NAMES.put(CCField.sm_fPINPeriod.getName(),                             new Integer(PINPeriod));
		TOKEN_NAMES.put(CCField.sm_fState.getName(),                                 new Integer(State));
		TOKEN_NAMES.put(CCField.sm_fNextState.getName(),                             new Integer(NextState));
		TOKEN_NAMES.put(CCField.sm_fStateChangeDate.getName(),                    	new Integer(StateChangeDate));
		TOKEN_NAMES.put(CCField.sm_fPropertiesFlags.getName(),                    	new Integer(PropertiesFlags));
		TOKEN_NAMES.put(CCField.sm_fServerPropertiesFlags.getName(),              	new Integer(ServerPropertiesFlags));
		TOKEN_NAMES.put(CCField.sm_fUsageFlags.getName(),                            new Integer(UsageFlags));
		TOKEN_NAMES.put(CCField.sm_fOperationalFlags.getName(),                      new Integer(OperationalFlags));
		TOKEN_NAMES.put(CCField.sm_fCommMethod.getName(),                            new Integer(CommMethod));
		TOKEN_NAMES.put(CCField.sm_fWeeklySchedule.getName(),                        new Integer(WeeklySchedule));
		TOKEN_NAMES.put(CCField.sm_fAnnualSchedule.getName(),                        new Integer(AnnualSchedule));
		TOKEN_NAMES.put(CCField.sm_fSimplePassword.getName(),                     	new Integer(SimplePassword));
		TOKEN_NAMES.put(CCField.sm_fSimplePswdExpiryDate.getName(),               	new Integer(SimplePswdExpiryDate));
		TOKEN_NAMES.put(CCField.sm_fAppLicenseNos.getName(),                         new Integer(AppLicenseNos));
		TOKEN_NAMES.put(CCField.sm_fTemplateName.getName(),                          new Integer(TemplateName));
		TOKEN_NAMES.put(CCField.sm_fCreatedBy.getName(),                             new Integer(CreatedBy));
		TOKEN_NAMES.put(CCField.sm_fCreatedDate.getName(),                           new Integer(CreatedDate));
		TOKEN_NAMES.put(CCField.sm_fInitializedBy.getName(),                      	new Integer(InitializedBy));
		TOKEN_NAMES.put(CCField.sm_fInitializedDate.getName(),                    	new Integer(InitializedDate));
		TOKEN_NAMES.put(CCField.sm_fModifiedBy.getName(),                            new Integer(ModifiedBy));
		TOKEN_NAMES.put(CCField.sm_fModifiedDate.getName(),                          new Integer(ModifiedDate));
		TOKEN_NAMES.put(CCField.sm_fLastAccessDate.getName(),                     	new Integer(LastAccessDate));
		TOKEN_NAMES.put(CCField.sm_fStatsClearedDate.getName(),                      new Integer(StatsClearedDate));
		TOKEN_NAMES.put(CCField.sm_fStartDate.getName(),                             new Integer(StartDate));
		TOKEN_NAMES.put(CCField.sm_fExpiryDate.getName(),                            new Integer(ExpiryDate));
		TOKEN_NAMES.put(CCField.sm_fPeriodStartDate.getName(),                       new Integer(PeriodStartDate));
		TOKEN_NAMES.put(CCField.sm_fPeriodStartOperator.getName(),                	new Integer(PeriodStartOperator));
		TOKEN_NAMES.put(CCField.sm_fPeriodStartReason.getName(),                	new Integer(PeriodStartReason));
		TOKEN_NAMES.put(CCField.sm_fLastChallengeDate.getName(),                  	new Integer(LastChallengeDate));
		TOKEN_NAMES.put(CCField.sm_fLastAuthAttemptDate.getName(),                	new Integer(LastAuthAttemptDate));
		TOKEN_NAMES.put(CCField.sm_fLastSignatureDate.getName(),                  	new Integer(LastSignatureDate));
		TOKEN_NAMES.put(CCField.sm_fLastVerificationDate.getName(),               	new Integer(LastVerificationDate));
		TOKEN_NAMES.put(CCField.sm_fChallengesIssued.getName(),                      new Integer(ChallengesIssued));
		TOKEN_NAMES.put(CCField.sm_fAuthAttempts.getName(),                          new Integer(AuthAttempts));
		TOKEN_NAMES.put(CCField.sm_fSignaturesIssued.getName(),                   	new Integer(SignaturesIssued));
		TOKEN_NAMES.put(CCField.sm_fVerifications.getName(),                         new Integer(Verifications));
		TOKEN_NAMES.put(CCField.sm_fSuccessfulResponses.getName(),                	new Integer(SuccessfulResponses));
		TOKEN_NAMES.put(CCField.sm_fBadPINs.getName(),                               new Integer(BadPINs));
		TOKEN_NAMES.put(CCField.sm_fFailedResponses.getName(),                    	new Integer(FailedResponses));
		TOKEN_NAMES.put(CCField.sm_fConsecutiveFailures.getName(),                	new Integer(ConsecutiveFailures));
		TOKEN_NAMES.put(CCField.sm_fTodaysChallenges.getName(),                      new Integer(TodaysChallenges));
		TOKEN_NAMES.put(CCField.sm_fTodaysAuthAttempts.getName(),                 	new Integer(TodaysAuthAttempts));
		TOKEN_NAMES.put(CCField.sm_fTodaysSignatures.getName(),                      new Integer(TodaysSignatures));
		TOKEN_NAMES.put(CCField.sm_fTodaysVerifications.getName(),                	new Integer(TodaysVerifications));
		TOKEN_NAMES.put(CCField.sm_fControl.getName(),                               new Integer(Control));
		TOKEN_NAMES.put(CCField.sm_fNextPIN.getName(),                               new Integer(NextPIN));
		TOKEN_NAMES.put(CCField.sm_fDisconnectedAuths.getName(),                  	new Integer(DisconnectedAuths));
		// The name of the organisation-id field resolves to VarOrgId, whose value comes from the
		// shared id field rather than from a def.
		TOKEN_NAMES.put(CCField.sm_fOrgId.getName(),		                         new Integer(VarOrgId));
         
	}

	/**
	 * Private, so the static m_table created at class load is the only instance.
	 */
	private CCMasTokenTempTables()
	{
	}

	/**
	 * Returns the shared instance without changing id, so VarOrgId keeps whatever value the last
	 * getInstance(int) call set, or 0 if none has been made.
	 */
	public final static CCMasTokenTempTables getInstance()
	{
		return m_table;
	}
	
	/**
	 * Writes the id onto the single shared instance before returning it; the id stays in effect
	 * for every later caller until the next call to this overload.
	 */
	public final static CCMasTokenTempTables getInstance(int id)
	{
		m_table.id = id;
		return m_table;
	}
	
	/**
	 * Overwrites the shared last-seen token name directly, outside the load and read paths.
	 */
	public void setTokenName(String strTokenName)
	{
		m_strTokenName = strTokenName;
	}

	/**
	 * Overwrites the shared last-seen serial number directly, outside the load and read paths.
	 */
	public void setSerialNo(long lSerialNo)
	{
		m_lSerialNo = lSerialNo;
	}

	/**
	 * Returns the static definition, so every caller receives the same object with the same
	 * registered fields and any indexes added by prepareForCreate.
	 */
	public CCTableFields getTableFields()
	{
		return TOKEN_TABLE;
	}

	/**
	 * An instance method that writes a static flag, so the setting applies to every user of the
	 * class and persists until changed again.
	 */
	public void setLongStringIsBinary(boolean bLongStringIsBinary)
	{
		m_bLongStringIsBinary = bLongStringIsBinary;
	}

	/**
	 * Rebuilds the index list of the shared definition: it is cleared first so that repeated calls
	 * do not stack duplicate indexes, then seven indexes are added in the order shown.
	 */
	public void prepareForCreate()
	{
   		TOKEN_TABLE.clearIndex();

		CCIndex	token_index = new CCIndex("CCTTokenIndex");
		token_index.addField(CCField.sm_fTokenName);
		TOKEN_TABLE.addIndex(token_index);

		CCIndex	org_index = new CCIndex("CCTOrgIndex");
		org_index.addField(CCField.sm_fOrgName);
		TOKEN_TABLE.addIndex(org_index);

		// The serial-number index is the only one built with the extra true argument; all the
		// others use the single-argument constructor.
		CCIndex	serial_number_index = new CCIndex("CCTSerialIndex", true);
		serial_number_index.addField(CCField.sm_fSerialNumber);
		TOKEN_TABLE.addIndex(serial_number_index);

		// The owner index and the authentication index both start with owner then organisation;
		// the authentication index also adds State as a third field.
		CCIndex	owner_index = new CCIndex("CCTOwnerIndex");
		owner_index.addField(CCField.sm_fOwnerName);
		owner_index.addField(CCField.sm_fOrgName);
		TOKEN_TABLE.addIndex(owner_index);

		CCIndex	auth_index = new CCIndex("CCTAuthenticationIndex");
		auth_index.addField(CCField.sm_fOwnerName);
		auth_index.addField(CCField.sm_fOrgName);
		auth_index.addField(CCField.sm_fState);
		TOKEN_TABLE.addIndex(auth_index);

		CCIndex	type_index = new CCIndex("CCTTypeIndex");
		type_index.addField(CCField.sm_fTokenType);
		TOKEN_TABLE.addIndex(type_index);

		CCIndex	expiration_index = new CCIndex("CCTExpirationDateIndex");
		expiration_index.addField(CCField.sm_fExpiryDate);
		TOKEN_TABLE.addIndex(expiration_index);
	}

	/**
	 * Returns the static name-to-index map itself, so changes a caller makes to it are seen by
	 * every other user of the class.
	 */
	public Hashtable getHashtable()
	{
		return TOKEN_NAMES;
	}

	/**
	 * Delegates with corruption tolerance turned off, so any corrupted, SQL or conversion failure
	 * reaches the caller.
	 */
	public boolean setSQLField(int nIndex, int nSQLIndex, ResultSet rs, Object objValue) throws SQLException,CCStorageException
	{
		return setSQLField(nIndex, nSQLIndex, rs, objValue, false);
	}

	/**
	 * Reads one result-set column at nSQLIndex and stores it in the def under column nIndex. The
	 * TokenDef type check happens before the try, so an invalid object is always thrown and never
	 * absorbed by the ignore flag. Returns true both on success and when a tolerated failure is
	 * skipped.
	 */
	public boolean setSQLField(int nIndex, int nSQLIndex, ResultSet rs, Object objValue, boolean bIgnoreCorruption) throws SQLException,CCStorageException
	{
		if (!(objValue instanceof TokenDef))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1), "Invalid object passed to CCMasTokenTempTables.setSQLField.");

		TokenDef def = (TokenDef)objValue;

		try
		{
			switch (nIndex)
			{
			  case CN:
			  case TokenName:
			  case OrgName:
			  case OwnerName:
			  case DisplayID:
			  case SerialNumber:
			  case PINChangeDate:
			  case StateChangeDate:
			  case SimplePswdExpiryDate:
			  case TemplateName:
			  case CreatedBy:
			  case CreatedDate:
			  case InitializedBy:
			  case InitializedDate:
			  case ModifiedBy:
			  case ModifiedDate:
			  case LastAccessDate:
			  case StatsClearedDate:
			  case StartDate:
			  case ExpiryDate:
			  case PeriodStartDate:
			  case PeriodStartOperator:
			  case PeriodStartReason:
			  case LastChallengeDate:
			  case LastAuthAttemptDate:
			  case LastSignatureDate:
			  case LastVerificationDate:
			  case Control:
				// Text columns are read as strings, passed through the inherited oracleInFix for
				// that column, then handed to setString, which parses dates and serial numbers and
				// routes each value into the def.
				setString(nIndex, oracleInFix(nIndex, sqlStringResultSet(rs, nSQLIndex)), def);
				break;

			  case Options:
			  case EncryptedKey:
			  case Challenge:
			  case AuxParameter:
			  case SourceSrvr:
			  case InitialPIN:
			  case CurrentPIN:
			  case SimplePassword:
			  case NextPIN:
				// Binary columns are stored as text in the table; the read text is adjusted by
				// oracleInFix and turned back into bytes by StorageBase.stringToByte before
				// setBytes routes it.
				setBytes(nIndex, StorageBase.stringToByte(oracleInFix(nIndex, sqlStringResultSet(rs, nSQLIndex))), def);
				break;

			  case AppLicenseNos:
				// Read through the inherited long-string helper honouring the shared binary flag,
				// and without oracleInFix, unlike the other text columns.
				setString(AppLicenseNos,getLongString(rs, nSQLIndex, m_bLongStringIsBinary),def);
				break;

			  case Version:
			  case TokenType:
			  case BackScan:
			  case AuthCount:
			  case PINPeriod:
			  case State:
			  case NextState:
				// Narrow numeric columns are read with sqlShortResultSet and stored through
				// setShort.
				setShort(nIndex, sqlShortResultSet(rs, nSQLIndex), def);
				break;
				
			  case WeeklySchedule:
			  case AnnualSchedule:
				// The two schedule columns take the same short conversion as the group above.
				setShort(nIndex, sqlShortResultSet(rs, nSQLIndex), def);
				break;

			  case InitialPINLength:
			  case LicenseNo:
			  case LicenseType:
			  case PropertiesFlags:
			  case ServerPropertiesFlags:
			  case UsageFlags:
			  case OperationalFlags:
			  case CommMethod:
			  case ChallengesIssued:
			  case AuthAttempts:
			  case SignaturesIssued:
			  case Verifications:
			  case SuccessfulResponses:
			  case BadPINs:
			  case FailedResponses:
			  case ConsecutiveFailures:
			  case TodaysChallenges:
			  case TodaysAuthAttempts:
			  case TodaysSignatures:
			  case TodaysVerifications:
			  case DisconnectedAuths:
			  case VarOrgId:
				// Remaining numeric columns are read as ints; for VarOrgId the value is read from
				// the row but setInt discards it.
				setInt(nIndex, sqlIntegerResultSet(rs, nSQLIndex), def);
				break;

			  default:
				// Thrown inside the try, so it reaches the first catch and is rethrown unchanged,
				// since it is neither a corrupted nor an SQL storage exception.
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1), "Invalid field index: " + nIndex);
			}

			return true;
		}
		catch (CCStorageException e)
		{
			// With bIgnoreCorruption set, only the corrupted and SQL subclasses of the storage
			// exception are swallowed; other storage exceptions, including an invalid field index
			// or a size or null-reference failure, still propagate.
			if (bIgnoreCorruption && e instanceof CCStorageCorruptedException)
				return true;

			if (bIgnoreCorruption && e instanceof CCStorageSQLException)
				return true;
			
			throw e;
		}
		catch (Throwable e)
		{
			// The raw column text is read again only to enrich the message; for example a bad
			// serial "12AB" at column 5 yields "Corrupted field 5, value '12AB' in Token record."
			String strValue = null;

			try
			{
				strValue = rs.getString(nSQLIndex);
			}
			catch (Throwable e2)
			{
				// Do not chain an exception in an exception handler
			}

			// Covers both a SQL NULL and a failed re-read, so the message never prints the word
			// null for the value.
			if (strValue == null)
				strValue = "<not available>";

			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1), "Corrupted field " + nIndex + ", value '" + strValue + "' in Token record.", e);
		}
	}

	/**
	 * Loads one column from its LDAP string form. Text columns are stored as given, binary ones
	 * are decoded with StorageBase.stringToByte, and numeric ones are parsed with the Short and
	 * Integer constructors, whose NumberFormatException is unchecked and leaves this method
	 * unwrapped; for example "40000" for State fails because it exceeds the short range.
	 */
	public void setLDAPField(int nIndex, String strValue, Object objValue) throws CCStorageException
	{
		if (!(objValue instanceof TokenDef))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10), "Invalid object passed to CCMasTokenTempTables.setLDAPField.");

		TokenDef def = (TokenDef)objValue;

		switch (nIndex)
		{
		  case CN:
		  case TokenName:
		  case OrgName:
		  case OwnerName:
		  case DisplayID:
		  case SerialNumber:
		  case PINChangeDate:
		  case StateChangeDate:
		  case SimplePswdExpiryDate:
		  // Unlike the SQL path, AppLicenseNos arrives here as ordinary text and is parsed by
		  // setString through setLicenseNos.
		  case AppLicenseNos:
		  case TemplateName:
		  case CreatedBy:
		  case CreatedDate:
		  case InitializedBy:
		  case InitializedDate:
		  case ModifiedBy:
		  case ModifiedDate:
		  case LastAccessDate:
		  case StatsClearedDate:
		  case StartDate:
		  case ExpiryDate:
		  case PeriodStartDate:
		  case PeriodStartOperator:
		  case PeriodStartReason:
		  case LastChallengeDate:
		  case LastAuthAttemptDate:
		  case LastSignatureDate:
		  case LastVerificationDate:
		  // Control is accepted from LDAP text and stored as the def's temporary control field.
		  case Control:
			setString(nIndex, strValue, def);
			break;

		  case Options:
		  case EncryptedKey:
		  case Challenge:
		  case AuxParameter:
		  case SourceSrvr:
		  case InitialPIN:
		  case CurrentPIN:
		  case SimplePassword:
		  case NextPIN:
			setBytes(nIndex, StorageBase.stringToByte(strValue), def);
			break;

		  case Version:
		  case TokenType:
		  case BackScan:
		  case AuthCount:
		  case PINPeriod:
		  case State:
		  case NextState:
		  case WeeklySchedule:
		  case AnnualSchedule:
			// The Short object is unboxed to the short parameter of setShort; a null or
			// non-numeric string throws NumberFormatException before any field changes.
			setShort(nIndex, new Short(strValue), def);
			break;

		  case InitialPINLength:
		  case LicenseNo:
		  case LicenseType:
		  case PropertiesFlags:
		  case ServerPropertiesFlags:
		  case UsageFlags:
		  case OperationalFlags:
		  case CommMethod:
		  case ChallengesIssued:
		  case AuthAttempts:
		  case SignaturesIssued:
		  case Verifications:
		  case SuccessfulResponses:
		  case BadPINs:
		  case FailedResponses:
		  case ConsecutiveFailures:
		  case TodaysChallenges:
		  case TodaysAuthAttempts:
		  case TodaysSignatures:
		  case TodaysVerifications:
		  case DisconnectedAuths:
		  case VarOrgId:
			setInt(nIndex, new Integer(strValue), def);
			break;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_22), "Invalid field index: " + nIndex);
		}
	}

	/**
	 * Loads one column from its XML text form. Text values are unescaped with
	 * StorageBase.xmlDataToString before setString, binary values are decoded without unescaping,
	 * and numeric values are parsed with the Short and Integer constructors, so malformed numbers
	 * throw an unchecked NumberFormatException.
	 */
	public void setXMLField(int nIndex, String strXMLValue, Object objValue) throws CCStorageException
	{
		if (!(objValue instanceof TokenDef))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2), "Invalid object passed to CCMasTokenTempTables.setXMLField.");

		TokenDef def = (TokenDef)objValue;

		switch (nIndex)
		{
		  case CN:
		  case TokenName:
		  case OrgName:
		  case OwnerName:
		  case DisplayID:
		  case SerialNumber:
		  case PINChangeDate:
		  case StateChangeDate:
		  case SimplePswdExpiryDate:
		  case AppLicenseNos:
		  case TemplateName:
		  case CreatedBy:
		  case CreatedDate:
		  case InitializedBy:
		  case InitializedDate:
		  case ModifiedBy:
		  case ModifiedDate:
		  case LastAccessDate:
		  case StatsClearedDate:
		  case StartDate:
		  case ExpiryDate:
		  case PeriodStartDate:
		  case PeriodStartOperator:
		  case PeriodStartReason:
		  case LastChallengeDate:
		  case LastAuthAttemptDate:
		  case LastSignatureDate:
		  case LastVerificationDate:
			// Control is deliberately absent from this group; it has its own case below.
			setString(nIndex, StorageBase.xmlDataToString(strXMLValue), def);
			break;

		  case Options:
		  case EncryptedKey:
		  case Challenge:
		  case AuxParameter:
		  case SourceSrvr:
		  case InitialPIN:
		  case CurrentPIN:
		  case SimplePassword:
		  case NextPIN:
			setBytes(nIndex, StorageBase.stringToByte(strXMLValue), def);
			break;

		  case Version:
		  case TokenType:
		  case BackScan:
		  case AuthCount:
		  case PINPeriod:
		  case State:
		  case NextState:
		  case WeeklySchedule:
		  case AnnualSchedule:
			// A value outside the short range, such as "70000", fails the parse here rather than
			// being truncated.
			setShort(nIndex, new Short(strXMLValue), def);
			break;

		  case InitialPINLength:
		  case LicenseNo:
		  case LicenseType:
		  case PropertiesFlags:
		  case ServerPropertiesFlags:
		  case UsageFlags:
		  case OperationalFlags:
		  case CommMethod:
		  case ChallengesIssued:
		  case AuthAttempts:
		  case SignaturesIssued:
		  case Verifications:
		  case SuccessfulResponses:
		  case BadPINs:
		  case FailedResponses:
		  case ConsecutiveFailures:
		  case TodaysChallenges:
		  case TodaysAuthAttempts:
		  case TodaysSignatures:
		  case TodaysVerifications:
		  case DisconnectedAuths:
		  case VarOrgId:
			setInt(nIndex, new Integer(strXMLValue), def);
			break;

		  case Control: // Ignored when reading XML data
			break;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2), "Invalid field index: " + nIndex);
		}
	}

	/**
	 * Stores a typed Java value, as built by callers in memory, into column nIndex of the def.
	 * Each group casts or converts objValue to the type its column expects, so a value of the
	 * wrong class raises ClassCastException, which is not converted into a storage exception.
	 */
	public void setObjects(int nIndex, Object objValue, Object objDef) throws CCStorageException
	{
		if (!(objDef instanceof TokenDef))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3), "Invalid object passed to CCMasTokenTempTables.setSQLField.");

		TokenDef def = (TokenDef)objDef;

		switch (nIndex)
		{
		  case CN:
		  case TokenName:
		  case OrgName:
		  case OwnerName:
		  case DisplayID:
		  case TemplateName:
		  case CreatedBy:
		  case InitializedBy:
		  case ModifiedBy:
		  case PeriodStartOperator:
		  case PeriodStartReason:
			// Plain text columns take the String as is, so null passes straight through to the def
			// setter.
			setString(nIndex, (String)objValue, def);
			break;

		  case SerialNumber:
			// The serial number is first turned into text by the inherited getLongString and then
			// parsed by setString, so it follows the same parse and TokenSearch rules as a value
			// read from the database.
			setString(nIndex, getLongString(objValue), def);
			break;

		  case Options:
			// Options are converted to bytes by the inherited getOptionsBytes before setBytes
			// stores them in the token info.
			setBytes(nIndex, getOptionsBytes(objValue), def);
			break;

		  case Version:
		  case TokenType:
		  case BackScan:
		  case AuthCount:
		  case PINPeriod:
		  case State:
		  case NextState:
			setShort(nIndex, getShortValue(objValue), def);
			break;

		  case WeeklySchedule:
		  case AnnualSchedule:
			setShort(nIndex, getShortValue(objValue), def);
			break;

		  case EncryptedKey:
		  case AuxParameter:
		  case SourceSrvr:
			// These three binary columns require a byte array; any other class fails on the cast.
			setBytes(nIndex, (byte [])objValue, def);
			break;

		  // Challenge accepts raw bytes, a CCChallenge in its toRaw form, or a String encoded with
		  // the platform default charset. Any other value, including null, matches no branch and
		  // leaves the stored challenge unchanged.
		  case Challenge:
			if (objValue instanceof byte[])
				setBytes(nIndex, (byte [])objValue, def);
			else if (objValue instanceof CCChallenge)
				setBytes(nIndex, ((CCChallenge)objValue).toRaw(), def);
			else if (objValue instanceof String)
				setBytes(nIndex, ((String)objValue).getBytes(), def);
			break;

		  case InitialPINLength:
		  case LicenseNo:
		  case LicenseType:
		  case PropertiesFlags:
		  case ServerPropertiesFlags:
		  case UsageFlags:
		  case OperationalFlags:
		  case CommMethod:
		  case ChallengesIssued:
		  case AuthAttempts:
		  case SignaturesIssued:
		  case Verifications:
		  case SuccessfulResponses:
		  case BadPINs:
		  case FailedResponses:
		  case ConsecutiveFailures:
		  case TodaysChallenges:
		  case TodaysAuthAttempts:
		  case TodaysSignatures:
		  case TodaysVerifications:
		  case DisconnectedAuths:
		  case VarOrgId:
			setInt(nIndex, getIntValue(objValue), def);
			break;

		  case CurrentPIN:
		  case InitialPIN:
		  case SimplePassword:
		  case NextPIN:
			// The PIN and password columns accept bytes or a String in the platform default
			// charset; any other value, including null, leaves the field unchanged without an
			// error.
			if (objValue instanceof byte[])
				setBytes(nIndex, (byte [])objValue, def);
			else if (objValue instanceof String)
				setBytes(nIndex, ((String)objValue).getBytes(), def);
			break;

		  case PINChangeDate:
		  case StateChangeDate:
		  case SimplePswdExpiryDate:
		  case AppLicenseNos:
		  case CreatedDate:
		  case InitializedDate:
		  case ModifiedDate:
		  case LastAccessDate:
		  case StatsClearedDate:
		  case StartDate:
		  case ExpiryDate:
		  case PeriodStartDate:
		  case LastChallengeDate:
		  case LastAuthAttemptDate:
		  case LastSignatureDate:
		  case LastVerificationDate:
			// This group is converted to text by the inherited getDate and then handed to
			// setString, which builds a CCDate for each date column before storing it.
			setString(nIndex, getDate(objValue), def);
			break;


		  // Control values passed as objects are dropped.
		  case Control:
			break;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3), "Invalid field index: " + nIndex);
		}
	}

	/**
	 * Routes a text value into the matching TokenInfo or TokenSrvX setter, converting date columns
	 * to CCDate. It is the common end point for SQL, LDAP, XML and object loads of text columns,
	 * so a change here affects all four paths.
	 */
	private void setString(int nIndex, String strValue, TokenDef def) throws CCStorageException
	{
		switch (nIndex)
		{
		  case CN:
			// CN has no stored counterpart; outgoing values are derived from the def's identifying
			// name instead.
			break;

		  case TokenName:
			// Loading the name also replaces the token's credentials with
			// TokenInfo.defaultCredentials() before the name is set, so any credentials the def
			// held are discarded whenever a TokenName is loaded.
			m_strTokenName = strValue;
			def.getTokenInfo().setCredentials(TokenInfo.defaultCredentials());
			def.getTokenInfo().setTokenName(strValue);
			break;

		  case SerialNumber:
			// This field is a long in a token info, but a string in the database and needs to be parsed
			if (def instanceof TokenSearch)
                 ((TokenSearch)def).setSerialString(strValue);

			// For a TokenSearch the raw text is kept first, so a value such as "12AB" survives as
			// the search string while the numeric serial is left unchanged; for any other def the
			// NumberFormatException propagates, and in setSQLField it is wrapped as a
			// corrupted-field error.
			try
			{
				// The shared last-seen serial is updated before the def, so it already holds the
				// new value if the def setter fails.
				m_lSerialNo = Long.parseLong(strValue);
				def.getTokenInfo().setSerialNo(m_lSerialNo);
			}
			catch (NumberFormatException e)
			{
				if (def instanceof TokenSearch) // Exit gracefully
					break;
				else throw e;
			}

			break;

		  case OrgName:
			def.getTokenInfo().setOrgName(strValue);
			break;

		  case OwnerName:
			def.getTokenInfo().setOwnerUserId(strValue);
			break;

		  case DisplayID:
			def.getTokenInfo().setDisplayId(strValue);
			break;


		  case PINChangeDate:
			// Each date column builds a new CCDate from the text; how an empty or malformed string
			// is handled is left to CCDate.
			def.getTokenInfo().setPINChangeDate(new CCDate(strValue));
			break;

		  case StateChangeDate:
			def.getTokenSrvX().setStateChangeDate(new CCDate(strValue));
			break;

		  case SimplePswdExpiryDate:
			def.getTokenSrvX().setSimplePswdExpiryDate(new CCDate(strValue));
			break;

		  case AppLicenseNos:
			// The license-number text is parsed by the inherited setLicenseNos; the reverse
			// conversion in getString uses getLicenseString.
			def.getTokenSrvX().setAppLicenseNos(setLicenseNos(strValue));
			break;

		  case TemplateName:
			def.getTokenSrvX().setTemplateName(strValue);
			break;

		  case CreatedBy:
			def.getTokenSrvX().setCreatedBy(strValue);
			break;

		  case CreatedDate:
			def.getTokenSrvX().setCreatedDate(new CCDate(strValue));
			break;

		  case InitializedBy:
			def.getTokenSrvX().setInitializedBy(strValue);
			break;

		  case InitializedDate:
			def.getTokenSrvX().setInitializedDate(new CCDate(strValue));
			break;

		  case ModifiedBy:
			def.getTokenSrvX().setModifiedBy(strValue);
			break;

		  case ModifiedDate:
			def.getTokenSrvX().setModifiedDate(new CCDate(strValue));
			break;

		  case LastAccessDate:
			def.getTokenSrvX().setLastAccessDate(new CCDate(strValue));
			break;

		  case StatsClearedDate:
			def.getTokenSrvX().setStatsClearedDate(new CCDate(strValue));
			break;

		  case StartDate:
			def.getTokenSrvX().setStartDate(new CCDate(strValue));
			break;

		  case ExpiryDate:
			def.getTokenSrvX().setExpiryDate(new CCDate(strValue));
			break;

		  case PeriodStartDate:
			def.getTokenSrvX().setPeriodStartDate(new CCDate(strValue));
			break;

		  case PeriodStartOperator:
			def.getTokenSrvX().setPeriodStartOperator(strValue);
			break;

		  case PeriodStartReason:
			def.getTokenSrvX().setPeriodStartReason(strValue);
			break;

		  case LastChallengeDate:
			def.getTokenSrvX().setLastChallengeDate(new CCDate(strValue));
			break;

		  case LastAuthAttemptDate:
			def.getTokenSrvX().setLastAuthAttemptDate(new CCDate(strValue));
			break;

		  case LastSignatureDate:
			def.getTokenSrvX().setLastSignatureDate(new CCDate(strValue));
			break;

		  case LastVerificationDate:
			def.getTokenSrvX().setLastVerificationDate(new CCDate(strValue));
			break;

		  case Control:
			// The incoming value goes to the def's temporary control field, while getString reads
			// getControl(), so what is written here is not necessarily what is read back for the
			// same column.
			def.setTmpControlField(strValue);
			break;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4), "Invalid field index: " + nIndex);
		}
	}

	/**
	 * Routes an int value into the matching TokenInfo or TokenSrvX setter; some columns live on
	 * TokenInfo (the properties, usage and operational flags) and the rest on TokenSrvX.
	 */
	private void setInt(int nIndex, int nValue, TokenDef def) throws CCStorageException
	{
		switch (nIndex)
		{
		  case InitialPINLength:
			def.getTokenSrvX().setInitialPINLength(nValue);
			break;

		  case LicenseNo:
			def.getTokenSrvX().setLicenseNo(nValue);
			break;

		  case LicenseType:
			def.getTokenSrvX().setLicenseType(nValue);
			break;

		  case PropertiesFlags:
			def.getTokenInfo().setPropertiesFlags(nValue);
			break;

		  // ServerPropertiesFlags and PropertiesFlags both call setPropertiesFlags, but on
		  // TokenSrvX and TokenInfo respectively, so the two columns stay independent.
		  case ServerPropertiesFlags:
			def.getTokenSrvX().setPropertiesFlags(nValue);
			break;

		  case UsageFlags:
			def.getTokenInfo().setUsageFlags(nValue);
			break;

		  case OperationalFlags:
			def.getTokenInfo().setOperationalFlags(nValue);
			break;

		  case CommMethod:
			def.getTokenSrvX().setCommMethod(nValue);
			break;

		  case ChallengesIssued:
			def.getTokenSrvX().setChallengesIssued(nValue);
			break;

		  case AuthAttempts:
			def.getTokenSrvX().setAuthAttempts(nValue);
			break;

		  case SignaturesIssued:
			def.getTokenSrvX().setSignaturesIssued(nValue);
			break;

		  case Verifications:
			def.getTokenSrvX().setVerifications(nValue);
			break;

		  case SuccessfulResponses:
			def.getTokenSrvX().setSuccessfulResponses(nValue);
			break;

		  case BadPINs:
			def.getTokenSrvX().setBadPINs(nValue);
			break;

		  case FailedResponses:
			def.getTokenSrvX().setFailedResponses(nValue);
			break;

		  case ConsecutiveFailures:
			def.getTokenSrvX().setConsecutiveFailures(nValue);
			break;

		  case TodaysChallenges:
			def.getTokenSrvX().setTodaysChallenges(nValue);
			break;

		  case TodaysAuthAttempts:
			def.getTokenSrvX().setTodaysAuthAttempts(nValue);
			break;

		  case TodaysSignatures:
			def.getTokenSrvX().setTodaysSignatures(nValue);
			break;

		  case TodaysVerifications:
			def.getTokenSrvX().setTodaysVerifications(nValue);
			break;

		  // The disconnected-auths count is written to both parts of the def, while getInt and
		  // isPresent read only the TokenSrvX copy, so both must be set together to keep them
		  // equal.
		  case DisconnectedAuths:
			def.getTokenSrvX().setDisconnectedAuths(nValue);
			def.getTokenInfo().setDisconnectedAuths(nValue);
			break;
			
		  case VarOrgId:
			// Not stored in the token definition
			break;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7), "Invalid field index: " + nIndex);
		}
	}

	/**
	 * Routes a short value into the matching setter; Version, TokenType and PINPeriod live on
	 * TokenInfo and the other six on TokenSrvX.
	 */
	private void setShort(int nIndex, short nValue, TokenDef def) throws CCStorageException
	{
		switch (nIndex)
		{
		  case Version:
			def.getTokenInfo().setVersion(nValue);
			break;

		  case TokenType:
			def.getTokenInfo().setTokenType(nValue);

			break;

		  case BackScan:
			def.getTokenSrvX().setBackScan(nValue);
			break;

		  case AuthCount:
			def.getTokenSrvX().setAuthCount(nValue);
			break;

		  case PINPeriod:
			def.getTokenInfo().setPINPeriod(nValue);
			break;

		  case State:
			def.getTokenSrvX().setState(nValue);
			break;

		  case NextState:
			def.getTokenSrvX().setNextState(nValue);
			break;

		  case WeeklySchedule:
			def.getTokenSrvX().setWeeklySchedule(nValue);
			break;

		  case AnnualSchedule:
			def.getTokenSrvX().setAnnualSchedule(nValue);
			break;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6), "Invalid field index: " + nIndex);
		}
	}

	/**
	 * Routes a byte value into the matching setter and converts two failure kinds into storage
	 * exceptions: a NullPointerException, raised for example when the def lacks a TokenInfo or
	 * TokenSrvX, and a CCInvalidSerialNumberException raised by any setter in this switch.
	 */
	private void setBytes(int nIndex, byte [] abValue, TokenDef def) throws CCStorageException
	{
		try
		{
			switch (nIndex)
			{
			  case Options:
				def.getTokenInfo().setOptions(abValue);
				break;
	
			  case EncryptedKey:
				def.getTokenInfo().setKey(abValue);
				break;
	
			  case Challenge:
				def.getTokenInfo().setRawChallenge(abValue);
				break;
	
			  case AuxParameter:
				def.getTokenInfo().setRawAuxParameter(abValue);
				break;
	
			  case SourceSrvr:
				def.getTokenInfo().setSourceSrvr(abValue);
				break;
	
			  case InitialPIN:
				def.getTokenSrvX().setInitialPIN(abValue);
				break;
	
			  case CurrentPIN:
				def.getTokenSrvX().setCurrentPIN(abValue);
				break;
	
			  case SimplePassword:
				// The raw form of the simple passwords is stored when loading, whereas setDefault
				// uses setSimplePasswords with the defaults.
				def.getTokenSrvX().setRawSimplePasswords(abValue);
				break;
	
			  case NextPIN:
				def.getTokenSrvX().setNextPIN(abValue);
				break;
	
			  default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8), "Invalid field index: " + nIndex);
			}
		}
		catch (NullPointerException e)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NULL_POINTER), "Attempting to set values in object with null reference.", e);
		}
		catch (CCInvalidSerialNumberException e)
		{
			// The message quotes the serial number currently in the token info, so a failure can
			// be matched against the serial loaded earlier; loading SerialNumber (index 5) before
			// Options (index 6) is what the message asks for.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_SERIAL_NUMBER), "Invalid token serial number '" + def.getTokenInfo().getSerialNo() + "' or serial number not initialized before setting options.", e);
		}
	}


	/**
	 * Binds column nIndex of the def to parameter nSQLIndex of the statement. Length checks inside
	 * getString and getBytes throw before anything is bound, so an oversized value never reaches
	 * the statement. Returns true whenever no exception is thrown.
	 */
	public boolean getSQLField(int nIndex, int nSQLIndex, PreparedStatement ps, Object objValue) throws SQLException,CCStorageException
	{
		if (!(objValue instanceof TokenDef))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4), "Invalid object passed to CCMasTokenTempTables.setSQLField.");

		TokenDef def = (TokenDef)objValue;

		switch (nIndex)
		{
		  case CN:
		  case TokenName:
		  case OrgName:
		  case OwnerName:
		  case DisplayID:
		  case PINChangeDate:
		  case StateChangeDate:
		  case SimplePswdExpiryDate:
		  case CreatedDate:
		  case InitializedDate:
		  case ModifiedDate:
		  case LastAccessDate:
		  case StatsClearedDate:
		  case StartDate:
		  case ExpiryDate:
		  case PeriodStartDate:
		  case PeriodStartOperator:
		  case PeriodStartReason:
		  case LastChallengeDate:
		  case LastAuthAttemptDate:
		  case LastSignatureDate:
		  case LastVerificationDate:
		  case TemplateName:
		  case CreatedBy:
		  case InitializedBy:
		  case ModifiedBy:
		  case Control:
			// Text and date columns are read by getString and adjusted by the inherited
			// oracleOutFix, the outgoing counterpart of oracleInFix used when reading.
			ps.setString(nSQLIndex, oracleOutFix(nIndex, getString(nIndex, def)));
			break;

		  case SerialNumber:
			// The serial number is written as decimal text, for example 987654321L becomes
			// "987654321".
			ps.setString(nSQLIndex, Long.toString(getLong(nIndex, def)));
			break;

		  case Options:
		  case EncryptedKey:
		  case Challenge:
		  case AuxParameter:
		  case SourceSrvr:
		  case InitialPIN:
		  case CurrentPIN:
		  case SimplePassword:
		  case NextPIN:
			// Binary columns are size-checked by getBytes, encoded as text by
			// StorageBase.byteToString and then passed through oracleOutFix.
			ps.setString(nSQLIndex, oracleOutFix(nIndex, StorageBase.byteToString(getBytes(nIndex, def))));
			break;

		  case Version:
		  case TokenType:
		  case BackScan:
		  case AuthCount:
		  case PINPeriod:
		  case State:
		  case NextState:

		  // The blank line above does not end the case list: the first seven short columns fall
		  // through to this group, so all nine are bound with setShort.
		  case WeeklySchedule:
		  case AnnualSchedule:
			ps.setShort(nSQLIndex, getShort(nIndex, def));
			break;

		  case InitialPINLength:
		  case LicenseNo:
		  case LicenseType:
		  case ServerPropertiesFlags:
		  case PropertiesFlags:
		  case UsageFlags:
		  case OperationalFlags:
		  case CommMethod:
		  case ChallengesIssued:
		  case AuthAttempts:
		  case SignaturesIssued:
		  case Verifications:
		  case SuccessfulResponses:
		  case BadPINs:
		  case FailedResponses:
		  case ConsecutiveFailures:
		  case TodaysChallenges:
		  case TodaysAuthAttempts:
		  case TodaysSignatures:
		  case TodaysVerifications:
		  case DisconnectedAuths:
		  case VarOrgId:
			// VarOrgId binds the shared id field, not a value held by the def.
			ps.setInt(nSQLIndex, getInt(nIndex, def));
			break;

		  case AppLicenseNos:
			// When the def has no license numbers, getString supplies
			// TokenSrvX.notPresentAppLicenseNoString(), and that text is what gets bound here.
			setLongString(ps, nSQLIndex, getString(nIndex, def), m_bLongStringIsBinary);
			break;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9), "Invalid field index: " + nIndex);
		}

		return true;
	}

	/**
	 * Returns column nIndex as an LDAP string. Text columns are returned without escaping and
	 * numbers as decimal text; for example State 3 becomes "3". Binary columns pass the size check
	 * in getBytes and are encoded by StorageBase.byteToString.
	 */
	public String getLDAPField(int nIndex, Object objValue) throws CCStorageException
	{
		if (!(objValue instanceof TokenDef))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11), "Invalid object passed to CCMasTokenTempTables.getLDAPField.");

		TokenDef def = (TokenDef)objValue;

		switch (nIndex)
		{
		  case CN:
		  case TokenName:
		  case OrgName:
		  case OwnerName:
		  case DisplayID:
		  case PINChangeDate:
		  case StateChangeDate:
		  case SimplePswdExpiryDate:
		  case AppLicenseNos:
		  case TemplateName:
		  case CreatedBy:
		  case CreatedDate:
		  case InitializedBy:
		  case InitializedDate:
		  case ModifiedBy:
		  case ModifiedDate:
		  case LastAccessDate:
		  case StatsClearedDate:
		  case StartDate:
		  case ExpiryDate:
		  case PeriodStartDate:
		  case PeriodStartOperator:
		  case PeriodStartReason:
		  case LastChallengeDate:
		  case LastAuthAttemptDate:
		  case LastSignatureDate:
		  case LastVerificationDate:
		  case Control:
			return getString(nIndex, def);

		  case SerialNumber:
			return Long.toString(getLong(nIndex, def));

		  case Options:
		  case EncryptedKey:
		  case Challenge:
		  case AuxParameter:
		  case SourceSrvr:
		  case InitialPIN:
		  case CurrentPIN:
		  case SimplePassword:
		  case NextPIN:
			return StorageBase.byteToString(getBytes(nIndex, def));

		  case Version:
		  case TokenType:
		  case BackScan:
		  case AuthCount:
		  case PINPeriod:
		  case State:
		  case NextState:
		  case WeeklySchedule:
		  case AnnualSchedule:
			return Short.toString(getShort(nIndex, def));

		  case InitialPINLength:
		  case LicenseNo:
		  case LicenseType:
		  case ServerPropertiesFlags:
		  case PropertiesFlags:
		  case UsageFlags:
		  case OperationalFlags:
		  case CommMethod:
		  case ChallengesIssued:
		  case AuthAttempts:
		  case SignaturesIssued:
		  case Verifications:
		  case SuccessfulResponses:
		  case BadPINs:
		  case FailedResponses:
		  case ConsecutiveFailures:
		  case TodaysChallenges:
		  case TodaysAuthAttempts:
		  case TodaysSignatures:
		  case TodaysVerifications:
		  case DisconnectedAuths:
		  case VarOrgId:
			return Integer.toString(getInt(nIndex, def));

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_23), "Invalid field index: " + nIndex);
		}
	}

	/**
	 * Returns column nIndex as XML text: text columns are escaped by StorageBase.stringToXMLData,
	 * numbers become decimal text, and binary columns are encoded after getRawBytes, which skips
	 * the size check for three of them.
	 */
	public String getXMLField(int nIndex, Object objValue) throws CCStorageException
	{
		if (!(objValue instanceof TokenDef))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5), "Invalid object passed to CCMasTokenTempTables.setSQLField.");

		TokenDef def = (TokenDef)objValue;

		switch (nIndex)
		{
		  case CN:
		  case TokenName:
		  case OrgName:
		  case OwnerName:
		  case DisplayID:
		  case PINChangeDate:
		  case StateChangeDate:
		  case SimplePswdExpiryDate:
		  case AppLicenseNos:
		  case TemplateName:
		  case CreatedBy:
		  case CreatedDate:
		  case InitializedBy:
		  case InitializedDate:
		  case ModifiedBy:
		  case ModifiedDate:
		  case LastAccessDate:
		  case StatsClearedDate:
		  case StartDate:
		  case ExpiryDate:
		  case PeriodStartDate:
		  case PeriodStartOperator:
		  case PeriodStartReason:
		  case LastChallengeDate:
		  case LastAuthAttemptDate:
		  case LastSignatureDate:
		  case LastVerificationDate:
		  // Control is written out as XML here, but setXMLField ignores it on the way back in, so
		  // it does not round-trip through XML.
		  case Control:
			return StorageBase.stringToXMLData(getString(nIndex, def));

		  case SerialNumber:
			return Long.toString(getLong(nIndex, def));

		  case Options:
		  case EncryptedKey:
		  case Challenge:
		  case AuxParameter:
		  case SourceSrvr:
		  case InitialPIN:
		  case CurrentPIN:
		  case SimplePassword:
		  case NextPIN:
			return StorageBase.byteToString(getRawBytes(nIndex, def));

		  case Version:
		  case TokenType:
		  case BackScan:
		  case AuthCount:
		  case PINPeriod:
		  case State:
		  case NextState:
		  case WeeklySchedule:
		  case AnnualSchedule:
			return Short.toString(getShort(nIndex, def));

		  case InitialPINLength:
		  case LicenseNo:
		  case LicenseType:
		  case ServerPropertiesFlags:
		  case PropertiesFlags:
		  case UsageFlags:
		  case OperationalFlags:
		  case CommMethod:
		  case ChallengesIssued:
		  case AuthAttempts:
		  case SignaturesIssued:
		  case Verifications:
		  case SuccessfulResponses:
		  case BadPINs:
		  case FailedResponses:
		  case ConsecutiveFailures:
		  case TodaysChallenges:
		  case TodaysAuthAttempts:
		  case TodaysSignatures:
		  case TodaysVerifications:
		  case DisconnectedAuths:
		  case VarOrgId:
			return Integer.toString(getInt(nIndex, def));

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10), "Invalid field index: " + nIndex);
		}
	}


	/**
	 * Returns column nIndex as a Java object. Numbers are boxed as Long, Short or Integer to match
	 * the column type, and date columns come back as the date strings produced by getString rather
	 * than as CCDate objects.
	 */
	public Object getObjects(int nIndex, Object objValue) throws CCStorageException
	{
		if (!(objValue instanceof TokenDef))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6), "Invalid object passed to CCMasTokenTempTables.getSQLField.");

		TokenDef def = (TokenDef)objValue;

		switch (nIndex)
		{
		  case CN:
		  case TokenName:
		  case OrgName:
		  case OwnerName:
		  case DisplayID:
		  case PINChangeDate:
		  case StateChangeDate:
		  case SimplePswdExpiryDate:
		  case AppLicenseNos:
		  case TemplateName:
		  case CreatedBy:
		  case CreatedDate:
		  case InitializedBy:
		  case InitializedDate:
		  case ModifiedBy:
		  case ModifiedDate:
		  case LastAccessDate:
		  case StatsClearedDate:
		  case StartDate:
		  case ExpiryDate:
		  case PeriodStartDate:
		  case PeriodStartOperator:
		  case PeriodStartReason:
		  case LastChallengeDate:
		  case LastAuthAttemptDate:
		  case LastSignatureDate:
		  case LastVerificationDate:
			// CN is part of this group and is returned as the def's identifying name, taken from
			// the early return in getString.
			return getString(nIndex, def);

		  case SerialNumber:
			return new Long(getLong(nIndex, def));

		  case Options:
		  case EncryptedKey:
		  case Challenge:
		  case AuxParameter:
		  case SourceSrvr:
		  case InitialPIN:
		  case CurrentPIN:
		  case SimplePassword:
		  case NextPIN:
			return getBytes(nIndex, def);

		  case Version:
		  case TokenType:
		  case BackScan:
		  case AuthCount:
		  case PINPeriod:
		  case State:
		  case NextState:
			return new Short(getShort(nIndex, def));

		  case WeeklySchedule:
		  case AnnualSchedule:
			return new Short(getShort(nIndex, def));

		  case InitialPINLength:
		  case LicenseNo:
		  case LicenseType:
		  case PropertiesFlags:
		  case ServerPropertiesFlags:
		  case UsageFlags:
		  case OperationalFlags:
		  case CommMethod:
		  case ChallengesIssued:
		  case AuthAttempts:
		  case SignaturesIssued:
		  case Verifications:
		  case SuccessfulResponses:
		  case BadPINs:
		  case FailedResponses:
		  case DisconnectedAuths:
		  case VarOrgId:
		  case ConsecutiveFailures:
			return new Integer(getInt(nIndex, def));

		  case TodaysChallenges:
		  case TodaysAuthAttempts:
		  case TodaysSignatures:
		  case TodaysVerifications:
			return new Integer(getInt(nIndex, def));

		  case Control:
			// Control is never exposed as an object; callers get null for it.
			return null;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11), "Invalid field index: " + nIndex);
		}
	}

	/**
	 * Reads a text or date column from the def. Plain text columns collect the value and fall to
	 * the length check after the switch, while CN, Control, AppLicenseNos when absent, and every
	 * date column return early and skip that check. A null date yields null instead of a date
	 * string.
	 */
	private String getString(int nIndex, TokenDef def) throws CCStorageException
	{
		String		strValue = null;

		switch (nIndex)
		{
		  case CN:
			return def.getIdentifyingName();

		  case TokenName:
			// Reading the name also records it as the shared last-seen token name.
			m_strTokenName = strValue = def.getTokenInfo().getTokenName();
			break;

		  case OrgName:
			strValue = def.getTokenInfo().getOrgName();
			break;

		  case OwnerName:
			strValue = def.getTokenInfo().getOwnerUserId();
			break;

		  case DisplayID:
			strValue = def.getTokenInfo().getDisplayId();
			break;


		  case PINChangeDate:
		  {
			CCDate dateValue = def.getTokenInfo().getPINChangeDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case StateChangeDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getStateChangeDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case SimplePswdExpiryDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getSimplePswdExpiryDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case AppLicenseNos:
			// When no license numbers are set, the not-present marker string is returned at once
			// and escapes the length check; otherwise the numbers are rendered by the inherited
			// getLicenseString and then checked like other text.
			if (def.getTokenSrvX().getAppLicenseNos() == null)
			{
				String strNull = TokenSrvX.notPresentAppLicenseNoString();
				return strNull;
			}
			else
			{
				strValue = getLicenseString(def.getTokenSrvX().getAppLicenseNos());
				break;
			}

		  case TemplateName:
			strValue = def.getTokenSrvX().getTemplateName();
			break;

		  case CreatedBy:
			strValue = def.getTokenSrvX().getCreatedBy();
			break;

		  case CreatedDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getCreatedDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case InitializedBy:
			strValue = def.getTokenSrvX().getInitializedBy();
			break;

		  case InitializedDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getInitializedDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case ModifiedBy:
			strValue = def.getTokenSrvX().getModifiedBy();
			break;

		  case ModifiedDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getModifiedDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case LastAccessDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getLastAccessDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case StatsClearedDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getStatsClearedDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case StartDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getStartDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case ExpiryDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getExpiryDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case PeriodStartDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getPeriodStartDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case PeriodStartOperator:
			strValue = def.getTokenSrvX().getPeriodStartOperator();
			break;

		  case PeriodStartReason:
			strValue = def.getTokenSrvX().getPeriodStartReason();
			break;

		  case LastChallengeDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getLastChallengeDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case LastAuthAttemptDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getLastAuthAttemptDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case LastSignatureDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getLastSignatureDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case LastVerificationDate:
		  {
			CCDate dateValue = def.getTokenSrvX().getLastVerificationDate();
			return dateValue == null ? null : dateValue.getDateString();
		  }

		  case Control:
			// Control is read from getControl(), not from the temporary control field that
			// setString writes.
			return def.getControl();

		  default:
		  	throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12), "Invalid field index: " + nIndex);
		}

		// The limit comes from the field registered at the same index in TOKEN_TABLE; for example,
		// were a field's size 32, a 40-character value would throw with "Invalid size (40)" and
		// that field's name.
		CCField field = getTableFields().getField(nIndex);

		// A null value is allowed and passes unchecked; only the character length of a non-null
		// string is compared with the field size.
		if (strValue != null && strValue.length() > field.getSize())
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1), "Invalid size (" + strValue.length() + ") for field " + field.getName() + ".");

		return strValue;
	}

	/**
	 * Only SerialNumber is a long column; any other index is rejected. Each read also records the
	 * value as the shared last-seen serial.
	 */
	private long getLong(int nIndex, TokenDef def) throws CCStorageException
	{
		switch (nIndex)
		{
		  case SerialNumber:
			m_lSerialNo = def.getTokenInfo().getSerialNo();
			return m_lSerialNo;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13), "Invalid field index: " + nIndex);
		}
	}

	/**
	 * Reads an int column from TokenInfo or TokenSrvX. VarOrgId is served from the shared id
	 * field, so its output depends on the most recent getInstance(int) call, or is 0 if none was
	 * made.
	 */
	private int getInt(int nIndex, TokenDef def) throws CCStorageException
	{
		switch (nIndex)
		{
		  case InitialPINLength:
			return def.getTokenSrvX().getInitialPINLength();

		  case LicenseNo:
			return def.getTokenSrvX().getLicenseNo();

		  case LicenseType:
			return def.getTokenSrvX().getLicenseType();

		  case PropertiesFlags:
			return def.getTokenInfo().getPropertiesFlags();

		  case ServerPropertiesFlags:
			return def.getTokenSrvX().getPropertiesFlags();

		  case UsageFlags:
			return def.getTokenInfo().getUsageFlags();

		  case OperationalFlags:
			return def.getTokenInfo().getOperationalFlags();

		  case CommMethod:
			return def.getTokenSrvX().getCommMethod();

		  case ChallengesIssued:
			return def.getTokenSrvX().getChallengesIssued();

		  case AuthAttempts:
			return def.getTokenSrvX().getAuthAttempts();

		  case SignaturesIssued:
			return def.getTokenSrvX().getSignaturesIssued();

		  case Verifications:
			return def.getTokenSrvX().getVerifications();

		  case SuccessfulResponses:
			return def.getTokenSrvX().getSuccessfulResponses();

		  case BadPINs:
			return def.getTokenSrvX().getBadPINs();

		  case FailedResponses:
			return def.getTokenSrvX().getFailedResponses();

		  case ConsecutiveFailures:
			return def.getTokenSrvX().getConsecutiveFailures();

		  case TodaysChallenges:
			return def.getTokenSrvX().getTodaysChallenges();

		  case TodaysAuthAttempts:
			return def.getTokenSrvX().getTodaysAuthAttempts();

		  case TodaysSignatures:
			return def.getTokenSrvX().getTodaysSignatures();

		  case TodaysVerifications:
			return def.getTokenSrvX().getTodaysVerifications();

		  case DisconnectedAuths:
			return def.getTokenSrvX().getDisconnectedAuths();
			
		  case VarOrgId:
			return id;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14), "Invalid field index: " + nIndex);
		}
	}

	/**
	 * Reads a short column; any index outside the nine short columns is rejected.
	 */
	private short getShort(int nIndex, TokenDef def) throws CCStorageException
	{
		switch (nIndex)
		{
		  case Version:
			return def.getTokenInfo().getVersion();

		  case TokenType:
			return def.getTokenInfo().getTokenType();

		  case BackScan:
			return def.getTokenSrvX().getBackScan();

		  case AuthCount:
			return def.getTokenSrvX().getAuthCount();

		  case PINPeriod:
			return def.getTokenInfo().getPINPeriod();

		  case State:
			return def.getTokenSrvX().getState();

		  case NextState:
			return def.getTokenSrvX().getNextState();

		  case WeeklySchedule:
			return def.getTokenSrvX().getWeeklySchedule();

		  case AnnualSchedule:
			return def.getTokenSrvX().getAnnualSchedule();

		  default:
		  	throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15), "Invalid field index: " + nIndex);
		}
	}

	/**
	 * Reads a binary column and checks its length in bytes against the registered field size; a
	 * null array passes unchecked. For example, were the key field's size 16, a 20-byte key would
	 * throw with "Invalid size (20)".
	 */
	private byte [] getBytes(int nIndex, TokenDef def) throws CCStorageException
	{
	   CCField	field;
	   byte []	abValue = null;

		switch (nIndex)
		{
		  case Options:
		  {
			// Options are returned without the size check
			TokenOptions tokenOpts = def.getTokenInfo().getOptions();
			// A null TokenOptions yields null; otherwise its byte form is returned directly
			// without the size check.
			return tokenOpts == null ? null : tokenOpts.getBytes();
		  }

		  case EncryptedKey:
		 	abValue = def.getTokenInfo().getKey();
			break;

		  case Challenge:
			abValue = def.getTokenInfo().getRawChallenge();
			break;

	      case AuxParameter:
			abValue = def.getTokenInfo().getRawAuxParameter();
			break;

	      case SourceSrvr:
			abValue = def.getTokenInfo().getSourceSrvr();
			break;

		  case InitialPIN:
			abValue = def.getTokenSrvX().getInitialPIN();
			break;

		  case CurrentPIN:
			abValue = def.getTokenSrvX().getCurrentPIN();
			break;

		  case SimplePassword:
			abValue = def.getTokenSrvX().getRawSimplePasswords();
			break;

		  case NextPIN:
			abValue = def.getTokenSrvX().getNextPIN();
			break;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16), "Invalid field index: " + nIndex);
		}
    
		field = getTableFields().getField(nIndex);

		// This check is the only barrier between an oversized array and the SQL and LDAP output
		// paths.
		if (abValue != null && abValue.length > field.getSize())
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_2), "Invalid size (" + abValue.length  + ") for field " + getTableFields().getField(nIndex).getName() + ".");

		return abValue;
	}

	/**
	 * Used only by getXMLField: Challenge, AuxParameter and SourceSrvr are returned directly
	 * without the size check, and every other index goes through getBytes and is checked as usual.
	 */
	private byte [] getRawBytes(int nIndex, TokenDef def) throws CCStorageException
	{
		switch (nIndex)
		{
		  case Challenge:
			return def.getTokenInfo().getRawChallenge();

	      case AuxParameter:
			return def.getTokenInfo().getRawAuxParameter();

	      case SourceSrvr:
			return def.getTokenInfo().getSourceSrvr();

		  default:
			return getBytes(nIndex, def);
		}
	}

	/**
	 * Tells whether column nIndex holds something other than its not-present sentinel. Every case
	 * uses !=, which for the primitive columns compares values but for string, byte array, options
	 * and date columns is an identity test, so only the sentinel object itself counts as absent
	 * and an equal copy counts as present.
	 */
	public boolean isPresent(int nIndex, Object objDef) throws CCStorageException
	{
		if (!(objDef instanceof TokenDef))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7), "Invalid object passed to CCMasTokenTempTables.setSQLField.");

		TokenDef def = (TokenDef)objDef;

		switch (nIndex)
		{
		  // CN and TokenName share one test, since CN has no stored value of its own and is
		  // derived from the token.
		  case TokenName:
		  case CN:
		    return def.getTokenInfo().getTokenName() !=  TokenInfo.notPresentTokenName();

		  case OrgName:
			return def.getTokenInfo().getOrgName() !=  TokenInfo.notPresentOrgName();

		  case OwnerName:
	 	    return def.getTokenInfo().getOwnerUserId() !=  TokenInfo.notPresentOwnerUserId();

	 	    case DisplayID:
	 	    	return def.getTokenInfo().getDisplayId() !=  TokenInfo.notPresentDisplayId();

		  case SerialNumber:
		    return def.getTokenInfo().getSerialNo() !=  TokenInfo.notPresentSerialNo();

		  case Options:
			return def.getTokenInfo().getOptions() !=  TokenInfo.notPresentOptions();

		  case Version:
	        return def.getTokenInfo().getVersion() !=  TokenInfo.notPresentVersion();

		  case TokenType:
	        return def.getTokenInfo().getTokenType() !=  TokenInfo.notPresentTokenType();

		  case EncryptedKey:
			return def.getTokenInfo().getKey() != TokenInfo.notPresentKey();

		  case Challenge:
		    return def.getTokenInfo().getRawChallenge() != TokenInfo.notPresentChallenge();

		  case AuxParameter:
		    return def.getTokenInfo().getRawAuxParameter() !=  TokenInfo.notPresentAuxParameter();

	      case SourceSrvr:
            return def.getTokenInfo().getSourceSrvr() !=  TokenInfo.notPresentSourceSrvr();

		  case InitialPINLength:
		  	return def.getTokenSrvX().getInitialPINLength() != TokenSrvX.notPresentInitialPINLength();

		  case LicenseNo:
	        return def.getTokenSrvX().getLicenseNo() !=  TokenSrvX.notPresentLicenseNo();

		  case LicenseType:
	        return def.getTokenSrvX().getLicenseType() !=  TokenSrvX.notPresentLicenseType();

		  case BackScan:
		    return def.getTokenSrvX().getBackScan() !=  TokenSrvX.notPresentBackScan();

		  case AuthCount:
		    return def.getTokenSrvX().getAuthCount() !=  TokenSrvX.notPresentAuthCount();

		  case InitialPIN:
			return def.getTokenSrvX().getInitialPIN() != TokenSrvX.notPresentInitialPIN();

		  case CurrentPIN:
			return def.getTokenSrvX().getCurrentPIN() != TokenSrvX.notPresentCurrentPIN();

		  case PINChangeDate:
	        return def.getTokenInfo().getPINChangeDate() !=  TokenInfo.notPresentPINChangeDate();

		  case PINPeriod:
	        return def.getTokenInfo().getPINPeriod() !=  TokenInfo.notPresentPINPeriod();

		  case State:
	        return def.getTokenSrvX().getState() !=  TokenSrvX.notPresentState();

		  case NextState:
	        return def.getTokenSrvX().getNextState() !=  TokenSrvX.notPresentNextState();

		  case StateChangeDate:
	        return def.getTokenSrvX().getStateChangeDate() !=  TokenSrvX.notPresentStateChangeDate();

		  case PropertiesFlags:
	        return def.getTokenInfo().getPropertiesFlags() !=  TokenInfo.notPresentPropertiesFlags();

		  case ServerPropertiesFlags:
	        return def.getTokenSrvX().getPropertiesFlags() !=  TokenSrvX.notPresentPropertiesFlags();

		  case UsageFlags:
	        return def.getTokenInfo().getUsageFlags() !=  TokenInfo.notPresentUsageFlags();

		  case OperationalFlags:
	        return def.getTokenInfo().getOperationalFlags() !=  TokenInfo.notPresentOperationalFlags();

		  case CommMethod:
	        return def.getTokenSrvX().getCommMethod() !=  TokenSrvX.notPresentCommMethod();

		  case WeeklySchedule:
	        return def.getTokenSrvX().getWeeklySchedule() !=  TokenSrvX.notPresentWeeklySchedule();

		  case AnnualSchedule:
	        return def.getTokenSrvX().getAnnualSchedule() !=  TokenSrvX.notPresentAnnualSchedule();

		  case SimplePassword:
	 	    return def.getTokenSrvX().getRawSimplePasswords() !=  TokenSrvX.notPresentSimplePasswords();

		  case SimplePswdExpiryDate:
	 	    return def.getTokenSrvX().getSimplePswdExpiryDate() !=  TokenSrvX.notPresentSimplePswdExpiryDate();

		  case AppLicenseNos:
	 	    return def.getTokenSrvX().getAppLicenseNos() !=  TokenSrvX.notPresentAppLicenseNos();

		  case TemplateName:
	 	    return def.getTokenSrvX().getTemplateName() !=  TokenSrvX.notPresentTemplateName();

		  case CreatedBy:
	 	    return def.getTokenSrvX().getCreatedBy() !=  TokenSrvX.notPresentCreatedBy();

		  case CreatedDate:
	 	    return def.getTokenSrvX().getCreatedDate() !=  TokenSrvX.notPresentCreatedDate();

		  case InitializedBy:
	 	    return def.getTokenSrvX().getInitializedBy() !=  TokenSrvX.notPresentInitializedBy();

		  case InitializedDate:
	 	    return def.getTokenSrvX().getInitializedDate() !=  TokenSrvX.notPresentInitializedDate();

		  case ModifiedBy:
	 	    return def.getTokenSrvX().getModifiedBy() !=  TokenSrvX.notPresentModifiedBy();

		  case ModifiedDate:
	 	    return def.getTokenSrvX().getModifiedDate() !=  TokenSrvX.notPresentModifiedDate();

		  case LastAccessDate:
	 	    return def.getTokenSrvX().getLastAccessDate() !=  TokenSrvX.notPresentLastAccessDate();

		  case StatsClearedDate:
	 	    return def.getTokenSrvX().getStatsClearedDate() !=  TokenSrvX.notPresentStatsClearedDate();

		  case StartDate:
	 	    return def.getTokenSrvX().getStartDate() !=  TokenSrvX.notPresentStartDate();

		  case ExpiryDate:
	 	    return def.getTokenSrvX().getExpiryDate() !=  TokenSrvX.notPresentExpiryDate();

		  case PeriodStartDate:
	 	    return def.getTokenSrvX().getPeriodStartDate() !=  TokenSrvX.notPresentPeriodStartDate();

		  case PeriodStartOperator:
	 	    return def.getTokenSrvX().getPeriodStartOperator() !=  TokenSrvX.notPresentPeriodStartOperator();

		  case PeriodStartReason:
	 	    return def.getTokenSrvX().getPeriodStartReason() !=  TokenSrvX.notPresentPeriodStartReason();

		  case LastChallengeDate:
	 	    return def.getTokenSrvX().getLastChallengeDate() !=  TokenSrvX.notPresentLastChallengeDate();

		  case LastAuthAttemptDate:
	 	    return def.getTokenSrvX().getLastAuthAttemptDate() !=  TokenSrvX.notPresentLastAuthAttemptDate();

		  case LastSignatureDate:
	 	    return def.getTokenSrvX().getLastSignatureDate() !=  TokenSrvX.notPresentLastSignatureDate();

		  case LastVerificationDate:
	 	    return def.getTokenSrvX().getLastVerificationDate() !=  TokenSrvX.notPresentLastVerificationDate();

		  case ChallengesIssued:
	 	    return def.getTokenSrvX().getChallengesIssued() !=  TokenSrvX.notPresentChallengesIssued();

		  case AuthAttempts:
	 	    return def.getTokenSrvX().getAuthAttempts() !=  TokenSrvX.notPresentAuthAttempts();

		  case SignaturesIssued:
	 	    return def.getTokenSrvX().getSignaturesIssued() !=  TokenSrvX.notPresentSignaturesIssued();

		  case Verifications:
	 	    return def.getTokenSrvX().getVerifications() !=  TokenSrvX.notPresentVerifications();

		  case SuccessfulResponses:
	 	    return def.getTokenSrvX().getSuccessfulResponses() !=  TokenSrvX.notPresentSuccessfulResponses();

		case BadPINs:
		    return def.getTokenSrvX().getBadPINs() !=  TokenSrvX.notPresentBadPINs();

		  case FailedResponses:
	 	    return def.getTokenSrvX().getFailedResponses() !=  TokenSrvX.notPresentFailedResponses();

		  case ConsecutiveFailures:
	 	    return def.getTokenSrvX().getConsecutiveFailures() !=  TokenSrvX.notPresentConsecutiveFailures();

		  case TodaysChallenges:
	 	    return def.getTokenSrvX().getTodaysChallenges() !=  TokenSrvX.notPresentTodaysChallenges();

		  case TodaysAuthAttempts:
	 	    return def.getTokenSrvX().getTodaysAuthAttempts() !=  TokenSrvX.notPresentTodaysAuthAttempts();

		  case TodaysSignatures:
	 	    return def.getTokenSrvX().getTodaysSignatures() !=  TokenSrvX.notPresentTodaysSignatures();

		  case TodaysVerifications:
	 	    return def.getTokenSrvX().getTodaysVerifications() !=  TokenSrvX.notPresentTodaysVerifications();

		  case NextPIN:
	 	    return def.getTokenSrvX().getNextPIN() !=  TokenSrvX.notPresentNextPIN();

		  case DisconnectedAuths:
	 	    return def.getTokenSrvX().getDisconnectedAuths() !=  TokenSrvX.notPresentDisconnectedAuths();
	 	    
	 	  // VarOrgId always counts as present because its value comes from the shared id field,
	 	  // never from the def.
	 	  case VarOrgId:
	 	    return true;

		  case Control:
			// Control falls out of the switch to the final return, so it too is always reported as
			// present.
			break;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_17), "Invalid field index: " + nIndex);
		}

		return true;
	}

	/**
	 * Writes the not-present sentinel for column nIndex into the def, the same sentinels isPresent
	 * compares against. CN, VarOrgId and Control have nothing stored in the def and are left
	 * untouched.
	 */
	public void setNotPresent(int nIndex, Object objDef) throws CCStorageException
	{
		if (!(objDef instanceof TokenDef))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8), "Invalid object passed to CCMasTokenTempTables.setSQLField.");

		TokenDef def = (TokenDef)objDef;

		switch (nIndex)
		{
		  case CN:
			break;

		  case TokenName:
			def.getTokenInfo().setTokenName(TokenInfo.notPresentTokenName());
			break;

		  case OrgName:
			def.getTokenInfo().setOrgName(TokenInfo.notPresentOrgName());
			break;

		  case OwnerName:
			def.getTokenInfo().setOwnerUserId(TokenInfo.notPresentOwnerName());
			break;

		  case DisplayID:
			def.getTokenInfo().setDisplayId(TokenInfo.notPresentDisplayId());
			break;

		  case SerialNumber:
			// The serial sentinel goes through setSerialNo directly, bypassing setString, so
			// neither the shared last-seen serial nor a TokenSearch serial string is changed.
			def.getTokenInfo().setSerialNo(TokenInfo.notPresentSerialNo());
			break;

		  case Options:
			def.getTokenInfo().setOptions(TokenInfo.notPresentOptions());
			break;

		  case Version:
	        def.getTokenInfo().setVersion(TokenInfo.notPresentVersion());
	        break;

		  case TokenType:
	        def.getTokenInfo().setTokenType(TokenInfo.notPresentTokenType());
			break;

		  case EncryptedKey:
	        def.getTokenInfo().setKey(TokenInfo.notPresentKey());
			break;

		  case Challenge:
		    def.getTokenInfo().setRawChallenge(TokenInfo.notPresentChallenge());
			break;

		  case AuxParameter:
		    def.getTokenInfo().setRawAuxParameter(TokenInfo.notPresentAuxParameter());
			break;

	      case SourceSrvr:
			def.getTokenInfo().setSourceSrvr(TokenInfo.notPresentSourceSrvr());
			break;

		  case InitialPINLength:
	        def.getTokenSrvX().setInitialPINLength(TokenSrvX.notPresentInitialPINLength());
			break;

		  case LicenseNo:
			def.getTokenSrvX().setLicenseNo(TokenSrvX.notPresentLicenseNo());
			break;

		  case LicenseType:
			def.getTokenSrvX().setLicenseType(TokenSrvX.notPresentLicenseType());
			break;

		  case BackScan:
		    def.getTokenSrvX().setBackScan(TokenSrvX.notPresentBackScan());
			break;

		  case AuthCount:
		    def.getTokenSrvX().setAuthCount(TokenSrvX.notPresentAuthCount());
			break;

		  case InitialPIN:
		  	def.getTokenSrvX().setInitialPIN(TokenSrvX.notPresentInitialPIN());
		  	break;

		  case CurrentPIN:
			def.getTokenSrvX().setCurrentPIN(TokenSrvX.notPresentCurrentPIN());
			break;

		  case PINChangeDate:
	        def.getTokenInfo().setPINChangeDate(TokenInfo.notPresentPINChangeDate());
			break;

		  case PINPeriod:
	        def.getTokenInfo().setPINPeriod(TokenInfo.notPresentPINPeriod());
			break;

		  case State:
	        def.getTokenSrvX().setState(TokenSrvX.notPresentState());
			break;

		  case NextState:
	        def.getTokenSrvX().setNextState(TokenSrvX.notPresentNextState());
			break;

		  case StateChangeDate:
	        def.getTokenSrvX().setStateChangeDate(TokenSrvX.notPresentStateChangeDate());
			break;

		  case PropertiesFlags:
	        def.getTokenInfo().setPropertiesFlags(TokenInfo.notPresentPropertiesFlags());
			break;

		  case ServerPropertiesFlags:
	        def.getTokenSrvX().setPropertiesFlags(TokenSrvX.notPresentPropertiesFlags());
			break;

		  case UsageFlags:
	        def.getTokenInfo().setUsageFlags(TokenInfo.notPresentUsageFlags());
			break;

		  case OperationalFlags:
	        def.getTokenInfo().setOperationalFlags(TokenInfo.notPresentOperationalFlags());
			break;

		  case CommMethod:
	        def.getTokenSrvX().setCommMethod(TokenSrvX.notPresentCommMethod());
			break;

		  case WeeklySchedule:
	        def.getTokenSrvX().setWeeklySchedule(TokenSrvX.notPresentWeeklySchedule());
			break;

		  case AnnualSchedule:
	        def.getTokenSrvX().setAnnualSchedule(TokenSrvX.notPresentAnnualSchedule());
			break;

		  case SimplePassword:
	        def.getTokenSrvX().setRawSimplePasswords(TokenSrvX.notPresentSimplePasswords());
			break;

		  case SimplePswdExpiryDate:
	        def.getTokenSrvX().setSimplePswdExpiryDate(TokenSrvX.notPresentSimplePswdExpiryDate());
			break;

		  case AppLicenseNos:
	        def.getTokenSrvX().setAppLicenseNos(TokenSrvX.notPresentAppLicenseNos());
			break;

		  case TemplateName:
	        def.getTokenSrvX().setTemplateName(TokenSrvX.notPresentTemplateName());
			break;

		  case CreatedBy:
	        def.getTokenSrvX().setCreatedBy(TokenSrvX.notPresentCreatedBy());
			break;

		  case CreatedDate:
	        def.getTokenSrvX().setCreatedDate(TokenSrvX.notPresentCreatedDate());
			break;

		  case InitializedBy:
	        def.getTokenSrvX().setInitializedBy(TokenSrvX.notPresentInitializedBy());
			break;

		  case InitializedDate:
	        def.getTokenSrvX().setInitializedDate(TokenSrvX.notPresentInitializedDate());
			break;

		  case ModifiedBy:
	        def.getTokenSrvX().setModifiedBy(TokenSrvX.notPresentModifiedBy());
			break;

		  case ModifiedDate:
	        def.getTokenSrvX().setModifiedDate(TokenSrvX.notPresentModifiedDate());
			break;

		  case LastAccessDate:
	        def.getTokenSrvX().setLastAccessDate(TokenSrvX.notPresentLastAccessDate());
			break;

		  case StatsClearedDate:
	        def.getTokenSrvX().setStatsClearedDate(TokenSrvX.notPresentStatsClearedDate());
			break;

		  case StartDate:
	        def.getTokenSrvX().setStartDate(TokenSrvX.notPresentStartDate());
			break;

		  case ExpiryDate:
	        def.getTokenSrvX().setExpiryDate(TokenSrvX.notPresentExpiryDate());
			break;

		  case PeriodStartDate:
	        def.getTokenSrvX().setPeriodStartDate(TokenSrvX.notPresentPeriodStartDate());
			break;

		  case PeriodStartOperator:
	        def.getTokenSrvX().setPeriodStartOperator(TokenSrvX.notPresentPeriodStartOperator());
			break;

		  case PeriodStartReason:
	        def.getTokenSrvX().setPeriodStartReason(TokenSrvX.notPresentPeriodStartReason());
			break;

		  case LastChallengeDate:
	        def.getTokenSrvX().setLastChallengeDate(TokenSrvX.notPresentLastChallengeDate());
			break;

		  case LastAuthAttemptDate:
	        def.getTokenSrvX().setLastAuthAttemptDate(TokenSrvX.notPresentLastAuthAttemptDate());
			break;

		  case LastSignatureDate:
	        def.getTokenSrvX().setLastSignatureDate(TokenSrvX.notPresentLastSignatureDate());
			break;

		  case LastVerificationDate:
	        def.getTokenSrvX().setLastVerificationDate(TokenSrvX.notPresentLastVerificationDate());
			break;

		  case ChallengesIssued:
	        def.getTokenSrvX().setChallengesIssued(TokenSrvX.notPresentChallengesIssued());
			break;

		  case AuthAttempts:
	        def.getTokenSrvX().setAuthAttempts(TokenSrvX.notPresentAuthAttempts());
			break;

		  case SignaturesIssued:
	        def.getTokenSrvX().setSignaturesIssued(TokenSrvX.notPresentSignaturesIssued());
			break;

		  case Verifications:
	        def.getTokenSrvX().setVerifications(TokenSrvX.notPresentVerifications());
			break;

		  case SuccessfulResponses:
	        def.getTokenSrvX().setSuccessfulResponses(TokenSrvX.notPresentSuccessfulResponses());
			break;

		  case BadPINs:
	        def.getTokenSrvX().setBadPINs(TokenSrvX.notPresentBadPINs());
			break;

		  case FailedResponses:
	        def.getTokenSrvX().setFailedResponses(TokenSrvX.notPresentFailedResponses());
			break;

		  case ConsecutiveFailures:
	        def.getTokenSrvX().setConsecutiveFailures(TokenSrvX.notPresentConsecutiveFailures());
			break;

		  case TodaysChallenges:
	        def.getTokenSrvX().setTodaysChallenges(TokenSrvX.notPresentTodaysChallenges());
			break;

		  case TodaysAuthAttempts:
	        def.getTokenSrvX().setTodaysAuthAttempts(TokenSrvX.notPresentTodaysAuthAttempts());
			break;

		  case TodaysSignatures:
	        def.getTokenSrvX().setTodaysSignatures(TokenSrvX.notPresentTodaysSignatures());
			break;

		  case TodaysVerifications:
	        def.getTokenSrvX().setTodaysVerifications(TokenSrvX.notPresentTodaysVerifications());
			break;

		  case NextPIN:
		  	def.getTokenSrvX().setNextPIN(TokenSrvX.notPresentNextPIN());
		  	break;

		  case DisconnectedAuths:
		  	def.getTokenSrvX().setDisconnectedAuths(TokenSrvX.notPresentDisconnectedAuths());
		  	break;
		  	
		  case VarOrgId:
			break;
			
		  case Control:
			break;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_18), "Invalid field index: " + nIndex);
		}
	}

	/**
	 * Drops the attribute whose key is the registered name of column nIndex from the given set.
	 */
	public void remove(int nIndex, CCAttributeSet attrs) throws CCStorageException
	{
		String strName = getTableFields().getField(nIndex).getName();

		attrs.remove(strName);
	}

	/**
	 * Returns the not-present sentinel for a column, boxing primitive sentinels as Long, Short or
	 * Integer to match the type used by getObjects. Unlike the other dispatchers, an unknown index
	 * returns null instead of throwing, as do CN and Control, which have no case.
	 */
	public Object getNotPresentValue(int nIndex) throws CCStorageException
	{
		switch (nIndex)
		{
		  case SerialNumber:
			return new Long(TokenInfo.notPresentSerialNo());

		  case Options:
			return TokenInfo.notPresentOptions();

		  case Version:
			return new Short(TokenInfo.notPresentVersion());

		  case TokenType:
			return new Short(TokenInfo.notPresentTokenType());

		  case EncryptedKey:
			return TokenInfo.notPresentKey();

		  case Challenge:
			return TokenInfo.notPresentChallenge();

		  case AuxParameter:
			return TokenInfo.notPresentAuxParameter();

	      case SourceSrvr:
			return TokenInfo.notPresentSourceSrvr();

		  case TokenName:
			return TokenInfo.notPresentTokenName();

		  case OrgName:
			return TokenInfo.notPresentOrgName();

		  case OwnerName:
			return TokenInfo.notPresentOwnerName();

		  case DisplayID:
			return TokenInfo.notPresentDisplayId();

		  case InitialPINLength:
			return new Integer(TokenSrvX.notPresentInitialPINLength());

		  case LicenseNo:
			return new Integer(TokenSrvX.notPresentLicenseNo());

		  case LicenseType:
			return new Integer(TokenSrvX.notPresentLicenseType());

		  case BackScan:
			return new Short(TokenSrvX.notPresentBackScan());

		  case AuthCount:
			return new Short(TokenSrvX.notPresentAuthCount());

		  case InitialPIN:
			return TokenSrvX.notPresentInitialPIN();

		  case CurrentPIN:
			return TokenSrvX.notPresentCurrentPIN();

		  case PINChangeDate:
			return TokenInfo.notPresentPINChangeDate();

		  case PINPeriod:
			return new Short(TokenInfo.notPresentPINPeriod());

		  case State:
			return new Short(TokenSrvX.notPresentState());

		  case NextState:
			return new Short(TokenSrvX.notPresentNextState());

		  case StateChangeDate:
			return TokenSrvX.notPresentStateChangeDate();

		  case ServerPropertiesFlags:
			return new Integer(TokenSrvX.notPresentPropertiesFlags());

		  case PropertiesFlags:
			return new Integer(TokenInfo.notPresentPropertiesFlags());

		  case UsageFlags:
			return new Integer(TokenInfo.notPresentUsageFlags());

		  case OperationalFlags:
			return new Integer(TokenInfo.notPresentOperationalFlags());

		  case CommMethod:
			return new Integer(TokenSrvX.notPresentCommMethod());

		  case WeeklySchedule:
			return new Short(TokenSrvX.notPresentWeeklySchedule());

		  case AnnualSchedule:
			return new Short(TokenSrvX.notPresentAnnualSchedule());

		  case SimplePassword:
		    return TokenSrvX.notPresentSimplePasswords();

		  case SimplePswdExpiryDate:
		    return TokenSrvX.notPresentSimplePswdExpiryDate();

		  case AppLicenseNos:
		    return TokenSrvX.notPresentAppLicenseNos();

		  case TemplateName:
		    return TokenSrvX.notPresentTemplateName();

		  case CreatedBy:
		    return TokenSrvX.notPresentCreatedBy();

		  case CreatedDate:
		    return TokenSrvX.notPresentCreatedDate();

		  case InitializedBy:
		    return TokenSrvX.notPresentInitializedBy();

		  case InitializedDate:
		    return TokenSrvX.notPresentInitializedDate();

		  case ModifiedBy:
		    return TokenSrvX.notPresentModifiedBy();

		  case ModifiedDate:
		    return TokenSrvX.notPresentModifiedDate();

		  case LastAccessDate:
		    return TokenSrvX.notPresentLastAccessDate();

		  case StatsClearedDate:
		    return TokenSrvX.notPresentStatsClearedDate();

		  case StartDate:
		    return TokenSrvX.notPresentStartDate();

		  case ExpiryDate:
		    return TokenSrvX.notPresentExpiryDate();

		  case PeriodStartDate:
		    return TokenSrvX.notPresentPeriodStartDate();

		  case PeriodStartOperator:
		    return TokenSrvX.notPresentPeriodStartOperator();

		  case PeriodStartReason:
		    return TokenSrvX.notPresentPeriodStartReason();

		  case LastChallengeDate:
		    return TokenSrvX.notPresentLastChallengeDate();

		  case LastAuthAttemptDate:
		    return TokenSrvX.notPresentLastAuthAttemptDate();

		  case LastSignatureDate:
		    return TokenSrvX.notPresentLastSignatureDate();

		  case LastVerificationDate:
		    return TokenSrvX.notPresentLastVerificationDate();

		  case ChallengesIssued:
		    return new Integer(TokenSrvX.notPresentChallengesIssued());

		  case AuthAttempts:
		    return new Integer(TokenSrvX.notPresentAuthAttempts());

		  case SignaturesIssued:
		    return new Integer(TokenSrvX.notPresentSignaturesIssued());

		  case Verifications:
		    return new Integer(TokenSrvX.notPresentVerifications());

		  case SuccessfulResponses:
		    return new Integer(TokenSrvX.notPresentSuccessfulResponses());

		  case BadPINs:
	        return new Integer(TokenSrvX.notPresentBadPINs());

		  case FailedResponses:
		    return new Integer(TokenSrvX.notPresentFailedResponses());

		  case ConsecutiveFailures:
		    return new Integer(TokenSrvX.notPresentConsecutiveFailures());

		  case TodaysChallenges:
		  	return new Integer(TokenSrvX.notPresentTodaysChallenges());

		  case TodaysAuthAttempts:
		  	return new Integer(TokenSrvX.notPresentTodaysAuthAttempts());

		  case TodaysSignatures:
		  	return new Integer(TokenSrvX.notPresentTodaysSignatures());

		  case TodaysVerifications:
		  	return new Integer(TokenSrvX.notPresentTodaysVerifications());

	      case NextPIN:
			return TokenSrvX.notPresentNextPIN();

		  case DisconnectedAuths:
		  	return new Integer(TokenSrvX.notPresentDisconnectedAuths());
		  	
		  case VarOrgId:
		  	// VarOrgId has no sentinel; the shared id field is returned instead.
		  	return new Integer(id);

		  default:
			return null;
		}
	}

	/**
	 * Resets column nIndex of the def to its default value taken from TokenInfo or TokenSrvX. CN,
	 * VarOrgId and Control are left as they are, since the def stores nothing for them.
	 */
	public void setDefault(int nIndex, Object objDef) throws CCStorageException
	{
		if (!(objDef instanceof TokenDef))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9), "Invalid object passed to CCMasTokenTempTables.setSQLField.");

		TokenDef def = (TokenDef)objDef;

		switch (nIndex)
		{
		  case CN:
			break;

		  case TokenName:
			def.getTokenInfo().setTokenName(TokenInfo.defaultTokenName());
			break;

		  case OrgName:
			def.getTokenInfo().setOrgName(TokenInfo.defaultOrgName());
			break;

		  case OwnerName:
			def.getTokenInfo().setOwnerUserId(TokenInfo.defaultOwnerName());
			break;

		  case DisplayID:
			def.getTokenInfo().setDisplayId(TokenInfo.defaultDisplayId());
			break;

		  case SerialNumber:
			def.getTokenInfo().setSerialNo(TokenInfo.defaultSerialNo());
			break;

		  case Options:
			def.getTokenInfo().setOptions(TokenInfo.defaultOptions());
			break;

		  case Version:
	        def.getTokenInfo().setVersion(TokenInfo.defaultVersion());
			break;

		  case TokenType:
	        def.getTokenInfo().setTokenType(TokenInfo.defaultTokenType());
			break;

		  case EncryptedKey:
	        def.getTokenInfo().setKey(TokenInfo.defaultKey());
			break;

		  case Challenge:
			def.getTokenInfo().setRawChallenge(TokenInfo.defaultChallenge());
			break;

		  case AuxParameter:
		    def.getTokenInfo().setRawAuxParameter(TokenInfo.defaultAuxParameter());
		    break;

	      case SourceSrvr:
		    def.getTokenInfo().setSourceSrvr(TokenInfo.defaultSourceSrvr());
			break;

		  case InitialPINLength:
	        def.getTokenSrvX().setInitialPINLength(TokenSrvX.defaultInitialPINLength());
			break;

		  case LicenseNo:
			def.getTokenSrvX().setLicenseNo(TokenSrvX.defaultLicenseNo());
			break;

		  case LicenseType:
			def.getTokenSrvX().setLicenseType(TokenSrvX.defaultLicenseType());
			break;

		  case BackScan:
			def.getTokenSrvX().setBackScan(TokenSrvX.defaultBackScan());
			break;

		  case AuthCount:
			def.getTokenSrvX().setAuthCount(TokenSrvX.defaultAuthCount());
			break;

		  case InitialPIN:
		  	def.getTokenSrvX().setInitialPIN(TokenSrvX.defaultInitialPIN());
		  	break;

		  case CurrentPIN:
			def.getTokenSrvX().setCurrentPIN(TokenSrvX.defaultCurrentPIN());
			break;

		  case PINChangeDate:
			def.getTokenInfo().setPINChangeDate(TokenInfo.defaultPINChangeDate());
			break;

		  case PINPeriod:
			def.getTokenInfo().setPINPeriod(TokenInfo.defaultPINPeriod());
			break;

		  case State:
			def.getTokenSrvX().setState(TokenSrvX.defaultState());
			break;

		  case NextState:
			def.getTokenSrvX().setNextState(TokenSrvX.defaultNextState());
			break;

		  case StateChangeDate:
			def.getTokenSrvX().setStateChangeDate(TokenSrvX.defaultStateChangeDate());
			break;

		  case ServerPropertiesFlags:
			def.getTokenSrvX().setPropertiesFlags(TokenSrvX.defaultPropertiesFlags());
			break;

		  case PropertiesFlags:
			def.getTokenInfo().setPropertiesFlags(TokenInfo.defaultPropertiesFlags());
			break;

		  case UsageFlags:
			def.getTokenInfo().setUsageFlags(TokenInfo.defaultUsageFlags());
			break;

		  case OperationalFlags:
			def.getTokenInfo().setOperationalFlags(TokenInfo.defaultOperationalFlags());
			break;

		  case CommMethod:
			def.getTokenSrvX().setCommMethod(TokenSrvX.defaultCommMethod());
			break;

		  case WeeklySchedule:
			def.getTokenSrvX().setWeeklySchedule(TokenSrvX.defaultWeeklySchedule());
			break;

		  case AnnualSchedule:
			def.getTokenSrvX().setAnnualSchedule(TokenSrvX.defaultAnnualSchedule());
			break;

		  case SimplePassword:
		    // Defaults go through setSimplePasswords, not the raw setter that loading uses, so the
		    // two paths may store the passwords in different forms.
		    def.getTokenSrvX().setSimplePasswords(TokenSrvX.defaultSimplePasswords());
			break;

		  case SimplePswdExpiryDate:
		    def.getTokenSrvX().setSimplePswdExpiryDate(TokenSrvX.defaultSimplePswdExpiryDate());
			break;

		  case AppLicenseNos:
		    def.getTokenSrvX().setAppLicenseNos(TokenSrvX.defaultAppLicenseNos());
			break;

		  case TemplateName:
		    def.getTokenSrvX().setTemplateName(TokenSrvX.defaultTemplateName());
			break;

		  case CreatedBy:
		    def.getTokenSrvX().setCreatedBy(TokenSrvX.defaultCreatedBy());
			break;

		  case CreatedDate:
		    def.getTokenSrvX().setCreatedDate(TokenSrvX.defaultCreatedDate());
			break;

		  case InitializedBy:
		    def.getTokenSrvX().setInitializedBy(TokenSrvX.defaultInitializedBy());
			break;

		  case InitializedDate:
		    def.getTokenSrvX().setInitializedDate(TokenSrvX.defaultInitializedDate());
			break;

		  case ModifiedBy:
		    def.getTokenSrvX().setModifiedBy(TokenSrvX.defaultModifiedBy());
			break;

		  case ModifiedDate:
		    def.getTokenSrvX().setModifiedDate(TokenSrvX.defaultModifiedDate());
			break;

		  case LastAccessDate:
		    def.getTokenSrvX().setLastAccessDate(TokenSrvX.defaultLastAccessDate());
			break;

		  case StatsClearedDate:
		    def.getTokenSrvX().setStatsClearedDate(TokenSrvX.defaultStatsClearedDate());
			break;

		  case StartDate:
		    def.getTokenSrvX().setStartDate(TokenSrvX.defaultStartDate());
			break;

		  case ExpiryDate:
		    def.getTokenSrvX().setExpiryDate(TokenSrvX.defaultExpiryDate());
			break;

		  case PeriodStartDate:
		    def.getTokenSrvX().setPeriodStartDate(TokenSrvX.defaultPeriodStartDate());
			break;

		  case PeriodStartOperator:
		    def.getTokenSrvX().setPeriodStartOperator(TokenSrvX.defaultPeriodStartOperator());
			break;

		  case PeriodStartReason:
		    def.getTokenSrvX().setPeriodStartReason(TokenSrvX.defaultPeriodStartReason());
			break;

		  case LastChallengeDate:
		    def.getTokenSrvX().setLastChallengeDate(TokenSrvX.defaultLastChallengeDate());
			break;

		  case LastAuthAttemptDate:
		    def.getTokenSrvX().setLastAuthAttemptDate(TokenSrvX.defaultLastAuthAttemptDate());
			break;

		  case LastSignatureDate:
		    def.getTokenSrvX().setLastSignatureDate(TokenSrvX.defaultLastSignatureDate());
			break;

		  case LastVerificationDate:
		    def.getTokenSrvX().setLastVerificationDate(TokenSrvX.defaultLastVerificationDate());
			break;

		  case ChallengesIssued:
	        def.getTokenSrvX().setChallengesIssued(TokenSrvX.defaultChallengesIssued());
			break;

		  case AuthAttempts:
	        def.getTokenSrvX().setAuthAttempts(TokenSrvX.defaultAuthAttempts());
			break;

		  case SignaturesIssued:
	        def.getTokenSrvX().setSignaturesIssued(TokenSrvX.defaultSignaturesIssued());
			break;

		  case Verifications:
	        def.getTokenSrvX().setVerifications(TokenSrvX.defaultVerifications());
			break;

		  case SuccessfulResponses:
	        def.getTokenSrvX().setSuccessfulResponses(TokenSrvX.defaultSuccessfulResponses());
			break;

		  case BadPINs:
	        def.getTokenSrvX().setBadPINs(TokenSrvX.defaultBadPINs());
			break;

		  case FailedResponses:
	        def.getTokenSrvX().setFailedResponses(TokenSrvX.defaultFailedResponses());
			break;

		  case ConsecutiveFailures:
	        def.getTokenSrvX().setConsecutiveFailures(TokenSrvX.defaultConsecutiveFailures());
			break;

		  case TodaysChallenges:
		  	def.getTokenSrvX().setTodaysChallenges(TokenSrvX.defaultTodaysChallenges());
		  	break;

		  case TodaysAuthAttempts:
		  	def.getTokenSrvX().setTodaysAuthAttempts(TokenSrvX.defaultTodaysAuthAttempts());
		  	break;

		  case TodaysSignatures:
		  	def.getTokenSrvX().setTodaysSignatures(TokenSrvX.defaultTodaysSignatures());
		  	break;

		  case TodaysVerifications:
		  	def.getTokenSrvX().setTodaysVerifications(TokenSrvX.defaultTodaysVerifications());
		  	break;

		  case NextPIN:
			def.getTokenSrvX().setNextPIN(TokenSrvX.defaultNextPIN());
			break;

		  case DisconnectedAuths:
		  	def.getTokenSrvX().setDisconnectedAuths(TokenSrvX.defaultDisconnectedAuths());
		  	break;

		  case VarOrgId:	 	    
			break;

		  case Control:
			break;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_20), "Invalid field index: " + nIndex);
		}
	}

	/**
	 * Puts the default value for column nIndex into an attribute set, keyed by the column's
	 * registered name. Primitive defaults are boxed to match getObjects, date defaults are wrapped
	 * in a new CCDate, and nothing is added for Control.
	 */
	public void setDefault(int nIndex, CCAttributeSet attrs) throws CCStorageException
	{
		// The key is fetched before the switch, so it is resolved through TOKEN_TABLE even for
		// Control, which then adds nothing.
		String strKey = getTableFields().getField(nIndex).getName();

		switch (nIndex)
		{
		  case TokenName:
		  case CN:
			// CN receives the default token name as well, matching its treatment as an alias of
			// TokenName in isPresent.
			attrs.put(strKey, TokenInfo.defaultTokenName());
			break;

		  case OrgName:
			attrs.put(strKey, TokenInfo.defaultOrgName());
			break;

		  case OwnerName:
			attrs.put(strKey, TokenInfo.defaultOwnerName());
			break;

		  case DisplayID:
			attrs.put(strKey, TokenInfo.defaultDisplayId());
			break;

		  case SerialNumber:
			attrs.put(strKey, new Long(TokenInfo.defaultSerialNo()));
			break;

		  case Options:
			attrs.put(strKey, TokenInfo.defaultOptions());
			break;

		  case Version:
			attrs.put(strKey, new Short(TokenInfo.defaultVersion()));
			break;

		  case TokenType:
			attrs.put(strKey, new Short(TokenInfo.defaultTokenType()));
			break;

		  case EncryptedKey:
			attrs.put(strKey, TokenInfo.defaultKey());
			break;

		  case Challenge:
			attrs.put(strKey, TokenInfo.defaultChallenge());
			break;

		  case AuxParameter:
		    attrs.put(strKey, TokenInfo.defaultAuxParameter());
		    break;

	      case SourceSrvr:
		    attrs.put(strKey, TokenInfo.defaultSourceSrvr());
			break;

		  case InitialPINLength:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultInitialPINLength()));
			break;

		  case LicenseNo:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultLicenseNo()));
			break;

		  case LicenseType:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultLicenseType()));
			break;

		  case BackScan:
  		    attrs.put(strKey, new Short(TokenSrvX.defaultBackScan()));
			break;

		  case AuthCount:
  		    attrs.put(strKey, new Short(TokenSrvX.defaultAuthCount()));
			break;

		  case InitialPIN:
  		    attrs.put(strKey, TokenSrvX.defaultInitialPIN());
  		    break;

		  case CurrentPIN:
  		    attrs.put(strKey, TokenSrvX.defaultCurrentPIN());
			break;

		  case PINChangeDate:
  		    attrs.put(strKey, new CCDate(TokenInfo.defaultPINChangeDate()));
			break;

		  case PINPeriod:
  		    attrs.put(strKey, new Short(TokenInfo.defaultPINPeriod()));
			break;

		  case State:
  		    attrs.put(strKey, new Short(TokenSrvX.defaultState()));
			break;

		  case NextState:
  		    attrs.put(strKey, new Short(TokenSrvX.defaultNextState()));
			break;

		  case StateChangeDate:
  		    attrs.put(strKey, new CCDate(TokenSrvX.defaultStateChangeDate()));
			break;

		  case PropertiesFlags:
  		    attrs.put(strKey, new Integer(TokenInfo.defaultPropertiesFlags()));
			break;

		  case ServerPropertiesFlags:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultPropertiesFlags()));
			break;

		  case UsageFlags:
  		    attrs.put(strKey, new Integer(TokenInfo.defaultUsageFlags()));
			break;

		  case OperationalFlags:
  		    attrs.put(strKey, new Integer(TokenInfo.defaultOperationalFlags()));
			break;

		  case CommMethod:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultCommMethod()));
			break;

		  case WeeklySchedule:
  		    attrs.put(strKey, new Short(TokenSrvX.defaultWeeklySchedule()));
			break;

		  case AnnualSchedule:
  		    attrs.put(strKey, new Short(TokenSrvX.defaultAnnualSchedule()));
			break;

		  case SimplePassword:
  		    attrs.put(strKey, TokenSrvX.defaultSimplePasswords());
			break;

		  case SimplePswdExpiryDate:
  		    attrs.put(strKey, new CCDate(TokenSrvX.defaultSimplePswdExpiryDate()));
			break;

		  case AppLicenseNos:
  		    attrs.put(strKey, TokenSrvX.defaultAppLicenseNos());
			break;

		  case TemplateName:
  		    attrs.put(strKey, TokenSrvX.defaultTemplateName());
			break;

		  case CreatedBy:
  		    attrs.put(strKey, TokenSrvX.defaultCreatedBy());
			break;

		  case CreatedDate:
  		    attrs.put(strKey, new CCDate(TokenSrvX.defaultCreatedDate()));
			break;

		  case InitializedBy:
  		    attrs.put(strKey, TokenSrvX.defaultInitializedBy());
			break;

		  case InitializedDate:
  		    attrs.put(strKey, new CCDate(TokenSrvX.defaultInitializedDate()));
			break;

		  case ModifiedBy:
  		    attrs.put(strKey, TokenSrvX.defaultModifiedBy());
			break;

		  case ModifiedDate:
  		    attrs.put(strKey, new CCDate(TokenSrvX.defaultModifiedDate()));
			break;

		  case LastAccessDate:
  		    attrs.put(strKey, new CCDate(TokenSrvX.defaultLastAccessDate()));
			break;

		  case StatsClearedDate:
  		    attrs.put(strKey, new CCDate(TokenSrvX.defaultStatsClearedDate()));
			break;

		  case StartDate:
  		    attrs.put(strKey, new CCDate(TokenSrvX.defaultStartDate()));
			break;

		  case ExpiryDate:
  		    attrs.put(strKey, new CCDate(TokenSrvX.defaultExpiryDate()));
			break;

		  case PeriodStartDate:
  		    attrs.put(strKey, new CCDate(TokenSrvX.defaultPeriodStartDate()));
			break;

		  case PeriodStartOperator:
  		    // The two period-start text defaults are copied into new String objects, so the set
  		    // never shares those instances with TokenSrvX; by the identity rule in isPresent, such
  		    // a copy would count as present even if it equals a sentinel.
  		    attrs.put(strKey, new String(TokenSrvX.defaultPeriodStartOperator()));
			break;

		  case PeriodStartReason:
  		    attrs.put(strKey, new String(TokenSrvX.defaultPeriodStartReason()));
			break;

		  case LastChallengeDate:
  		    attrs.put(strKey, new CCDate(TokenSrvX.defaultLastChallengeDate()));
			break;

		  case LastAuthAttemptDate:
  		    attrs.put(strKey, new CCDate(TokenSrvX.defaultLastAuthAttemptDate()));
			break;

		  case LastSignatureDate:
  		    attrs.put(strKey, new CCDate(TokenSrvX.defaultLastSignatureDate()));
			break;

		  case LastVerificationDate:
			attrs.put(strKey, new CCDate(TokenSrvX.defaultLastVerificationDate()));
			break;

		  case ChallengesIssued:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultChallengesIssued()));
			break;

		  case AuthAttempts:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultAuthAttempts()));
			break;

		  case SignaturesIssued:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultSignaturesIssued()));
			break;

		  case Verifications:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultVerifications()));
			break;

		  case SuccessfulResponses:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultSuccessfulResponses()));
			break;

		  case BadPINs:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultBadPINs()));
			break;

		  case FailedResponses:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultFailedResponses()));
			break;

		  case ConsecutiveFailures:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultConsecutiveFailures()));
			break;

		  case TodaysChallenges:
		  	attrs.put(strKey, new Integer(TokenSrvX.defaultTodaysChallenges()));
		  	break;

		  case TodaysAuthAttempts:
		  	attrs.put(strKey, new Integer(TokenSrvX.defaultTodaysAuthAttempts()));
		  	break;

		  case TodaysSignatures:
		  	attrs.put(strKey, new Integer(TokenSrvX.defaultTodaysSignatures()));
		  	break;

		  case TodaysVerifications:
		  	attrs.put(strKey, new Integer(TokenSrvX.defaultTodaysVerifications()));
		  	break;

		  case NextPIN:
  		    attrs.put(strKey, TokenSrvX.defaultNextPIN());
			break;

		  case DisconnectedAuths:
  		    attrs.put(strKey, new Integer(TokenSrvX.defaultDisconnectedAuths()));
			break;
			
		  case VarOrgId:
  		    // VarOrgId takes the shared id field as its default, reflecting the most recent
  		    // getInstance(int) call.
  		    attrs.put(strKey, new Integer(id));
			break;
			
		  case Control:
			break;

		  default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_21), "Invalid field index: " + nIndex);
		}
	}
}
