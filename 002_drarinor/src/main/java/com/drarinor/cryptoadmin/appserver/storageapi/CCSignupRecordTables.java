/*
 * Maps the thirteen columns of the signup record table onto SignupRecordInfo objects and back, for
 * SQL result sets and prepared statements, LDAP and XML strings, and plain Java objects. Each
 * public accessor first checks the object type, then switches on a field index. String-typed
 * columns go through setString and getString, and integer columns through setInt and getInt, so
 * those two private pairs hold the per-field logic. The static block builds the shared field
 * layout and a name-to-index table, and prepareForCreate adds two indexes and eight seed records
 * to that same shared layout. Reads from storage pass the Control column to checkControl, and
 * getString checks string sizes in UTF-8 bytes against the field definition.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupRecordInfo;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Holds no instance state: all field metadata lives in static members, so the single instance
 * exists only to be returned by getInstance as a CCTable.
 */
public class CCSignupRecordTables extends CCTable implements Serializable 
{
	/**
	 * Created before the later static fields are initialized, because static initializers run in
	 * source order; the empty constructor touches nothing, and any constructor code that read
	 * SIGNUP_RECORD_TABLE or sm_umiBase would see null.
	 */
	private static final CCSignupRecordTables m_table = new CCSignupRecordTables();

	/**
	 * Field indexes 0 to 12. Each value is the slot passed to addField, the Integer stored in
	 * SIGNUP_RECORD_NAMES, and the case label in every switch below, so renumbering one means
	 * changing all three places.
	 */
	public static final int CN = 0;
	public static final int UniqueId = 1;
	public static final int SystemId = 2;
	public static final int DefaultOrder = 3;
	public static final int DefaultInfo = 4;
	public static final int Prompt = 5;
	public static final int Description = 6;
	public static final int DefaultErrorMsg = 7;
	public static final int CreatedBy = 8;
	public static final int CreatedDate = 9;
	public static final int ModifiedBy = 10;
	public static final int ModifiedDate = 11;
	public static final int Control = 12;
	
	/**
	 * Passed to CCTableFields as the field count; it equals the highest index plus one (12 + 1).
	 */
	private static final int SignupRecordTableSize = 13;

	public static final CCTableFields SIGNUP_RECORD_TABLE = new CCTableFields("CCSignupRecord",
			                                             "Holds a CRYPTODeploy signup record",
													     SignupRecordTableSize);

	/**
	 * Maps each field's name to its index, so a column name can be turned back into the constant
	 * the switches use; the Integer literals repeat the constants above rather than referring to
	 * them.
	 */
	public static final Hashtable SIGNUP_RECORD_NAMES = new Hashtable();
	static
	{
		// UniqueId is the only field added through getPrimary(); the other twelve use the shared
		// field definitions as they are.
		SIGNUP_RECORD_TABLE.addField(CN, CCField.sm_fCN);
		SIGNUP_RECORD_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());
		SIGNUP_RECORD_TABLE.addField(SystemId, CCField.sm_fSystemId);
		SIGNUP_RECORD_TABLE.addField(DefaultOrder, CCField.sm_fDefaultOrder);
		SIGNUP_RECORD_TABLE.addField(DefaultInfo, CCField.sm_fDefaultInfo);
		SIGNUP_RECORD_TABLE.addField(Prompt, CCField.sm_fPrompt);
		SIGNUP_RECORD_TABLE.addField(Description, CCField.sm_fDescription);
		SIGNUP_RECORD_TABLE.addField(DefaultErrorMsg, CCField.sm_fDefaultErrorMsg);
		SIGNUP_RECORD_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
		SIGNUP_RECORD_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
		SIGNUP_RECORD_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
		SIGNUP_RECORD_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
		SIGNUP_RECORD_TABLE.addField(Control, CCField.sm_fControl);

		// Each Integer must match the slot used in addField above, e.g. the name of sm_fPrompt
		// maps to 5, the same slot as Prompt.
		SIGNUP_RECORD_NAMES.put(CCField.sm_fCN.getName(), new Integer(0));
		SIGNUP_RECORD_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(1));
		SIGNUP_RECORD_NAMES.put(CCField.sm_fSystemId.getName(), new Integer(2));
		SIGNUP_RECORD_NAMES.put(CCField.sm_fDefaultOrder.getName(), new Integer(3));
		SIGNUP_RECORD_NAMES.put(CCField.sm_fDefaultInfo.getName(), new Integer(4));
		SIGNUP_RECORD_NAMES.put(CCField.sm_fPrompt.getName(), new Integer(5));
		SIGNUP_RECORD_NAMES.put(CCField.sm_fDescription.getName(), new Integer(6));
		SIGNUP_RECORD_NAMES.put(CCField.sm_fDefaultErrorMsg.getName(), new Integer(7));
		SIGNUP_RECORD_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(8));
		SIGNUP_RECORD_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(9));
		SIGNUP_RECORD_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(10));
		SIGNUP_RECORD_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(11));
		SIGNUP_RECORD_NAMES.put(CCField.sm_fControl.getName(), new Integer(12));
	}

	/**
	 * Components used for generating unique message ID's.
	 **/
	private static final CCUmiBase sm_umiBase;

	/**
	 * Message ID's.
	 **/
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";
	/**
	 * Each id in this list is used at exactly one throw site, so a logged id identifies the method
	 * and branch that failed even where the message texts are alike.
	 */
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_2 = "002";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_3 = "003";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_4 = "004";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_5 = "005";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_6 = "006";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_7 = "007";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_8 = "008";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_9 = "009";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_10 = "010";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_11 = "011";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_12 = "012";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_13 = "013";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_14 = "014";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_15 = "015";
	
	/**
	 * Used by the instanceof checks that open the public methods taking an Object record, one id
	 * per method.
	 */
	private static final String CCMSG_ID_INVALID_OBJECT_1 = "016";
	private static final String CCMSG_ID_INVALID_OBJECT_2 = "017";
	private static final String CCMSG_ID_INVALID_OBJECT_3 = "018";
	private static final String CCMSG_ID_INVALID_OBJECT_4 = "019";
	private static final String CCMSG_ID_INVALID_OBJECT_5 = "020";
	private static final String CCMSG_ID_INVALID_OBJECT_6 = "021";
	private static final String CCMSG_ID_INVALID_OBJECT_7 = "022";
	private static final String CCMSG_ID_INVALID_OBJECT_8 = "023";
	private static final String CCMSG_ID_INVALID_OBJECT_9 = "024";
	private static final String CCMSG_ID_INVALID_OBJECT_10 = "025";

	/**
	 * FIELD_1 wraps unexpected failures in setSQLField, CORRUPT_RECORD reports a failed control
	 * check in setString, and SIZE_1 and CODING_1 come from the byte-length check in getString.
	 */
	private static final String CCMSG_ID_INVALID_FIELD_1 = "026";
	private static final String CCMSG_ID_CORRUPT_RECORD = "027";
	private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "028";
	private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "029";
	private static final String CCMSG_ID_INVALID_OBJECT_11 = "030";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "031";

	/**
	 * Private so that m_table stays the only instance.
	 */
	private CCSignupRecordTables()
	{
	}

	/**
	 * Returns the same shared object on every call, typed as CCTable.
	 */
	public static final CCTable getInstance()
	{
		return (m_table);
	}

	/**
	 * Returns the static layout, which prepareForCreate also extends with indexes and seed
	 * records.
	 */
	public CCTableFields getTableFields()
	{
		return (SIGNUP_RECORD_TABLE);
	}

	/**
	 * Adds the creation-time extras to the shared layout: two single-field indexes, one on Prompt
	 * and one on Description, and eight default signup records. It mutates static state, so
	 * whatever it adds stays on SIGNUP_RECORD_TABLE for the life of the class.
	 */
	public void prepareForCreate()
	{
		CCIndex index = new CCIndex("CCSRPrompt");
		index.addField(CCField.sm_fPrompt);
		SIGNUP_RECORD_TABLE.addIndex(index);

		index = new CCIndex("CCSRDescription");
		index.addField(CCField.sm_fDescription);
		SIGNUP_RECORD_TABLE.addIndex(index);

		SignupRecordInfo rec;
		// Read once, so all eight seed records carry the same creation date.
		CCDate currDate = CCDate.getCurrentDate();

		// Each seed is created by the super operator owner, with an empty modifier and a null
		// modified date; the numeric second argument runs 1 to 7 across the first seven seeds.
		rec = new SignupRecordInfo(SignupRecordInfo.TOKEN_NAME_RECORD, 
			                       1,
			                       SignupRecordInfo.DEFAULT_INFO,
								   "Token name:", 
								   "Token name",
								   "",
			                       OperatorInfo.superOperatorOwnerName(),
								   currDate,
								   "",
								   CCDate.getNullDate());
		SIGNUP_RECORD_TABLE.addRecord(rec);

		rec = new SignupRecordInfo(SignupRecordInfo.FIRST_NAME_RECORD, 
			                       2,
			                       SignupRecordInfo.DEFAULT_INFO,
								   "First name:", 
								   "First name",
								   "",
			                       OperatorInfo.superOperatorOwnerName(),
								   currDate,
								   "",
								   CCDate.getNullDate());
		SIGNUP_RECORD_TABLE.addRecord(rec);

		rec = new SignupRecordInfo(SignupRecordInfo.LAST_NAME_RECORD, 
			                       3,
			                       SignupRecordInfo.DEFAULT_INFO,
								   "Last name:", 
								   "Last name",
								   "",
			                       OperatorInfo.superOperatorOwnerName(),
								   currDate,
								   "",
								   CCDate.getNullDate());
		SIGNUP_RECORD_TABLE.addRecord(rec);

		rec = new SignupRecordInfo(SignupRecordInfo.EMAIL_RECORD, 
			                       4,
			                       SignupRecordInfo.DEFAULT_INFO,
								   "Email:", 
								   "Email address",
								   "Please enter your email address.",
			                       OperatorInfo.superOperatorOwnerName(),
								   currDate,
								   "",
								   CCDate.getNullDate());
		SIGNUP_RECORD_TABLE.addRecord(rec);

		rec = new SignupRecordInfo(SignupRecordInfo.SERIAL_NO_RECORD, 
			                       5,
			                       SignupRecordInfo.DEFAULT_INFO,
								   "Serial no:", 
								   "Serial Number",
								   "You have entered the wrong serial number or the response for this token is invalid.",
			                       OperatorInfo.superOperatorOwnerName(),
								   currDate,
								   "",
								   CCDate.getNullDate());
		SIGNUP_RECORD_TABLE.addRecord(rec);

		rec = new SignupRecordInfo(SignupRecordInfo.RESPONSE_RECORD, 
			                       6,
			                       SignupRecordInfo.DEFAULT_INFO,
								   "Response:", 
								   "Response",
								   "You have entered the wrong serial number or the response for this token is invalid.",
			                       OperatorInfo.superOperatorOwnerName(),
								   currDate,
								   "",
								   CCDate.getNullDate());
		SIGNUP_RECORD_TABLE.addRecord(rec);

		// The first six seeds are passed DEFAULT_INFO; this cell phone seed and the user name seed
		// below are passed NOT_DEFAULT_INFO.
		rec = new SignupRecordInfo(SignupRecordInfo.CELL_PHONE_RECORD, 
			                       7,
			                       SignupRecordInfo.NOT_DEFAULT_INFO,
								   "Cellular Phone Number:", 
								   "Cellular Phone Number",
								   "The phone number you entered is invalid. Please try again.",
			                       OperatorInfo.superOperatorOwnerName(),
								   currDate,
								   "",
								   CCDate.getNullDate());
		SIGNUP_RECORD_TABLE.addRecord(rec);

		// This seed repeats 1 as its numeric second argument, the same value as the token name
		// seed.
		rec = new SignupRecordInfo(SignupRecordInfo.USER_NAME_RECORD, 
			                       1,
			                       SignupRecordInfo.NOT_DEFAULT_INFO,
								   "User name:", 
								   "User name",
								   "The user name you entered is invalid. Please try again.",
			                       OperatorInfo.superOperatorOwnerName(),
								   currDate,
								   "",
								   CCDate.getNullDate());
		SIGNUP_RECORD_TABLE.addRecord(rec);

	}

	/**
	 * Exposes the name-to-index table built in the static block.
	 */
	public Hashtable getHashtable()
	{
		return (SIGNUP_RECORD_NAMES);
	}
	
	/**
	 * Copies one column of the current result-set row into the record. String-typed columns,
	 * including the two dates and Control, are read with getString and passed through the
	 * inherited oracleInFix before setString; integer columns are read with getInt. Returns true
	 * on success and has no false path.
	 */
	public boolean setSQLField(int fieldIndex,
		                       int position,
							   ResultSet rs,
							   Object obj) 
		                                          throws SQLException, CCStorageException
	{
		// A null obj also fails instanceof and is rejected here, as in every method below that
		// opens with this check.
		if (!(obj instanceof SignupRecordInfo))
			throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1), 
									      "Invalid object passed to CCSignupRecordTables.setSQLField."));
		SignupRecordInfo rec = (SignupRecordInfo) obj;
		
		try
		{
			String tmpStr;
			switch (fieldIndex)
			{
				case CN:
				case Prompt:
				case Description:
				case DefaultErrorMsg:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
				case Control:
					// Dates arrive as strings and become CCDate objects in setString, and the
					// Control value is verified there and can throw CORRUPT_RECORD.
					tmpStr = oracleInFix(fieldIndex, rs.getString(position));
					setString(fieldIndex, tmpStr, rec);
					break;

				case UniqueId:
				case SystemId:
				case DefaultOrder:
				case DefaultInfo:
					// ResultSet.getInt returns 0 for an SQL NULL, so a null column sets the field
					// to 0.
					setInt(fieldIndex, rs.getInt(position), rec);
					break;

				default:
					throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1), 
						                          "Invalid field index: " + fieldIndex));
			}
			return (true);
		}
		catch (CCStorageException scE) 
		{
			// Rethrown unchanged so the specific ids raised by setString, setInt or the default
			// case are not replaced by the generic corruption id below.
			throw (scE);
		}
		catch (Throwable t)
		{
			// Any other failure, including an SQLException from the reads above, is wrapped
			// together with the raw column value for diagnosis.
			String val;
			try
			{
				// Re-reads the column only for the message; if that read also fails, or the column
				// is NULL, the text shows <not available>.
				val = rs.getString(position);
			}
			catch (Throwable t2)
			{
				val = null;
			}
			if (val == null)
				val = "<not available>";
			throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1), 
				                          "Corrupted field " + fieldIndex + ", value '" + val + "'" +
										  " in SignupRecord record.", t));
		}
	}

	/**
	 * Fills one field from its LDAP string form: strings are stored as given and integers are
	 * parsed in base 10. A value such as "abc", or null, for an integer field throws
	 * NumberFormatException from the Integer constructor, which is not converted to
	 * CCStorageException.
	 */
	public void setLDAPField(int fieldIndex,
		                     String val,
							 Object obj) throws CCStorageException
	{
		if (!(obj instanceof SignupRecordInfo))
			throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2), 
					                      "Invalid object passed to CCSignupRecordTables.setLDAPField."));
		SignupRecordInfo rec = (SignupRecordInfo) obj;

		switch (fieldIndex)
		{
			case CN:
			case Prompt:
			case Description:
			case DefaultErrorMsg:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				setString(fieldIndex, val, rec);
				break;

			case UniqueId:
			case SystemId:
			case DefaultOrder:
			case DefaultInfo:
				setInt(fieldIndex, (new Integer(val)).intValue(), rec);
				break;

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2), 
					                          "Invalid field index: " + fieldIndex));
		}
	}

	/**
	 * Same routing as setLDAPField, except string fields are first decoded with
	 * StorageBase.xmlDataToString, the counterpart of the stringToXMLData call in getXMLField;
	 * integer values are parsed without decoding.
	 */
	public void setXMLField(int fieldIndex,
		                    String val,
							Object obj ) throws CCStorageException
	{
		if (!(obj instanceof SignupRecordInfo))
			throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3), 
					                      "Invalid object passed to CCSignupRecordTables.setXMLField."));
		SignupRecordInfo rec = (SignupRecordInfo) obj;

		switch (fieldIndex)
		{
			case CN:
			case Prompt:
			case Description:
			case DefaultErrorMsg:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				setString(fieldIndex, StorageBase.xmlDataToString(val), rec);
				break;

			case UniqueId:
			case SystemId:
			case DefaultOrder:
			case DefaultInfo:
				setInt(fieldIndex, (new Integer(val)).intValue(), rec);
				break;

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3), 
					                          "Invalid field index: " + fieldIndex));
		}
	}

	/**
	 * Fills one field from a Java object. String fields are cast to String, so any other type
	 * throws ClassCastException; integers go through the inherited getIntValue, and dates through
	 * getDate, whose string result setString turns into a CCDate.
	 */
	public void setObjects(int fieldIndex, Object fieldVal, Object obj) throws CCStorageException 
	{
		if (!(obj instanceof SignupRecordInfo))
			throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4), 
					                      "Invalid object passed to CCSignupRecordTables.setSQLField."));
		SignupRecordInfo rec = (SignupRecordInfo) obj;

		switch (fieldIndex)
		{
			case CN:
			case Prompt:
			case Description:
			case DefaultErrorMsg:
			case CreatedBy:
			case ModifiedBy:
				setString(fieldIndex, (String) fieldVal, rec);
				break;

			case UniqueId:
			case SystemId:
			case DefaultOrder:
			case DefaultInfo:
				setInt(fieldIndex, getIntValue(fieldVal), rec);
				break;

			case CreatedDate:
			case ModifiedDate:
				setString(fieldIndex, getDate(fieldVal), rec);
				break;

			// Because of this branch, checkControl is never reached from setObjects.
			case Control:
				// The control field is not set from objects.
				break;
			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4), 
					                          "Invalid field index: " + fieldIndex));
		}
	}

	/**
	 * Applies a string to the record for each string-typed index: CN is accepted but stored
	 * nowhere, the two dates are parsed into CCDate, and Control is not stored but checked with
	 * checkControl.
	 */
	private void setString(int fieldIndex, String val, SignupRecordInfo rec) throws CCStorageException
	{
		switch (fieldIndex)
		{
			case CN:
				break;

			case Prompt:
				rec.setPrompt(val);
				break;

			case Description:
				rec.setDescription(val);
				break;

			case DefaultErrorMsg:
				rec.setDefaultErrorMsg(val);
				break;

			case CreatedBy:
				rec.setCreatedBy(val);
				break;

			case CreatedDate:
				rec.setCreatedDate(new CCDate(val));
				break;

			case ModifiedBy:
				rec.setModifiedBy(val);
				break;

			case ModifiedDate:
				rec.setModifiedDate(new CCDate(val));
				break;

			case Control:
				// On a failed check the message goes to the operational alarm log and is then
				// thrown with the same message id, so the log entry and the exception can be
				// matched.
				if (!rec.checkControl(val))
				{
					// Corrupted record?
					String msg = "SignupRecord record " + rec.getIdentifyingName() + " is corrupt.";
					CCUniqueMsgId umi = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
					CCProgram.getOperationalAlarmLog().error(umi, msg);
					throw (new CCStorageException(umi, msg));
				}
				break;

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5), 
					                          "Invalid field index: " + fieldIndex));
		}
	}
	
	/**
	 * Integer counterpart of setString; only the four integer indexes are accepted, and any other
	 * index, even a valid string index, throws INVALID_FIELD_INDEX_6.
	 */
	private void setInt(int fieldIndex, int val, SignupRecordInfo rec) throws CCStorageException
	{
		switch (fieldIndex)
		{
			case UniqueId:
				rec.setUniqueId(val);
				break;

			case SystemId:
				rec.setSystemId(val);
				break;

			case DefaultOrder:
				rec.setDefaultOrder(val);
				break;

			case DefaultInfo:
				rec.setDefaultInfo(val);
				break;

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6), 
					                          "Invalid field index: " + fieldIndex));
		}
	}
	
	/**
	 * Binds one field to a statement parameter, the reverse of setSQLField. String values come
	 * from getString, which enforces the byte-size limit, and then pass through oracleOutFix;
	 * integers are bound with setInt. Returns true or throws.
	 */
	public boolean getSQLField(int fieldIndex,
			                   int position,
							   PreparedStatement ps,
							   Object obj) throws SQLException, CCStorageException 
	{
		if (!(obj instanceof SignupRecordInfo))
			throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5), 
					                      "Invalid object passed to CCSignupRecordTables.getSQLField."));
		SignupRecordInfo rec = (SignupRecordInfo) obj;

		switch (fieldIndex)
		{
			case CN:
			case Prompt:
			case Description:
			case DefaultErrorMsg:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				// A too-long value throws CCStorageException inside getString before setString is
				// called, so this parameter is left unbound.
				ps.setString(position, oracleOutFix(fieldIndex, getString(fieldIndex, rec)));
				break;

			case UniqueId:
			case SystemId:
			case DefaultOrder:
			case DefaultInfo:
				ps.setInt(position, getInt(fieldIndex, rec));
				break;

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7), 
					                          "Invalid field index: " + fieldIndex));
		}
		return (true);
	}

	/**
	 * Returns the LDAP string for one field: strings as returned by getString, size check
	 * included, and integers in decimal, e.g. a DefaultOrder of 7 becomes "7".
	 */
	public String getLDAPField(int fieldIndex, Object obj) throws CCStorageException
	{
		if (!(obj instanceof SignupRecordInfo))
			throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6), 
					                      "Invalid object passed to CCSignupRecordTables.getLDAPField."));
		SignupRecordInfo rec = (SignupRecordInfo) obj;

		switch (fieldIndex)
		{
			case CN:
			case Prompt:
			case Description:
			case DefaultErrorMsg:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				return (getString(fieldIndex, rec));

			case UniqueId:
			case SystemId:
			case DefaultOrder:
			case DefaultInfo:
				return ((new Integer(getInt(fieldIndex, rec))).toString());

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8), 
					                          "Invalid field index: " + fieldIndex));
		}
	}


	/**
	 * Like getLDAPField, but string values are encoded with StorageBase.stringToXMLData; integer
	 * text such as "7" is returned unencoded.
	 */
	public String getXMLField(int fieldIndex, Object obj) throws CCStorageException
	{
		if (!(obj instanceof SignupRecordInfo))
			throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7), 
					                      "Invalid object passed to CCSignupRecordTables.getXMLField."));
		SignupRecordInfo rec = (SignupRecordInfo) obj;

		switch (fieldIndex)
		{
			case CN:
			case Prompt:
			case Description:
			case DefaultErrorMsg:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				return (StorageBase.stringToXMLData(getString(fieldIndex, rec)));

			case UniqueId:
			case SystemId:
			case DefaultOrder:
			case DefaultInfo:
				return ((new Integer(getInt(fieldIndex, rec))).toString());

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9), 
					                          "Invalid field index: " + fieldIndex));
		}
	}

	/**
	 * Returns one field as a Java object: strings as String, integers boxed as Integer, and both
	 * dates as the date string from getString rather than as CCDate.
	 */
	public Object getObjects(int fieldIndex, Object obj) throws CCStorageException
	{
		if (!(obj instanceof SignupRecordInfo))
			throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8), 
					                      "Invalid object passed to CCSignupRecordTables.getSQLField."));
		SignupRecordInfo rec = (SignupRecordInfo) obj;

		switch (fieldIndex)
		{
			case CN:
			case Prompt:
			case Description:
			case DefaultErrorMsg:
			case CreatedBy:
			case ModifiedBy:
				return (getString(fieldIndex, rec));

			case CreatedDate:
			case ModifiedDate:
				return (getString(fieldIndex, rec));

			case UniqueId:
			case SystemId:
			case DefaultOrder:
			case DefaultInfo:
				return (new Integer(getInt(fieldIndex, rec)));

			case Control:
				// The control field is not returned as an object.
				return (null);

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10), 
					                          "Invalid field index: " + fieldIndex));
		}
	}


	/**
	 * Reads a string-typed field from the record. CN shares the Prompt branch, so it yields the
	 * prompt. Dates and Control return directly and skip the size check below; the other values
	 * are checked only when not null.
	 */
	private String getString(int fieldIndex, SignupRecordInfo rec) throws CCStorageException
	{
		String val = null;
		switch (fieldIndex)
		{
			case CN:
			case Prompt:
				val = rec.getPrompt();
				break;

			case Description:
				val = rec.getDescription();
				break;

			case DefaultErrorMsg:
				val = rec.getDefaultErrorMsg();
				break;

			case CreatedBy:
				val = rec.getCreatedBy();
				break;

			case CreatedDate:
				CCDate tmpDate = rec.getCreatedDate();
				// A missing date gives null, otherwise CCDate's string form, which setString later
				// passes back to new CCDate.
				return ((tmpDate == null) ? null : tmpDate.getDateString());

			case ModifiedBy:
				val = rec.getModifiedBy();
				break;

			case ModifiedDate:
				tmpDate = rec.getModifiedDate();
				return ((tmpDate == null) ? null : tmpDate.getDateString());

			case Control:
				return (rec.getControl());

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11), 
					                          "Invalid field index: " + fieldIndex));
		}
		try
		{
			if (val != null)
			{
				// The limit is in UTF-8 bytes, not characters: a 10-character value with two
				// accented letters takes 12 bytes and fails a size of 10, while the message
				// reports the character count, 10.
				byte b[] = val.getBytes("UTF8");
				if (b.length > getTableFields().getField(fieldIndex).getSize())
				{
					// The field is too large.
					throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1), 
												  "Invalid size (" + val.length() + ") for field " + 
												  getTableFields().getField(fieldIndex).getName() + "."));
				}
			}
			return (val);
		}
		catch (UnsupportedEncodingException e)
		{
			// String.getBytes(String) declares this checked exception; UTF8 is a charset every
			// Java platform must support, so this branch is not expected to run.
			throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1), "Field encoding exception", e));
		}
	}
	
	/**
	 * Integer counterpart of getString, with no size check; non-integer indexes throw
	 * INVALID_FIELD_INDEX_12.
	 */
	private int getInt(int fieldIndex, SignupRecordInfo rec) throws CCStorageException
	{
		switch (fieldIndex)
		{
			case UniqueId:
				return (rec.getUniqueId());

			case SystemId:
				return (rec.getSystemId());

			case DefaultOrder:
				return (rec.getDefaultOrder());

			case DefaultInfo:
				return (rec.getDefaultInfo());

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12), 
					                          "Invalid field index: " + fieldIndex));
		}
	}

	/**
	 * Reports whether a field holds a value by comparing it with the matching notPresent sentinel
	 * from SignupRecordInfo. The comparisons use !=, which for the string and date fields means
	 * identity with the sentinel object. CN is judged by UniqueId, and Control always counts as
	 * present.
	 */
	public boolean isPresent(int fieldIndex, Object obj) throws CCStorageException 
	{
		if (!(obj instanceof SignupRecordInfo))
			throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9), 
					                      "Invalid object passed to CCSignupRecordTables.isPresent."));
		SignupRecordInfo rec = (SignupRecordInfo) obj;

		switch (fieldIndex)
		{
			case UniqueId:
			case CN:
				return (rec.getUniqueId() != SignupRecordInfo.notPresentUniqueId());

			case SystemId:
				return (rec.getSystemId() != SignupRecordInfo.notPresentSystemId());

			case DefaultOrder:
				return (rec.getDefaultOrder() != SignupRecordInfo.notPresentDefaultOrder());

			case DefaultInfo:
				return (rec.getDefaultInfo() != SignupRecordInfo.notPresentDefaultInfo());

			case Prompt:
				return (rec.getPrompt() != SignupRecordInfo.notPresentPrompt());

			case Description:
				return (rec.getDescription() != SignupRecordInfo.notPresentDescription());

			case DefaultErrorMsg:
				return (rec.getDefaultErrorMsg() != SignupRecordInfo.notPresentDefaultErrorMsg());

			case CreatedBy:
				return (rec.getCreatedBy() != SignupRecordInfo.notPresentCreatedBy());

			case CreatedDate:
				return (rec.getCreatedDate() != SignupRecordInfo.notPresentCreatedDate());

			case ModifiedBy:
				return (rec.getModifiedBy() != SignupRecordInfo.notPresentModifiedBy());

			case ModifiedDate:
				return (rec.getModifiedDate() != SignupRecordInfo.notPresentModifiedDate());

			case Control:
				return (true);

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13), 
					                          "Invalid field index: " + fieldIndex));
		}
	}
	
	/**
	 * Returns the not-present sentinel for a field, boxing the integer ones. CN and Control have
	 * none and give null, and unlike the other methods an unknown index also gives null instead of
	 * throwing.
	 */
	public Object getNotPresentValue(int fieldIndex) throws CCStorageException
	{
		switch (fieldIndex)
		{
			case UniqueId:
				return (new Integer(SignupRecordInfo.notPresentUniqueId()));

			case CN:
				return (null);

			case SystemId:
				return (new Integer(SignupRecordInfo.notPresentSystemId()));

			case DefaultOrder:
				return (new Integer(SignupRecordInfo.notPresentDefaultOrder()));

			case DefaultInfo:
				return (new Integer(SignupRecordInfo.notPresentDefaultInfo()));

			case Prompt:
				return (SignupRecordInfo.notPresentPrompt());

			case Description:
				return (SignupRecordInfo.notPresentDescription());

			case DefaultErrorMsg:
				return (SignupRecordInfo.notPresentDefaultErrorMsg());

			case CreatedBy:
				return (SignupRecordInfo.notPresentCreatedBy());

			case CreatedDate:
				return (SignupRecordInfo.notPresentCreatedDate());

			case ModifiedBy:
				return (SignupRecordInfo.notPresentModifiedBy());

			case ModifiedDate:
				return (SignupRecordInfo.notPresentModifiedDate());

			case Control:
				return (null);

			default:
				break;
		}
		return (null);
	}

	/**
	 * Resets one field of the record to its SignupRecordInfo default. CN and Control are left
	 * untouched; Control is only checked, never set, anywhere in this class.
	 */
	public void setDefault(int fieldIndex, Object obj) throws CCStorageException
	{
		if (!(obj instanceof SignupRecordInfo))
			throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10), 
					                      "Invalid object passed to CCSignupRecordTables.setDefault."));
		SignupRecordInfo rec = (SignupRecordInfo) obj;

		switch (fieldIndex)
		{
			case CN:
				break;

			case UniqueId:
				rec.setUniqueId(SignupRecordInfo.defaultUniqueId());
				break;

			case SystemId:
				rec.setSystemId(SignupRecordInfo.defaultSystemId());
				break;

			case DefaultOrder:
				rec.setDefaultOrder(SignupRecordInfo.defaultDefaultOrder());
				break;

			case DefaultInfo:
				rec.setDefaultInfo(SignupRecordInfo.defaultDefaultInfo());
				break;

			case Prompt:
				rec.setPrompt(SignupRecordInfo.defaultPrompt());
				break;

			case Description:
				rec.setDescription(SignupRecordInfo.defaultDescription());
				break;

			case DefaultErrorMsg:
				rec.setDefaultErrorMsg(SignupRecordInfo.defaultDefaultErrorMsg());
				break;

			case CreatedBy:
				rec.setCreatedBy(SignupRecordInfo.defaultCreatedBy());
				break;

			case CreatedDate:
				rec.setCreatedDate(SignupRecordInfo.defaultCreatedDate());
				break;

			case ModifiedBy:
				rec.setModifiedBy(SignupRecordInfo.defaultModifiedBy());
				break;

			case ModifiedDate:
				rec.setModifiedDate(SignupRecordInfo.defaultModifiedDate());
				break;

			case Control:
				break;

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14), 
					                          "Invalid field index: " + fieldIndex));
		}
	}

	/**
	 * Writes a field's default into an attribute set under the field's name, which is looked up in
	 * the layout before the switch. CN receives the UniqueId default under CN's own name, and
	 * Control adds no entry.
	 */
	public void setDefault(int fieldIndex, CCAttributeSet attrs ) throws CCStorageException
	{
		CCField field = getTableFields().getField(fieldIndex);
		String name = field.getName();

		switch (fieldIndex)
		{
			case CN:
			case UniqueId:
				attrs.put(name, new Integer(SignupRecordInfo.defaultUniqueId()));
				break;

			case SystemId:
				attrs.put(name, new Integer(SignupRecordInfo.defaultSystemId()));
				break;

			case DefaultOrder:
				attrs.put(name, new Integer(SignupRecordInfo.defaultDefaultOrder()));
				break;

			case DefaultInfo:
				attrs.put(name, new Integer(SignupRecordInfo.defaultDefaultInfo()));
				break;

			case Prompt:
				attrs.put(name, SignupRecordInfo.defaultPrompt());
				break;

			case Description:
				attrs.put(name, SignupRecordInfo.defaultDescription());
				break;

			case DefaultErrorMsg:
				attrs.put(name, SignupRecordInfo.defaultDefaultErrorMsg());
				break;

			case CreatedBy:
				attrs.put(name, SignupRecordInfo.defaultCreatedBy());
				break;

			case CreatedDate:
				attrs.put(name, SignupRecordInfo.defaultCreatedDate());
				break;

			case ModifiedBy:
				attrs.put(name, SignupRecordInfo.defaultModifiedBy());
				break;

			case ModifiedDate:
				attrs.put(name, SignupRecordInfo.defaultModifiedDate());
				break;

			case Control:
				break;

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15), 
					                          "Invalid field index: " + fieldIndex));
		}

	}

	/**
	 * Sets one field to its not-present sentinel, the value isPresent tests against. CN and
	 * Control are skipped, and isPresent still reports Control as present afterwards.
	 */
	public void setNotPresent(int fieldIndex, Object obj) throws CCStorageException
	{
		if (!(obj instanceof SignupRecordInfo))
			throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11), 
					                      "Invalid object passed to CCSignupRecordTables.setNotPresent."));
		SignupRecordInfo rec = (SignupRecordInfo) obj;

		switch (fieldIndex)
		{
			case CN:
				break;

			case UniqueId:
				rec.setUniqueId(SignupRecordInfo.notPresentUniqueId());
				break;

			case SystemId:
				rec.setSystemId(SignupRecordInfo.notPresentSystemId());
				break;

			case DefaultOrder:
				rec.setDefaultOrder(SignupRecordInfo.notPresentDefaultOrder());
				break;

			case DefaultInfo:
				rec.setDefaultInfo(SignupRecordInfo.notPresentDefaultInfo());
				break;

			case Prompt:
				rec.setPrompt(SignupRecordInfo.notPresentPrompt());
				break;

			case Description:
				rec.setDescription(SignupRecordInfo.notPresentDescription());
				break;

			case DefaultErrorMsg:
				rec.setDefaultErrorMsg(SignupRecordInfo.notPresentDefaultErrorMsg());
				break;

			case CreatedBy:
				rec.setCreatedBy(SignupRecordInfo.notPresentCreatedBy());
				break;

			case CreatedDate:
				rec.setCreatedDate(SignupRecordInfo.notPresentCreatedDate());
				break;

			case ModifiedBy:
				rec.setModifiedBy(SignupRecordInfo.notPresentModifiedBy());
				break;

			case ModifiedDate:
				rec.setModifiedDate(SignupRecordInfo.notPresentModifiedDate());
				break;

			case Control:
				break;

			default:
				throw (new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16), 
					                          "Invalid field index: " + fieldIndex));
		}
	}

	/**
	 * Runs after every other static initializer above, since static blocks run in source order; no
	 * code above builds a message id while the class initializes, so none sees sm_umiBase unset,
	 * and each CCUniqueMsgId raised here combines it with one of the local ids.
	 */
	static
	{
		sm_umiBase = new CCUmiBase("005", "093");
	}
}
