package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeptSignupInfo;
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
 * Singleton that maps DeptSignupInfo objects to the CCDeptSignup table's columns for SQL, LDAP,
 * XML and attribute sets. Every method switches on the index constants below, so a new column
 * needs a case in each switch as well as an entry in the static block.
 */
public class CCDeptSignupTables extends CCTable implements Serializable {
    // Class members
    private static final CCDeptSignupTables m_table = new CCDeptSignupTables();

    // Integer names for fields: (field indexes, so they start at 0)
    public static final int CN = 0;
    /**
     * These indexes must stay contiguous from 0 to DeptSignupTableSize - 1 (0..8 here). They are
     * slot positions in DEPT_SIGNUP_TABLE, values in DEPT_SIGNUP_NAMES and switch labels
     * throughout the class.
     */
    public static final int UniqueId = 1;
    public static final int Department = 2;
    public static final int SignupPage = 3;
    public static final int CreatedBy = 4;
    public static final int CreatedDate = 5;
    public static final int ModifiedBy = 6;
    public static final int ModifiedDate = 7;
    public static final int Control = 8;

    // Size of table
    private static final int DeptSignupTableSize = 9;

    // Table instance field names
    public static final CCTableFields DEPT_SIGNUP_TABLE = new CCTableFields("CCDeptSignup",
            "Defines a department entry on a signup page",
            DeptSignupTableSize);

    // DeptSignup hashtable
    public static final Hashtable DEPT_SIGNUP_NAMES = new Hashtable();

    /**
     * Message-id base shared by every CCUniqueMsgId raised in this class. Each throw site adds a
     * code from the constants at the end of the class.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "087");

    // Static initializer to load the static DeptSignup table instance (table fields defs.)
    static {
        // Load 'CN' into the table
        DEPT_SIGNUP_TABLE.addField(CN, CCField.sm_fCN);

        // Load 'uniqueId' into the table
        DEPT_SIGNUP_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());

        // Load 'department' into the table
        DEPT_SIGNUP_TABLE.addField(Department, CCField.sm_fDepartment);

        // Load 'signupPage' into the table
        DEPT_SIGNUP_TABLE.addField(SignupPage, CCField.sm_fSignupPage);

        // Load 'createdBy' into the table
        DEPT_SIGNUP_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);

        // Load 'createdDate' into the table
        DEPT_SIGNUP_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);

        // Load 'modifiedBy' field into the table
        DEPT_SIGNUP_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);

        // Load 'modifiedDate' field into the table
        DEPT_SIGNUP_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);

        // Load 'control' into the table
        DEPT_SIGNUP_TABLE.addField(Control, CCField.sm_fControl);

        // Build DeptSignup names hashtable (Maps field names to indexes)
        DEPT_SIGNUP_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        // Keys are the same CCField names used to define the columns, so a lookup by column name
        // resolves to that column's index.
        DEPT_SIGNUP_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
        DEPT_SIGNUP_NAMES.put(CCField.sm_fDepartment.getName(), new Integer(Department));
        DEPT_SIGNUP_NAMES.put(CCField.sm_fSignupPage.getName(), new Integer(SignupPage));
        DEPT_SIGNUP_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
        DEPT_SIGNUP_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
        DEPT_SIGNUP_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
        DEPT_SIGNUP_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
        DEPT_SIGNUP_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
    }

    // Constructor (private so it cannot be instantiated, only accessed through
    // getInstance()).
    private CCDeptSignupTables() {

    }

    // Static helper method to fetch the single DeptSignup instance.
    public static final CCTable getInstance() {
        return m_table;
    }

    // returns an instance of the table fields object, storing the columns
    // in this table
    @Override
    public CCTableFields getTableFields() {
        return DEPT_SIGNUP_TABLE;
    }

    // prepareForCreate method
    // prepares the table for creation
    @Override
    public void prepareForCreate() {
        // Indexes are added to the shared static DEPT_SIGNUP_TABLE, so they are visible to every
        // caller of getTableFields().
        CCIndex idx = new CCIndex("CCDSDept");
        idx.addField(CCField.sm_fDepartment);
        DEPT_SIGNUP_TABLE.addIndex(idx);

        idx = new CCIndex("CCDSSignupPage");
        idx.addField(CCField.sm_fSignupPage);
        DEPT_SIGNUP_TABLE.addIndex(idx);
    }

    // returns the Hashtable which stores the columns in this
    // direct mapping table
    @Override
    public Hashtable getHashtable() {
        return DEPT_SIGNUP_NAMES;
    }


    // sets a field in an object (DeptSignup) from a SQL result set column
    // always returns true once the field has been set
    @Override
    public boolean setSQLField(int index, int fieldNumber, ResultSet rs, Object obj) throws SQLException, CCStorageException {
        // Make sure we received a DeptSignupInfo object
        if (!(obj instanceof DeptSignupInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1), "Invalid object passed to CCDeptSignupTables.setSQLField.");
        }

        // Cast the object to a DeptSignupInfo object
        DeptSignupInfo dsObj = (DeptSignupInfo) obj;

        // A CCStorageException passes through unchanged. Any other failure while reading or
        // converting the column is reported as a corrupted field, together with its raw text.
        try {
            switch (index) {
                // Set direct mapped String fields
                case Control:
                case CN:
                case CreatedBy:
                case CreatedDate:
                case ModifiedBy:
                case ModifiedDate:
                    // oracleInFix on read pairs with oracleOutFix on write in getSQLField. Both
                    // are needed for a string to make the round trip.
                    setString(index, oracleInFix(index, rs.getString(fieldNumber)), dsObj);
                    return true;

                // Set direct mapped int fields
                case UniqueId:
                case Department:
                case SignupPage:

                    // Set the int value
                	setInt(index, rs.getInt(fieldNumber), dsObj);
                	// Leaves the switch to reach the shared return true. JDBC getInt yields 0 for
                	// a SQL NULL, so a null int column arrives on the object as 0.
                	break;

                // Invalid field index.
                default:
                    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1), "Invalid field index: " + index);
            }

            return true;
        } catch (CCStorageException e) {
            // Rethrown as is so that invalid-index and corrupt-control errors keep their own
            // message ids instead of being wrapped as corrupted fields.
            throw e;
        } catch (Throwable e) {
            // Try to get the value
            String value = null;
            // This second read may fail too. That error is dropped so the original cause is the
            // one attached to the exception.
            try {
                value = rs.getString(fieldNumber);
            } catch (Throwable i) {
            }
            if (value == null)
                value = "<not available>";

            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1), "Corrupted field " + index + ", value '" + value + "' in DeptSignup record.", e);
        }
    }

    // sets a field in an object (DeptSignup)
    @Override
    public void setLDAPField(int index, String value, Object obj) throws CCStorageException {
        // Make sure we received a DeptSignupInfo object
        if (!(obj instanceof DeptSignupInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2), "Invalid object passed to CCDeptSignupTables.setLDAPField.");
        }

        // Cast the object to a DeptSignupInfo object
        DeptSignupInfo dsObj = (DeptSignupInfo) obj;

        // Depending on the field index, do the following.
        switch (index) {
            // Set String fields
            case CN:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                setString(index, value, dsObj);
                return;

            // Set int fields
            case UniqueId:
            case Department:
            // new Integer(value) throws NumberFormatException for a null or non-numeric value.
            // That exception is unchecked and escapes instead of a CCStorageException.
            case SignupPage:
                // Get the int value
                setInt(index, new Integer(value).intValue(), dsObj);
                return;
        }

        // Invalid field index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2), "Invalid field index: " + index);
    }

    // setXMLField method
    // overrides parent method
    @Override
    public void setXMLField(int index, String value, Object obj) throws CCStorageException {
        // Make sure we received a DeptSignupInfo object
        if (!(obj instanceof DeptSignupInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3), "Invalid object passed to CCDeptSignupTables.setXMLField.");
        }

        // Cast the object to a DeptSignupInfo object
        DeptSignupInfo dsObj = (DeptSignupInfo) obj;

        // Depending on the field index, do the following.
        switch (index) {
            // set string fields
            case CN:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            // String values arrive XML-encoded. xmlDataToString reverses the stringToXMLData
            // encoding done in getXMLField.
            case Control:
                // Unencode returned value
                setString(index, StorageBase.xmlDataToString(value), dsObj);
                return;

            // set int fields
            case UniqueId:
            case Department:
            case SignupPage:

                // Get the int value
                setInt(index, new Integer(value).intValue(), dsObj);
                return;
        }

        // Invalid field index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3), "Invalid field index: " + index);
    }

    // sets an object field in the object
    @Override
    public void setObjects(int index, Object value, Object obj) throws CCStorageException {
        // Make sure we received a DeptSignupInfo object
        if (!(obj instanceof DeptSignupInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4), "Invalid object passed to CCDeptSignupTables.setSQLField.");
        }

        // Cast the object to a DeptSignupInfo object
        DeptSignupInfo dsObj = (DeptSignupInfo) obj;

        // Depending on the field index, do the following.
        switch (index) {
            // On this path Control is neither stored nor passed to checkControl. The SQL, LDAP and
            // XML paths do run that check through setString.
            case Control:
                // Ignore this field
                return;
            // set string fields
            case CN:
            case CreatedBy:
            case ModifiedBy:

                // set a string field
                setString(index, (String) value, dsObj);
                return;

            // set int fields
            case UniqueId:
            case Department:
            case SignupPage:

                // set an int
                setInt(index, getIntValue(value), dsObj);
                return;

            // set date fields
            case CreatedDate:
            // Date values are turned into a string by getDate first, and setString then builds the
            // CCDate from that string.
            case ModifiedDate:

                // Get a formatted timestamp value
                setString(index, getDate(value), dsObj);
                return;
        }

        // Invalid field index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4), "Invalid field index: " + index);
    }

    // sets a String field in an object (DeptSignup)
    private void setString(int index, String value, DeptSignupInfo dsObj) throws CCStorageException {
        // Depending on the field index, do the following.
        switch (index) {
            // Set String fields
            case Control:
                // Verify control field.  If invalid, we can't build this object
                // because some of the fields won't be valid.
                if (!dsObj.checkControl(value)) {
                    // The failure goes to the operational alarm log before the throw, so it is
                    // recorded even if a caller catches the exception.
                    String msg = "DeptSignup record " + dsObj.getIdentifyingName() + " is corrupt.";
                    CCUniqueMsgId umi = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
                    CCProgram.getOperationalAlarmLog().error(umi, msg);
                    throw new CCStorageException(umi, msg);
                }
                return;

            // DeptSignupInfo has no CN field, so the incoming value is discarded.
            case CN:
                return;

            case CreatedBy:
                dsObj.setCreatedBy(value);
                return;

            case CreatedDate:
                // Dates are held as CCDate on the object but travel as strings. getString converts
                // them back with getDateString.
                dsObj.setCreatedDate(new CCDate(value));
                return;

            case ModifiedBy:
                dsObj.setModifiedBy(value);
                return;

            case ModifiedDate:
                dsObj.setModifiedDate(new CCDate(value));
                return;
        }

        // Invalid field index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5), "Invalid field index: " + index);
    }

    // Sets an int field in an object (DeptSignup)
    private void setInt(int index, int value, DeptSignupInfo dsObj) throws CCStorageException {
        // Depending on the field index, do the following.
        switch (index) {
            case UniqueId:
                dsObj.setUniqueId(value);
                return;

            case Department:
                dsObj.setDepartment(value);
                return;

            case SignupPage:
                dsObj.setSignupPage(value);
                return;
        }

        // Invalid field index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6), "Invalid field index: " + index);
    }

    // Returns the value of a field in an object (DeptSignup)
    public boolean getSQLField(int index, int fieldNumber, PreparedStatement stmt, Object obj) throws SQLException, CCStorageException {
        // Make sure we received a DeptSignupInfo object
        if (!(obj instanceof DeptSignupInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5), "Invalid object passed to CCDeptSignupTables.getSQLField.");
        }

        // Cast the object to a DeptSignupInfo object
        DeptSignupInfo dsObj = (DeptSignupInfo) obj;

        // Depending on the field index, do the following.
        switch (index) {
            // Get String fields
            case Control:
            case CN:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
                // String values also pass getString's byte-size check before being bound to the
                // statement.
                stmt.setString(fieldNumber, oracleOutFix(index, getString(index, dsObj)));
                return true;

            // Get int fields
            case UniqueId:
            case Department:
            case SignupPage:

                // Get the int value
                stmt.setInt(fieldNumber, getInt(index, dsObj));
                return true;
        }

        // Invalid field index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7), "Invalid field index: " + index);
    }

    // method getLDAPField()
    // compiles the object's features into a string
    // for writing into the LDAP storage
    @Override
    public String getLDAPField(int index, Object obj) throws CCStorageException {
        // Make sure we received a DeptSignupInfo object
        if (!(obj instanceof DeptSignupInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6), "Invalid object passed to CCDeptSignupTables.getLDAPField.");
        }

        // Cast the object to an DeptSignupInfo object
        DeptSignupInfo dsObj = (DeptSignupInfo) obj;

        // Depending on the field index, do the following.
        switch (index) {
            // Get String fields
            case Control:
            case CN:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
                return getString(index, dsObj);

            // Get int fields
            case UniqueId:
            case Department:
            case SignupPage:
                return Integer.toString(getInt(index, dsObj));
        }

        // Invalid field index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8), "Invalid field index: " + index);
    }

    // getXMLField method
    // overrides parent method
    @Override
    public String getXMLField(int index, Object obj) throws CCStorageException {
        // Make sure we received a DeptSignupInfo object
        if (!(obj instanceof DeptSignupInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7), "Invalid object passed to CCDeptSignupTables.getXMLField.");
        }

        // Cast the object to a DeptSignupInfo object
        DeptSignupInfo dsObj = (DeptSignupInfo) obj;

        // Depending on the field index, do the following.
        switch (index) {
            // Get String fields
            case Control:
            case CN:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:

                // Encode returned value
                return StorageBase.stringToXMLData(getString(index, dsObj));

            // Get int fields
            case UniqueId:
            case Department:
            case SignupPage:

                // Return field as a string
                return Integer.toString(getInt(index, dsObj));
        }

        // Invalid field index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9), "Invalid field index: " + index);
    }

    // getObjects() method
    // returns the desired field object inside an object
    @Override
    public Object getObjects(int index, Object obj) throws CCStorageException {
        // Make sure we received a DeptSignupInfo object
        if (!(obj instanceof DeptSignupInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8), "Invalid object passed to CCDeptSignupTables.getSQLField.");
        }

        // Cast the object to a DeptSignupInfo object
        DeptSignupInfo dsObj = (DeptSignupInfo) obj;

        // Depending on the field index, do the following.
        switch (index) {
            // Get String fields
            case CN:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
                return getString(index, dsObj);

            // Get int fields
            case UniqueId:
            case Department:
            case SignupPage:
                // Ints are boxed because the caller expects an Object. Control yields null because
                // it has no attribute-set value.
                return new Integer(getInt(index, dsObj));

            // For control, return null
            case Control:
                return null;
        }

        // Invalid field index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10), "Invalid field index: " + index);
    }

    // Returns a field in an object as a string (DeptSignupObj)
    // the desired field is fetched and then returned
    private String getString(int index, DeptSignupInfo dsObj) throws CCStorageException {
        // Date fields and Control return before the size check below. Only the values gathered in
        // the string cases are measured, and a null value is never measured.
        String values = null;
    	CCDate date;

		switch (index) {
			case CreatedDate:
				date = dsObj.getCreatedDate();
				return (date == null) ? null : date.getDateString();
			case ModifiedDate:
				date = dsObj.getModifiedDate();
				return (date == null) ? null : date.getDateString();
			case CN:
				values = Integer.toString(dsObj.getUniqueId());
				break;
			case CreatedBy:
				values = dsObj.getCreatedBy();
				break;
			case ModifiedBy:
				values = dsObj.getModifiedBy();
				break;

			case Control:
				return dsObj.getControl();

			default:
				// Invalid field index.
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11), "Invalid field index: " + index);
		}

		// Verify that the field length is not too large
		CCField f = getTableFields().getField(index);
		try {
			// The limit is in UTF-8 bytes, not characters. For example, "Zoë" is 3 characters but
			// 4 bytes, so it fails against a field size of 3.
			if ((values != null) && (values.getBytes("UTF8").length > f.getSize()))
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1), "Invalid size (" + values.length() + ") for field " + getTableFields().getField(index).getName() + ".");
		} catch (UnsupportedEncodingException ex) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1), "Field encoding exception", ex);
		}

			return values;
	}

    // Returns a field in an object as an int (DeptSignup)
    private int getInt(int index, DeptSignupInfo dsObj) throws CCStorageException {
        // Return the object field.
        switch (index) {
            case UniqueId:
                return dsObj.getUniqueId();
            case Department:
                return dsObj.getDepartment();
            case SignupPage:
                return dsObj.getSignupPage();
        }

        // Invalid field index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12), "Invalid field index: " + index);
    }

    // returns whether a field is present
    // true if it's present, false if not
    @Override
    public boolean isPresent(int index, Object obj) throws CCStorageException {
        // Make sure we received a DeptSignupInfo object
        if (!(obj instanceof DeptSignupInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9), "Invalid object passed to CCDeptSignupTables.isPresent.");
        }

        // Cast the object to a DeptSignupInfo object
        DeptSignupInfo dsObj = (DeptSignupInfo) obj;

        // Depending on the field index, do the following.
        switch (index) {
            case CreatedBy:
                // A field counts as present when its value is not the sentinel returned by the
                // matching DeptSignupInfo.notPresent* method. setNotPresent writes those same
                // sentinels.
                return dsObj.getCreatedBy() != DeptSignupInfo.notPresentCreatedBy();
            case CreatedDate:
                return dsObj.getCreatedDate() != DeptSignupInfo.notPresentCreatedDate();
            case ModifiedBy:
                return dsObj.getModifiedBy() != DeptSignupInfo.notPresentModifiedBy();
            case ModifiedDate:
                return dsObj.getModifiedDate() != DeptSignupInfo.notPresentModifiedDate();
            case Department:
                return dsObj.getDepartment() != DeptSignupInfo.notPresentDepartment();
            case SignupPage:
                return dsObj.getSignupPage() != DeptSignupInfo.notPresentSignupPage();
            // CN is present whenever the unique id is
            case CN:
            case UniqueId:
                // CN has no stored value of its own, so its presence follows UniqueId.
                return dsObj.getUniqueId() != DeptSignupInfo.notPresentUniqueId();

            // Control is always present
            case Control:
                // Control is reported present for every object.
                return true;
        }

        // Invalid field index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13), "Invalid field index: " + index);
    }

    // returns Not Present value
    @Override
    public Object getNotPresentValue(int fieldNundex) throws CCStorageException {
        // Depending on the field index, do the following.
        switch (fieldNundex) {
            // CN and Control have no not-present value. Unlike the other methods, an unknown index
            // returns null here instead of throwing.
            case CN:
                return null;
            // Numeric non-present fields
            case UniqueId:
                return new Integer(DeptSignupInfo.notPresentUniqueId());
            case Department:
                return new Integer(DeptSignupInfo.notPresentDepartment());
            case SignupPage:
                return new Integer(DeptSignupInfo.notPresentSignupPage());

            // Class non-present fields
            case CreatedBy:
                return DeptSignupInfo.notPresentCreatedBy();
            case CreatedDate:
                return DeptSignupInfo.notPresentCreatedDate();
            case ModifiedBy:
                return DeptSignupInfo.notPresentModifiedBy();
            case ModifiedDate:
                return DeptSignupInfo.notPresentModifiedDate();
        }

        // No other nonpres values
        return null;
    }


    // setting defaults
    // defaults sets the default of a specified field
    @Override
    public void setDefault(int index, Object obj) throws CCStorageException {
        // Make sure we received a DeptSignupInfo object
        if (!(obj instanceof DeptSignupInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10), "Invalid object passed to CCDeptSignupTables.setDefault.");
        }

        // Cast the object to DeptSignup object
        DeptSignupInfo dsObj = (DeptSignupInfo) obj;

        // Depending on the field index, do the following.
        switch (index) {
            // First for those that we cannot do anything about
            case CN:
            // CN is not held on the object and Control takes no default, so neither field is
            // changed.
            case Control:
                return;

            case CreatedBy:
                dsObj.setCreatedBy(DeptSignupInfo.defaultCreatedBy());
                return;
            case CreatedDate:
                dsObj.setCreatedDate(DeptSignupInfo.defaultCreatedDate());
                return;
            case ModifiedBy:
                dsObj.setModifiedBy(DeptSignupInfo.defaultModifiedBy());
                return;
            case ModifiedDate:
                dsObj.setModifiedDate(DeptSignupInfo.defaultModifiedDate());
                return;
            case UniqueId:
                dsObj.setUniqueId(DeptSignupInfo.defaultUniqueId());
                return;
            case Department:
                dsObj.setDepartment(DeptSignupInfo.defaultDepartment());
                return;
            case SignupPage:
                dsObj.setSignupPage(DeptSignupInfo.defaultSignupPage());
                return;
        }

        // Invalid index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14), "Invalid field index: " + index);
    }

    @Override
	public void setDefault(int idx, CCAttributeSet defaultObj) throws CCStorageException {
    	// This lookup runs before the switch, so an out-of-range idx reaches getField before it
    	// can reach the invalid-index exception below.
    	String fieldName = getTableFields().getField(idx).getName();

    	// Depending on the field index, do the following.
		switch (idx) {
			// CN takes the unique id default
			case CN:
				// Fall through
			case UniqueId:
				// CN gets the unique-id default, stored under CN's own field name.
				defaultObj.put(fieldName, new Integer(DeptSignupInfo.defaultUniqueId()));
				return;

			case Control:
				return;

            case CreatedBy:
                defaultObj.put(fieldName, DeptSignupInfo.defaultCreatedBy());
                return;
            case CreatedDate:
                defaultObj.put(fieldName, DeptSignupInfo.defaultCreatedDate());
                return;
            case ModifiedBy:
                defaultObj.put(fieldName, DeptSignupInfo.defaultModifiedBy());
                return;
            case ModifiedDate:
                defaultObj.put(fieldName, DeptSignupInfo.defaultModifiedDate());
                return;
            case Department:
                defaultObj.put(fieldName, new Integer(DeptSignupInfo.defaultDepartment()));
                return;
            case SignupPage:
                defaultObj.put(fieldName, new Integer(DeptSignupInfo.defaultSignupPage()));
                return;
		}

		// Invalid index.
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15), "Invalid field index: " + idx);
	}

    // Assigns a "not present" value to individual fields
    @Override
    public void setNotPresent(int index, Object obj) throws CCStorageException {
        // Make sure we received a DeptSignupInfo object
        if (!(obj instanceof DeptSignupInfo)) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11), "Invalid object passed to CCDeptSignupTables.setNotPresent.");
        }

        // Cast the object to a DeptSignupInfo object
        DeptSignupInfo dsObj = (DeptSignupInfo) obj;

        // Depending on the field index, do the following.
       switch (index) {
				 // First for those that we cannot do anything about
					case CN:
						// Fall through
					case Control:
							 // CN and Control have no not-present form, so the object is left
							 // unchanged.
							 return;

					case CreatedBy:
							 dsObj.setCreatedBy(DeptSignupInfo.notPresentCreatedBy());
							 return;
					case CreatedDate:
							 dsObj.setCreatedDate(DeptSignupInfo.notPresentCreatedDate());
							 return;
					case ModifiedBy:
							 dsObj.setModifiedBy(DeptSignupInfo.notPresentModifiedBy());
							 return;
					case ModifiedDate:
							 dsObj.setModifiedDate(DeptSignupInfo.notPresentModifiedDate());
							 return;
					case UniqueId:
							 // After this, isPresent reports both UniqueId and CN as absent.
							 dsObj.setUniqueId(DeptSignupInfo.notPresentUniqueId());
							 return;
					case Department:
							 dsObj.setDepartment(DeptSignupInfo.notPresentDepartment());
							 return;
					case SignupPage:
							 dsObj.setSignupPage(DeptSignupInfo.notPresentSignupPage());
							 return;
       }

     // Invalid field index.
     throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16), "Invalid field index: " + index);
	}


	// Constants for error messages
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
	private static final String CCMSG_ID_INVALID_OBJECT_1  = "016";
	private static final String CCMSG_ID_INVALID_OBJECT_2  = "017";
	private static final String CCMSG_ID_INVALID_OBJECT_3  = "018";
	private static final String CCMSG_ID_INVALID_OBJECT_4  = "019";
	private static final String CCMSG_ID_INVALID_OBJECT_5  = "020";
	private static final String CCMSG_ID_INVALID_OBJECT_6  = "021";
	private static final String CCMSG_ID_INVALID_OBJECT_7  = "022";
	private static final String CCMSG_ID_INVALID_OBJECT_8  = "023";
	private static final String CCMSG_ID_INVALID_OBJECT_9  = "024";
	private static final String CCMSG_ID_INVALID_OBJECT_10 = "025";
	private static final String CCMSG_ID_INVALID_FIELD_1   = "026";
	private static final String CCMSG_ID_CORRUPT_RECORD    = "027";
	private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "028";
    private static final String CCMSG_ID_INVALID_FIELD_CODING_1   = "029";
	private static final String CCMSG_ID_INVALID_OBJECT_11 = "030";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "031";

    // end of class CCDeptSignupTables
}
