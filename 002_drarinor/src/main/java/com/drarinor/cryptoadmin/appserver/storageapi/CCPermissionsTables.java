/*
 * Describes the permissions table to the generic storage layer and converts each of its nine
 * columns between a PermissionsInfo object and SQL rows, LDAP attribute strings, XML text and
 * plain Java values. A static block builds the shared field list, whose positions match the index
 * constants, and a map from field name to index. Every set and get method switches on those same
 * indices, so adding or moving a column means changing the constants, the static block and every
 * switch together. Setters send text columns to setString and the permissions column to setBytes;
 * getters read through getString, getBytes and getShort. prepareForCreate loads the predefined
 * permission sets into the shared field list, and isPreDefined later compares objects against that
 * list.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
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
 * Only one instance exists, reached through getInstance. All the tables, maps and message codes
 * declared here are static.
 */
public class CCPermissionsTables extends CCTable implements Serializable
{
    //////////////////////
    // Singleton Member
    /////////////////////
    private static final CCPermissionsTables m_table = new CCPermissionsTables();

    ////////////////////////////////////////////////////////////////
    // Field Indices -- Index corresponds to PERMISSIONS_TABLE indices
    ////////////////////////////////////////////////////////////////
    public static final int    CN =                      0;
    public static final int    PermissionsName =         1;
    public static final int    PermissionsType =         2;
    public static final int    Permissions =             3;
    public static final int    CreatedBy =               4;
    public static final int    CreatedDate =             5;
    public static final int    ModifiedBy =              6;
    public static final int    ModifiedDate =            7;
    public static final int    Control =                 8;

    /**
     * This must equal the number of index constants above, 0 through 8, because it sizes
     * PERMISSIONS_TABLE and the static block adds exactly that many fields.
     */
    private static final int   PermissionsTableSize =    9;

    //////////////////////////////////////////////////
    // CCTableFields Member -- Fields in Permissions table
    /////////////////////////////////////////////////
    public static final CCTableFields PERMISSIONS_TABLE = new CCTableFields(
        "CCPermissions", "Defines operator permissions for a group", PermissionsTableSize );

    /**
     * Maps each field's name, as returned by CCField.getName, to its index boxed as an Integer.
     * getHashtable hands it out so callers can find a column's index by name.
     */
    public static final Hashtable PERMISSIONS_NAMES;

    /////////////////////////////////////////
    // static CCTableFields Instantiation
    /////////////////////////////////////////

    static
    {
        ////////////////////////////
        // CCTableFields Additions
        ///////////////////////////
        PERMISSIONS_TABLE.addField( CN,                     CCField.sm_fCN );
        // PermissionsName and PermissionsType are registered with the getPrimary() form of their
        // field, while the name map below keys them by the base field's getName().
        PERMISSIONS_TABLE.addField( PermissionsName,        CCField.sm_fPermissionsName.getPrimary() );
        PERMISSIONS_TABLE.addField( PermissionsType,        CCField.sm_fPermissionsType.getPrimary() );
        PERMISSIONS_TABLE.addField( Permissions,            CCField.sm_fPermissions );
        PERMISSIONS_TABLE.addField( CreatedBy,              CCField.sm_fCreatedBy );
        PERMISSIONS_TABLE.addField( CreatedDate,            CCField.sm_fCreatedDate );
        PERMISSIONS_TABLE.addField( ModifiedBy,             CCField.sm_fModifiedBy );
        PERMISSIONS_TABLE.addField( ModifiedDate,           CCField.sm_fModifiedDate );
        PERMISSIONS_TABLE.addField( Control,                CCField.sm_fControl );

        ////////////////////////////
        // Field Name to Index Map
        ///////////////////////////
        PERMISSIONS_NAMES = new Hashtable();

        // The keys come from the same CCField objects as the table entries above. The map and the
        // index constants stay in step only if both lists are edited together.
        PERMISSIONS_NAMES.put( CCField.sm_fCN.getName(),            new Integer( CN ) );
        PERMISSIONS_NAMES.put( CCField.sm_fPermissionsName.getName(), new Integer( PermissionsName ) );
        PERMISSIONS_NAMES.put( CCField.sm_fPermissionsType.getName(), new Integer( PermissionsType ) );
        PERMISSIONS_NAMES.put( CCField.sm_fPermissions.getName(),   new Integer( Permissions ) );
        PERMISSIONS_NAMES.put( CCField.sm_fCreatedBy.getName(),     new Integer( CreatedBy ) );
        PERMISSIONS_NAMES.put( CCField.sm_fCreatedDate.getName(),   new Integer( CreatedDate ) );
        PERMISSIONS_NAMES.put( CCField.sm_fModifiedBy.getName(),    new Integer( ModifiedBy ) );
        PERMISSIONS_NAMES.put( CCField.sm_fModifiedDate.getName(),  new Integer( ModifiedDate ) );
        PERMISSIONS_NAMES.put( CCField.sm_fControl.getName(),       new Integer( Control ) );
    }

    /**
     * Private, so getInstance is the only way to reach the object.
     */
    private CCPermissionsTables()
    {} // Singleton Construction

    /**
     * Returns the one instance created during class initialisation, typed as the base CCTable.
     */
    public static final CCTable getInstance()
    {
        return m_table;
    }

    /**
     * Gives the generic storage code the shared field list that the static block built.
     */
    public CCTableFields getTableFields()
    {
        return PERMISSIONS_TABLE;
    }

    /**
     * Appends sixteen predefined records (global, group and set variants) to the shared field
     * list, then stamps the super operator as creator on the records. Each call appends again;
     * nothing here checks whether these records are already present.
     */
    public void prepareForCreate()
    {
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getGlobalNoPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getGlobalReadOnlyPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getGlobalAllPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getGlobalCRYPTODeployPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getGlobalApproverPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getGlobalDeployerPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getGlobalTokenRequestorPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getGlobalConfigAndStatusPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getGroupNoPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getGroupReadOnlyPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getGroupAllPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getSetAllPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getSetNoPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getSetApproverPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getSetSoleApproverPermissions() );
        PERMISSIONS_TABLE.addRecord( PermissionsInfo.getSetDeployerPermissions() );

        // All predefined records are owned by the super operator
        PermissionsInfo oPermission=null;
        // The loop bound reads the list size on every pass and the loop walks the whole list.
        // Records added before this call therefore get their creator overwritten too.
        for (int intIterator=0;intIterator < PERMISSIONS_TABLE.getRecords().size();intIterator++)
        {
            oPermission=(PermissionsInfo)PERMISSIONS_TABLE.getRecord(intIterator);
            // a record an earlier create in the same run has stored is cleared to null
            if (oPermission == null) continue;
            oPermission.setCreatedBy(OperatorInfo.superOperatorOwnerName());
        }
    }

    /**
     * Returns the static name-to-index map, so every caller sees the same table.
     */
    public Hashtable getHashtable()
    {
        return PERMISSIONS_NAMES;
    }

    /**
     * Makes a linear scan with equals over the records currently in PERMISSIONS_TABLE. It can only
     * match once records have been added, as prepareForCreate does. Any argument that is not a
     * PermissionsInfo, null included, gives false.
     */
    public boolean isPreDefined( Object object )
    {
        if( object instanceof PermissionsInfo )
        {
            PermissionsInfo permissions = (PermissionsInfo) object;

            Vector entries = PERMISSIONS_TABLE.getRecords();

            for( int i = 0; i < entries.size(); i++ )
            {
                // equals is called on the argument, not on the list entry, so null entries in the
                // list do not throw here.
                if( permissions.equals( entries.elementAt( i ) ) ) return true;
            }
        }

        return false;
    }

    /**
     * This is the base for every message id below. Each throw site pairs it with its own
     * three-digit code, except getBytes and getShort, which share code 012.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase( "005", "064" );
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
    private static final String CCMSG_ID_NULL_POINTER = "015";
    private static final String CCMSG_ID_INVALID_OBJECT_1 = "016";
    private static final String CCMSG_ID_INVALID_OBJECT_2 = "017";
    private static final String CCMSG_ID_INVALID_OBJECT_3 = "018";
    private static final String CCMSG_ID_INVALID_OBJECT_4 = "019";
    private static final String CCMSG_ID_INVALID_OBJECT_5 = "020";
    private static final String CCMSG_ID_INVALID_OBJECT_6 = "021";
    private static final String CCMSG_ID_INVALID_OBJECT_7 = "022";
    private static final String CCMSG_ID_INVALID_OBJECT_8 = "023";
    private static final String CCMSG_ID_INVALID_OBJECT_9 = "024";
    private static final String CCMSG_ID_INVALID_FIELD_1 = "025";
    private static final String CCMSG_ID_CORRUPT_RECORD = "026";
    private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "027";
    private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "028";

    ///////////////////////////////////////////////////////////////
    // Overloaded setSQLField - Sets Permissions table attributes
    //////////////////////////////////////////////////////////////
    public boolean setSQLField( int index, int sqlIndex, ResultSet rs, Object object )
                                    throws SQLException, CCStorageException
    {
        // Reads column sqlIndex of the current result-set row into the field given by index.
        // String columns pass through oracleInFix before setString, and the permissions column
        // arrives as text that is turned into bytes. Every path that does not throw returns true.
        if( !(object instanceof PermissionsInfo) )
        {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_1 ),
                                          "Invalid object passed to CCPermissionsTables.setSQLField." );
        }

        PermissionsInfo permissionsInfo = (PermissionsInfo) object;

        try
        {
            switch( index )
            {
                // The two date columns are also read as strings; setString turns them into CCDate
                // values.
                case CN:
                case PermissionsName:
                case CreatedBy:
                case CreatedDate:
                case ModifiedBy:
                case ModifiedDate:
                case Control:
                    setString( index, oracleInFix(index, rs.getString( sqlIndex )), permissionsInfo );
                    break;

                // Returns before reading the column at all, so no stored type value ever reaches
                // the object. getShort derives it from the permissions value instead.
                case PermissionsType:
                    return true;

                case Permissions:
                    // The stored text goes through stringToByte. getSQLField writes the same
                    // column through byteToString.
                    setBytes( index, StorageBase.stringToByte( rs.getString( sqlIndex ) ), permissionsInfo );
                    break;

                default:
                    throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1 ),
                                                  "Invalid field index: " + index );
            }
        }

        catch( CCStorageException exception )
        {
            // A CCStorageException from the helpers, such as the corrupt-record error for Control,
            // is rethrown unchanged. This keeps its own message id from being replaced by the
            // generic corrupted-field id below.
            throw exception;
        }

        catch( Throwable throwable )
        {
            // Any other failure is wrapped, for example an SQLException from getString or a
            // runtime exception from a setter. The raw column is read again only to put it in the
            // message, and a second failure there is ignored.
            String value = null;

            try
            {
                value = rs.getString( sqlIndex );
            }

            catch( Throwable localT )
            {}

            // Null stands both for a failed re-read and for a column that is SQL NULL.
            if( value == null ) value = "<not available>";

            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_1 ),
                                          "Corrupted field " + index + ", value '" + value + "' in Permissions record.",
                                          throwable );
        }

        return true;
    }

    /////////////////////////////////////////////////////////////
    // Overloaded setLDAPField - Sets Permissions table attributes
    /////////////////////////////////////////////////////////////
    public void setLDAPField( int index, String value, Object object ) throws CCStorageException
    {
        // Uses the same mapping as setSQLField, but takes an LDAP attribute string. There is no
        // oracleInFix step and no wrapping of helper exceptions, so those propagate as thrown.
        if( !(object instanceof PermissionsInfo) )
        {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_2 ),
                                          "Invalid object passed to CCPermissionsTables.getSQLField." );
        }

        PermissionsInfo permissionsInfo = (PermissionsInfo) object;

        switch( index )
        {
            case CN:
            case PermissionsName:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                setString( index, value, permissionsInfo );
                break;

            // PermissionsType is skipped on this path too; only the permissions bytes carry it.
            case PermissionsType:
                return;

            case Permissions:
                setBytes( index, StorageBase.stringToByte( value ), permissionsInfo );
                break;

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2 ),
                                              "Invalid field index: " + index );
        }
    }

    //////////////////////////////////////////////////////////////
    // Overloaded setXMLField - Sets Permissions table attributes
    /////////////////////////////////////////////////////////////
    public void setXMLField( int index, String xml, Object object ) throws CCStorageException
    {
        // String columns are unescaped through xmlDataToString first. The permissions column goes
        // to stringToByte as raw text, without that step.
        if( !(object instanceof PermissionsInfo) )
        {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_3 ),
                                          "Invalid object passed to CCPermissionsTables.setXMLField." );
        }

        PermissionsInfo permissionsInfo = (PermissionsInfo) object;

        switch( index )
        {
            case CN:
            case PermissionsName:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                setString( index, StorageBase.xmlDataToString( xml ), permissionsInfo );
                break;

            // The type is not read back from XML, just as it is not read back on the SQL and LDAP
            // paths.
            case PermissionsType:
                return;

            case Permissions:
                setBytes( index, StorageBase.stringToByte( xml ), permissionsInfo );
                break;

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3 ),
                                              "Invalid field index: " + index );
        }
    }

    //////////////////////////////////////////////////////////
    // Overloaded setObjects - Sets Permissions table attributes
    /////////////////////////////////////////////////////////
    public void setObjects( int index, Object value, Object object ) throws CCStorageException
    {
        // The values here are already typed: text columns are cast to String, and the permissions
        // column must be a byte[]. A value of another type throws ClassCastException, which is not
        // converted to CCStorageException.
        if( !(object instanceof PermissionsInfo) )
        {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_4 ),
                                          "Invalid object passed to CCPermissionsTables.setSQLField." );
        }

        PermissionsInfo permissionsInfo = (PermissionsInfo) object;

        switch( index )
        {
            case CN:
            case PermissionsName:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
                setString( index, (String) value, permissionsInfo );
                break;

            case PermissionsType:
                return;

            case Permissions:
                setBytes( index, (byte[]) value, permissionsInfo );
                break;

            // Control is ignored on this path, so unlike the SQL, LDAP and XML setters, no
            // checkControl call is made.
            case Control:
                return;

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4 ),
                                              "Invalid field index: " + index );
        }
    }

    ///////////////////////////
    // Private helper method
    /////////////////////////
    private void setString( int index, String value, PermissionsInfo permissionsInfo ) throws CCStorageException
    {
        // Stores or checks one string column. CN is accepted and dropped, the two dates are built
        // with new CCDate from the string, and Control is only checked, never stored.
        switch( index )
        {
            case CN:
                break;

            case PermissionsName:
                permissionsInfo.setPermissionsName( value );
                break;

            case CreatedBy:
                permissionsInfo.setCreatedBy( value );
                break;

            case CreatedDate:
                // The date string is parsed by CCDate. A null value is passed on as it stands.
                permissionsInfo.setCreatedDate( new CCDate( value ) );
                break;

            case ModifiedBy:
                permissionsInfo.setModifiedBy( value );
                break;

            case ModifiedDate:
                permissionsInfo.setModifiedDate( new CCDate( value ) );
                break;

            case Control:
                // Control is validated by the object itself rather than stored. On a mismatch the
                // error is first written to the operational alarm log and then thrown, so it is
                // recorded even if a caller catches the exception.
                if( !permissionsInfo.checkControl( value ) )
                {
                    String errorMessage = "Permissions record " + permissionsInfo.getIdentifyingName() + " is corrupt.";
                    CCUniqueMsgId msgId = new CCUniqueMsgId( sm_umiBase, CCMSG_ID_CORRUPT_RECORD );
                    CCProgram.getOperationalAlarmLog().error( msgId, errorMessage );
                    throw new CCStorageException( msgId, errorMessage );
                }

                break;

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5 ),
                                              "Invalid field index: " + index );
        }
    }

    /**
     * Only the Permissions index is valid here; every other index is rejected with code 006.
     */
    private void setBytes( int index, byte[] value, PermissionsInfo permissionsInfo ) throws CCStorageException
    {
        try
        {
            switch( index )
            {
                case Permissions:
                    permissionsInfo.setPermissions( value );
                    break;

                default:
                    throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6 ),
                                                  "Invalid field index: " + index );
            }
        }

        catch( NullPointerException exception )
        {
            // A NullPointerException raised inside setPermissions is rethrown as a
            // CCStorageException carrying the null-pointer id, with the original as its cause.
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_NULL_POINTER ),
                                          "Attempting to set values in object with null reference.", exception );
        }
    }

    ////////////////////////////////////////////////
    // Overloaded getSQLField - Gets Permissions table attributes
    ///////////////////////////////////////////////
    public boolean getSQLField( int index, int sqlIndex, PreparedStatement ps, Object object )
                                    throws SQLException, CCStorageException
    {
        // Binds the object's value for index to statement parameter sqlIndex. PermissionsType,
        // which is skipped on reading, is written here from the permissions value's type. Returns
        // true unless it throws.
        if( !(object instanceof PermissionsInfo) )
        {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_5 ),
                                          "Invalid object passed to CCPermissionsTables.getSQLField." );
        }

        PermissionsInfo permissionsInfo = (PermissionsInfo) object;

        switch( index )
        {
            case CN:
            case PermissionsName:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
            {
                // getString applies the byte-length limit before oracleOutFix sees the value, so
                // an oversized name fails before any binding.
                ps.setString( sqlIndex, oracleOutFix(index,getString( index, permissionsInfo )) );
                break;
            }

            case PermissionsType:
                // getShort returns a byte, which Java widens to short with its sign kept.
                ps.setShort( sqlIndex, getShort( index, permissionsInfo ) );
                break;

            case Permissions:
                // The bytes are stored as text through byteToString, and setSQLField reads them
                // back through stringToByte.
                ps.setString( sqlIndex, StorageBase.byteToString( getBytes( index, permissionsInfo ) ) );
                break;

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7 ),
                                              "Invalid field index: " + index );
        }

        return true;
    }

    /**
     * Returns each column as an LDAP attribute string. Text columns get the same size check as SQL
     * but no oracleOutFix, and the type is rendered in decimal.
     */
    public String getLDAPField( int index, Object object ) throws CCStorageException
    {
        if( !(object instanceof PermissionsInfo) )
        {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_6 ),
                                          "Invalid object passed to CCPermissionsTables.getLDAPField." );
        }

        PermissionsInfo permissionsInfo = (PermissionsInfo) object;

        switch( index )
        {
            case CN:
            case PermissionsName:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                return getString( index, permissionsInfo );

            case PermissionsType:
                return (new Short( getShort( index, permissionsInfo ) )).toString();

            case Permissions:
                return StorageBase.byteToString( getBytes( index, permissionsInfo ) );

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8 ),
                                              "Invalid field index: " + index );
        }
    }

    /**
     * Text columns are escaped through stringToXMLData. The type and the permission bytes come
     * back in the same plain textual form as on the LDAP path.
     */
    public String getXMLField( int index, Object object ) throws CCStorageException
    {
        if( !(object instanceof PermissionsInfo) )
        {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_7 ),
                                          "Invalid object passed to CCPermissionsTables.getXMLField." );
        }

        PermissionsInfo permissionsInfo = (PermissionsInfo) object;

        switch( index )
        {
            case CN:
            case PermissionsName:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                return StorageBase.stringToXMLData( getString( index, permissionsInfo ) );

            case PermissionsType:
                return Short.toString( getShort( index, permissionsInfo ) );

            case Permissions:
                return StorageBase.byteToString( getBytes( index, permissionsInfo ) );

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9 ),
                                              "Invalid field index: " + index );
        }
    }

    /**
     * Returns typed values: String for the text columns, Short for the type and the raw byte array
     * for the permissions column. setObjects ignores PermissionsType and Control, so those two
     * values are not read back on that path.
     */
    public Object getObjects( int index, Object object ) throws CCStorageException
    {
        if( !(object instanceof PermissionsInfo) )
        {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_8 ),
                                          "Invalid object passed to CCPermissionsTables.getSQLField." );
        }

        PermissionsInfo permissionsInfo = (PermissionsInfo) object;

        switch( index )
        {
            case CN:
            case PermissionsName:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                return getString( index, permissionsInfo );

            case PermissionsType:
                return new Short( getShort( index, permissionsInfo ) );

            case Permissions:
                return getBytes( index, permissionsInfo );

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10 ),
                                              "Invalid field index: " + index );
        }
    }

    /**
     * Fetches the text for one string column. CN, the two dates and Control return early and skip
     * the length check; only PermissionsName, CreatedBy and ModifiedBy reach it.
     */
    private String getString( int index, PermissionsInfo permissionsInfo ) throws CCStorageException
    {
        String outString = null;
        CCField localField = null;

        switch( index )
        {
            case CN:
                return permissionsInfo.getIdentifyingName();

            case PermissionsName:
                outString = permissionsInfo.getPermissionsName();
                break;

            case CreatedBy:
                outString = permissionsInfo.getCreatedBy();
                break;

            case CreatedDate:
            {
                CCDate createdDate = permissionsInfo.getCreatedDate();
                // A missing date gives null rather than an empty string.
                return (createdDate == null) ? null : createdDate.getDateString();
            }

            case ModifiedBy:
                outString = permissionsInfo.getModifiedBy();
                break;

            case ModifiedDate:
            {
                CCDate createdDate = permissionsInfo.getModifiedDate();
                return (createdDate == null) ? null : createdDate.getDateString();
            }

            case Control:
                // The control string is returned as held on the object, without a size check.
                return permissionsInfo.getControl();

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11 ),
                                              "Invalid field index: " + index );
        }

        // The limit is compared with the UTF-8 byte length, not the character count. With a size
        // of 10, "ééééé" is 5 characters but 10 bytes and passes, while "éééééé" is 12 bytes and
        // fails. The message reports the character count.
        localField = getTableFields().getField( index );
        
        try
        {
            if( ( outString != null) && (outString.getBytes( "UTF8" ).length > localField.getSize()) )
            {
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1 ),
                                              "Invalid size (" + outString.length() + ") for field "
                                              + getTableFields().getField( index ).getName() + "." );
            }
            else
                return outString;
        }
        catch( java.io.UnsupportedEncodingException e )
        {
            // Every Java platform must support UTF-8, so this branch only satisfies the checked
            // exception.
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1 ),
                                          "Field encoding exception", e );
        }
    }

    private byte[] getBytes( int index, PermissionsInfo permissionsInfo ) throws CCStorageException
    {
        switch( index )
        {
            case Permissions:
                // If getPermissions() returns null, this throws NullPointerException, and nothing
                // here converts it.
                return permissionsInfo.getPermissions().getBytes();

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12 ),
                                              "Invalid field index: " + index );
        }
    }

    /**
     * Despite its name, this returns a byte: the type of the permissions value. It shares message
     * code 012 with getBytes.
     */
    private byte getShort( int index, PermissionsInfo permissionsInfo ) throws CCStorageException
    {
        switch( index )
        {
            case PermissionsType:
                return permissionsInfo.getPermissions().getType();

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12 ),
                                              "Invalid field index: " + index );
        }
    }

    /**
     * Puts one field's default from PermissionsInfo on the object. CN, PermissionsType and Control
     * are left untouched, since no setter is called for them.
     */
    public void setDefault( int index, Object object ) throws CCStorageException
    {
        if( !(object instanceof PermissionsInfo) )
        {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_OBJECT_9 ),
                                          "Invalid object passed to CCLicenseTables.isPresent." );
        }

        PermissionsInfo permissionsInfo = (PermissionsInfo) object;

        switch( index )
        {
            case CN:
                return;

            case PermissionsName:
                permissionsInfo.setPermissionsName( PermissionsInfo.defaultPermissionsName() );
                return;

            case PermissionsType:
                return;

            case Permissions:
                // Setting the default permissions also sets the type, because getShort derives the
                // type from this value.
                permissionsInfo.setPermissions( PermissionsInfo.defaultPermissions() );
                return;

            case CreatedBy:
                permissionsInfo.setCreatedBy( PermissionsInfo.defaultCreatedBy() );
                return;

            case CreatedDate:
                permissionsInfo.setCreatedDate( PermissionsInfo.defaultCreatedDate() );
                return;

            case ModifiedBy:
                permissionsInfo.setModifiedBy( PermissionsInfo.defaultModifiedBy() );
                return;

            case ModifiedDate:
                permissionsInfo.setModifiedDate( PermissionsInfo.defaultModifiedDate() );
                return;

            case Control:
                return;

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13 ),
                                              "Invalid field index: " + index );
        }
    }

    /**
     * Writes the default into an attribute set keyed by the column's field name, not into an
     * object. The name is looked up before the switch, so it is computed even for indices that
     * write nothing.
     */
    public void setDefault( int index, CCAttributeSet attrs ) throws CCStorageException
    {
        String name = getTableFields().getField( index ).getName();

        switch( index )
        {
            case CN:
            case PermissionsName:
                // CN also receives the default permissions name, under the CN field's own name,
                // unlike the object overload, which leaves CN alone.
                attrs.put( name, PermissionsInfo.defaultPermissionsName() );
                return;

            case PermissionsType:
                return;

            case Permissions:
                attrs.put( name, PermissionsInfo.defaultPermissions() );
                return;

            case CreatedBy:
                attrs.put( name, PermissionsInfo.defaultCreatedBy() );
                return;

            case CreatedDate:
                attrs.put( name, PermissionsInfo.defaultCreatedDate() );
                return;

            case ModifiedBy:
                attrs.put( name, PermissionsInfo.defaultModifiedBy() );
                return;

            case ModifiedDate:
                attrs.put( name, PermissionsInfo.defaultModifiedDate() );
                return;

            case Control:
                return;

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14 ),
                                              "Invalid field index: " + index );
        }
    }
}
