/*
 * Converts token records between TokenDef objects and the storage forms the table layer uses: JDBC
 * result sets and prepared statements, LDAP and XML field text, plain Java objects and
 * CCAttributeSet maps. Sixty-eight index constants name the columns. The static block registers
 * each column in TOKEN_TABLE and maps its field name back to the index in TOKEN_NAMES. Each public
 * accessor checks for a TokenDef, then switches on the index into setString, setInt, setShort or
 * setBytes, which write into the token's TokenInfo or TokenSrvX. The getters read back the same
 * way and check field sizes. Control must reach a TokenDef before NextPIN.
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
 * The only per-instance state is two cached values. Every field definition, index and name lookup
 * lives in static members shared by all instances, so changes made through prepareForCreate or
 * setLongStringIsBinary are seen by every instance. Instances come only from getInstance.
 */
public class CCTokenTables
    extends CCTable implements Serializable
{
    /**
     * Token name most recently given to setTokenName, loaded through setString or read through
     * getString. It is kept per instance, so two instances working on different records hold
     * different values.
     */
    private String m_strTokenName;
    /**
     * Serial number cached the same way. It is written by setSerialNo, by setString when a
     * SerialNumber value parses as a long, and by getLong whenever the serial is read out for
     * storage.
     */
    private long m_lSerialNo;

    /**
     * Column indexes used by every switch below and as slots in TOKEN_TABLE. Each name must stay
     * paired with the same number in the static block and in TOKEN_NAMES, because both are filled
     * from these constants. The values run without gaps from 0 to 67.
     */
    public static final int CN					= 0;
    public static final int TokenName			= 1;
    public static final int OrgName				= 2;
    public static final int OwnerName			= 3;
    public static final int DisplayID			= 4;
    public static final int SerialNumber		= 5;
    public static final int Options				= 6;
    public static final int Version				= 7;
    public static final int TokenType			= 8;
    public static final int EncryptedKey		= 9;
    public static final int Challenge			= 10;
    public static final int AuxParameter		= 11;
    public static final int SourceSrvr			= 12;
    public static final int InitialPINLength	= 13;
    public static final int LicenseNo			= 14;
    public static final int LicenseType			= 15;
    public static final int BackScan			= 16;
    public static final int AuthCount			= 17;
    public static final int InitialPIN			= 18;
    public static final int CurrentPIN			= 19;
    public static final int PINChangeDate		= 20;
    public static final int PINPeriod			= 21;
    public static final int State				= 22;
    public static final int NextState			= 23;
    public static final int StateChangeDate		= 24;
    public static final int PropertiesFlags		= 25;
    public static final int ServerPropertiesFlags= 26;
    public static final int UsageFlags			= 27;
    public static final int OperationalFlags	= 28;
    public static final int CommMethod			= 29;
    public static final int WeeklySchedule		= 30;
    public static final int AnnualSchedule		= 31;
    public static final int SimplePassword		= 32;
	public static final int SimplePswdExpiryDate= 33;
    public static final int AppLicenseNos		= 34;
    public static final int TemplateName		= 35;
    public static final int CreatedBy			= 36;
    public static final int CreatedDate			= 37;
    public static final int InitializedBy		= 38;
    public static final int InitializedDate		= 39;
    public static final int ModifiedBy			= 40;
    public static final int ModifiedDate		= 41;
    public static final int LastAccessDate		= 42;
    public static final int StatsClearedDate	= 43;
    public static final int StartDate			= 44;
    public static final int ExpiryDate			= 45;
    public static final int PeriodStartDate		= 46;
    public static final int PeriodStartOperator	= 47;
    public static final int PeriodStartReason	= 48;
    public static final int LastChallengeDate	= 49;
    public static final int LastAuthAttemptDate	= 50;
    public static final int LastSignatureDate	= 51;
    public static final int LastVerificationDate = 52;
    public static final int ChallengesIssued	= 53;
    public static final int AuthAttempts		= 54;
    public static final int SignaturesIssued	= 55;
    public static final int Verifications		= 56;
    public static final int SuccessfulResponses	= 57;
    public static final int BadPINs				= 58;
    public static final int FailedResponses		= 59;
    public static final int ConsecutiveFailures	= 60;
    public static final int TodaysChallenges	= 61;
    public static final int TodaysAuthAttempts	= 62;
    public static final int TodaysSignatures	= 63;
    public static final int TodaysVerifications	= 64;
    /**
     * Control sits just before NextPIN in the numbering. When NextPIN is applied, setBytes checks
     * the record against the staged control value, so a loader that walks columns in index order
     * has already stored Control by then.
     */
    public static final int Control				= 65;
    public static final int NextPIN				= 66;
    public static final int DisconnectedAuths	= 67;

    /**
     * One past the highest index, 67 + 1 = 68. A new column needs a new constant after
     * DisconnectedAuths, and this expression moved to that constant.
     */
    private static final int TokenTableSize	= DisconnectedAuths + 1;

    /**
     * Static definition of the token table, shared by every instance and returned by
     * getTableFields. getString and getBytes look up field sizes and names in it, and
     * prepareForCreate adds indexes to it.
     */
    public static final CCTableFields TOKEN_TABLE =
        new CCTableFields("CCToken", "Defines a token", TokenTableSize);

    /**
     * Static, so a value set through setLongStringIsBinary on any instance applies to all of them.
     * It is passed to getLongString and setLongString for the AppLicenseNos column on both the
     * read and the write path, and stays false until it is set.
     */
    private static boolean m_bLongStringIsBinary;

    /**
     * Maps each field's name to its boxed index for field parsing. getHashtable hands out this
     * same table, so all callers share one instance.
     */
    public static final Hashtable TOKEN_NAMES = new Hashtable();

    /**
     * Base for every CCUniqueMsgId thrown here; each throw site pairs it with one of the
     * three-digit codes below.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "058");

    /**
     * Message codes used at the throw sites. The suffix in a constant's name does not always match
     * its code; for example, INVALID_FIELD_INDEX_6 is "005". Search by constant name when tracing
     * a reported code back to the line that threw it.
     */
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_1   = "001";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_2   = "002";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_3   = "003";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_4   = "004";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_6   = "005";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_7   = "006";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_8   = "007";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_9   = "008";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_10  = "009";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_11  = "010";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_12  = "011";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_13  = "012";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_14  = "013";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_15  = "014";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_16  = "015";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_17  = "016";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_18  = "017";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_20  = "018";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_21  = "019";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_22  = "020";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_23  = "021";
    /**
     * Used by setBytes when storing options raises CCInvalidSerialNumberException.
     */
    private static final String CCMSG_ID_INVALID_SERIAL_NUMBER   = "022";
    private static final String CCMSG_ID_NULL_POINTER   		 = "023";
    private static final String CCMSG_ID_INVALID_OBJECT_1        = "024";
    private static final String CCMSG_ID_INVALID_OBJECT_2        = "025";
    private static final String CCMSG_ID_INVALID_OBJECT_3        = "026";
    private static final String CCMSG_ID_INVALID_OBJECT_4        = "027";
	private static final String CCMSG_ID_INVALID_OBJECT_5    	 = "028";
    private static final String CCMSG_ID_INVALID_OBJECT_6        = "029";
    private static final String CCMSG_ID_INVALID_OBJECT_7        = "030";
	private static final String CCMSG_ID_INVALID_OBJECT_8        = "031";
    private static final String CCMSG_ID_INVALID_OBJECT_9        = "032";
    private static final String CCMSG_ID_INVALID_OBJECT_10       = "033";
    private static final String CCMSG_ID_INVALID_OBJECT_11       = "034";
    /**
     * Used by setSQLField when a column read or conversion fails with anything other than a
     * storage exception.
     */
    private static final String CCMSG_ID_INVALID_FIELD_1         = "035";
    /**
     * Used by setBytes when the control check on NextPIN fails. The resulting
     * CCStorageCorruptedException is one of the two exception types setSQLField can be told to
     * ignore.
     */
    private static final String CCMSG_ID_CORRUPT_RECORD          = "036";
    /**
     * The first size code is thrown by getString and the second by getBytes, when a value is
     * longer than its table field allows.
     */
    private static final String CCMSG_ID_INVALID_FIELD_SIZE_1    = "037";
    private static final String CCMSG_ID_INVALID_FIELD_SIZE_2    = "038";
    private static final String CCMSG_ID_INVALID_FIELD_CODING_1  = "039";

    /**
     * Runs once, when the class loads. Every column is registered in TOKEN_TABLE under its index
     * constant, then every field name is mapped back to the same index. Both lists must name the
     * same CCField for a given index; otherwise parsing by name and access by index would
     * disagree.
     */
    static
    {
        // CCTable fields  !! DO NOT RENUMBER !!

        TOKEN_TABLE.addField(CN,				CCField.sm_fCN);

        // TokenName and OrgName are registered through getPrimary, and OwnerName through
        // getOracleFix, rather than as the plain field objects used for the other columns.
        TOKEN_TABLE.addField(TokenName,			CCField.sm_fTokenName.getPrimary());
        TOKEN_TABLE.addField(OrgName,			CCField.sm_fOrgName.getPrimary());
        TOKEN_TABLE.addField(OwnerName,			CCField.sm_fOwnerName.getOracleFix());
        TOKEN_TABLE.addField(DisplayID,			CCField.sm_fDisplayID);
        TOKEN_TABLE.addField(SerialNumber, 		CCField.sm_fSerialNumber);
        TOKEN_TABLE.addField(Options, 			CCField.sm_fOptions);
        TOKEN_TABLE.addField(Version, 			CCField.sm_fVersion);
        TOKEN_TABLE.addField(TokenType,			CCField.sm_fTokenType);
        TOKEN_TABLE.addField(EncryptedKey,		CCField.sm_fEncryptedKey);
        TOKEN_TABLE.addField(Challenge,			CCField.sm_fChallenge);
        TOKEN_TABLE.addField(AuxParameter,		CCField.sm_fAuxParameter);
        TOKEN_TABLE.addField(SourceSrvr,		CCField.sm_fSourceSrvr);
        TOKEN_TABLE.addField(InitialPINLength,	CCField.sm_fInitialPINLength);
        TOKEN_TABLE.addField(LicenseNo,			CCField.sm_fLicenseNo);
        TOKEN_TABLE.addField(LicenseType,		CCField.sm_fLicenseType);
        TOKEN_TABLE.addField(BackScan,			CCField.sm_fBackScan);
        TOKEN_TABLE.addField(AuthCount,			CCField.sm_fAuthCount);
        TOKEN_TABLE.addField(InitialPIN,		CCField.sm_fInitialPIN);
        TOKEN_TABLE.addField(CurrentPIN,		CCField.sm_fCurrentPIN);
        TOKEN_TABLE.addField(PINChangeDate,		CCField.sm_fPINChangeDate);
        TOKEN_TABLE.addField(PINPeriod,			CCField.sm_fPINPeriod);
        TOKEN_TABLE.addField(State,				CCField.sm_fState);
        TOKEN_TABLE.addField(NextState,			CCField.sm_fNextState);
        TOKEN_TABLE.addField(StateChangeDate,	CCField.sm_fStateChangeDate);
        TOKEN_TABLE.addField(PropertiesFlags,	CCField.sm_fPropertiesFlags);
        TOKEN_TABLE.addField(ServerPropertiesFlags,CCField.sm_fServerPropertiesFlags);
        TOKEN_TABLE.addField(UsageFlags,		CCField.sm_fUsageFlags);
        TOKEN_TABLE.addField(OperationalFlags,	CCField.sm_fOperationalFlags);
        TOKEN_TABLE.addField(CommMethod,		CCField.sm_fCommMethod);
		TOKEN_TABLE.addField(WeeklySchedule,	CCField.sm_fWeeklySchedule);
		TOKEN_TABLE.addField(AnnualSchedule,	CCField.sm_fAnnualSchedule);
        TOKEN_TABLE.addField(SimplePassword,	CCField.sm_fSimplePassword);
		TOKEN_TABLE.addField(SimplePswdExpiryDate,CCField.sm_fSimplePswdExpiryDate);
        TOKEN_TABLE.addField(AppLicenseNos,		CCField.sm_fAppLicenseNos);
        TOKEN_TABLE.addField(TemplateName,		CCField.sm_fTemplateName);
        TOKEN_TABLE.addField(CreatedBy,			CCField.sm_fCreatedBy);
        TOKEN_TABLE.addField(CreatedDate,		CCField.sm_fCreatedDate);
        TOKEN_TABLE.addField(InitializedBy,		CCField.sm_fInitializedBy);
        TOKEN_TABLE.addField(InitializedDate,	CCField.sm_fInitializedDate);
        TOKEN_TABLE.addField(ModifiedBy,		CCField.sm_fModifiedBy);
        TOKEN_TABLE.addField(ModifiedDate,		CCField.sm_fModifiedDate);
		TOKEN_TABLE.addField(LastAccessDate,	CCField.sm_fLastAccessDate);
        TOKEN_TABLE.addField(StatsClearedDate,	CCField.sm_fStatsClearedDate);
        TOKEN_TABLE.addField(StartDate,			CCField.sm_fStartDate);
		TOKEN_TABLE.addField(ExpiryDate,		CCField.sm_fExpiryDate);
        TOKEN_TABLE.addField(PeriodStartDate,	CCField.sm_fPeriodStartDate);
        TOKEN_TABLE.addField(PeriodStartOperator,CCField.sm_fPeriodStartOperator);
        TOKEN_TABLE.addField(PeriodStartReason,	CCField.sm_fPeriodStartReason);
        TOKEN_TABLE.addField(LastChallengeDate,	CCField.sm_fLastChallengeDate);
        TOKEN_TABLE.addField(LastAuthAttemptDate, CCField.sm_fLastAuthAttemptDate);
        TOKEN_TABLE.addField(LastSignatureDate,	CCField.sm_fLastSignatureDate);
        TOKEN_TABLE.addField(LastVerificationDate, CCField.sm_fLastVerificationDate);
        TOKEN_TABLE.addField(ChallengesIssued,	CCField.sm_fChallengesIssued);
        TOKEN_TABLE.addField(AuthAttempts,		CCField.sm_fAuthAttempts);
        TOKEN_TABLE.addField(SignaturesIssued,	CCField.sm_fSignaturesIssued);
        TOKEN_TABLE.addField(Verifications,		CCField.sm_fVerifications);
        TOKEN_TABLE.addField(SuccessfulResponses, CCField.sm_fSuccessfulResponses);
        TOKEN_TABLE.addField(BadPINs,			CCField.sm_fBadPINs);
        TOKEN_TABLE.addField(FailedResponses,	CCField.sm_fFailedResponses);
        TOKEN_TABLE.addField(ConsecutiveFailures,CCField.sm_fConsecutiveFailures);
        TOKEN_TABLE.addField(TodaysChallenges,	CCField.sm_fTodaysChallenges);
        TOKEN_TABLE.addField(TodaysAuthAttempts,CCField.sm_fTodaysAuthAttempts);
        TOKEN_TABLE.addField(TodaysSignatures,	CCField.sm_fTodaysSignatures);
        TOKEN_TABLE.addField(TodaysVerifications,CCField.sm_fTodaysVerifications);

        // Control, NextPIN and DisconnectedAuths come last. Their indexes, 65 to 67, put Control
        // ahead of NextPIN, which the control check in setBytes depends on.
        TOKEN_TABLE.addField(Control,			CCField.sm_fControl);
        TOKEN_TABLE.addField(NextPIN,			CCField.sm_fNextPIN);
        TOKEN_TABLE.addField(DisconnectedAuths, CCField.sm_fDisconnectedAuths);

        // end of CCTable fields; add other table fields here

        //	field name to field index map for field parsing
        TOKEN_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        // Names are taken from the plain CCField objects even where TOKEN_TABLE holds a getPrimary
        // or getOracleFix variant, so these keys come from sm_fTokenName and its siblings
        // directly.
        TOKEN_NAMES.put(CCField.sm_fTokenName.getName(), new Integer(TokenName));
        TOKEN_NAMES.put(CCField.sm_fOrgName.getName(), new Integer(OrgName));
        TOKEN_NAMES.put(CCField.sm_fOwnerName.getName(), new Integer(OwnerName));
        TOKEN_NAMES.put(CCField.sm_fDisplayID.getName(), new Integer(DisplayID));
        TOKEN_NAMES.put(CCField.sm_fSerialNumber.getName(), new Integer(SerialNumber));
        TOKEN_NAMES.put(CCField.sm_fOptions.getName(), new Integer(Options));
        TOKEN_NAMES.put(CCField.sm_fVersion.getName(), new Integer(Version));
        TOKEN_NAMES.put(CCField.sm_fTokenType.getName(), new Integer(TokenType));
        TOKEN_NAMES.put(CCField.sm_fEncryptedKey.getName(), new Integer(EncryptedKey));
        TOKEN_NAMES.put(CCField.sm_fChallenge.getName(),new Integer(Challenge));
        TOKEN_NAMES.put(CCField.sm_fAuxParameter.getName(), new Integer(AuxParameter));
        TOKEN_NAMES.put(CCField.sm_fSourceSrvr.getName(), new Integer(SourceSrvr));
        TOKEN_NAMES.put(CCField.sm_fInitialPINLength.getName(), new Integer(InitialPINLength));
        TOKEN_NAMES.put(CCField.sm_fLicenseNo.getName(), new Integer(LicenseNo));
        TOKEN_NAMES.put(CCField.sm_fLicenseType.getName(), new Integer(LicenseType));
        TOKEN_NAMES.put(CCField.sm_fBackScan.getName(), new Integer(BackScan));
        TOKEN_NAMES.put(CCField.sm_fAuthCount.getName(), new Integer(AuthCount));
        TOKEN_NAMES.put(CCField.sm_fInitialPIN.getName(), new Integer(InitialPIN));
        TOKEN_NAMES.put(CCField.sm_fCurrentPIN.getName(), new Integer(CurrentPIN));
        TOKEN_NAMES.put(CCField.sm_fPINChangeDate.getName(), new Integer(PINChangeDate));
        TOKEN_NAMES.put(CCField.sm_fPINPeriod.getName(), new Integer(PINPeriod));
        TOKEN_NAMES.put(CCField.sm_fState.getName(), new Integer(State));
        TOKEN_NAMES.put(CCField.sm_fNextState.getName(), new Integer(NextState));
        TOKEN_NAMES.put(CCField.sm_fStateChangeDate.getName(), new Integer(StateChangeDate));
        TOKEN_NAMES.put(CCField.sm_fPropertiesFlags.getName(), new Integer(PropertiesFlags));
        TOKEN_NAMES.put(CCField.sm_fServerPropertiesFlags.getName(), new Integer(ServerPropertiesFlags));
        TOKEN_NAMES.put(CCField.sm_fUsageFlags.getName(), new Integer(UsageFlags));
        TOKEN_NAMES.put(CCField.sm_fOperationalFlags.getName(),new Integer(OperationalFlags));
        TOKEN_NAMES.put(CCField.sm_fCommMethod.getName(), new Integer(CommMethod));
		TOKEN_NAMES.put(CCField.sm_fWeeklySchedule.getName(), new Integer(WeeklySchedule));
		TOKEN_NAMES.put(CCField.sm_fAnnualSchedule.getName(), new Integer(AnnualSchedule));
        TOKEN_NAMES.put(CCField.sm_fSimplePassword.getName(), new Integer(SimplePassword));
		TOKEN_NAMES.put(CCField.sm_fSimplePswdExpiryDate.getName(), new Integer(SimplePswdExpiryDate));
        TOKEN_NAMES.put(CCField.sm_fAppLicenseNos.getName(), new Integer(AppLicenseNos));
        TOKEN_NAMES.put(CCField.sm_fTemplateName.getName(), new Integer(TemplateName));
        TOKEN_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
        TOKEN_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
        TOKEN_NAMES.put(CCField.sm_fInitializedBy.getName(), new Integer(InitializedBy));
        TOKEN_NAMES.put(CCField.sm_fInitializedDate.getName(),new Integer(InitializedDate));
        TOKEN_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
        TOKEN_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
        TOKEN_NAMES.put(CCField.sm_fLastAccessDate.getName(), new Integer(LastAccessDate));
        TOKEN_NAMES.put(CCField.sm_fStatsClearedDate.getName(), new Integer(StatsClearedDate));
        TOKEN_NAMES.put(CCField.sm_fStartDate.getName(), new Integer(StartDate));
		TOKEN_NAMES.put(CCField.sm_fExpiryDate.getName(), new Integer(ExpiryDate));
        TOKEN_NAMES.put(CCField.sm_fPeriodStartDate.getName(), new Integer(PeriodStartDate));
        TOKEN_NAMES.put(CCField.sm_fPeriodStartOperator.getName(),new Integer(PeriodStartOperator));
        TOKEN_NAMES.put(CCField.sm_fPeriodStartReason.getName(), new Integer(PeriodStartReason));
        TOKEN_NAMES.put(CCField.sm_fLastChallengeDate.getName(), new Integer(LastChallengeDate));
        TOKEN_NAMES.put(CCField.sm_fLastAuthAttemptDate.getName(), new Integer(LastAuthAttemptDate));
        TOKEN_NAMES.put(CCField.sm_fLastSignatureDate.getName(), new Integer(LastSignatureDate));
        TOKEN_NAMES.put(CCField.sm_fLastVerificationDate.getName(),new Integer(LastVerificationDate));
        TOKEN_NAMES.put(CCField.sm_fChallengesIssued.getName(), new Integer(ChallengesIssued));
        TOKEN_NAMES.put(CCField.sm_fAuthAttempts.getName(), new Integer(AuthAttempts));
        TOKEN_NAMES.put(CCField.sm_fSignaturesIssued.getName(), new Integer(SignaturesIssued));
        TOKEN_NAMES.put(CCField.sm_fVerifications.getName(), new Integer(Verifications));
        TOKEN_NAMES.put(CCField.sm_fSuccessfulResponses.getName(),new Integer(SuccessfulResponses));
        TOKEN_NAMES.put(CCField.sm_fBadPINs.getName(), new Integer(BadPINs));
        TOKEN_NAMES.put(CCField.sm_fFailedResponses.getName(), new Integer(FailedResponses));
        TOKEN_NAMES.put(CCField.sm_fConsecutiveFailures.getName(), new Integer(ConsecutiveFailures));
        TOKEN_NAMES.put(CCField.sm_fTodaysChallenges.getName(), new Integer(TodaysChallenges));
        TOKEN_NAMES.put(CCField.sm_fTodaysAuthAttempts.getName(), new Integer(TodaysAuthAttempts));
        TOKEN_NAMES.put(CCField.sm_fTodaysSignatures.getName(), new Integer(TodaysSignatures));
        TOKEN_NAMES.put(CCField.sm_fTodaysVerifications.getName(), new Integer(TodaysVerifications));
        TOKEN_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
        TOKEN_NAMES.put(CCField.sm_fNextPIN.getName(), new Integer(NextPIN));
        TOKEN_NAMES.put(CCField.sm_fDisconnectedAuths.getName(), new Integer(DisconnectedAuths));
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private CCTokenTables()
    {
        super();
    }

    /**
     * Builds a fresh instance on every call. The cached name and serial start unset, while the
     * table, the name map and the long-string flag are static and shared.
     */
    public static final CCTokenTables getInstance()
    {
        return new CCTokenTables();
    }

    /**
     * Overwrites the cached token name. setString and getString overwrite it again whenever the
     * TokenName column passes through.
     */
    public void setTokenName(String strTokenName)
    {
        m_strTokenName = strTokenName;
    }

    /**
     * Overwrites the cached serial number. setString and getLong replace it on the next
     * SerialNumber conversion.
     */
    public void setSerialNo(long lSerialNo)
    {
        m_lSerialNo = lSerialNo;
    }

    /**
     * Returns the shared static definition, so size checks and field names come from the same
     * object for every instance.
     */
    public CCTableFields getTableFields()
    {
        return TOKEN_TABLE;
    }

    /**
     * Writes the static flag, so it changes AppLicenseNos handling for every instance, including
     * ones already in use.
     */
    public void setLongStringIsBinary(boolean bIsBinary)
    {
        m_bLongStringIsBinary = bIsBinary;
    }

    /**
     * Adds the token table's seven indexes to the shared TOKEN_TABLE. Each CCIndex is built, given
     * its columns in order, and then added, so the table holds them in the order written here.
     */
    public void prepareForCreate()
    {
        // create token table indexes
        CCIndex index;

        index = new CCIndex("CCTTokenIndex");
        index.addField(CCField.sm_fTokenName);
        TOKEN_TABLE.addIndex(index);

        index = new CCIndex("CCTOrgIndex");
        index.addField(CCField.sm_fOrgName);
        TOKEN_TABLE.addIndex(index);

        // The serial-number index is the only one built with the extra true argument.
        index = new CCIndex("CCTSerialIndex", true);
        index.addField(CCField.sm_fSerialNumber);
        TOKEN_TABLE.addIndex(index);

        // Owner then organisation. The authentication index below starts with these same two
        // columns and appends State.
        index = new CCIndex("CCTOwnerIndex");
        index.addField(CCField.sm_fOwnerName);
        index.addField(CCField.sm_fOrgName);
        TOKEN_TABLE.addIndex(index);

        index = new CCIndex("CCTAuthenticationIndex");
        index.addField(CCField.sm_fOwnerName);
        index.addField(CCField.sm_fOrgName);
        index.addField(CCField.sm_fState);
        TOKEN_TABLE.addIndex(index);

        index = new CCIndex("CCTTypeIndex");
        index.addField(CCField.sm_fTokenType);
        TOKEN_TABLE.addIndex(index);

		index = new CCIndex("CCTExpirationDateIndex");
		index.addField(CCField.sm_fExpiryDate);
		TOKEN_TABLE.addIndex(index);
    }

    /**
     * Returns the shared static map itself, not a copy, so a caller that puts or removes entries
     * changes name parsing for every instance.
     */
    public Hashtable getHashtable()
    {
        return TOKEN_NAMES;
    }

    /**
     * Convenience form that never ignores corruption: any CCStorageCorruptedException or
     * CCStorageSQLException reaches the caller.
     */
    public boolean setSQLField(int nFieldIndex, int nColIndex,
        ResultSet rs, Object oObject)
        throws SQLException, CCStorageException
    {
        return setSQLField(nFieldIndex, nColIndex, rs, oObject, false);
    }

    /**
     * Reads column nColIndex of the current row of rs and stores it in oObject as field
     * nFieldIndex. The index picks the reader (string, short, integer or long string) and the
     * typed setter; binary fields go through a string-to-byte step in between. It returns true
     * whenever it does not throw, including when a corrupted-record or SQL error is ignored.
     */
    public boolean setSQLField(int nFieldIndex, int nColIndex,
        ResultSet rs, Object oObject, boolean bIgnoreCorruption)
        throws SQLException, CCStorageException
    {

        // Check object argument

        if (!(oObject instanceof TokenDef))
        {
            // Anything other than a TokenDef, null included, is rejected with code "024" before
            // any column is read.
            String strMsg =
                "Invalid object passed to CCTokenTables.setSQLField.";

            CCStorageException tbfe =
                new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
                    strMsg);

            throw tbfe;
        }
        TokenDef td = (TokenDef) oObject;

        // Parse field and set value. Unknown field code throws exception

        try
        {
            // The try covers both the column read and the setter, so a failure from either ends up
            // in one of the two catch blocks below.
            switch(nFieldIndex)
            {
                case CCTokenTables.CN :
                case CCTokenTables.TokenName :
                case CCTokenTables.OrgName :
                case CCTokenTables.OwnerName :
                case CCTokenTables.DisplayID :
                case CCTokenTables.SerialNumber :
                case CCTokenTables.PINChangeDate :
                case CCTokenTables.StateChangeDate :
                case CCTokenTables.SimplePswdExpiryDate :
                case CCTokenTables.TemplateName :
                case CCTokenTables.CreatedBy :
                case CCTokenTables.CreatedDate :
                case CCTokenTables.InitializedBy :
                case CCTokenTables.InitializedDate :
                case CCTokenTables.ModifiedBy :
                case CCTokenTables.ModifiedDate :
                case CCTokenTables.LastAccessDate :
                case CCTokenTables.StatsClearedDate :
                case CCTokenTables.StartDate :
				case CCTokenTables.ExpiryDate :
                case CCTokenTables.PeriodStartDate :
                case CCTokenTables.PeriodStartOperator :
                case CCTokenTables.PeriodStartReason :
                case CCTokenTables.LastChallengeDate :
                case CCTokenTables.LastAuthAttemptDate :
                case CCTokenTables.LastSignatureDate :
                case CCTokenTables.LastVerificationDate :
                case CCTokenTables.Control :
                    // Text and date columns pass through oracleInFix for their index before
                    // setString stores them; setString then turns dates into CCDate objects.
                    // SerialNumber is in this group, so its text is parsed to a long inside
                    // setString.
                    setString(nFieldIndex,
                        oracleInFix(nFieldIndex,
                            sqlStringResultSet(rs, nColIndex)), td);
                    break;
                case CCTokenTables.Options :
                case CCTokenTables.EncryptedKey :
                case CCTokenTables.Challenge :
                case CCTokenTables.AuxParameter :
                case CCTokenTables.SourceSrvr :
                case CCTokenTables.InitialPIN :
                case CCTokenTables.CurrentPIN :
                case CCTokenTables.SimplePassword :
                case CCTokenTables.NextPIN :
                    // Binary columns are stored as text. The text is adjusted by oracleInFix and
                    // converted by StorageBase.stringToByte before setBytes. getSQLField runs the
                    // reverse chain: byteToString, then oracleOutFix.
                    setBytes(nFieldIndex,
                    	StorageBase.stringToByte(
                            oracleInFix(nFieldIndex,
                                sqlStringResultSet(rs, nColIndex))), td);
                    break;
                case CCTokenTables.Version :
                case CCTokenTables.TokenType :
                case CCTokenTables.BackScan :
                case CCTokenTables.AuthCount :
                case CCTokenTables.PINPeriod :
                case CCTokenTables.State :
                case CCTokenTables.NextState :
                case CCTokenTables.WeeklySchedule :
                case CCTokenTables.AnnualSchedule :
                    // Short-valued columns are read with sqlShortResultSet and stored by setShort.
                    setShort(nFieldIndex, sqlShortResultSet(rs, nColIndex), td);
                    break;
                case CCTokenTables.InitialPINLength :
                case CCTokenTables.LicenseNo :
                case CCTokenTables.LicenseType :
                case CCTokenTables.PropertiesFlags :
                case CCTokenTables.ServerPropertiesFlags :
                case CCTokenTables.UsageFlags :
                case CCTokenTables.OperationalFlags :
                case CCTokenTables.CommMethod :
                case CCTokenTables.ChallengesIssued :
                case CCTokenTables.AuthAttempts :
                case CCTokenTables.SignaturesIssued :
                case CCTokenTables.Verifications :
                case CCTokenTables.SuccessfulResponses :
                case CCTokenTables.BadPINs :
                case CCTokenTables.FailedResponses :
                case CCTokenTables.ConsecutiveFailures :
                case CCTokenTables.TodaysChallenges :
                case CCTokenTables.TodaysAuthAttempts :
                case CCTokenTables.TodaysSignatures :
                case CCTokenTables.TodaysVerifications :
				case CCTokenTables.DisconnectedAuths :
                    // Int-valued counters and flags are read with sqlIntegerResultSet and stored
                    // by setInt.
                    setInt(nFieldIndex, sqlIntegerResultSet(rs, nColIndex), td);
                    break;
                case CCTokenTables.AppLicenseNos :
                    // AppLicenseNos is the one long-string column. The static
                    // m_bLongStringIsBinary flag is passed to getLongString for the read, and
                    // setString then parses the text with setLicenseNos.
                    setString(nFieldIndex, getLongString(rs, nColIndex,
                        m_bLongStringIsBinary), td);
                    break;
                // An index with no case, such as 68 or a negative number, raises code "001".
                // Because that is a CCStorageException, it goes to the first catch and is rethrown
                // unchanged, whatever bIgnoreCorruption says.
                default :
                    String strMsg = "Invalid field index: " + nFieldIndex;
                    CCStorageException tbfe =
                        new CCStorageException(
                            new CCUniqueMsgId(sm_umiBase,
                            CCMSG_ID_INVALID_FIELD_INDEX_1),
                            strMsg);
                    throw tbfe;
            }
        }
        catch (CCStorageException cse)
        {
            // With bIgnoreCorruption set, a failed control check on NextPIN is swallowed and
            // reported as success. setNextPIN has already run by then, so the TokenDef keeps the
            // NextPIN value that failed the check.
            if (bIgnoreCorruption
                && (cse instanceof CCStorageCorruptedException))
            {
                return true;
            }
			// The same flag also swallows CCStorageSQLException, and the caller sees true for that
			// field as well.
			if (bIgnoreCorruption
				&& (cse instanceof CCStorageSQLException))
			{
				return true;
			}
            // Any other storage error, including an unknown index, is rethrown as it is.
            throw cse;
        }
        catch (Throwable e)
        {
            // Other failures are wrapped into code "035", for example a NumberFormatException from
            // a non-numeric serial on a normal TokenDef. This includes an SQLException from the
            // column read inside the try. The ignore flag has no effect on this path.
            String strValue = null;
            try
            {
                // The raw column text is fetched again only to put it in the message; a second
                // failure here is ignored.
                strValue = rs.getString(nColIndex);
            }
            catch (Throwable e1)
            {
            }
            if (strValue == null)
            {
                // Marker text used when the raw value could not be read, or was SQL NULL, which
                // makes ResultSet.getString return null.
                strValue = "<not available>";
            }
            // The original throwable is kept as the cause. For example, serial field 5 holding abc
            // on a normal TokenDef gives: Corrupted field 5, value 'abc' in Token record.
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
                "Corrupted field " + nFieldIndex + ", value '" + strValue
                    + "' in Token record.", e);
        }

        return true;
    }

    /**
     * Stores one LDAP value, given as a string, into oObject. Text and date fields go to setString
     * unchanged, binary fields go through StorageBase.stringToByte, and numeric fields are parsed
     * with new Short or new Integer. Unlike setSQLField, nothing is caught here, so parse failures
     * leave as unchecked exceptions.
     */
    public void setLDAPField(int nFieldIndex,
        String s, Object oObject)
        throws CCStorageException
    {

        // Check object argument

        if (!(oObject instanceof TokenDef))
        {
            String strMsg =
                "Invalid object passed to CCTokenTables.setLDAPField.";

            // Non-TokenDef targets, null included, fail with code "033".
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10),
                strMsg);
        }
        TokenDef td = (TokenDef) oObject;

        // Parse field and set value. Unknown field code throws exception

        switch(nFieldIndex)
        {
            case CCTokenTables.CN :
            case CCTokenTables.TokenName :
            case CCTokenTables.OrgName :
            case CCTokenTables.OwnerName :
            case CCTokenTables.DisplayID :
            case CCTokenTables.SerialNumber :
            case CCTokenTables.PINChangeDate :
            case CCTokenTables.StateChangeDate :
            case CCTokenTables.SimplePswdExpiryDate :
            case CCTokenTables.AppLicenseNos :
            case CCTokenTables.TemplateName :
            case CCTokenTables.CreatedBy :
            case CCTokenTables.CreatedDate :
            case CCTokenTables.InitializedBy :
            case CCTokenTables.InitializedDate :
            case CCTokenTables.ModifiedBy :
            case CCTokenTables.ModifiedDate :
            case CCTokenTables.LastAccessDate :
            case CCTokenTables.StatsClearedDate :
            case CCTokenTables.StartDate :
			case CCTokenTables.ExpiryDate :
            case CCTokenTables.PeriodStartDate :
            case CCTokenTables.PeriodStartOperator :
            case CCTokenTables.PeriodStartReason :
            case CCTokenTables.LastChallengeDate :
            case CCTokenTables.LastAuthAttemptDate :
            case CCTokenTables.LastSignatureDate :
            case CCTokenTables.LastVerificationDate :
            case CCTokenTables.Control :
                // AppLicenseNos is handled here as ordinary text and is parsed by setLicenseNos
                // inside setString.
                setString(nFieldIndex, s, td);
                break;
            case CCTokenTables.Options :
            case CCTokenTables.EncryptedKey :
            case CCTokenTables.Challenge :
            case CCTokenTables.AuxParameter :
            case CCTokenTables.SourceSrvr :
            case CCTokenTables.InitialPIN :
            case CCTokenTables.CurrentPIN :
            case CCTokenTables.SimplePassword :
            case CCTokenTables.NextPIN :
                // Same converter as the SQL path, but without the oracleInFix step.
                setBytes(nFieldIndex,
					StorageBase.stringToByte(s), td);
                break;
            case CCTokenTables.Version :
            case CCTokenTables.TokenType :
            case CCTokenTables.BackScan :
            case CCTokenTables.AuthCount :
            case CCTokenTables.PINPeriod :
            case CCTokenTables.State :
            case CCTokenTables.NextState :
            case CCTokenTables.WeeklySchedule :
            case CCTokenTables.AnnualSchedule :
                // new Short accepts only a decimal string from -32768 to 32767. Input such as
                // "40000" or "7a" throws NumberFormatException, which is not converted to a
                // storage exception.
                setShort(nFieldIndex, new Short(s), td);
                break;
            case CCTokenTables.InitialPINLength :
            case CCTokenTables.LicenseNo :
            case CCTokenTables.LicenseType :
            case CCTokenTables.PropertiesFlags :
            case CCTokenTables.ServerPropertiesFlags :
            case CCTokenTables.UsageFlags :
            case CCTokenTables.OperationalFlags :
            case CCTokenTables.CommMethod :
            case CCTokenTables.ChallengesIssued :
            case CCTokenTables.AuthAttempts :
            case CCTokenTables.SignaturesIssued :
            case CCTokenTables.Verifications :
            case CCTokenTables.SuccessfulResponses :
            case CCTokenTables.BadPINs :
            case CCTokenTables.FailedResponses :
            case CCTokenTables.ConsecutiveFailures :
            case CCTokenTables.TodaysChallenges :
            case CCTokenTables.TodaysAuthAttempts :
            case CCTokenTables.TodaysSignatures :
            case CCTokenTables.TodaysVerifications :
			case CCTokenTables.DisconnectedAuths :
                // Same for int fields: "2147483648" is one past Integer.MAX_VALUE and fails to
                // parse.
                setInt(nFieldIndex, new Integer(s), td);
                break;
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_22),
                        strMsg);
                throw tbfe;
        }
    }

    /**
     * XML counterpart of setLDAPField. Text and dates are first decoded with
     * StorageBase.xmlDataToString, while binary and numeric fields are converted exactly as on the
     * LDAP path.
     */
    public void setXMLField(int nFieldIndex,
        String s, Object oObject)
        throws CCStorageException
    {

        // Check object argument

        if (!(oObject instanceof TokenDef))
        {
            String strMsg =
                "Invalid object passed to CCTokenTables.setXMLField.";

            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
                strMsg);
        }
        TokenDef td = (TokenDef) oObject;

        // Parse field and set value. Unknown field code throws exception

        switch(nFieldIndex)
        {
            case CCTokenTables.CN :
            case CCTokenTables.TokenName :
            case CCTokenTables.OrgName :
            case CCTokenTables.OwnerName :
            case CCTokenTables.DisplayID :
            case CCTokenTables.SerialNumber :
            case CCTokenTables.PINChangeDate :
            case CCTokenTables.StateChangeDate :
            case CCTokenTables.SimplePswdExpiryDate :
            case CCTokenTables.AppLicenseNos :
            case CCTokenTables.TemplateName :
            case CCTokenTables.CreatedBy :
            case CCTokenTables.CreatedDate :
            case CCTokenTables.InitializedBy :
            case CCTokenTables.InitializedDate :
            case CCTokenTables.ModifiedBy :
            case CCTokenTables.ModifiedDate :
            case CCTokenTables.LastAccessDate :
            case CCTokenTables.StatsClearedDate :
            case CCTokenTables.StartDate :
			case CCTokenTables.ExpiryDate :
            case CCTokenTables.PeriodStartDate :
            case CCTokenTables.PeriodStartOperator :
            case CCTokenTables.PeriodStartReason :
            case CCTokenTables.LastChallengeDate :
            case CCTokenTables.LastAuthAttemptDate :
            case CCTokenTables.LastSignatureDate :
            case CCTokenTables.LastVerificationDate :
                // Control is absent from this group and is handled separately below.
                setString(nFieldIndex,
                    StorageBase.xmlDataToString(s), td);
                break;
            case CCTokenTables.Options :
            case CCTokenTables.EncryptedKey :
            case CCTokenTables.Challenge :
            case CCTokenTables.AuxParameter :
            case CCTokenTables.SourceSrvr :
            case CCTokenTables.InitialPIN :
            case CCTokenTables.CurrentPIN :
            case CCTokenTables.SimplePassword :
            case CCTokenTables.NextPIN :
                setBytes(nFieldIndex,
					StorageBase.stringToByte(s), td);
                break;
            case CCTokenTables.Version :
            case CCTokenTables.TokenType :
            case CCTokenTables.BackScan :
            case CCTokenTables.AuthCount :
            case CCTokenTables.PINPeriod :
            case CCTokenTables.State :
            case CCTokenTables.NextState :
            case CCTokenTables.WeeklySchedule :
            case CCTokenTables.AnnualSchedule :
                // Numbers are parsed as in setLDAPField, so a malformed or out-of-range value
                // raises NumberFormatException.
                setShort(nFieldIndex, new Short(s), td);
                break;
            case CCTokenTables.InitialPINLength :
            case CCTokenTables.LicenseNo :
            case CCTokenTables.LicenseType :
            case CCTokenTables.PropertiesFlags :
            case CCTokenTables.ServerPropertiesFlags :
            case CCTokenTables.UsageFlags :
            case CCTokenTables.OperationalFlags :
            case CCTokenTables.CommMethod :
            case CCTokenTables.ChallengesIssued :
            case CCTokenTables.AuthAttempts :
            case CCTokenTables.SignaturesIssued :
            case CCTokenTables.Verifications :
            case CCTokenTables.SuccessfulResponses :
            case CCTokenTables.BadPINs :
            case CCTokenTables.FailedResponses :
            case CCTokenTables.ConsecutiveFailures :
            case CCTokenTables.TodaysChallenges :
            case CCTokenTables.TodaysAuthAttempts :
            case CCTokenTables.TodaysSignatures :
            case CCTokenTables.TodaysVerifications :
            case CCTokenTables.DisconnectedAuths :
                setInt(nFieldIndex, new Integer(s), td);
                break;
            case CCTokenTables.Control :
                // Control goes straight into the TokenDef's temporary control slot, which setBytes
                // checks when NextPIN is loaded.
                td.setTmpControlField(s);
                break;
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_2),
                        strMsg);
                throw tbfe;
        }
    }

    /**
     * Stores a value already held as a Java object. Each index expects a particular type: String
     * for names, byte arrays (or String, or a CCChallenge for the challenge) for binary fields,
     * and values that getLongString, getOptionsBytes, getShortValue, getIntValue or getDate accept
     * for the rest. Control is ignored.
     */
    public void setObjects(int nFieldIndex,
        Object oValue, Object oObject)
        throws CCStorageException
    {

        // Check object argument

        if (!(oObject instanceof TokenDef))
        {
            String strMsg =
                "Invalid object passed to CCTokenTables.setSQLField.";

            // Non-TokenDef targets, null included, fail with code "026".
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
                strMsg);
        }
        TokenDef td = (TokenDef) oObject;

        // Parse field and set value. Unknown field code throws exception

        switch(nFieldIndex)
        {
            case CCTokenTables.CN :
            case CCTokenTables.TokenName :
            case CCTokenTables.OrgName :
            case CCTokenTables.OwnerName :
            case CCTokenTables.DisplayID :
            case CCTokenTables.TemplateName :
            case CCTokenTables.CreatedBy :
            case CCTokenTables.InitializedBy :
            case CCTokenTables.ModifiedBy :
            case CCTokenTables.PeriodStartOperator :
            case CCTokenTables.PeriodStartReason :
                // A plain cast, so a value of another type raises ClassCastException, which
                // nothing here catches.
                setString(nFieldIndex, (String) oValue, td);
                break;
            case CCTokenTables.SerialNumber :
                // The serial is turned into text with getLongString so that setString can parse
                // it, as it does for the other storage forms.
                setString(nFieldIndex, getLongString(oValue), td);
                break;
            case CCTokenTables.Options :
                // getOptionsBytes converts the value into the byte form that setBytes hands to
                // TokenInfo.setOptions.
                setBytes(nFieldIndex, getOptionsBytes(oValue), td);
                break;
            case CCTokenTables.EncryptedKey :
            case CCTokenTables.AuxParameter :
            case CCTokenTables.SourceSrvr :
                setBytes(nFieldIndex, (byte[]) oValue, td);
                break;
            case CCTokenTables.Challenge :
                // Three value types are accepted. Any other type, or null, matches no branch, and
                // the challenge is left unchanged without an error.
                if (oValue instanceof byte[])
                {
                    setBytes(nFieldIndex, (byte[]) oValue, td);
                }
                else if (oValue instanceof CCChallenge)
                {
                    // A CCChallenge is stored through the raw bytes returned by toRaw.
                    setBytes(nFieldIndex,
                        ((CCChallenge) oValue).toRaw(), td);
                }
                else if (oValue instanceof String)
                {
                    // String.getBytes uses the platform default charset, so the same string can
                    // give different bytes on hosts with different defaults.
                    setBytes(nFieldIndex,
                        ((String) oValue).getBytes(), td);
                }
                break;
            case CCTokenTables.Version :
            case CCTokenTables.TokenType :
            case CCTokenTables.BackScan :
            case CCTokenTables.AuthCount :
            case CCTokenTables.PINPeriod :
            case CCTokenTables.State :
            case CCTokenTables.NextState :
            case CCTokenTables.WeeklySchedule :
            case CCTokenTables.AnnualSchedule :
                // getShortValue converts the object, and setShort stores the result.
                setShort(nFieldIndex, getShortValue(oValue), td);
                break;
            case CCTokenTables.InitialPINLength :
            case CCTokenTables.LicenseNo :
            case CCTokenTables.LicenseType :
            case CCTokenTables.PropertiesFlags :
            case CCTokenTables.ServerPropertiesFlags :
            case CCTokenTables.UsageFlags :
            case CCTokenTables.OperationalFlags :
            case CCTokenTables.CommMethod :
            case CCTokenTables.ChallengesIssued :
            case CCTokenTables.AuthAttempts :
            case CCTokenTables.SignaturesIssued :
            case CCTokenTables.Verifications :
            case CCTokenTables.SuccessfulResponses :
            case CCTokenTables.BadPINs :
            case CCTokenTables.FailedResponses :
            case CCTokenTables.ConsecutiveFailures :
            case CCTokenTables.TodaysChallenges :
            case CCTokenTables.TodaysAuthAttempts :
            case CCTokenTables.TodaysSignatures :
            case CCTokenTables.TodaysVerifications :
			case CCTokenTables.DisconnectedAuths :
                // getIntValue converts the object, and setInt stores the result.
                setInt(nFieldIndex, getIntValue(oValue), td);
                break;
            case CCTokenTables.InitialPIN :
            case CCTokenTables.CurrentPIN :
            case CCTokenTables.SimplePassword :
            case CCTokenTables.NextPIN :
                // PIN and password fields take a byte array or a String. Any other type, including
                // null, is skipped without an error.
                if (oValue instanceof byte[])
                {
                    setBytes(nFieldIndex, (byte[]) oValue, td);
                }
                else if (oValue instanceof String)
                {
                    setBytes(nFieldIndex,
                        ((String) oValue).getBytes(), td);
                }
                break;
            case CCTokenTables.PINChangeDate :
            case CCTokenTables.StateChangeDate :
            case CCTokenTables.SimplePswdExpiryDate :
            case CCTokenTables.AppLicenseNos :
            case CCTokenTables.CreatedDate :
            case CCTokenTables.InitializedDate :
            case CCTokenTables.ModifiedDate :
            case CCTokenTables.LastAccessDate :
            case CCTokenTables.StatsClearedDate :
            case CCTokenTables.StartDate :
			case CCTokenTables.ExpiryDate :
            case CCTokenTables.PeriodStartDate :
            case CCTokenTables.LastChallengeDate :
            case CCTokenTables.LastAuthAttemptDate :
            case CCTokenTables.LastSignatureDate :
            case CCTokenTables.LastVerificationDate :
                // getDate turns the value into date text, and setString then builds a CCDate from
                // that text.
                setString(nFieldIndex, getDate(oValue), td);
                break;
            case CCTokenTables.Control :
                // set when retrieving, not set from objects
                break;
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_3),
                        strMsg);
                throw tbfe;
        }
    }

    /**
     * Applies a string-typed value to the right part of the TokenDef. Name fields and
     * PINChangeDate go to TokenInfo, most others go to TokenSrvX, and Control goes to the
     * temporary control slot. Date fields become a new CCDate built from the string, so the text
     * must be in a form CCDate accepts.
     */
    private void setString(int nFieldIndex,
        String s, TokenDef td)
        throws CCStorageException
    {
        switch(nFieldIndex)
        {
            // CN is produced on read by td.getIdentifyingName(), so a loaded CN value is dropped
            // here.
            case CCTokenTables.CN :
                break;
            case CCTokenTables.TokenName :
                // The name is cached on this instance as well as stored in TokenInfo.
                m_strTokenName = s;
                // The credentials are reset to TokenInfo.defaultCredentials() before the new name
                // is set, replacing any credentials set earlier on this TokenInfo.
                td.getTokenInfo().setCredentials(TokenInfo.defaultCredentials());
                td.getTokenInfo().setTokenName(s);
                break;
            case CCTokenTables.OrgName :
                td.getTokenInfo().setOrgName(s);
                break;
            case CCTokenTables.OwnerName :
                td.getTokenInfo().setOwnerUserId(s);
                break;
            case CCTokenTables.DisplayID :
                td.getTokenInfo().setDisplayId(s);
                break;
            case CCTokenTables.SerialNumber :
                // A TokenSearch keeps the raw text too, so a search pattern that is not a number
                // can still be used.
                if (td instanceof TokenSearch)
                {
                    ((TokenSearch) td).setSerialString(s);
                }
                try
                {
                    // For "000123", both the cached serial and TokenInfo get 123, so leading zeros
                    // survive only in a TokenSearch's serial string.
                    m_lSerialNo = Long.parseLong(s);
                    td.getTokenInfo().setSerialNo(m_lSerialNo);
                }
                catch (java.lang.NumberFormatException nfe)
                {
                    // a non-numeric serial string is accepted for searches
                    if (!(td instanceof TokenSearch))
                    {
                        // For a normal TokenDef the NumberFormatException escapes. setSQLField
                        // wraps it as code "035", while the LDAP and XML paths pass it up
                        // unchanged.
                        throw nfe;
                    }
                }
                break;
            case CCTokenTables.PINChangeDate :
                td.getTokenInfo().setPINChangeDate(new CCDate(s));
                break;
            case CCTokenTables.StateChangeDate :
                td.getTokenSrvX().setStateChangeDate(new CCDate(s));
                break;
            case CCTokenTables.SimplePswdExpiryDate :
                td.getTokenSrvX().setSimplePswdExpiryDate(new CCDate(s));
                break;
            case CCTokenTables.AppLicenseNos :
                // setLicenseNos parses the stored text into the value TokenSrvX keeps; getString
                // reverses it with getLicenseString.
                td.getTokenSrvX().setAppLicenseNos(setLicenseNos(s));
				break;
            case CCTokenTables.TemplateName :
                td.getTokenSrvX().setTemplateName(s);
                break;
            case CCTokenTables.CreatedBy :
                td.getTokenSrvX().setCreatedBy(s);
                break;
            case CCTokenTables.CreatedDate :
                td.getTokenSrvX().setCreatedDate(new CCDate(s));
                break;
            case CCTokenTables.InitializedBy :
                td.getTokenSrvX().setInitializedBy(s);
                break;
            case CCTokenTables.InitializedDate :
                td.getTokenSrvX().setInitializedDate(new CCDate(s));
                break;
            case CCTokenTables.ModifiedBy :
                td.getTokenSrvX().setModifiedBy(s);
                break;
            case CCTokenTables.ModifiedDate :
                td.getTokenSrvX().setModifiedDate(new CCDate(s));
                break;
            case CCTokenTables.LastAccessDate :
                td.getTokenSrvX().setLastAccessDate(new CCDate(s));
                break;
            case CCTokenTables.StatsClearedDate :
                td.getTokenSrvX().setStatsClearedDate(new CCDate(s));
                break;
            case CCTokenTables.StartDate :
                td.getTokenSrvX().setStartDate(new CCDate(s));
                break;
            case CCTokenTables.ExpiryDate :
                td.getTokenSrvX().setExpiryDate(new CCDate(s));
                break;
            case CCTokenTables.PeriodStartDate :
                td.getTokenSrvX().setPeriodStartDate(new CCDate(s));
                break;
            case CCTokenTables.PeriodStartOperator :
                td.getTokenSrvX().setPeriodStartOperator(s);
                break;
            case CCTokenTables.PeriodStartReason :
                td.getTokenSrvX().setPeriodStartReason(s);
                break;
            case CCTokenTables.LastChallengeDate :
                td.getTokenSrvX().setLastChallengeDate(new CCDate(s));
                break;
            case CCTokenTables.LastAuthAttemptDate :
                td.getTokenSrvX().setLastAuthAttemptDate(new CCDate(s));
                break;
            case CCTokenTables.LastSignatureDate :
                td.getTokenSrvX().setLastSignatureDate(new CCDate(s));
                break;
            case CCTokenTables.LastVerificationDate :
                td.getTokenSrvX().setLastVerificationDate(new CCDate(s));
                break;
            case CCTokenTables.Control :
                // Control is only staged on the TokenDef here; it is checked later, when NextPIN
                // arrives in setBytes.
                td.setTmpControlField(s);
                break;
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_4),
                        strMsg);
                throw tbfe;
        }
    }

    /**
     * Applies an int value. PropertiesFlags, UsageFlags and OperationalFlags go to TokenInfo;
     * every other int column, including ServerPropertiesFlags, goes to TokenSrvX. An unknown index
     * throws code "005".
     */
    private void setInt(int nFieldIndex, int i, TokenDef td)
        throws CCStorageException
    {
        switch(nFieldIndex)
        {
            case CCTokenTables.InitialPINLength :
                td.getTokenSrvX().setInitialPINLength(i);
                break;
            case CCTokenTables.LicenseNo :
                td.getTokenSrvX().setLicenseNo(i);
                break;
            case CCTokenTables.LicenseType :
                td.getTokenSrvX().setLicenseType(i);
                break;
            case CCTokenTables.PropertiesFlags :
                td.getTokenInfo().setPropertiesFlags(i);
                break;
            case CCTokenTables.ServerPropertiesFlags :
                td.getTokenSrvX().setPropertiesFlags(i);
                break;
            case CCTokenTables.UsageFlags :
                td.getTokenInfo().setUsageFlags(i);
                break;
            case CCTokenTables.OperationalFlags :
                td.getTokenInfo().setOperationalFlags(i);
                break;
            case CCTokenTables.CommMethod :
                td.getTokenSrvX().setCommMethod(i);
                break;
            case CCTokenTables.ChallengesIssued :
                td.getTokenSrvX().setChallengesIssued(i);
                break;
            case CCTokenTables.AuthAttempts :
                td.getTokenSrvX().setAuthAttempts(i);
                break;
            case CCTokenTables.SignaturesIssued :
                td.getTokenSrvX().setSignaturesIssued(i);
                break;
            case CCTokenTables.Verifications :
                td.getTokenSrvX().setVerifications(i);
                break;
            case CCTokenTables.SuccessfulResponses :
                td.getTokenSrvX().setSuccessfulResponses(i);
                break;
            case CCTokenTables.BadPINs :
                td.getTokenSrvX().setBadPINs(i);
                break;
            case CCTokenTables.FailedResponses :
                td.getTokenSrvX().setFailedResponses(i);
                break;
            case CCTokenTables.ConsecutiveFailures :
                td.getTokenSrvX().setConsecutiveFailures(i);
                break;
            case CCTokenTables.TodaysChallenges :
                td.getTokenSrvX().setTodaysChallenges(i);
                break;
            case CCTokenTables.TodaysAuthAttempts :
                td.getTokenSrvX().setTodaysAuthAttempts(i);
                break;
            case CCTokenTables.TodaysSignatures :
                td.getTokenSrvX().setTodaysSignatures(i);
                break;
            case CCTokenTables.TodaysVerifications :
                td.getTokenSrvX().setTodaysVerifications(i);
                break;
			// DisconnectedAuths is the only int written to both objects. getInt reads it back only
			// from TokenSrvX, and setNotPresent and setDefault reset only the TokenSrvX copy.
			case CCTokenTables.DisconnectedAuths :
				td.getTokenSrvX().setDisconnectedAuths(i);
                td.getTokenInfo().setDisconnectedAuths(i);
				break;
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_6),
                        strMsg);
                throw tbfe;
        }
    }

    /**
     * Applies a short value. Version, TokenType and PINPeriod go to TokenInfo, and the other short
     * columns go to TokenSrvX. An unknown index throws code "006".
     */
    private void setShort(int nFieldIndex, short s, TokenDef td)
        throws CCStorageException
    {
        switch(nFieldIndex)
        {
            case CCTokenTables.Version :
                td.getTokenInfo().setVersion(s);
                break;
            case CCTokenTables.TokenType :
                td.getTokenInfo().setTokenType(s);
                break;
            case CCTokenTables.BackScan :
                td.getTokenSrvX().setBackScan(s);
                break;
            case CCTokenTables.AuthCount :
                td.getTokenSrvX().setAuthCount(s);
                break;
            case CCTokenTables.PINPeriod :
                td.getTokenInfo().setPINPeriod(s);
                break;
            case CCTokenTables.State :
                td.getTokenSrvX().setState(s);
                break;
            case CCTokenTables.NextState :
                td.getTokenSrvX().setNextState(s);
                break;
            case CCTokenTables.WeeklySchedule :
                td.getTokenSrvX().setWeeklySchedule(s);
                break;
            case CCTokenTables.AnnualSchedule :
                td.getTokenSrvX().setAnnualSchedule(s);
                break;
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_7),
                        strMsg);
                throw tbfe;
        }
    }

    /**
     * Applies a binary value. The five TokenInfo fields (options, key, challenge, auxiliary
     * parameter, source server) and the four TokenSrvX fields (three PIN fields and the simple
     * passwords) each have their own setter. A NullPointerException anywhere in the switch is
     * wrapped as code "023".
     */
    private void setBytes(int nFieldIndex, byte[] b, TokenDef td)
        throws CCStorageException
    {
        try
        {
            switch(nFieldIndex)
            {
                case CCTokenTables.Options :
                    // TokenInfo.setOptions can raise CCInvalidSerialNumberException. The catch
                    // below blames an uninitialized serial, so SerialNumber (index 5) is meant to
                    // be applied before Options (index 6).
                    td.getTokenInfo().setOptions(b);
                    break;
                case CCTokenTables.EncryptedKey :
                    td.getTokenInfo().setKey(b);
                    break;
                case CCTokenTables.Challenge :
                    td.getTokenInfo().setRawChallenge(b);
                    break;
                case CCTokenTables.AuxParameter :
                    td.getTokenInfo().setRawAuxParameter(b);
                    break;
                case CCTokenTables.SourceSrvr :
                    td.getTokenInfo().setSourceSrvr(b);
                    break;
                case CCTokenTables.InitialPIN :
                    td.getTokenSrvX().setInitialPIN(b);
                    break;
                case CCTokenTables.CurrentPIN :
                    td.getTokenSrvX().setCurrentPIN(b);
                    break;
                case CCTokenTables.SimplePassword :
                    td.getTokenSrvX().setRawSimplePasswords(b);
                    break;
                case CCTokenTables.NextPIN :
					// NextPIN is stored first, and then the record is checked against the control
					// text staged earlier by setString or setXMLField.
					td.getTokenSrvX().setNextPIN(b);
					// A false result from checkControl marks the record corrupt with code "036".
					// This exception is not caught below, so it reaches the caller, and in
					// setSQLField the ignore flag can suppress it.
					if (!td.checkControl(td.getTmpControlField()))
					{
						String strGripe = "Token record "
							+ td.getIdentifyingName() + " is corrupt.";
						CCUniqueMsgId err = new CCUniqueMsgId(sm_umiBase,
							CCMSG_ID_CORRUPT_RECORD);
						throw new CCStorageCorruptedException(err, strGripe);
					}
					break;
                default :
                    String strMsg = "Invalid field index: " + nFieldIndex;
                    CCStorageException tbfe =
                        new CCStorageException(
                            new CCUniqueMsgId(sm_umiBase,
                            CCMSG_ID_INVALID_FIELD_INDEX_8),
                            strMsg);
                    throw tbfe;
            }
        }
        catch (NullPointerException npe)
        {
            // The original NullPointerException, whether from a missing TokenInfo or TokenSrvX or
            // from inside a setter, is kept as the cause.
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NULL_POINTER),
                "Attempting to set values in object with null reference.",
                npe);
        }
        catch (CCInvalidSerialNumberException ise)
        {
        	// Code "022". The message shows the serial that TokenInfo holds at this point, so an
        	// unset serial is visible in it.
        	throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_SERIAL_NUMBER),
				"Invalid token serial number '"
					+ td.getTokenInfo().getSerialNo()
					+ "' or serial number not initialized before setting options."
					, ise);
        }
    }

    /**
     * Binds field nFieldIndex of oObject to parameter nColIndex of ps. Text, dates and binary data
     * are bound as strings after oracleOutFix, the serial as decimal text, shorts and ints with
     * setShort and setInt, and AppLicenseNos through setLongString. It returns true or throws.
     */
    public boolean getSQLField(int nFieldIndex, int nColIndex,
        PreparedStatement ps, Object oObject)
        throws SQLException, CCStorageException
    {

        // Check object argument

        if (!(oObject instanceof TokenDef))
        {
            String strMsg =
                "Invalid object passed to CCTokenTables.setSQLField.";

            // Non-TokenDef targets, null included, fail with code "027".
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
                strMsg);
        }
        TokenDef td = (TokenDef) oObject;

        // Parse field and set value. Unknown field code throws exception

        switch(nFieldIndex)
        {
            case CCTokenTables.CN :
            case CCTokenTables.TokenName :
            case CCTokenTables.OrgName :
            case CCTokenTables.OwnerName :
            case CCTokenTables.DisplayID :
            case CCTokenTables.PINChangeDate :
            case CCTokenTables.StateChangeDate :
            case CCTokenTables.SimplePswdExpiryDate :
            case CCTokenTables.TemplateName :
            case CCTokenTables.CreatedBy :
            case CCTokenTables.CreatedDate :
            case CCTokenTables.InitializedBy :
            case CCTokenTables.InitializedDate :
            case CCTokenTables.ModifiedBy :
            case CCTokenTables.ModifiedDate :
            case CCTokenTables.LastAccessDate :
            case CCTokenTables.StatsClearedDate :
            case CCTokenTables.StartDate :
			case CCTokenTables.ExpiryDate :
            case CCTokenTables.PeriodStartDate :
            case CCTokenTables.PeriodStartOperator :
            case CCTokenTables.PeriodStartReason :
            case CCTokenTables.LastChallengeDate :
            case CCTokenTables.LastAuthAttemptDate :
            case CCTokenTables.LastSignatureDate :
            case CCTokenTables.LastVerificationDate :
            case CCTokenTables.Control :
                // getString may return null for unset dates, and it enforces the field size before
                // anything is bound.
                ps.setString(nColIndex,
                    oracleOutFix(nFieldIndex, getString(nFieldIndex, td)));
                break;
            case CCTokenTables.SerialNumber :
                // Written as decimal text, matching the string read that setSQLField uses; a
                // serial of 123 is bound as "123".
                ps.setString(nColIndex,
                    Long.toString(getLong(nFieldIndex, td)));
                break;
            case CCTokenTables.Options :
            case CCTokenTables.EncryptedKey :
            case CCTokenTables.Challenge :
            case CCTokenTables.AuxParameter :
            case CCTokenTables.SourceSrvr :
			case CCTokenTables.InitialPIN :
			case CCTokenTables.CurrentPIN :
            case CCTokenTables.SimplePassword :
            case CCTokenTables.NextPIN :
                // getBytes enforces the field size on the raw bytes (except for Options) before
                // byteToString and oracleOutFix produce the column text.
                ps.setString(nColIndex,
                    oracleOutFix(nFieldIndex, StorageBase.byteToString(
                        getBytes(nFieldIndex, td))));
                break;
            case CCTokenTables.Version :
            case CCTokenTables.TokenType :
            case CCTokenTables.BackScan :
            case CCTokenTables.AuthCount :
            case CCTokenTables.PINPeriod :
            case CCTokenTables.State :
            case CCTokenTables.NextState :
            case CCTokenTables.WeeklySchedule :
            case CCTokenTables.AnnualSchedule :
                // getShort and getInt return primitives, so an unset value is bound as whatever
                // number TokenInfo or TokenSrvX holds; these cases never bind SQL NULL.
                ps.setShort(nColIndex, getShort(nFieldIndex, td));
                break;
            case CCTokenTables.InitialPINLength :
            case CCTokenTables.LicenseNo :
            case CCTokenTables.LicenseType :
            case CCTokenTables.PropertiesFlags :
            case CCTokenTables.ServerPropertiesFlags :
            case CCTokenTables.UsageFlags :
            case CCTokenTables.OperationalFlags :
            case CCTokenTables.CommMethod :
            case CCTokenTables.ChallengesIssued :
            case CCTokenTables.AuthAttempts :
            case CCTokenTables.SignaturesIssued :
            case CCTokenTables.Verifications :
            case CCTokenTables.SuccessfulResponses :
            case CCTokenTables.BadPINs :
            case CCTokenTables.FailedResponses :
            case CCTokenTables.ConsecutiveFailures :
            case CCTokenTables.TodaysChallenges :
            case CCTokenTables.TodaysAuthAttempts :
            case CCTokenTables.TodaysSignatures :
            case CCTokenTables.TodaysVerifications :
			case CCTokenTables.DisconnectedAuths :
                ps.setInt(nColIndex, getInt(nFieldIndex, td));
                break;
            case CCTokenTables.AppLicenseNos :
                // Uses the same static flag as the read path in setSQLField, so both directions
                // handle the long-string column the same way.
                setLongString(ps, nColIndex, getString(nFieldIndex, td),
                    m_bLongStringIsBinary);
                break;
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_9),
                        strMsg);
                throw tbfe;
        }

        return true;
    }

    /**
     * Returns field nFieldIndex of oObject as LDAP text. Strings and dates come as getString gives
     * them, the serial and numbers in decimal, and binary fields through StorageBase.byteToString.
     * Text fields are returned without the XML encoding that getXMLField applies.
     */
    public String getLDAPField(int nFieldIndex, Object oObject)
        throws CCStorageException
    {

        // Check object argument

        if (!(oObject instanceof TokenDef))
        {
            String strMsg =
                "Invalid object passed to CCTokenTables.getLDAPField.";

            // Non-TokenDef targets, null included, fail with code "034".
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11),
                strMsg);
        }
        TokenDef td = (TokenDef) oObject;

        // Parse field and get value. Unknown field code throws exception

        switch(nFieldIndex)
        {
            case CCTokenTables.CN :
            case CCTokenTables.TokenName :
            case CCTokenTables.OrgName :
            case CCTokenTables.OwnerName :
            case CCTokenTables.DisplayID :
            case CCTokenTables.PINChangeDate :
            case CCTokenTables.StateChangeDate :
            case CCTokenTables.SimplePswdExpiryDate :
            case CCTokenTables.AppLicenseNos :
            case CCTokenTables.TemplateName :
            case CCTokenTables.CreatedBy :
            case CCTokenTables.CreatedDate :
            case CCTokenTables.InitializedBy :
            case CCTokenTables.InitializedDate :
            case CCTokenTables.ModifiedBy :
            case CCTokenTables.ModifiedDate :
            case CCTokenTables.LastAccessDate :
            case CCTokenTables.StatsClearedDate :
            case CCTokenTables.StartDate :
			case CCTokenTables.ExpiryDate :
            case CCTokenTables.PeriodStartDate :
            case CCTokenTables.PeriodStartOperator :
            case CCTokenTables.PeriodStartReason :
            case CCTokenTables.LastChallengeDate :
            case CCTokenTables.LastAuthAttemptDate :
            case CCTokenTables.LastSignatureDate :
            case CCTokenTables.LastVerificationDate :
            case CCTokenTables.Control :
                // This group includes Control, whose text comes from td.getControl(). CN gives the
                // identifying name.
                return getString(nFieldIndex, td);
            case CCTokenTables.SerialNumber :
                // The serial is read through getLong, which also refreshes the cached serial.
                return Long.toString(getLong(nFieldIndex, td));
            case CCTokenTables.Options :
            case CCTokenTables.EncryptedKey :
            case CCTokenTables.Challenge :
            case CCTokenTables.AuxParameter :
            case CCTokenTables.SourceSrvr :
            case CCTokenTables.InitialPIN :
            case CCTokenTables.CurrentPIN :
            case CCTokenTables.SimplePassword :
            case CCTokenTables.NextPIN :
                // Goes through getBytes, so an oversized value throws here just as on the SQL
                // path.
                return StorageBase.byteToString(
                    getBytes(nFieldIndex, td));
            case CCTokenTables.Version :
            case CCTokenTables.TokenType :
            case CCTokenTables.BackScan :
            case CCTokenTables.AuthCount :
            case CCTokenTables.PINPeriod :
            case CCTokenTables.State :
            case CCTokenTables.NextState :
            case CCTokenTables.WeeklySchedule :
            case CCTokenTables.AnnualSchedule :
                return Short.toString(getShort(nFieldIndex, td));
            case CCTokenTables.InitialPINLength :
            case CCTokenTables.LicenseNo :
            case CCTokenTables.LicenseType :
            case CCTokenTables.PropertiesFlags :
            case CCTokenTables.ServerPropertiesFlags :
            case CCTokenTables.UsageFlags :
            case CCTokenTables.OperationalFlags :
            case CCTokenTables.CommMethod :
            case CCTokenTables.ChallengesIssued :
            case CCTokenTables.AuthAttempts :
            case CCTokenTables.SignaturesIssued :
            case CCTokenTables.Verifications :
            case CCTokenTables.SuccessfulResponses :
            case CCTokenTables.BadPINs :
            case CCTokenTables.FailedResponses :
            case CCTokenTables.ConsecutiveFailures :
            case CCTokenTables.TodaysChallenges :
            case CCTokenTables.TodaysAuthAttempts :
            case CCTokenTables.TodaysSignatures :
            case CCTokenTables.TodaysVerifications :
			case CCTokenTables.DisconnectedAuths :
                return Integer.toString(getInt(nFieldIndex, td));
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_23),
                        strMsg);
                throw tbfe;
        }
    }

    /**
     * Returns field nFieldIndex as XML text. String fields are encoded with
     * StorageBase.stringToXMLData, binary fields come from getRawBytes, and the rest are formatted
     * as in getLDAPField.
     */
    public String getXMLField(int nFieldIndex, Object oObject)
        throws CCStorageException
    {

        // Check object argument

        if (!(oObject instanceof TokenDef))
        {
            String strMsg =
                "Invalid object passed to CCTokenTables.setSQLField.";

            // Non-TokenDef targets, null included, fail with code "028".
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5),
                strMsg);
        }
        TokenDef td = (TokenDef) oObject;

        // Parse field and get value. Unknown field code throws exception

        switch(nFieldIndex)
        {
            case CCTokenTables.CN :
            case CCTokenTables.TokenName :
            case CCTokenTables.OrgName :
            case CCTokenTables.OwnerName :
            case CCTokenTables.DisplayID :
            case CCTokenTables.PINChangeDate :
            case CCTokenTables.StateChangeDate :
            case CCTokenTables.SimplePswdExpiryDate :
            case CCTokenTables.AppLicenseNos :
            case CCTokenTables.TemplateName :
            case CCTokenTables.CreatedBy :
            case CCTokenTables.CreatedDate :
            case CCTokenTables.InitializedBy :
            case CCTokenTables.InitializedDate :
            case CCTokenTables.ModifiedBy :
            case CCTokenTables.ModifiedDate :
            case CCTokenTables.LastAccessDate :
            case CCTokenTables.StatsClearedDate :
            case CCTokenTables.StartDate :
			case CCTokenTables.ExpiryDate :
            case CCTokenTables.PeriodStartDate :
            case CCTokenTables.PeriodStartOperator :
            case CCTokenTables.PeriodStartReason :
            case CCTokenTables.LastChallengeDate :
            case CCTokenTables.LastAuthAttemptDate :
            case CCTokenTables.LastSignatureDate :
            case CCTokenTables.LastVerificationDate :
            case CCTokenTables.Control :
                return StorageBase.stringToXMLData(
                    getString(nFieldIndex, td));
            case CCTokenTables.SerialNumber :
                return Long.toString(getLong(nFieldIndex, td));
            case CCTokenTables.Options :
            case CCTokenTables.EncryptedKey :
            case CCTokenTables.Challenge :
            case CCTokenTables.AuxParameter :
            case CCTokenTables.SourceSrvr :
            case CCTokenTables.InitialPIN :
            case CCTokenTables.CurrentPIN :
            case CCTokenTables.SimplePassword :
            case CCTokenTables.NextPIN :
                // getRawBytes skips the size check for Challenge, AuxParameter and SourceSrvr; the
                // other binary fields still go through getBytes and its check.
                return StorageBase.byteToString(
                    getRawBytes(nFieldIndex, td));
            case CCTokenTables.Version :
            case CCTokenTables.TokenType :
            case CCTokenTables.BackScan :
            case CCTokenTables.AuthCount :
            case CCTokenTables.PINPeriod :
            case CCTokenTables.State :
            case CCTokenTables.NextState :
            case CCTokenTables.WeeklySchedule :
            case CCTokenTables.AnnualSchedule :
                return Short.toString(getShort(nFieldIndex, td));
            case CCTokenTables.InitialPINLength :
            case CCTokenTables.LicenseNo :
            case CCTokenTables.LicenseType :
            case CCTokenTables.PropertiesFlags :
            case CCTokenTables.ServerPropertiesFlags :
            case CCTokenTables.UsageFlags :
            case CCTokenTables.OperationalFlags :
            case CCTokenTables.CommMethod :
            case CCTokenTables.ChallengesIssued :
            case CCTokenTables.AuthAttempts :
            case CCTokenTables.SignaturesIssued :
            case CCTokenTables.Verifications :
            case CCTokenTables.SuccessfulResponses :
            case CCTokenTables.BadPINs :
            case CCTokenTables.FailedResponses :
            case CCTokenTables.ConsecutiveFailures :
            case CCTokenTables.TodaysChallenges :
            case CCTokenTables.TodaysAuthAttempts :
            case CCTokenTables.TodaysSignatures :
            case CCTokenTables.TodaysVerifications :
			case CCTokenTables.DisconnectedAuths :
                return Integer.toString(getInt(nFieldIndex, td));
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_10),
                        strMsg);
                throw tbfe;
        }
    }

    /**
     * Returns field nFieldIndex as a Java object: String for text and dates, Long for the serial,
     * a byte array for binary fields, Short or Integer for numbers, and null for Control.
     */
    public Object getObjects(int nFieldIndex, Object oObject)
        throws CCStorageException
    {

        if (!(oObject instanceof TokenDef))
        {
            String strMsg =
                "Invalid object passed to CCTokenTables.getSQLField.";

            // Non-TokenDef targets, null included, fail with code "029".
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6),
                strMsg);
        }
        TokenDef td = (TokenDef) oObject;

        // Parse field and get value. Unknown field code throws exception

        switch(nFieldIndex)
        {
            case CCTokenTables.CN :
            case CCTokenTables.TokenName :
            case CCTokenTables.OrgName :
            case CCTokenTables.OwnerName :
            case CCTokenTables.DisplayID :
            case CCTokenTables.PINChangeDate :
            case CCTokenTables.StateChangeDate :
            case CCTokenTables.SimplePswdExpiryDate :
            case CCTokenTables.AppLicenseNos :
            case CCTokenTables.TemplateName :
            case CCTokenTables.CreatedBy :
            case CCTokenTables.CreatedDate :
            case CCTokenTables.InitializedBy :
            case CCTokenTables.InitializedDate :
            case CCTokenTables.ModifiedBy :
            case CCTokenTables.ModifiedDate :
            case CCTokenTables.LastAccessDate :
            case CCTokenTables.StatsClearedDate :
            case CCTokenTables.StartDate :
			case CCTokenTables.ExpiryDate :
            case CCTokenTables.PeriodStartDate :
            case CCTokenTables.PeriodStartOperator :
            case CCTokenTables.PeriodStartReason :
            case CCTokenTables.LastChallengeDate :
            case CCTokenTables.LastAuthAttemptDate :
            case CCTokenTables.LastSignatureDate :
            case CCTokenTables.LastVerificationDate :
                return getString(nFieldIndex, td);
            case CCTokenTables.SerialNumber :
                // The serial comes back boxed as Long, unlike the text forms used by the LDAP and
                // XML getters.
                return new Long(getLong(nFieldIndex, td));
            case CCTokenTables.Options :
            case CCTokenTables.EncryptedKey :
            case CCTokenTables.Challenge :
            case CCTokenTables.AuxParameter :
            case CCTokenTables.SourceSrvr :
            case CCTokenTables.InitialPIN :
            case CCTokenTables.CurrentPIN :
            case CCTokenTables.SimplePassword :
            case CCTokenTables.NextPIN :
                return getBytes(nFieldIndex, td);
            case CCTokenTables.Version :
            case CCTokenTables.TokenType :
            case CCTokenTables.BackScan :
            case CCTokenTables.AuthCount :
            case CCTokenTables.PINPeriod :
            case CCTokenTables.State :
            case CCTokenTables.NextState :
            case CCTokenTables.WeeklySchedule :
            case CCTokenTables.AnnualSchedule :
                // Shorts come back as Short and ints as Integer, so callers can cast according to
                // the column's type group.
                return new Short(getShort(nFieldIndex, td));
            case CCTokenTables.InitialPINLength :
            case CCTokenTables.LicenseNo :
            case CCTokenTables.LicenseType :
            case CCTokenTables.PropertiesFlags :
            case CCTokenTables.ServerPropertiesFlags :
            case CCTokenTables.UsageFlags :
            case CCTokenTables.OperationalFlags :
            case CCTokenTables.CommMethod :
            case CCTokenTables.ChallengesIssued :
            case CCTokenTables.AuthAttempts :
            case CCTokenTables.SignaturesIssued :
            case CCTokenTables.Verifications :
            case CCTokenTables.SuccessfulResponses :
            case CCTokenTables.BadPINs :
            case CCTokenTables.FailedResponses :
            case CCTokenTables.ConsecutiveFailures :
            case CCTokenTables.TodaysChallenges :
            case CCTokenTables.TodaysAuthAttempts :
            case CCTokenTables.TodaysSignatures :
            case CCTokenTables.DisconnectedAuths :
                return new Integer(getInt(nFieldIndex, td));
            // TodaysVerifications has its own case but returns the same kind of Integer as the
            // group above.
            case CCTokenTables.TodaysVerifications :
                return new Integer(getInt(nFieldIndex, td));
            case CCTokenTables.Control :
                return null; // the control field is never returned
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_11),
                        strMsg);
                throw tbfe;
        }
    }

    /**
     * Reads a string-typed field. Date fields return early as CCDate.getDateString() text, or null
     * when unset, and CN and Control return early too. Only values that reach the end (names,
     * operator, reason and the license text) are checked against the field's declared size.
     */
    private String getString(int nFieldIndex, TokenDef td)
        throws CCStorageException
    {
        String strValue = null;
        CCDate tsValue = null;
        switch(nFieldIndex)
        {
            case CCTokenTables.CN :
                // CN returns td.getIdentifyingName() with no size check.
                return td.getIdentifyingName();
            case CCTokenTables.TokenName :
                // Reading the name also refreshes this instance's cached token name.
                m_strTokenName = strValue = td.getTokenInfo().getTokenName();
                break;
            case CCTokenTables.OrgName :
                strValue = td.getTokenInfo().getOrgName();
                break;
            case CCTokenTables.OwnerName :
                strValue = td.getTokenInfo().getOwnerUserId();
                break;
            case CCTokenTables.DisplayID :
                strValue = td.getTokenInfo().getDisplayId();
                break;
            case CCTokenTables.PINChangeDate :
				tsValue = td.getTokenInfo().getPINChangeDate();
				// A null date gives a null string, which getSQLField then binds as is.
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.StateChangeDate :
				tsValue = td.getTokenSrvX().getStateChangeDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.SimplePswdExpiryDate :
				tsValue = td.getTokenSrvX().getSimplePswdExpiryDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.AppLicenseNos :
                // An unset license list is written as TokenSrvX.notPresentAppLicenseNoString()
                // rather than null. Otherwise getLicenseString builds the text that setLicenseNos
                // parses back.
                strValue = td.getTokenSrvX().getAppLicenseNos() == null
                    ? TokenSrvX.notPresentAppLicenseNoString()
                    : getLicenseString(td.getTokenSrvX().getAppLicenseNos());
                break;
            case CCTokenTables.TemplateName :
                strValue = td.getTokenSrvX().getTemplateName();
                break;
            case CCTokenTables.CreatedBy :
                strValue = td.getTokenSrvX().getCreatedBy();
                break;
            case CCTokenTables.CreatedDate :
				tsValue = td.getTokenSrvX().getCreatedDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.InitializedBy :
                strValue = td.getTokenSrvX().getInitializedBy();
                break;
            case CCTokenTables.InitializedDate :
				tsValue = td.getTokenSrvX().getInitializedDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.ModifiedBy :
                strValue = td.getTokenSrvX().getModifiedBy();
                break;
            case CCTokenTables.ModifiedDate :
				tsValue = td.getTokenSrvX().getModifiedDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.LastAccessDate :
				tsValue = td.getTokenSrvX().getLastAccessDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.StatsClearedDate :
				tsValue = td.getTokenSrvX().getStatsClearedDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.StartDate :
				tsValue = td.getTokenSrvX().getStartDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.ExpiryDate :
				tsValue = td.getTokenSrvX().getExpiryDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.PeriodStartDate :
				tsValue = td.getTokenSrvX().getPeriodStartDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.PeriodStartOperator :
                strValue = td.getTokenSrvX().getPeriodStartOperator();
                break;
            case CCTokenTables.PeriodStartReason :
                strValue = td.getTokenSrvX().getPeriodStartReason();
                break;
            case CCTokenTables.LastChallengeDate :
				tsValue = td.getTokenSrvX().getLastChallengeDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.LastAuthAttemptDate :
				tsValue = td.getTokenSrvX().getLastAuthAttemptDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.LastSignatureDate :
				tsValue = td.getTokenSrvX().getLastSignatureDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.LastVerificationDate :
				tsValue = td.getTokenSrvX().getLastVerificationDate();
				return tsValue == null ? null : tsValue.getDateString();
            case CCTokenTables.Control :
                // Control is produced by the TokenDef itself and returns before the size check.
                return td.getControl();
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
						CCMSG_ID_INVALID_FIELD_INDEX_12), strMsg);
                throw tbfe;
        }
        // The size comes from the shared TOKEN_TABLE entry for this index.
        CCField f = getTableFields().getField(nFieldIndex);
        // A null value passes. A longer value throws code "037": with a size of 32, a 33-character
        // template name fails with Invalid size (33) followed by the field name.
        if (strValue != null && strValue.length() > f.getSize())
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase,
				CCMSG_ID_INVALID_FIELD_SIZE_1), "Invalid size ("
                + strValue.length() + ") for field "
                + f.getName() + ".");
        }
        return strValue;
    }

    /**
     * SerialNumber is the only long column, and reading it also refreshes the cached m_lSerialNo.
     * Any other index throws code "012".
     */
    private long getLong(int nFieldIndex, TokenDef td)
        throws CCStorageException
    {
        long lValue;
        switch(nFieldIndex)
        {
            case CCTokenTables.SerialNumber :
                m_lSerialNo =
                    lValue = td.getTokenInfo().getSerialNo();
                break;
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
                            CCMSG_ID_INVALID_FIELD_INDEX_13), strMsg);
                throw tbfe;
        }

        return lValue;
    }

    /**
     * Reads an int field from the object that setInt writes it to; DisconnectedAuths is read only
     * from TokenSrvX. An unknown index throws code "013".
     */
    private int getInt(int nFieldIndex, TokenDef td)
        throws CCStorageException
    {
        switch(nFieldIndex)
        {
            case CCTokenTables.InitialPINLength :
                return td.getTokenSrvX().getInitialPINLength();
            case CCTokenTables.LicenseNo :
                return td.getTokenSrvX().getLicenseNo();
            case CCTokenTables.LicenseType :
                return td.getTokenSrvX().getLicenseType();
            case CCTokenTables.PropertiesFlags :
                return td.getTokenInfo().getPropertiesFlags();
            case CCTokenTables.ServerPropertiesFlags :
                return td.getTokenSrvX().getPropertiesFlags();
            case CCTokenTables.UsageFlags :
                return td.getTokenInfo().getUsageFlags();
            case CCTokenTables.OperationalFlags :
                return td.getTokenInfo().getOperationalFlags();
            case CCTokenTables.CommMethod :
                return td.getTokenSrvX().getCommMethod();
            case CCTokenTables.ChallengesIssued :
                return td.getTokenSrvX().getChallengesIssued();
            case CCTokenTables.AuthAttempts :
                return td.getTokenSrvX().getAuthAttempts();
            case CCTokenTables.SignaturesIssued :
                return td.getTokenSrvX().getSignaturesIssued();
            case CCTokenTables.Verifications :
                return td.getTokenSrvX().getVerifications();
            case CCTokenTables.SuccessfulResponses :
                return td.getTokenSrvX().getSuccessfulResponses();
            case CCTokenTables.BadPINs :
                return td.getTokenSrvX().getBadPINs();
            case CCTokenTables.FailedResponses :
                return td.getTokenSrvX().getFailedResponses();
            case CCTokenTables.ConsecutiveFailures :
                return td.getTokenSrvX().getConsecutiveFailures();
            case CCTokenTables.TodaysChallenges :
                return td.getTokenSrvX().getTodaysChallenges();
            case CCTokenTables.TodaysAuthAttempts :
                return td.getTokenSrvX().getTodaysAuthAttempts();
            case CCTokenTables.TodaysSignatures :
                return td.getTokenSrvX().getTodaysSignatures();
            case CCTokenTables.TodaysVerifications :
                return td.getTokenSrvX().getTodaysVerifications();
			case CCTokenTables.DisconnectedAuths :
				return td.getTokenSrvX().getDisconnectedAuths();
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
						CCMSG_ID_INVALID_FIELD_INDEX_14), strMsg);
                throw tbfe;
        }
    }

    /**
     * Reads a short field from the object that setShort writes it to. An unknown index throws code
     * "014".
     */
    private short getShort(int nFieldIndex, TokenDef td)
        throws CCStorageException
    {
        switch(nFieldIndex)
        {
            case CCTokenTables.Version :
                return td.getTokenInfo().getVersion();
            case CCTokenTables.TokenType :
                return td.getTokenInfo().getTokenType();
            case CCTokenTables.BackScan :
                return td.getTokenSrvX().getBackScan();
            case CCTokenTables.AuthCount :
                return td.getTokenSrvX().getAuthCount();
            case CCTokenTables.PINPeriod :
                return td.getTokenInfo().getPINPeriod();
            case CCTokenTables.State :
                return td.getTokenSrvX().getState();
            case CCTokenTables.NextState :
                return td.getTokenSrvX().getNextState();
            case CCTokenTables.WeeklySchedule :
                return td.getTokenSrvX().getWeeklySchedule();
            case CCTokenTables.AnnualSchedule :
                return td.getTokenSrvX().getAnnualSchedule();
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
						CCMSG_ID_INVALID_FIELD_INDEX_15), strMsg);
                throw tbfe;
        }
    }

    /**
     * Reads a binary field. Options returns early with TokenOptions.getBytes(), or null if no
     * options are set. Every other value is checked against the field size before it is returned,
     * and an unknown index throws code "015".
     */
    private byte[] getBytes(int nFieldIndex, TokenDef td)
        throws CCStorageException
    {
        byte[] bValue = null;
        switch(nFieldIndex)
        {
            case CCTokenTables.Options :
                TokenOptions to = td.getTokenInfo().getOptions();
                return (to == null ? null : to.getBytes());
            case CCTokenTables.EncryptedKey :
                bValue = td.getTokenInfo().getKey();
                break;
            case CCTokenTables.Challenge :
                bValue = td.getTokenInfo().getRawChallenge();
                break;
            case CCTokenTables.AuxParameter :
                bValue = td.getTokenInfo().getRawAuxParameter();
                break;
            case CCTokenTables.SourceSrvr :
                bValue = td.getTokenInfo().getSourceSrvr();
                break;
            case CCTokenTables.InitialPIN :
                bValue = td.getTokenSrvX().getInitialPIN();
                break;
            case CCTokenTables.CurrentPIN :
                bValue = td.getTokenSrvX().getCurrentPIN();
                break;
            case CCTokenTables.NextPIN :
				bValue = td.getTokenSrvX().getNextPIN();
				break;
            case CCTokenTables.SimplePassword :
                bValue = td.getTokenSrvX().getRawSimplePasswords();
                break;
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
						CCMSG_ID_INVALID_FIELD_INDEX_16), strMsg);
                throw tbfe;
        }

        // A null array passes. With a size of 16, a 20-byte key throws code "038" naming the
        // field.
        CCField f = getTableFields().getField(nFieldIndex);
        if (bValue != null && bValue.length > f.getSize())
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase,
				CCMSG_ID_INVALID_FIELD_SIZE_2), "Invalid size ("
                + bValue.length + ") for field "
                + getTableFields().getField(nFieldIndex).getName() + ".");
        }
        return bValue;
    }

    /**
     * Returns Challenge, AuxParameter and SourceSrvr straight from TokenInfo with no size check.
     * Every other index falls through to getBytes, which checks sizes and rejects indexes that are
     * not binary.
     */
    private byte[] getRawBytes(int nFieldIndex, TokenDef td)
        throws CCStorageException
    {
        switch(nFieldIndex)
        {
            case CCTokenTables.Challenge :
                return td.getTokenInfo().getRawChallenge();
            case CCTokenTables.AuxParameter :
                return td.getTokenInfo().getRawAuxParameter();
            case CCTokenTables.SourceSrvr :
                return td.getTokenInfo().getSourceSrvr();
            default :
                return getBytes(nFieldIndex, td);
        }
    }

    /**
     * Tells whether a field holds a real value by comparing it with the matching notPresent value
     * from TokenInfo or TokenSrvX. The comparison is != throughout, so for object-typed fields it
     * tests identity: only the exact object the notPresent method returns counts as absent.
     */
    public boolean isPresent(int nFieldIndex, Object oObject)
        throws CCStorageException
    {
        if (!(oObject instanceof TokenDef))
        {
            String strMsg =
                "Invalid object passed to CCTokenTables.setSQLField.";

            // Non-TokenDef targets, null included, fail with code "030".
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
                strMsg);
        }
        TokenDef td = (TokenDef) oObject;

        switch(nFieldIndex)
        {
            case CCTokenTables.CN :
            case CCTokenTables.TokenName :
                // CN has no value of its own and is present exactly when the token name is.
                return td.getTokenInfo().getTokenName()
                    != TokenInfo.notPresentTokenName();
            case CCTokenTables.OrgName :
                return td.getTokenInfo().getOrgName()
                    != TokenInfo.notPresentOrgName();
            case CCTokenTables.OwnerName :
                return td.getTokenInfo().getOwnerUserId()
                    != TokenInfo.notPresentOwnerUserId();
            case CCTokenTables.DisplayID :
                return td.getTokenInfo().getDisplayId()
                    != TokenInfo.notPresentDisplayId();
            case CCTokenTables.SerialNumber :
                // The serial is a primitive long, so this != is a plain numeric comparison.
                return td.getTokenInfo().getSerialNo()
                    != TokenInfo.notPresentSerialNo();
            case CCTokenTables.Options :
                return td.getTokenInfo().getOptions()
                    != TokenInfo.notPresentOptions();
            case CCTokenTables.Version :
                return td.getTokenInfo().getVersion()
                    != TokenInfo.notPresentVersion();
            case CCTokenTables.TokenType :
                return td.getTokenInfo().getTokenType()
                    != TokenInfo.notPresentTokenType();
            case CCTokenTables.EncryptedKey :
                return td.getTokenInfo().getKey()
                    != TokenInfo.notPresentKey();
            case CCTokenTables.Challenge :
                return td.getTokenInfo().getRawChallenge()
                    != TokenInfo.notPresentChallenge();
            case CCTokenTables.AuxParameter :
                return td.getTokenInfo().getRawAuxParameter()
                    != TokenInfo.notPresentAuxParameter();
            case CCTokenTables.SourceSrvr :
                return td.getTokenInfo().getSourceSrvr()
                    != TokenInfo.notPresentSourceSrvr();
            case CCTokenTables.InitialPINLength :
                return td.getTokenSrvX().getInitialPINLength()
                    != TokenSrvX.notPresentInitialPINLength();
            case CCTokenTables.LicenseNo :
                return td.getTokenSrvX().getLicenseNo()
                    != TokenSrvX.notPresentLicenseNo();
            case CCTokenTables.LicenseType :
                return td.getTokenSrvX().getLicenseType()
                    != TokenSrvX.notPresentLicenseType();
            case CCTokenTables.BackScan :
                return td.getTokenSrvX().getBackScan()
                    != TokenSrvX.notPresentBackScan();
            case CCTokenTables.AuthCount :
                return td.getTokenSrvX().getAuthCount()
                    != TokenSrvX.notPresentAuthCount();
            case CCTokenTables.InitialPIN :
                return td.getTokenSrvX().getInitialPIN()
                    != TokenSrvX.notPresentInitialPIN();
            case CCTokenTables.CurrentPIN :
                return td.getTokenSrvX().getCurrentPIN()
                    != TokenSrvX.notPresentCurrentPIN();
            case CCTokenTables.PINChangeDate :
                return td.getTokenInfo().getPINChangeDate()
                    != TokenInfo.notPresentPINChangeDate();
            case CCTokenTables.PINPeriod :
                return td.getTokenInfo().getPINPeriod()
                    != TokenInfo.notPresentPINPeriod();
            case CCTokenTables.State :
                return td.getTokenSrvX().getState()
                    != TokenSrvX.notPresentState();
            case CCTokenTables.NextState :
                return td.getTokenSrvX().getNextState()
                    != TokenSrvX.notPresentNextState();
            case CCTokenTables.StateChangeDate :
                return td.getTokenSrvX().getStateChangeDate()
                    != TokenSrvX.notPresentStateChangeDate();
            case CCTokenTables.PropertiesFlags :
                return td.getTokenInfo().getPropertiesFlags()
                    != TokenInfo.notPresentPropertiesFlags();
            case CCTokenTables.ServerPropertiesFlags :
                return td.getTokenSrvX().getPropertiesFlags()
                    != TokenSrvX.notPresentPropertiesFlags();
            case CCTokenTables.UsageFlags :
                return td.getTokenInfo().getUsageFlags()
                    != TokenInfo.notPresentUsageFlags();
            case CCTokenTables.OperationalFlags :
                return td.getTokenInfo().getOperationalFlags()
                    != TokenInfo.notPresentOperationalFlags();
            case CCTokenTables.CommMethod :
                return td.getTokenSrvX().getCommMethod()
                    != TokenSrvX.notPresentCommMethod();
            case CCTokenTables.WeeklySchedule :
                return td.getTokenSrvX().getWeeklySchedule()
                    != TokenSrvX.notPresentWeeklySchedule();
            case CCTokenTables.AnnualSchedule :
                return td.getTokenSrvX().getAnnualSchedule()
                    != TokenSrvX.notPresentAnnualSchedule();
            case CCTokenTables.SimplePassword :
                return td.getTokenSrvX().getRawSimplePasswords()
                    != TokenSrvX.notPresentSimplePasswords();
            case CCTokenTables.SimplePswdExpiryDate :
                return td.getTokenSrvX().getSimplePswdExpiryDate()
                    != TokenSrvX.notPresentSimplePswdExpiryDate();
            case CCTokenTables.AppLicenseNos :
                return td.getTokenSrvX().getAppLicenseNos()
                    != TokenSrvX.notPresentAppLicenseNos();
            case CCTokenTables.TemplateName :
                return td.getTokenSrvX().getTemplateName()
                    != TokenSrvX.notPresentTemplateName();
            case CCTokenTables.CreatedBy :
                return td.getTokenSrvX().getCreatedBy()
                    != TokenSrvX.notPresentCreatedBy();
            case CCTokenTables.CreatedDate :
                return td.getTokenSrvX().getCreatedDate()
                    != TokenSrvX.notPresentCreatedDate();
            case CCTokenTables.InitializedBy :
                return td.getTokenSrvX().getInitializedBy()
                    != TokenSrvX.notPresentInitializedBy();
            case CCTokenTables.InitializedDate :
                return td.getTokenSrvX().getInitializedDate()
                    != TokenSrvX.notPresentInitializedDate();
            case CCTokenTables.ModifiedBy :
                return td.getTokenSrvX().getModifiedBy()
                    != TokenSrvX.notPresentModifiedBy();
            case CCTokenTables.ModifiedDate :
                return td.getTokenSrvX().getModifiedDate()
                    != TokenSrvX.notPresentModifiedDate();
            case CCTokenTables.LastAccessDate :
                return td.getTokenSrvX().getLastAccessDate()
                    != TokenSrvX.notPresentLastAccessDate();
            case CCTokenTables.StatsClearedDate :
                return td.getTokenSrvX().getStatsClearedDate()
                    != TokenSrvX.notPresentStatsClearedDate();
            case CCTokenTables.StartDate :
                return td.getTokenSrvX().getStartDate()
                    != TokenSrvX.notPresentStartDate();
            case CCTokenTables.ExpiryDate :
                return td.getTokenSrvX().getExpiryDate()
                    != TokenSrvX.notPresentExpiryDate();
            case CCTokenTables.PeriodStartDate :
                return td.getTokenSrvX().getPeriodStartDate()
                    != TokenSrvX.notPresentPeriodStartDate();
            case CCTokenTables.PeriodStartOperator :
                return td.getTokenSrvX().getPeriodStartOperator()
                    != TokenSrvX.notPresentPeriodStartOperator();
            case CCTokenTables.PeriodStartReason :
                return td.getTokenSrvX().getPeriodStartReason()
                    != TokenSrvX.notPresentPeriodStartReason();
            case CCTokenTables.LastChallengeDate :
                return td.getTokenSrvX().getLastChallengeDate()
                    != TokenSrvX.notPresentLastChallengeDate();
            case CCTokenTables.LastAuthAttemptDate :
                return td.getTokenSrvX().getLastAuthAttemptDate()
                    != TokenSrvX.notPresentLastAuthAttemptDate();
            case CCTokenTables.LastSignatureDate :
                return td.getTokenSrvX().getLastSignatureDate()
                    != TokenSrvX.notPresentLastSignatureDate();
            case CCTokenTables.LastVerificationDate :
                return td.getTokenSrvX().getLastVerificationDate()
                    != TokenSrvX.notPresentLastVerificationDate();
            case CCTokenTables.ChallengesIssued :
                return td.getTokenSrvX().getChallengesIssued()
                    != TokenSrvX.notPresentChallengesIssued();
            case CCTokenTables.AuthAttempts :
                return td.getTokenSrvX().getAuthAttempts()
                    != TokenSrvX.notPresentAuthAttempts();
            case CCTokenTables.SignaturesIssued :
                return td.getTokenSrvX().getSignaturesIssued()
                    != TokenSrvX.notPresentSignaturesIssued();
            case CCTokenTables.Verifications :
                return td.getTokenSrvX().getVerifications()
                    != TokenSrvX.notPresentVerifications();
            case CCTokenTables.SuccessfulResponses :
                return td.getTokenSrvX().getSuccessfulResponses()
                    != TokenSrvX.notPresentSuccessfulResponses();
            case CCTokenTables.BadPINs :
                return td.getTokenSrvX().getBadPINs()
                    != TokenSrvX.notPresentBadPINs();
            case CCTokenTables.FailedResponses :
                return td.getTokenSrvX().getFailedResponses()
                    != TokenSrvX.notPresentFailedResponses();
            case CCTokenTables.ConsecutiveFailures :
                return td.getTokenSrvX().getConsecutiveFailures()
                    != TokenSrvX.notPresentConsecutiveFailures();
            case CCTokenTables.TodaysChallenges :
                return td.getTokenSrvX().getTodaysChallenges()
                    != TokenSrvX.notPresentTodaysChallenges();
            case CCTokenTables.TodaysAuthAttempts :
                return td.getTokenSrvX().getTodaysAuthAttempts()
                    != TokenSrvX.notPresentTodaysAuthAttempts();
            case CCTokenTables.TodaysSignatures :
                return td.getTokenSrvX().getTodaysSignatures()
                    != TokenSrvX.notPresentTodaysSignatures();
            case CCTokenTables.TodaysVerifications :
                return td.getTokenSrvX().getTodaysVerifications()
                    != TokenSrvX.notPresentTodaysVerifications();
            case CCTokenTables.Control :
                // Control is reported present for every TokenDef.
                return true;
            case CCTokenTables.NextPIN :
                return td.getTokenSrvX().getNextPIN()
                    != TokenSrvX.notPresentNextPIN();
			case CCTokenTables.DisconnectedAuths :
				return td.getTokenSrvX().getDisconnectedAuths()
					!= TokenSrvX.notPresentDisconnectedAuths();
            // An index with no case throws code "016".
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
						CCMSG_ID_INVALID_FIELD_INDEX_17), strMsg);
                throw tbfe;
        }
    }

    /**
     * Marks a field absent by writing the matching notPresent value into TokenInfo or TokenSrvX.
     * CN and Control are left alone, and an unknown index throws code "017".
     */
    public void setNotPresent(int nFieldIndex, Object oObject)
        throws CCStorageException
    {
        if (!(oObject instanceof TokenDef))
        {
            String strMsg =
                "Invalid object passed to CCTokenTables.setSQLField.";

            // Non-TokenDef targets, null included, fail with code "031".
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
                strMsg);
        }
        TokenDef td = (TokenDef) oObject;

        switch(nFieldIndex)
        {
            // CN has nothing to clear, because it is read from the identifying name.
            case CCTokenTables.CN :
                break;
            case CCTokenTables.TokenName :
                td.getTokenInfo().setTokenName(
                    TokenInfo.notPresentTokenName());
                break;
            case CCTokenTables.OrgName :
                td.getTokenInfo().setOrgName(
					TokenInfo.notPresentOrgName());
                break;
            case CCTokenTables.OwnerName :
                td.getTokenInfo().setOwnerUserId(
                    TokenInfo.notPresentOwnerName());
                break;
            case CCTokenTables.DisplayID :
                td.getTokenInfo().setDisplayId(
                    TokenInfo.notPresentDisplayId());
                break;
            case CCTokenTables.SerialNumber :
                td.getTokenInfo().setSerialNo(
                    TokenInfo.notPresentSerialNo());
                break;
            case CCTokenTables.Options :
                td.getTokenInfo().setOptions(TokenInfo.notPresentOptions());
                break;
            case CCTokenTables.Version :
                td.getTokenInfo().setVersion(TokenInfo.notPresentVersion());
                break;
            case CCTokenTables.TokenType :
                td.getTokenInfo().setTokenType(
                    TokenInfo.notPresentTokenType());
                break;
            case CCTokenTables.EncryptedKey :
                td.getTokenInfo().setKey(TokenInfo.notPresentKey());
                break;
            case CCTokenTables.Challenge :
                td.getTokenInfo().setRawChallenge(
                    TokenInfo.notPresentChallenge());
                break;
            case CCTokenTables.AuxParameter :
                td.getTokenInfo().setRawAuxParameter(
                    TokenInfo.notPresentAuxParameter());
                break;
            case CCTokenTables.SourceSrvr :
                td.getTokenInfo().setSourceSrvr(
                    TokenInfo.notPresentSourceSrvr());
                break;
            case CCTokenTables.InitialPINLength :
                td.getTokenSrvX().setInitialPINLength(
                    TokenSrvX.notPresentInitialPINLength());
                break;
            case CCTokenTables.LicenseNo :
                td.getTokenSrvX().setLicenseNo(
                    TokenSrvX.notPresentLicenseNo());
                break;
            case CCTokenTables.LicenseType :
                td.getTokenSrvX().setLicenseType(
                    TokenSrvX.notPresentLicenseType());
                break;
            case CCTokenTables.BackScan :
                td.getTokenSrvX().setBackScan(
                    TokenSrvX.notPresentBackScan());
                break;
            case CCTokenTables.AuthCount :
                td.getTokenSrvX().setAuthCount(
                    TokenSrvX.notPresentAuthCount());
                break;
            case CCTokenTables.InitialPIN :
                td.getTokenSrvX().setInitialPIN(
                    TokenSrvX.notPresentInitialPIN());
                break;
            case CCTokenTables.CurrentPIN :
                td.getTokenSrvX().setCurrentPIN(
                    TokenSrvX.notPresentCurrentPIN());
                break;
            case CCTokenTables.PINChangeDate :
                td.getTokenInfo().setPINChangeDate(
                    TokenInfo.notPresentPINChangeDate());
                break;
            case CCTokenTables.PINPeriod :
                td.getTokenInfo().setPINPeriod(
                    TokenInfo.notPresentPINPeriod());
                break;
            case CCTokenTables.State :
                td.getTokenSrvX().setState(TokenSrvX.notPresentState());
                break;
            case CCTokenTables.NextState :
                td.getTokenSrvX().setNextState(TokenSrvX.notPresentNextState());
                break;
            case CCTokenTables.StateChangeDate :
                td.getTokenSrvX().setStateChangeDate(
                    TokenSrvX.notPresentStateChangeDate());
                break;
            case CCTokenTables.PropertiesFlags :
                td.getTokenInfo().setPropertiesFlags(
                    TokenInfo.notPresentPropertiesFlags());
                break;
            case CCTokenTables.ServerPropertiesFlags :
                td.getTokenSrvX().setPropertiesFlags(
                    TokenSrvX.notPresentPropertiesFlags());
                break;
            case CCTokenTables.UsageFlags :
                td.getTokenInfo().setUsageFlags(
                    TokenInfo.notPresentUsageFlags());
                break;
            case CCTokenTables.OperationalFlags :
                td.getTokenInfo().setOperationalFlags(
                    TokenInfo.notPresentOperationalFlags());
                break;
            case CCTokenTables.CommMethod :
                td.getTokenSrvX().setCommMethod(
                    TokenSrvX.notPresentCommMethod());
                break;
            case CCTokenTables.WeeklySchedule :
                td.getTokenSrvX().setWeeklySchedule(
                    TokenSrvX.notPresentWeeklySchedule());
                break;
            case CCTokenTables.AnnualSchedule :
                td.getTokenSrvX().setAnnualSchedule(
                    TokenSrvX.notPresentAnnualSchedule());
                break;
            case CCTokenTables.SimplePassword :
                td.getTokenSrvX().setRawSimplePasswords(
                    TokenSrvX.notPresentSimplePasswords());
                break;
            case CCTokenTables.SimplePswdExpiryDate :
                td.getTokenSrvX().setSimplePswdExpiryDate(
                    TokenSrvX.notPresentSimplePswdExpiryDate());
                break;
            case CCTokenTables.AppLicenseNos :
                td.getTokenSrvX().setAppLicenseNos(
                    TokenSrvX.notPresentAppLicenseNos());
                break;
            case CCTokenTables.TemplateName :
                td.getTokenSrvX().setTemplateName(
                    TokenSrvX.notPresentTemplateName());
                break;
            case CCTokenTables.CreatedBy :
                td.getTokenSrvX().setCreatedBy(
                    TokenSrvX.notPresentCreatedBy());
                break;
            case CCTokenTables.CreatedDate :
                td.getTokenSrvX().setCreatedDate(
                    TokenSrvX.notPresentCreatedDate());
                break;
            case CCTokenTables.InitializedBy :
                td.getTokenSrvX().setInitializedBy(
                    TokenSrvX.notPresentInitializedBy());
                break;
            case CCTokenTables.InitializedDate :
                td.getTokenSrvX().setInitializedDate(
                    TokenSrvX.notPresentInitializedDate());
                break;
            case CCTokenTables.ModifiedBy :
                td.getTokenSrvX().setModifiedBy(
                    TokenSrvX.notPresentModifiedBy());
                break;
            case CCTokenTables.ModifiedDate :
                td.getTokenSrvX().setModifiedDate(
                    TokenSrvX.notPresentModifiedDate());
                break;
            case CCTokenTables.LastAccessDate :
                td.getTokenSrvX().setLastAccessDate(
                    TokenSrvX.notPresentLastAccessDate());
                break;
            case CCTokenTables.StatsClearedDate :
                td.getTokenSrvX().setStatsClearedDate(
                    TokenSrvX.notPresentStatsClearedDate());
                break;
            case CCTokenTables.StartDate :
                td.getTokenSrvX().setStartDate(
                    TokenSrvX.notPresentStartDate());
                break;
            case CCTokenTables.ExpiryDate :
                td.getTokenSrvX().setExpiryDate(
                    TokenSrvX.notPresentExpiryDate());
                break;
            case CCTokenTables.PeriodStartDate :
                td.getTokenSrvX().setPeriodStartDate(
                    TokenSrvX.notPresentPeriodStartDate());
                break;
            case CCTokenTables.PeriodStartOperator :
                td.getTokenSrvX().setPeriodStartOperator(
                    TokenSrvX.notPresentPeriodStartOperator());
                break;
            case CCTokenTables.PeriodStartReason :
                td.getTokenSrvX().setPeriodStartReason(
                    TokenSrvX.notPresentPeriodStartReason());
                break;
            case CCTokenTables.LastChallengeDate :
                td.getTokenSrvX().setLastChallengeDate(
                    TokenSrvX.notPresentLastChallengeDate());
                break;
            case CCTokenTables.LastAuthAttemptDate :
                td.getTokenSrvX().setLastAuthAttemptDate(
                    TokenSrvX.notPresentLastAuthAttemptDate());
                break;
            case CCTokenTables.LastSignatureDate :
                td.getTokenSrvX().setLastSignatureDate(
                    TokenSrvX.notPresentLastSignatureDate());
                break;
            case CCTokenTables.LastVerificationDate :
                td.getTokenSrvX().setLastVerificationDate(
                    TokenSrvX.notPresentLastVerificationDate());
                break;
            case CCTokenTables.ChallengesIssued :
                td.getTokenSrvX().setChallengesIssued(
                    TokenSrvX.notPresentChallengesIssued());
                break;
            case CCTokenTables.AuthAttempts :
                td.getTokenSrvX().setAuthAttempts(
                    TokenSrvX.notPresentAuthAttempts());
                break;
            case CCTokenTables.SignaturesIssued :
                td.getTokenSrvX().setSignaturesIssued(
                    TokenSrvX.notPresentSignaturesIssued());
                break;
            case CCTokenTables.Verifications :
                td.getTokenSrvX().setVerifications(
                    TokenSrvX.notPresentVerifications());
                break;
            case CCTokenTables.SuccessfulResponses :
                td.getTokenSrvX().setSuccessfulResponses(
                    TokenSrvX.notPresentSuccessfulResponses());
                break;
            case CCTokenTables.BadPINs :
                td.getTokenSrvX().setBadPINs(TokenSrvX.notPresentBadPINs());
                break;
            case CCTokenTables.FailedResponses :
                td.getTokenSrvX().setFailedResponses(
                    TokenSrvX.notPresentFailedResponses());
                break;
            case CCTokenTables.ConsecutiveFailures :
                td.getTokenSrvX().setConsecutiveFailures(
                    TokenSrvX.notPresentConsecutiveFailures());
                break;
            case CCTokenTables.TodaysChallenges :
                td.getTokenSrvX().setTodaysChallenges(
                    TokenSrvX.notPresentTodaysChallenges());
                break;
            case CCTokenTables.TodaysAuthAttempts :
                td.getTokenSrvX().setTodaysAuthAttempts(
                    TokenSrvX.notPresentTodaysAuthAttempts());
                break;
            case CCTokenTables.TodaysSignatures :
                td.getTokenSrvX().setTodaysSignatures(
                    TokenSrvX.notPresentTodaysSignatures());
                break;
            case CCTokenTables.TodaysVerifications :
                td.getTokenSrvX().setTodaysVerifications(
                    TokenSrvX.notPresentTodaysVerifications());
                break;
            case CCTokenTables.Control :
                // the Control field is left unchanged
                break;
            case CCTokenTables.NextPIN :
				td.getTokenSrvX().setNextPIN(TokenSrvX.notPresentNextPIN());
				break;
			case CCTokenTables.DisconnectedAuths :
				// Only the TokenSrvX copy is cleared; the TokenInfo copy written by setInt keeps
				// its value.
				td.getTokenSrvX().setDisconnectedAuths(
					TokenSrvX.notPresentDisconnectedAuths());
				break;
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
						CCMSG_ID_INVALID_FIELD_INDEX_18), strMsg);
                throw tbfe;
        }
    }

    /**
     * Drops a field from the attribute set, naming it by the TOKEN_TABLE entry for the index.
     */
    public void remove(int nFieldIndex, CCAttributeSet attribs)
        throws CCStorageException
    {
        attribs.remove(getTableFields().getField(nFieldIndex).getName());
    }

    /**
     * Returns the notPresent value for a field, boxing primitives into Long, Short or Integer so
     * every result is an Object. Unlike the other switches, an unknown index returns null instead
     * of throwing, as CN and Control do.
     */
    public Object getNotPresentValue(int nField)
        throws CCStorageException
    {
        switch(nField)
        {
            case CCTokenTables.CN :
                return null;

            case CCTokenTables.TokenName :
                return TokenInfo.notPresentTokenName();
            case CCTokenTables.OrgName :
                return TokenInfo.notPresentOrgName();
            case CCTokenTables.OwnerName :
                return TokenInfo.notPresentOwnerName();
            case CCTokenTables.DisplayID :
                return TokenInfo.notPresentDisplayId();
            case CCTokenTables.SerialNumber :
                // Boxed as Long, matching getObjects, which also returns the serial as a Long.
                return new Long(TokenInfo.notPresentSerialNo());
            case CCTokenTables.Options :
                return TokenInfo.notPresentOptions();
            case CCTokenTables.Version :
                return new Short(TokenInfo.notPresentVersion());
            case CCTokenTables.TokenType :
                return new Short(TokenInfo.notPresentTokenType());
            case CCTokenTables.EncryptedKey :
                return TokenInfo.notPresentKey();
            case CCTokenTables.Challenge :
                return TokenInfo.notPresentChallenge();
            case CCTokenTables.AuxParameter :
                return TokenInfo.notPresentAuxParameter();
            case CCTokenTables.SourceSrvr :
                return TokenInfo.notPresentSourceSrvr();
            case CCTokenTables.InitialPINLength :
                return new Integer(TokenSrvX.notPresentInitialPINLength());
            case CCTokenTables.LicenseNo :
                return new Integer(TokenSrvX.notPresentLicenseNo());
            case CCTokenTables.LicenseType :
                return new Integer(TokenSrvX.notPresentLicenseType());
            case CCTokenTables.BackScan :
                return new Short(TokenSrvX.notPresentBackScan());
            case CCTokenTables.AuthCount :
                return new Short(TokenSrvX.notPresentAuthCount());
            case CCTokenTables.InitialPIN :
                return TokenSrvX.notPresentInitialPIN();
            case CCTokenTables.CurrentPIN :
                return TokenSrvX.notPresentCurrentPIN();
            case CCTokenTables.PINChangeDate :
                return TokenInfo.notPresentPINChangeDate();
            case CCTokenTables.PINPeriod :
                return new Short(TokenInfo.notPresentPINPeriod());
            case CCTokenTables.State :
                return new Short(TokenSrvX.notPresentState());
            case CCTokenTables.NextState :
                return new Short(TokenSrvX.notPresentNextState());
            case CCTokenTables.StateChangeDate :
                return TokenSrvX.notPresentStateChangeDate();
            case CCTokenTables.PropertiesFlags :
                return new Integer(TokenInfo.notPresentPropertiesFlags());
            case CCTokenTables.ServerPropertiesFlags :
                return new Integer(TokenSrvX.notPresentPropertiesFlags());
            case CCTokenTables.UsageFlags :
                return new Integer(TokenInfo.notPresentUsageFlags());
            case CCTokenTables.OperationalFlags :
                return new Integer(TokenInfo.notPresentOperationalFlags());
            case CCTokenTables.CommMethod :
                return new Integer(TokenSrvX.notPresentCommMethod());
            case CCTokenTables.WeeklySchedule :
                return new Short(TokenSrvX.notPresentWeeklySchedule());
            case CCTokenTables.AnnualSchedule :
                return new Short(TokenSrvX.notPresentAnnualSchedule());
            case CCTokenTables.SimplePassword :
                return TokenSrvX.notPresentSimplePasswords();
            case CCTokenTables.SimplePswdExpiryDate :
                return TokenSrvX.notPresentSimplePswdExpiryDate();
            case CCTokenTables.AppLicenseNos :
                return TokenSrvX.notPresentAppLicenseNos();
            case CCTokenTables.TemplateName :
                return TokenSrvX.notPresentTemplateName();
            case CCTokenTables.CreatedBy :
                return TokenSrvX.notPresentCreatedBy();
            case CCTokenTables.CreatedDate :
                return TokenSrvX.notPresentCreatedDate();
            case CCTokenTables.InitializedBy :
                return TokenSrvX.notPresentInitializedBy();
            case CCTokenTables.InitializedDate :
                return TokenSrvX.notPresentInitializedDate();
            case CCTokenTables.ModifiedBy :
                return TokenSrvX.notPresentModifiedBy();
            case CCTokenTables.ModifiedDate :
                return TokenSrvX.notPresentModifiedDate();
            case CCTokenTables.LastAccessDate :
                return TokenSrvX.notPresentLastAccessDate();
            case CCTokenTables.StatsClearedDate :
                return TokenSrvX.notPresentStatsClearedDate();
            case CCTokenTables.StartDate :
                return TokenSrvX.notPresentStartDate();
            case CCTokenTables.ExpiryDate :
                return TokenSrvX.notPresentExpiryDate();
            case CCTokenTables.PeriodStartDate :
                return TokenSrvX.notPresentPeriodStartDate();
            case CCTokenTables.PeriodStartOperator :
                return TokenSrvX.notPresentPeriodStartOperator();
            case CCTokenTables.PeriodStartReason :
                return TokenSrvX.notPresentPeriodStartReason();
            case CCTokenTables.LastChallengeDate :
                return TokenSrvX.notPresentLastChallengeDate();
            case CCTokenTables.LastAuthAttemptDate :
                return TokenSrvX.notPresentLastAuthAttemptDate();
            case CCTokenTables.LastSignatureDate :
                return TokenSrvX.notPresentLastSignatureDate();
            case CCTokenTables.LastVerificationDate :
                return TokenSrvX.notPresentLastVerificationDate();
            case CCTokenTables.ChallengesIssued :
                return new Integer(TokenSrvX.notPresentChallengesIssued());
            case CCTokenTables.AuthAttempts :
                return new Integer(TokenSrvX.notPresentAuthAttempts());
            case CCTokenTables.SignaturesIssued :
                return new Integer(TokenSrvX.notPresentSignaturesIssued());
            case CCTokenTables.Verifications :
                return new Integer(TokenSrvX.notPresentVerifications());
            case CCTokenTables.SuccessfulResponses :
                return new Integer(TokenSrvX.notPresentSuccessfulResponses());
            case CCTokenTables.BadPINs :
                return new Integer(TokenSrvX.notPresentBadPINs());
            case CCTokenTables.FailedResponses :
                return new Integer(TokenSrvX.notPresentFailedResponses());
            case CCTokenTables.ConsecutiveFailures :
                return new Integer(TokenSrvX.notPresentConsecutiveFailures());
            case CCTokenTables.TodaysChallenges :
                return new Integer(TokenSrvX.notPresentTodaysChallenges());
            case CCTokenTables.TodaysAuthAttempts :
                return new Integer(TokenSrvX.notPresentTodaysAuthAttempts());
            case CCTokenTables.TodaysSignatures :
                return new Integer(TokenSrvX.notPresentTodaysSignatures());
            case CCTokenTables.TodaysVerifications :
                return new Integer(TokenSrvX.notPresentTodaysVerifications());
            case CCTokenTables.Control :
                return null;
            case CCTokenTables.NextPIN :
				return TokenSrvX.notPresentNextPIN();
			case CCTokenTables.DisconnectedAuths :
				return new Integer(TokenSrvX.notPresentDisconnectedAuths());
            default :
                // Because unknown indexes also yield null, a null result does not tell a bad index
                // apart from CN or Control.
                return null;
        }
    }

    /**
     * Resets a field on the TokenDef to its default from TokenInfo or TokenSrvX. CN and Control
     * are left alone, and an unknown index throws code "018".
     */
    public void setDefault(int nFieldIndex, Object oObject)
        throws CCStorageException
    {
        if (!(oObject instanceof TokenDef))
        {
            String strMsg =
                "Invalid object passed to CCTokenTables.setSQLField.";

            // Non-TokenDef targets, null included, fail with code "032".
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9),
                strMsg);
        }
        TokenDef td = (TokenDef) oObject;

        switch(nFieldIndex)
        {
            case CCTokenTables.CN :
                break;
            case CCTokenTables.TokenName :
                td.getTokenInfo().setTokenName(
                    TokenInfo.defaultTokenName());
                break;
            case CCTokenTables.OrgName :
                td.getTokenInfo().setOrgName(
                    TokenInfo.defaultOrgName());
                break;
            case CCTokenTables.OwnerName :
                td.getTokenInfo().setOwnerUserId(
                    TokenInfo.defaultOwnerName());
                break;
            case CCTokenTables.DisplayID :
                td.getTokenInfo().setDisplayId(
                    TokenInfo.defaultDisplayId());
                break;
            case CCTokenTables.SerialNumber :
                td.getTokenInfo().setSerialNo(
                    TokenInfo.defaultSerialNo());
                break;
            case CCTokenTables.Options :
                td.getTokenInfo().setOptions(TokenInfo.defaultOptions());
                break;
            case CCTokenTables.Version :
                td.getTokenInfo().setVersion(TokenInfo.defaultVersion());
                break;
            case CCTokenTables.TokenType :
                td.getTokenInfo().setTokenType(
                    TokenInfo.defaultTokenType());
                break;
            case CCTokenTables.EncryptedKey :
                td.getTokenInfo().setKey(TokenInfo.defaultKey());
                break;
            case CCTokenTables.Challenge :
                td.getTokenInfo().setRawChallenge(
                    TokenInfo.defaultChallenge());
                break;
            case CCTokenTables.AuxParameter :
                td.getTokenInfo().setRawAuxParameter(
                    TokenInfo.defaultAuxParameter());
                break;
            case CCTokenTables.SourceSrvr :
                td.getTokenInfo().setSourceSrvr(
                    TokenInfo.defaultSourceSrvr());
                break;
            case CCTokenTables.InitialPINLength :
                td.getTokenSrvX().setInitialPINLength(
                    TokenSrvX.defaultInitialPINLength());
                break;
            case CCTokenTables.LicenseNo :
                td.getTokenSrvX().setLicenseNo(
                    TokenSrvX.defaultLicenseNo());
                break;
            case CCTokenTables.LicenseType :
                td.getTokenSrvX().setLicenseType(
                    TokenSrvX.defaultLicenseType());
                break;
            case CCTokenTables.BackScan :
                td.getTokenSrvX().setBackScan(TokenSrvX.defaultBackScan());
                break;
            case CCTokenTables.AuthCount :
                td.getTokenSrvX().setAuthCount(
                    TokenSrvX.defaultAuthCount());
                break;
            case CCTokenTables.InitialPIN :
                td.getTokenSrvX().setInitialPIN(
                    TokenSrvX.defaultInitialPIN());
                break;
            case CCTokenTables.CurrentPIN :
                td.getTokenSrvX().setCurrentPIN(
                	TokenSrvX.defaultCurrentPIN());
                break;
            case CCTokenTables.PINChangeDate :
                td.getTokenInfo().setPINChangeDate(
                    TokenInfo.defaultPINChangeDate());
                break;
            case CCTokenTables.PINPeriod :
                td.getTokenInfo().setPINPeriod(
                    TokenInfo.defaultPINPeriod());
                break;
            case CCTokenTables.State :
                td.getTokenSrvX().setState(TokenSrvX.defaultState());
                break;
            case CCTokenTables.NextState :
                td.getTokenSrvX().setNextState(
                    TokenSrvX.defaultNextState());
                break;
            case CCTokenTables.StateChangeDate :
                td.getTokenSrvX().setStateChangeDate(
                    TokenSrvX.defaultStateChangeDate());
                break;
            case CCTokenTables.PropertiesFlags :
                td.getTokenInfo().setPropertiesFlags(
                    TokenInfo.defaultPropertiesFlags());
                break;
            case CCTokenTables.ServerPropertiesFlags :
                td.getTokenSrvX().setPropertiesFlags(
                    TokenSrvX.defaultPropertiesFlags());
                break;
            case CCTokenTables.UsageFlags :
                td.getTokenInfo().setUsageFlags(
                    TokenInfo.defaultUsageFlags());
                break;
            case CCTokenTables.OperationalFlags :
                td.getTokenInfo().setOperationalFlags(
                    TokenInfo.defaultOperationalFlags());
                break;
            case CCTokenTables.CommMethod :
                td.getTokenSrvX().setCommMethod(
                    TokenSrvX.defaultCommMethod());
                break;
            case CCTokenTables.WeeklySchedule :
                td.getTokenSrvX().setWeeklySchedule(
                    TokenSrvX.defaultWeeklySchedule());
                break;
            case CCTokenTables.AnnualSchedule :
                td.getTokenSrvX().setAnnualSchedule(
                    TokenSrvX.defaultAnnualSchedule());
                break;
            case CCTokenTables.SimplePassword :
                // Simple passwords are reset through setSimplePasswords, not through the
                // setRawSimplePasswords used by setBytes and setNotPresent.
                td.getTokenSrvX().setSimplePasswords(
                    TokenSrvX.defaultSimplePasswords());
                break;
            case CCTokenTables.SimplePswdExpiryDate :
                td.getTokenSrvX().setSimplePswdExpiryDate(
                    TokenSrvX.defaultSimplePswdExpiryDate());
                break;
            case CCTokenTables.AppLicenseNos :
                td.getTokenSrvX().setAppLicenseNos(
                    TokenSrvX.defaultAppLicenseNos());
                break;
            case CCTokenTables.TemplateName :
                td.getTokenSrvX().setTemplateName(
                    TokenSrvX.defaultTemplateName());
                break;
            case CCTokenTables.CreatedBy :
                td.getTokenSrvX().setCreatedBy(
                    TokenSrvX.defaultCreatedBy());
                break;
            case CCTokenTables.CreatedDate :
                td.getTokenSrvX().setCreatedDate(
                    TokenSrvX.defaultCreatedDate());
                break;
            case CCTokenTables.InitializedBy :
                td.getTokenSrvX().setInitializedBy(
                    TokenSrvX.defaultInitializedBy());
                break;
            case CCTokenTables.InitializedDate :
                td.getTokenSrvX().setInitializedDate(
                    TokenSrvX.defaultInitializedDate());
                break;
            case CCTokenTables.ModifiedBy :
                td.getTokenSrvX().setModifiedBy(
                    TokenSrvX.defaultModifiedBy());
                break;
            case CCTokenTables.ModifiedDate :
                td.getTokenSrvX().setModifiedDate(
                    TokenSrvX.defaultModifiedDate());
                break;
            case CCTokenTables.LastAccessDate :
                td.getTokenSrvX().setLastAccessDate(
                    TokenSrvX.defaultLastAccessDate());
                break;
            case CCTokenTables.StatsClearedDate :
                td.getTokenSrvX().setStatsClearedDate(
                    TokenSrvX.defaultStatsClearedDate());
                break;
            case CCTokenTables.StartDate :
                td.getTokenSrvX().setStartDate(
                    TokenSrvX.defaultStartDate());
                break;
            case CCTokenTables.ExpiryDate :
                td.getTokenSrvX().setExpiryDate(
                    TokenSrvX.defaultExpiryDate());
                break;
            case CCTokenTables.PeriodStartDate :
                td.getTokenSrvX().setPeriodStartDate(
                    TokenSrvX.defaultPeriodStartDate());
                break;
            case CCTokenTables.PeriodStartOperator :
                td.getTokenSrvX().setPeriodStartOperator(
                    TokenSrvX.defaultPeriodStartOperator());
                break;
            case CCTokenTables.PeriodStartReason :
                td.getTokenSrvX().setPeriodStartReason(
                    TokenSrvX.defaultPeriodStartReason());
                break;
            case CCTokenTables.LastChallengeDate :
                td.getTokenSrvX().setLastChallengeDate(
                    TokenSrvX.defaultLastChallengeDate());
                break;
            case CCTokenTables.LastAuthAttemptDate :
                td.getTokenSrvX().setLastAuthAttemptDate(
                    TokenSrvX.defaultLastAuthAttemptDate());
                break;
            case CCTokenTables.LastSignatureDate :
                td.getTokenSrvX().setLastSignatureDate(
                    TokenSrvX.defaultLastSignatureDate());
                break;
            case CCTokenTables.LastVerificationDate :
                td.getTokenSrvX().setLastVerificationDate(
                    TokenSrvX.defaultLastVerificationDate());
                break;
            case CCTokenTables.ChallengesIssued :
                td.getTokenSrvX().setChallengesIssued(
                    TokenSrvX.defaultChallengesIssued());
                break;
            case CCTokenTables.AuthAttempts :
                td.getTokenSrvX().setAuthAttempts(
                    TokenSrvX.defaultAuthAttempts());
                break;
            case CCTokenTables.SignaturesIssued :
                td.getTokenSrvX().setSignaturesIssued(
                    TokenSrvX.defaultSignaturesIssued());
                break;
            case CCTokenTables.Verifications :
                td.getTokenSrvX().setVerifications(
                    TokenSrvX.defaultVerifications());
                break;
            case CCTokenTables.SuccessfulResponses :
                td.getTokenSrvX().setSuccessfulResponses(
                    TokenSrvX.defaultSuccessfulResponses());
                break;
            case CCTokenTables.BadPINs :
                td.getTokenSrvX().setBadPINs(TokenSrvX.defaultBadPINs());
                break;
            case CCTokenTables.FailedResponses :
                td.getTokenSrvX().setFailedResponses(
                    TokenSrvX.defaultFailedResponses());
                break;
            case CCTokenTables.ConsecutiveFailures :
                td.getTokenSrvX().setConsecutiveFailures(
                    TokenSrvX.defaultConsecutiveFailures());
                break;
            case CCTokenTables.TodaysChallenges :
                td.getTokenSrvX().setTodaysChallenges(
                    TokenSrvX.defaultTodaysChallenges());
                break;
            case CCTokenTables.TodaysAuthAttempts :
                td.getTokenSrvX().setTodaysAuthAttempts(
                    TokenSrvX.defaultTodaysAuthAttempts());
                break;
            case CCTokenTables.TodaysSignatures :
                td.getTokenSrvX().setTodaysSignatures(
                    TokenSrvX.defaultTodaysSignatures());
                break;
            case CCTokenTables.TodaysVerifications :
                td.getTokenSrvX().setTodaysVerifications(
                    TokenSrvX.defaultTodaysVerifications());
                break;
            case CCTokenTables.Control :
                // the Control field is left unchanged
                break;
            case CCTokenTables.NextPIN :
				td.getTokenSrvX().setNextPIN(TokenSrvX.defaultNextPIN());
				break;
			case CCTokenTables.DisconnectedAuths :
				// As in setNotPresent, only the TokenSrvX copy of DisconnectedAuths is reset.
				td.getTokenSrvX().setDisconnectedAuths(TokenSrvX.defaultDisconnectedAuths());
				break;
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
						CCMSG_ID_INVALID_FIELD_INDEX_20), strMsg);
                throw tbfe;
        }
    }

    /**
     * Puts a field's default into an attribute set under the field's table name, instead of into a
     * TokenDef. Primitive defaults are boxed and date defaults are wrapped in a new CCDate.
     * Control is left out, and an unknown index throws code "019".
     */
    public void setDefault(int nFieldIndex, CCAttributeSet attribs)
        throws CCStorageException
    {
        // The name lookup runs before the switch, so the index must exist in TOKEN_TABLE before
        // the default is chosen.
        String strAttributeName = getTableFields().getField(nFieldIndex).getName();
        switch(nFieldIndex)
        {
            // CN shares TokenName's default, stored under the name of whichever of the two indexes
            // was passed.
            case CCTokenTables.CN :
            case CCTokenTables.TokenName :
                attribs.put(strAttributeName, TokenInfo.defaultTokenName());
                break;
            case CCTokenTables.OrgName :
                attribs.put(strAttributeName, TokenInfo.defaultOrgName());
                break;
            case CCTokenTables.OwnerName :
                attribs.put(strAttributeName, TokenInfo.defaultOwnerName());
                break;
            case CCTokenTables.DisplayID :
                attribs.put(strAttributeName, TokenInfo.defaultDisplayId());
                break;
            case CCTokenTables.SerialNumber :
                // Primitive defaults such as the serial are boxed so the attribute set holds only
                // objects.
                attribs.put(strAttributeName, new Long(TokenInfo.defaultSerialNo()));
                break;
            case CCTokenTables.Options :
                attribs.put(strAttributeName, TokenInfo.defaultOptions());
                break;
            case CCTokenTables.Version :
                attribs.put(strAttributeName, new Short(TokenInfo.defaultVersion()));
                break;
            case CCTokenTables.TokenType :
                attribs.put(strAttributeName, new Short(TokenInfo.defaultTokenType()));
                break;
            case CCTokenTables.EncryptedKey :
                attribs.put(strAttributeName, TokenInfo.defaultKey());
                break;
            case CCTokenTables.Challenge :
                attribs.put(strAttributeName, TokenInfo.defaultChallenge());
                break;
            case CCTokenTables.AuxParameter :
                attribs.put(strAttributeName, TokenInfo.defaultAuxParameter());
                break;
            case CCTokenTables.SourceSrvr :
                attribs.put(strAttributeName, TokenInfo.defaultSourceSrvr());
                break;
            case CCTokenTables.InitialPINLength :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultInitialPINLength()));
                break;
            case CCTokenTables.LicenseNo :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultLicenseNo()));
                break;
            case CCTokenTables.LicenseType :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultLicenseType()));
                break;
            case CCTokenTables.BackScan :
                attribs.put(strAttributeName, new Short(TokenSrvX.defaultBackScan()));
                break;
            case CCTokenTables.AuthCount :
                attribs.put(strAttributeName, new Short(TokenSrvX.defaultAuthCount()));
                break;
            case CCTokenTables.InitialPIN :
                attribs.put(strAttributeName, TokenSrvX.defaultInitialPIN());
                break;
            case CCTokenTables.CurrentPIN :
                attribs.put(strAttributeName, TokenSrvX.defaultCurrentPIN());
                break;
            case CCTokenTables.PINChangeDate :
				// Each date default is passed to the CCDate constructor, so every call puts in a
				// newly built CCDate object.
				attribs.put(strAttributeName, new CCDate(TokenInfo.defaultPINChangeDate()));
                break;
            case CCTokenTables.PINPeriod :
                attribs.put(strAttributeName, new Short(TokenInfo.defaultPINPeriod()));
                break;
            case CCTokenTables.State :
                attribs.put(strAttributeName, new Short(TokenSrvX.defaultState()));
                break;
            case CCTokenTables.NextState :
                attribs.put(strAttributeName, new Short(TokenSrvX.defaultNextState()));
                break;
            case CCTokenTables.StateChangeDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultStateChangeDate()));
                break;
            case CCTokenTables.PropertiesFlags :
                attribs.put(strAttributeName, new Integer(TokenInfo.defaultPropertiesFlags()));
                break;
            case CCTokenTables.ServerPropertiesFlags :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultPropertiesFlags()));
                break;
            case CCTokenTables.UsageFlags :
                attribs.put(strAttributeName, new Integer(TokenInfo.defaultUsageFlags()));
                break;
            case CCTokenTables.OperationalFlags :
                attribs.put(strAttributeName, new Integer(TokenInfo.defaultOperationalFlags()));
                break;
            case CCTokenTables.CommMethod :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultCommMethod()));
                break;
            case CCTokenTables.WeeklySchedule :
                attribs.put(strAttributeName, new Short(TokenSrvX.defaultWeeklySchedule()));
                break;
            case CCTokenTables.AnnualSchedule :
                attribs.put(strAttributeName, new Short(TokenSrvX.defaultAnnualSchedule()));
                break;
            case CCTokenTables.SimplePassword :
                attribs.put(strAttributeName, TokenSrvX.defaultSimplePasswords());
                break;
            case CCTokenTables.SimplePswdExpiryDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultSimplePswdExpiryDate()));
                break;
            case CCTokenTables.AppLicenseNos :
                attribs.put(strAttributeName, TokenSrvX.defaultAppLicenseNos());
                break;
            case CCTokenTables.TemplateName :
                attribs.put(strAttributeName, TokenSrvX.defaultTemplateName());
                break;
            case CCTokenTables.CreatedBy :
                attribs.put(strAttributeName, TokenSrvX.defaultCreatedBy());
                break;
            case CCTokenTables.CreatedDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultCreatedDate()));
                break;
            case CCTokenTables.InitializedBy :
                attribs.put(strAttributeName, TokenSrvX.defaultInitializedBy());
                break;
            case CCTokenTables.InitializedDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultInitializedDate()));
                break;
            case CCTokenTables.ModifiedBy :
                attribs.put(strAttributeName, TokenSrvX.defaultModifiedBy());
                break;
            case CCTokenTables.ModifiedDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultModifiedDate()));
                break;
            case CCTokenTables.LastAccessDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultLastAccessDate()));
                break;
            case CCTokenTables.StatsClearedDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultStatsClearedDate()));
                break;
            case CCTokenTables.StartDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultStartDate()));
                break;
            case CCTokenTables.ExpiryDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultExpiryDate()));
                break;
            case CCTokenTables.PeriodStartDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultPeriodStartDate()));
                break;
            case CCTokenTables.PeriodStartOperator :
                // The operator and reason defaults are stored as new String objects built from the
                // default text.
                attribs.put(strAttributeName,
                    new String(TokenSrvX.defaultPeriodStartOperator()));
                break;
            case CCTokenTables.PeriodStartReason :
                attribs.put(strAttributeName, new String(TokenSrvX.defaultPeriodStartReason()));
                break;
            case CCTokenTables.LastChallengeDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultLastChallengeDate()));
                break;
            case CCTokenTables.LastAuthAttemptDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultLastAuthAttemptDate()));
                break;
            case CCTokenTables.LastSignatureDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultLastSignatureDate()));
                break;
            case CCTokenTables.LastVerificationDate :
				attribs.put(strAttributeName, new CCDate(TokenSrvX.defaultLastVerificationDate()));
                break;
            case CCTokenTables.ChallengesIssued :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultChallengesIssued()));
                break;
            case CCTokenTables.AuthAttempts :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultAuthAttempts()));
                break;
            case CCTokenTables.SignaturesIssued :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultSignaturesIssued()));
                break;
            case CCTokenTables.Verifications :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultVerifications()));
                break;
            case CCTokenTables.SuccessfulResponses :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultSuccessfulResponses()));
                break;
            case CCTokenTables.BadPINs :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultBadPINs()));
                break;
            case CCTokenTables.FailedResponses :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultFailedResponses()));
                break;
            case CCTokenTables.ConsecutiveFailures :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultConsecutiveFailures()));
                break;
            case CCTokenTables.TodaysChallenges :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultTodaysChallenges()));
                break;
            case CCTokenTables.TodaysAuthAttempts :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultTodaysAuthAttempts()));
                break;
            case CCTokenTables.TodaysSignatures :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultTodaysSignatures()));
                break;
            case CCTokenTables.TodaysVerifications :
                attribs.put(strAttributeName, new Integer(TokenSrvX.defaultTodaysVerifications()));
                break;
            case CCTokenTables.Control :
                // the Control field is left unchanged
                break;
            case CCTokenTables.NextPIN :
				attribs.put(strAttributeName, TokenSrvX.defaultNextPIN());
				break;
			case CCTokenTables.DisconnectedAuths :
				attribs.put(strAttributeName, new Integer(TokenSrvX.defaultDisconnectedAuths()));
				break;
            default :
                String strMsg = "Invalid field index: " + nFieldIndex;
                CCStorageException tbfe =
                    new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
						CCMSG_ID_INVALID_FIELD_INDEX_21), strMsg);
                throw tbfe;
        }
    }
}
