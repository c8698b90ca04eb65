/*
 * Maps the token-template record type onto a storage table and converts its values between a
 * TokenTemplateInfo and SQL rows, LDAP text, XML text and plain objects. Static setup declares the
 * 22 column indexes, registers a field descriptor for each slot and builds a name-to-index map.
 * Every public reader and writer checks the target type, then dispatches on the column index into
 * a storage kind (string, bytes, int or short), and a private typed setter or getter calls the
 * matching info accessor. The LDAP, XML and object readers replace a bad value with its default
 * and log it, but a failed Control check still escapes; SQL reads wrap failures instead. One
 * shared instance is exposed through getInstance, and prepareForCreate seeds the predefined
 * template that isPreDefined compares against.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Declares no instance fields of its own: the column descriptors, the name map and the message ids
 * are all static, so the single instance only routes calls to the right column handling.
 */
public class CCTokenTemplateTables extends CCTable implements Serializable
{
	/**
	 * Private so that m_table is the only instance; callers reach it through getInstance.
	 */
	private CCTokenTemplateTables()
	{
		super();
	}
	
	/**
	 * Static initialisers run in textual order, so this instance is built while
	 * TOKEN_TEMPLATE_TABLE and TOKEN_TEMPLATE_NAMES are still null; nothing reached from the
	 * constructor may depend on them.
	 */
	private static final CCTokenTemplateTables m_table =
		new CCTokenTemplateTables();

	/**
	 * Column indexes, used as the case labels in every switch below and as the slot positions in
	 * TOKEN_TEMPLATE_TABLE. They run 0 to 21 with no gaps. A new column needs a case in every
	 * switch, because an index a switch does not list falls to its default branch and throws.
	 */
	public static final int CN							=    0;
	public static final int TemplateName				=    1;
	public static final int Options						=    2;
	public static final int InitialPINLength			=    3;
	public static final int LicenseNo					=    4;
	public static final int PINPeriod					=    5;
	public static final int PropertiesFlags				=    6;
	public static final int UsageFlags					=    7;
	public static final int OperationalFlags			=    8;
	public static final int WeeklySchedule				=    9;
	public static final int AnnualSchedule				=   10;
	public static final int StartDate					=   11;
	public static final int ExpiryDate					=   12;
	public static final int InitialPIN					=   13;
	/**
	 * Stored as an integer column although the info treats it as a flag: setInt turns any non-zero
	 * value into true, and the not-present and default markers are boxed as Byte.
	 */
	public static final int RandomPIN					=   14;
	public static final int TokenTypes					=   15;
	public static final int CreatedBy					=   16;
	public static final int CreatedDate					=   17;
	public static final int ModifiedBy					=   18;
	public static final int ModifiedDate				=   19;
	/**
	 * Integrity value for the record. It is verified when read as a string, ignored by setObjects
	 * and returned as null by getObjects.
	 */
	public static final int Control						=   20;
	public static final int DisconnectedAuths			=   21;

	/**
	 * Number of column slots; it must stay one more than the highest index (21 + 1 = 22), or
	 * registering DisconnectedAuths would fall outside the descriptor.
	 */
	private	static final int TokenTemplateTableSize		=   22;

	/**
	 * Table descriptor that carries the table name, a description and the slot count.
	 * getTableFields returns it, and getString reads size limits from it.
	 */
	public static final CCTableFields TOKEN_TEMPLATE_TABLE =
		new CCTableFields("CCTokenTemplate",
						"Holds a token template",
						TokenTemplateTableSize);
	
	/**
	 * Each call names its slot explicitly, which is why the calls are out of numeric order (8
	 * before 7, 21 before 16). What must hold is that each slot number equals the matching column
	 * constant, since every switch dispatches on those constants. TemplateName is the only column
	 * registered through getPrimary() on its descriptor.
	 */
	static
	{
		TOKEN_TEMPLATE_TABLE.addField(0, CCField.sm_fCN);
		TOKEN_TEMPLATE_TABLE.addField(1, CCField.sm_fTemplateName.getPrimary());
		TOKEN_TEMPLATE_TABLE.addField(2, CCField.sm_fOptions);
		TOKEN_TEMPLATE_TABLE.addField(3, CCField.sm_fInitialPINLength);
		TOKEN_TEMPLATE_TABLE.addField(4, CCField.sm_fLicenseNo);
		TOKEN_TEMPLATE_TABLE.addField(5, CCField.sm_fPINPeriod);
		TOKEN_TEMPLATE_TABLE.addField(6, CCField.sm_fPropertiesFlags);
		TOKEN_TEMPLATE_TABLE.addField(8, CCField.sm_fOperationalFlags);
		TOKEN_TEMPLATE_TABLE.addField(7, CCField.sm_fUsageFlags);
		TOKEN_TEMPLATE_TABLE.addField(9, CCField.sm_fWeeklySchedule);
		TOKEN_TEMPLATE_TABLE.addField(10, CCField.sm_fAnnualSchedule);
		TOKEN_TEMPLATE_TABLE.addField(11, CCField.sm_fStartDate);
		TOKEN_TEMPLATE_TABLE.addField(12, CCField.sm_fExpiryDate);
		TOKEN_TEMPLATE_TABLE.addField(13, CCField.sm_fInitialPIN);
		TOKEN_TEMPLATE_TABLE.addField(14, CCField.sm_fRandomPIN);
		TOKEN_TEMPLATE_TABLE.addField(15, CCField.sm_fTokenTypes);		
		TOKEN_TEMPLATE_TABLE.addField(21, CCField.sm_fDisconnectedAuths);

		TOKEN_TEMPLATE_TABLE.addField(16, CCField.sm_fCreatedBy);
		TOKEN_TEMPLATE_TABLE.addField(17, CCField.sm_fCreatedDate);
		TOKEN_TEMPLATE_TABLE.addField(18, CCField.sm_fModifiedBy);
		TOKEN_TEMPLATE_TABLE.addField(19, CCField.sm_fModifiedDate);
		TOKEN_TEMPLATE_TABLE.addField(20, CCField.sm_fControl);
	}


	/**
	 * Raw map from each descriptor's getName() to its boxed column index. getHashtable hands out
	 * this object itself, so a caller that changes it changes it for every user of the table.
	 */
	public static final Hashtable TOKEN_TEMPLATE_NAMES =
		new Hashtable();

	/**
	 * Runs after the map above is created because static blocks follow textual order. Put order
	 * does not matter in a Hashtable, but two descriptors with the same name would leave only the
	 * later index reachable by name.
	 */
	static
	{
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fCN.getName()               , new Integer(CN));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fTemplateName.getName()     , new Integer(TemplateName));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fOptions.getName()       	, new Integer(Options));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fInitialPINLength.getName() , new Integer(InitialPINLength));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fLicenseNo.getName()        , new Integer(LicenseNo));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fPINPeriod.getName()        , new Integer(PINPeriod));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fPropertiesFlags.getName()  , new Integer(PropertiesFlags));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fUsageFlags.getName()       , new Integer(UsageFlags));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fOperationalFlags.getName() , new Integer(OperationalFlags));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fWeeklySchedule.getName()   , new Integer(WeeklySchedule));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fAnnualSchedule.getName()   , new Integer(AnnualSchedule));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fStartDate.getName()        , new Integer(StartDate));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fExpiryDate.getName()       , new Integer(ExpiryDate));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fInitialPIN.getName()       , new Integer(InitialPIN));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fRandomPIN.getName()        , new Integer(RandomPIN));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fTokenTypes.getName()       , new Integer(TokenTypes));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fDisconnectedAuths.getName(), new Integer(DisconnectedAuths));

		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fCreatedBy.getName()        , new Integer(CreatedBy));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fCreatedDate.getName()      , new Integer(CreatedDate));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fModifiedBy.getName()       , new Integer(ModifiedBy));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fModifiedDate.getName()     , new Integer(ModifiedDate));
		TOKEN_TEMPLATE_NAMES.put(CCField.sm_fControl.getName()          , new Integer(Control));

	}

	/**
	 * Base id combined with each per-site id below in a CCUniqueMsgId, so a logged or thrown
	 * message can be traced to the spot that raised it.
	 */
	private static final CCUmiBase sm_umiBase =
		new CCUmiBase("005", "074");


	/**
	 * Each invalid-index and invalid-object id is used at exactly one throw site. For example, 001
	 * comes only from setSQLField and 020 only from setDefault with an attribute set. New sites
	 * should get new ids to keep that mapping.
	 */
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_1  = "001";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_2  = "002";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_3  = "003";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_4  = "004";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_5  = "005";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_6  = "006";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_7  = "007";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_8  = "008";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_9  = "009";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_10 = "010";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_11 = "011";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_12 = "012";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_13 = "013";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_14 = "014";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_15 = "015";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "016";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_17 = "017";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_18 = "018";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_19 = "019";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_20 = "020";
	/**
	 * Raised only by setBytes, when applying byte values hits a NullPointerException.
	 */
	private static final String CCMSG_ID_NULL_POINTER 			= "021";
	private static final String CCMSG_ID_INVALID_OBJECT_1       = "022";
	private static final String CCMSG_ID_INVALID_OBJECT_2       = "023";
	private static final String CCMSG_ID_INVALID_OBJECT_3       = "024";
	private static final String CCMSG_ID_INVALID_OBJECT_4       = "025";
	private static final String CCMSG_ID_INVALID_OBJECT_5       = "026";
	private static final String CCMSG_ID_INVALID_OBJECT_6       = "027";
	private static final String CCMSG_ID_INVALID_OBJECT_7       = "028";
	private static final String CCMSG_ID_INVALID_OBJECT_8       = "029";
	private static final String CCMSG_ID_INVALID_OBJECT_9       = "030";
	private static final String CCMSG_ID_INVALID_OBJECT_10      = "031";
	private static final String CCMSG_ID_INVALID_OBJECT_11      = "032";
	/**
	 * The four invalid-field ids match the four readers in order: SQL, LDAP, XML and objects.
	 */
	private static final String CCMSG_ID_INVALID_FIELD_1        = "033";
	private static final String CCMSG_ID_INVALID_FIELD_2        = "034";
	private static final String CCMSG_ID_INVALID_FIELD_3        = "035";
	private static final String CCMSG_ID_INVALID_FIELD_4        = "036";
	/**
	 * Used for both the operational alarm and the thrown exception when the Control check fails,
	 * so the two entries carry the same id.
	 */
	private static final String CCMSG_ID_CORRUPT_RECORD         = "037";
	/**
	 * Unlike the ids above, the size and coding ids are shared by the three name-length checks in
	 * getString.
	 */
	private static final String CCMSG_ID_INVALID_FIELD_SIZE_1	 = "038";
	private static final String CCMSG_ID_INVALID_FIELD_CODING_1  = "039";


	
	/**
	 * Returns the shared instance, typed as the base CCTable.
	 */
	public static final CCTable getInstance()
	{
		return m_table;
	}

	public CCTableFields getTableFields()
	{
		return TOKEN_TEMPLATE_TABLE;
	}

	/**
	 * Builds the one predefined template and registers it with the table descriptor, where
	 * isPreDefined later finds it through getRecords(). Each call creates a fresh
	 * TokenTemplateInfo whose start date is the current date at that moment, and whose expiry date
	 * is CCDate's null date.
	 */
	public void prepareForCreate()
	{
		// Java zero-fills the array, so all 40 token-type flags start false and only the five
		// indexes set next (2, 3, 23, 24 and 25) are true.
		boolean[] zeroBooleans = new boolean[40];
		zeroBooleans[2] = true;
		zeroBooleans[3] = true;
		zeroBooleans[23] = true;
		zeroBooleans[24] = true;
		zeroBooleans[25] = true;
		// The options come from a fixed eight-byte layout read together with the key configuration
		// from TokenConfig.getConfigKTM(); the bytes are passed unchanged.
		TokenOptions options =
			new TokenOptions(new byte [] {(byte)0x94, (byte)0x9c, 0x01, 0x04, 0x00, 0x03, 0x00, 0x00}, TokenConfig.getConfigKTM());
		// Arguments are positional and must follow TokenTemplateInfo's constructor order; the
		// trailing comments name the member each one fills. The initial PIN bytes come from
		// String.getBytes() with no charset, so they use the platform default encoding.
		TokenTemplateInfo templateInfo = new TokenTemplateInfo(
			"SecurId Mode",		//	m_templateName;
			options,					//	m_options;
			4,						//	m_initialPINLength;
			0,						//	m_licenseNo;
			(short)0,				//	m_PINPeriod;
			2,						//	m_propertiesFlags;
			1,						//	m_usageFlags;
			0,						//	m_operationalFlags;
			(short)0,				//	m_weeklySchedule;
			(short)0,				//	m_annualSchedule;
			CCDate.getCurrentDate(),//	m_startDate;
			CCDate.getNullDate(),	//	m_expiryDate;
			"00000000".getBytes(),	//	m_initialPIN;
			true,					//	m_randomPIN;
			zeroBooleans,			//	m_tokenTypes;
			0);						//	m_disconnectedAuths

		TOKEN_TEMPLATE_TABLE.addRecord(templateInfo);
	}
		
	/**
	 * Returns the static map itself, not a copy.
	 */
	public Hashtable getHashtable()
	{
		return TOKEN_TEMPLATE_NAMES;
	}

	/**
	*  Returns true if obj equals an element in the vector of records of table.
	*  If null is passed as obj, a false value is returned.
	*/
	public boolean isPreDefined(Object obj)
	{
		// instanceof is false both for null and for any other type, so neither reaches the loop.
		// Records are compared in list order with TokenTemplateInfo.equals, and the first match
		// returns true; an empty record list gives false.
		if (obj instanceof TokenTemplateInfo)
		{
			TokenTemplateInfo templateInfo = (TokenTemplateInfo)obj;
			Vector tokenTemplates = TOKEN_TEMPLATE_TABLE.getRecords();
			for (int i=0;i<tokenTemplates.size();i++)
			{
				if (templateInfo.equals(tokenTemplates.elementAt(i)))
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Reads one column of the current ResultSet row at the given position into the info. It
	 * returns true for every listed column and throws for any other index. Unlike the LDAP, XML
	 * and object readers, it never substitutes a default: a storage exception passes through
	 * unchanged, and any other failure is wrapped with the raw column text.
	 */
	public boolean setSQLField(int field, int position, ResultSet rs, Object obj)
		throws SQLException, CCStorageException
	{
		if (!(obj instanceof TokenTemplateInfo))
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_1), 
				"Invalid object passed to CCTokenTemplateTables.setSQLField.");
		}
		TokenTemplateInfo info = (TokenTemplateInfo)obj;
		try 
		{
			switch (field)
			{
				case CN:
				case TemplateName:
				case StartDate:
				case ExpiryDate:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
				case Control:
					// Dates and Control arrive as text. The inherited oracleInFix adjusts the
					// value per field before setString parses dates into CCDate or checks the
					// Control value.
					setString(field, oracleInFix(field, rs.getString(position)), info);
					return true;
				case Options:
				case InitialPIN:
				case TokenTypes:
					// Byte columns are stored as text and decoded by StorageBase.stringToByte;
					// getSQLField writes them back with byteToString.
					setBytes(field, StorageBase.stringToByte(rs.getString(position)), info);
					return true;
				case InitialPINLength:
				case LicenseNo:
				case PropertiesFlags:
				case UsageFlags:
				case OperationalFlags:
				case RandomPIN:
				case DisconnectedAuths:
					// RandomPIN is read as an integer too; setInt maps 0 to false and any other
					// value to true.
					setInt(field, rs.getInt(position), info);
					return true;
				case PINPeriod:
				case WeeklySchedule:
				case AnnualSchedule:
					setShort(field, rs.getShort(position), info);
					return true;
				default:
					throw new CCStorageException(
						new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_1), 
						"Invalid field index: " + field);
			}
		}
		catch (CCStorageException se)
		{
			// Rethrown as is, so that a Control corruption, a null-pointer error from setBytes or
			// an invalid index keeps its own id rather than being relabelled as a corrupted field.
			throw se;
		}
		catch(Throwable e)		
		{
			// The raw value is re-read only to build the message. If that read fails too, the
			// error is dropped and the placeholder text is used, so the original cause is still
			// the one thrown.
			String fieldValue = null;
			try
			{
				fieldValue = rs.getString(position);
			}
			catch(Throwable ee)
			{
				// Value could not be read
			}
			if(fieldValue == null)
			{
				fieldValue = "<not available>";
			}
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_1), 
				"Corrupted field " + field + ", value '" + fieldValue +"'" + " in TokenTemplate record.",
				e);
		}
	}

	/**
	 * Applies one LDAP attribute value, held as text, to the info. Strings are used verbatim and
	 * numbers are parsed with the Integer and Short constructors. For example, WeeklySchedule
	 * "70000" exceeds the short maximum of 32767, so the parse throws NumberFormatException; the
	 * catch below then sets the field's default and logs the raw value instead of failing the
	 * record.
	 */
	public void setLDAPField(int field, String value, Object obj)
		throws CCStorageException
	{
		if (!(obj instanceof TokenTemplateInfo))
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_2), 
				"Invalid object passed to CCTokenTemplateTables.setLDAPField.");
		}
		TokenTemplateInfo info = (TokenTemplateInfo)obj;
		try 
		{
			switch (field)
			{
				case CN:
				case TemplateName:
				case StartDate:
				case ExpiryDate:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
				case Control:
					setString(field, value, info);
					break;
				case Options:
				case InitialPIN:
				case TokenTypes:
					setBytes(field, StorageBase.stringToByte(value), info);
					break;
				case InitialPINLength:
				case LicenseNo:
				case PropertiesFlags:
				case UsageFlags:
				case OperationalFlags:
				case RandomPIN:
				case DisconnectedAuths:
					setInt(field, new Integer(value).intValue(), info);	
					break;
				case PINPeriod:
				case WeeklySchedule:
				case AnnualSchedule:
					setShort(field, new Short(value).shortValue(), info);	
					break;
				default:
					throw new CCStorageException(
						new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_2), 
						"Invalid field index: " + field);
			}
		}
		catch(Throwable e)		
		{
			// Only a failed Control check escapes, so a corrupt record is rejected rather than
			// silently repaired. Every other failure falls through to the default. For an unknown
			// index, setDefault throws its own invalid-index exception, and that exception escapes
			// from this block instead.
			if (field == Control && e instanceof CCStorageException)
			{
				throw (CCStorageException)e;
			}
			// Attempt to substitute default value
			setDefault(field, obj);
			// Logged rather than thrown, so loading continues with the default value in place. The
			// message quotes the raw value, which may be null.
			CCException.logException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_2), 
				"Default value substituted for corrupted field " + field + 
				", value ' " + value +"'" + " in TokenTemplate record.",
				e);
		}
	}

	/**
	 * Same flow as setLDAPField. The difference is that string columns pass through
	 * StorageBase.xmlDataToString, while getXMLField writes them with stringToXMLData. Bytes and
	 * numbers use the same text forms as LDAP.
	 */
	public void setXMLField(int field, String value, Object obj)
		throws CCStorageException
	{
		if (!(obj instanceof TokenTemplateInfo))
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_3), 
				"Invalid object passed to CCTokenTemplateTables.setSQLField.");
		}
		TokenTemplateInfo info = (TokenTemplateInfo)obj;
		try 
		{
			switch (field)
			{
				case CN:
				case TemplateName:
				case StartDate:
				case ExpiryDate:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
				case Control:
					setString(field, StorageBase.xmlDataToString(value), info);
					break;
				case Options:
				case InitialPIN:
				case TokenTypes:
					setBytes(field, StorageBase.stringToByte(value), info);
					break;
				case InitialPINLength:
				case LicenseNo:
				case PropertiesFlags:
				case UsageFlags:
				case OperationalFlags:
				case RandomPIN:
				case DisconnectedAuths:
					setInt(field, new Integer(value).intValue(), info);	
					break;
				case PINPeriod:
				case WeeklySchedule:
				case AnnualSchedule:
					setShort(field, new Short(value).shortValue(), info);	
					break;
				default:
					throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_3),
					"Invalid field index: " + field);
			}
		}
		catch(Throwable e)		
		{
			// As in setLDAPField, only a Control storage exception escapes; any other failure
			// becomes a default plus a log entry.
			if (field == Control && e instanceof CCStorageException)
			{
				throw (CCStorageException)e;
			}
			// Attempt to substitute default value
			setDefault(field, obj);
			CCException.logException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_3),
				"Default value substituted for corrupted field " + field + 
				", value ' " + value +"'" + " in TokenTemplate record.",
				e);
		}
	}

	/**
	 * Applies one typed value. Names are cast to String, and dates go through the inherited
	 * getDate before setString parses them into CCDate. Byte columns are cast to byte[], and
	 * numbers use getIntValue or getShortValue. A wrong type, such as an Integer passed for
	 * TemplateName, throws ClassCastException, which the catch turns into the field's default.
	 */
	public void setObjects(int field, Object value, Object obj)
		throws CCStorageException
	{
		if (!(obj instanceof TokenTemplateInfo))
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_4), 
				"Invalid object passed to CCTokenTemplateTables.setSQLField.");
		}
		TokenTemplateInfo info = (TokenTemplateInfo)obj;
		try 
		{
			switch (field)
			{
				case CN:
				case TemplateName:
				case CreatedBy:
				case ModifiedBy:
					setString(field, (String)value, info);
					break;
				case StartDate:
				case ExpiryDate:
				case CreatedDate:
				case ModifiedDate:
					setString(field, getDate(value), info);
					break;
				case Options:
				case InitialPIN:
				case TokenTypes:
					setBytes(field, (byte[])value, info);
					break;
				case InitialPINLength:
				case LicenseNo:
				case PropertiesFlags:
				case UsageFlags:
				case OperationalFlags:
				case RandomPIN:
				case DisconnectedAuths:
					setInt(field, getIntValue(value), info);	
					break;
				case PINPeriod:
				case WeeklySchedule:
				case AnnualSchedule:
					setShort(field, getShortValue(value), info);	
					break;
				// Control is neither set nor checked on this path, in keeping with getObjects
				// returning null for it.
				case Control:
					break;
				default:
					throw new CCStorageException(
						new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_4), 
						"Invalid field index: " + field);
			}
		}
		catch(Throwable e)		
		{
			// Attempt to substitute default value
			setDefault(field, obj);
			// No failure from the switch escapes here. Only an exception thrown by setDefault
			// itself, such as the one for an unknown index, leaves this method.
			CCException.logException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_4), 
				"Default value substituted for corrupted field " + field + 
				", value ' " + value +"'" + " in TokenTemplate record.",
				e);
		}
	}

	/**
	 * Shared by the SQL, LDAP, XML and object readers. CN is ignored on input because getString
	 * derives it from the info's identifying name. Each date column is parsed with the
	 * CCDate(String) constructor, so an unparsable date fails here and each reader handles that
	 * failure in its own way.
	 */
	private void setString(int field, String value, TokenTemplateInfo info)
		throws CCStorageException
	{
		switch (field)
		{
			case CN:
				break;
			case TemplateName:
				info.setTemplateName(value);
				break;
			case StartDate:
				info.setStartDate(new CCDate(value));
				break;
			case ExpiryDate:
				info.setExpiryDate(new CCDate(value));
				break;
			case CreatedBy:
				info.setCreatedBy(value);
				break;
			case CreatedDate:
				info.setCreatedDate(new CCDate(value));
				break;
			case ModifiedBy:
				info.setModifiedBy(value);
				break;
			case ModifiedDate:
				info.setModifiedDate(new CCDate(value));
				break;
			case Control:
				// checkControl validates the stored Control string against the info. On failure
				// the record is reported to the operational alarm log and an exception is thrown
				// with the same id, and the message names the record by its identifying name.
				if (!info.checkControl(value))
				{
					String errorMsg =
						new StringBuffer()
							.append("TokenTemplate record ")
							.append(info.getIdentifyingName())
							.append(" is corrupt.")
							.toString();
					CCUniqueMsgId umi =
						new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CORRUPT_RECORD);
					CCProgram.getOperationalAlarmLog().error(
						umi,
						errorMsg);
					throw new CCStorageException(
						umi,
						errorMsg);
				}
				break;
			default:
				throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_5),
						"Invalid field index: " + field);
		}
	}

	/**
	 * Integer columns; RandomPIN is the one that changes form on the way in.
	 */
	private void setInt(int field, int value, TokenTemplateInfo info)
		throws CCStorageException
	{
		switch (field)
		{
			case InitialPINLength:
				info.setInitialPINLength(value);
				break;
			case LicenseNo:
				info.setLicenseNo(value);
				break;
			case PropertiesFlags:
				info.setPropertiesFlags(value);
				break;
			case UsageFlags:
				info.setUsageFlags(value);
				break;
			case OperationalFlags:
				info.setOperationalFlags(value);
				break;
			case RandomPIN:
				// Zero means false and any other value means true. For example, both 1 and -1 set
				// the flag.
				info.setRandomPIN(value != 0);
				break;
			case DisconnectedAuths:
				info.setDisconnectedAuths(value);
				break;
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_6), 
						"Invalid field index: " + field);
		}
	}

	private void setShort(int field, short value, TokenTemplateInfo info)
		throws CCStorageException
	{
		switch (field)
		{
			case PINPeriod:
				info.setPINPeriod(value);
				break;
			case WeeklySchedule:
				info.setWeeklySchedule(value);
				break;
			case AnnualSchedule:
				info.setAnnualSchedule(value);
				break;
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_7), 
					"Invalid field index: " + field);
		}
	}

	/**
	 * Byte columns. A NullPointerException raised while applying the bytes becomes a storage
	 * exception with the null-pointer id. setSQLField rethrows that exception, while the other
	 * readers replace the value with the field's default.
	 */
	private void setBytes(int field, byte values[], TokenTemplateInfo info)
		throws CCStorageException
	{
		try
		{
			switch (field)
			{
				case Options:
					info.setOptions(values);
					break;
				case InitialPIN:
					info.setInitialPIN(values);
					break;
				case TokenTypes:
					// the byte setter fills the info's own array, which a record being read has not yet
					if (info.getTokenTypes() == TokenTemplateInfo.notPresentTokenTypes())
						info.setTokenTypes(TokenTemplateInfo.defaultTokenTypes());
					info.setTokenTypes(values);
					break;
				default:
					throw new CCStorageException(
						new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_8), 
						"Invalid field index: " + field);
			}
		}
		catch (NullPointerException e)
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_NULL_POINTER), 
				"Attempting to set values in object with null reference.", 
				e);
		}
	}

	/**
	 * Writes one column of the info into parameter index of the statement, mirroring setSQLField.
	 * Strings go through oracleOutFix, bytes through byteToString, and numbers are set directly.
	 * Nothing is caught, so the name-length exception from getString and any SQLException reach
	 * the caller. It returns true for every listed column.
	 */
	public boolean getSQLField(int field,
							   int index,
							   PreparedStatement stmt,
							   Object obj)
		throws SQLException, CCStorageException
	{
		if (!(obj instanceof TokenTemplateInfo))
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_5), 
				"Invalid object passed to CCTokenTemplateTables.setSQLField.");
		}
		TokenTemplateInfo info = (TokenTemplateInfo)obj;
		switch (field)
		{
			case CN:
			case TemplateName:
			case StartDate:
			case ExpiryDate:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				// CN is written as the info's identifying name and Control as its stored control
				// string; neither is read back into the info by setString.
				stmt.setString(index, oracleOutFix(field, getString(field, info)) );
				return true;
			case Options:
			case InitialPIN:
			case TokenTypes:
				stmt.setString(index, StorageBase.byteToString(getBytes(field, info)));
				return true;
			case InitialPINLength:
			case LicenseNo:
			case PropertiesFlags:
			case UsageFlags:
			case OperationalFlags:
			case RandomPIN:
			case DisconnectedAuths:
				stmt.setInt(index, getInt(field, info));
				return true;
			case PINPeriod:
			case WeeklySchedule:
			case AnnualSchedule:
				stmt.setShort(index, getShort(field, info));
				return true;
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_9), 
					"Invalid field index: " + field);
		}
	}

	/**
	 * Text form of one column for LDAP. Date columns may come back as null when the info has no
	 * date, and numbers use their decimal form, for example a PINPeriod of 0 gives "0".
	 */
	public String getLDAPField(int field, Object obj)
		throws CCStorageException
	{
		if (!(obj instanceof TokenTemplateInfo))
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_6), 
				"Invalid object passed to CCTokenTemplateTables.setLDAPField.");
		}
		TokenTemplateInfo info = (TokenTemplateInfo)obj;
		switch (field)
		{
			case CN:
			case TemplateName:
			case StartDate:
			case ExpiryDate:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				return getString(field, info);
			case Options:
			case InitialPIN:
			case TokenTypes:
				return StorageBase.byteToString(getBytes(field, info));
			case InitialPINLength:
			case LicenseNo:
			case PropertiesFlags:
			case UsageFlags:
			case OperationalFlags:
			case RandomPIN:
			case DisconnectedAuths:
				return Integer.toString(getInt(field, info));
			case PINPeriod:
			case WeeklySchedule:
			case AnnualSchedule:
				return Short.toString(getShort(field, info));
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_10), 
					"Invalid field index: " + field);
		}
	}

	/**
	 * Like getLDAPField, except that strings are passed through StorageBase.stringToXMLData; byte
	 * and number columns produce the same text as in LDAP.
	 */
	public String getXMLField(int field, Object obj)
		throws CCStorageException
	{
		if (!(obj instanceof TokenTemplateInfo))
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_7), 
				"Invalid object passed to CCTokenTemplateTables.getXMLField.");
		}
		TokenTemplateInfo info = (TokenTemplateInfo)obj;
		switch (field)
		{
			case CN:
			case TemplateName:
			case StartDate:
			case ExpiryDate:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				return StorageBase.stringToXMLData(getString(field, info));
			case Options:
			case InitialPIN:
			case TokenTypes:
				return StorageBase.byteToString(getBytes(field, info));
			case InitialPINLength:
			case LicenseNo:
			case PropertiesFlags:
			case UsageFlags:
			case OperationalFlags:
			case RandomPIN:
			case DisconnectedAuths:
				return Integer.toString(getInt(field, info));
			case PINPeriod:
			case WeeklySchedule:
			case AnnualSchedule:
				return Short.toString(getShort(field, info));
			default:
				throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_11), 
				"Invalid field index: " + field);
		}
	}

	/**
	 * Returns one column as a typed object: dates as their date strings (not CCDate objects),
	 * bytes as arrays, and numbers boxed as Integer or Short. Control gives null, matching
	 * setObjects, which ignores it.
	 */
	public Object getObjects(int field, Object obj) throws CCStorageException
	{
		if (!(obj instanceof TokenTemplateInfo))
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_8), 
				"Invalid object passed to CCTokenTemplateTables.getSQLField.");
		}
		TokenTemplateInfo info = (TokenTemplateInfo)obj;
		switch (field)
		{
			case CN:
			case TemplateName:
			case StartDate:
			case ExpiryDate:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
				return getString(field, info);
			case Options:
			case InitialPIN:
			case TokenTypes:
				return getBytes(field, info);
			case InitialPINLength:
			case LicenseNo:
			case PropertiesFlags:
			case UsageFlags:
			case OperationalFlags:
			case RandomPIN:
			case DisconnectedAuths:
				return new Integer(getInt(field, info));
			case PINPeriod:
			case WeeklySchedule:
			case AnnualSchedule:
				return new Short(getShort(field, info));
			case Control:
				return null;
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_12), 
					"Invalid field index: " + field);
		}
	}

	/**
	 * Reads a string column. The three name columns are checked against the descriptor's size,
	 * measured in UTF-8 bytes. A 40-character name of two-byte characters is 80 bytes, so it fails
	 * a size of 64, although the message reports the character count of 40. A null name skips the
	 * check.
	 */
	private String getString(int field, TokenTemplateInfo info)
		throws CCStorageException
	{
		switch (field)
		{
			case CN:
				return info.getIdentifyingName();
			case TemplateName:
				{
				String tmpStr = info.getTemplateName();
				CCField tmpField = getTableFields().getField(field);
					try
					{
						// UTF-8 is a charset every Java platform must support, so the catch below
						// exists only because getBytes(String) declares the checked exception.
						if(tmpStr != null && tmpStr.getBytes("UTF8").length > tmpField.getSize())
						{
							 throw new CCStorageException(
									new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_SIZE_1), 
									"Invalid size (" +
									tmpStr.length() +
									") for field " +
									getTableFields().getField(field).getName() +
									".");
						}
						return tmpStr;
					}
					catch(UnsupportedEncodingException uee)
					{
						throw new CCStorageException(
								new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_CODING_1), 
								"Field encoding exception",uee
						);
					}
				}
			case StartDate:
				// A missing date gives null rather than an empty string; each date column follows
				// the same pattern.
				CCDate startDate = info.getStartDate();
				return startDate == null ? null : startDate.getDateString();
			case ExpiryDate:
				CCDate expiryDate = info.getExpiryDate();
				return expiryDate == null ? null : expiryDate.getDateString();
			case CreatedBy:
				{
				String tmpStr = info.getCreatedBy();
				CCField tmpField = getTableFields().getField(field);
					try
					{
						if(tmpStr != null && tmpStr.getBytes("UTF8").length > tmpField.getSize())
						{
							 throw new CCStorageException(
									new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_SIZE_1), 
									"Invalid size (" +
									tmpStr.length() +
									") for field " +
									getTableFields().getField(field).getName() +
									".");
						}
						return tmpStr;
					}
					catch(UnsupportedEncodingException uee)
					{
						throw new CCStorageException(
								new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_CODING_1), 
								"Field encoding exception",uee
						);
					}
				}
			case CreatedDate:
				CCDate createdDate = info.getCreatedDate();
				return createdDate == null ? null : createdDate.getDateString();
			case ModifiedBy:
				{
				String tmpStr = info.getModifiedBy();
				CCField tmpField = getTableFields().getField(field);
					try
					{
						if(tmpStr != null && tmpStr.getBytes("UTF8").length > tmpField.getSize())
						{
							 throw new CCStorageException(
									new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_SIZE_1), 
									"Invalid size (" +
									tmpStr.length() +
									") for field " +
									getTableFields().getField(field).getName() +
									".");
						}
						return tmpStr;
					}
					catch(UnsupportedEncodingException uee)
					{
						throw new CCStorageException(
								new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_CODING_1), 
								"Field encoding exception",uee
						);
					}
				}
			case ModifiedDate:
				CCDate modifiedDate = info.getModifiedDate();
				return modifiedDate == null ? null : modifiedDate.getDateString();
			case Control:
				return info.getControl();
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_13), 
					"Invalid field index: " + field);
		}
	}

	/**
	 * Integer columns. RandomPIN is returned straight from getRandomPIN, which the write paths
	 * store as an integer.
	 */
	private int getInt(int field, TokenTemplateInfo info)
		throws CCStorageException
	{
		switch (field)
		{
			case InitialPINLength:
				return info.getInitialPINLength();
			case LicenseNo:
				return info.getLicenseNo();
			case PropertiesFlags:
				return info.getPropertiesFlags();
			case UsageFlags:
				return info.getUsageFlags();
			case OperationalFlags:
				return info.getOperationalFlags();
			case RandomPIN:
				return info.getRandomPIN();
			case DisconnectedAuths:
				return info.getDisconnectedAuths();
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_14), 
					"Invalid field index: " + field);
		}
	}

	private short getShort(int field, TokenTemplateInfo info)
			throws CCStorageException
	{
		switch (field)
		{
			case PINPeriod:
				return info.getPINPeriod();
			case WeeklySchedule:
				return info.getWeeklySchedule();
			case AnnualSchedule:
				return info.getAnnualSchedule();
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_15), 
					"Invalid field index: " + field);
		}
	}

	/**
	 * Byte columns. Options are serialised through TokenOptions.getBytes, and missing options give
	 * a null array. Token types use getTokenTypeBytes, the byte form of the info's flag array.
	 */
	private byte[] getBytes(int field, TokenTemplateInfo info)
		throws CCStorageException
	{
		switch (field)
		{
			case Options:
				TokenOptions tokenOptions = info.getOptions();
				return tokenOptions == null ? null : tokenOptions.getBytes();
			case InitialPIN:
				return info.getInitialPIN();
			case TokenTypes:
				return info.getTokenTypeBytes();
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_16), 
					"Invalid field index: " + field);
		}
	}

	/**
	* @return  True if the field with field index field in obj has a value, 
	*          false otherwise.
	*/
	public boolean isPresent(int field, Object obj) throws CCStorageException
	{
		// Fields compare with != against the notPresent… markers. For numeric fields that compares
		// values, but for strings, dates and arrays it compares object identity, so a value equal
		// in content to the marker still counts as present. CN shares the TemplateName test, and
		// Control always counts as present.
		if (!(obj instanceof TokenTemplateInfo))
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_9), 
				"Invalid object passed to CCTokenTemplateTables.setSQLField.");
		}
		TokenTemplateInfo info = (TokenTemplateInfo)obj;
		switch (field)
		{
			case CN:
			case TemplateName:
				return info.getTemplateName() != 
						 TokenTemplateInfo.notPresentTemplateName();
			case Options:
				return info.getOptions() != 
						 TokenTemplateInfo.notPresentOptions();
			case InitialPINLength:
				return info.getInitialPINLength() != 
						 TokenTemplateInfo.notPresentInitialPINLength();
			case LicenseNo:
				return info.getLicenseNo() != 
						 TokenTemplateInfo.notPresentLicenseNo();
			case PINPeriod:
				return info.getPINPeriod() != 
						 TokenTemplateInfo.notPresentPINPeriod();
			case PropertiesFlags:
				return info.getPropertiesFlags() != 
						 TokenTemplateInfo.notPresentPropertiesFlags();
			case UsageFlags:
				return info.getUsageFlags() != 
						 TokenTemplateInfo.notPresentUsageFlags();
			case OperationalFlags:
				return info.getOperationalFlags() != 
						 TokenTemplateInfo.notPresentOperationalFlags();
			case WeeklySchedule:
				return info.getWeeklySchedule() != 
						 TokenTemplateInfo.notPresentWeeklySchedule();
			case AnnualSchedule:
				return info.getAnnualSchedule() != 
						TokenTemplateInfo.notPresentAnnualSchedule();
			case StartDate:
				return info.getStartDate() !=
						TokenTemplateInfo.notPresentStartDate();
			case ExpiryDate:
				return info.getExpiryDate() !=
						TokenTemplateInfo.notPresentExpiryDate();
			case RandomPIN:
				return info.getRandomPIN() != 
						TokenTemplateInfo.notPresentRandomPIN();
			case InitialPIN:
				return info.getInitialPIN() !=
						TokenTemplateInfo.notPresentInitialPIN();
			case TokenTypes:
				return info.getTokenTypes() !=
						TokenTemplateInfo.notPresentTokenTypes();
			case CreatedBy:	
				return info.getCreatedBy() !=
						TokenTemplateInfo.notPresentCreatedBy();
			case CreatedDate:
				return info.getCreatedDate() !=
						TokenTemplateInfo.notPresentCreatedDate();
			case ModifiedBy:
				return info.getModifiedBy() !=
						TokenTemplateInfo.notPresentModifiedBy();
			case ModifiedDate:
				return info.getModifiedDate() !=
						TokenTemplateInfo.notPresentModifiedDate();
			case Control:
				return true;
			case DisconnectedAuths:
				return info.getDisconnectedAuths() != 
                         TokenTemplateInfo.notPresentDisconnectedAuths();
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_17), 
					"Invalid field index: " + field);
		}
	}

	/**
	 * Boxed not-present marker for each column. Unlike the other methods, CN, Control and any
	 * unknown index return null instead of throwing. RandomPIN's marker is boxed as Byte.
	 */
	public Object getNotPresentValue(int field) throws CCStorageException
	{
		switch (field)
		{
			case CN:
				return null;
			case TemplateName:
				return TokenTemplateInfo.notPresentTemplateName();
			case Options:
				return TokenTemplateInfo.notPresentOptions();
			case InitialPINLength:
				return new Integer(TokenTemplateInfo.notPresentInitialPINLength());
			case LicenseNo:
				return new Integer(TokenTemplateInfo.notPresentLicenseNo());
			case PINPeriod:
				return new Short(TokenTemplateInfo.notPresentPINPeriod());
			case PropertiesFlags:
				return new Integer(TokenTemplateInfo.notPresentPropertiesFlags());
			case UsageFlags:
				return new Integer(TokenTemplateInfo.notPresentUsageFlags());
			case OperationalFlags:
				return new Integer(TokenTemplateInfo.notPresentOperationalFlags());
			case WeeklySchedule:
				return new Short(TokenTemplateInfo.notPresentWeeklySchedule());
			case AnnualSchedule:
				return new Short(TokenTemplateInfo.notPresentAnnualSchedule());
			case StartDate:
				return TokenTemplateInfo.notPresentStartDate();
			case ExpiryDate:
				return TokenTemplateInfo.notPresentExpiryDate();
			case RandomPIN:
				return new Byte(TokenTemplateInfo.notPresentRandomPIN());
			case InitialPIN:
				return TokenTemplateInfo.notPresentInitialPIN();
			case TokenTypes:
				return TokenTemplateInfo.notPresentTokenTypes();
			case CreatedBy:
				return TokenTemplateInfo.notPresentCreatedBy();
			case CreatedDate:
				return TokenTemplateInfo.notPresentCreatedDate();
			case ModifiedBy:
				return TokenTemplateInfo.notPresentModifiedBy();
			case ModifiedDate:
				return TokenTemplateInfo.notPresentModifiedDate();
			case Control:
				return null;
			case DisconnectedAuths:
				return new Integer(TokenTemplateInfo.notPresentDisconnectedAuths());
			default:
				return null;
		}
	}

	/**
	 * Writes each column's not-present marker into the info, the same accessor that isPresent
	 * compares against. CN and Control are left unchanged, and an unknown index throws.
	 */
	public void setNotPresent(int field, Object obj) throws CCStorageException
	{
		if (!(obj instanceof TokenTemplateInfo))
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_10), 
				"Invalid object passed to CCTokenTemplatnTables.setNotPresent.");
		}
		TokenTemplateInfo info = (TokenTemplateInfo)obj;
		switch (field)
		{
			case CN:
				break;
			case TemplateName:
				info.setTemplateName(
					TokenTemplateInfo.notPresentTemplateName());
				break;
			case Options:
				info.setOptions(
					TokenTemplateInfo.notPresentOptions());
				break;
			case InitialPINLength:
				info.setInitialPINLength(
					TokenTemplateInfo.notPresentInitialPINLength());
				break;
			case LicenseNo:
				info.setLicenseNo(
					TokenTemplateInfo.notPresentLicenseNo());
				break;
			case PINPeriod:
				info.setPINPeriod(
					TokenTemplateInfo.notPresentPINPeriod());
				break;
			case PropertiesFlags:
				info.setPropertiesFlags(
					TokenTemplateInfo.notPresentPropertiesFlags());
				break;
			case UsageFlags:
				info.setUsageFlags(
					TokenTemplateInfo.notPresentUsageFlags());
				break;
			case OperationalFlags:
				info.setOperationalFlags(
					TokenTemplateInfo.notPresentOperationalFlags());
				break;
			case WeeklySchedule:
				info.setWeeklySchedule(
					TokenTemplateInfo.notPresentWeeklySchedule());
				break;
			case AnnualSchedule:
				info.setAnnualSchedule(
					TokenTemplateInfo.notPresentAnnualSchedule());
				break;
			case StartDate:
				info.setStartDate(
					TokenTemplateInfo.notPresentStartDate());
				break;
			case ExpiryDate:
				info.setExpiryDate(
					TokenTemplateInfo.notPresentExpiryDate());
				break;
			case RandomPIN:
				info.setRandomPIN(
					TokenTemplateInfo.notPresentRandomPIN());
				break;
			case InitialPIN:
				info.setInitialPIN(
					TokenTemplateInfo.notPresentInitialPIN());
				break;
			case TokenTypes:
				info.setTokenTypes(
					TokenTemplateInfo.notPresentTokenTypes());
				break;
			case CreatedBy:
				info.setCreatedBy(
					TokenTemplateInfo.notPresentCreatedBy());
				break;
			case CreatedDate:
				info.setCreatedDate(
					TokenTemplateInfo.notPresentCreatedDate());
				break;
			case ModifiedBy:
				info.setModifiedBy(
					TokenTemplateInfo.notPresentModifiedBy());
				break;
			case ModifiedDate:
				info.setModifiedDate(
					TokenTemplateInfo.notPresentModifiedDate());
				break;
			case Control:
				break;
			case DisconnectedAuths:
				info.setDisconnectedAuths(
					TokenTemplateInfo.notPresentDisconnectedAuths());
				break;
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_18), 
					"Invalid field index: " + field);
		}
	}

	/**
	 * Called by the LDAP, XML and object readers when a value cannot be applied. CN and Control
	 * are left unchanged, so a bad Control value never gets a default. An unknown index throws,
	 * and that exception escapes from the caller's catch block.
	 */
	public void setDefault(int field, Object obj) throws CCStorageException
	{
		if (!(obj instanceof TokenTemplateInfo))
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_11), 
				"Invalid object passed to CCTokenTables.setSQLField.");
		}
		TokenTemplateInfo info = (TokenTemplateInfo)obj;
		switch (field)
		{
			case CN:
				break;
			case TemplateName:
				info.setTemplateName(
					TokenTemplateInfo.defaultTemplateName());
				break;
			case Options:
				info.setOptions(
					TokenTemplateInfo.defaultOptions());
				break;
			case InitialPINLength:
				info.setInitialPINLength(
					TokenTemplateInfo.defaultInitialPINLength());
				break;
			case LicenseNo:
				info.setLicenseNo(
					TokenTemplateInfo.defaultLicenseNo());
				break;
			case PINPeriod:
				info.setPINPeriod(
					TokenTemplateInfo.defaultPINPeriod());
				break;
			case PropertiesFlags:
				info.setPropertiesFlags(
					TokenTemplateInfo.defaultPropertiesFlags());
				break;
			case UsageFlags:
				info.setUsageFlags(
					TokenTemplateInfo.defaultUsageFlags());
				break;
			case OperationalFlags:
				info.setOperationalFlags(
					TokenTemplateInfo.defaultOperationalFlags());
				break;
			case WeeklySchedule:
				info.setWeeklySchedule(
					TokenTemplateInfo.defaultWeeklySchedule());
				break;
			case AnnualSchedule:
				info.setAnnualSchedule(
					TokenTemplateInfo.defaultAnnualSchedule());
				break;
			case StartDate:
				info.setStartDate(
					TokenTemplateInfo.defaultStartDate());
				break;
			case ExpiryDate:
				info.setExpiryDate(
					TokenTemplateInfo.defaultExpiryDate());
				break;
			case RandomPIN:
				info.setRandomPIN(
					TokenTemplateInfo.defaultRandomPIN());
				break;
			case InitialPIN:
				info.setInitialPIN(
					TokenTemplateInfo.defaultInitialPIN());
				break;
			case TokenTypes:
				info.setTokenTypes(
					TokenTemplateInfo.defaultTokenTypes());
				break;
			case CreatedBy:
				info.setCreatedBy(
					TokenTemplateInfo.defaultCreatedBy());
				break;
			case CreatedDate:
				info.setCreatedDate(
					TokenTemplateInfo.defaultCreatedDate());
				break;
			case ModifiedBy:
				info.setModifiedBy(
					TokenTemplateInfo.defaultModifiedBy());
				break;
			case ModifiedDate:
				info.setModifiedDate(
					TokenTemplateInfo.defaultModifiedDate());
				break;
			case Control:
				break;
			case DisconnectedAuths:
				info.setDisconnectedAuths(
					TokenTemplateInfo.defaultDisconnectedAuths());
				break;
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_19), 
					"Invalid field index: " + field);
		}
	}

	/**
	 * Puts each column's default into the attribute set under that column's descriptor name. The
	 * descriptor lookup runs before the switch, so an unknown index reaches the table descriptor
	 * before the default branch. Dates are wrapped in a new CCDate, numbers are boxed, and Control
	 * adds nothing.
	 */
	public void setDefault(int field, CCAttributeSet attrSet)
		throws CCStorageException
	{
		String attributeName = getTableFields().getField(field).getName();

		switch (field)
		{
			case CN:
			case TemplateName:
				// CN gets the default template name, stored under CN's own attribute name.
				attrSet.put(attributeName, TokenTemplateInfo.defaultTemplateName());
				break;
			case Options:
				attrSet.put(attributeName, TokenTemplateInfo.defaultOptions());
				break;
			case InitialPINLength:
				attrSet.put(attributeName, new Integer(TokenTemplateInfo.defaultInitialPINLength()));
				break;
			case LicenseNo:
				attrSet.put(attributeName, new Integer(TokenTemplateInfo.defaultLicenseNo()));
				break;
			case PINPeriod:
				attrSet.put(attributeName, new Short(TokenTemplateInfo.defaultPINPeriod()));
				break;
			case PropertiesFlags:
				attrSet.put(attributeName, new Integer(TokenTemplateInfo.defaultPropertiesFlags()));
				break;
			case UsageFlags:
				attrSet.put(attributeName, new Integer(TokenTemplateInfo.defaultUsageFlags()));
				break;
			case OperationalFlags:
				attrSet.put(attributeName, new Integer(TokenTemplateInfo.defaultOperationalFlags()));
				break;
			case WeeklySchedule:
				attrSet.put(attributeName, new Short(TokenTemplateInfo.defaultWeeklySchedule()));
				break;
			case AnnualSchedule:
				attrSet.put(attributeName, new Short(TokenTemplateInfo.defaultAnnualSchedule()));
				break;
			case StartDate:
				attrSet.put(attributeName, new CCDate(TokenTemplateInfo.defaultStartDate()));
				break;
			case ExpiryDate:
				attrSet.put(attributeName, new CCDate(TokenTemplateInfo.defaultExpiryDate()));
				break;
			case RandomPIN:
				attrSet.put(attributeName, new Byte(TokenTemplateInfo.defaultRandomPIN()));
				break;
			case InitialPIN:
				attrSet.put(attributeName, TokenTemplateInfo.defaultInitialPIN());
				break;
			case TokenTypes:
				attrSet.put(attributeName, TokenTemplateInfo.defaultTokenTypes());
				break;
			case CreatedBy:
				attrSet.put(attributeName, TokenTemplateInfo.defaultCreatedBy());
				break;
			case CreatedDate:
				attrSet.put(attributeName, new CCDate(TokenTemplateInfo.defaultCreatedDate()));
				break;
			case ModifiedBy:
				attrSet.put(attributeName, TokenTemplateInfo.defaultModifiedBy());
				break;
			case ModifiedDate:
				attrSet.put(attributeName, new CCDate(TokenTemplateInfo.defaultModifiedDate()));
				break;
			case Control:
				break;
			case DisconnectedAuths:
				attrSet.put(attributeName, new Integer(TokenTemplateInfo.defaultDisconnectedAuths()));
				break;
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_20), 
					"Invalid field index: " + field);
		}
	}
}
