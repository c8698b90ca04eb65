/*
 * Converts user-role records between UserRoleInfo objects and the nine columns of the CCUserRole
 * table, for SQL rows, LDAP strings, XML text and plain Java objects. The static block fills
 * USERROLE_TABLE with field definitions at the slots given by the int constants, and fills
 * USERROLE_NAMES so a column name can be turned into its index. Each public set/get method first
 * checks that the target is a UserRoleInfo, then switches on the field index and goes through the
 * private setString/setInt or getString/getInt helpers, which are the only code here that calls
 * the UserRoleInfo accessors. Loading a Control value through setSQLField, setLDAPField or
 * setXMLField runs the integrity check in setString. Writing a non-date text column runs the UTF-8
 * size check in getString. Errors detected here are raised as CCStorageException, and each throw
 * site has its own message id.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserRoleInfo;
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

/** This object contains all information that is necessary for defining CCUserRole
 *  object.
 */

public class CCUserRoleTables
	extends CCTable
	implements Serializable
{
	//////////
	// Static Member Variables
	private static final CCUserRoleTables m_table	= new CCUserRoleTables();

	//////////
	// Field indices

	public	static final int	CN					= 0;
	/**
	 * Column positions in USERROLE_TABLE; every switch below is keyed on these, so renumbering one
	 * changes which column each case serves.
	 */
	public	static final int	UniqueId			= 1;
	public	static final int	UserName			= 2;
	public	static final int	UserRole			= 3;
	public	static final int	CreatedBy			= 4;
	public	static final int	CreatedDate			= 5;
	public	static final int	ModifiedBy			= 6;
	public	static final int	ModifiedDate		= 7;
	public	static final int	Control				= 8;
	/**
	 * Number of columns, one more than the highest index (Control = 8); it sizes USERROLE_TABLE.
	 */
	private	static final int	UserRoleTableSize	= 9;

	/**
	 * Table definition shared by every method; its fields are added by the static block below, and
	 * its index and default rows by prepareForCreate.
	 */
	public	static final CCTableFields USERROLE_TABLE =
			new CCTableFields( "CCUserRole", "Defines a bean user",
							UserRoleTableSize );

	/* Names are needed for accessing table elements using field names. */
	public static final Hashtable USERROLE_NAMES = new Hashtable();

    /**
     * Runs once at class load. Each addField call puts a field in the slot of its index constant,
     * and UniqueId is added in the form returned by getPrimary. The name map then resolves a
     * column name, such as that of sm_fUserName, to its index, here 2.
     */
    static
    {
    	USERROLE_TABLE.addField( CN, CCField.sm_fCN );
		USERROLE_TABLE.addField( UniqueId,
								CCField.sm_fUniqueId.getPrimary() );
    	USERROLE_TABLE.addField( UserName, CCField.sm_fUserName );
		USERROLE_TABLE.addField( UserRole, CCField.sm_fUserRole );
    	USERROLE_TABLE.addField( CreatedBy, CCField.sm_fCreatedBy );
    	USERROLE_TABLE.addField( CreatedDate, CCField.sm_fCreatedDate );
    	USERROLE_TABLE.addField( ModifiedBy, CCField.sm_fModifiedBy );
    	USERROLE_TABLE.addField( ModifiedDate, CCField.sm_fModifiedDate );
    	USERROLE_TABLE.addField( Control, CCField.sm_fControl );

    	// Initialize USERROLE_NAMES
		USERROLE_NAMES.put( CCField.sm_fCN.getName(), new Integer( CN ) );
		USERROLE_NAMES.put( CCField.sm_fUniqueId.getName(),
							new Integer( UniqueId ) );
		USERROLE_NAMES.put( CCField.sm_fUserName.getName(),
							new Integer( UserName ) );
    	USERROLE_NAMES.put( CCField.sm_fUserRole.getName(), new Integer( UserRole ) );
		USERROLE_NAMES.put( CCField.sm_fCreatedBy.getName(),
							new Integer( CreatedBy ) );
		USERROLE_NAMES.put( CCField.sm_fCreatedDate.getName(),
							new Integer( CreatedDate ) );
		USERROLE_NAMES.put( CCField.sm_fModifiedBy.getName(),
							new Integer( ModifiedBy ) );
		USERROLE_NAMES.put( CCField.sm_fModifiedDate.getName(),
							new Integer( ModifiedDate ) );
		USERROLE_NAMES.put( CCField.sm_fControl.getName(),
							new Integer( Control ) );
    }

	/**
	 * Prefix for every CCUniqueMsgId raised here; each constant below is used at a single throw
	 * site, so a logged id points to the exact check that failed.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase( "005", "082" );
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_1	= "001";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_2	= "002";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_3	= "003";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_4	= "004";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_5	= "005";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_6	= "006";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_7	= "007";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_8	= "008";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_9	= "009";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_10	= "010";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_11	= "011";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_12	= "012";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_13	= "013";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_14	= "014";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_15	= "015";
    private static final String CCMSG_ID_INVALID_OBJECT_1	= "016";
	private static final String CCMSG_ID_INVALID_OBJECT_2	= "017";
	private static final String CCMSG_ID_INVALID_OBJECT_3	= "018";
	private static final String CCMSG_ID_INVALID_OBJECT_4	= "019";
    private static final String CCMSG_ID_INVALID_OBJECT_5	= "020";
	private static final String CCMSG_ID_INVALID_OBJECT_6	= "021";
  private static final String CCMSG_ID_INVALID_OBJECT_7	= "022";
	private static final String CCMSG_ID_INVALID_OBJECT_8	= "023";
	private static final String CCMSG_ID_INVALID_OBJECT_9	= "024";
  private static final String CCMSG_ID_INVALID_OBJECT_10	= "025";
	private static final String CCMSG_ID_INVALID_FIELD_1	= "026";
	private static final String CCMSG_ID_CORRUPT_RECORD		= "027";
	private static final String CCMSG_ID_INVALID_FIELD_SIZE_1	= "028";
	private static final String CCMSG_ID_INVALID_FIELD_CODING_1	= "029";
	private static final String CCMSG_ID_INVALID_OBJECT_11	= "030";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_16	= "031";

    ///
    // Constructor
    private CCUserRoleTables()
	{
    }
	///
	// Instance API

    // Instance API inherited from class CCTable

	public static final CCTable getInstance()
	{
    	// The constructor is private, so this always returns the one static instance; it is typed
    	// as the base CCTable so callers use it through the generic table interface.
    	return m_table;
    }

	// getTableFields()
	public CCTableFields getTableFields()
	{
	   return USERROLE_TABLE;
	}

	// prepareForCreate()
	// Any processing that is required before table is created.
	public void prepareForCreate()
	{
       // Defining an index on CCUserRole Table for "UserName" field and adding
       // it to the table
       CCIndex cIndex = new CCIndex( "CCUserRoleIndex" );
       // The index is built on UserName only and is registered on the table definition before the
       // default rows are added.
       cIndex.addField( CCField.sm_fUserName );
       USERROLE_TABLE.addIndex( cIndex );

       // Creation of default roles.
       UserRoleInfo UserRoleInfo;
                               // Default rows, one per user and role pair, are added to the table
                               // definition here.
                               UserRoleInfo = new UserRoleInfo( "console_user", "ConsoleRole" );
       USERROLE_TABLE.addRecord( UserRoleInfo );

            UserRoleInfo = new UserRoleInfo( "cd_user", "CRYPTODeployRole" );
       USERROLE_TABLE.addRecord( UserRoleInfo );

            UserRoleInfo = new UserRoleInfo( "ptcl_user", "PtclServerRole" );
       USERROLE_TABLE.addRecord( UserRoleInfo );

            UserRoleInfo = new UserRoleInfo( "logserver_user", "ValidationRole" );
       USERROLE_TABLE.addRecord( UserRoleInfo );

            // Second row for logserver_user: a user holding several roles gets one row per role,
            // so UserName alone does not identify a row.
            UserRoleInfo = new UserRoleInfo( "logserver_user", "MailerRole" );
       USERROLE_TABLE.addRecord( UserRoleInfo );

            UserRoleInfo = new UserRoleInfo( "cryptoweb_user", "CRYPTOWebRole" );
       USERROLE_TABLE.addRecord( UserRoleInfo );

            UserRoleInfo = new UserRoleInfo( "installer_user", "InstallerRole" );
       USERROLE_TABLE.addRecord( UserRoleInfo );

            UserRoleInfo = new UserRoleInfo( "guest", "guest" );
       USERROLE_TABLE.addRecord( UserRoleInfo );


    }

    /**
     * Returns the name-to-index map built in the static block; its Integer values equal the field
     * index constants.
     */
    public Hashtable getHashtable()
    {
	    return USERROLE_NAMES;
	}

	// setSQLField(fieldIndex int)
	public boolean setSQLField(	int fieldIndex, int sqlIndex,
								ResultSet rs, Object object )
	throws	SQLException, CCStorageException
	{
		// The type check sits outside the try block, so a wrong object type surfaces directly with
		// its own message id rather than as a corrupted-field error.
		UserRoleInfo UserRoleInfo;
		if (object instanceof UserRoleInfo)
			UserRoleInfo = (UserRoleInfo)object;
		else
			throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
										CCMSG_ID_INVALID_OBJECT_1 ),
		"Invalid object passed to CCUserRoleTables.setSQLField." );

		try
		{
			switch( fieldIndex )
			{
				// Text columns, dates included, are read as strings, passed through oracleInFix
				// with their field index and handed to setString, which parses dates into CCDate
				// and checks Control.
				case CN:
				case UserName:
				case UserRole:
				case CreatedBy:
				case CreatedDate:
				case ModifiedBy:
				case ModifiedDate:
				case Control:
					setString( fieldIndex,
								oracleInFix( fieldIndex, rs.getString( sqlIndex ) ),
								UserRoleInfo );
					break;

				// Per JDBC, getInt returns 0 for an SQL NULL, so a missing id arrives as 0.
				case UniqueId:                    
					setInt( fieldIndex, rs.getInt( sqlIndex ), UserRoleInfo );
					break;

				// Reached for any index outside 0 to 8.
				default:
					throw new CCStorageException(
						new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1 ),
						"Invalid field index: " + fieldIndex );
			}
		}
		catch( CCStorageException cSe )
		{
			// Errors already raised by this class, including a failed Control check, pass through
			// unchanged so their specific message id survives.
			throw cSe;    // rethrow as same exception
		}
		catch( Throwable cMissingLength )
		{
			// Any other failure, including an SQLException from the ResultSet, becomes a
			// CCStorageException that carries the raw column value in its message and keeps the
			// original as its cause.
			String	cRecord	= null;

			try
			{
				// The column is read again as plain text only to show it in the message; a second
				// failure here is ignored so the first error is still reported.
				cRecord	= rs.getString( sqlIndex );
			}
			catch( Throwable cTrtd )
			{
				// don't really need to know. going to throw next exception anyway
				// just don't want method to fail on this.
			}
			// If the field value is not available then just set to something.
			if( null == cRecord )
			{
				// Placeholder for a raw value that is null or could not be read.
				cRecord = "<not available>";
			}

			throw new CCStorageException(
				new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_1 ),
				"Corrupted field "
				+ fieldIndex
				+ ", value '"
				+ cRecord
				+ "' in UserRole record.",
				cMissingLength );
		}

        // Only reached when the field was set; every failure leaves by exception.
        return true;

	}

    // setLDAPField(int, String, Object )
    public void setLDAPField( int fieldIndex,
                                String targetString,
                                Object object )
	throws CCStorageException
	{
		UserRoleInfo UserRoleInfo;
		if (object instanceof UserRoleInfo)
        	UserRoleInfo = (UserRoleInfo)object;
		else
			throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_2 ),
					"Invalid object passed to CCUserRoleTables.setLDAPField." );
        // LDAP values arrive as plain strings and are stored as given, with no inFix step as on
        // the SQL path.
        switch( fieldIndex )
        {
            case CN:
            case UserName:
            case UserRole:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                setString( fieldIndex, targetString, UserRoleInfo );
                break;

            case UniqueId:
                // new Integer parses the text as decimal and the result is unboxed to int;
                // non-numeric text raises NumberFormatException, which this method does not
                // convert.
                setInt( fieldIndex, new Integer( targetString), UserRoleInfo );
                break;

            default:
                throw new CCStorageException(
                  new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2 ),
                  "Invalid field index: " + fieldIndex );
        }
	}

    // setXMLField(int, String, Object)
    public void setXMLField( int fieldIndex,
                                String targetString,
                                Object targetObject )
	throws CCStorageException
    {
        UserRoleInfo UserRoleInfo;
		if (targetObject instanceof UserRoleInfo)
        	UserRoleInfo = (UserRoleInfo)targetObject;
		else
			throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_3 ),
					"Invalid object passed to CCUserRoleTables.setXMLField." );

        switch( fieldIndex )
        {
            case CN:
            case UserName:
            case UserRole:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                // Text is first decoded by StorageBase.xmlDataToString, mirroring the
                // stringToXMLData encoding applied in getXMLField.
                setString( fieldIndex, StorageBase.xmlDataToString(targetString), UserRoleInfo );
                break;

            case UniqueId:
                // Same decimal parsing as the LDAP path; NumberFormatException is not converted
                // here either.
                setInt( fieldIndex, new Integer( targetString), UserRoleInfo );
				break;

            default:
                throw new CCStorageException(
                    new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3 ),
                    "Invalid field index: " + fieldIndex );
        }
	}

    // setObjects( int, Object, Object )
    public void setObjects( int fieldIndex,
                            Object targetValue,
                            Object targetObject )
		throws CCStorageException
	{
		UserRoleInfo UserRoleInfo;
		if (targetObject instanceof UserRoleInfo)
			UserRoleInfo = (UserRoleInfo)targetObject;
		else
			throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_4 ),
					"Invalid object passed to CCUserRoleTables.setSQLField." );

        // Values arrive as Java objects rather than text: plain text columns are cast to String,
        // so a value of another type raises ClassCastException.
        switch( fieldIndex )
        {
            case CN:                                
            case UserName:
            case UserRole:
            case CreatedBy:
            case ModifiedBy:			
                setString( fieldIndex, (String )targetValue, UserRoleInfo);
                break;

            case UniqueId:				
				// getIntValue and getDate come from the CCTable hierarchy and turn the supplied
				// object into an int or a date string.
				setInt(fieldIndex, getIntValue(targetValue), UserRoleInfo);
			break;

			case CreatedDate:
			case ModifiedDate:
			    // The date is turned into text by getDate and then parsed back into a CCDate
			    // inside setString.
			    setString(fieldIndex, getDate(targetValue), UserRoleInfo );
                break;

			case Control:				// Control is automatically generated
				// Because the value is dropped here, no control check runs for objects set this
				// way.
				break;

            default:
                throw new CCStorageException(
                    new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4 ),
                    "Invalid field index: " + fieldIndex );
        }
	}

	// setString( int, String, UserRoleInfo )
	private void setString( int fieldIndex,
                            String targetValue,
                            UserRoleInfo UserRoleInfo )
	throws	CCStorageException
    {
    	// The single place where text reaches the UserRoleInfo setters; every public setter routes
    	// its text columns here.
    	switch( fieldIndex )
        {
		    // CN is not stored; getString derives it from the user name instead.
		    case CN:
				break;

            case UserName:
            	UserRoleInfo.setUserName( targetValue );
				break;

			case UserRole:
				UserRoleInfo.setUserRole( targetValue );
				break;

	       case CreatedBy:
                UserRoleInfo.setCreatedBy( targetValue );
                break;

            case CreatedDate:
                // Dates are held as CCDate on UserRoleInfo and travel as text only; the
                // constructor parses the incoming string.
                UserRoleInfo.setCreatedDate( new CCDate(targetValue) );
                break;

            case ModifiedBy:
                UserRoleInfo.setModifiedBy( targetValue );
                break;

            case ModifiedDate:
                UserRoleInfo.setModifiedDate( new CCDate(targetValue) );
                break;

			case Control:
				// The stored control string is checked by the record itself. A false result marks
				// the row as corrupt: it is logged to the operational alarm log and then raised
				// with the same message id, so the load fails instead of yielding the object.
				if( !UserRoleInfo.checkControl( targetValue ) )
				{
					String	errMsg;
					errMsg	= "UserRole record " + UserRoleInfo.getIdentifyingName()
						+ " is corrupt.";

					CCUniqueMsgId MsgId	=
						new CCUniqueMsgId( sm_umiBase,
							CCMSG_ID_CORRUPT_RECORD );

					CCProgram.getOperationalAlarmLog().error( MsgId, errMsg );
	
					throw	new CCStorageException( MsgId, errMsg );
				}
				break;

			default:
				throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5 ),
					"Invalid field index: " + fieldIndex );
		}
	}

	// setInt( int, int, UserRoleInfo )
	private void setInt(	int fieldIndex,
							int targetValue,
							UserRoleInfo UserRoleInfo )
	throws	CCStorageException
    {
    	// Only UniqueId is numeric; any other index reaching this method is rejected.
    	switch( fieldIndex )
        {
            case UniqueId:
                UserRoleInfo.setUniqueId( targetValue );
                break;

            default:
                throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6 ),
						"Invalid field index: " + fieldIndex );
		}
	}

    // getSQLField(int, int, PreparedStatement, Object )
	public boolean getSQLField( int fieldIndex,
								int sqlIndex,
								PreparedStatement pStatement,
								Object targetObject )
		throws	SQLException, CCStorageException
	{
		UserRoleInfo UserRoleInfo;
		if (targetObject instanceof UserRoleInfo)
			UserRoleInfo = (UserRoleInfo)targetObject;
		else
			throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_5 ),
					"Invalid object passed to CCUserRoleTables.getSQLField." );

		// Text columns are taken from getString, which enforces the column size, and then adjusted
		// by oracleOutFix, paired with the oracleInFix used in setSQLField.
		switch( fieldIndex )
		{
			case CN:
			case UserName:
			case UserRole:
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				pStatement.setString(	sqlIndex,
										oracleOutFix(	fieldIndex,
														getString( fieldIndex,
																	UserRoleInfo ) ) );
				break;

			case UniqueId:
				pStatement.setInt( sqlIndex,
									getInt( fieldIndex, UserRoleInfo ) );
				break;

			default:
				throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7 ),
					"Invalid field index: " + fieldIndex );
        }

        // Always true; failures are reported by exception.
        return true;
	}

    // getLDAPField(int, Object )
    public String getLDAPField( int fieldIndex,
                                Object targetObject )
		throws CCStorageException
	{
		UserRoleInfo UserRoleInfo;
		if (targetObject instanceof UserRoleInfo)
        	UserRoleInfo = (UserRoleInfo)targetObject;
		else
			throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_6 ),
					"Invalid object passed to CCUserRoleTables.getLDAPField." );

        // Text is returned exactly as getString produced it, with no further encoding as in the
        // SQL and XML paths.
        switch( fieldIndex )
        {
	       case CN:
		   case UserName:
           case UserRole:
           case CreatedBy:
           case CreatedDate:
           case ModifiedBy:
           case ModifiedDate:
           case Control:
               return getString( fieldIndex, UserRoleInfo );

           case UniqueId:
                // The id goes out as decimal text, the form setLDAPField parses back with new
                // Integer.
                return Integer.toString( getInt( fieldIndex, UserRoleInfo ) );

           default:
                throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8 ),
					"Invalid field index: " + fieldIndex );
        }
	}

    // getXMLField( int, Object targetObjects)
    public String getXMLField( int fieldIndex, Object targetObject )
		throws CCStorageException
	{
		UserRoleInfo UserRoleInfo;
		if (targetObject instanceof UserRoleInfo)
        	UserRoleInfo = (UserRoleInfo)targetObject;
		else
			throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_7 ),
					"Invalid object passed to CCUserRoleTables.getXMLField." );

        switch( fieldIndex )
        {
            case CN:
            case UserName:
            case UserRole:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                // Encoding happens after the size check in getString, so the limit applies to the
                // raw text, not to the encoded form.
                return StorageBase.stringToXMLData(getString( fieldIndex, UserRoleInfo ));

            case UniqueId:
                return Integer.toString( getInt( fieldIndex, UserRoleInfo ) );

            default:
                throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9 ),
					"Invalid field index: " + fieldIndex );
        }
	}

    // getObjects( int, Object )
	public Object getObjects( int fieldIndex, Object targetObject )
		throws CCStorageException
	{
		UserRoleInfo UserRoleInfo;
		if (targetObject instanceof UserRoleInfo)
        	UserRoleInfo = (UserRoleInfo)targetObject;
		else
			throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_8 ),
					"Invalid object passed to CCUserRoleTables.getSQLField." );

        // Dates come back as their formatted strings rather than CCDate objects, and the id as a
        // boxed Integer.
        switch( fieldIndex )
        {
           case CN:
	       case UserName:
           case UserRole:
           case CreatedBy:
           case CreatedDate:
           case ModifiedBy:
           case ModifiedDate:
                return getString( fieldIndex, UserRoleInfo );

           case UniqueId:
                return new Integer( getInt( fieldIndex, UserRoleInfo ) );

		   case Control:				// Control is automatically generated
				// The control value never leaves through this path, matching setObjects, which
				// ignores it.
				return null;

           default:
                throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10 ),
					"Invalid field index: " + fieldIndex );
        }	
	}

	// getString( int, UserRoleInfo )
	private String getString( int fieldIndex, UserRoleInfo UserRoleInfo )
	throws CCStorageException
	{
    	// Reads one text column from UserRoleInfo and, except for dates, checks its encoded length
    	// against the column size before returning it.
    	String returnable = null;

    	switch( fieldIndex )
        {
	  		case CN:
                // CN carries the same value as UserName, so both columns hold the user name.
                returnable = UserRoleInfo.getUserName();
            	break;

            case UserName:
				returnable = UserRoleInfo.getUserName();
				break;

			case UserRole:
				returnable = UserRoleInfo.getUserRole();
				break;

			case CreatedBy:
                returnable = UserRoleInfo.getCreatedBy();
                break;

            case CreatedDate:
				// Date cases return at once and so skip the size check below; a null date gives
				// null.
				CCDate hCreatedDate	= UserRoleInfo.getCreatedDate();
				returnable	= (null == hCreatedDate ? null :
					hCreatedDate.getDateString());
				return	returnable;

            case ModifiedBy:
                returnable = UserRoleInfo.getModifiedBy();
                break;

            case ModifiedDate:
				CCDate hModifiedDate	= UserRoleInfo.getModifiedDate();
				returnable	= (null == hModifiedDate ? null :
					hModifiedDate.getDateString());
				return	returnable;

            case Control:
                returnable = UserRoleInfo.getControl();
                break;

            default:
                throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11 ),
					"Invalid field index: " + fieldIndex );
        }

		// Check for field size
		CCField ccField	= getTableFields().getField(fieldIndex);

		try
		{
			// Length is measured in UTF-8 bytes, so non-ASCII text uses more of the limit: with a
			// size of 32, a name of 20 two-byte characters is 40 bytes and is rejected. Null
			// values skip the check. The message shows returnable.length(), the character count
			// (20 in that example), not the byte count that was compared.
			if(	(null != returnable )
				&&
				returnable.getBytes("UTF8").length > ccField.getSize() )
			{
				throw
					new CCStorageException(
						new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1 ),
						"Invalid size (" + returnable.length() + ") for field "
						+ getTableFields().getField(fieldIndex).getName() + "." );
			}
		}
		catch( UnsupportedEncodingException ueEx )
		{
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// in practice; it is still mapped to a storage error.
			throw new CCStorageException(
				new CCUniqueMsgId(	sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1 ),
				"Field encoding exception",
				ueEx );
		}

		return returnable;
	}

	// getInt( int, UserRoleInfo )
	private int getInt( int fieldIndex, UserRoleInfo UserRoleInfo )
	throws CCStorageException
	{
		// Counterpart of setInt; only UniqueId has an int value.
		switch( fieldIndex )
		{
			case UniqueId:
				return UserRoleInfo.getUniqueId();

			default:
				throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12 ),
					"Invalid field index: " + fieldIndex );
        }
	}


	// Methods required for the creation of objects

	public boolean isPresent( int fieldIndex, Object targetObject )
	throws CCStorageException
	{
	    UserRoleInfo       UserRoleInfo;
		if (targetObject instanceof UserRoleInfo)
            UserRoleInfo = (UserRoleInfo)targetObject;
		else
            throw new CCStorageException(
                    new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_9 ),
                    "Invalid object passed to CCUserRoleTables.isPresent." );
        // A field counts as absent only when its getter returns the value its notPresent method
        // gives. For String and CCDate fields, != compares references, so an equal but distinct
        // object still counts as present.
        switch( fieldIndex )
        {
            // CN has no storage of its own and reports whether UniqueId is present.
            case CN:
            case UniqueId:
                return  UserRoleInfo.getUniqueId() != UserRoleInfo.notPresentUniqueId();

			case UserName:
                return  UserRoleInfo.getUserName() !=
                                UserRoleInfo.notPresentUserName();

			case UserRole:
                return  UserRoleInfo.getUserRole() !=
                                UserRoleInfo.notPresentUserRole();

			case CreatedBy:
                return  UserRoleInfo.getCreatedBy() !=
                                UserRoleInfo.notPresentCreatedBy();

           case CreatedDate:
                return  UserRoleInfo.getCreatedDate() !=
                                UserRoleInfo.notPresentCreatedDate();

           case ModifiedBy:
                return  UserRoleInfo.getModifiedBy() !=
                                UserRoleInfo.notPresentModifiedBy();

           case ModifiedDate:
                return  UserRoleInfo.getModifiedDate() !=
                                UserRoleInfo.notPresentModifiedDate();

           case Control:
                // Control is never reported present.
                return  false;

            default:
                throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13 ),
					"Invalid field index: " + fieldIndex );
        }
	}

	/**
	 * Returns the sentinel that a missing field holds, boxed for UniqueId. CN, Control and any
	 * unknown index give null rather than an exception.
	 */
	public Object  getNotPresentValue( int fieldIndex )
		throws CCStorageException
	{
        switch( fieldIndex )
        {
    		case CN:
				return null;

    		case UniqueId:
                return new Integer(UserRoleInfo.notPresentUniqueId());

			case UserName:
				return UserRoleInfo.notPresentUserName();

			case UserRole:
				return UserRoleInfo.notPresentUserRole();

			case CreatedBy:
                return UserRoleInfo.notPresentCreatedBy();

            case CreatedDate:
                return UserRoleInfo.notPresentCreatedDate();

            case ModifiedBy:
                return UserRoleInfo.notPresentModifiedBy();

            case ModifiedDate:
                return UserRoleInfo.notPresentModifiedDate();

	        default:
				return null;
		}
	}

    /**
     * Fills one field of the object with its UserRoleInfo default; CN and Control are left
     * untouched.
     */
    public void setDefault( int fieldIndex, Object targetObject )
       throws CCStorageException
    {
       UserRoleInfo     UserRoleInfo;

       if (targetObject instanceof UserRoleInfo)
          UserRoleInfo = (UserRoleInfo)targetObject;
       else
          throw new CCStorageException(
                new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_10 ),
                "Invalid object passed to CCUserRoleTables.setUserName." );

       switch (fieldIndex)
       {
    		case CN:
				break;

           case UserName:
              UserRoleInfo.setUserName( UserRoleInfo.defaultUserName() );
              break;

		   case UserRole:
              UserRoleInfo.setUserRole( UserRoleInfo.defaultUserRole() );
              break;
       
          case  UniqueId:
              UserRoleInfo.setUniqueId( UserRoleInfo.defaultUniqueId() );
              break;

          case CreatedBy:
              UserRoleInfo.setCreatedBy( UserRoleInfo.defaultCreatedBy() );
              break;

          case CreatedDate:
              UserRoleInfo.setCreatedDate( UserRoleInfo.defaultCreatedDate() );
              break;

          case ModifiedBy:
              UserRoleInfo.setModifiedBy( UserRoleInfo.defaultModifiedBy() );
              break;

          case ModifiedDate:
              UserRoleInfo.setModifiedDate( UserRoleInfo.defaultModifiedDate() );
              break;

          case Control:
              break;

          default:
             throw new CCStorageException(
                new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14 ),
                "Invalid field index: " + fieldIndex );
       }
    }

    /**
     * Writes the default for one field into the attribute set under the column name, which is
     * looked up before the switch.
     */
    public void setDefault( int fieldIndex, CCAttributeSet attributes )
    		throws CCStorageException
	{
    	String	fieldName	= getTableFields().getField(fieldIndex).getName();

		switch( fieldIndex )
        {
    		// CN has no statement of its own and falls through to the UniqueId case, so it stores
    		// the default unique id, as an Integer, under the CN column name.
    		case CN:
					
    		case UniqueId:
                attributes.put( fieldName,
                    			new Integer(UserRoleInfo.defaultUniqueId()));
                break;

			case UserName:
			    attributes.put( fieldName,
			    			UserRoleInfo.defaultUserName());
				break;
		
			case UserRole:
			    attributes.put( fieldName,
			    			UserRoleInfo.defaultUserRole());				
				break;

			case CreatedBy:
                attributes.put( fieldName,
			    			UserRoleInfo.defaultCreatedBy());
                break;

            case CreatedDate:
	    		attributes.put( fieldName,
                			UserRoleInfo.defaultCreatedDate());
	    		break;

            case ModifiedBy:
                attributes.put( fieldName,
			    			UserRoleInfo.defaultModifiedBy());
                break;

            case ModifiedDate:
    			attributes.put( fieldName,
                			UserRoleInfo.defaultModifiedDate());
    			break;

			case Control:
				break;

			default:
            	// Problem. Need to indicate
                throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15 ),
    				"Invalid field index: " + fieldIndex );
        }
	}

	/**
	 * Marks one field as missing by storing its notPresent sentinel, the value isPresent compares
	 * against; CN and Control are left unchanged.
	 */
	public void setNotPresent( int fieldIndex, Object targetObject )
		throws CCStorageException
	{
		UserRoleInfo		UserRoleInfo;
		if (targetObject instanceof UserRoleInfo)
			UserRoleInfo = (UserRoleInfo)targetObject;
		else
			throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_11 ),
					"Invalid object passed to CCUserRoleTables.setNotPresent." );

		switch( fieldIndex )
		{
    		case CN:
				break;

    		case UniqueId:
                UserRoleInfo.setUniqueId(
                        UserRoleInfo.notPresentUniqueId());
                break;

			case UserName:
                UserRoleInfo.setUserName(
                         UserRoleInfo.notPresentUserName());
				break;

			case UserRole:
                UserRoleInfo.setUserRole(
                        UserRoleInfo.notPresentUserRole());
				break;

			case CreatedBy:
                UserRoleInfo.setCreatedBy(
                        UserRoleInfo.notPresentCreatedBy());
                break;

            case CreatedDate:
                UserRoleInfo.setCreatedDate(
                        UserRoleInfo.notPresentCreatedDate());
                break;

            case ModifiedBy:
                UserRoleInfo.setModifiedBy(
                        UserRoleInfo.notPresentModifiedBy());
                break;

            case ModifiedDate:
                UserRoleInfo.setModifiedDate(
                        UserRoleInfo.notPresentModifiedDate());
                break;

			case Control:
				break;

				// Problem. Need to indicate
            default:
                throw new CCStorageException(
					new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16 ),
                     "Invalid field index: " + fieldIndex );
        }
	}

}
