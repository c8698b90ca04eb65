package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.AutoDeployInfo;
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
 * Maps the CCAutoDeploy table columns to AutoDeployInfo fields for SQL, LDAP and XML storage.
 * Every method dispatches on the field constants below and rejects any other object type or index
 * with a CCStorageException.
 */
public class CCAutoDeployTables extends CCTable
   implements Serializable 
   {

   /**
    * This is a single shared instance. The constructor is private, so callers obtain it through
    * getInstance.
    */
   private static final CCAutoDeployTables m_table	= new CCAutoDeployTables();

   /**
    * These constants are both field positions in AUTO_DEPLOY_TABLE and keys in every switch below.
    * Renumbering one means changing the static block and all switches together.
    */
   public static final int CN			= 0;
   public static final int UniqueId		= 1;
   public static final int TokenRequest		= 2;
   public static final int TokenName		= 3;
   public static final int	OrgName		= 4;
   public static final int DownloadDate   	= 5;
   public static final int QueryUID   		= 6;
   public static final int TokenDisabled	= 7;
   public static final int DisabledDate   	= 8;
   public static final int OsType   		= 9;
   public static final int CreatedDate   	= 10;
   public static final int Control	   	= 11;
	
   /**
    * This must equal the number of field constants, 0 through 11, or the last addField falls
    * outside the table.
    */
   private static final int AutoDeployTableSize	= 12;
   
   public static final CCTableFields AUTO_DEPLOY_TABLE =
			new CCTableFields("CCAutoDeploy", "Defines a department entry on a signup page", AutoDeployTableSize );

   /**
    * The values are the boxed field constants, so a column name read from storage can be turned
    * back into an index. For example, the name of sm_fOsType maps to 9.
    */
   public static final Hashtable AUTO_DEPLOY_NAMES = new Hashtable();	

   static
	{
   	   AUTO_DEPLOY_TABLE.addField (CN, 	       CCField.sm_fCN);
   	   // UniqueId is the only field added as primary.
   	   AUTO_DEPLOY_TABLE.addField (UniqueId,    CCField.sm_fUniqueId.getPrimary());
	   AUTO_DEPLOY_TABLE.addField (TokenRequest,       	CCField.sm_fTokenRequest);
	   AUTO_DEPLOY_TABLE.addField (TokenName, 		 	CCField.sm_fTokenName);      
	   AUTO_DEPLOY_TABLE.addField (OrgName, 	CCField.sm_fOrgName);
	   AUTO_DEPLOY_TABLE.addField (DownloadDate,	   	CCField.sm_fDownloadDate);
	   AUTO_DEPLOY_TABLE.addField (QueryUID, CCField.sm_fQueryUID);
	   AUTO_DEPLOY_TABLE.addField (TokenDisabled, CCField.sm_fTokenDisabled);	   
	   AUTO_DEPLOY_TABLE.addField (DisabledDate, CCField.sm_fDisabledDate);	   
	   AUTO_DEPLOY_TABLE.addField (OsType,	   		   CCField.sm_fOsType); 	   
	   AUTO_DEPLOY_TABLE.addField (CreatedDate, CCField.sm_fCreatedDate);	   
	   AUTO_DEPLOY_TABLE.addField (Control,			CCField.sm_fControl);

	   AUTO_DEPLOY_NAMES.put( CCField.sm_fCN.getName(), new Integer (CN) );	   
	   AUTO_DEPLOY_NAMES.put( CCField.sm_fUniqueId.getName(), new Integer (UniqueId) );	   
	   AUTO_DEPLOY_NAMES.put( CCField.sm_fTokenRequest.getName(), new Integer (TokenRequest));
	   AUTO_DEPLOY_NAMES.put( CCField.sm_fTokenName.getName(), new Integer (TokenName));
       AUTO_DEPLOY_NAMES.put( CCField.sm_fOrgName.getName(), new Integer (OrgName));
	   AUTO_DEPLOY_NAMES.put( CCField.sm_fDownloadDate.getName(), new Integer (DownloadDate));	   
	   AUTO_DEPLOY_NAMES.put( CCField.sm_fQueryUID.getName(), new Integer (QueryUID));
	   AUTO_DEPLOY_NAMES.put( CCField.sm_fTokenDisabled.getName(), new Integer (TokenDisabled));	   
	   AUTO_DEPLOY_NAMES.put( CCField.sm_fDisabledDate.getName(), new Integer (DisabledDate));	   
	   AUTO_DEPLOY_NAMES.put( CCField.sm_fOsType.getName(), new Integer (OsType));
	   AUTO_DEPLOY_NAMES.put( CCField.sm_fCreatedDate.getName(), new Integer (CreatedDate));	   
	   AUTO_DEPLOY_NAMES.put( CCField.sm_fControl.getName(), new Integer (Control));

	 }

   /**
    * Every throw site uses its own message id under this base. A logged id therefore points to
    * exactly one place in this class.
    */
   private static final CCUmiBase sm_umiBase = new CCUmiBase( "005", "078" );
   
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_1		= "001";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_2		= "002";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_3		= "003";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_4   	= "004";

   private static final String CCMSG_ID_INVALID_FIELD_INDEX_5		= "005";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_6		= "006";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_7		= "007";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_8		= "008";

   private static final String CCMSG_ID_INVALID_FIELD_INDEX_9		= "009";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_10		= "010";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_11		= "011";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_12		= "012";

   private static final String CCMSG_ID_INVALID_FIELD_INDEX_13		= "013";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_14		= "014";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_15		= "015";
   private static final String CCMSG_ID_INVALID_OBJECT_1	   	= "016";   

   private static final String CCMSG_ID_INVALID_OBJECT_2	   	= "017";   
   private static final String CCMSG_ID_INVALID_OBJECT_3	   	= "018";   
   private static final String CCMSG_ID_INVALID_OBJECT_4	   	= "019";   
   private static final String CCMSG_ID_INVALID_OBJECT_5	   	= "020";   


   private static final String CCMSG_ID_INVALID_OBJECT_6	   	= "021";   
   private static final String CCMSG_ID_INVALID_OBJECT_7	   	= "022";   
   private static final String CCMSG_ID_INVALID_OBJECT_8	   	= "023";   
   private static final String CCMSG_ID_INVALID_OBJECT_9	   	= "024";   
   
   private static final String CCMSG_ID_INVALID_OBJECT_10	   	= "025";   


   private static final String CCMSG_ID_INVALID_FIELD_1			= "026";
   private static final String CCMSG_ID_CORRUPT_RECORD			= "027";
   private static final String CCMSG_ID_INVALID_FIELD_SIZE_1	= "028";
   private static final String CCMSG_ID_INVALID_FIELD_CODING_1	= "029";

   /**
    * The constructor is private so that m_table stays the only instance.
    */
   private CCAutoDeployTables() {}

   public static final CCTable getInstance()
	{
	return m_table;	
   	}
   	
   /**
    * Returns the table fields for this table.
    * @return The table fields for this table.
    */   	
   public CCTableFields getTableFields()
	{
	return AUTO_DEPLOY_TABLE;   	
   	}

   /**
    * Method for initializing any tables or fields
    * in preparation for creating and initializing
    * a database.
    */
    public void prepareForCreate()
	{
        // The indexes are added to the shared static AUTO_DEPLOY_TABLE. They affect every user of
        // this table, not just this instance.
        CCIndex index1 = new CCIndex("CCADRequest");
        index1.addField(CCField.sm_fTokenRequest);
        AUTO_DEPLOY_TABLE.addIndex(index1);
        CCIndex index2 = new CCIndex("CCADQuery");
        index2.addField(CCField.sm_fQueryUID);
        AUTO_DEPLOY_TABLE.addIndex(index2);		
		}

    /**
    * Returns a hashtable that maps the field
    * names of the AutoDeploy table to constants,
    * defined within this class.  The constants
    * are used to identify and reference table fields.
    * @return A hastable that maps field names to constants.
    */   	
   public Hashtable getHashtable()
	{
	return AUTO_DEPLOY_NAMES;   	
   	}   	

   /**
    * This will set the object filed variable to the
    * set value for a specified filed in a specified
    * table.  This is used to initialize fields associated
    * with a storage object.
    * @param index - field constant that indicates the field.
    * @param columnNumber - the column index for the given field. 
    * @param rs - the result set to be read from.
    * @param object - the object that is to be initialized.
    * @return true if the set operation was successful.
    * @throws SQLException
    * @throws CCStorageException
    */
    public boolean setSQLField (int index, int columnNumber,
                                ResultSet rs, Object object)
                            throws SQLException, CCStorageException
	{
	// The type check comes before the cast so that a wrong object gives a CCStorageException
	// rather than ClassCastException.
	if (!(object instanceof AutoDeployInfo))
		throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
									  "Invalid object passed to CCAutoDeployTables.setSQLField.");

        AutoDeployInfo a = (AutoDeployInfo) object;
        try
                {
                switch (index)
        		{
			        case CN:
			        case TokenName:
        			case OrgName:
			        case DownloadDate:
			        case QueryUID:
			        case DisabledDate:
			        case CreatedDate:
                	case Control:
                	        		// String columns pass through oracleInFix here, and
                	        		// getSQLField applies oracleOutFix on write. The two calls
                	        		// must stay paired for a value to round-trip.
                	        		setString (index, oracleInFix(index, rs.getString (columnNumber)), a);
                	        		break;

			        case UniqueId:
			        case TokenRequest:
			        case TokenDisabled:
			        case OsType:
						// The four integer fields are read with getInt, which returns 0 for an SQL
						// NULL.
						setInt (index, rs.getInt (columnNumber), a);
               			break;

					default:
						throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1),
								     "Invalid field index: " + index);
    			}
            }
			catch (CCStorageException e)
				{
				throw e;
				}
			catch (Throwable t)
				{
				// The column is read again as text only to quote the raw value in the message. If
				// that read fails too, its error is dropped in favour of the original cause t.
				String zValue = null;
				try {
					zValue = rs.getString( columnNumber );					
					}
				catch (Throwable ignore)
					{
					}
				if (zValue == null) zValue = "<not available>";
				throw new CCStorageException( new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
									 "Corrupted field " + index + ", value '" + zValue + "' in AutoDeploy record.", t );
				}
		// This returns true on every path that does not throw.
		return true;
	}

   /**
    * This will set the filed value of an object
    * from a string value that was originally retrieved
    * from an LDAPRecord (LDAPRecord.getDirPfxData(field)).
    * @param index - field constant that indicates the field.
    * @param value - the string value for the field.
    * @param object - the object that is to be initialized.
    * @throws CCStorageException
    */
    public void setLDAPField (int index, String value, Object object)
                            throws CCStorageException
	{
	if (!(object instanceof AutoDeployInfo))
		throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
									  "Invalid object passed to CCAutoDeployTables.setLDAPField.");
        AutoDeployInfo a = (AutoDeployInfo) object;
        switch (index)
    		{
		    case UniqueId:
		    case TokenRequest:
		    case TokenDisabled:    
		    case OsType:
			               // A null or non-numeric value makes new Integer throw
			               // NumberFormatException. That is an unchecked exception, and it is not
			               // turned into a CCStorageException here.
			               setInt (index, new Integer( value ).intValue(), a);
			               break;

		    case CN:
		    case TokenName: 
		    case OrgName:
			case DownloadDate:
	        case QueryUID:
			case DisabledDate:
			case CreatedDate:
        	case Control:	
        	            setString (index, value, a);
        	            break;

			default:
			     throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
							     "Invalid field index: " + index);
   			}
	}

   /**
    * This will set the filed value of an object
    * from a string value that was originally retrieved
    * from XML data.
    * @param index - field constant that indicates the field.
    * @param value - the XML string value for the field.
    * @param object - the object that is to be initialized.
    * @throws CCStorageException
    */
    public void setXMLField (int index, String value, Object object)
                            throws CCStorageException
	{
	if (!(object instanceof AutoDeployInfo))
		throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
									  "Invalid object passed to CCAutoDeployTables.setXMLField.");

	AutoDeployInfo a = (AutoDeployInfo) object;
	switch (index)
		{
		case CN:
		case TokenName:
		case OrgName:
		case DownloadDate:
		case QueryUID:
		case DisabledDate:
		case CreatedDate:
		case Control:	
		            // This undoes stringToXMLData in getXMLField, so text written as XML reads
		            // back unchanged.
		            setString (index, StorageBase.xmlDataToString(value), a);
		            break;

		case UniqueId:
		case TokenRequest:
		case TokenDisabled:
		case OsType:
                    // Like setLDAPField, a non-numeric value throws an unchecked
                    // NumberFormatException, not a CCStorageException.
                    setInt (index, new Integer(value).intValue(), a);
		            break;

		default:
		     throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
						     "Invalid field index: " + index);
	        }
	}

   /**
    * This will set the filed value of an object
    * from an object value.
    * @param index - field constant that indicates the field.
    * @param value - the object value for the field.
    * @param object - the object that is to be initialized.
    * @throws CCStorageException
    */
    public void setObjects (int index, Object value, Object object)
                            throws CCStorageException
	{
	if (!(object instanceof AutoDeployInfo))
		throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
									  "Invalid object passed to CCAutoDeployTables.setSQLField.");

	AutoDeployInfo a = (AutoDeployInfo) object;
	switch (index)
		{
		case UniqueId:
		case TokenRequest:
		case TokenDisabled:
		case OsType:
		        // The conversion of value to int is left to getIntValue.
		        setInt (index, getIntValue (value), a);
		        break;

		case CN:
		case TokenName:
		case OrgName:
		case QueryUID:
		            // The cast fails with ClassCastException if the value is not a String. A null
		            // value passes through unchanged.
		            setString (index, (String) value, a);
		            break;

		case DownloadDate:
		case DisabledDate:
		case CreatedDate:
		             // convert the date value into its string form.
		            setString (index, getDate (value), a);
		            break;

		// Control is never set from an object value. getObjects likewise returns null for it.
		case Control:
		            break;

		default:
		     throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4),
						     "Invalid field index: " + index);
		}
	}

   /**
    * This is a helper routine used to set the object fields.
    * @param index The index of the table field.
    * @param value The string value to be used for the field.
    * @param a The object that is to contain this value field.
    * @throws CCStorageException
    */
    private void setString (int index, String value, AutoDeployInfo a) throws CCStorageException
	{

    // Only string-typed fields are valid here. The four integer fields fall to default and throw.
    switch (index)
		{

		// CN read from storage is discarded. The object's CN is derived from its identifying name,
		// as getString shows.
		case CN:
		        break;
		case TokenName:
		        a.setTokenName(value);
		        break;
		case OrgName:
		        a.setOrgName(value);
		        break;
		case DownloadDate:
		        // The date text is parsed by CCDate, and a failure there surfaces through the
		        // caller.
		        a.setDownloadDate(new CCDate (value));
		        break;
		case QueryUID:
		        a.setQueryUID(value);
		        break;
		case DisabledDate:
		        a.setDisabledDate(new CCDate (value));
		        break;
		case CreatedDate:
		        a.setCreatedDate(new CCDate (value));
		        break;
		case Control:
			// A Control value that fails checkControl raises an operational alarm before throwing.
			// The rejected record is then logged even if the caller swallows the exception.
			if (!a.checkControl(value)) {
				String zMsg = "AutoDeploy record " + a.getIdentifyingName() + " is corrupt.";
				CCUniqueMsgId zUmi = new CCUniqueMsgId( sm_umiBase, CCMSG_ID_CORRUPT_RECORD );
				CCProgram.getOperationalAlarmLog().error( zUmi, zMsg );
				throw new CCStorageException( zUmi, zMsg );
				}
		        break;
		default:
             throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
		                     "Invalid field index: " + index);
		}
	}

   private void setInt (int index, int value, AutoDeployInfo a) throws CCStorageException
	{
	// Only UniqueId, TokenRequest, TokenDisabled and OsType are valid here. Every other index
	// throws.
	switch (index)
		{
		case UniqueId:
		        a.setUniqueId(value);
		        break;		
		case TokenRequest:
		        a.setTokenRequest(value);
		        break;
		case TokenDisabled:
		        a.setTokenDisabled(value);
		        break;
		case OsType:
		        a.setOsType(value);
		        break;
		default:
		     throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
		                     "Invalid field index: " + index);
		}

	}
	
	
	
   /**
    * This will set a parameter of the prepared statement
    * to the value of a field of the object.  This is used
    * to initialize or search for the row in an SQL table.
    * @param index - field constant that indicates the field.
    * @param columnNumber - the parameter index in the statement.
    * @param ps - the statement to be filled in.
    * @param object - the object that is called on.
    * @return true if the get operation was successful.
    * @throws CCStorageException
    * @throws SQLException
    */
    public boolean getSQLField (int index, int columnNumber,
                                PreparedStatement ps, Object object)
                            throws SQLException, CCStorageException
	{
	if (!(object instanceof AutoDeployInfo))
		throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_5),
									  "Invalid object passed to CCAutoDeployTables.getSQLField.");

	AutoDeployInfo a = (AutoDeployInfo) object;

    switch (index)
    		{
		    case CN:
		    case TokenName:
			case OrgName:
			case DownloadDate:
			case QueryUID:
			case DisabledDate:
			case CreatedDate:
			case Control:	
	        		// This is the write side of oracleInFix in setSQLField. Null string and date
	        		// fields are bound as SQL null via setString.
	        		ps.setString (columnNumber, oracleOutFix(index, getString (index,a)));
				        break;

			case UniqueId:
			case TokenRequest:
			case TokenDisabled:
			case OsType:		
			                ps.setInt (columnNumber, getInt (index, a));
					        break;

			default:
			     throw new CCStorageException  (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7),
							     "Invalid field index: " + index);
    		}

		return true;
	}

   /**
    * This will return as a string the value of a field in
    * an object.  This is used as part of the LDAP operation
    * for preparing the LDAPRecords to be written out.
    * @return A string value for the specified field.
    */
    public String getLDAPField (int index, Object object) throws CCStorageException
	{
	if (!(object instanceof AutoDeployInfo))
		throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_6),
									  "Invalid object passed to CCAutoDeployTables.getLDAPField.");

	AutoDeployInfo a = (AutoDeployInfo) object;

    	switch (index)
	    {
		case CN:
		case TokenName:
		case OrgName:
		case DownloadDate:
		case QueryUID:
		case DisabledDate:
		case CreatedDate:
		case Control:	
			                // The value may be null for a missing date or name.
			                return getString (index,a);

		case UniqueId:
		case TokenRequest:		
		case TokenDisabled:
		case OsType:	
                        // Integer fields are written as decimal text, and setLDAPField parses them
                        // back with new Integer.
                        return Integer.toString (getInt (index,a));

		default:
		     throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8),
						     "Invalid field index: " + index);
	    }
        }

   /**
    * This will return as an XML formatted string the value of a field in
    * an object.  This is used as part of the XML operation
    * for perparing the XML elements to be written out.
    * @return A string value for the specified field.
    */
    public String getXMLField (int index, Object object) throws CCStorageException
	{
	if (!(object instanceof AutoDeployInfo))
		throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
									  "Invalid object passed to CCAutoDeployTables.getXMLField.");

	AutoDeployInfo a = (AutoDeployInfo) object;

    	switch (index)
	    {
    		case CN:
		    case TokenName:
		    case OrgName:
		    case DownloadDate:
		    case QueryUID:
		    case DisabledDate:
		    case CreatedDate:
		    case Control:		
		                    // The string is encoded with stringToXMLData so that setXMLField can
		                    // decode it.
		                    return StorageBase.stringToXMLData(getString (index, a));

		    case UniqueId:
		    case TokenRequest:		
		    case TokenDisabled:
		    case OsType:	
		                    return Integer.toString (getInt (index, a));

		    default:
			   throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9),
						     "Invalid field index: " + index);

	    }
	}

   /**
    * This will return as an Object value of a field for
    * a given object.  This is used by certain table
    * operations that require objects rather than strings.
    * @return An Object value for a specified field.
    */
    public Object getObjects (int index, Object object) throws CCStorageException
	{
	if (!(object instanceof AutoDeployInfo))
		throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
									  "Invalid object passed to CCAutoDeployTables.getSQLField.");


	AutoDeployInfo a = (AutoDeployInfo) object;

    	switch (index)
		    {
		    case CN:
		    case TokenName:
		    case OrgName:
		    case DownloadDate:
		    case QueryUID:
		    case DisabledDate:
		    case CreatedDate:
		                     // Control is handled apart from the other string fields. It returns
		                     // null below instead of the stored value.
		                     return getString (index, a);

		    case UniqueId:
		    case TokenRequest:		
		    case TokenDisabled:
		    case OsType:		
		                    return new Integer (getInt (index, a));

		    case Control:
                    // Callers get null for Control, the same result as a missing value.
                    return null;

		    default:
			     throw new CCStorageException  (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10),
						     "Invalid field index: " + index);
 		    }
	}

   /**
    * This is a helper routine used to obtain the object fields
    * for a specific field of a given object.
    * @param index The index of the table field.
    * @param a The object that contains this value field.
    * @return A string value for the specified field.
    * @throws CCStorageException
    */
    private String getString (int index, AutoDeployInfo a) throws CCStorageException
    {
        String zValue = null ;
	switch (index)
	    {
		case CN:
		        // CN is never stored as its own attribute. Its value always comes from the
		        // object's identifying name, which is also why setString ignores CN on the way in.
		        zValue = a.getIdentifyingName();
		        break;
		case TokenName:
		        zValue = a.getTokenName();
		        break;
		case OrgName:
		        zValue = a.getOrgName();
		        break;
		case DownloadDate:
		        CCDate d = a.getDownloadDate();
		        // A missing date is returned as null rather than an empty string. Callers writing
		        // SQL, LDAP or XML therefore pass the null through.
		        return (d == null) ? null : d.getDateString();
		case QueryUID:
		        zValue = a.getQueryUID();
		        break;
		case DisabledDate:
		        CCDate d2 = a.getDisabledDate();
		        return (d2 == null) ? null : d2.getDateString();
		case CreatedDate:
		        CCDate d3 = a.getCreatedDate();
		        return (d3 == null) ? null : d3.getDateString();
		case Control:
		        // Control is returned without the size check.
		        return a.getControl();
		default:
		     throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11),
		                     "Invalid field index: " + index);
		}

		// Only CN, TokenName, OrgName and QueryUID reach this size check. The date and Control
		// cases return early, so their length is never checked against the field size.
		if (zValue != null)
		{
			CCField theField = getTableFields().getField( index );
		try {
			// The limit applies to UTF-8 bytes, not characters. A 10-character name with three
			// two-byte characters is 13 bytes, so it fails a 12-byte field even though the message
			// reports a size of 10.
			byte[] zBytes = zValue.getBytes("UTF8");
			if (zBytes.length > theField.getSize() )
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1),
						      "Invalid size (" + zValue.length() + ") for field " + getTableFields().getField(index).getName() + ".");
			}
		catch (UnsupportedEncodingException zex )
			{
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
						      "Field encoding exception", zex);
			}
		}
	return zValue;
    	 }


   private int getInt (int index, AutoDeployInfo a) throws CCStorageException
	{
	// Only the four integer fields are valid here.
	switch (index)
		{
		case UniqueId:
		    return a.getUniqueId();

		case TokenRequest:
		    return a.getTokenRequest();

		case TokenDisabled:
		    return a.getTokenDisabled();

		case OsType:
		    return a.getOsType(); 
		    
		default:
		     throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12),
		                     "Invalid field index: " + index);
		}
	}

   /**
    * This is used to determine if a given field is
    * present in a specified table.
    * @param index The field to be queried
    * @param object The object that contains the field.
    * @return true if the field is present and false otherwise.
    */
    public boolean isPresent (int index, Object object) throws CCStorageException
	{
        if (!(object instanceof AutoDeployInfo))
		throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_9),
									  "Invalid object passed to CCAutoDeployTables.isPresent.");

		AutoDeployInfo a = (AutoDeployInfo) object;

    	switch (index)
		    {
		    // CN has no presence flag of its own. It counts as present exactly when UniqueId is.
		    case CN:
            case UniqueId:
                return (a.getUniqueId() != AutoDeployInfo.notPresentUniqueId());
		    case TokenRequest:
                return (a.getTokenRequest() != AutoDeployInfo.notPresentTokenRequest());                

		    case TokenName:
                // For object-typed fields, != compares references. A field counts as absent only
                // when it holds the very object returned by the notPresent accessor, not an equal
                // copy.
                return (a.getTokenName() != AutoDeployInfo.notPresentTokenName()); 
		    case OrgName:
                return (a.getOrgName() != AutoDeployInfo.notPresentOrgName()); 
                
		    case DownloadDate:
                return (a.getDownloadDate() != AutoDeployInfo.notPresentDownloadDate());                 

		    case QueryUID:
                return (a.getQueryUID() != AutoDeployInfo.notPresentQueryUID()); 

			case TokenDisabled:
                return (a.getTokenDisabled() != AutoDeployInfo.notPresentTokenDisabled());                   

			case DisabledDate:
                return (a.getDisabledDate() != AutoDeployInfo.notPresentDisabledDate());                  

			case OsType:
                return (a.getOsType() != AutoDeployInfo.notPresentOsType()); 

			case CreatedDate:
                return (a.getCreatedDate() != AutoDeployInfo.notPresentCreatedDate()); 

            case Control:
			    // Control is always reported present.
			    return true;
                
			default:
			     throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13),
							     "Invalid field index: " + index);
		    }
	}

   /**
    * This is used to obtain a "not present" value
    * for a field in a table.  This is used for performing
    * search queries on a table where certain fields are
    * not present.
    * @param index The field for the type of "not present".
    * @return An object indicating that the field is not present.
    */
    public Object getNotPresentTokenDisabled (int index)
	    throws CCStorageException
	    {
		// Unlike the other lookups, CN, Control and unknown indexes return null here instead of
		// throwing.
		switch (index)
			    {
			    case UniqueId:
                    return new Integer (AutoDeployInfo.notPresentUniqueId());
			    case TokenRequest:
                    return new Integer (AutoDeployInfo.notPresentTokenRequest());                
			    case TokenName:
                    return AutoDeployInfo.notPresentTokenName();                                
			    case OrgName:
                    return AutoDeployInfo.notPresentOrgName();                                
			    case DownloadDate:
                    return AutoDeployInfo.notPresentDownloadDate();                                
			    case QueryUID:
                    return AutoDeployInfo.notPresentQueryUID();
			    case TokenDisabled:
                    return new Integer (AutoDeployInfo.notPresentTokenDisabled());                     
			    case DisabledDate:
                    return AutoDeployInfo.notPresentDisabledDate();    
			    case OsType:
                    return new Integer (AutoDeployInfo.notPresentOsType()); 
			    case CreatedDate:
                    return AutoDeployInfo.notPresentCreatedDate();                                                                                
				default:
				return null;
			    }
	    }

   /**
    * This sets a variety of fields in an object to a default value.
    * @param index The field to be initialized.
    * @param object The object that contains the field.
    */
    public void setDefault( int index, Object object)
	    throws CCStorageException
		{
		if (!(object instanceof AutoDeployInfo))
			throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_10),
										  "Invalid object passed to CCAutoDeployTables.setDefault.");

        AutoDeployInfo a = (AutoDeployInfo) object;

		switch (index)
			{
			// CN and Control have no default on the object. CN comes from the identifying name and
			// Control is only validated on read.
			case CN:
		            break;
			case UniqueId:
		            a.setUniqueId(AutoDeployInfo.defaultUniqueId());
		            break;        
			case TokenRequest:
		            a.setTokenRequest(AutoDeployInfo.defaultTokenRequest());
		            break;
		    case TokenName:
                    a.setTokenName(AutoDeployInfo.defaultTokenName());
                    break;
		    case OrgName:
		            a.setOrgName(AutoDeployInfo.defaultOrgName());
		            break;
		    case DownloadDate:
		            a.setDownloadDate(AutoDeployInfo.defaultDownloadDate());
		            break;
			case QueryUID:
		            a.setQueryUID(AutoDeployInfo.defaultQueryUID());
		            break;
			case TokenDisabled:
		            a.setTokenDisabled(AutoDeployInfo.defaultTokenDisabled());
		            break;
			case DisabledDate:
		            a.setDisabledDate(AutoDeployInfo.defaultDisabledDate());
		            break;
			case OsType:
		            a.setOsType(AutoDeployInfo.defaultOsType());
		            break;
			case CreatedDate:
		            a.setCreatedDate(AutoDeployInfo.defaultCreatedDate());
		            break;
			case Control:
				    break;
			default:
				throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14),
								"Invalid field index: " + index);
			}
		}

   /**
    * This sets a field in an attribute set to its default value.
    * @param index The field to be initialized.
    * @param attrSet The attribute set that receives the value.
    */
    public void setDefault( int index, CCAttributeSet attrSet)
	    throws CCStorageException
	    {

		// The field name is looked up before the switch, so the index is used with getField before
		// any default-case check.
		String zFieldName = getTableFields().getField(index).getName();

    	switch (index)
		{
		case CN:
		// CN falls through to UniqueId, so the CN field name receives the UniqueId default as an
		// Integer.
		case UniqueId:
		        attrSet.put( zFieldName, new Integer(AutoDeployInfo.defaultUniqueId()) );
		        break;
		case TokenRequest:
		        attrSet.put( zFieldName, new Integer(AutoDeployInfo.defaultTokenRequest()) );
		        break;
		case TokenName:  
                attrSet.put( zFieldName, AutoDeployInfo.defaultTokenName());
                break;
		case OrgName:  
                attrSet.put( zFieldName, AutoDeployInfo.defaultOrgName());
                break;
		case DownloadDate:  
		        attrSet.put( zFieldName, AutoDeployInfo.defaultDownloadDate());
		        break;
		case QueryUID:  
		        attrSet.put( zFieldName, AutoDeployInfo.defaultQueryUID());
		        break;
		case TokenDisabled:  
		        attrSet.put( zFieldName, new Integer(AutoDeployInfo.defaultTokenDisabled()));
		        break;
		case DisabledDate:  
		        attrSet.put( zFieldName, AutoDeployInfo.defaultDisabledDate());
		        break;
		case OsType:  
		        attrSet.put( zFieldName, new Integer(AutoDeployInfo.defaultOsType()));
		        // Integer defaults are boxed, and object defaults are stored as returned.
		        break;
		case CreatedDate:  
		        attrSet.put( zFieldName, AutoDeployInfo.defaultCreatedDate());
		        break;
		case Control:
		        break;
		default:
		     throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15),
		                     "Invalid field index: " + index);
		    }
	    }

   /**
    * This sets a field in an object to its "not present" value.
    * @param index The field to be set.
    * @param obj The object that contains the field.
    */
    public void setNotPresent (int index, Object obj)
                            throws CCStorageException
	    {
        if (!(obj instanceof AutoDeployInfo))
		throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
									  "Invalid object passed to CCAutoDeployTables.setNotPresent.");

		AutoDeployInfo a = (AutoDeployInfo) obj;

    	switch (index)
		    {
		    // CN and Control are left untouched. Neither has a "not present" value.
		    case CN:
		            break;
		    case UniqueId:
			            a.setUniqueId (AutoDeployInfo.notPresentUniqueId());
			            break;

		    case TokenRequest:
			            a.setTokenRequest (AutoDeployInfo.notPresentTokenRequest());
			            break;                        
		            
            case TokenName: 
                        a.setTokenName (AutoDeployInfo.notPresentTokenName());
                        break;

		    case OrgName:
			            a.setOrgName(AutoDeployInfo.notPresentOrgName());
			            break;                        
		            
            case DownloadDate: 
                        a.setDownloadDate (AutoDeployInfo.notPresentDownloadDate());
                        break;

		    case QueryUID:
			            a.setQueryUID(AutoDeployInfo.notPresentQueryUID());
			            break;                        
                        
			case TokenDisabled: 
                        a.setTokenDisabled(AutoDeployInfo.notPresentTokenDisabled());
                        break;

			case DisabledDate: 
                        a.setDisabledDate (AutoDeployInfo.notPresentDisabledDate());
                        break;
                        
			case OsType: 
                        a.setOsType(AutoDeployInfo.notPresentOsType());
                        break;

			case CreatedDate: 
                        a.setCreatedDate(AutoDeployInfo.notPresentCreatedDate());
                        break;                        
                        
            case Control:
			    break;
                
			default:
			     throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12),
									 "Invalid field index: " + index);
		    }
	}
}
