/*
 * Describes the CCProperty storage table and converts each of its seventeen fields between a
 * PropertyInfo object and the SQL, LDAP, XML, GUI and attribute-set forms used by the storage
 * layer. getInstance hands out one shared instance, and the static metadata in PROPERTY_TABLE and
 * PROPERTY_NAMES ties each integer field index to a CCField definition and a field name. Each
 * public accessor switches on that index. Text and date fields go through the private setString
 * and getString, and numeric and flag fields go through setInt and getInt, so the index constants,
 * the switches and the field registration must stay in step. Reads verify the Control value
 * against the record, and writes check the UTF-8 size of the owner, value and user-name fields.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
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
import java.util.Vector;

/**
 * Static initialisers run in textual order, so m_table is built before the static blocks below
 * fill PROPERTY_TABLE and PROPERTY_NAMES; the constructor must therefore not rely on either of
 * them.
 */
public class CCPropertyTables extends CCTable implements Serializable
{
	// singleton instance of this class
	private static final CCPropertyTables m_table = new CCPropertyTables();

	// define indices for table fields in this table
	public static final int CN = 0;
	public static final int UniqueId = 1;
	public static final int OwnerName = 2;
	public static final int Context = 3;
	public static final int PropertyId = 4;
	public static final int Vendor = 5;
	public static final int VendorId = 6;
	public static final int ValueType = 7;
	public static final int PropValue = 8;
	public static final int Indirect = 9;
	public static final int CheckItem = 10;
	public static final int WithoutAuth = 11;
	public static final int CreatedBy = 12;
	public static final int CreatedDate = 13;
	public static final int ModifiedBy = 14;
	public static final int ModifiedDate = 15;
	public static final int Control = 16;

	// define point where table definition ends
	private static final int PropertyTableSize = 17;

	// define fields in this table
	public final static CCTableFields PROPERTY_TABLE =
		new CCTableFields("CCProperty", "Holds a property value associated with a token and context", PropertyTableSize);
	/**
	 * Registers every column at the position given by its index constant. PropertyTableSize (17)
	 * must equal the highest index plus one. getString, remove and setDefault fetch CCField
	 * definitions by these same positions, so a field added out of place would report the wrong
	 * name or size.
	 */
	static
	{
		PROPERTY_TABLE.addField(CN,
			CCField.sm_fCN);
		// UniqueId is the only field registered through getPrimary(); every other field is added
		// with its shared CCField unchanged.
		PROPERTY_TABLE.addField(UniqueId,
			CCField.sm_fUniqueId.getPrimary());
		PROPERTY_TABLE.addField(OwnerName,
			CCField.sm_fOwnerName);
		PROPERTY_TABLE.addField(Context,
			CCField.sm_fContext);
		PROPERTY_TABLE.addField(PropertyId,
			CCField.sm_fPropertyId);
		PROPERTY_TABLE.addField(Vendor,
			CCField.sm_fVendor);
		PROPERTY_TABLE.addField(VendorId,
			CCField.sm_fVendorId);
		PROPERTY_TABLE.addField(ValueType,
			CCField.sm_fValueType);
		PROPERTY_TABLE.addField(PropValue,
			CCField.sm_fPropValue);
		PROPERTY_TABLE.addField(Indirect,
			CCField.sm_fIndirect);
		PROPERTY_TABLE.addField(CheckItem,
			CCField.sm_fCheckItem);
		PROPERTY_TABLE.addField(WithoutAuth,
			CCField.sm_fWithoutAuth);
		PROPERTY_TABLE.addField(CreatedBy,
			CCField.sm_fCreatedBy);
		PROPERTY_TABLE.addField(CreatedDate,
			CCField.sm_fCreatedDate);
		PROPERTY_TABLE.addField(ModifiedBy,
			CCField.sm_fModifiedBy);
		PROPERTY_TABLE.addField(ModifiedDate,
			CCField.sm_fModifiedDate);
		PROPERTY_TABLE.addField(Control,
			CCField.sm_fControl);
	}

	// define hasthable of table field names and numbers
	public static final Hashtable PROPERTY_NAMES = new Hashtable();
	/**
	 * Lets callers turn a field name into its index constant, stored as a boxed Integer. The names
	 * come from the same CCField objects registered above, so the two tables agree only while both
	 * blocks list the same fields.
	 */
	static
	{
		PROPERTY_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
		PROPERTY_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
		PROPERTY_NAMES.put(CCField.sm_fOwnerName.getName(), new Integer(OwnerName));
		PROPERTY_NAMES.put(CCField.sm_fContext.getName(), new Integer(Context));
		PROPERTY_NAMES.put(CCField.sm_fPropertyId.getName(), new Integer(PropertyId));
		PROPERTY_NAMES.put(CCField.sm_fVendor.getName(), new Integer(Vendor));
		PROPERTY_NAMES.put(CCField.sm_fVendorId.getName(), new Integer(VendorId));
		PROPERTY_NAMES.put(CCField.sm_fValueType.getName(), new Integer(ValueType));
		PROPERTY_NAMES.put(CCField.sm_fPropValue.getName(), new Integer(PropValue));
		PROPERTY_NAMES.put(CCField.sm_fIndirect.getName(), new Integer(Indirect));
		PROPERTY_NAMES.put(CCField.sm_fCheckItem.getName(), new Integer(CheckItem));
		PROPERTY_NAMES.put(CCField.sm_fWithoutAuth.getName(), new Integer(WithoutAuth));
		PROPERTY_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
		PROPERTY_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
		PROPERTY_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
		PROPERTY_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
		PROPERTY_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
	}

	// UMI base for this class
	private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "068");

	// message IDs for this class
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";
	/**
	 * Each of these IDs is wrapped with sm_umiBase in a CCUniqueMsgId when an exception is built,
	 * giving the message its identifier.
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
	private static final String CCMSG_ID_INVALID_OBJECT_1 = "015";
	private static final String CCMSG_ID_INVALID_OBJECT_2 = "016";
	private static final String CCMSG_ID_INVALID_OBJECT_3 = "017";
	private static final String CCMSG_ID_INVALID_OBJECT_4 = "018";
	private static final String CCMSG_ID_INVALID_OBJECT_5 = "019";
	private static final String CCMSG_ID_INVALID_OBJECT_6 = "020";
	private static final String CCMSG_ID_INVALID_OBJECT_7 = "021";
	private static final String CCMSG_ID_INVALID_OBJECT_8 = "022";
	private static final String CCMSG_ID_INVALID_OBJECT_9 = "023";
	private static final String CCMSG_ID_INVALID_FIELD_1 = "024";
	private static final String CCMSG_ID_CORRUPT_RECORD = "025";
	private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "026";
	private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "027";
	private static final String CCMSG_ID_INVALID_OBJECT_10 = "028";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_15 = "029";

	/**
	 * Prevents instantiation of this class.
	 */
	private CCPropertyTables()
	{
	}

	/**
	 * Returns a reference to the sole instance of this table.  Since this is a singleton class, the reference is
	 * guarranteed to be unique.
	 */
	public final static CCTable getInstance()
	{
		// m_table is created eagerly during class initialisation, so every caller receives the
		// same object without any locking here.
		return m_table;
	}

	/**
	 * Returns a reference to the table metadata.
	 *
	 * @return the table metadata
	 */
	public CCTableFields getTableFields()
	{
		return(PROPERTY_TABLE);
	}

	/**
	 * Performs any table specific processing necessary before this table is created in the storage
	 * access layer (for example, index creation).  This method applies local indices
	 * to the conceptual table that improve database performance.
	 */
	public void prepareForCreate()
	{
		// add indices for the table
		CCIndex index;

		// in order from most to least unique...
		index = new CCIndex("CCPPropCtxtIndex");
		// Composite index over OwnerName followed by Context.
		index.addField(CCField.sm_fOwnerName);
		index.addField(CCField.sm_fContext);
		PROPERTY_TABLE.addIndex(index);

		// Single-column index over OwnerName alone, added after the composite one.
		index = new CCIndex("CCPPropIndex");
		index.addField(CCField.sm_fOwnerName);
		PROPERTY_TABLE.addIndex(index);
	}

	/**
	 * Returns the table name to field index hashtable.
	 */
	public Hashtable getHashtable()
	{
		return(PROPERTY_NAMES);
	}

	/**
	* isPreDefined() returns true if the object matches one of the table's predefined records.
	* @param o is a PropertyInfo object
	* @return true if the property object equals a predefined record.
	*/
	public boolean isPreDefined(Object o)
	{
		// Anything that is not a PropertyInfo, null included, is never predefined. An empty record
		// vector also yields false.
		if (o instanceof PropertyInfo)
		{
			PropertyInfo prop = (PropertyInfo)o;

			// check the predefined records
			Vector defaults = PROPERTY_TABLE.getRecords();
			// Linear scan that compares with PropertyInfo.equals and stops at the first match.
			for (int i=0; i<defaults.size(); i++)
			{
				if (prop.equals(defaults.elementAt(i)))
				{
					return(true);
				}
			}
		}

		return(false);
	}

	/**
	 * Sets a value in a PropertyInfo object obtained from the database.
	 */
	public boolean setSQLField(int iIndex, int iColumn, ResultSet rs, Object o) throws SQLException, CCStorageException
	{
		if (o instanceof PropertyInfo)
		{
			PropertyInfo prop = (PropertyInfo)o;
			try
			{
				// Indexes fall into a text group, read with getString and applied through
				// setString, and a numeric group, read with getInt and applied through setInt. Any
				// other index raises INVALID_FIELD_INDEX_1.
				switch (iIndex)
				{
					case CN:
					case OwnerName:
					case PropValue:
					case CreatedBy:
					case CreatedDate:
					case ModifiedBy:
					case ModifiedDate:
					case Control:
						{
							// oracleInFix, inherited from CCTable, is applied to the column text
							// with this field's index before setString sees it. When the index is
							// Control, setString is also where the record's check value is
							// verified.
							setString(iIndex,
									  oracleInFix(iIndex, rs.getString(iColumn)),
									  prop);
						}
						break;

					case UniqueId:
					case Context:
					case PropertyId:
					case Vendor:
					case VendorId:
					case ValueType:
					case Indirect:
					case CheckItem:
					case WithoutAuth:
						{
							// Under JDBC, rs.getInt returns 0 for SQL NULL. A null numeric column
							// therefore arrives as 0, and a null flag column as false.
							setInt(iIndex,
								   rs.getInt(iColumn),
								   prop);
						}
						break;

					default:
						throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1),
													  "Invalid field index: " + iIndex );
				}

				// successful
				return(true);
			}
			catch (CCStorageException e)
			{
				// Storage exceptions raised by setString or setInt, such as a corrupt Control
				// value or a bad index, pass through unchanged so their own message IDs survive.
				throw e;
			}
			catch (Throwable t)
			{
				String str;
				try
				{
					// Re-reads the raw column only to describe it in the error. A failure here is
					// swallowed so that the original Throwable stays the reported cause.
					str = rs.getString(iColumn);
				}
				catch (Throwable t2)
				{
					str = null;
				}
				if (str == null)
				{
					str = "<not available>";
				}

				// Any other failure, such as an SQLException from the result set or an exception
				// from a PropertyInfo setter or CCDate, is wrapped with the field index and the
				// raw value. An SQL read error therefore leaves as a CCStorageException.
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
											 "Corrupted field " + iIndex + ", value '" + str + "' in Property record.",
											 t);
			}
		}

		// Reached only when o is not a PropertyInfo, including when it is null.
		throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
									  "Invalid object passed to CCPropertyTables.setSQLField." );
	}

	/**
	 * Sets a value in a CCPropertyInfo object obtained from the LDAP database.
	 */
	public void setLDAPField(int iIndex, String str, Object o) throws CCStorageException
	{
		if (o instanceof PropertyInfo)
		{
			PropertyInfo prop = (PropertyInfo)o;

			// LDAP values arrive as strings. Text fields are stored as given, with no oracleInFix
			// step as on the SQL path.
			switch (iIndex)
			{
				case CN:
				case OwnerName:
				case PropValue:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
					{
						setString(iIndex, str, prop);
					}
					break;

				case UniqueId:
				case Context:
				case PropertyId:
				case Vendor:
				case VendorId:
				case ValueType:
				case Indirect:
				case CheckItem:
				case WithoutAuth:
					{
						// new Integer(str) throws NumberFormatException for null or non-numeric
						// text. That exception is unchecked and leaves this method as is, not as a
						// CCStorageException. For flags, "1" sets true and "0" sets false.
						setInt(iIndex,
							   new Integer(str).intValue(),
							   prop);
					}
					break;

				// Control takes the same setString path as the text group, so an LDAP entry whose
				// check value fails is rejected there with the corrupt-record error.
				case Control:
					{
						setString(iIndex, str, prop);
					}
					break;

				default:
					throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
												  "Invalid field index: " + iIndex );
			}
		}
		else
		{
			throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
										  "Invalid object passed to CCPropertyTables.setLDAPField." );
		}
	}

	/**
	 * Sets a value in a CCPropertyInfo object obtained from the XML database.
	 */
	public void setXMLField(int iIndex, String str, Object o) throws CCStorageException
	{
		if (o instanceof PropertyInfo)
		{
			PropertyInfo prop = (PropertyInfo)o;

			switch (iIndex)
			{
				case CN:
				case OwnerName:
				case PropValue:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
				case Control:
					{
						// Text goes through StorageBase.xmlDataToString before it is applied;
						// getXMLField uses StorageBase.stringToXMLData in the other direction.
						setString(iIndex, StorageBase.xmlDataToString(str), prop);
					}
					break;

				case UniqueId:
				case Context:
				case PropertyId:
				case Vendor:
				case VendorId:
				case ValueType:
				case Indirect:
				case CheckItem:
				case WithoutAuth:
					{
						// Numeric and flag values are parsed exactly as in setLDAPField, with the
						// same unchecked NumberFormatException on bad text.
						setInt(iIndex,
							   new Integer(str).intValue(),
							   prop);
					}
					break;

				default:
					throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
												  "Invalid field index: " + iIndex );
			}
		}
		else
		{
			throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
										  "Invalid object passed to CCPropertyTables.setXMLField." );
		}
	}

	/**
	 * Sets a value in a CCPropertyInfo object from an object (usually from a GUI).
	 */
	public void setObjects(int iIndex, Object value, Object o) throws CCStorageException
	{
		if (o instanceof PropertyInfo)
		{
			PropertyInfo prop = (PropertyInfo)o;

			// GUI input is expected already typed: Strings for text fields, a value getIntValue
			// accepts for numbers and flags, and a value getDate accepts for the two dates.
			switch (iIndex)
			{
				case CN:
				case OwnerName:
				case PropValue:
				case CreatedBy:
				case ModifiedBy:
					{
						// The cast throws ClassCastException if value is not a String. A null
						// value passes the cast and is stored as null.
						setString(iIndex, (String)value, prop);
					}
					break;

				case UniqueId:
				case Context:
				case PropertyId:
				case Vendor:
				case VendorId:
				case ValueType:
				case Indirect:
				case CheckItem:
				case WithoutAuth:
					{
						setInt(iIndex,
							   getIntValue(value),
							   prop);
					}
					break;

				// getDate, inherited from CCTable, produces the date text that setString then
				// parses into a CCDate.
				case CreatedDate:
				case ModifiedDate:
					{
						setString(iIndex, getDate(value), prop);
					}
					break;

				// Control is never taken from the GUI, so setObjects cannot change it or trigger
				// the corruption check.
				case Control:
					break;

				default:
					throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4),
												  "Invalid field index: " + iIndex );
			}
		}
		else
		{
			throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
										  "Invalid object passed to CCPropertyTables.setSQLField." );
		}
	}

	/**
	 * Sets a single String-valued property in CCPropertyInfo object.
	 */
	private void setString(int iIndex, String str, PropertyInfo prop) throws CCStorageException
	{
		// Only indexes in the text group are handled here; a numeric index falls to the default
		// case and throws INVALID_FIELD_INDEX_5.
		switch (iIndex)
		{
			// CN is not stored back; getString rebuilds it from getIdentifyingName on the way out.
			case CN:
				return;

			case OwnerName:
				prop.setOwnerName(str);
				return;

			case PropValue:
				prop.setPropValue(str);
				return;

			case CreatedBy:
				prop.setCreatedBy(str);
				return;

			case CreatedDate:
				// The text is parsed into a new CCDate. Values written by this class come from
				// CCDate.getDateString in getString.
				prop.setCreatedDate(new CCDate(str));
				return;

			case ModifiedBy:
				prop.setModifiedBy(str);
				return;

			case ModifiedDate:
				prop.setModifiedDate(new CCDate(str));
				return;

			case Control:
				// A false result from checkControl is logged to the operational alarm log and then
				// thrown with the same CCUniqueMsgId, so setSQLField, setLDAPField and setXMLField
				// all reject the record.
				if (!prop.checkControl(str))
				{
					String exception = "Property record " + prop.getIdentifyingName() + " is corrupt.";
					CCUniqueMsgId id = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
					CCProgram.getOperationalAlarmLog().error(id, exception);
					throw new CCStorageException(id, exception);
				}
				return;

			default:
				throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
											  "Invalid field index: " + iIndex );
		}
	}

	/**
	 * Sets a single int-valued property in CCPropertyInfo object.
	 */
	private void setInt(int iIndex, int i, PropertyInfo prop) throws CCStorageException
	{
		// Only the numeric group is handled here; a text index falls to the default case and
		// throws INVALID_FIELD_INDEX_6.
		switch (iIndex)
		{
			case UniqueId:
				prop.setUniqueId(i);
				return;

			case Context:
				prop.setContext(i);
				return;

			case PropertyId:
				prop.setPropertyId(i);
				return;

			case Vendor:
				prop.setVendor(i);
				return;

			case VendorId:
				prop.setVendorId(i);
				return;

			case ValueType:
				prop.setValueType(i);
				return;

			case Indirect:
				// Flags are held as integers on the storage side. Any nonzero value, such as 1 or
				// -1, means true, and 0 means false.
				prop.setIndirect(i != 0);
				return;

			case CheckItem:
				prop.setCheckItem(i != 0);
				return;

			case WithoutAuth:
				prop.setWithoutAuth(i != 0);
				return;

			default:
				throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
											  "Invalid field index: " + iIndex );
		}
	}

	/**
	 * Gets a value from a CCPropertyInfo object to be placed in the database.
	 */
	public boolean getSQLField(int iIndex, int iColumn, PreparedStatement ps, Object o) throws SQLException, CCStorageException
	{
		if (o instanceof PropertyInfo)
		{
			PropertyInfo prop = (PropertyInfo)o;

			// Mirrors setSQLField. Text fields bind as strings and numeric and flag fields bind as
			// ints, at column iColumn of the prepared statement.
			switch (iIndex)
			{
				case CN:
				case OwnerName:
				case PropValue:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
				case Control:
					// getString checks the field size first and may throw. Its result, null
					// included, is passed to oracleOutFix before binding.
					ps.setString(iColumn, oracleOutFix(iIndex, getString(iIndex, prop)));
					return(true);

				case UniqueId:
				case Context:
				case PropertyId:
				case Vendor:
				case VendorId:
				case ValueType:
				case Indirect:
				case CheckItem:
				case WithoutAuth:
					// Flags reach the statement as the integer that getInt reports for them.
					ps.setInt(iColumn, getInt(iIndex, prop));
					return(true);

				default:
					throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7),
												  "Invalid field index: " + iIndex );
			}
		}

		throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5),
									  "Invalid object passed to CCPropertyTables.getSQLField." );
	}

	/**
	 * Gets a value from a CCPropertyInfo object to be written to LDAP.
	 */
	public String getLDAPField(int iIndex, Object o) throws CCStorageException
	{
		if (o instanceof PropertyInfo)
		{
			PropertyInfo prop = (PropertyInfo)o;
			// Text fields are returned as getString gives them, so a missing value yields null.
			// Numbers are rendered as decimal text.
			switch (iIndex)
			{
				case CN:
				case OwnerName:
				case PropValue:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
				case Control:
					return(getString(iIndex, prop));

				case UniqueId:
				case Context:
				case PropertyId:
				case Vendor:
				case VendorId:
				case ValueType:
				case Indirect:
				case CheckItem:
				case WithoutAuth:
					// Integer.toString produces the decimal text that setLDAPField parses back;
					// for example, 42 becomes "42".
					return(Integer.toString(getInt(iIndex, prop)));

				default:
					throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8),
												  "Invalid field index: " + iIndex );
			}
		}

		throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6),
									  "Invalid object passed to CCPropertyTables.getLDAPField." );
	}

	/**
	 * Gets a value from a CCPropertyInfo object to be written to XML.
	 */
	public String getXMLField(int iIndex, Object o) throws CCStorageException
	{
		if (o instanceof PropertyInfo)
		{
			PropertyInfo prop = (PropertyInfo)o;

			switch (iIndex)
			{
				case CN:
				case OwnerName:
				case PropValue:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
				case Control:
					// Text is encoded with StorageBase.stringToXMLData after getString has checked
					// its size.
					return(StorageBase.stringToXMLData(getString(iIndex, prop)));

				case UniqueId:
				case Context:
				case PropertyId:
				case Vendor:
				case VendorId:
				case ValueType:
				case Indirect:
				case CheckItem:
				case WithoutAuth:
					return(Integer.toString(getInt(iIndex, prop)));

				default:
					throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9),
												  "Invalid field index: " + iIndex );
			}
		}

		throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
									  "Invalid object passed to CCPropertyTables.getXMLField." );
	}

	/**
	 * Gets a value from a CCPropertyInfo object to be placed in a GUI display.
	 */
	public Object getObjects(int iIndex, Object o) throws CCStorageException
	{
		if (o instanceof PropertyInfo)
		{
			PropertyInfo prop = (PropertyInfo)o;

			// The GUI receives text and date fields as Strings and numeric and flag fields as
			// boxed Integer, not Boolean.
			switch (iIndex)
			{
				case CN:
				case OwnerName:
				case PropValue:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
				case Control:
					return(getString(iIndex, prop));

				case UniqueId:
				case Context:
				case PropertyId:
				case Vendor:
				case VendorId:
				case ValueType:
				case Indirect:
				case CheckItem:
				case WithoutAuth:
					return(new Integer(getInt(iIndex, prop)));

				default:
					throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10),
												  "Invalid field index: " + iIndex );
			}
		}

		throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
									  "Invalid object passed to CCPropertyTables.getSQLField." );
	}

	/**
	 * Returns a single String-valued property from the CCPropertyInfo object.
	 */
	private String getString(int iIndex, PropertyInfo prop) throws CCStorageException
	{
		// The CN, date and Control cases return directly and skip the size check below. Only
		// OwnerName, PropValue, CreatedBy and ModifiedBy break out to it.
		String str=null;
		CCDate date;
		switch (iIndex)
		{
			case CN:
				// CN has no property of its own and is derived from getIdentifyingName.
				return(prop.getIdentifyingName());

			case OwnerName:
				str = prop.getOwnerName();
				break;

			case PropValue:
				str = prop.getPropValue();
				break;

			case CreatedBy:
				str = prop.getCreatedBy();
				break;

			case CreatedDate:
				date = prop.getCreatedDate();
				// A missing date becomes null rather than raising an error.
				return(date == null ? null : date.getDateString());

			case ModifiedBy:
				str = prop.getModifiedBy();
				break;

			case ModifiedDate:
				date = prop.getModifiedDate();
				return(date == null ? null : date.getDateString());

			case Control:
				return(prop.getControl());

			default:
				throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11),
											  "Invalid field index: " + iIndex );
		}
		// Size is measured in UTF-8 bytes against the CCField size, and null always passes. For
		// example, a 10-character name of two-byte characters is 20 bytes and fails a field of
		// size 16.
		try
		{
			CCField field = getTableFields().getField(iIndex);
			if (str == null || str.getBytes("UTF8").length <= field.getSize())
			{
				return(str);
			}
			else
			{
				// The message reports str.length(), the character count, not the byte count that
				// failed the check.
				throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1),
											  "Invalid size (" + str.length() + ") for field " +
												getTableFields().getField(iIndex).getName() + "." );
			}
		}
		catch (UnsupportedEncodingException ex)
		{
			throw new CCStorageException( new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_CODING_1),
											"Field encoding exception", ex);
		}
	}

	/**
	 * Returns a single int-valued property from the CCPropertyInfo object.
	 */
	private int getInt(int iIndex, PropertyInfo prop) throws CCStorageException
	{
		switch (iIndex)
		{
			case UniqueId:
				return(prop.getUniqueId());

			case Context:
				return(prop.getContext());

			case PropertyId:
				return(prop.getPropertyId());

			case Vendor:
				return(prop.getVendor());

			case VendorId:
				return(prop.getVendorId());

			case ValueType:
				return(prop.getValueType());

			case Indirect:
				// Indirect is the one flag read through a separate getIndirectValue getter;
				// CheckItem and WithoutAuth come straight from their getters.
				return(prop.getIndirectValue());

			case CheckItem:
				return(prop.getCheckItem());

			case WithoutAuth:
				return(prop.getWithoutAuth());

			default:
				throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12),
											  "Invalid field index: " + iIndex );
		}
	}

	/**
	 * Returns true if the field is present in the object.
	 */
	public boolean isPresent(int iIndex, Object o) throws CCStorageException
	{
		if (o instanceof PropertyInfo)
		{
			PropertyInfo prop = (PropertyInfo)o;

			// Presence is judged against PropertyInfo's not-present sentinels. String and date
			// fields are compared with !=, which tests object identity, so only the sentinel
			// instance itself counts as absent.
			switch (iIndex)
			{
				case CN:
				case OwnerName:
					// CN has no storage of its own, so its presence follows OwnerName.
					return(prop.getOwnerName() != PropertyInfo.notPresentOwnerName());

				case UniqueId:
					return(prop.getUniqueId() != PropertyInfo.notPresentUniqueId());

				case Context:
					return(prop.getContext() != PropertyInfo.notPresentContext());

				case PropertyId:
					return(prop.getPropertyId() != PropertyInfo.notPresentPropertyId());

				case Vendor:
					return(prop.getVendor() != PropertyInfo.notPresentVendor());

				case VendorId:
					return(prop.getVendorId() != PropertyInfo.notPresentVendorId());

				case ValueType:
					return(prop.getValueType() != PropertyInfo.notPresentValueType());

				case PropValue:
					return(prop.getPropValue() != PropertyInfo.notPresentPropValue());

				case Indirect:
					return(prop.getIndirectValue() != PropertyInfo.notPresentIndirect());

				case CheckItem:
					return(prop.getCheckItem() != PropertyInfo.notPresentCheckItem());

				case WithoutAuth:
					return(prop.getWithoutAuth() != PropertyInfo.notPresentWithoutAuth());

				case CreatedBy:
					return(prop.getCreatedBy() != PropertyInfo.notPresentCreatedBy());

				case CreatedDate:
					return(prop.getCreatedDate() != PropertyInfo.notPresentCreatedDate());

				case ModifiedBy:
					return(prop.getModifiedBy() != PropertyInfo.notPresentModifiedBy());

				case ModifiedDate:
					return(prop.getModifiedDate() != PropertyInfo.notPresentModifiedDate());

				case Control:
					// Control is always reported as present.
					return(true);
				default:
					throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11),
												  "Invalid field index: " + iIndex );
			}
		}
		else
		{
			throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7 ),
										  "Invalid field index: " + iIndex );
		}

	}

	/**
	 * Sets a field in a CCPropertyInfo object to "not present".  CN cannot be set.
	 */
	public void setNotPresent(int iIndex, Object o) throws CCStorageException
	{
		if (o instanceof PropertyInfo)
		{
			PropertyInfo prop = (PropertyInfo)o;

			// Stores PropertyInfo's not-present sentinel for each field. CN, which is derived, and
			// Control are left untouched.
			switch (iIndex)
			{
				case CN:
					return;
				case UniqueId:
					prop.setUniqueId(PropertyInfo.notPresentUniqueId());
					return;

				case OwnerName:
					prop.setOwnerName(PropertyInfo.notPresentOwnerName());
					return;

				case Context:
					prop.setContext(PropertyInfo.notPresentContext());
					return;

				case PropertyId:
					prop.setPropertyId(PropertyInfo.notPresentPropertyId());
					return;

				case Vendor:
					prop.setVendor(PropertyInfo.notPresentVendor());
					return;

				case VendorId:
					prop.setVendorId(PropertyInfo.notPresentVendorId());
					return;

				case ValueType:
					prop.setValueType(PropertyInfo.notPresentValueType());
					return;

				case ModifiedDate:
					prop.setModifiedDate(PropertyInfo.notPresentModifiedDate());
					return;

				case ModifiedBy:
					prop.setModifiedBy(PropertyInfo.notPresentModifiedBy());
					return;

				case CreatedDate:
					prop.setCreatedDate(PropertyInfo.notPresentCreatedDate());
					return;

				case CreatedBy:
					prop.setCreatedBy(PropertyInfo.notPresentCreatedBy());
					return;

				case WithoutAuth:
					prop.setWithoutAuth(PropertyInfo.notPresentWithoutAuth());
					return;

				case CheckItem:
					prop.setCheckItem(PropertyInfo.notPresentCheckItem());
					return;

				case Indirect:
					prop.setIndirect(PropertyInfo.notPresentIndirect());
					return;

				case PropValue:
					prop.setPropValue(PropertyInfo.notPresentPropValue());
					return;

				case Control:
					return;

				default:
					throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15),
												  "Invalid field index: " + iIndex );
			}
		}
		else
		{
			throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10 ),
										  "Invalid object passed to CCLicenseTables.isPresent." );
		}
	}

	/**---------------------------------------------------------------------------------------------
	 * Removes a field value from an attribute set.
	 *
	 * @param iIndex
	 *            the field index
	 *
	 * @param set
	 *            the attribute set
	 *
	 * @exception throws
	 *                a <code>CCStorageException</code> if removing the field fails
	 */
	public void remove(int iIndex, CCAttributeSet set) throws CCStorageException
	{
		// Removes the attribute named after the field at iIndex, using the name held in
		// PROPERTY_TABLE.
		set.remove(getTableFields().getField(iIndex).getName());
	}

	/**
	 * Returns the "not present" value for a field.  Returns null if the field has
	 * no such value.
	 */
	public Object getNotPresentValue(int iIndex) throws CCStorageException
	{
		// Hands out the sentinel that setNotPresent stores and isPresent tests for. Int sentinels
		// are boxed as Integer.
		switch (iIndex)
		{
			case CN:
			case OwnerName:
				return(PropertyInfo.notPresentOwnerName());

			case UniqueId:
				return(new Integer(PropertyInfo.notPresentUniqueId()));

			case Context:
				return(new Integer(PropertyInfo.notPresentContext()));

			case PropertyId:
				return(new Integer(PropertyInfo.notPresentPropertyId()));

			case Vendor:
				return(new Integer(PropertyInfo.notPresentVendor()));

			case VendorId:
				return(new Integer(PropertyInfo.notPresentVendorId()));

			case ValueType:
				return(new Integer(PropertyInfo.notPresentValueType()));

			case PropValue:
				return(PropertyInfo.notPresentPropValue());

			case Indirect:
				// Flag sentinels are boxed as Integer here, while setDefault for attribute sets
				// stores Boolean for the same fields.
				return(new Integer(PropertyInfo.notPresentIndirect()));

			case CheckItem:
				return(new Integer(PropertyInfo.notPresentCheckItem()));

			case WithoutAuth:
				return(new Integer(PropertyInfo.notPresentWithoutAuth()));

			case CreatedBy:
				return(PropertyInfo.notPresentCreatedBy());

			case CreatedDate:
				return(PropertyInfo.notPresentCreatedDate());

			case ModifiedBy:
				return(PropertyInfo.notPresentModifiedBy());

			case ModifiedDate:
				return(PropertyInfo.notPresentModifiedDate());

			default:
				// Control and unknown indexes return null instead of throwing.
				return(null);
		}
	}

	/**
	 * Sets a field in a CCPropertyInfo object to a default value.
	 */
	public void setDefault(int iIndex, Object o) throws CCStorageException
	{
		if (o instanceof PropertyInfo)
		{
			PropertyInfo prop = (PropertyInfo)o;

			// Fills each field with PropertyInfo's default. CN and Control are skipped, and
			// unknown indexes throw INVALID_FIELD_INDEX_13.
			switch (iIndex)
			{
				case CN:
					return;
				case UniqueId:
					prop.setUniqueId(PropertyInfo.defaultUniqueId());
					return;

				case OwnerName:
					prop.setOwnerName(PropertyInfo.defaultOwnerName());
					return;

				case Context:
					prop.setContext(PropertyInfo.defaultContext());
					return;

				case PropertyId:
					prop.setPropertyId(PropertyInfo.defaultPropertyId());
					return;

				case Vendor:
					prop.setVendor(PropertyInfo.defaultVendor());
					return;

				case VendorId:
					prop.setVendorId(PropertyInfo.defaultVendorId());
					return;

				case ValueType:
					prop.setValueType(PropertyInfo.defaultValueType());
					return;

				case ModifiedDate:
					prop.setModifiedDate(PropertyInfo.defaultModifiedDate());
					return;

				case ModifiedBy:
					prop.setModifiedBy(PropertyInfo.defaultModifiedBy());
					return;

				case CreatedDate:
					prop.setCreatedDate(PropertyInfo.defaultCreatedDate());
					return;

				case CreatedBy:
					prop.setCreatedBy(PropertyInfo.defaultCreatedBy());
					return;

				case WithoutAuth:
					prop.setWithoutAuth(PropertyInfo.defaultWithoutAuth());
					return;

				case CheckItem:
					prop.setCheckItem(PropertyInfo.defaultCheckItem());
					return;

				case Indirect:
					prop.setIndirect(PropertyInfo.defaultIndirect());
					return;

				case PropValue:
					prop.setPropValue(PropertyInfo.defaultPropValue());
					return;

				case Control:
					return;

				default:
					throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13),
												  "Invalid field index: " + iIndex );
			}
		}
		else
		{
			throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9 ),
										  "Invalid object passed to CCLicenseTables.setDefault." );
		}
	}

	//----------------------------------------------------------------------------------------------
	/**
	 * Sets a field in an attribute set to a default value.
	 *
	 * @param iIndex
	 *            the index of the field in that table
	 *
	 * @param set
	 *            the attribute set to be updated
	 *
	 * @exception throws
	 *                a <code>CCStorageException</code> if getting the default value for a field
	 *                fails
	 */
	public void setDefault(int iIndex, CCAttributeSet set) throws CCStorageException
	{
		// The key is resolved from PROPERTY_TABLE before the switch, so the attribute name always
		// matches the registered field at iIndex.
		String key = getTableFields().getField(iIndex).getName();
		switch (iIndex)
		{
			// CN shares the UniqueId case, so both keys receive defaultUniqueId boxed as Integer.
			case CN:
			case UniqueId:
				set.put(key, new Integer(PropertyInfo.defaultUniqueId()));
				return;

			case OwnerName:
				set.put(key, PropertyInfo.defaultOwnerName());
				return;

			case Context:
				set.put(key, new Integer(PropertyInfo.defaultContext()));
				return;

			case PropertyId:
				set.put(key, new Integer(PropertyInfo.defaultPropertyId()));
				return;

			case Vendor:
				set.put(key, new Integer(PropertyInfo.defaultVendor()));
				return;

			case VendorId:
				set.put(key, new Integer(PropertyInfo.defaultVendorId()));
				return;

			case ValueType:
				set.put(key, new Integer(PropertyInfo.defaultValueType()));
				return;

			case PropValue:
				set.put(key, PropertyInfo.defaultPropValue());
				return;

			case Indirect:
				// Flags go into the attribute set as Boolean, unlike the Integer form used by
				// getObjects and getNotPresentValue.
				set.put(key, new Boolean(PropertyInfo.defaultIndirect()));
				return;

			case CheckItem:
				set.put(key, new Boolean(PropertyInfo.defaultCheckItem()));
				return;

			case WithoutAuth:
				set.put(key, new Boolean(PropertyInfo.defaultWithoutAuth()));
				return;

			case CreatedBy:
				set.put(key, PropertyInfo.defaultCreatedBy());
				return;

			case CreatedDate:
				// The default date is wrapped in a new CCDate before it is stored.
				set.put(key, new CCDate(PropertyInfo.defaultCreatedDate()));
				return;

			case ModifiedBy:
				set.put(key, PropertyInfo.defaultModifiedBy());
				return;

			case ModifiedDate:
				set.put(key, new CCDate(PropertyInfo.defaultModifiedDate()));
				return;

			// No default is placed in the set for Control.
			case Control:
				return;

			default:
				throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14),
											  "Invalid field index: " + iIndex );
		}
	}
}
