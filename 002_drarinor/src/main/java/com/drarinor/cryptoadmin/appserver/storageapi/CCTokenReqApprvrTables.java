package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenReqApprvrInfo;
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
 * This class contains the table definition for the TokenReqApprvr table.
 * @see CCTable
 */
public class CCTokenReqApprvrTables extends CCTable implements Serializable
{
	///////////////////////////////////////////////////////////////////////////////
	//
	// CONSTANTS
	//
	///////////////////////////////////////////////////////////////////////////////
	public static final int CN = 0;
	public static final int UniqueId = 1;
	public static final int ApprovalStatus = 2;
	public static final int TokenRequest = 3;
	public static final int Approver = 4;
	public static final int CreatedBy = 5;
	public static final int CreatedDate = 6;
	public static final int ModifiedBy = 7;
	public static final int ModifiedDate = 8;
	public static final int Control = 9;
	/**
	 * Must equal the number of fields added in the static block. Each index constant above is a
	 * slot in this table, so the highest constant (Control = 9) requires a size of at least 10.
	 */
	private static final int TokenReqApprvrTableSize = 10;

	///////////////////////////////////////////////////////////////////////////////
	//
	// VARIABLES
	//
	///////////////////////////////////////////////////////////////////////////////

	/**
	 * This static table describes the TokenReqApprvr records.
	 */
	public static final CCTableFields TOKEN_REQ_APPRVR_TABLE = new CCTableFields("CCTokenReqApprvr", "Defines a department entry on a signup page",
														TokenReqApprvrTableSize);

	/**
	 * A hashtable with field names as keys and table field indices as values.
	 */
	public static final Hashtable TOKEN_REQ_APPRVR_NAMES;



	///////////////////////////////////////////////////////////////////////////////
	//
	// STATIC INITIALIZATION
	//
	///////////////////////////////////////////////////////////////////////////////
	static
	{
		// The slot each field is added to is its index constant. Every switch in this class relies
		// on the same numbering, so reordering these calls or the constants would change which
		// field a given index reads or writes.
		TOKEN_REQ_APPRVR_TABLE.addField(CN, CCField.sm_fCN);
		// UniqueId is registered as the primary key column; no other field of this table is marked
		// primary.
		TOKEN_REQ_APPRVR_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());
		TOKEN_REQ_APPRVR_TABLE.addField(ApprovalStatus, CCField.sm_fApprovalStatus);
		TOKEN_REQ_APPRVR_TABLE.addField(TokenRequest, CCField.sm_fTokenRequest);
		TOKEN_REQ_APPRVR_TABLE.addField(Approver, CCField.sm_fApprover);
	    TOKEN_REQ_APPRVR_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
	    TOKEN_REQ_APPRVR_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
	    TOKEN_REQ_APPRVR_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
	    TOKEN_REQ_APPRVR_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
	    TOKEN_REQ_APPRVR_TABLE.addField(Control, CCField.sm_fControl);


		// The values here are literal numbers rather than the index constants, so they must be
		// kept equal to CN..Control by hand. For example, the name of sm_fApprover must map to 4
		// because Approver is 4.
		TOKEN_REQ_APPRVR_NAMES = new Hashtable();
		TOKEN_REQ_APPRVR_NAMES.put(CCField.sm_fCN.getName(), new Integer(0));
		TOKEN_REQ_APPRVR_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(1));
		TOKEN_REQ_APPRVR_NAMES.put(CCField.sm_fApprovalStatus.getName(), new Integer(2));
		TOKEN_REQ_APPRVR_NAMES.put(CCField.sm_fTokenRequest.getName(), new Integer(3));
		TOKEN_REQ_APPRVR_NAMES.put(CCField.sm_fApprover.getName(), new Integer(4));
		TOKEN_REQ_APPRVR_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(5));
		TOKEN_REQ_APPRVR_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(6));
		TOKEN_REQ_APPRVR_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(7));
		TOKEN_REQ_APPRVR_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(8));
		TOKEN_REQ_APPRVR_NAMES.put(CCField.sm_fControl.getName(), new Integer(9));
	}

	/**
	 * Declared after the static block, so the singleton is built only once both static tables
	 * above have been filled.
	 */
	private static final CCTokenReqApprvrTables m_table = new CCTokenReqApprvrTables();

	/**
	 *	The message id base for this class.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "095");


	///////////////////////////////////////////////////////////////////////////////
	//
	// MESSAGE IDs
	//
	///////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////////
	//	CCMSG_ID_INVALID_FIELD_INDEX
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";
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

	///////////////////////////////////////////////////////////////////////////////
	//	CCMSG_ID_INVALID_OBJECT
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

	///////////////////////////////////////////////////////////////////////////////
	//	CCMSG_ID_INVALID_FIELD
	private static final String CCMSG_ID_INVALID_FIELD_1 = "026";

	///////////////////////////////////////////////////////////////////////////////
	//	CCMSG_ID_CORRUPT_RECORD
	private static final String CCMSG_ID_CORRUPT_RECORD = "027";

	///////////////////////////////////////////////////////////////////////////////
	//	CCMSG_ID_INVALID_FIELD_SIZE
	private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "028";

	///////////////////////////////////////////////////////////////////////////////
	//	CCMSG_ID_INVALID_FIELD_CODING
	private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "029";

	///////////////////////////////////////////////////////////////////////////////
	//	CCMSG_ID_INVALID_OBJECT
	private static final String CCMSG_ID_INVALID_OBJECT_11 = "030";

	///////////////////////////////////////////////////////////////////////////////
	//	CCMSG_ID_INVALID_FIELD_INDEX
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "031";



	///////////////////////////////////////////////////////////////////////////////
	//
	// CONSTRUCTORS AND DESTRUCTORS
	//
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * The private constructor for this class.  This is a singleton class.
	 */
	private CCTokenReqApprvrTables(){}



	///////////////////////////////////////////////////////////////////////////////
	//
	// METHODS
	//
	///////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns an instance of this class.
	 * @return An instance of the CCTokenReqApprvrTables class.
	 */
	public static final CCTable getInstance()
	{
		return m_table;
	}

	public CCTableFields getTableFields()
	{
		return TOKEN_REQ_APPRVR_TABLE;
	}

	/**
	 * Adds the indexes used when creating this table in the database.
	 */
	public void prepareForCreate()
	{
		// Indexes on the approval status, token request and approver columns. Every call adds
		// three more index definitions to the shared static table.
		CCIndex sAIndex = new CCIndex("CCTRAStatus");
		sAIndex.addField(CCField.sm_fApprovalStatus);
		TOKEN_REQ_APPRVR_TABLE.addIndex(sAIndex);

		CCIndex sAIndex1 = new CCIndex("CCTRARequest");
		sAIndex1.addField(CCField.sm_fTokenRequest);
		TOKEN_REQ_APPRVR_TABLE.addIndex(sAIndex1);

		CCIndex sAIndex2 = new CCIndex("CCTRAApprover");
		sAIndex2.addField(CCField.sm_fApprover);
		TOKEN_REQ_APPRVR_TABLE.addIndex(sAIndex2);
	}

	/**
	 * Returns the hashtable that associates a field name with a field number.
	 * @return The appropriate hashtable.
	 */
	public Hashtable getHashtable()
	{
		return TOKEN_REQ_APPRVR_NAMES;
	}


	/**
	 * Sets the field in this object indicated by the index value from the supplied SQL result set.
	 * @param index the index on the field in this object.
	 * @param column the column to retrieve from the result set.
	 * @param rs the result set that holds the data to put into this object.
	 * @param object the CCTokenReqApprvrInfo object to set the data into.
	 * @return always true.
	 * @throws SQLException if there is some error getting the data from the result set.
	 */
	public boolean setSQLField(int index, int column, ResultSet rs, Object object)
									throws SQLException, CCStorageException
	{
		// Every public accessor begins with this type check. Any object that is not a
		// TokenReqApprvrInfo is rejected with a storage exception before any field is touched.
		if ((object instanceof TokenReqApprvrInfo) == false) {

			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
												CCMSG_ID_INVALID_OBJECT_1),
					"Invalid object passed to CCTokenReqApprvrTables.setSQLField.");
		}

		TokenReqApprvrInfo relInfo = (TokenReqApprvrInfo)object;

		try {
			switch (index) {
			case CN:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				// String columns go through oracleInFix on the way in; getSQLField applies the
				// matching oracleOutFix on the way out. Control also takes this route, so reading
				// a record runs its control check in setString.
				setString(index, oracleInFix(index, rs.getString(column)), relInfo);
				return true;

			case UniqueId:
			case ApprovalStatus:
			case TokenRequest:
			case Approver:
				// Integer columns are read with rs.getInt, so a SQL NULL arrives here as 0.
				setInt(index, rs.getInt(column), relInfo);
				return true;

			default:
			    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1),
	                    new StringBuffer("Invalid field index: ").append(index).toString());
			}
		}
		catch (CCStorageException e) {
			// Rethrown unchanged so that an invalid-index error keeps its own message id instead
			// of being rewrapped as a corrupted field.
			throw e;
		}
		catch (Throwable e) {
			// The column is read again only to put the raw value in the error text. A failure
			// during this second read is ignored, and the placeholder below is used instead.
			String value = null;
			try {
				value = rs.getString(column);
			}
			catch (Throwable e2) {
			}

			if (value == null) value = "<not available>";
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1), 
										new StringBuffer("Corrupted field ").append(index).append(
										", value '").append(value).append("' in TokenReqApprvr record.").toString(), e);
		}
	}

	/**
	 * Sets the field indicate by the index value from the supplied LDAP attribute.
	 * @param index the index on the field in this object.
	 * @param value the attribute value.
	 * @param object the CCTokenReqApprvrInfo object to set the data into.
	 * @throws CCStorageException if there is a problem setting the data into the object.
	 */
	public void setLDAPField(int index, String value, Object object) throws CCStorageException
	{
		if ((object instanceof TokenReqApprvrInfo) == false) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
					"Invalid object passed to CCTokenReqApprvrTables.setLDAPField.");
		}

		TokenReqApprvrInfo relInfo = (TokenReqApprvrInfo)object;

		// Integer fields are parsed with new Integer(value). A null or non-numeric value raises a
		// NumberFormatException, which is not caught here and passes to the caller unwrapped.
		switch (index) {
		case CN:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			setString(index, value, relInfo);
			return;

		case UniqueId:
		case ApprovalStatus:
		case TokenRequest:
		case Approver:
			setInt(index, new Integer(value), relInfo);
			return;

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}

	/**
	 * Sets the field indicate by the index value from the supplied XML attribute.
	 * @param index the index on the field in this object.
	 * @param value the attribute value in XML form.
	 * @param object the CCTokenReqApprvrInfo object to set the data into.
	 * @throws CCStorageException if there is a problem setting the data into the object.
	 */
	public void setXMLField(int index, String value, Object object) throws CCStorageException
	{
		if ((object instanceof TokenReqApprvrInfo) == false) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
					"Invalid object passed to CCTokenReqApprvrTables.setXMLField.");
		}

		TokenReqApprvrInfo relInfo = (TokenReqApprvrInfo) object;

		switch (index) {
		case CN:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			// XML string values are decoded here; getXMLField encodes them with stringToXMLData.
			// Integer fields are plain decimal text in both directions.
			setString(index, StorageBase.xmlDataToString(value), relInfo);
			return;

		case UniqueId:
		case ApprovalStatus:
		case TokenRequest:
		case Approver:
			setInt(index, new Integer(value), relInfo);
			return;

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}

	/**
	 * Sets the field in this object indicated by the index value from the supplied object.
	 * @param index the index on the field in this object.
	 * @param val the value to set the field to.
	 * @param object the CCTokenReqApprvrInfo object to set the data into.
	 * @throws CCStorageException if there is some error setting the data from the object.
	 */
	public void setObjects(int index, Object val, Object object) throws CCStorageException
	{
		if ((object instanceof TokenReqApprvrInfo) == false) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
					"Invalid object passed to CCTokenReqApprvrTables.setSQLField.");
		}

		TokenReqApprvrInfo relInfo = (TokenReqApprvrInfo)object;

		switch (index) {
		case UniqueId:
		case ApprovalStatus:
		case TokenRequest:
		case Approver:
			setInt(index, getIntValue(val), relInfo);
			return;

		case CN:
		case CreatedBy:
		case ModifiedBy:
			// The cast expects a String. Any other type raises a ClassCastException rather than a
			// storage exception.
			setString(index, (String)val, relInfo);
			return;

		case CreatedDate:
		case ModifiedDate:
			// Date values are first converted to their string form by getDate. setString then
			// turns that string back into a CCDate.
			setString(index, getDate(val), relInfo);
			return;

        // The control value is never taken from a caller's object; getObjects likewise returns
        // null for it.
        case Control:
            return;

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}

	/**
	 * Sets the string field in the relInfo object to value.
	 * @param index the field number in the CCTokenReqApprvr table
	 * @param value the value to put into the field.
	 * @param relInfo the object that holds this field.
	 * @throws CCStorageException if there is a problem setting the data.
	 */
	private void setString(int index, String value, TokenReqApprvrInfo relInfo) throws CCStorageException
	{
		// CN is accepted but stores nothing.
		switch (index) {
		case CN:
			return;

		case CreatedBy:
			relInfo.setCreatedBy(value);
			return;

		case CreatedDate:
			relInfo.setCreatedDate(new CCDate(value));
			return;

		case ModifiedBy:
			relInfo.setModifiedBy(value);
			return;

		case ModifiedDate:
			relInfo.setModifiedDate(new CCDate(value));
			return;

		case Control:
			// Control is not stored. The supplied value is checked against the record instead, and
			// a mismatch is treated as a corrupt record: it is written to the operational alarm
			// log and then thrown.
			if (relInfo.checkControl(value) == false) {
				String iName = "TokenReqApprvr record " + relInfo.getIdentifyingName() + " is corrupt.";
				CCUniqueMsgId umi = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
				CCProgram.getOperationalAlarmLog().error(umi, iName);
				throw new CCStorageException(umi, iName);
			}
			return;

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}

	/**
	 * Sets the integer field in the relInfo object to value.
	 * @param index the field number in the CCTokenReqApprvr table
	 * @param value the value to put into the field.
	 * @param relInfo the object that holds this field.
	 * @throws CCStorageException if there is a problem setting the data.
	 */
	private void setInt(int index, int value, TokenReqApprvrInfo relInfo) throws CCStorageException
	{
		switch (index) {
		case UniqueId:
			relInfo.setUniqueId(value);
			return;

		case ApprovalStatus:
			relInfo.setApprovalStatus(value);
			return;

		case TokenRequest:
			relInfo.setTokenRequest(value);
			return;

		case Approver:
			relInfo.setApprover(value);
			return;

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}

	/**
	 * Gets the value of the field from the object and places it in the PreparedStatement.
	 * @param index the index for the field in the table that is requested.
	 * @param columnNum the column in the PreparedStatement to put the data in.
	 * @param ps the prepared statement to put the data in.
	 * @param object the CCTokenReqApprvrInfo object to get the data from.
	 * @return always <code>true</code>.
	 * @throws SQLException if there is a problem setting data into the prepared statement.
	 * @throws CCStorageException if there is a problem getting the data from the object.
	 */
	public boolean getSQLField(int index, int columnNum, PreparedStatement ps, Object object)
										throws SQLException, CCStorageException
	{
		if ((object instanceof TokenReqApprvrInfo) == false) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5),
					"Invalid object passed to CCTokenReqApprvrTables.getSQLField.");
		}

		TokenReqApprvrInfo relInfo = (TokenReqApprvrInfo)object;


		// The string and integer groups here must match the ones in setSQLField, so that each
		// column is written and read with the same JDBC type.
		switch (index) {
		case CN:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			ps.setString(columnNum, oracleOutFix(index, getString(index, relInfo)));
			return true;

		case UniqueId:
		case ApprovalStatus:
		case TokenRequest:
		case Approver:
			ps.setInt(columnNum, getInt(index, relInfo));
			return true;

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}


	/**
	 * Returns the data in the field indicated by the index from a TokenReqApprvrInfo object.
	 * @param index the index on the field to retrieve.
	 * @param object the CCTokenReqApprvrInfo object to get the data from.
	 * @return the data in the field in string format.
	 * @throws CCStorageException if there is a problem getting the data.
	 */
	public String getLDAPField(int index, Object object) throws CCStorageException
	{
		if ((object instanceof TokenReqApprvrInfo) == false) {

			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6),
					"Invalid object passed to CCTokenReqApprvrTables.getLDAPField.");
		}

		TokenReqApprvrInfo relInfo = (TokenReqApprvrInfo)object;

		switch (index) {
		case CN:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			return getString(index, relInfo);

		case UniqueId:
		case ApprovalStatus:
		case TokenRequest:
		case Approver:
			// Integers become decimal text, e.g. 42 becomes "42"; setLDAPField parses that text
			// back with new Integer.
			return Integer.toString(getInt(index, relInfo));

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}

	/**
	 * Returns the data in the field indicated by the index from a TokenReqApprvrInfo object.
	 * @param index the index on the field to retrieve.
	 * @param object the CCTokenReqApprvrInfo object to get the data from.
	 * @return the data in the field in XML string format.
	 * @throws CCStorageException if there is a problem getting the data.
	 */
	public String getXMLField(int index, Object object) throws CCStorageException
	{
		if ((object instanceof TokenReqApprvrInfo) == false) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
					"Invalid object passed to CCTokenReqApprvrTables.getXMLField.");
		}

		TokenReqApprvrInfo relInfo = (TokenReqApprvrInfo) object;

		switch (index) {
		case CN:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			// String fields, Control included, are encoded with stringToXMLData. setXMLField
			// decodes them with xmlDataToString.
			return StorageBase.stringToXMLData(getString(index, relInfo));

		case UniqueId:
		case ApprovalStatus:
		case TokenRequest:
		case Approver:
			return Integer.toString(getInt(index, relInfo));

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}

	/**
	 * Gets the value of the field and returns it through an Object.
	 * @param index the index for the field in the table that is requested.
	 * @param object the CCTokenReqApprvrInfo object to get the data from.
	 * @return the field value, or <code>null</code> for the control field.
	 * @throws CCStorageException if there is a problem getting the data from the object.
	 */
	public Object getObjects(int index, Object object) throws CCStorageException
	{
		if ((object instanceof TokenReqApprvrInfo) == false) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
					"Invalid object passed to CCTokenReqApprvrTables.getSQLField.");
		}

		TokenReqApprvrInfo relInfo = (TokenReqApprvrInfo)object;


		switch (index) {
		case CN:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
			return getString(index, relInfo);

		// Control is withheld from object-based copies; setObjects ignores it on the way in as
		// well.
		case Control:
			return null;

		case UniqueId:
		case ApprovalStatus:
		case TokenRequest:
		case Approver:
			return new Integer(getInt(index, relInfo));

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}

	/**
	 * Returns a String representation of the relInfo field indicated by the field index argument.
	 * @param index the index of the field in the table.
	 * @param relInfo the record that holds the data.
	 * @return the data in String format.
	 * @throws CCStorageException if there is a problem getting the data.
	 */
	private String getString(int index, TokenReqApprvrInfo relInfo) throws CCStorageException
	{
		String value = null;
		CCField field;

		switch (index) {
		// CN has no value of its own here; it falls through and yields the CreatedBy value,
		// including the length check below.
		case CN:
		case CreatedBy:
			value = relInfo.getCreatedBy();
			break;

		case CreatedDate:
			{
				CCDate date = relInfo.getCreatedDate();
				// The date and Control cases return directly and skip the length check below. A
				// null date gives null rather than an error.
				return ((date == null) ? null : date.getDateString());
			}

		case ModifiedBy:
			value = relInfo.getModifiedBy();
			break;

		case ModifiedDate:
			{
				CCDate date = relInfo.getModifiedDate();
				return ((date == null) ? null : date.getDateString());
			}

		case Control:
			return relInfo.getControl();

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11),
                    new StringBuffer("Invalid field index: ").append(index).toString());


		}

		// check field lengths
		field = getTableFields().getField(index);

		try {
			// The limit is compared against the UTF-8 byte count, not the character count. For
			// example, a 10-character value containing one 2-byte character is 11 bytes and fails
			// a size of 10. The message, however, reports value.length(), the character count. A
			// null value always passes.
			if ((value != null) && (value.getBytes("UTF8").length > field.getSize())) {
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
														CCMSG_ID_INVALID_FIELD_SIZE_1),
							new StringBuffer("Invalid size (").append(value.length()).append(
							") for field ").append(getTableFields().getField(index).getName()).
							append(".").toString());
			}
		}
		catch (UnsupportedEncodingException e) {
			// Every Java runtime is required to support UTF-8, so this branch is not expected to
			// run in practice.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
									"Field encoding exception", e);
		}

		return value;
	}

	/**
	 * Returns a integer value referenced by the field index argument from the relInfo argument.
	 * @param index the index of the field in the table.
	 * @param relInfo the record that holds the data.
	 * @return the int value.
	 * @throws CCStorageException if there is a problem getting the data.
	 */
	private int getInt(int index, TokenReqApprvrInfo relInfo) throws CCStorageException
	{
		// Only the four integer fields are valid here; any string index lands in the default case.
		switch (index) {
		case UniqueId:
			return relInfo.getUniqueId();

		case ApprovalStatus:
			return relInfo.getApprovalStatus();

		case TokenRequest:
			return relInfo.getTokenRequest();

		case Approver:
			return relInfo.getApprover();

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}

	/**
	 * Determines if the field is present in the object.
	 * @param index the field number being queried in the CCTokenReqApprvr table.
	 * @return <code>true</code> of the field is present, <code>false</code> otherwise.
	 * @param object the CCTokenReqApprvrInfo record that holds the field.
	 * @throws CCStorageException if there is some problem making the query.
	 */
	public boolean isPresent(int index, Object object) throws CCStorageException
	{
		if ((object instanceof TokenReqApprvrInfo) == false) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9),
					"Invalid object passed to CCTokenReqApprvrTables.isPresent.");
		}

		TokenReqApprvrInfo relInfo = (TokenReqApprvrInfo)object;

		switch (index) {
		// CN is judged by the UniqueId field.
		case CN:
		case UniqueId:
			// The integer fields count as present whenever they differ from their notPresent
			// value.
			return (relInfo.getUniqueId() != relInfo.notPresentUniqueId());

		case ApprovalStatus:
			return (relInfo.getApprovalStatus() != relInfo.notPresentApprovalStatus());

		case TokenRequest:
			return relInfo.getTokenRequest() != relInfo.notPresentTokenRequest();
			
		case Approver:
			return relInfo.getApprover() != relInfo.notPresentApprover();

		case CreatedBy:
			// For the String and CCDate fields, != compares references. Such a field counts as
			// present unless it holds the very object returned by the notPresent method.
			return relInfo.getCreatedBy() != relInfo.notPresentCreatedBy();

		case CreatedDate:
			return (relInfo.getCreatedDate() != relInfo.notPresentCreatedDate());

		case ModifiedBy:
			return relInfo.getModifiedBy() != relInfo.notPresentModifiedBy();

		case ModifiedDate:
			return (relInfo.getModifiedDate() != relInfo.notPresentModifiedDate());

		case Control:
			// for control records, this field is always present.  Otherwise, the
			// record is corrupted.
			return true;

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}

	/**
	 * Gets the notPresent value for the field that is requested.
	 * @param index the index of the field to get the notPresent value for.
	 * @return an Object that references the field.
	 * @throws CCStorageException if there is a problem getting the data.
	 */
	public Object getNotPresentValue(int index) throws CCStorageException
	{
		// Unlike the other lookups, this method never throws. CN, Control and unknown indexes all
		// return null.
		switch (index) {
		case CN:
			return null;

		case UniqueId:
			return new Integer(TokenReqApprvrInfo.notPresentUniqueId());

		case ApprovalStatus:
			return new Integer(TokenReqApprvrInfo.notPresentApprovalStatus());
		
		case TokenRequest:
			return new Integer(TokenReqApprvrInfo.notPresentTokenRequest());
			
		case Approver:
			return new Integer(TokenReqApprvrInfo.notPresentApprover());

		case CreatedBy:
			return TokenReqApprvrInfo.notPresentCreatedBy();

		case CreatedDate:
			return TokenReqApprvrInfo.notPresentCreatedDate();

		case ModifiedBy:
			return TokenReqApprvrInfo.notPresentModifiedBy();

		case ModifiedDate:
			return TokenReqApprvrInfo.notPresentModifiedDate();

		default:
			return null;
		}
	}

	/**
	 * Sets the default value for the given field.
	 * @param index the index of the field to set to its default value.
	 * @param object the CCTokenReqApprvrInfo record that holds the field.
	 * @throws CCStorageException if there is a problem setting the data.
	 */
	public void setDefault(int index, Object object) throws CCStorageException
	{
		if ((object instanceof TokenReqApprvrInfo) == false) {

			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10),
					"Invalid object passed to CCTokenReqApprvrTables.setDefault.");
		}

		TokenReqApprvrInfo relInfo = (TokenReqApprvrInfo)object;

		switch (index) {
		// CN and Control are left unchanged when defaults are applied.
		case CN:
			return;

		case UniqueId:
			relInfo.setUniqueId(relInfo.defaultUniqueId());
			return;

		case ApprovalStatus:
			relInfo.setApprovalStatus(relInfo.defaultApprovalStatus());
			return;

		case TokenRequest:
			relInfo.setTokenRequest(relInfo.defaultTokenRequest());
			return;
			
		case Approver:
			relInfo.setApprover(relInfo.defaultApprover());
			return;

		case CreatedBy:
			relInfo.setCreatedBy(relInfo.defaultCreatedBy());
			return;

		case CreatedDate:
			relInfo.setCreatedDate(relInfo.defaultCreatedDate());
			return;

		case ModifiedBy:
			relInfo.setModifiedBy(relInfo.defaultModifiedBy());
			return;

		case ModifiedDate:
		    relInfo.setModifiedDate(relInfo.defaultModifiedDate());
			return;

		case Control:
			return;

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}

	/**
	 * Sets the default value for the given field.
	 * @param index the index of the field to set to its default value.
	 * @param attributes the CCAttributeSet that will hold the field value.
	 */
	public void setDefault(int index, CCAttributeSet attributes) throws CCStorageException
	{
		// The attribute name comes from the table definition, so an index with no defined field is
		// resolved before the switch below is reached.
		String name = getTableFields().getField(index).getName();

		switch (index) {
		// CN receives the UniqueId default, stored under CN's own field name.
		case CN:
		case UniqueId:
			attributes.put(name, new Integer(TokenReqApprvrInfo.defaultUniqueId()));
			return;

		case ApprovalStatus:
			attributes.put(name, new Integer(TokenReqApprvrInfo.defaultApprovalStatus()));
			return;
		
		case TokenRequest:
			attributes.put(name, new Integer(TokenReqApprvrInfo.defaultTokenRequest()));
			return;
			
		case Approver:
			attributes.put(name, new Integer(TokenReqApprvrInfo.defaultApprover()));
			return;

		case CreatedBy:
			attributes.put(name, TokenReqApprvrInfo.defaultCreatedBy());
			return;

		case CreatedDate:
			attributes.put(name, TokenReqApprvrInfo.defaultCreatedDate());
			return;

		case ModifiedBy:
			attributes.put(name, TokenReqApprvrInfo.defaultModifiedBy());
			return;

		case ModifiedDate:
			attributes.put(name, TokenReqApprvrInfo.defaultModifiedDate());
			return;

		case Control:
			return;

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}

	/**
	 * Sets the given field to the notPresent value.
	 * @param index the index of the field to set to its notPresent value.
	 * @param object the CCTokenReqApprvrInfo record that holds the field.
	 * @throws CCStorageException if there is a problem setting the data.
	 */
	public void setNotPresent(int index, Object object) throws CCStorageException
	{
		if ((object instanceof TokenReqApprvrInfo) == false) {

			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11),
					"Invalid object passed to CCTokenReqApprvrTables.setNotPresent.");
		}

		TokenReqApprvrInfo relInfo = (TokenReqApprvrInfo)object;

		switch (index) {
		// CN and Control have no notPresent state, so these cases leave the record unchanged.
		case CN:
			return;

		case UniqueId:
			relInfo.setUniqueId(relInfo.notPresentUniqueId());
			return;

		case ApprovalStatus:
			relInfo.setApprovalStatus(relInfo.notPresentApprovalStatus());
			return;

		case TokenRequest:
			relInfo.setTokenRequest(relInfo.notPresentTokenRequest());
			return;
			
		case Approver:
			relInfo.setApprover(relInfo.notPresentApprover());
			return;

		case CreatedBy:
			relInfo.setCreatedBy(relInfo.notPresentCreatedBy());
			return;

		case CreatedDate:
			relInfo.setCreatedDate(relInfo.notPresentCreatedDate());
			return;

		case ModifiedBy:
			relInfo.setModifiedBy(relInfo.notPresentModifiedBy());
			return;

		case ModifiedDate:
		    relInfo.setModifiedDate(relInfo.notPresentModifiedDate());
			return;

		case Control:
			return;

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16),
                    new StringBuffer("Invalid field index: ").append(index).toString());
		}
	}

}
