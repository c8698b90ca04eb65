package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.WeeklyAccessInfo;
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
 * The table definition for a WeeklyAccess.
 *
 * @see CCTable
 *
 */
public class CCWeeklyAccessTables extends CCTable implements Serializable
{
    /**
     * There is only one instance, and it is created before the static tables below are
     * initialised. The constructor must therefore not use WEEKLYACCESS_TABLE or
     * WEEKLYACCESS_NAMES.
     */
    private static final CCWeeklyAccessTables m_table = new CCWeeklyAccessTables();

    // Constants for the table fields
    public final static int CN           = 0;
    public final static int RecordId     = 1;
    public final static int RecordName   = 2;
    public final static int AccessData   = 3;
    public final static int TimeZone     = 4;
    public final static int CreatedBy    = 5;
    public final static int CreatedDate  = 6;
    public final static int ModifiedBy   = 7;
    public final static int ModifiedDate = 8;
    public final static int Control	  	 = 9;

    // The number of fields in the table
    private final static int WeeklyAccessTableSize = 10;

    /**
     * The table that defines the mandatory and optional fields.
     */
    public  static CCTableFields WEEKLYACCESS_TABLE =
        new CCTableFields("CCWeeklyAccess",
                          "Defines weekly (minute by minute) access rights",
                          WeeklyAccessTableSize);

    /**
     * The table that maps the m_CCField Names to numbers.
     */
    public static final Hashtable WEEKLYACCESS_NAMES = new Hashtable();

    /**
     * This flag is static, so setting it through any caller changes how AccessData is read in
     * setSQLField and written in getSQLField. Both directions must see the same value.
     */
    private static boolean m_bLongStringIsBinary = false;

    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "062");
    /**
     * Each message id is used at exactly one throw site, so a logged id points to a single place.
     * New throw sites need new ids.
     */
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_2 = "002";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_3 = "003";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_4 = "004";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_5 = "005";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_6 = "006";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_7 = "007";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_8 = "008";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_9 = "009";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_10 = "010";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_11 = "011";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_12 = "012";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_13 = "013";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_14 = "014";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_15 = "015";
    private static final String    CCMSG_ID_INVALID_FIELD_INDEX_16 = "016";
    private static final String    CCMSG_ID_NULL_POINTER           = "017";
    private static final String    CCMSG_ID_INVALID_OBJECT_1       = "018";
	private static final String    CCMSG_ID_INVALID_OBJECT_2       = "019";
	private static final String    CCMSG_ID_INVALID_OBJECT_3       = "020";
	private static final String    CCMSG_ID_INVALID_OBJECT_4       = "021";
	private static final String    CCMSG_ID_INVALID_OBJECT_5       = "022";
	private static final String    CCMSG_ID_INVALID_OBJECT_6       = "023";
	private static final String    CCMSG_ID_INVALID_OBJECT_7       = "024";
	private static final String    CCMSG_ID_INVALID_OBJECT_8       = "025";
	private static final String    CCMSG_ID_INVALID_OBJECT_9       = "026";
	private static final String    CCMSG_ID_INVALID_FIELD_1        = "027";
	private static final String    CCMSG_ID_CORRUPT_RECORD         = "028";
	private static final String    CCMSG_ID_INVALID_FIELD_SIZE_1   = "029";
	private static final String    CCMSG_ID_INVALID_FIELD_CODING_1 = "030";

    /**
     * Create the WeeklyAccessInfo Table mapping each of the fields.
     */
    static {
		// Each field is added at the position given by its index constant, and the names table
		// maps each field name back to that index. Adding a field means raising
		// WeeklyAccessTableSize and adding a case to every switch in this class.
		WEEKLYACCESS_TABLE.addField(CN, CCField.sm_fCN);
		WEEKLYACCESS_TABLE.addField(RecordId, CCField.sm_fRecordId.getPrimary());
		WEEKLYACCESS_TABLE.addField(RecordName, CCField.sm_fRecordName);
		WEEKLYACCESS_TABLE.addField(AccessData, CCField.sm_fAccessData);
		WEEKLYACCESS_TABLE.addField(TimeZone, CCField.sm_fTimeZone);
		WEEKLYACCESS_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
		WEEKLYACCESS_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
		WEEKLYACCESS_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
		WEEKLYACCESS_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
		WEEKLYACCESS_TABLE.addField(Control, CCField.sm_fControl);

		WEEKLYACCESS_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
		WEEKLYACCESS_NAMES.put(CCField.sm_fRecordId.getName(), new Integer(RecordId));
		WEEKLYACCESS_NAMES.put(CCField.sm_fRecordName.getName(), new Integer(RecordName));
		WEEKLYACCESS_NAMES.put(CCField.sm_fAccessData.getName(), new Integer(AccessData));
		WEEKLYACCESS_NAMES.put(CCField.sm_fTimeZone.getName(), new Integer(TimeZone));
		WEEKLYACCESS_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
		WEEKLYACCESS_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
		WEEKLYACCESS_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
		WEEKLYACCESS_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
		WEEKLYACCESS_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
    }

	/*
	 * Make the constructor for this instance private.
	 * The class will be accessed by a static getInstance() function.
	 */
	private CCWeeklyAccessTables() {}

	/**
	 * Return a reference to the only instance of this class.
	 * @return The CCWeeklyAccessTables Instance.
	 * @see CCTable
	 */
	public static final CCTable getInstance() { return m_table;}

    /**
     * Return the table definitions for a WeeklyAccess.
     */
    public CCTableFields getTableFields()
    {
        // This is the shared static definition. prepareForCreate adds its index and records to
        // this same object.
        return WEEKLYACCESS_TABLE;
    }

	/**
     * This function performs the following
     * 1) Add the Indexes for the WeeklyAccess Table.
     * 2) Add the pre-defined data.
     */
    public void prepareForCreate()
    {
        // Add the Indexes for this table.
        CCIndex i1 = new CCIndex("CCWAccessNameIndex");
	    // Lookups by record name use this index.
	    i1.addField(CCField.sm_fRecordName);
	    WEEKLYACCESS_TABLE.addIndex(i1);

        // The same buffer is filled with (byte)-1 below, which is 0xFF with all eight bits set.
        // This record is built while every byte is still zero.
        byte[] noData = new byte[252];
        WeeklyAccessInfo noAccess = new WeeklyAccessInfo((short) 1, "No Access", noData);
        WEEKLYACCESS_TABLE.addRecord(noAccess);

        for (int i = 0; i < noData.length; i++)
        {
            noData[i] = (byte)-1;
        };
        // Record id 0 is "Full Access" and id 1 is "No Access". isPreDefined compares records
        // against these, so changing either one changes what counts as pre-defined.
        WeeklyAccessInfo allAccess = new WeeklyAccessInfo((short) 0, "Full Access", noData);
        WEEKLYACCESS_TABLE.addRecord(allAccess);

        // Set the creator and the Date the initial records were created.
        CCDate date = CCDate.getCurrentDate();
        WeeklyAccessInfo record = null;

        // This stamps every record in the table's record list with the same creator and date, not
        // just the two added above.
        for (int i = 0; i < WEEKLYACCESS_TABLE.getRecords().size(); i++)
        {
            record = (WeeklyAccessInfo)WEEKLYACCESS_TABLE.getRecord(i);
            // a record an earlier create in the same run has stored is cleared to null
            if (record == null) continue;
            record.setCreatedBy(OperatorInfo.superOperatorOwnerName());
            record.setCreatedDate(date);
        }
    }

    // Description is at the base class
    public Hashtable getHashtable()
    {
        return WEEKLYACCESS_NAMES;
    }

     // Description is at the base class
    public void setLongStringIsBinary(boolean bNew)
    {
        m_bLongStringIsBinary = bNew;
    }

	/**
	 * Return true if the record matches a pre-defined record.
	 * @param candidate The object that may or may not be a pre-defined object.
	 * @return True/False value.
	 */
    public boolean isPreDefined(Object candidate)
    {
	    // Just make sure we are dealing with the correct type.
	    if (candidate instanceof WeeklyAccessInfo) {
	        WeeklyAccessInfo wa = (WeeklyAccessInfo)candidate;
		    // Get the list of records for this table.
		    Vector v = WEEKLYACCESS_TABLE.getRecords();
		    for (int i = 0; i < v.size(); i++) {
	            // Check if the record is defined as a predefined object.
			    if (wa.equals(v.elementAt(i))) return true;
		    }
	    }
	    return false;
    }

	/**
	 * This method reads a field from the database into the object.
	 * @param fieldIndex The field number within the class (not the table).
	 * @param columnIndex The column within the database.
	 * @param rs The ResultSet to retrieve the data from.
	 * @param target Where the value from the database will be put.
	 * @return true if the operation succeed.
	 * @throws SQLException Exception dealing with the database.
	 */
	public boolean setSQLField(int fieldIndex, int columnIndex, ResultSet rs, Object target)
	throws SQLException, CCStorageException
    {
		if (target instanceof WeeklyAccessInfo == false) throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1), "Invalid object passed to CCWeeklyAccessTables.setSQLField.");

		WeeklyAccessInfo dest = (WeeklyAccessInfo)target;
		try {
			switch(fieldIndex) {
				case RecordId: setShort(fieldIndex, rs.getShort(columnIndex), dest); break;
				// Access data is kept as a long string. stringToByte here must match byteToString
				// in getSQLField and getLDAPField.
				case AccessData: setBytes(fieldIndex, StorageBase.stringToByte(getLongString(rs, columnIndex, m_bLongStringIsBinary)), dest);  break;

				case CN:
				case RecordName:
				case TimeZone:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
				case Control:
                    {
                        // oracleInFix on read must stay the inverse of oracleOutFix in
                        // getSQLField. Record id and access data do not go through either one.
                        String sInFix = oracleInFix(fieldIndex, rs.getString(columnIndex));
				        setString(fieldIndex, sInFix, dest);
                    }
					break;

				default:	throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1), "Invalid field index: " + fieldIndex);
			}
		    // Success always returns true; every failure throws.
		    return true;
        }
        catch (CCStorageException sex)
        {
            throw sex;
        }
        catch (Throwable ex)
        {
            String SFieldData = null;
            // Re-reading the column can fail in its turn. That failure is dropped so the original
            // exception is the one reported.
            try
            {
                SFieldData = rs.getString(columnIndex);
            }
            catch (Throwable inner)
            {
                SFieldData = null;
            }

            // A null column and a failed re-read both show as "<not available>".
            if (SFieldData == null)
                SFieldData = "<not available>";

			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
                                         "Corrupted field "+fieldIndex+", value '"+SFieldData+"' in WeekltAccess.", ex);
        }
	}

	/**
	 * This method saves the LDAP string data into the object.
	 * @param fieldIndex The field number within the class.
	 * @param field The element being saved.
	 * @param target Where the value will be put.
	 * @throws CCStorageException Exception dealing with the database.
	 */
	public void setLDAPField(int fieldIndex, String field, Object target)
    throws CCStorageException
    {
		if (target instanceof WeeklyAccessInfo == false) throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2), "Invalid object passed to CCWeeklyAccessTables.setSQLField.");
		WeeklyAccessInfo dest = (WeeklyAccessInfo)target;
		switch(fieldIndex) {
			// A non-numeric value, or one outside -32768..32767, throws NumberFormatException,
			// which is not turned into a CCStorageException.
			case RecordId:		setShort(fieldIndex, new Short(field), dest); break;
			case AccessData: 	setBytes(fieldIndex, StorageBase.stringToByte(field), dest);  break;

			case CN:
			case RecordName:
			case TimeZone:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:		setString(fieldIndex, field, dest); break;

			default:	throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2), "Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * This method saves the XML string data into the WeeklyAccessInfo object.
	 * @param fieldIndex The field number within the class.
	 * @param field The element being saved or converted to the correct type.
	 * @param target Where the value will be put.
	 * @throws CCStorageException Exception dealing with the database.
	 */
	public void setXMLField(int fieldIndex, String field, Object target)
    throws CCStorageException
    {
		if (target instanceof WeeklyAccessInfo == false) throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3), "Invalid object passed to CCWeeklyAccessTables.setXMLField.");
		WeeklyAccessInfo dest = (WeeklyAccessInfo)target;
		switch(fieldIndex) {
			case RecordId: setShort(fieldIndex, new Short(field), dest); break;
			case AccessData:	setBytes(fieldIndex, StorageBase.stringToByte(field), dest);  break;

			case CN:
			case RecordName:
			case TimeZone:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
            // XML text is unescaped with xmlDataToString here and escaped with stringToXMLData in
            // getXMLField. LDAP text is stored as given.
            case Control:	    setString(fieldIndex, StorageBase.xmlDataToString(field), dest); break;

			default:	throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3), "Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * This method stores an object value into the target.
	 * @param fieldIndex The field number within the class.
	 * @param field The data that will be assigned.
	 * @param target The destination of the data.
	 * @throws  CCStorageException Exception dealing with the database.
	 */
	public void setObjects(int fieldIndex, Object field, Object target)
    throws CCStorageException
    {
		if (target instanceof WeeklyAccessInfo == false) throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4), "Invalid object passed to CCWeeklyAccessTables.setSQLField.");
		WeeklyAccessInfo dest = (WeeklyAccessInfo)target;
		switch(fieldIndex) {
			// An Integer is narrowed with shortValue, so 70000 becomes 4464. Any type other than
			// Short, Integer or String leaves the record id unchanged.
			case RecordId: {
			    if (field instanceof Short) setShort(fieldIndex, ((Short)field).shortValue(), dest);
		    	else if (field instanceof Integer) setShort(fieldIndex, ((Integer)field).shortValue(), dest);
			    else if (field instanceof String) {
				    String fld = (String)field;
				    Short s = Short.parseShort(fld);
				    setShort(fieldIndex, s.shortValue(), dest);
				}
			} break;

			case AccessData:	setBytes(fieldIndex, (byte[])field, dest);  break;

			case CN:
			case RecordName:
			case TimeZone:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
            case ModifiedDate: setString(fieldIndex, (String)field, dest); break;

			// Control is never set from an object value.
			case Control:	break;	// Skip.
			default:	throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4), "Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * This method stores a string value into the target.
	 * @param fieldIndex The field number within the class.
	 * @param field The data that will be assigned.
	 * @param target The destination of the data.
	 * @throws  CCStorageException Exception dealing with the database.
	 */
	public void setString(int fieldIndex, String field, WeeklyAccessInfo target)
    throws CCStorageException
    {
		switch(fieldIndex) {
			case CN:						break;	// Skip.
			case RecordName:    			target.setRecordName(field); break;
            case TimeZone:                  target.setTimeZone(field); break;
		    case CreatedBy:			    	target.setCreatedBy(field); break;
	    	case CreatedDate:	    		target.setCreatedDate(new CCDate(field)); break;
		    case ModifiedBy:    			target.setModifiedBy(field); break;
	    	case ModifiedDate:      		target.setModifiedDate(new CCDate(field)); break;
		    // Control is only verified against the record, never stored. A mismatch is written to
		    // the operational alarm log and then raised as a corrupt-record error. Control has the
		    // highest index, so a caller that walks fields in index order checks it after every
		    // other field is set.
		    case Control:	if (target.checkControl(field) == false) {
                                                                String sError = "WeeklyAccess record "+target.getIdentifyingName()+" is corrupt.";
                                                                CCUniqueMsgId umi = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);

                                                                CCProgram.getOperationalAlarmLog().error(umi, sError);
                                                                throw new CCStorageException(umi, sError);
                                                            } break;

		    default: throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5), "Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * This method stores a short value into the target.
	 * @param fieldIndex The field number within the class.
	 * @param value The data that will be assigned.
	 * @param target The destination of the data.
	 * @throws  CCStorageException Exception dealing with the database.
	 */
	public void setShort(int fieldIndex, short value, WeeklyAccessInfo target)
    throws CCStorageException
    {
		switch(fieldIndex) {
			case RecordId:			target.setRecordId(value); break;
			default:	throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6), "Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * This method stores a byte array into the target.
	 * @param fieldIndex The field number within the class.
	 * @param field The data that will be assigned.
	 * @param target The destination of the data.
	 * @throws  CCStorageException Exception dealing with the database.
	 */
	public void setBytes(int fieldIndex, byte[] field, WeeklyAccessInfo target)
    throws CCStorageException
    {
	    try
        {
		    switch(fieldIndex)
		    {
                case AccessData:		target.setAccess(field); break;

		    	default:	throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7), "Invalid field index: " + fieldIndex);
		    }
        }
        catch (NullPointerException npex)
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NULL_POINTER), "Attempting to set values in object with null reference.", npex);
        }
	}

	/**
	 * This method gets the data for storage into the database.
	 * @param fieldIndex The field number within the class (not the table).
	 * @param columnIndex The column within the PreparedStatement.
	 * @param stmt The PreparedStatement passed into the function.
	 * @param source The WeeklyAccess object from which the values will be fetched.
	 * @return true if the operation succeed.
	 * @throws SQLException Exception dealing with the database.
	 */
	public boolean getSQLField(int fieldIndex, int columnIndex, PreparedStatement stmt, Object source)
	throws SQLException, CCStorageException
    {
		if (source instanceof WeeklyAccessInfo == false) throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5), "Invalid object passed to CCWeeklyAccessTables.getSQLField.");
		WeeklyAccessInfo src = (WeeklyAccessInfo)source;
		switch(fieldIndex) {
			case RecordId: stmt.setShort(columnIndex, getShort(fieldIndex, src)); break;
			case AccessData: setLongString(stmt, columnIndex, StorageBase.byteToString(getBytes(fieldIndex, src)), m_bLongStringIsBinary); break;

			case CN:
            case RecordName:
            case TimeZone:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			// Dates with no value reach oracleOutFix as null.
			case Control:	stmt.setString(columnIndex, oracleOutFix(fieldIndex, getString(fieldIndex, src))); break;

			default: throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8), "Invalid field index: " + fieldIndex);
		}
	    return true;
     }

	/**
	 * This method returns the string that will be put into LDAP.
	 * @param fieldIndex The database field that the data will be retrieved from.
	 * @param source The object that the data will be retrieved from.
	 * @return The string that is sent out with the value.
	 * @throws CCStorageException Exception for dealing with this object.
	 */
	public String getLDAPField(int fieldIndex, Object source)
    throws CCStorageException
    {
		if (source instanceof WeeklyAccessInfo == false) throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6), "Invalid object passed to CCWeeklyAccessTables.getLDAPField.");

		WeeklyAccessInfo src = (WeeklyAccessInfo)source;
		switch(fieldIndex) {
			case RecordId: return Short.toString(getShort(fieldIndex, src));
			case AccessData: return StorageBase.byteToString(getBytes(fieldIndex, src));
			case CN:
			case RecordName:
            case TimeZone:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:	return getString(fieldIndex, src);
			default: throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9), "Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * This method returns the String that will be put into the XML Object.
	 * @param fieldIndex The database field that the data will be retrieved from.
	 * @param source The object that the data will be retrieved from.
	 * @return The string that is sent out with the value.
	 * @throws CCStorageException Exception for dealing with this object.
	 */
	public String getXMLField(int fieldIndex, Object source)
    throws CCStorageException
    {
		if (source instanceof WeeklyAccessInfo == false) throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7), "Invalid object passed to CCWeeklyAccessTables.getXMLField.");

        WeeklyAccessInfo src = (WeeklyAccessInfo)source;
		switch(fieldIndex) {
			case RecordId:			return Short.toString(getShort(fieldIndex, src));
			case AccessData:	    return StorageBase.byteToString(getBytes(fieldIndex, src));
		    case CN:
			case RecordName:
            case TimeZone:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:			return StorageBase.stringToXMLData(getString(fieldIndex, src));
			default: throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10), "Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * This method returns the field value as an object.
	 * @param fieldIndex The field number within the class.
	 * @param source The object from which the data will be fetched.
	 * @throws  CCStorageException Exception dealing with the database.
	 */
	public Object getObjects(int fieldIndex, Object source)
    throws CCStorageException
    {
		if (source instanceof WeeklyAccessInfo == false) throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8), "Invalid object passed to CCWeeklyAccessTables.getSQLField.");
		WeeklyAccessInfo src = (WeeklyAccessInfo)source;
		switch(fieldIndex) {
			case RecordId:		return new Short(getShort(fieldIndex, src));
			case AccessData:	return getBytes(fieldIndex, src);

			case CN:
			case RecordName:
            case TimeZone:
            case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:	return getString(fieldIndex, src);
			default:	throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11), "Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * This method gets the data for storage into the database.
	 * @param fieldIndex The field number within the class (not the table).
	 * @param target The source of the data.
	 * @return The string value of the field.
	 * @throws  CCStorageException Exception dealing with the database.
	 */
	public String getString(int fieldIndex, WeeklyAccessInfo target)
    throws CCStorageException
    {
	    CCDate val = null;
        String rc = null;

		switch(fieldIndex) {
			// CN falls through to RecordName, so the CN value written out is always the record
			// name. On the way in, setString skips CN, so the object never holds a separate CN.
			case CN:						        
			case RecordName:        rc = target.getRecordName(); break;
            case TimeZone:          rc = target.getTimeZone(); break;
	    	case CreatedBy:				rc = target.getCreatedBy(); break;
	    	// Dates and Control return early, so they bypass the size check below. Only CN,
	    	// RecordName, TimeZone, CreatedBy and ModifiedBy are measured.
	    	case CreatedDate:		val = target.getCreatedDate(); if (val == null) return null;
					return val.getDateString();
	    	case ModifiedBy:		rc = target.getModifiedBy(); break;
		    case ModifiedDate:		val = target.getModifiedDate();
									if (val == null) return null;
        								return val.getDateString();
		    case Control:			return target.getControl();
		    default:				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12), "Invalid field index: " + fieldIndex);
		}

        // Ensure that the value fits into the field.
        CCField ccField = getTableFields().getField(fieldIndex);
        try
        {
            // Size is measured in UTF-8 bytes, not characters, so non-ASCII text reaches the limit
            // sooner. For example, "Zürich" is 6 characters but 7 bytes. The message reports
            // rc.length(), which can be smaller than the byte count that failed.
            if ((rc != null) && (rc.getBytes("UTF8").length > ccField.getSize()))
            {
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1),
                                             "Invalid size ("+rc.length()+") for field "+getTableFields().getField(fieldIndex).getName()+".");
            }
        }
        catch (UnsupportedEncodingException uex)
        {
            // Every Java platform must support UTF-8, so this branch is only a formality needed to
            // satisfy the checked exception.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
                                         "Field encoding exception", uex);
        }

        return rc;
	}

	/**
	 * This method gets the short value of a field.
	 * @param fieldIndex The field number within the class.
	 * @param target The source of the data.
	 * @throws  CCStorageException Exception dealing with the database.
	 */
	public short getShort(int fieldIndex, WeeklyAccessInfo target)
    throws CCStorageException
    {
		switch(fieldIndex) {
			case RecordId:		return target.getRecordId();
			default:	throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13), "Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * This method gets the byte array value of a field.
	 * @param fieldIndex The field number within the class.
	 * @param target The source of the data.
	 * @throws  CCStorageException Exception dealing with the database.
	 */
	public byte[] getBytes(int fieldIndex, WeeklyAccessInfo target)
    throws CCStorageException
    {
		switch(fieldIndex) {
			case AccessData:	return target.getAccess();
			default:	throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14), "Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * Set the default value associated with a specific fields
	 * into the target.
	 * @param fieldIndex The Index within the WeeklyAccess Table.
	 * @param candidate The destination of the data.
	 * @throws  CCStorageException Exception dealing with the database.
	 */
 	public void setDefault(int fieldIndex, Object candidate)
    throws CCStorageException
    {
        if (candidate instanceof WeeklyAccessInfo == false) throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9), "Invalid object passed to CCLicenseTables.isPresent.");
        WeeklyAccessInfo target = (WeeklyAccessInfo)candidate;
        switch (fieldIndex)
        {
            // CN has no default in the object because the object never stores it.
            case CN:                        break; // Skip.
            case RecordId:                  target.setRecordId(WeeklyAccessInfo.defaultRecordId()); break;
            case RecordName:                target.setRecordName(WeeklyAccessInfo.defaultRecordName()); break;
            case AccessData:                target.setAccess(WeeklyAccessInfo.defaultAccess()); break;
            case TimeZone:                  target.setTimeZone(WeeklyAccessInfo.defaultTimeZone()); break;
            case CreatedBy:                 target.setCreatedBy(WeeklyAccessInfo.defaultCreatedBy()); break;
            case CreatedDate:               target.setCreatedDate(WeeklyAccessInfo.defaultCreatedDate()); break;
            case ModifiedBy:                target.setModifiedBy(WeeklyAccessInfo.defaultModifiedBy()); break;
            case ModifiedDate:              target.setModifiedDate(WeeklyAccessInfo.defaultModifiedDate()); break;
            // Control has no default and is left as it is.
            case Control:			break;

            default: throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15), "Invalid field index: " + fieldIndex);
        }
    }

    // Description is in the base class.
	public void setDefault(int fieldIndex, CCAttributeSet attrs)
    throws CCStorageException
    {
        String sFieldName = getTableFields().getField(fieldIndex).getName();
        switch (fieldIndex)
        {
            case CN:
            case RecordId:                  attrs.put(sFieldName, new Short(WeeklyAccessInfo.defaultRecordId())); break;
            case RecordName:                attrs.put(sFieldName, WeeklyAccessInfo.defaultRecordName()); break;
            case AccessData:                attrs.put(sFieldName, WeeklyAccessInfo.defaultAccess()); break;
            case TimeZone:                  attrs.put(sFieldName, WeeklyAccessInfo.defaultTimeZone()); break;
            case CreatedBy:                 attrs.put(sFieldName, WeeklyAccessInfo.defaultCreatedBy()); break;
            case CreatedDate:               attrs.put(sFieldName, new CCDate(WeeklyAccessInfo.defaultCreatedDate())); break;
            case ModifiedBy:                attrs.put(sFieldName, WeeklyAccessInfo.defaultModifiedBy()); break;
            case ModifiedDate:              attrs.put(sFieldName, new CCDate(WeeklyAccessInfo.defaultModifiedDate())); break;
            case Control:					break;

            default: throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16), "Invalid field index: " + fieldIndex);
        }
    }
};
