/*
 * Maps the BeanUserInfo record onto a nine-column storage table described by BEANUSER_TABLE, and
 * moves each column's value between that record and SQL rows, LDAP strings, XML strings, plain
 * objects and attribute sets. A single shared instance, reached through getInstance, serves as the
 * CCTable for this record type. Each public accessor that takes a record first checks that it is a
 * BeanUserInfo, then switches on one of the field index constants. Incoming values funnel through
 * the private setString or setInt, and outgoing values through getString or getInt; these four
 * hold the per-field choice of BeanUserInfo getter or setter. Most accessors raise
 * CCStorageException for an unknown index, while getNotPresentValue returns null instead.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.BeanUserInfo;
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
 * Singleton table definition for bean users; it holds no per-instance state, so all behaviour
 * rests on the static field description, the name map and the BeanUserInfo passed into each call.
 */
public class CCBeanUserTables 
extends CCTable
implements Serializable {

// ---------------------------------------------------------------------------
//	instance variables
// ---------------------------------------------------------------------------

	private static final CCBeanUserTables m_table = new CCBeanUserTables();

// ---------------------------------------------------------------------------
//	beanuser field definitions
// ---------------------------------------------------------------------------

	public static final int CN = 0;
	/**
	 * Field index constants. Each is both the slot given to addField in the static block below and
	 * a label that every accessor switches on, so a new column needs a constant, an addField call,
	 * a BEANUSER_NAMES entry and a case in each switch.
	 */
	public static final int UniqueId = 1;
	public static final int UserName = 2;
	public static final int Password = 3;
	public static final int CreatedBy = 4;
	public static final int CreatedDate = 5;
	public static final int ModifiedBy = 6;
	public static final int ModifiedDate = 7;
	public static final int Control = 8;
	/**
	 * One more than the highest index, 8, giving 9 as the field count passed to CCTableFields; it
	 * must grow with any new column.
	 */
	private static final int BeanUserTableSize = 9;
    
    /**
     * Static table description named "CCBeanUser"; because it is static, prepareForCreate and
     * every caller of getTableFields work on this same object.
     */
    public static final CCTableFields BEANUSER_TABLE = new CCTableFields(
		"CCBeanUser", 
		"Defines a bean user",
		BeanUserTableSize);

    static{
		// Static initialisers run in text order, so BEANUSER_TABLE already exists when this block
		// fills it. Each addField pairs an index constant with its shared CCField definition.
		BEANUSER_TABLE.addField (CN, CCField.sm_fCN);
		// UniqueId is the only field added through getPrimary().
		BEANUSER_TABLE.addField (UniqueId, CCField.sm_fUniqueId.getPrimary ());
		BEANUSER_TABLE.addField (UserName, CCField.sm_fUserName);
		BEANUSER_TABLE.addField (Password, CCField.sm_fBUPassword);
		BEANUSER_TABLE.addField (CreatedBy, CCField.sm_fCreatedBy);
		BEANUSER_TABLE.addField (CreatedDate, CCField.sm_fCreatedDate);
		BEANUSER_TABLE.addField (ModifiedBy, CCField.sm_fModifiedBy);
		BEANUSER_TABLE.addField (ModifiedDate, CCField.sm_fModifiedDate);
		BEANUSER_TABLE.addField (Control, CCField.sm_fControl);	
    }

	/**
	 * Reverse lookup from a field's name to its index, boxed as Integer; for example the name of
	 * sm_fUserName maps to 2. getHashtable returns this same mutable map, so callers can resolve a
	 * column name before using the index-based accessors.
	 */
	public static final Hashtable BEANUSER_NAMES = new Hashtable ();

	static {
		BEANUSER_NAMES.put (CCField.sm_fCN.getName (), new Integer (CN));
		BEANUSER_NAMES.put (CCField.sm_fUniqueId.getName (), new Integer (UniqueId));
		BEANUSER_NAMES.put (CCField.sm_fUserName.getName (), new Integer (UserName));
		BEANUSER_NAMES.put (CCField.sm_fBUPassword.getName (), new Integer (Password));
		BEANUSER_NAMES.put (CCField.sm_fCreatedBy.getName (), new Integer (CreatedBy));
		BEANUSER_NAMES.put (CCField.sm_fCreatedDate.getName (), new Integer (CreatedDate));
		BEANUSER_NAMES.put (CCField.sm_fModifiedBy.getName (), new Integer (ModifiedBy));
		BEANUSER_NAMES.put (CCField.sm_fModifiedDate.getName (), new Integer (ModifiedDate));
		BEANUSER_NAMES.put (CCField.sm_fControl.getName (), new Integer (Control));
	}

// ---------------------------------------------------------------------------
//	message ids
// ---------------------------------------------------------------------------

	private final static CCUmiBase sm_umiBase =
		new CCUmiBase ("005", "081");

	/**
	 * Suffixes that each throw site combines with sm_umiBase into a CCUniqueMsgId. The
	 * INVALID_FIELD_INDEX ids mark an unknown field index, and the INVALID_OBJECT ids mark a
	 * record argument that is not a BeanUserInfo.
	 */
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_2 = "002";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_3 = "003";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_4 = "004";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_5 = "005";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_6 = "006";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_7 = "007";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_8 = "008";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_9 = "009";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_10 = "010";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_11 = "011";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_12 = "012";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_13 = "013";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_14 = "014";
	private final static String CCMSG_ID_INVALID_FIELD_INDEX_15 = "015";
	private final static String CCMSG_ID_INVALID_OBJECT_1 = "016";
	private final static String CCMSG_ID_INVALID_OBJECT_2 = "017";
	private final static String CCMSG_ID_INVALID_OBJECT_3 = "018";
	private final static String CCMSG_ID_INVALID_OBJECT_4 = "019";
	private final static String CCMSG_ID_INVALID_OBJECT_5 = "020";
	private final static String CCMSG_ID_INVALID_OBJECT_6 = "021";
	private final static String CCMSG_ID_INVALID_OBJECT_7 = "022";
	private final static String CCMSG_ID_INVALID_OBJECT_8 = "023";
	private final static String CCMSG_ID_INVALID_OBJECT_9 = "024";
	private final static String CCMSG_ID_INVALID_OBJECT_10 = "025";
	private final static String CCMSG_ID_INVALID_FIELD_1 = "026";
	private final static String CCMSG_ID_CORRUPT_RECORD = "027";
	private final static String CCMSG_ID_INVALID_FIELD_SIZE_1 = "028";
	private final static String CCMSG_ID_INVALID_FIELD_CODING_1 = "029";

// ---------------------------------------------------------------------------
//	constructors
// ---------------------------------------------------------------------------

	private CCBeanUserTables () {
		// Private, so the only instance is m_table.
		super ();
	}

// ---------------------------------------------------------------------------
//	static methods
// ---------------------------------------------------------------------------

// ---------------------------------------------------------------------------
//	getInstance ()
// ---------------------------------------------------------------------------

	public static final CCTable getInstance () {
		// Returns the shared instance typed as CCTable, the type storage code works with.
		return m_table;
	}

// ---------------------------------------------------------------------------
//	instance methods
// ---------------------------------------------------------------------------

// ---------------------------------------------------------------------------
//	getTableFields ()
// ---------------------------------------------------------------------------

	public CCTableFields getTableFields () {
		// The size limits that getString enforces are read back through this method.
		return BEANUSER_TABLE;
	}

// ---------------------------------------------------------------------------
//	prepareForCreate ()
// ---------------------------------------------------------------------------

	public void prepareForCreate () {
		// add the index
		CCIndex bui = new CCIndex ("CCBeanUserIndex");
		// The index covers the user name column alone.
		bui.addField (CCField.sm_fUserName);
		// Each call adds another index and seven more records to the shared static table, because
		// BEANUSER_TABLE is static.
		BEANUSER_TABLE.addIndex (bui);	

		// add some initial records
		BeanUserInfo b = new BeanUserInfo ("console_user", "password");
		// Seeds the starting accounts; each BeanUserInfo is built from a user name and a password
		// string.
		BEANUSER_TABLE.addRecord (b);
		b = new BeanUserInfo ("cd_user", "password");
		BEANUSER_TABLE.addRecord (b);
		b = new BeanUserInfo ("ptcl_user", "password");
		BEANUSER_TABLE.addRecord (b);
		b = new BeanUserInfo ("logserver_user", "password");
		BEANUSER_TABLE.addRecord (b);
		b = new BeanUserInfo ("cryptoweb_user", "password");
		BEANUSER_TABLE.addRecord (b);
		b = new BeanUserInfo ("installer_user", "<INSTALLER_PASSWORD>");
		BEANUSER_TABLE.addRecord (b);
		b = new BeanUserInfo ("guest", "guest");
		BEANUSER_TABLE.addRecord (b);		
	}
	
// ---------------------------------------------------------------------------
//	getHashtable ()
// ---------------------------------------------------------------------------
//	Return the hashtable for the table overall.
// ---------------------------------------------------------------------------

	public Hashtable getHashtable () {
		// The same static map on every call, so a change made by one caller is seen by all.
		return BEANUSER_NAMES;
	}

// ---------------------------------------------------------------------------
//	setSQLField
// ---------------------------------------------------------------------------
//	extract the value from the database data element and store into 
//	the record object.
// ---------------------------------------------------------------------------

	public boolean setSQLField (int fieldIndex, int dbIndex, ResultSet rs,
	Object object)
		throws SQLException, CCStorageException {

		// Rejects anything but a BeanUserInfo before the result set is touched, since every branch
		// below casts to it.
		if (!(object instanceof BeanUserInfo)) {
			throw new CCStorageException (
				new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
					"Invalid object passed to CCBeanUserTables.setSQLField.");
		}
		
		BeanUserInfo info = (BeanUserInfo) object;
		
		try {

			// String columns are read with getString, passed through the inherited oracleInFix for
			// that field index, then routed by setString. UniqueId alone is read as an int.
			// Example: fieldIndex 2 (UserName) with dbIndex 3 reads column 3 and ends in
			// setUserName.
			switch (fieldIndex) {
				case CN:
				case UserName:
				case Password:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
				case Control:
					setString (fieldIndex, oracleInFix(fieldIndex, rs.getString (dbIndex)), info);
					break;
				case UniqueId:
					setInt (fieldIndex, rs.getInt (dbIndex), info);
					break;
				default:
					throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, 
						CCMSG_ID_INVALID_FIELD_INDEX_1),
						"Invalid field index: " + fieldIndex);
				}

			} catch (CCStorageException ccse) {
				// A CCStorageException is rethrown unchanged, including the corrupt-record one
				// that setString raises for Control, so its own message id survives the wrapping
				// below.
				throw ccse;
			} catch (Throwable t) {
				// Any other failure, for example an SQLException from the read, is wrapped
				// together with the raw column text to aid diagnosis.
				String v = null;

				// Re-reading the column can itself fail; that failure is swallowed so the original
				// cause t is the one reported.
				try {
					v = rs.getString (dbIndex);
				} catch (Throwable dummy) {}

				// A null column and a failed re-read both appear as "<not available>" in the
				// message.
				if (v == null) {
					v = "<not available>";
				}

				throw new CCStorageException (
					new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
						"Corrupted field " + fieldIndex + ", value '" +
						v + "' in BeanUser record.", 
						t);
			}

			// The only normal exit; every failure leaves by exception, so the result is always
			// true.
			return true;
		}

// ---------------------------------------------------------------------------
//	setLDAPField ()
// ---------------------------------------------------------------------------
// 	extract the value from the LDAP String.
// ---------------------------------------------------------------------------
		
	public void setLDAPField (int fieldIndex, String ldapVal, Object object)
		throws CCStorageException {

		// Same type guard as the SQL path, with its own message id.
		if (!(object instanceof BeanUserInfo)) {
			throw new CCStorageException (
				new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
					"Invalid object passed to CCBeanUserTables.setLDAPField.");
		}

		BeanUserInfo info = (BeanUserInfo) object;
	
		// Unlike the SQL path, string values go to setString as they are, with no oracleInFix
		// step.
		switch (fieldIndex) {
			case CN:
			case UserName:	
			case Password:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				setString (fieldIndex, ldapVal, info);
				break;
			case UniqueId:
				// UniqueId is parsed as a decimal int, so "42" becomes 42. A null or non-numeric
				// value throws NumberFormatException, which this method does not wrap into
				// CCStorageException.
				setInt (fieldIndex, (new Integer (ldapVal)).intValue (), info);
				break;
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, 
					CCMSG_ID_INVALID_FIELD_INDEX_2),
					"Invalid field index: " + fieldIndex);
			}
		}

// ---------------------------------------------------------------------------
//	setXMLField ()
// ---------------------------------------------------------------------------
// 	extract the value from the XML String.
// ---------------------------------------------------------------------------
		
	public void setXMLField (int fieldIndex, String xmlVal, Object object)
		throws CCStorageException {

		if (!(object instanceof BeanUserInfo)) {
			throw new CCStorageException (
				new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
					"Invalid object passed to CCBeanUserTables.setXMLField.");
		}

		BeanUserInfo info = (BeanUserInfo) object;
			
		// String fields are decoded with StorageBase.xmlDataToString, which pairs with the
		// stringToXMLData encoding in getXMLField.
		switch (fieldIndex) {
			case CN:
			case UserName:
			case Password:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				setString (fieldIndex, StorageBase.xmlDataToString (xmlVal), info);
				break;
			case UniqueId:
				// Same decimal parse as setLDAPField, with the same unwrapped
				// NumberFormatException on bad input.
				setInt (fieldIndex, (new Integer (xmlVal)).intValue (), info);
				break;
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, 
					CCMSG_ID_INVALID_FIELD_INDEX_3),
					"Invalid field index: " + fieldIndex);
			}
		}
		
// ---------------------------------------------------------------------------
//	setObjects ()
// ---------------------------------------------------------------------------
//  store the given value object into the record object.
// ---------------------------------------------------------------------------
		
	public void setObjects (int fieldIndex, Object val, Object object)
		throws CCStorageException {

		if (!(object instanceof BeanUserInfo)) {
			throw new CCStorageException (
				new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
					"Invalid object passed to CCBeanUserTables.setSQLField.");
		}

		BeanUserInfo info = (BeanUserInfo) object;
		
		// val must already have the type the field needs: a String for text fields, or a value
		// getIntValue accepts for UniqueId. A non-String value for a text field fails with
		// ClassCastException.
		switch (fieldIndex) {
			case CN:
			case UserName:
			case Password:
			case CreatedBy:
			case ModifiedBy:
				setString (fieldIndex, (String) val, info);
				break;
			// Dates are turned into text by the inherited getDate, then setString parses that text
			// back into a CCDate.
			case CreatedDate:
			case ModifiedDate:
				setString (fieldIndex, getDate(val), info);
				break;
			case UniqueId:
				setInt (fieldIndex, getIntValue (val), info);
				break;
			// Control is ignored here, so the checkControl validation that setString applies on
			// the SQL, LDAP and XML paths does not run for object input.
			case Control:
				break;
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, 
					CCMSG_ID_INVALID_FIELD_INDEX_4),
					"Invalid field index: " + fieldIndex);
			}
		}

// ---------------------------------------------------------------------------
//	setString ()
// ---------------------------------------------------------------------------

	private void setString (int fieldIndex, String val, BeanUserInfo o)
		throws CCStorageException {

		// Central dispatcher for text values from every input path. CN has no setter of its own
		// and is dropped.
		switch (fieldIndex) {
			case CN:
				break;
			case UserName:
				o.setUserName (val);
				break;
			case Password:
				// The Password column is written through setPswdHash and read back in getString
				// through getPassword.
				o.setPswdHash (val);
				break;
			case CreatedBy:
				o.setCreatedBy (val);
				break;
			case CreatedDate:
				// Date columns are rebuilt from their text form with the CCDate string
				// constructor.
				o.setCreatedDate (new CCDate (val));
				break;
			case ModifiedBy:
				o.setModifiedBy (val);
				break;
			case ModifiedDate:
				o.setModifiedDate (new CCDate (val));
				break;
			case Control:
				// Control is only verified, never stored: checkControl compares the value with the
				// record. On a mismatch, the same message id and text go both to the operational
				// alarm log and into the thrown exception.
				if (!o.checkControl (val)) {
					String msg = "BeanUser record " +
						o.getIdentifyingName () + " is corrupt.";
					CCUniqueMsgId umi = new CCUniqueMsgId (sm_umiBase, 
						CCMSG_ID_CORRUPT_RECORD);
					CCProgram.getOperationalAlarmLog ().error (umi, msg);
					throw new CCStorageException (umi, msg);
				}
					break;
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, 
					CCMSG_ID_INVALID_FIELD_INDEX_5),
					"Invalid field index: " + fieldIndex);
			}
		}

// ---------------------------------------------------------------------------
//	setInt ()
// ---------------------------------------------------------------------------

	private void setInt (int fieldIndex, int val, BeanUserInfo o)
		throws CCStorageException {

		// UniqueId is the only numeric field; any other index reaching here is rejected.
		switch (fieldIndex) {
			case UniqueId:
				o.setUniqueId (val);
				break;
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, 
					CCMSG_ID_INVALID_FIELD_INDEX_6),
					"Invalid field index: " + fieldIndex);
			}
		}

// ---------------------------------------------------------------------------
//	getSQLField
// ---------------------------------------------------------------------------

	public boolean getSQLField (int fieldIndex, int dbIndex, 
	PreparedStatement stmt, Object object)
		throws SQLException, CCStorageException {
		
		// Guard before casting, as in the set methods.
		if (!(object instanceof BeanUserInfo)) {
			throw new CCStorageException (
				new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_5),
					"Invalid object passed to CCBeanUserTables.getSQLField.");
		}
		
		BeanUserInfo info = (BeanUserInfo) object;
		
		// Text comes from getString, which enforces the byte-size limit, then passes through the
		// inherited oracleOutFix before being bound at dbIndex. A null from getString, such as an
		// unset date, reaches oracleOutFix as it is.
		switch (fieldIndex) {
			case CN:
			case UserName:
			case Password:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
					stmt.setString(dbIndex, oracleOutFix(fieldIndex, getString (fieldIndex, info)));
				break;
			case UniqueId:
				stmt.setInt (dbIndex, getInt (fieldIndex, info));
				break;
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, 
					CCMSG_ID_INVALID_FIELD_INDEX_7),
					"Invalid field index: " + fieldIndex);
			}

		// Always true; failures leave by exception.
		return true;	
	}	

// ---------------------------------------------------------------------------
//	getLDAPField ()
// ---------------------------------------------------------------------------

	public String getLDAPField (int fieldIndex, Object object)
		throws CCStorageException {
		
		if (!(object instanceof BeanUserInfo)) {
			throw new CCStorageException (
				new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_6),
					"Invalid object passed to CCBeanUserTables.getLDAPField.");
		}	
	
		BeanUserInfo info = (BeanUserInfo) object;
		String s = null;
		
		// Unlike getObjects, Control is included, so LDAP output carries the value from
		// getControl.
		switch (fieldIndex) {
			case CN:
			case UserName:
			case Password:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				s = getString (fieldIndex, info);
				break;
			case UniqueId:
				// UniqueId is written as decimal text, so 42 gives "42", matching the parse in
				// setLDAPField.
				s = Integer.toString (getInt (fieldIndex, info));
				break;
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, 
					CCMSG_ID_INVALID_FIELD_INDEX_8),
					"Invalid field index: " + fieldIndex);
			}
			
		return s;	
	}

// ---------------------------------------------------------------------------
//	getXMLField ()
// ---------------------------------------------------------------------------

	public String getXMLField (int fieldIndex, Object object)
		throws CCStorageException {
		
		if (!(object instanceof BeanUserInfo)) {
			throw new CCStorageException (
				new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
					"Invalid object passed to CCBeanUserTables.getXMLField.");
		}	
	
		BeanUserInfo info = (BeanUserInfo) object;
		String s = null;
		
		// Text fields are encoded with StorageBase.stringToXMLData after the getString size check.
		// UniqueId stays plain decimal, since digits need no XML escaping.
		switch (fieldIndex) {
			case CN:
			case UserName:
			case Password:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				s = StorageBase.stringToXMLData (getString (fieldIndex, info));
				break;
			case UniqueId:
				s = Integer.toString (getInt (fieldIndex, info));
				break;
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, 
					CCMSG_ID_INVALID_FIELD_INDEX_9),
					"Invalid field index: " + fieldIndex);
			}
			
		return s;	
	}

// ---------------------------------------------------------------------------
//	getObjects ()
// ---------------------------------------------------------------------------
//  return the field value of the record object as an object.
// ---------------------------------------------------------------------------
		
	public Object getObjects (int fieldIndex, Object object)
		throws CCStorageException {
		
		if (!(object instanceof BeanUserInfo)) {
			throw new CCStorageException (
				new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
					"Invalid object passed to CCBeanUserTables.getSQLField.");
		}	

		BeanUserInfo info = (BeanUserInfo) object;
		Object o = null;
		
		// Date fields come back as their date strings, not as CCDate objects, because getString
		// formats them with getDateString.
		switch (fieldIndex) {
			case CN:
			case UserName:
			case Password:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
				o = getString (fieldIndex, info);
				break;
			case UniqueId:
				// Boxed so that every field can be returned as an Object.
				o = new Integer (getInt (fieldIndex, info));
				break;
			// Control yields null, the counterpart of setObjects ignoring it.
			case Control:
				break;
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, 
					CCMSG_ID_INVALID_FIELD_INDEX_10),
					"Invalid field index: " + fieldIndex);
			}

		return o;		
	}

// ---------------------------------------------------------------------------
//	getString ()
// ---------------------------------------------------------------------------
//	Return the string value of the field; throw an exception if it is too
//	large.
// ---------------------------------------------------------------------------

	private String getString (int fieldIndex, BeanUserInfo rec)
		throws CCStorageException {

		String s = null;
	
		// CN has no value of its own and is served from the user name.
		switch (fieldIndex) {
			case CN:
			case UserName:
				s = rec.getUserName ();
				break;
			case Password:
				s = rec.getPassword ();
				break;
			case CreatedBy:
				s = rec.getCreatedBy ();
				break;
			// Date fields return the date string or null straight away, skipping the size check
			// below, and so does Control.
			case CreatedDate:
				CCDate d = rec.getCreatedDate();
				return d == null ? null : d.getDateString();
			case ModifiedBy:
				s = rec.getModifiedBy ();
				break;
			case ModifiedDate:
				CCDate d1 = rec.getModifiedDate();
				return d1 == null ? null : d1.getDateString();
			case Control:
				return rec.getControl ();
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase,         
					CCMSG_ID_INVALID_FIELD_INDEX_11),         
						"Invalid field index: " + fieldIndex);
			}

		// Only the name, password and creator or modifier text reach this check. The limit is
		// counted in UTF-8 bytes, not characters: with a field size of 4, "José" (4 characters, 5
		// bytes) is rejected. A null value passes.
		CCField f = getTableFields().getField(fieldIndex);
		try {
			if (s != null && s.getBytes("UTF8").length > f.getSize()) {
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1),
						"Invalid size (" + s.length()
										 + ") for field "
										 + getTableFields().getField(
															fieldIndex).getName() + ".");
			}
		} catch (UnsupportedEncodingException uee) {
			// UTF-8 is a charset that every Java platform must support, so this branch is not
			// expected to run.
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
				"Field encoding exception", uee);
		}

		return s;
	}

// ---------------------------------------------------------------------------
//	getInt ()
// ---------------------------------------------------------------------------

	private int getInt (int fieldIndex, BeanUserInfo rec)
		throws CCStorageException {

		// Only UniqueId is stored as an int.
		switch (fieldIndex) {
			case UniqueId:
				return rec.getUniqueId ();
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase,         
					CCMSG_ID_INVALID_FIELD_INDEX_12),         
						"Invalid field index: " + fieldIndex);
			}
		}

// ---------------------------------------------------------------------------
//	isPresent ()
// ---------------------------------------------------------------------------

	public boolean isPresent (int fieldIndex, Object object) throws CCStorageException {

		if (!(object instanceof BeanUserInfo)) {
			throw new CCStorageException (
				new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_9),
					"Invalid object passed to CCBeanUserTables.isPresent.");
		}	

		BeanUserInfo info = (BeanUserInfo) object;

		// Each field is compared with its not-present marker using !=. For object-valued fields
		// this compares references, not contents. CN is answered from UniqueId.
		switch (fieldIndex) {
			case CN:
			case UniqueId:
				return info.getUniqueId () != info.notPresentUniqueId ();
			case UserName:
				return info.getUserName () != info.notPresentUserName ();
			case Password:
				return info.getPassword () != info.notPresentPassword ();
			case CreatedBy:
				return info.getCreatedBy () != info.notPresentCreatedBy ();	
			case CreatedDate:
				return info.getCreatedDate () != info.notPresentCreatedDate ();
			case ModifiedBy:
				return info.getModifiedBy () != info.notPresentModifiedBy ();	
			case ModifiedDate:
				return info.getModifiedDate () != info.notPresentModifiedDate ();
			case Control:
				// Control always reports false.
				return false;
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase,         
					CCMSG_ID_INVALID_FIELD_INDEX_13),         
						"Invalid field index: " + fieldIndex);
			}
		}

// ---------------------------------------------------------------------------
//	getNotPresentValue ()
// ---------------------------------------------------------------------------

	public Object getNotPresentValue (int fieldIndex) throws CCStorageException {

		// Static counterparts of the markers that isPresent compares against, boxed for UniqueId.
		// CN, Control and any unknown index return null, without the exception other accessors
		// raise.
		switch (fieldIndex) {
			case CN:
				return null;
			case UniqueId:
				return new Integer (BeanUserInfo.notPresentUniqueId ());
			case UserName:
				return BeanUserInfo.notPresentUserName ();
			case Password:
				return BeanUserInfo.notPresentPassword ();
			case CreatedBy:
				return BeanUserInfo.notPresentCreatedBy ();
			case CreatedDate:
				return BeanUserInfo.notPresentCreatedDate ();
			case ModifiedBy:
				return BeanUserInfo.notPresentModifiedBy ();
			case ModifiedDate:
				return BeanUserInfo.notPresentModifiedDate ();
			case Control:
				return null;
			default:
				return null;
			}
		}

// ---------------------------------------------------------------------------
//	setDefault ()
// ---------------------------------------------------------------------------

	public void setDefault (int fieldIndex, Object object)
		throws CCStorageException {

		// Guard before casting, with its own message id.
		if (!(object instanceof BeanUserInfo)) {
			throw new CCStorageException (
				new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_10),
					"Invalid object passed to CCBeanUserTables.setUserName.");
		}

		BeanUserInfo info = (BeanUserInfo) object;

		// Defaults come from the record's own default accessors, while CN and Control are left
		// unchanged.
		switch (fieldIndex) {
			case CN:
				break;
			case UniqueId:
				info.setUniqueId (info.defaultUniqueId ());
				break;
			case UserName:
				info.setUserName (info.defaultUserName ());
				break;
			case Password:
				// The password default also goes through setPswdHash, as in setString.
				info.setPswdHash (info.defaultPassword ());
				break;
			case CreatedBy:
				info.setCreatedBy (info.defaultCreatedBy ());
				break;
			case CreatedDate:
				info.setCreatedDate (info.defaultCreatedDate ());
				break;
			case ModifiedBy:
				info.setModifiedBy (info.defaultModifiedBy ());
				break;
			case ModifiedDate:
				info.setModifiedDate (info.defaultModifiedDate ());
				break;
			case Control:
				break;
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase,         
					CCMSG_ID_INVALID_FIELD_INDEX_14),         
						"Invalid field index: " + fieldIndex);
			}									
		}

// ---------------------------------------------------------------------------
//	setDefault ()
// ---------------------------------------------------------------------------
	
	public void setDefault (int fieldIndex, CCAttributeSet attSet)
		throws CCStorageException {
	
		// The key is the field's registered name, the same name BEANUSER_NAMES maps to this index.
		String key = getTableFields().getField(fieldIndex).
			getName();
	
		switch (fieldIndex) {
				// CN shares UniqueId's default value, stored under CN's own name.
				case CN:
				case UniqueId:
					attSet.put (key, new Integer (BeanUserInfo.defaultUniqueId ()));
					break;
				case UserName:
					attSet.put (key, BeanUserInfo.defaultUserName ());
					break;
				case Password:
					attSet.put (key, BeanUserInfo.defaultPassword ());
					break;
				case CreatedBy:
					attSet.put (key, BeanUserInfo.defaultCreatedBy ());
					break;
				case CreatedDate:
					attSet.put (key, BeanUserInfo.defaultCreatedDate ());
					break;
				case ModifiedBy:
					attSet.put (key, BeanUserInfo.defaultModifiedBy ());
					break;
				case ModifiedDate:
					attSet.put (key, BeanUserInfo.defaultModifiedDate ());
					break;
				// Control adds no entry to attSet.
				case Control:
					break;
				default:
					throw new CCStorageException (new CCUniqueMsgId (sm_umiBase,         
						CCMSG_ID_INVALID_FIELD_INDEX_15),         
							"Invalid field index: " + fieldIndex);
				}																
	}
	
// ---------------------------------------------------------------------------
//	setNotPresent ()
// ---------------------------------------------------------------------------

	public void setNotPresent (int fieldIndex, Object object)
		throws CCStorageException {

		if (!(object instanceof BeanUserInfo)) {
			throw new CCStorageException (
				new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
					"Invalid object passed to CCBeanUserTables.setNotPresent.");
		}

		BeanUserInfo info = (BeanUserInfo) object;

		// Writes each field's not-present marker, using the same accessors that isPresent compares
		// against. CN and Control are left as they are.
		switch (fieldIndex) {
			case CN:
				break;
			case UniqueId:
				info.setUniqueId (info.notPresentUniqueId ());
				break;
			case UserName:
				info.setUserName (info.notPresentUserName ());
				break;
			case Password:
				info.setPswdHash (info.notPresentPassword ());
				break;
			case CreatedBy:
				info.setCreatedBy (info.notPresentCreatedBy ());
				break;
			case CreatedDate:
				info.setCreatedDate (info.notPresentCreatedDate ());
				break;
			case ModifiedBy:
				info.setModifiedBy (info.notPresentModifiedBy ());
				break;
			case ModifiedDate:
				info.setModifiedDate (info.notPresentModifiedDate ());
				break;
			case Control:
				break;
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase,         
					CCMSG_ID_INVALID_FIELD_INDEX_12),         
						"Invalid field index: " + fieldIndex);
			}									
		}
}
