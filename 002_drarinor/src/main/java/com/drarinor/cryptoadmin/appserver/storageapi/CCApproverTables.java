/*
 * Describes the eleven-column approver table and copies values between an ApproverInfo record and
 * four outside forms: JDBC result sets and prepared statements, LDAP attribute strings, XML text,
 * and plain value objects. A static block registers each column in APPROVER_TABLE under its
 * numeric index and builds APPROVER_NAMES, which maps each column name back to that index. The
 * public set and get methods check that the target is an ApproverInfo and convert the value for
 * their form. They then pass it to the private setString/setInt or getString/getInt, which switch
 * on the same index to reach the matching ApproverInfo accessor. The other methods test fields
 * against the record's not-present markers, or reset fields to those markers or to defaults.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.ApproverInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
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
 * Table descriptor for approver records, used through the single instance returned by getInstance;
 * it keeps no per-instance state, so every caller shares the static field list and name map.
 */
public class CCApproverTables extends CCTable implements Serializable {
   /**
    * Created before the static block below runs, because static initialisers run in source order;
    * the empty constructor does not touch APPROVER_TABLE, so this order is harmless.
    */
   private static final CCApproverTables m_table = new CCApproverTables();
//--------------------------------
// Enumeration for the CCApprover table fields.
//--------------------------------
   public static final int CN = 0;
   /**
    * The constants 0 through 10 are both the slot passed to APPROVER_TABLE.addField and the switch
    * label in every method below, so a new column needs an index here, an entry in the static
    * block and a case in each switch.
    */
   public static final int UniqueId = 1;
   public static final int OwnerApproval = 2;
   public static final int Owner = 3;
   public static final int Department = 4;
   public static final int OperatorName = 5;
   public static final int CreatedBy = 6;
   public static final int CreatedDate = 7;
   public static final int ModifiedBy = 8;
   public static final int ModifiedDate = 9;
   public static final int Control = 10;

   /**
    * Must equal the number of index constants (11, for indexes 0 to 10), since it sizes
    * APPROVER_TABLE and the highest index is ApproverTableSize minus one.
    */
   private static final int ApproverTableSize = 11;
   public static final CCTableFields APPROVER_TABLE = new CCTableFields("CCApprover" , 
	"Defines a department entry on a signup page",
	ApproverTableSize);

   // table wide vars.
   public static final Hashtable APPROVER_NAMES;

   /**
    * Fills the table definition and the reverse name map once, at class initialisation; UniqueId
    * alone is registered through getPrimary(), marking it as the table's primary key field.
    */
   static 
   {
	APPROVER_TABLE.addField(CN, CCField.sm_fCN);
	APPROVER_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());
	APPROVER_TABLE.addField(OwnerApproval, CCField.sm_fOwnerApproval);
	APPROVER_TABLE.addField(Owner, CCField.sm_fOwner);
	APPROVER_TABLE.addField(Department, CCField.sm_fDepartment);
	APPROVER_TABLE.addField(OperatorName, CCField.sm_fOperatorName);
	APPROVER_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
	APPROVER_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
	APPROVER_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
	APPROVER_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
	APPROVER_TABLE.addField(Control, CCField.sm_fControl);
	// Reverse lookup from a field's name to its Integer index, handed out by getHashtable so
	// callers that know only a column name can reach the index-based methods.
	APPROVER_NAMES = new Hashtable();
	APPROVER_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
	APPROVER_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
	APPROVER_NAMES.put(CCField.sm_fOwnerApproval.getName(), new Integer(OwnerApproval));
	APPROVER_NAMES.put(CCField.sm_fOwner.getName(), new Integer(Owner));
	APPROVER_NAMES.put(CCField.sm_fDepartment.getName(), new Integer(Department));
	APPROVER_NAMES.put(CCField.sm_fOperatorName.getName(), new Integer(OperatorName));
	APPROVER_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
	APPROVER_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
	APPROVER_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
	APPROVER_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
	APPROVER_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
   }

    /** 
     * A private constructor for the singleton table.
     *
     */
   private CCApproverTables() 
   {
   }

   /**
    * Returns the one shared descriptor; the private constructor means no other instance can exist.
    */
   public final static CCTable getInstance()
   {
	return m_table;
   }

   public CCTableFields  getTableFields()
   {
	return APPROVER_TABLE;
   }

    /**
     * Approver tables need no preparation before a record is created, so this hook does nothing.
     */
    public void prepareForCreate()
    {
    }

	public Hashtable getHashtable()
    {
		return APPROVER_NAMES;
	}

//=========================================================================
//      Description
//      This function sets the value of a field inside an
//		ApproverInfo class object.
//=========================================================================
 
	public boolean setSQLField(int whichField, int index, ResultSet results,Object info) 
		throws SQLException, CCStorageException
	{
		// Every public method that takes a record starts with this type check, so a wrong object
		// fails with a storage exception rather than a ClassCastException.
		if (!(info instanceof ApproverInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_1),"Invalid object passed to CCApproverTables.setSQLField.");
		}
		ApproverInfo info2 = (ApproverInfo) info;

		try {
			// The index argument is the JDBC column position in the result set and is independent
			// of whichField; string columns pass through oracleInFix before being stored, while
			// integer columns are read directly.
			switch (whichField) {
				case CN:
				case OperatorName:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
				case Control:
					setString(whichField,oracleInFix(whichField,results.getString(index)), info2);
					break;
				case UniqueId:
				case OwnerApproval:
				case Owner:
				case Department:
					setInt(whichField,results.getInt(index), info2);
					break;
				default:
					throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_1),
							"Invalid field index: " + whichField);
			}
		} catch (CCStorageException cce) {
			throw cce;
		} catch (Throwable t) {
			String val=null;
			try {
				val = results.getString(index);
			} catch (Throwable t2) {
			}
			if (val == null) {
				val = "<not available>";
			}
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_1),
					"Corrupted field " +
					whichField +
					", value '" +
					val +
					"' in Approver record.", t);
		}
		return true;
	}


//=========================================================================
//      Description
//      These function sets the value of a field inside an
//		ApproverInfo class object.
//=========================================================================
 
	public void setLDAPField(int whichField, String value, Object info) 
		throws CCStorageException
	{
		if (!(info instanceof ApproverInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_2),"Invalid object passed to CCApproverTables.setLDAPField.");
		}
		ApproverInfo info2 = (ApproverInfo) info;

		// Copies an LDAP attribute value into the record; integer columns go through new
		// Integer(value), so non-numeric or null text raises NumberFormatException, which is not
		// wrapped here. For example "42" stores 42, while "4x2" throws.
		switch (whichField) {
			case CN:
			case OperatorName:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				setString(whichField,value, info2);
				break;
			case UniqueId:
			case OwnerApproval:
			case Owner:
			case Department:
				setInt(whichField,(new Integer(value)).intValue(), info2);
				break;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_2),
								"Invalid field index: " + whichField);
		}
	}

//=========================================================================
//      Description
//      These function sets the value of a field inside an ApproverInfo class
//		object when we read these fields from an XML data structure.
//=========================================================================
 
	public void setXMLField(int whichField, String value, Object info) 
		throws CCStorageException
	{
      if (!(info instanceof ApproverInfo)) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_3),"Invalid object passed to CCApproverTables.setXMLField.");
      }
		ApproverInfo info2 = (ApproverInfo) info;

		// Same routing as setLDAPField, except that string columns are first decoded by
		// StorageBase.xmlDataToString, the counterpart of the stringToXMLData call in getXMLField.
		switch (whichField) {
			case CN:
			case OperatorName:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				setString(whichField,StorageBase.xmlDataToString(value), info2);
				break;
			case UniqueId:
			case OwnerApproval:
			case Owner:
			case Department:
				setInt(whichField,(new Integer(value)).intValue(), info2);
				break;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_3),
								"Invalid field index: " + whichField);
			}
	}

//=========================================================================
//      Description
//      This function sets the value of a field inside an
//		ApproverInfo class object from a value object.
//=========================================================================

	public void setObjects(int whichField, Object value, Object info) 
		throws CCStorageException
	{
		if (!(info instanceof ApproverInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_4),"Invalid object passed to CCApproverTables.setSQLField.");
		}
		ApproverInfo info2 = (ApproverInfo) info;

		// Value objects carry strings already typed, so they are cast directly and a non-String
		// value raises ClassCastException. Integers go through getIntValue and the two dates
		// through getDate. Control is skipped, which matches getObjects returning null for it, so
		// control data never enters through this path.
		switch (whichField) {
			case CN:
			case OperatorName:
			case CreatedBy:
			case ModifiedBy:
				setString(whichField,(String) value, info2);
				break;
			case UniqueId:
			case OwnerApproval:
			case Owner:
			case Department:
				setInt(whichField,getIntValue(value), info2);
				break;
			case CreatedDate:
			case ModifiedDate:
				setString(whichField,getDate(value), info2);
				break;
			case Control:
				break;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_4),
								"Invalid field index: " + whichField);
			}
	}


	/**
	 * Last step of every string write; CN has no setter of its own, so writing it does nothing,
	 * while the two date columns are parsed by the CCDate constructor.
	 */
	private void setString(int whichField, String value, ApproverInfo info) 
		throws CCStorageException
	{
		switch (whichField) {
			case CN:
				break;
			case OperatorName:
				info.setOperatorName(value);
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
			// Control is not stored but checked against the record's other contents through
			// checkControl; on a mismatch the error is logged to the operational alarm log before
			// the same message id is thrown, so the alarm is raised even if a caller swallows the
			// exception.
			case Control:
				if (!info.checkControl(value)) {
					String msg="Approver record " + info.getIdentifyingName() + " is corrupt.";
					CCUniqueMsgId um=new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CORRUPT_RECORD);
					CCProgram.getOperationalAlarmLog().error(um, msg);
					throw new CCStorageException(um,msg);
				}
				break;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_5),
								"Invalid field index: " + whichField);
		}
	}

	/**
	 * Last step of every integer write; only the four integer indexes are accepted, so the public
	 * callers must route string columns elsewhere or they reach the default branch.
	 */
	private void setInt(int whichField, int value, ApproverInfo info) 
		throws CCStorageException
	{
		switch (whichField) {
			case UniqueId:
				info.setUniqueId(value);
				break;
			case OwnerApproval:
				info.setOwnerApproval(value);
				break;
			case Owner:
				info.setOwner(value);
				break;
			case Department:
				info.setDepartment(value);
				break;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_6),
								"Invalid field index: " + whichField);
			}
	}

//=========================================================================
//      Description
//      These function gets the value of a field inside an
//		ApproverInfo class object.
//=========================================================================
 
	public boolean getSQLField(int whichField, int index, PreparedStatement stmt,Object info) 
		throws SQLException, CCStorageException
	{
		if (!(info instanceof ApproverInfo)) {
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_5),"Invalid object passed to CCApproverTables.getSQLField.");
		}
		ApproverInfo info2 = (ApproverInfo) info;

		// Binds one field to parameter position index of the statement; string values come from
		// getString, so its size check runs before binding, and then pass through oracleOutFix,
		// the inverse direction of oracleInFix in setSQLField.
		switch (whichField) {
			case CN:
			case OperatorName:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				stmt.setString(index, oracleOutFix(whichField, getString(whichField, info2)));
				break;
			case UniqueId:
			case OwnerApproval:
			case Owner:
			case Department:
				stmt.setInt(index, getInt(whichField, info2));
				break;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_7),
								"Invalid field index: " + whichField);
			}
		return true;
	}

	public String getLDAPField(int whichField, Object info) 
		throws CCStorageException
	{
		if (!(info instanceof ApproverInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_6),"Invalid object passed to CCApproverTables.getLDAPField.");
		}
		ApproverInfo info2 = (ApproverInfo) info;

		// Returns strings unchanged, possibly null, and integers as decimal text, so a value of 7
		// becomes "7"; setLDAPField parses that text back with new Integer.
		switch (whichField) {
			case CN:
			case OperatorName:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				return getString(whichField, info2);
			case UniqueId:
			case OwnerApproval:
			case Owner:
			case Department:
				return Integer.toString(getInt(whichField, info2));
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_8),
								"Invalid field index: " + whichField);
			}
	}

	public String getXMLField(int whichField, Object info) 
		throws CCStorageException
	{
		if (!(info instanceof ApproverInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_7),"Invalid object passed to CCApproverTables.getXMLField.");
		}
		ApproverInfo info2 = (ApproverInfo) info;

		// Strings are encoded with StorageBase.stringToXMLData and integers written as decimal
		// text, so setXMLField can read back whatever this method produces.
		switch (whichField) {
			case CN:
			case OperatorName:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				return StorageBase.stringToXMLData(getString(whichField, info2));
			case UniqueId:
			case OwnerApproval:
			case Owner:
			case Department:
				return Integer.toString(getInt(whichField, info2));
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_9),
								"Invalid field index: " + whichField);
			}
	}

//=========================================================================
//      Description
//      These function gets the value of a field inside an
//		ApproverInfo class object.
//=========================================================================

	public Object getObjects(int whichField, Object info) 
		throws CCStorageException
	{
		if (!(info instanceof ApproverInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_8),"Invalid object passed to CCApproverTables.getSQLField.");
		}
		ApproverInfo info2 = (ApproverInfo) info;

		// Integers are boxed and strings returned as is; Control yields null, so a copy through
		// getObjects and setObjects leaves control untouched.
		switch (whichField) {
			case CN:
			case OperatorName:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
				return getString(whichField, info2);
			case UniqueId:
			case OwnerApproval:
			case Owner:
			case Department:
				return new Integer(getInt(whichField, info2));
			case Control:
				return null;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_10),
								"Invalid field index: " + whichField);
			}
	}

	/**
	 * Shared string reader for every get method. The date and control columns return at once, so
	 * only CN, OperatorName, CreatedBy and ModifiedBy reach the size check below. CN reads the
	 * operator name, because the record has no separate CN value.
	 */
	private String getString(int whichField, ApproverInfo info) 
		throws CCStorageException
	{
		Object rv;
		switch (whichField) {
			case CN:
			case OperatorName:
				rv=info.getOperatorName();
				break;
			case CreatedBy:
				rv=info.getCreatedBy();
				break;
			case CreatedDate:
				// A missing date gives null instead of a date string; the ModifiedDate case below
				// reuses this cd variable, which is legal because switch cases share one scope.
				CCDate cd=info.getCreatedDate();
				return cd==null?null:cd.getDateString();
			case ModifiedBy:
				rv=info.getModifiedBy();
				break;
			case ModifiedDate:
				cd=info.getModifiedDate();
				return cd==null?null:cd.getDateString();
			case Control:
				return info.getControl();
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_11),
								"Invalid field index: " + whichField);
			}
		// The limit is the field's declared size, counted in UTF-8 bytes, while the message
		// reports the character count. For example, with a size of 10, six "é" characters are 12
		// bytes and are rejected, even though the message says size 6. A null value skips the
		// check.
		CCField field=getTableFields().getField(whichField);
		try {
			if (rv!=null&&(((String) rv).getBytes("UTF8")).length > field.getSize()) {
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_SIZE_1),"Invalid size ("+((String) rv).length()+") for field "+getTableFields().getField(whichField).getName()+".");
			}
		} catch (UnsupportedEncodingException e) {
			// UTF8 is an encoding every Java runtime must support, so this branch only makes the
			// checked exception fit the method's throws clause.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_CODING_1),"Field encoding exception",e);
		}
		return (String) rv;
	}

	/**
	 * Shared integer reader for the get methods; only the four integer indexes are accepted.
	 */
	private int getInt(int whichField, ApproverInfo info) 
		throws CCStorageException
	{
		switch (whichField) {
			case UniqueId:
				return info.getUniqueId();
			case OwnerApproval:
				return info.getOwnerApproval();
			case Owner:
				return info.getOwner();
			case Department:
				return info.getDepartment();
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_12),
								"Invalid field index: " + whichField);
			}
	}


//=========================================================================
//      Description
//      This function checks the value of a field inside an
//		ApproverInfo class object
//=========================================================================
 
	public boolean isPresent(int whichField, Object info) 
		throws CCStorageException
	{
		if (!(info instanceof ApproverInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_9),"Invalid object passed to CCApproverTables.isPresent.");
		}
		ApproverInfo info2 = (ApproverInfo) info;

		// CN shares the UniqueId test. Each other field is present when it differs from the
		// record's not-present marker. String and date fields are compared with !=, which checks
		// identity, so a value counts as absent only if it is the exact object the notPresent
		// method returned. Control always counts as present.
		switch (whichField) {
			case CN:
			case UniqueId:
				return (info2.getUniqueId() != info2.notPresentUniqueId());
			case OwnerApproval:
				return (info2.getOwnerApproval() != info2.notPresentOwnerApproval());
			case Owner:
				return (info2.getOwner() != info2.notPresentOwner());
			case Department:
				return (info2.getDepartment() != info2.notPresentDepartment());
			case OperatorName:
				return (info2.getOperatorName() != info2.notPresentOperatorName());
			case CreatedBy:
				return (info2.getCreatedBy() != info2.notPresentCreatedBy());
			case CreatedDate:
				return (info2.getCreatedDate() != info2.notPresentCreatedDate());
			case ModifiedBy:
				return (info2.getModifiedBy() != info2.notPresentModifiedBy());
			case ModifiedDate:
				return (info2.getModifiedDate() != info2.notPresentModifiedDate());
			case Control:
				return true;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_13),
								"Invalid field index: " + whichField);
			}
	}

//=========================================================================
//      Description
//      This function returns the "Not present" value for a field.
//=========================================================================
 
	public Object getNotPresentValue(int whichField) throws CCStorageException
	{
		// Unlike the other switches this one never throws; CN, Control and any unknown index all
		// yield null, so callers cannot tell a bad index from a field whose marker is null.
		switch (whichField) {
			case CN:
				return null;
			case UniqueId:
				return new Integer(ApproverInfo.notPresentUniqueId());
			case OwnerApproval:
				return new Integer(ApproverInfo.notPresentOwnerApproval());
			case Owner:
				return new Integer(ApproverInfo.notPresentOwner());
			case Department:
				return new Integer(ApproverInfo.notPresentDepartment());
			case OperatorName:
				return ApproverInfo.notPresentOperatorName();
			case CreatedBy:
				return ApproverInfo.notPresentCreatedBy();
			case CreatedDate:
				return ApproverInfo.notPresentCreatedDate();
			case ModifiedBy:
				return ApproverInfo.notPresentModifiedBy();
			case ModifiedDate:
				return ApproverInfo.notPresentModifiedDate();
			default:
				return null;
		}
	}

//=========================================================================
//
//      Description
//      This function sets a field inside an ApproverInfo class
//		object to the default value.
//
//=========================================================================
 
	public void setDepartment(int whichField, Object info)
		throws CCStorageException
	{
		if (!(info instanceof ApproverInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_10),"Invalid object passed to CCApproverTables.setDepartment.");
		}
		ApproverInfo info2 = (ApproverInfo) info;

		// Despite its name, this resets one field of the record to the default supplied by
		// ApproverInfo; CN and Control have no default and are left untouched.
		switch (whichField) {
			case CN:
				break;
			case UniqueId:
				info2.setUniqueId(ApproverInfo.defaultUniqueId());
				break;
			case OwnerApproval:
				info2.setOwnerApproval(ApproverInfo.defaultOwnerApproval());
				break;
			case Owner:
				info2.setOwner(ApproverInfo.defaultOwner());
				break;
			case Department:
				info2.setDepartment(ApproverInfo.defaultDepartment());
				break;
			case OperatorName:
				info2.setOperatorName(ApproverInfo.defaultOperatorName());
				break;
			case CreatedBy:
				info2.setCreatedBy(ApproverInfo.defaultCreatedBy());
				break;
			case CreatedDate:
				info2.setCreatedDate(ApproverInfo.defaultCreatedDate());
				break;
			case ModifiedBy:
				info2.setModifiedBy(ApproverInfo.defaultModifiedBy());
				break;
			case ModifiedDate:
				info2.setModifiedDate(ApproverInfo.defaultModifiedDate());
				break;
			case Control:
				break;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_14),
								"Invalid field index: " + whichField);
			}
	}

//=========================================================================
//
//      Description
//      This function sets a field inside an CCAttributeSet class
//		object to the default value.
//
//=========================================================================
 
	public void setDepartment(int whichField, CCAttributeSet attrs)
		throws CCStorageException
	{
		// The attribute key is the field's registered name, looked up before the switch, so an
		// unknown index reaches getField before the default branch. CN is filled with the UniqueId
		// default, and Control adds nothing to the set.
		String key = getTableFields().getField(whichField).getName();
		switch (whichField) {
			case CN:
			case UniqueId:
				attrs.put(key, new Integer(ApproverInfo.defaultUniqueId()));
				break;
			case OwnerApproval:
				attrs.put(key, new Integer(ApproverInfo.defaultOwnerApproval()));
				break;
			case Owner:
				attrs.put(key, new Integer(ApproverInfo.defaultOwner()));
				break;
			case Department:
				attrs.put(key, new Integer(ApproverInfo.defaultDepartment()));
				break;
			case OperatorName:
				attrs.put(key, ApproverInfo.defaultOperatorName());
				break;
			case CreatedBy:
				attrs.put(key, ApproverInfo.defaultCreatedBy());
				break;
			case CreatedDate:
				attrs.put(key, ApproverInfo.defaultCreatedDate());
				break;
			case ModifiedBy:
				attrs.put(key, ApproverInfo.defaultModifiedBy());
				break;
			case ModifiedDate:
				attrs.put(key, ApproverInfo.defaultModifiedDate());
				break;
			case Control:
				break;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_15),
								"Invalid field index: " + whichField);
			}
	}

//=========================================================================
//
//       Description
//       These function set a field inside an
//		ApproverInfo class object to "Not present".
//
//=========================================================================
 
	public void setNotPresent(int whichField, Object info) 
		throws CCStorageException
	{
		if (!(info instanceof ApproverInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_11),"Invalid object passed to CCApproverTables.setNotPresent.");
		}
		ApproverInfo info2 = (ApproverInfo) info;

		// Writes the same marker values that isPresent compares against and getNotPresentValue
		// returns, so a field cleared here then reads as absent; CN and Control are left
		// unchanged.
		switch (whichField) {
			case CN:
				break;
			case UniqueId:
				info2.setUniqueId(ApproverInfo.notPresentUniqueId());
				break;
			case OwnerApproval:
				info2.setOwnerApproval(ApproverInfo.notPresentOwnerApproval());
				break;
			case Owner:
				info2.setOwner(ApproverInfo.notPresentOwner());
				break;
			case Department:
				info2.setDepartment(ApproverInfo.notPresentDepartment());
				break;
			case OperatorName:
				info2.setOperatorName(ApproverInfo.notPresentOperatorName());
				break;
			case CreatedBy:
				info2.setCreatedBy(ApproverInfo.notPresentCreatedBy());
				break;
			case CreatedDate:
				info2.setCreatedDate(ApproverInfo.notPresentCreatedDate());
				break;
			case ModifiedBy:
				info2.setModifiedBy(ApproverInfo.notPresentModifiedBy());
				break;
			case ModifiedDate:
				info2.setModifiedDate(ApproverInfo.notPresentModifiedDate());
				break;
			case Control:
				break;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_16),
								"Invalid field index: " + whichField);
			}
	}

    /** 
     * Unique message id base.
     */
	private static final CCUmiBase sm_umiBase=new CCUmiBase("005","079");
    /**
     * Each suffix below is used at exactly one throw site, so combined with sm_umiBase a message
     * id identifies the method and failure that produced it; a new throw site needs its own unused
     * suffix.
     */
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_1="001";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_2="002";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_3="003";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_4="004";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_5="005";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_6="006";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_7="007";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_8="008";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_9="009";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_10="010";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_11="011";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_12="012";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_13="013";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_14="014";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_15="015";
    private static final String CCMSG_ID_INVALID_OBJECT_1="016";
    private static final String CCMSG_ID_INVALID_OBJECT_2="017";
    private static final String CCMSG_ID_INVALID_OBJECT_3="018";
    private static final String CCMSG_ID_INVALID_OBJECT_4="019";
    private static final String CCMSG_ID_INVALID_OBJECT_5="020";
    private static final String CCMSG_ID_INVALID_OBJECT_6="021";
    private static final String CCMSG_ID_INVALID_OBJECT_7="022";
    private static final String CCMSG_ID_INVALID_OBJECT_8="023";
    private static final String CCMSG_ID_INVALID_OBJECT_9="024";
    private static final String CCMSG_ID_INVALID_OBJECT_10="025";
    private static final String CCMSG_ID_INVALID_FIELD_1="026";
    private static final String CCMSG_ID_CORRUPT_RECORD="027";
    private static final String CCMSG_ID_INVALID_FIELD_SIZE_1="028";
    private static final String CCMSG_ID_INVALID_FIELD_CODING_1="029";
    private static final String CCMSG_ID_INVALID_OBJECT_11="030";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_16="031";

}
