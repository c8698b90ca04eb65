package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServiceInfo;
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
 * This class contains all of the data table field definitions for the 
 * authentication service ACL table.  Each static row in the field array
 * defines a specific attribute.  These are referenced by other objects
 * to store and retrieve data from the storage area.
 * <P>
 * The fields are referenced by integer constants.  The constant integer 
 * values match the index values into the field array.
 */
public class CCServiceACLTables extends CCTable implements Serializable
{
    /**
     * The table class singleton instance.
     */
    private static final CCServiceACLTables m_table = new CCServiceACLTables();
    
    /**
     * Common name.
     */
    public static final int CN = 0;

    /**
     * The numeric identification value for the service record.
     */
    public static final int UniqueId = 1;
    
    /**
     * The ownerId value.
     */
    public static final int OwnerId = 2;

    /**
     * The service identification value.
     */
    public static final int ServiceId = 3;

    /**
     * Token authentication value.
     */
    public static final int TokenAuth = 4;
    
    /**
     * Password authentication value.
     */
    public static final int PasswordAuth = 5;
    
    /**
     * Date and time that the service record was originally created.
     */
    public static final int CreatedDate = 7;

    /**
     * Userid that originally created the service record.
     */
    public static final int CreatedBy = 6;
    
    /**
     * Date and time when the service record was last modified.
     */
    public static final int ModifiedDate = 9;
    
    /**
     * Userid that last modified the service record.
     */
    public static final int ModifiedBy = 8;
    
    /**
     * Internal control field.
     */
    public static final int Control = 10;

    // *******************************************************************
    // ********** STATIC METHODS AND VALUES
    // *******************************************************************

    /**
     * The total number of fields in the service table
     */
    private static final int ServiceTableSize = CCServiceACLTables.Control + 1;

    /**
     * The static service table.  All service records 
     * will be configured using the field values contained in this structure.
     */
    public static final CCTableFields SERVICE_TABLE = 
    		new CCTableFields("CCServiceACL", 
    							"Holds a service ACL value associated " +
    							"with a group or user id",
    							ServiceTableSize);

    /**
     * Static (constant) member variables to correlate field strings to
     * integer indexes into the SERVICE_TABLE.  The following values need to be 
     * kept in synch (the count and ordering of fields) with the above table.
     */
    public static final Hashtable  SERVICE_NAMES = new Hashtable();
    
    /**
     * Class specific UMI base.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "068");
    
        //
        // Message Ids used to send messages when the caller throws an exception.
        // The comments describe the Message Ids in detail.
        //

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";
        // Invalid field index when setting SQL value. This message is
        // put out by setSQLField method.
        //     Invalid field index: 2

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_2 = "002";
        // Invalid field index when setting string value. This message is
        // put out by setLdapField method.
        //     Invalid field index: 2

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_3 = "003";
        // Invalid field index when setting string value. This message is
        // put out by setXmlField method.
        //     Invalid field index: 2

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_4 = "004";
        // Invalid field index when setting string value. This message is
        // put out by setObjects method.
        //     Invalid field index: 2

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_5 = "005";
        // Invalid field index when setting string value. This message is
        // put out by the setString method.
        //     Invalid field index: 2

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_6 = "006";
        // Invalid field index when setting integer value. This message is
        // put out by setInt method.
        //     Invalid field index: 2

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_7 = "007";
        // Invalid field index when getting SQL value. This message is
        // put out by getSQLField method.
        //     Invalid field index: 2

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_8 = "008";
        // Invalid field index when getting LDAP value. This message is
        // put out by getLDAPField method.
        //     Invalid field index: 2

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_9 = "009";
        // Invalid field index when getting XML value. This message is
        // put out by getXMLField method.
        //     Invalid field index: 2

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_10 = "010";
        // Invalid field index when getting object value. This message is
        // put out by getObjects method.
        //     Invalid field index: 2

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_11 = "011";
        // Invalid field index when getting string value. This message is
        // put out by getString and isPresent methods.
        //     Invalid field index: 2

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_12 = "012";
        // Invalid field index when getting integer value. This message is
        // put out by getInt method.
        //     Invalid field index: 2

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_13 = "013";
        // Invalid field index when setting default. This message is
        // put out by setDefault method.
        //     Invalid field index: 2

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_14 = "014";
    		// Invalid field index when setting default attribute. This message is
    		// put out by setDefault method.
    		//  Invalid field index: 2

    private static final String CCMSG_ID_INVALID_OBJECT_1 = "015";
        // Invalid object passed to setSQLField method.
    
    private static final String CCMSG_ID_INVALID_OBJECT_2 = "016";
        // Invalid object passed to setLDAPField method.
    
    private static final String CCMSG_ID_INVALID_OBJECT_3 = "017";
        // Invalid object passed to setXMLField method.
    
    private static final String CCMSG_ID_INVALID_OBJECT_4 = "018";
        // Invalid object passed to setObjects method.

    private static final String CCMSG_ID_INVALID_OBJECT_5 = "019";
        // Invalid object passed to getSQLField method.

    private static final String CCMSG_ID_INVALID_OBJECT_6 = "020";
        // Invalid object passed to getLDAPField method.

    private static final String CCMSG_ID_INVALID_OBJECT_7 = "021";
        // Invalid object passed to getXMLField or isPresent method.

    private static final String CCMSG_ID_INVALID_OBJECT_8 = "022";
        // Invalid object passed to getObjects method.

    private static final String CCMSG_ID_INVALID_OBJECT_9 = "023";
        // Invalid object passed to setDefault method.

    private static final String CCMSG_ID_INVALID_FIELD_1 = "024";
        // Corrupted field in service record. Example of message:
        //    Corrupted field 1, value 'SnkmEbs=' in service record.
        
    private static final String CCMSG_ID_CORRUPT_RECORD = "025";
        // Corrupt record - control field fails checkControl test.
    
    private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "026";
        // Invalid String value size. Example of message issued when a
        // twenty character value is stored in a ten character field:
        //    Invalid size (20) for field OwnerId
    
    private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "027";
        // UTF-8 encoding conversion problem converting a string to a byte
        // array.
    
    private static final String CCMSG_ID_INVALID_OBJECT_10 = "028";
        // Invalid object passed to setNotPresent method.

    private static final String CCMSG_ID_INVALID_FIELD_INDEX_15 = "029";
        // Invalid field index when setting not present. This message is
        // put out by setNotPresent method.
        //     Invalid field index: 2
    
    // *******************************************************************
    // ********** ACCESSOR METHODS AND CONVERSION METHODS
    // *******************************************************************
            
    static
    {
        // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * 
        // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * 
        // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * 
        // Initialize the SERVICE_TABLE static member--------
        //

    	SERVICE_TABLE.addField(CN, CCField.sm_fCN);
    	// Fields are placed by index constant, so the order of these calls does not matter. Every
    	// index from CN (0) to Control (10) must be filled, because the table was sized as
    	// ServiceTableSize = Control + 1 = 11. Adding a field past Control means raising
    	// ServiceTableSize as well. UniqueId is registered through getPrimary() rather than as the
    	// plain field.
    	SERVICE_TABLE.addField(UniqueId, 
    							CCField.sm_fUniqueId.getPrimary());
    	SERVICE_TABLE.addField(OwnerId, CCField.sm_fOwnerId);
    	SERVICE_TABLE.addField(ServiceId, CCField.sm_fServiceType);
    	SERVICE_TABLE.addField(TokenAuth, CCField.sm_fTokenAuth);
    	SERVICE_TABLE.addField(PasswordAuth, CCField.sm_fPasswordAuth);
    	SERVICE_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
    	SERVICE_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
    	SERVICE_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
    	SERVICE_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
    	SERVICE_TABLE.addField(Control, CCField.sm_fControl);
    	
        // *********
        // Initialize SERVICE_NAMES Hashtable-----------------
        //

        SERVICE_NAMES.put(  CCField.sm_fCN.getName(),
        					new Integer(0) 
        				);

        // Each literal Integer here must equal the constant passed to SERVICE_TABLE.addField for
        // the same CCField, because both maps are read by index. The constants are declared out of
        // order, so by value the sequence is CreatedBy 6, CreatedDate 7, ModifiedBy 8,
        // ModifiedDate 9. Writing the literals in declaration order would swap those pairs.
        // ServiceId (3) is keyed by the name of sm_fServiceType, the same field given to addField.
        SERVICE_NAMES.put(  CCField.sm_fUniqueId.getName(),
        					new Integer(1) 
        				);

        SERVICE_NAMES.put(  CCField.sm_fOwnerId.getName(),
        					new Integer(2) 
        				);

        SERVICE_NAMES.put(  CCField.sm_fServiceType.getName(),
        					new Integer(3) 
        				);

        SERVICE_NAMES.put(  CCField.sm_fTokenAuth.getName(),
        					new Integer(4) 
        				);

        SERVICE_NAMES.put(  CCField.sm_fPasswordAuth.getName(),
        					new Integer(5) 
        				);

        SERVICE_NAMES.put(  CCField.sm_fCreatedBy.getName(),
        					new Integer(6) 
        				);

        SERVICE_NAMES.put(  CCField.sm_fCreatedDate.getName(),
        					new Integer(7) 
        				);

        SERVICE_NAMES.put(  CCField.sm_fModifiedBy.getName(),
        					new Integer(8) 
        				);

        SERVICE_NAMES.put(  CCField.sm_fModifiedDate.getName(),
        					new Integer(9) 
        				);
        
        SERVICE_NAMES.put(  CCField.sm_fControl.getName(),
									new Integer(10) 
									);
        
    } 
    
    /**
     * Default constructor.
     */
    private CCServiceACLTables() 
    {
        
    } 
    
    /**
     * Return a singleton instance of this class.
     * 
     * @return The singleton instance of this class.
     */
    public static final CCTable getInstance()
    {
    
        // The class has no instance fields and all state is static, so this one instance serves
        // every caller.
        return m_table;
        
    } 
    
    /**
     * @see CCTable#getTableFields
     */
    public CCTableFields getTableFields()
    {
    
        // This returns the shared static table itself, so any change a caller makes is seen by
        // every user of this class.
        return SERVICE_TABLE;
        
    } 

    /**
     * Nothing needs to be prepared for this table.
     */
    public void prepareForCreate()
    {
    
    } 
    
    /**
     * @see CCTable#getHashtable
     */
    public Hashtable getHashtable()
    {
    
        // This returns the shared static name map, not a copy.
        return SERVICE_NAMES;
        
    } 
    
    /**
     * Used to determine if the parameter matches any of the predefined 
     * service tables.
     * 
     * @param obj The predefined service object to test.
     * 
     * @return True if the obj matches one of the pre-defined instances of
     *         this service table, otherwise returns false.
     */
    public boolean isPreDefined(
    	Object obj)
    {
    	
    	// Any object that is not a ServiceInfo gives false here, instead of the exception the
    	// other methods throw. Matching uses ServiceInfo.equals against each record held by
    	// SERVICE_TABLE, and an empty record list gives false.
    	if (obj instanceof ServiceInfo)
    	{
    		ServiceInfo 		service;
    		
    		service = (ServiceInfo) obj;
    		
    		
    		Vector records = SERVICE_TABLE.getRecords();
    		
    		for (int i = 0; i < records.size(); i++)
    		{
    			if (service.equals(records.elementAt(i)))
					return true;
    		}
    	}
    	
    	return false;
    	
    }
    
    /**
     * @see CCTable#setSQLField
     */
    public boolean setSQLField(
    	int 						field,
        int 						arrayPosition,
        ResultSet 					md,
        Object 						obj)
       throws SQLException,
       		CCStorageException
    {

        if ((obj instanceof ServiceInfo) == false)
            throw new CCStorageException(
     			new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
    			"Invalid object passed to " +
    			"CCServiceACLTables.setSQLField.");
    	 // Past the check above, the cast cannot fail.
    	 ServiceInfo info = (ServiceInfo)obj;

        try
        {
            switch(field)
            {

                case CN:
                case OwnerId:
                case CreatedBy:
                case CreatedDate:
                case ModifiedBy:
                case ModifiedDate:
    			case Control:
    			{
    			    // Each of these are simple String fields.
    			    
    	            String value = md.getString(arrayPosition);
    	    
    				// Every string read from SQL goes through oracleInFix. getSQLField applies
    				// oracleOutFix before writing, and the two must stay paired or values will not
    				// round-trip.
    				setString(field, oracleInFix(field, value), info);
    				
    	            break;
    			}
    
    			// ResultSet.getInt returns 0 for an SQL NULL. A null integer column therefore
    			// loads as 0, not as the ServiceInfo not-present marker.
    			case UniqueId:
    			case ServiceId:
    			case TokenAuth:
    			case PasswordAuth:
    			{
    			    // The following is a series of simple integer fields.
    			    
    			    int value = md.getInt(arrayPosition);
    			    
    				setInt(field, value, info);
    				
    	            break;
    			}
    		    		    
                default:
                {
                    // unknown field
                    throw new CCStorageException(
                    		new CCUniqueMsgId(sm_umiBase, 
                    			CCMSG_ID_INVALID_FIELD_INDEX_1),
                    		"Invalid field index: " + field);

                }

            }

        }
        catch (CCStorageException ccse)
        {
            // Rethrown untouched so that the invalid-index and corrupt-record errors keep their
            // own message ids. Otherwise the Throwable branch below would report them as corrupted
            // fields.
            throw ccse;

        }
        catch (Throwable t)
        {
            // The raw column is read again only to quote it in the message. A failure of this
            // second read is ignored so that the original Throwable stays the cause.
            String value = null;
            
            try
            {
                value = md.getString(arrayPosition);
            }
            catch (Throwable t1)
            {

            }
            
            if (value == null)
                value = "<not available>";
            
            // The message carries the field index and the raw text, or "<not available>" when it
            // could not be read. t is kept as the cause.
            throw new CCStorageException(
            	new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
                "Corrupted field " + field + ", value '" + value + "' " +
                "in service record.", t);

        }

        // Always returns true, since every failure leaves by an exception.
        return true;

    }
        
    /**
     * @see CCTable#setLDAPField
     */
    public void setLDAPField(
    	int			field,
        String 		value,
        Object 		obj)
       throws CCStorageException
    {
    	// LDAP hands every value over as text. String fields are stored as given, while integer
    	// fields must be decimal text.
    	if ((obj instanceof ServiceInfo) == false)
            throw new CCStorageException(
     			new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
     			"Invalid object passed to " +
    			"CCServiceACLTables.setLDAPField.");
 	 	ServiceInfo info = (ServiceInfo)obj;

        // LDAP stores all simple string integers in the integer format (the 
        // integer is converted to a string before storage, and must be
        // converted back for all integer values).
        
        switch(field)
        {
            case CN:
            case OwnerId:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
    		case Control:
			{
			    // Each of these are simple String fields.
    
				setString(field, value, info);
				
	            break;
			}

			// Integer.valueOf throws NumberFormatException for null or non-decimal text. It is not
			// caught here, so it leaves as an unchecked exception rather than a
			// CCStorageException.
			case UniqueId:
			case ServiceId:
			case TokenAuth:
			case PasswordAuth:
			{
			    // The following is a series of simple integer fields.
			    
			    int intValue = (Integer.valueOf(value)).intValue();
			    
				setInt(field, intValue, info);
				
	            break;
			}
		    		    
            default:
            {
                // unknown field
                throw new CCStorageException(
                		new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_FIELD_INDEX_2),
                		"Invalid field index: " + field);

            }

        }

    }

    /**
     * @see CCTable#setXMLField
     */
    public void setXMLField(
    	int 		field,
        String		value,
        Object		obj)
       throws CCStorageException
    {
        if ((obj instanceof ServiceInfo) == false)
            throw new CCStorageException(
     			new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
     			"Invalid object passed to " +
    			"CCServiceACLTables.setXMLField.");
    	 ServiceInfo info = (ServiceInfo)obj;

        // This has to leave the fields in internal format before passing to
        // setString or setInt which expect internal format.

        switch(field)
        {
            // String values are decoded with xmlDataToString before they are stored. getXMLField
            // applies stringToXMLData on the way out, and the two must stay paired.
            case CN:
            case OwnerId:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
    		case Control:
			{
			    // Each of these are simple String fields.
				setString(field, StorageBase.xmlDataToString(value), info);
				
	            break;
			}

			// Integers are parsed straight from the text with no XML decoding. Null or non-decimal
			// text throws NumberFormatException, which leaves this method uncaught.
			case UniqueId:
			case ServiceId:
			case TokenAuth:
			case PasswordAuth:
			{
			    // The following is a series of simple integer fields.
			    
			    int intValue = Integer.parseInt(value);
			    
				setInt(field, intValue, info);
				
	            break;
			}
		    		    
            default:
            {
                // unknown field
                throw new CCStorageException(
                		new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_FIELD_INDEX_3),
                		"Invalid field index: " + field);

            }

        }

    }

    /**
     * @see CCTable#setObjects
     */
    public void setObjects(
    	int 		field,
        Object 		value,
        Object 		obj)
       	throws CCStorageException
    {
        if ((obj instanceof ServiceInfo) == false)
        	throw new CCStorageException(
            				new CCUniqueMsgId(sm_umiBase, 
                				CCMSG_ID_INVALID_OBJECT_4),
                			"Invalid object passed to " +
                				"CCServiceACLTables.setSQLField.");
    	 ServiceInfo info = (ServiceInfo)obj;

        // This has to leave the field in internal format before passing to
        // setString, which expects internal format.
        switch(field)
        {
            // The value is cast to String, so any other object type throws ClassCastException
            // here, not a CCStorageException.
            case CN:
            case OwnerId:
            case CreatedBy:
            case ModifiedBy:
    		{
				setString(field, (String)value, info);
				
	            break;
			}

			// getDate turns the incoming object into the string form setString expects, which
			// setString then parses with new CCDate.
			case CreatedDate:
			case ModifiedDate:
			{
			    String temp = getDate(value);

				setString(field, temp, info);
				
	            break;
			}

			// getIntValue converts the incoming object, so callers may pass an Integer or another
			// form it accepts.
			case UniqueId:
			case ServiceId:
			case TokenAuth:
			case PasswordAuth:
			{
			    // The following is a series of simple integer fields.
			    
			    int intValue = getIntValue(value);
			    
				setInt(field, intValue, info);
				
	            break;
			}

			// Control is dropped on this path, so checkControl never runs here, unlike the SQL,
			// LDAP and XML setters.
			case Control:
			{
			    // Ignore internal fields
			    
			    break;
			}

			default:
            {
                // unknown field
                throw new CCStorageException(
                		new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_FIELD_INDEX_4),
                		"Invalid field index: " + field);

            }

        }
    }

    /**
     * Internal string set routine segregates the set string call.
     * 
     * @param field Field index.
     * @param value Field string value.
     * @param info The service info object to update.
     * 
     * @exception CCStorageException
     */
    private void setString(
    	int					field,
    	String				value,
    	ServiceInfo			info)
    	throws CCStorageException
    {
    	switch(field)
        {
            // CN is never stored from a value. On read it is taken from getIdentifyingName.
            case CN:
            {
                // Don't set CN.
    		    break;
            }
            
            case OwnerId:
            {
                info.setOwnerId(value);
                break;
            }
            
            case CreatedBy:
            {
                info.setCreatedBy(value);
                break;
            }
            
            // The value must be in the form CCDate parses. getString produces it with
            // getDateString, so a read followed by a write round-trips.
            case CreatedDate:
            {
                info.setCreatedDate(new CCDate(value));
                break;
            }
            
            case ModifiedBy:
            {
                info.setModifiedBy(value);
                break;
            }
            
            case ModifiedDate:
            {
                info.setModifiedDate(new CCDate(value));
                break;
            }
            
            case Control:
            {
                // The Control value is only verified, never stored on the record. On a mismatch
                // the alarm is logged before the throw and uses the same message id, so it is
                // recorded even if a caller swallows the exception.
                if ( info.checkControl(value) == false )
                {
                    String log = "Service record " + 
                    				info.getIdentifyingName() + " is corrupt.";
                    CCUniqueMsgId  umi = 
                    	new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
                    
                    //
                    // likely we are converting the string value loaded from
                    // the service table and we've found a corrupt entry.
                    //

                    CCProgram.getOperationalAlarmLog().error(umi, log);
	        
                    throw new CCStorageException(umi, log);
            
                }
                
    		    break;
            }
            
            default:
            {
                // unknown field
                throw new CCStorageException(
                		new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_FIELD_INDEX_5),
                		"Invalid field index: " + field);
            }

        }
    	
    }

    /**
     * Internal integer set routine segregates the set integer call.
     * 
     * @param field Field index.
     * @param value Field integer value.
     * @param info The service info object to update.
     * 
     * @exception CCStorageException
     */
    private void setInt(
    	int					field,
    	int					value,
    	ServiceInfo			info)
    	throws CCStorageException
    {
    	// Only the four integer fields are valid here. A string field index passed by mistake
    	// throws invalid field index 006.
    	switch(field)
        {
            // The following is a series of simple integer fields.

            case UniqueId:
            {
                info.setUniqueId(value);
                break;
            }

            case ServiceId:
            {
                info.setService(value);
                break;
            }

            case TokenAuth:
            {
                info.setTokenAuth(value);
                break;
            }

            case PasswordAuth:
            {
                info.setPasswordAuth(value);
                break;
            }
            
            default:
            {
                // unknown field
                throw new CCStorageException(
                		new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_FIELD_INDEX_6),
                		"Invalid field index: " + field);
            }

        }
    	
    }
    
    /**
     * @see CCTable#getSQLField
     */
    public boolean getSQLField(
    		int						field,
    		int 					position,
    		PreparedStatement 		md,
    		Object 					obj)
    	throws SQLException, 
    			CCStorageException
    {
        if ((obj instanceof ServiceInfo) == false)
            throw new CCStorageException(
            			new CCUniqueMsgId(sm_umiBase, 
                				CCMSG_ID_INVALID_OBJECT_5),
                				"Invalid object passed to " +
                					"CCServiceACLTables.getSQLField.");
        ServiceInfo 		info = (ServiceInfo)obj;
        String 				value;

        switch(field)
        {
			// The following are a series of simple String fields.

            case CN:
            case OwnerId:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
    		case Control:
			{
				// getString checks the length before oracleOutFix runs. An oversized OwnerId,
				// CreatedBy or ModifiedBy therefore fails before anything is bound to the
				// statement.
				value = oracleOutFix(field, 
										getString(field, info));
				
				md.setString(position, value);
				
	            break;
			}

			// The following is a series of simple integer fields.
			case UniqueId:
			case ServiceId:
			case TokenAuth:
			case PasswordAuth:
			{				
                md.setInt(position, getInt(field, info));
	            
                break;
			}
		    
            default:
            {
                // unknown field
                throw new CCStorageException(
                		new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_FIELD_INDEX_7),
                		"Invalid field index: " + field);

            }

        }

        // Always returns true, since every failure leaves by an exception.
        return true;

    }
    
    /**
     * @see CCTable#getLDAPField
     */
    public String getLDAPField(
    	int						field,
    	Object					obj)
    	throws CCStorageException
    {
    	if ((obj instanceof ServiceInfo) == false)
            throw new CCStorageException(
     			new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6),
     			"Invalid object passed to " +
    			"CCServiceACLTables.getLDAPField.");
    	 ServiceInfo info = (ServiceInfo)obj;
	    
        // LDAP stores all simple string integers in the integer format (the 
        // integer is converted to a string before storage, and must be
        // converted back for all integer values).
        
        switch(field)
        {
            case CN:
            case OwnerId:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
    		case Control:
			{
			    // Each of these are simple String fields.
    
				return getString(field, info);
			}

			// Integers go out as decimal text, which setLDAPField reverses with Integer.valueOf.
			case UniqueId:
			case ServiceId:
			case TokenAuth:
			case PasswordAuth:
			{
			    // The following is a series of simple integer fields.
			    
				return Integer.toString(getInt(field, info));
			}
		    		    
            default:
            {
                // unknown field
                throw new CCStorageException(
                		new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_FIELD_INDEX_8),
                		"Invalid field index: " + field);

            }

        }

    }
    
    /**
     * @see CCTable#getXMLField
     */
    public String getXMLField(
    	int					field,
    	Object				obj)
    		throws CCStorageException
    {
        if ((obj instanceof ServiceInfo) == false)
            throw new CCStorageException(
     			new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
     			"Invalid object passed to " +
    			"CCServiceACLTables.getXMLField.");
    	 ServiceInfo info = (ServiceInfo)obj;

        switch(field)
        {
            case CN:
            case OwnerId:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
    		case Control:
			{
				// This mirrors the xmlDataToString decoding in setXMLField. The value has already
				// passed the length check in getString.
				return StorageBase.stringToXMLData(
											getString(field, info));
			}

			// Integers are written as plain decimal text without XML encoding, matching the plain
			// Integer.parseInt in setXMLField.
			case UniqueId:
			case ServiceId:
			case TokenAuth:
			case PasswordAuth:
			{
				return Integer.toString(getInt(field, info));
			}
		    		    
            default:
            {
                // unknown field
                throw new CCStorageException(
                		new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_FIELD_INDEX_9),
                		"Invalid field index: " + field);

            }

        }

    }

    /**
     * @see CCTable#getObjects
     */
    public Object getObjects(
    	int					field,
    	Object				obj)
    		throws CCStorageException
    {
    	if ((obj instanceof ServiceInfo) == false)
            throw new CCStorageException(
     			new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
     			"Invalid object passed to " +
    			"CCServiceACLTables.getObjects.");
    	 ServiceInfo info = (ServiceInfo)obj;

        switch(field)
        {
            case CN:
            case OwnerId:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
    		case Control:
			{
			    // Each of these are simple String fields.
			    
				return getString(field, info);
			}

			// Integers come back boxed, but the date fields come back as getDateString text, not
			// CCDate objects. setObjects accepts dates through getDate and then stores the
			// resulting string.
			case UniqueId:
			case ServiceId:
			case TokenAuth:
			case PasswordAuth:
			{
			    // The following is a series of simple integer fields.			
				return new Integer(getInt(field, info));
			}
		    
            default:
            {
                // unknown field
                throw new CCStorageException(
                		new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_FIELD_INDEX_10),
                		"Invalid field index: " + field);

            }

        }

    }

    /**
     * Internal string get method. Returns the string value of the
     * corresponding field.
     * 
     * @param field Field index.
     * @param info The service info object to read.
     * 
     * @return String The the string value for the field.
     * 
     * @exception CCStorageException
     */
    private String getString(
    	int						field,
    	ServiceInfo				info)
    	throws CCStorageException
    {
    	String						value = null;
    	byte[]						field_value;
    	
    	switch (field)
        {
            // CN is derived from the record's identifying name and returns before the length
            // check.
            case CN:
            {
                return info.getIdentifyingName();
            }
            
            case OwnerId:
            {
                value = info.getOwnerId();
                break;
            }
            
            case CreatedBy:
            {
                value = info.getCreatedBy();
                break;
            }
            
            // Dates return early as getDateString text, or null when unset, and skip the length
            // check.
            case CreatedDate:
            {
                // These values gets special treatment since the
                // field can be null, but we need another string
                // to generate the actual field.
                
                CCDate field_date = info.getCreatedDate();

                return ( field_date == null ? 
                			null : field_date.getDateString() );

            }
            
            case ModifiedBy:
            {
                value = info.getModifiedBy();
                break;
            }
            
            case ModifiedDate:
            {
                // These values gets special treatment since the
                // field can be null, but we need another string
                // to generate the actual field.
                
                CCDate field_date = info.getModifiedDate();

                return ( field_date == null ? 
                			null : field_date.getDateString() );

            }
            
            // Control is returned as held by the record, without a length check.
            case Control:
            {
            	return info.getControl();
            }
            
            default:
            {
                // unknown field
                throw new CCStorageException(
                		new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_FIELD_INDEX_11),
                		"Invalid field index: " + field);

            }

        }
    	
		//
		// check length
		//

		CCField		storage_field = getTableFields().getField(field);

		// Only OwnerId, CreatedBy and ModifiedBy reach this check, because CN, both dates and
		// Control return early above. A null value skips the check and is returned as null.
		try
		{
			// The size limit is counted in UTF-8 bytes, not characters. For a field of size 10,
			// five two-byte characters make 10 bytes and pass. Six such characters make 12 bytes
			// and fail, yet the message reports value.length(), which is 6.
			field_value = ( value == null ? 
									null : value.getBytes("UTF8") );
		    
		    if ( ( field_value != null ) &&
			    	( field_value.length > storage_field.getSize() ) )
			{
			    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, 
			    			CCMSG_ID_INVALID_FIELD_SIZE_1),
			    		"Invalid size (" + value.length() + ") for " +
			    					"field " +
			    					getTableFields().getField(
			    					field).getName() + ".");
			}
		    
		}
		catch (UnsupportedEncodingException uee)
		{
		    // Every Java platform must support UTF-8, so this branch is not expected to run. It
		    // exists to turn the checked exception into a CCStorageException.
		    throw new CCStorageException(
		    	new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
		    			"Field encoding exception", uee);
		    
		}	
    	
        return value;
        
    }

    /**
     * Internal integer get method. Returns the integer value of the
     * corresponding field.
     * 
     * @param field Field index.
     * @param info The service info object to read.
     * 
     * @return int integer value for the field.
     * 
     * @exception CCStorageException
     */
    private int getInt(
    	int						field,
    	ServiceInfo				info)
    	throws CCStorageException
    {
    	switch (field)
        {
            case UniqueId:
            {
                return info.getUniqueId();
            }
            
            case ServiceId:
            {
                return info.getService();
            }
            
            case TokenAuth:
            {
                return info.getTokenAuth();
            }
            
            case PasswordAuth:
            {
                return info.getPasswordAuth();
            }
            
            default:
            {
                // unknown field
            	throw new CCStorageException(
		                new CCUniqueMsgId(sm_umiBase, 
		                    CCMSG_ID_INVALID_FIELD_INDEX_12),
		                "Invalid field index: " + field);

            }

        }
    	
    }
    
    /**
     * Test to see if the field/obj conbination is present and valid
     * for the object type represented by the instance of the abstract
     * table.
     * 
     * @param field The field enumerated constant.
     * @param obj Object represented by a table entry.
     * 
     * @return boolean True if the field is present for the supplied object,
     *         otherwise false.
     * 
     * @exception CCStorageException
     */
    public boolean isPresent(
        int                		field,
        Object             		obj)
        throws CCStorageException
    {
        if ((obj instanceof ServiceInfo) == false)
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
                "Invalid field index: " + field);

    	ServiceInfo info = (ServiceInfo)obj;

        switch(field)
        {
            // CN has no marker of its own and shares OwnerId's test. Each test uses !=, which for
            // the String and CCDate fields compares identity with the marker object, not equality.
            // A distinct but equal value therefore counts as present.
            case CN:
            case OwnerId:
            {
                return (info.getOwnerId() != ServiceInfo.notPresentOwnerId());

            }
            
            case UniqueId:
            {
                return (info.getUniqueId() != 
                						ServiceInfo.notPresentUniqueId());

            }
            
            case ServiceId:
            {
                return (info.getService() != ServiceInfo.notPresentService());

            }
            
            case TokenAuth:
            {
                return (info.getTokenAuth() != 
                					ServiceInfo.notPresentTokenAuth());

            }
            
            case PasswordAuth:
            {
                return (info.getPasswordAuth() != 
                				ServiceInfo.notPresentPasswordAuth());

            }
        
            case CreatedDate:
            {
                return (info.getCreatedDate() != 
                			ServiceInfo.notPresentCreatedDate());

            }
            
            case CreatedBy:
            {
                return (info.getCreatedBy() != 
                			ServiceInfo.notPresentCreatedBy());

            }
            
            case ModifiedDate:
            {
                return (info.getModifiedDate() != 
                			ServiceInfo.notPresentModifiedDate());

            }
            
            case ModifiedBy:
            {
                return (info.getModifiedBy() != 
                				ServiceInfo.notPresentModifiedBy());

            }
            
            // Control is always reported present because the record generates it internally.
            case Control:
            {
                // internally generated only
                
                return true;
    	    }
            
            default:
            {
                // unknown field
                throw new CCStorageException(
                			new CCUniqueMsgId(sm_umiBase, 
                				CCMSG_ID_INVALID_FIELD_INDEX_11),
                				"Invalid field index: " + field);

            }

        }

    }
    
    /**
     * @see CCTable#setNotPresent
     */
    public void setNotPresent(
    	int				        field,
    	Object				    obj)
        throws CCStorageException
    {
    	if ((obj instanceof ServiceInfo) == false)
    		throw new CCStorageException(
    					new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_OBJECT_10),
                		"Invalid object passed to " +
                    	"CCServiceACLTables.setNotPresent.");
    	 ServiceInfo info = (ServiceInfo)obj;
    	
        switch(field)
        {
            // CN and Control are left as they are here. Every other field is set to its
            // ServiceInfo marker, the same value isPresent compares against.
            case CN:
            {
                // CN is never changed here.

                break;
            }
        
            case UniqueId:
            {
                info.setUniqueId(ServiceInfo.notPresentUniqueId());
                break;
            }
        
            case OwnerId:
            {
                info.setOwnerId(ServiceInfo.notPresentOwnerId());
                break;
            }
            
            case ServiceId:
            {
                info.setService(ServiceInfo.notPresentService());
                break;
            }
            
            case TokenAuth:
            {
                info.setTokenAuth(ServiceInfo.notPresentTokenAuth());
                break;
            }
            
            case PasswordAuth:
            {
                info.setPasswordAuth(ServiceInfo.notPresentPasswordAuth());
                break;
            }

            case CreatedDate:
            {
                info.setCreatedDate(ServiceInfo.notPresentCreatedDate());
                break;
            }
            
            case CreatedBy:
            {
                info.setCreatedBy(ServiceInfo.notPresentCreatedBy());
                break;
            }
            
            case ModifiedDate:
            {
                info.setModifiedDate(ServiceInfo.notPresentModifiedDate());
                break;
            }
            
            case ModifiedBy:
            {
                info.setModifiedBy(ServiceInfo.notPresentModifiedBy());
                break;
            }
            
            case Control:
            {
                // never to be set manually.
                break;
    	    }

            default:
            {
                // unknown field
                throw new CCStorageException(
                		new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_FIELD_INDEX_15),
                		"Invalid field index: " + field);

            }

        }
		
	}    

    /**
     * @see CCTable#remove
     */
    public void remove(
    	int						field,
    	CCAttributeSet			attrs)
        throws CCStorageException
    {
		// The attribute is removed by the field's registered name, the same name SERVICE_NAMES
		// maps back to this index.
		attrs.remove(getTableFields().getField(
					field).getName());

	}    

    /**
     * Return the marker for the field no value state.
     * 
     * @param field The field enumerated constant.
     * 
     * @return Object The not present value for the passed in field, or
     *         null if the field has none.
     * @exception CCStorageException
     */
    public Object getNotPresentValue(
        int                		field)
    	throws CCStorageException
    {
    	// Integer values are returned as new Integer objects.

    	switch(field)
        {
            // CN returns OwnerId's marker, which keeps it consistent with isPresent, where the two
            // share a test.
            case CN:
            case OwnerId:
        	{
	            return ServiceInfo.notPresentOwnerId();
	        }

			// Integer markers are boxed so they can be returned as Object.
			case UniqueId:
			{
				return new Integer(ServiceInfo.notPresentUniqueId());
			}

			case ServiceId:
			{
				return new Integer(ServiceInfo.notPresentService());
			}

			case TokenAuth:
			{
				return new Integer(ServiceInfo.notPresentTokenAuth());
			}

			case PasswordAuth:
			{
				return new Integer(ServiceInfo.notPresentPasswordAuth());
			}

            case CreatedBy:
            {
                return ServiceInfo.notPresentCreatedBy();
            }

            case CreatedDate:
            {
                return ServiceInfo.notPresentCreatedDate();
            }

            case ModifiedBy:
            {
                return ServiceInfo.notPresentModifiedBy();
            }

            case ModifiedDate:
            {
                return ServiceInfo.notPresentModifiedDate();
            }

			// Control and any unknown index both return null instead of throwing. A null result
			// can therefore mean either "no marker" or "bad index".
			default:
            {		
                return null;
	        }

        }	
	    
    }

    /**
     * Set the field to its default value for the service record during 
     * a new/duplicate object construction.
     * 
     * @param field The field enumerated constant.
     * 
     * @param obj Object represented by a table entry.
     * 
     * @exception CCStorageException
     */
    public void setDefault(
    	int				        field,
    	Object				    obj)
        throws CCStorageException
    {
        if ((obj instanceof ServiceInfo) == false)
        	throw new CCStorageException(
        					new CCUniqueMsgId(sm_umiBase, 
            					CCMSG_ID_INVALID_OBJECT_9),
                    		"Invalid object passed to " +
                    			"CCServiceACLTables.setDefault.");
	    ServiceInfo info = (ServiceInfo)obj;
	    
        switch(field)
        {
            // CN and Control are not touched when defaults are applied to a ServiceInfo.
            case CN:
            {
                // CN is never changed here.

                break;
            }
        
            case UniqueId:
            {
                info.setUniqueId(ServiceInfo.defaultUniqueId());
                break;
            }
        
            case OwnerId:
            {
                info.setOwnerId(ServiceInfo.defaultOwnerId());
                break;
            }
            
            case ServiceId:
            {
                info.setService(ServiceInfo.defaultService());
                break;
            }
            
            case TokenAuth:
            {
                info.setTokenAuth(ServiceInfo.defaultTokenAuth());
                break;
            }
            
            case PasswordAuth:
            {
                info.setPasswordAuth(ServiceInfo.defaultPasswordAuth());
                break;
            }
            
            case CreatedDate:
            {
                // The default is passed through as is here. The attribute-set overload wraps the
                // same default in a new CCDate.
                info.setCreatedDate(ServiceInfo.defaultCreatedDate());
                break;
            }
            
            case CreatedBy:
            {
                info.setCreatedBy(ServiceInfo.defaultCreatedBy());
                break;
            }
            
            case ModifiedDate:
            {
                info.setModifiedDate(ServiceInfo.defaultModifiedDate());
                break;
            }
            
            case ModifiedBy:
            {
                info.setModifiedBy(ServiceInfo.defaultModifiedBy());
                break;
            }
            
            case Control:
            {
                // never to be set manually.
                break;
    	    }

            default:
            {
                // unknown field
                throw new CCStorageException(
                		new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_FIELD_INDEX_13),
                		"Invalid field index: " + field);

            }

        }
		
	}    

    /**
     * Put the default value of the field into the CCAttributeSet instance 
     * during a new/duplicate object construction.
     * 
     * @param field The field enumerated constant.
     * @param attrs The object to use for constructing.
     * 
     * @exception CCStorageException
     */
    public void setDefault(
    	int						field,
    	CCAttributeSet			attrs)
        throws CCStorageException
	{
        // The name is looked up before the switch validates the index. An out-of-range field
        // therefore reaches getField before the invalid-index exception can be thrown.
        String name = getTableFields().getField(field).getName();
        
        switch(field)
        {
            // CN falls through to UniqueId, so the attribute named for CN receives defaultUniqueId
            // as an Integer.
            case CN:
            case UniqueId:
            {
				attrs.put(name, 
					new Integer(ServiceInfo.defaultUniqueId()));
					
	            break;
				
            }
        
            case OwnerId:
            {
				attrs.put(name, 
					ServiceInfo.defaultOwnerId());
					
	            break;
            }
            
            case ServiceId:
            {
				attrs.put(name, 
					new Integer(ServiceInfo.defaultService()));
					
	            break;
            }
            
            case TokenAuth:
            {
				attrs.put(name, 
					new Integer(ServiceInfo.defaultTokenAuth()));
					
	            break;
            }
            
            case PasswordAuth:
            {
				attrs.put(name, 
					new Integer(ServiceInfo.defaultPasswordAuth()));
					
	            break;
            }

            case CreatedBy:
            {
				attrs.put(name, 
					ServiceInfo.defaultCreatedBy());
					
	            break;
            }
            
            case CreatedDate:
            {
				// The default is wrapped in a new CCDate, while setDefault on a ServiceInfo passes
				// it through unwrapped.
				attrs.put(name, 
					new CCDate(ServiceInfo.defaultCreatedDate()));
					
	            break;
            }
            
            case ModifiedDate:
            {
				attrs.put(name, 
					new CCDate(ServiceInfo.defaultModifiedDate()));
					
	            break;
            }
            
            case ModifiedBy:
            {
				attrs.put(name, 
					ServiceInfo.defaultModifiedBy());
					
	            break;
            }
            
            // Control gets no attribute, so it stays absent from the set.
            case Control:
            {
                // internal value only

                break;
            }

            default:
            {
                // unknown field
                throw new CCStorageException(
                		new CCUniqueMsgId(sm_umiBase, 
                    		CCMSG_ID_INVALID_FIELD_INDEX_14),
                		"Invalid field index: " + field);

            }

        }
		
	}   
    
}
