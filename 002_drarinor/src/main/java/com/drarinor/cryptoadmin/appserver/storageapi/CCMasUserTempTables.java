package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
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
<P>A representation of the temporary user table that describes a User entity.</P>
**/
public class CCMasUserTempTables extends CCTable implements Serializable {

	// The value returned for the SpecialId field
	private int id = 0;

	/**
	 * This is the one shared instance. The constructor is private, so every caller of getInstance
	 * gets this object and sees the same id.
	 */
	private static final CCMasUserTempTables m_table = new CCMasUserTempTables();

	/**
	<P>Symbols for the fields in the table.
	**/
	public static final int
		CN = 0,
		UserName = 1,
		FirstName = 2,
		LastName = 3,
		GroupName = 4,
		EMail = 5,
		PhoneNo = 6,
		CellNo = 7,
		CreatedBy = 8,
		CreatedDate = 9,
		ModifiedBy = 10,
		ModifiedDate = 11,
		Password = 12,
		Control = 13,
		UId = 14,
		StaticPasswdStartDate = 15,
		StaticPasswdEndDate = 16,
		SpecialId = 17;

	/**
	 * This must equal the number of field constants above; 0 through 17 gives 18. Each constant is
	 * used as a slot index into a table built with this many slots.
	 */
	private static final int UserTableSize = 18;

	/**
	<P>The description of the user table.
	**/
	public static final CCTableFields MASUSERTEMP_TABLE;

	/**
	<P>Table of symbolic field names.
	**/
	public static final Hashtable MASUSERTEMP_NAMES;

	static {
		// Each constant is the position passed to addField and also the value stored in
		// MASUSERTEMP_NAMES. Renumbering a constant means changing both blocks and every switch
		// below.
		MASUSERTEMP_TABLE = new CCTableFields("CCMasUserTemp", "Defines a user", UserTableSize);
		MASUSERTEMP_TABLE.addField(CN, CCField.sm_fCN);
		MASUSERTEMP_TABLE.addField(UserName, CCField.sm_fUserName);
		MASUSERTEMP_TABLE.addField(FirstName, CCField.sm_fFirstName);
		MASUSERTEMP_TABLE.addField(LastName, CCField.sm_fLastName);
		// GroupName, UId and SpecialId are added through getPrimary(), while the other fields are
		// added as they stand. The indexes in prepareForCreate use the plain fields.
		MASUSERTEMP_TABLE.addField(GroupName, CCField.sm_fGroupName.getPrimary());
		MASUSERTEMP_TABLE.addField(EMail, CCField.sm_fEMail);
		MASUSERTEMP_TABLE.addField(PhoneNo, CCField.sm_fPhoneNo);
		MASUSERTEMP_TABLE.addField(CellNo, CCField.sm_fCellNo);
		MASUSERTEMP_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
		MASUSERTEMP_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
		MASUSERTEMP_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
		MASUSERTEMP_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
		MASUSERTEMP_TABLE.addField(Password, CCField.sm_fUserPassword);
		MASUSERTEMP_TABLE.addField(Control, CCField.sm_fControl);
		MASUSERTEMP_TABLE.addField(UId, CCField.sm_fUId.getPrimary());
		MASUSERTEMP_TABLE.addField(StaticPasswdStartDate, CCField.sm_fStaticPasswdStartDate);
		MASUSERTEMP_TABLE.addField(StaticPasswdEndDate, CCField.sm_fStaticPasswdEndDate);
		MASUSERTEMP_TABLE.addField(SpecialId, CCField.sm_fSpecialId.getPrimary());
		// This maps each field's name to its boxed constant; for example, the name of
		// sm_fSpecialId maps to 17.
		MASUSERTEMP_NAMES = new Hashtable();
		MASUSERTEMP_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
		MASUSERTEMP_NAMES.put(CCField.sm_fUserName.getName(), new Integer(UserName));
		MASUSERTEMP_NAMES.put(CCField.sm_fFirstName.getName(), new Integer(FirstName));
		MASUSERTEMP_NAMES.put(CCField.sm_fLastName.getName(), new Integer(LastName));
		MASUSERTEMP_NAMES.put(CCField.sm_fGroupName.getName(), new Integer(GroupName));
		MASUSERTEMP_NAMES.put(CCField.sm_fEMail.getName(), new Integer(EMail));
		MASUSERTEMP_NAMES.put(CCField.sm_fPhoneNo.getName(), new Integer(PhoneNo));
		MASUSERTEMP_NAMES.put(CCField.sm_fCellNo.getName(), new Integer(CellNo));
		MASUSERTEMP_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
		MASUSERTEMP_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
		MASUSERTEMP_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
		MASUSERTEMP_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
		MASUSERTEMP_NAMES.put(CCField.sm_fUserPassword.getName(), new Integer(Password));
		MASUSERTEMP_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
		MASUSERTEMP_NAMES.put(CCField.sm_fUId.getName(), new Integer(UId));
		MASUSERTEMP_NAMES.put(CCField.sm_fStaticPasswdStartDate.getName(), new Integer(StaticPasswdStartDate));
		MASUSERTEMP_NAMES.put(CCField.sm_fStaticPasswdEndDate.getName(), new Integer(StaticPasswdEndDate));
		MASUSERTEMP_NAMES.put(CCField.sm_fSpecialId.getName(), new Integer(SpecialId));
	};

	/**
	<P>The base of unique message identifiers for this class.
	**/
	private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "059");

	/**
	 * These suffixes are combined with sm_umiBase to form the message ids used by the throw sites
	 * below.
	 */
	private static final String
		CCMSG_ID_INVALID_FIELD_INDEX_1 = "001",
		CCMSG_ID_INVALID_FIELD_INDEX_2 = "002",
		CCMSG_ID_INVALID_FIELD_INDEX_3 = "003",
		CCMSG_ID_INVALID_FIELD_INDEX_4 = "004",
		CCMSG_ID_INVALID_FIELD_INDEX_5 = "005",
		CCMSG_ID_INVALID_FIELD_INDEX_6 = "006",
		CCMSG_ID_INVALID_FIELD_INDEX_7 = "007",
		CCMSG_ID_INVALID_FIELD_INDEX_8 = "008",
		CCMSG_ID_INVALID_FIELD_INDEX_9 = "009",
		CCMSG_ID_INVALID_FIELD_INDEX_10 = "010",
		CCMSG_ID_INVALID_FIELD_INDEX_11 = "011",
		CCMSG_ID_INVALID_FIELD_INDEX_12 = "012",
		CCMSG_ID_INVALID_FIELD_INDEX_13 = "013",
		CCMSG_ID_INVALID_FIELD_INDEX_14 = "014",
		CCMSG_ID_INVALID_FIELD_INDEX_15 = "015",
		CCMSG_ID_INVALID_FIELD_INDEX_16 = "016",
		CCMSG_ID_INVALID_OBJECT_1 = "017",
		CCMSG_ID_INVALID_OBJECT_2 = "018",
		CCMSG_ID_INVALID_OBJECT_3 = "019",
		CCMSG_ID_INVALID_OBJECT_4 = "020",
		CCMSG_ID_INVALID_OBJECT_5 = "021",
		CCMSG_ID_INVALID_OBJECT_6 = "022",
		CCMSG_ID_INVALID_OBJECT_7 = "023",
		CCMSG_ID_INVALID_OBJECT_8 = "024",
		CCMSG_ID_INVALID_OBJECT_9 = "025",
		CCMSG_ID_INVALID_OBJECT_10 = "026",
		CCMSG_ID_INVALID_OBJECT_11 = "027",
		CCMSG_ID_INVALID_FIELD_1 = "028",
		CCMSG_ID_CORRUPT_RECORD = "029",
		CCMSG_ID_INVALID_FIELD_SIZE_1 = "030",	
		CCMSG_ID_INVALID_FIELD_CODING_1 = "031",
		CCMSG_ID_INVALID_FIELD_INDEX_17 = "032";

	/**
	<P>Important: Constructor must remain private!
	**/
	private CCMasUserTempTables() { }

	/**
	<P>Access the current instance of this class.
	**/
	public static final CCTable getInstance() {
		return m_table;
	}

	/**
	<P>Access the current instance of this class, setting the
	value used for the SpecialId field.
	Currently no multiplex instances are supported.
	**/

	public static final CCTable getInstance(int nID) {
		// This sets id on the single shared instance, so it changes the SpecialId value for every
		// holder of this table, not only this caller. A later call with another number replaces
		// it.
		m_table.id = nID;
		return m_table;
	}

	/**
	<P>Access the current [static] list of fields available
	for the temporary user table.
	**/
	public CCTableFields getTableFields() {
		return MASUSERTEMP_TABLE;
	}

	/**
	<P>Sets the attributes of the table prior to creation.  Specifically,
	defines the indexes.
	**/
	public void prepareForCreate() {

		// Clear the table index (indexes) for create

		MASUSERTEMP_TABLE.clearIndex();

		// Define the indexes for the user table

		// index on user/group/special id

		CCIndex index = new CCIndex("CCUUserGIndex", true);
		// The index list lives on the static MASUSERTEMP_TABLE and is shared across calls, which
		// is why clearIndex runs first. This block then adds the same six indexes each time.
		index.addField(CCField.sm_fUserName);
		index.addField(CCField.sm_fGroupName);
		index.addField(CCField.sm_fSpecialId);
		MASUSERTEMP_TABLE.addIndex(index);
		
		// index on user/special id

		index = new CCIndex("CCUUserOIndex", true);
		index.addField(CCField.sm_fUserName);
		index.addField(CCField.sm_fSpecialId);
		MASUSERTEMP_TABLE.addIndex(index);

		// index on group name

		index = new CCIndex("CCUGroupIndex");
		index.addField(CCField.sm_fGroupName);
		MASUSERTEMP_TABLE.addIndex(index);

		// index on first name

		index = new CCIndex("CCUFirstIndex");
		index.addField(CCField.sm_fFirstName);
		MASUSERTEMP_TABLE.addIndex(index);

		// index on last name

		index = new CCIndex("CCULastIndex");
		index.addField(CCField.sm_fLastName);
		MASUSERTEMP_TABLE.addIndex(index);

		// index on user id

		index = new CCIndex("CCUId", true);
		index.addField(CCField.sm_fUId);
		MASUSERTEMP_TABLE.addIndex(index);
	}

	/**
	<P>Returns the hashtable that associates field names with
	field indexes.
	**/
	public Hashtable getHashtable() {
		return MASUSERTEMP_NAMES;
	}

	/**
	<P>Sets a field from an SQL result set.  Returns true for every
	valid field.
	**/
	public boolean setSQLField(int fieldIndex, int sqlIndex, ResultSet resultSet, Object object) throws SQLException,
		CCStorageException
	{
		// Each public method that takes an object rejects anything that is not a UserInfo. That
		// includes null, since instanceof is false for null.
		if(!(object instanceof UserInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
				"Invalid object passed to CCMasUserTempTables.setSQLField.");

		UserInfo userInfo = (UserInfo)object;

		try {

			// All the string cases share one handler. An index outside 0 to 17 leaves the switch
			// and reaches the throw after the try.
			switch(fieldIndex) {
				case CN:			// and fall through
				case UserName:	// and fall through
				case FirstName:	// and fall through
				case LastName:		// and fall through
				case GroupName:		// and fall through
				case EMail:		// and fall through
				case PhoneNo:		// and fall through
				case CellNo:		// and fall through
				case CreatedBy:		// and fall through
				case CreatedDate:		// and fall through
				case ModifiedBy:		// and fall through
				case ModifiedDate:		// and fall through
				case Password:		// and fall through
				case Control:		// and fall through
				case UId:		// and fall through
				case StaticPasswdStartDate:		// and fall through
				case StaticPasswdEndDate:		// and fall through
					// String fields pass through oracleInFix on the way in, and getSQLField
					// applies oracleOutFix to the same fields on the way out.
					setString(fieldIndex, oracleInFix(fieldIndex, resultSet.getString(sqlIndex )  ), userInfo);
					return(true);
				case SpecialId:
					// JDBC getInt returns 0 for SQL NULL. Whatever is read is discarded by setInt.
					setInt(fieldIndex, resultSet.getInt(sqlIndex), userInfo);
					return(true);
			}

		} catch(CCStorageException e) {
			// This is rethrown as is, so its specific message id, such as a corrupt record, is
			// kept instead of being wrapped as a corrupted field.
			throw e;
		} catch(Throwable t) {
			// Any other failure, including runtime exceptions from the setters or from CCDate, is
			// reported together with the raw column value. Reading the column again may fail too,
			// so that failure is swallowed and a placeholder is used.
			String value = null;
			try {
				value = resultSet.getString(sqlIndex);
			} catch(Throwable t1) {
			}
			if(value == null)
				value = "<not available>";
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1), 
				"Corrupted field " + fieldIndex + ", value '" + value + "' in User record.", t);
		}

		// This is reached only when fieldIndex matched no case.
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1), 
			"Invalid field index: " + fieldIndex);
	}

	/**
	<P>Sets an integer field.  The SpecialId value is not stored in the object.
	**/
	private void setInt(int fieldIndex, int value, UserInfo userInfo) throws CCStorageException {
		// SpecialId is accepted but stored nowhere, because on output its value always comes from
		// id. Any other index is an error, since no other field is an integer.
		switch(fieldIndex) {
			case SpecialId: {
				return;
			}
			default: {
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6), 
					"Invalid field index: " + fieldIndex);
			}
		}
	}

	/**
	<P>Sets a field from XML data.
	**/
	public void setXMLField(int fieldIndex, String value, Object object) throws CCStorageException {
		if(!(object instanceof UserInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
				"Invalid object passed to CCMasUserTempTables.setXMLField.");

		UserInfo userInfo = (UserInfo)object;

		switch(fieldIndex) {
			case CN:		// and fall through
			case UserName:	// and fall through
			case FirstName:	// and fall through
			case LastName:		// and fall through
			case GroupName:		// and fall through
			case EMail:		// and fall through
			case PhoneNo:		// and fall through
			case CellNo:		// and fall through
			case CreatedBy:		// and fall through
			case CreatedDate:		// and fall through
			case ModifiedBy:		// and fall through
			case ModifiedDate:		// and fall through
			case Password:		// and fall through
			case Control:		// and fall through
			case UId:		// and fall through
			case StaticPasswdStartDate:		// and fall through
			case StaticPasswdEndDate:		// and fall through
				// XML text is decoded before it is stored; getXMLField encodes it again with
				// stringToXMLData.
				setString(fieldIndex, StorageBase.xmlDataToString(value), userInfo);
				return;
			case SpecialId:
				// new Integer throws NumberFormatException for null or non-numeric text. That
				// exception is not caught here and propagates unchecked. The parsed value is then
				// discarded by setInt.
				setInt(fieldIndex, new Integer(value).intValue(), userInfo);
				return;
		}

		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2), 
			"Invalid field index: " + fieldIndex);
	}

	/**
	<P>Sets a field from LDAP data.
	**/
	public void setLDAPField(int fieldIndex, String value, Object object) throws CCStorageException {
		if(!(object instanceof UserInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11),
				"Invalid object passed to CCMasUserTempTables.setLDAPField.");

		UserInfo userInfo = (UserInfo)object;

		switch(fieldIndex) {
			case CN:			// and fall through
			case UserName:		// and fall through
			case FirstName:		// and fall through
			case LastName:		// and fall through
			case GroupName:		// and fall through
			case EMail:			// and fall through
			case PhoneNo:		// and fall through
			case CellNo:		// and fall through
			case CreatedBy:		// and fall through
			case CreatedDate:	// and fall through
			case ModifiedBy:	// and fall through
			case ModifiedDate:	// and fall through
			case Password:		// and fall through
			case UId:			// and fall through
			case StaticPasswdStartDate:	// and fall through
			case StaticPasswdEndDate:	// and fall through
			case Control:
				// LDAP values are stored exactly as given, with no decoding, unlike the XML path.
				setString(fieldIndex, value, userInfo);
				return;
			case SpecialId:
				setInt(fieldIndex, new Integer(value).intValue(), userInfo);
				return;
		}

		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16), 
			"Invalid field index: " + fieldIndex);
	}

	/**
	<P>Sets a field from objects.
	**/
	public void setObjects(int fieldIndex, Object value, Object object) throws CCStorageException {
		if(!(object instanceof UserInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
				"Invalid object passed to CCMasUserTempTables.setSQLField.");

		UserInfo userInfo = (UserInfo)object;

		switch(fieldIndex) {
			case CN:		// and fall through
			case UserName:	// and fall through
			case FirstName:	// and fall through
			case LastName:	// and fall through
			case GroupName:		// and fall through
			case EMail:		// and fall through
			case PhoneNo:		// and fall through
			case CellNo:		// and fall through
			case CreatedBy:		// and fall through
			case ModifiedBy:		// and fall through
			case Password:		// and fall through
			case UId:		// and fall through
				// The cast throws ClassCastException if a non-String object arrives for these
				// fields.
				setString(fieldIndex, (String)value, userInfo);
				return;
			case CreatedDate:		// and fall through
			case ModifiedDate: {
				// getDate turns the value into a string, and setString then builds a CCDate from
				// it.
				setString(fieldIndex, getDate(value), userInfo );
				return;
			}
			case Control: {
				// the control value is not set from objects
				return;
			}
			case StaticPasswdStartDate:		// and fall through
			case StaticPasswdEndDate: {
				setString(fieldIndex, getDate(value), userInfo );
				return;
			}
			case SpecialId: {
				// getIntValue still runs and can fail on bad input, but its result is discarded by
				// setInt.
				setInt(fieldIndex, getIntValue(value), userInfo);
				return;
			}
		}

		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3), 
			"Invalid field index: " + fieldIndex);
	}

	/**
	<P>Sets a string field.  For the control field, the value is checked
	against the record instead of being stored.
	**/
	private void setString(int fieldIndex, String value, UserInfo userInfo) throws CCStorageException {
		switch(fieldIndex) {
			// CN is not stored. On output it is produced from the user name.
			case CN: {
				return;
			}
			case UserName: {
				userInfo.setUserName(value);
				return;
			}
			case FirstName: {
				userInfo.setFirstName(value);
				return;
			}
			case LastName: {
				userInfo.setLastName(value);
				return;
			}
			case GroupName: {
				userInfo.setGroupName(value);
				return;
			}
			case EMail: {
				userInfo.setEMail(value);
				return;
			}
			case PhoneNo: {
				userInfo.setPhoneNo(value);
				return;
			}
			case CellNo: {
				userInfo.setCellNo(value);
				return;
			}
			case CreatedBy: {
				userInfo.setCreatedBy(value);
				return;
			}
			case CreatedDate: {
				// During an SQL read, any exception from CCDate is turned into a corrupted-field
				// error by setSQLField.
				userInfo.setCreatedDate(new CCDate(value));
				return;
			}
			case ModifiedBy: {
				userInfo.setModifiedBy(value);
				return;
			}
			case ModifiedDate: {
				userInfo.setModifiedDate(new CCDate(value));
				return;
			}
			case Password: {
				userInfo.setPswdHash(value);
				return;
			}
			case Control: {
				// The control value is never stored. It is checked against whatever fields
				// userInfo holds at this moment. A mismatch is logged to the operational alarm log
				// before the exception is thrown, so it is recorded even if the caller catches the
				// exception.
				if (!userInfo.checkControl(value)) {
					String message = "User record " + userInfo.getIdentifyingName() + " is corrupt.";
					CCUniqueMsgId umi = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
					CCProgram.getOperationalAlarmLog().error(umi, message);
					throw new CCStorageException(umi, message);
				}
				return;
			}
			case UId: {
				userInfo.setUserId(value);
				return;
			}
			case StaticPasswdStartDate: {
				userInfo.setStaticPasswdStartDate(new CCDate(value));
				return;
			}
			case StaticPasswdEndDate: {
				userInfo.setStaticPasswdEndDate(new CCDate(value));
				return;
			}
		}

		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4), 
			"Invalid field index: " + fieldIndex);
	}
	
	
	/**
	<P>Sets the SQL statement parameter for fieldIndex index.  Returns true
	for every valid field.
	**/
	public boolean getSQLField(int fieldIndex, int sqlIndex, PreparedStatement statement, Object object) throws SQLException,
		CCStorageException
	{
		if(!(object instanceof UserInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
				"Invalid object passed to CCMasUserTempTables.getSQLField.");

		UserInfo userInfo = (UserInfo)object;

		switch(fieldIndex) {
			case CN:			// and fall through
			case UserName:	// and fall through
			case FirstName:	// and fall through
			case LastName:		// and fall through
			case GroupName:		// and fall through
			case EMail:		// and fall through
			case PhoneNo:		// and fall through
			case CellNo:		// and fall through
			case CreatedBy:		// and fall through
			case CreatedDate:		// and fall through
			case ModifiedBy:		// and fall through
			case ModifiedDate:		// and fall through
			case Password:		// and fall through
			case Control:		// and fall through
			case UId:		// and fall through
			case StaticPasswdStartDate:		// and fall through
			case StaticPasswdEndDate:		// and fall through
				// getString can throw a size error before the statement parameter is set.
				statement.setString(sqlIndex, oracleOutFix(fieldIndex,getString(fieldIndex, userInfo)));
				return(true);
			case SpecialId:
				// This writes the table's current id, not a value taken from userInfo.
				statement.setInt(sqlIndex, getInt(fieldIndex, userInfo));
				return(true);
		}

		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6), 
			"Invalid field index: " + fieldIndex);
	}

	/**
	<P>Returns an LDAP field as a String.  This is to put data into
	a form suitable for LDAP directories.
	**/
	public String getLDAPField(int fieldIndex, Object object) throws CCStorageException {
		if(!(object instanceof UserInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10),
				"Invalid object passed to CCMasUserTempTables.getLDAPField.");

		UserInfo userInfo = (UserInfo)object;

		switch(fieldIndex) {
			case CN:			// and fall through
			case UserName:		// and fall through
			case FirstName:		// and fall through
			case LastName:		// and fall through
			case GroupName:		// and fall through
			case EMail:			// and fall through
			case PhoneNo:		// and fall through
			case CellNo:		// and fall through
			case CreatedBy:		// and fall through
			case CreatedDate:	// and fall through
			case ModifiedBy:	// and fall through
			case ModifiedDate:	// and fall through
			case Password:		// and fall through
			case UId:			// and fall through
			case StaticPasswdStartDate:	// and fall through
			case StaticPasswdEndDate:	// and fall through
			case Control:
				return getString(fieldIndex, userInfo);
			case SpecialId: {
				return Integer.toString(getInt(fieldIndex, userInfo));
			}
		}

		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15), 
			"Invalid field index: " + fieldIndex);
	}


	/**
	<P>Returns an XML field as a String.  This is to put data into
	a form suitable for XML messages.
	**/
	public String getXMLField(int fieldIndex, Object object) throws CCStorageException {
		if(!(object instanceof UserInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5),
				"Invalid object passed to CCMasUserTempTables.getSQLField.");

		UserInfo userInfo = (UserInfo)object;

		switch(fieldIndex) {
			case CN:			// and fall through
			case UserName:		// and fall through
			case FirstName:		// and fall through
			case LastName:		// and fall through
			case GroupName:		// and fall through
			case EMail:			// and fall through
			case PhoneNo:		// and fall through
			case CellNo:		// and fall through
			case CreatedBy:		// and fall through
			case CreatedDate:	// and fall through
			case ModifiedBy:	// and fall through
			case ModifiedDate:	// and fall through
			case Password:		// and fall through
			case UId:			// and fall through
			case StaticPasswdStartDate:	// and fall through
			case StaticPasswdEndDate:	// and fall through
			case Control:
				return StorageBase.stringToXMLData(getString(fieldIndex, userInfo));
			case SpecialId: {
				return Integer.toString(getInt(fieldIndex, userInfo));
			}
		}

		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7), 
			"Invalid field index: " + fieldIndex);
	}

	/**
	<P>Returns an Object representation of the field.  Note that for
	string and date fields, the Object returned is a String.
	**/
	public Object getObjects(int fieldIndex, Object object) throws CCStorageException {
		if(!(object instanceof UserInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6),
				"Invalid object passed to CCMasUserTempTables.getSQLField.");

		UserInfo userInfo = (UserInfo)object;

		switch(fieldIndex) {
			case CN:			// and fall through
			case UserName:		// and fall through
			case FirstName:		// and fall through
			case LastName:		// and fall through
			case GroupName:		// and fall through
			case EMail:			// and fall through
			case PhoneNo:		// and fall through
			case CellNo:		// and fall through
			case CreatedBy:		// and fall through
			case ModifiedBy:	// and fall through
			case Password:		// and fall through
			case UId:			// and fall through
				return getString(fieldIndex, userInfo);
			case CreatedDate:	// and fall through
			case ModifiedDate:	// and fall through
			case StaticPasswdStartDate:	// and fall through
			case StaticPasswdEndDate: {
				// Dates are returned as their date string, or null when unset, not as CCDate
				// objects.
				return getString(fieldIndex, userInfo);
			}
			case SpecialId: {
				return new Integer(getInt(fieldIndex, userInfo));
			}
			case Control: {
				// Control is never exposed as an object value, and callers receive null.
				return null;
			}
		}

		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8), 
			"Invalid field index: " + fieldIndex);
	}

	/**
	<P>Returns the String representation of the field.
	**/
	private String getString(int fieldIndex, UserInfo userInfo) throws CCStorageException {

		String val = null;
		switch(fieldIndex) {

			// CN takes the user name on output, so both columns carry the same text.
			case UserName:		// and fall through
			case CN: {
				val = userInfo.getUserName();
				break;
			}
			case FirstName: {
				val = userInfo.getFirstName();
				break;
			}
			case LastName: {
				val = userInfo.getLastName();
				break;
			}
			case GroupName: {
				val = userInfo.getGroupName();
				break;
			}
			case EMail: {
				val = userInfo.getEMail();
				break;
			}
			case PhoneNo: {
				val = userInfo.getPhoneNo();
				break;
			}
			case CellNo: {
				val = userInfo.getCellNo();
				break;
			}
			case CreatedBy: {
				val = userInfo.getCreatedBy();
				break;
			}
			case CreatedDate: {
				CCDate dt = userInfo.getCreatedDate();
				// Date fields return here and so skip the size check below. They return null when
				// no date is set.
				return (dt == null) ? null : dt.getDateString();
			}
			case ModifiedBy: {
				val = userInfo.getModifiedBy();
				break;
			}
			case ModifiedDate: {
				CCDate dt = userInfo.getModifiedDate();
				return (dt == null) ? null : dt.getDateString();
			}
			case Password: {
				val = userInfo.getPassword();
				break;
			}
			case Control: {
				// Control also returns directly and skips the size check.
				return userInfo.getControl();
			}
			case UId: {
				val = userInfo.getUserId();
				break;
			}
			case StaticPasswdStartDate: {
				CCDate dt = userInfo.getStaticPasswdStartDate();
				return (dt == null) ? null : dt.getDateString();
			}
			case StaticPasswdEndDate: {
				CCDate dt = userInfo.getStaticPasswdEndDate();
				return (dt == null) ? null : dt.getDateString();
			}
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9), 
					"Invalid field index: " + fieldIndex);
		}

		try {
			CCField f = getTableFields().getField(fieldIndex);
			// The limit is counted in UTF-8 bytes, not characters. For example, a 10-character
			// name with two accented letters is 12 bytes and fails a field size of 11. The message
			// reports the character count, so it can show a number below the limit. A null value
			// skips the check.
			if (val!=null && val.getBytes("UTF8").length> f.getSize()) {
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1), 
					"Invalid size (" + val.length() + ") for field " + getTableFields().getField(fieldIndex).getName() + ".");
			}
		}
		catch (UnsupportedEncodingException ex) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1), 
					"Field encoding exception", ex);
		}
		
		return(val);
	}

	/**
	<P>Returns the integer representation of the field.
	**/
	private int getInt(int fieldIndex, UserInfo userInfo) throws CCStorageException {
		switch(fieldIndex) {
			case SpecialId: {
				// SpecialId always comes from the shared id, never from userInfo.
				return id;
			}
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12), 
					"Invalid field index: " + fieldIndex);
		}
	}

	/**
	<P>Returns true if the field in question is present, false if 
	not present (i.e., has no value).
	**/
	public boolean isPresent(int fieldIndex, Object object) throws CCStorageException {
		if(!(object instanceof UserInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
				"Invalid field index: " + fieldIndex);

		UserInfo userInfo = (UserInfo)object;

		switch(fieldIndex) {
			case UserName:	// and fall through
			case CN: {
				// This compares by reference, so a field counts as absent only when it holds the
				// exact marker instance from notPresentUserName. An equal but distinct value
				// counts as present.
				return(userInfo.getUserName() != UserInfo.notPresentUserName());
			}
			case FirstName: {
				return(userInfo.getFirstName() != UserInfo.notPresentFirstName());
			}
			case LastName: {
				return(userInfo.getLastName() != UserInfo.notPresentLastName());
			}
			case GroupName: {
				return(userInfo.getGroupName() != UserInfo.notPresentGroupName());
			}
			case EMail: {
				return(userInfo.getEMail() != UserInfo.notPresentEMail());
			}
			case PhoneNo: {
				return(userInfo.getPhoneNo() != UserInfo.notPresentPhoneNo());
			}
			case CellNo: {
				return(userInfo.getCellNo() != UserInfo.notPresentCellNo());
			}
			case CreatedBy: {
				return(userInfo.getCreatedBy() != UserInfo.notPresentCreatedBy());
			}
			case CreatedDate: {
				return(userInfo.getCreatedDate() != UserInfo.notPresentCreatedDate());
			}
			case ModifiedBy: {
				return(userInfo.getModifiedBy() != UserInfo.notPresentModifiedBy());
			}
			case ModifiedDate: {
				return(userInfo.getModifiedDate() != UserInfo.notPresentModifiedDate());
			}
			case Password: {
				return(userInfo.getPassword() != UserInfo.notPresentPassword());
			}
			case Control: {
				// Control and SpecialId always report present. Control is checked on every read,
				// and SpecialId always comes from id.
				return(true);
			}
			case UId: {
				return(userInfo.getUserId() != UserInfo.notPresentUserId());
			}
			case StaticPasswdStartDate: {
				return(userInfo.getStaticPasswdStartDate() != UserInfo.notPresentStaticPasswdStartDate());
			}
			case StaticPasswdEndDate: {
				return(userInfo.getStaticPasswdEndDate() != UserInfo.notPresentStaticPasswdEndDate());
			}
			case SpecialId: {
				return(true);
			}
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11), 
					"Invalid field index: " + fieldIndex);
		}
	}

	/**
	<P>Sets the field to not present if it isn't a system-maintained 
	field (i.e., it doesn't affect data integrity if set to not present).
	**/
	public void setNotPresent(int fieldIndex, Object object) throws CCStorageException {
		if(!(object instanceof UserInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
				"Invalid object passed to CCLicenseTables.isPresent.");

		UserInfo userInfo = (UserInfo)object;

		switch(fieldIndex) {
			// Nothing is stored in userInfo for CN, Control or SpecialId, so there is nothing to
			// clear for them.
			case CN: {
				return;
			}
			case UserName: {
				userInfo.setUserName(UserInfo.notPresentUserName());
				return;
			}
			case FirstName: {
				userInfo.setFirstName(UserInfo.notPresentFirstName());
				return;
			}
			case LastName: {
				userInfo.setLastName(UserInfo.notPresentLastName());
				return;
			}
			case GroupName: {
				userInfo.setGroupName(UserInfo.notPresentGroupName());
				return;
			}
			case EMail: {
				userInfo.setEMail(UserInfo.notPresentEMail());
				return;
			}
			case PhoneNo: {
				userInfo.setPhoneNo(UserInfo.notPresentPhoneNo());
				return;
			}
			case CellNo: {
				userInfo.setCellNo(UserInfo.notPresentCellNo());
				return;
			}
			case CreatedBy: {
				userInfo.setCreatedBy(UserInfo.notPresentCreatedBy());
				return;
			}
			case CreatedDate: {
				userInfo.setCreatedDate(UserInfo.notPresentCreatedDate());
				return;
			}
			case ModifiedBy: {
				userInfo.setModifiedBy(UserInfo.notPresentModifiedBy());
				return;
			}
			case ModifiedDate: {
				userInfo.setModifiedDate(UserInfo.notPresentModifiedDate());
				return;
			}
			case Password: {
				userInfo.setPswdHash(UserInfo.notPresentPassword());
				return;
			}
			case Control: {
				// Cannot be not present
				return;
			}
			case UId: {
				userInfo.setUserId(UserInfo.notPresentUserId());
				return;
			}
			case StaticPasswdStartDate: {
				userInfo.setStaticPasswdStartDate(UserInfo.notPresentStaticPasswdStartDate());
				return;
			}
			case StaticPasswdEndDate: {
				userInfo.setStaticPasswdEndDate(UserInfo.notPresentStaticPasswdEndDate());
				return;
			}
			case SpecialId: {
				return;
			}
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_17), 
					"Invalid field index: " + fieldIndex);
		}
	}

	/**
	<P>Removes the given field from an attribute set.
	**/
	public void remove(int fieldIndex, CCAttributeSet set) throws CCStorageException {
		// This removes the field by name, the same key that setDefault uses when putting into a
		// set.
		set.remove(getTableFields().getField(fieldIndex).getName());
	}

	/**
	<P>Returns the object used to indicate that a field is not
	present (has no value).
	**/
	public Object getNotPresentValue(int fieldIndex) throws CCStorageException {

		// Control has no case here, and an unknown index matches nothing, so both return null
		// instead of throwing.
		Object noValue = null;
		
		switch(fieldIndex) {
			case CN:
			case UserName: {
				noValue = UserInfo.notPresentUserName();
				break;
			}
			case FirstName: {
				noValue = UserInfo.notPresentFirstName();
				break;
			}
			case LastName: {
				noValue = UserInfo.notPresentLastName();
				break;
			}
			case GroupName: {
				noValue = UserInfo.notPresentGroupName();
				break;
			}
			case EMail: {
				noValue = UserInfo.notPresentEMail();
				break;
			}
			case PhoneNo: {
				noValue = UserInfo.notPresentPhoneNo();
				break;
			}
			case CellNo: {
				noValue = UserInfo.notPresentCellNo();
				break;
			}
			case CreatedBy: {
				noValue = UserInfo.notPresentCreatedBy();
				break;
			}
			case CreatedDate: {
				noValue = UserInfo.notPresentCreatedDate();
				break;
			}
			case ModifiedBy: {
				noValue = UserInfo.notPresentModifiedBy();
				break;
			}
			case ModifiedDate: {
				noValue = UserInfo.notPresentModifiedDate();
				break;
			}
			case Password: {
				noValue = UserInfo.notPresentPassword();
				break;
			}
			case UId: {
				noValue = UserInfo.notPresentUserId();
				break;
			}
			case StaticPasswdStartDate: {
				noValue = UserInfo.notPresentStaticPasswdStartDate();
				break;
			}
			case StaticPasswdEndDate: {
				noValue = UserInfo.notPresentStaticPasswdEndDate();
				break;
			}
			case SpecialId: {
				// The "not present" value for SpecialId is the current id, not a marker.
				noValue = new Integer(id);
				break;
			}
		}

		return(noValue);
	}

	/**
	<P>Sets a field of the object to its default value.
	**/
	public void setDefault(int fieldIndex, Object object) throws CCStorageException {
		if(!(object instanceof UserInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9),
				"Invalid object passed to CCLicenseTables.isPresent.");

		UserInfo userInfo = (UserInfo)object;

		switch(fieldIndex) {
			// CN, Control and SpecialId have no stored value to set a default on.
			case CN: {
				return;
			}
			case UserName: {
				userInfo.setUserName(UserInfo.defaultUserName());
				return;
			}
			case FirstName: {
				userInfo.setFirstName(UserInfo.defaultFirstName());
				return;
			}
			case LastName: {
				userInfo.setLastName(UserInfo.defaultLastName());
				return;
			}
			case GroupName: {
				userInfo.setGroupName(UserInfo.defaultGroupName());
				return;
			}
			case EMail: {
				userInfo.setEMail(UserInfo.defaultEMail());
				return;
			}
			case PhoneNo: {
				userInfo.setPhoneNo(UserInfo.defaultPhoneNo());
				return;
			}
			case CellNo: {
				userInfo.setCellNo(UserInfo.defaultCellNo());
				return;
			}
			case CreatedBy: {
				userInfo.setCreatedBy(UserInfo.defaultCreatedBy());
				return;
			}
			case CreatedDate: {
				userInfo.setCreatedDate(UserInfo.defaultCreatedDate());
				return;
			}
			case ModifiedBy: {
				userInfo.setModifiedBy(UserInfo.defaultModifiedBy());
				return;
			}
			case ModifiedDate: {
				userInfo.setModifiedDate(UserInfo.defaultModifiedDate());
				return;
			}
			case Password: {
				userInfo.setPswdHash(UserInfo.defaultPassword());
				return;
			}
			case Control: {
				return;
			}
			case UId: {
				userInfo.setUserId(UserInfo.defaultUserId());
				return;
			}
			case StaticPasswdStartDate: {
				userInfo.setStaticPasswdStartDate(UserInfo.defaultStaticPasswdStartDate());
				return;
			}
			case StaticPasswdEndDate: {
				userInfo.setStaticPasswdEndDate(UserInfo.defaultStaticPasswdEndDate());
				return;
			}
			case SpecialId: {
				return;
			}
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13), 
					"Invalid field index: " + fieldIndex);
		}
	}

	/**
	<P>Puts the default value of a field into an attribute set.
	**/
	public void setDefault(int fieldIndex, CCAttributeSet set) throws CCStorageException {
		String name = getTableFields().getField(fieldIndex).getName();
		switch(fieldIndex) {
			case UserName:
			// CN receives the user name default, matching how getString derives CN from the user
			// name.
			case CN: {
				set.put(name, UserInfo.defaultUserName());
				return;
			}
			case FirstName: {
				set.put(name, UserInfo.defaultFirstName());
				return;
			}
			case LastName: {
				set.put(name, UserInfo.defaultLastName());
				return;
			}
			case GroupName: {
				set.put(name, UserInfo.defaultGroupName());
				return;
			}
			case EMail: {
				set.put(name, UserInfo.defaultEMail());
				return;
			}
			case PhoneNo: {
				set.put(name, UserInfo.defaultPhoneNo());
				return;
			}
			case CellNo: {
				set.put(name, UserInfo.defaultCellNo());
				return;
			}
			case CreatedBy: {
				set.put(name, UserInfo.defaultCreatedBy());
				return;
			}
			case CreatedDate: {
				set.put(name, UserInfo.defaultCreatedDate());
				return;
			}
			case ModifiedBy: {
				set.put(name, UserInfo.defaultModifiedBy());
				return;
			}
			case ModifiedDate: {
				set.put(name, UserInfo.defaultModifiedDate());
				return;
			}
			case Password: {
				set.put(name, UserInfo.defaultPassword());
				return;
			}
			// Control gets no entry in the set.
			case Control: {
				return;
			}
			case UId: {
				set.put(name, UserInfo.defaultUserId());
				return;
			}
			case StaticPasswdStartDate: {
				set.put(name, UserInfo.defaultStaticPasswdStartDate());
				return;
			}
			case StaticPasswdEndDate: {
				set.put(name, UserInfo.defaultStaticPasswdEndDate());
				return;
			}
			case SpecialId: {
				// The default for SpecialId is the current shared id.
				set.put(name, new Integer(id));
				return;
			}
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14), 
					"Invalid field index: " + fieldIndex);
		}
	}	
	
	

}
