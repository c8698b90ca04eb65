package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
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
 * Representation of the configuration table.
 */
public class CCConfigurationTables extends CCTable implements Serializable
{

    /**
     * An instance of the configuration table is passed around.
     */
    private static final CCConfigurationTables m_table = new CCConfigurationTables();

    /**
     * Definitions of the fields of the configuration table
     */
    public static final int CN = 0;
    /**
     * Each index constant gives the position of its field in CONFIGURATION_TABLE and serves as a
     * switch label throughout this class. Control must stay the highest value, because the table
     * size is taken from it: Control + 1 gives 12 fields.
     */
    public static final int Entity = 1;
    public static final int KeyWord = 2;
    public static final int Value = 3;
    public static final int Flags = 4;
    public static final int SpecialId = 5;
    public static final int SpecialParam = 6;
    public static final int CreatedBy = 7;
    public static final int CreatedDate = 8;
    public static final int ModifiedBy = 9;
    public static final int ModifiedDate = 10;
    public static final int Control = 11;

    /**
     * Size of the configuration.
     */
    private static final int ConfigurationTableSize = Control + 1;

    /**
     * Create the definition of the configuration table
     */
    public static final CCTableFields CONFIGURATION_TABLE =
                    new CCTableFields( "CCConfiguration",
                                       "Contains configuration information",
                                       ConfigurationTableSize );

    /**
     * Static HashTable of the names of the fields.
     */
    public static final Hashtable CONFIGURATION_NAMES;

    /**
     * Definition of the unique message ids.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase( "005", "069" );

    /**
     * Each throw site uses its own suffix under sm_umiBase, so a logged id points to exactly one
     * place in this class. A new throw site needs an unused suffix.
     */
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
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_15 = "015";
    private static final String CCMSG_ID_INVALID_OBJECT_1 = "016";
    private static final String CCMSG_ID_INVALID_OBJECT_2 = "017";
    private static final String CCMSG_ID_INVALID_OBJECT_3 = "018";
    private static final String CCMSG_ID_INVALID_OBJECT_4 = "019";
    private static final String CCMSG_ID_INVALID_OBJECT_5 = "020";
    private static final String CCMSG_ID_INVALID_OBJECT_6 = "021";
    private static final String CCMSG_ID_INVALID_OBJECT_7 = "022";
    private static final String CCMSG_ID_INVALID_OBJECT_8 = "023";
    private static final String CCMSG_ID_INVALID_OBJECT_9 = "024";
    private static final String CCMSG_ID_INVALID_OBJECT_10 = "025";
    private static final String CCMSG_ID_INVALID_FIELD_1 = "026";
    private static final String CCMSG_ID_CORRUPT_RECORD = "027";
    private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "028";
    private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "029";

    /**
     * Initialize the postition of the fields
     */
    static
    {
        // Fields are registered at the positions given by their index constants. Entity and
        // KeyWord are registered with their primary variants, and Value with its getOracleFix
        // variant.
        CONFIGURATION_TABLE.addField( CN, CCField.sm_fCN );
        CONFIGURATION_TABLE.addField( Entity, CCField.sm_fEntity.getPrimary() );
        CONFIGURATION_TABLE.addField( KeyWord, CCField.sm_fKeyWord.getPrimary() );
        CONFIGURATION_TABLE.addField( Value, CCField.sm_fValue.getOracleFix() );
        CONFIGURATION_TABLE.addField( Flags, CCField.sm_fFlags );
        CONFIGURATION_TABLE.addField( SpecialId, CCField.sm_fSpecialId );
        CONFIGURATION_TABLE.addField( SpecialParam, CCField.sm_fSpecialParam );
        CONFIGURATION_TABLE.addField( CreatedBy, CCField.sm_fCreatedBy );
        CONFIGURATION_TABLE.addField( CreatedDate, CCField.sm_fCreatedDate );
        CONFIGURATION_TABLE.addField( ModifiedBy, CCField.sm_fModifiedBy );
        CONFIGURATION_TABLE.addField( ModifiedDate, CCField.sm_fModifiedDate );
        CONFIGURATION_TABLE.addField( Control, CCField.sm_fControl );

        /**
         * Static hashtable of the name of the configuration fields
         */
        CONFIGURATION_NAMES = new Hashtable();
        // Maps each field name to its index. Hashtable rejects null keys, and a repeated name
        // would silently replace the earlier mapping, so names must be non-null and distinct.
        CONFIGURATION_NAMES.put( CCField.sm_fCN.getName(),
                Integer.valueOf( CN ) );
        CONFIGURATION_NAMES.put( CCField.sm_fEntity.getName(),
                Integer.valueOf( Entity ) );
        CONFIGURATION_NAMES.put( CCField.sm_fKeyWord.getName(),
                Integer.valueOf( KeyWord ) );
        CONFIGURATION_NAMES.put( CCField.sm_fValue.getName(),
                Integer.valueOf( Value ) );
        CONFIGURATION_NAMES.put( CCField.sm_fFlags.getName(),
                Integer.valueOf( Flags ) );
        CONFIGURATION_NAMES.put( CCField.sm_fSpecialId.getName(),
                Integer.valueOf( SpecialId ) );
        CONFIGURATION_NAMES.put( CCField.sm_fSpecialParam.getName(),
                Integer.valueOf( SpecialParam ) );
        CONFIGURATION_NAMES.put( CCField.sm_fCreatedBy.getName(),
                Integer.valueOf( CreatedBy ) );
        CONFIGURATION_NAMES.put( CCField.sm_fCreatedDate.getName(),
                Integer.valueOf( CreatedDate ) );
        CONFIGURATION_NAMES.put( CCField.sm_fModifiedBy.getName(),
                Integer.valueOf( ModifiedBy ) );
        CONFIGURATION_NAMES.put( CCField.sm_fModifiedDate.getName(),
                Integer.valueOf( ModifiedDate ) );
        CONFIGURATION_NAMES.put( CCField.sm_fControl.getName(),
                Integer.valueOf( Control ) );
    }

    /**
     * The configuration table is a singleton.
     */
    private CCConfigurationTables()
    {
    }

    /**
     * Get the instance of the configuration table.
     * @return The instance of the table.
     */
    public static final CCTable getInstance()
    {
        // Always the same instance, created when the class is loaded.
        return m_table;
    }

    /**
     * Get the table field definitions for the configuration table
     * @return The field definition information.
     */
    public CCTableFields getTableFields()
    {
        return CONFIGURATION_TABLE;
    }

    /**
     * Initialize for the create.
     */
    public void prepareForCreate()
    {
        /**
         * Create the indexes.
         */
        CCIndex entityKeyWordIndex = new CCIndex( "CCCEntityIndex" );
        // This index covers only the Entity field.
        entityKeyWordIndex.addField( CCField.sm_fEntity );
        CONFIGURATION_TABLE.addIndex( entityKeyWordIndex );

        CCIndex keyWordIndex = new CCIndex( "CCCKeyWordIndex" );
        keyWordIndex.addField( CCField.sm_fKeyWord );
        CONFIGURATION_TABLE.addIndex( keyWordIndex );

        /**
         * Add in the configuration data.
         */
        CCConfigurationData.addConfigurationData( CCConfigurationTables.getInstance() );

        /**
         * Add created by and date for the data.
         */
        CCDate date = CCDate.getCurrentDate();
        Object currTime = null;
        // Records are read from CONFIGURATION_TABLE after addConfigurationData has filled it, so
        // this stamping must follow that call. Every record must be a ConfigurationInfo or the
        // cast fails. All records receive the same date, taken once before the loop, and the super
        // operator owner name as creator.
        for( int index = 0 ; index < CONFIGURATION_TABLE.getRecords().size() ; index++ )
        {
            ConfigurationInfo configurationInfo = 
                (ConfigurationInfo) CONFIGURATION_TABLE.getRecord( index );
            // a record an earlier create in the same run has stored is cleared to null
            if( configurationInfo == null ) continue;
            configurationInfo.setCreatedBy( OperatorInfo.superOperatorOwnerName() );
            configurationInfo.setCreatedDate( date );
        }
    }

    /**
     * Get the hashtable of field names and index
     */
    public Hashtable getHashtable()
    {
        // The shared static table itself is returned, so any change a caller makes is seen by
        // every user.
        return CONFIGURATION_NAMES;
    }

    /**
     * Determines is a configuration record was predefined
     * @param object The configuration record.
     */
    public boolean isPreDefined( Object object )
    {
        // Null or a non-ConfigurationInfo object is never predefined. A match depends on
        // ConfigurationInfo.equals against every record held in CONFIGURATION_TABLE.
        if( object instanceof ConfigurationInfo )
        {
            ConfigurationInfo configurationInfo = (ConfigurationInfo) object;
            Vector vDefaultConfiguration = CONFIGURATION_TABLE.getRecords();
            for( int index = 0 ; index < vDefaultConfiguration.size() ; index++ )
            {
                if( configurationInfo.equals( vDefaultConfiguration.elementAt( index ) ) )
                    return true;
            }
        }        
        return false;
    }

    /**
     * Set a field in the configuration object based on the supplied SQL
     * return set.
     * @param index The index of the field to be setup.
     * @param fieldLabel The label to be used when accessing the result set.
     * @param records The set of records that are to be set into the configuration
     * object.
     * @param object The configuration object that will contain the SQL data.
     * @return True if the field was set, otherwise false.
     */
    public boolean setSQLField( int index, int fieldLabel, ResultSet records,
                                Object object )
        throws SQLException, CCStorageException
    {
        // The type check comes first so that the cast below cannot fail.
        if( !(object instanceof ConfigurationInfo) )
            throw new CCStorageException( new CCUniqueMsgId( 
                    sm_umiBase, CCMSG_ID_INVALID_OBJECT_1 ),
                    "Invalid object passed to CCConfigurationTables.setSQLField." );
        ConfigurationInfo entry = (ConfigurationInfo) object;
        try
        {
            switch( index )
            {
                case CN:
                case Entity:
                case KeyWord:
                case Value:
                case SpecialParam:
                case CreatedBy:
                case CreatedDate:
                case ModifiedBy:
                case ModifiedDate:
                case Control:
                    // Dates and Control are also read as strings. setString parses the dates and
                    // verifies Control.
                    setString( index,
                               oracleInFix( index, records.getString( fieldLabel ) ),
                               entry );
                    break;
        
                case Flags:
                case SpecialId:
                    // JDBC getInt returns 0 for SQL NULL, so a NULL Flags or SpecialId column
                    // loads as 0.
                    setInt( index, records.getInt( fieldLabel ), entry );
                    break;
        
                default:
                    throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                            CCMSG_ID_INVALID_FIELD_INDEX_1),
                            "Invalid field index: " + index );
            }
            // Every valid index returns true and every failure throws, so false is never returned.
            return true;
        }
        catch( CCStorageException e )
        {
            throw e;
        }
        catch( Throwable e )
        {
            String stringValue = null;
            // The raw column is read again only to build the message. Any failure here is ignored,
            // so the first error is the one reported.
            try
            {
                 stringValue = records.getString( fieldLabel );
            }
            catch( Throwable nullException )
            {
            }
            // SQL NULL and an unreadable column both appear as "<not available>".
            if( stringValue == null )
                stringValue = "<not available>";
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_1 ),
                    "Corrupted field " + index + ", value '" + stringValue +
                    "' in Configuration record.", e );
        }
    }

    /**
     * Set a field in the configuration object based on the supplied LDAP
     * information.  This is best suited to values that are naturally STRINGS.
     * @param index The index of the field to be set.
     * @param value The value of the field to be set.
     * @param object The object that is to be set.
     */
    public void setLDAPField( int index, String value, Object object )
        throws CCStorageException 
    {
        if( !(object instanceof ConfigurationInfo) )
            throw new CCStorageException( new CCUniqueMsgId(
                    sm_umiBase, CCMSG_ID_INVALID_OBJECT_2 ),
                    "Invalid object passed to CCConfigurationTables.setLDAPField." );
        ConfigurationInfo entry = (ConfigurationInfo) object;
        switch( index )
        {
            case CN:
            case Entity:
            case KeyWord:
            case Value:
            case SpecialParam:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                // LDAP strings are stored as given, with no oracleInFix and no XML decoding. A
                // Control value is still verified by setString.
                setString( index, value, entry );
                break;
    
            case Flags:
            case SpecialId:
                // Integer.valueOf throws NumberFormatException for a null or non-numeric value.
                // That exception is unchecked and is not wrapped in a CCStorageException. The
                // boxed result is unboxed for setInt.
                setInt( index, Integer.valueOf( value ), entry );
                break;
    
            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_2),
                        "Invalid field index: " + index );
        }
    }

    /**
     * Set a field in the configuration object based on the supplied XML
     * information.  This is best suited to values that are naturally STRINGS.
     * @param index The index of the field to be set.
     * @param value The value of the field to be set.
     * @param object The object that is to be set.
     */
    public void setXMLField( int index, String value, Object object )
        throws CCStorageException 
    {
        if( !(object instanceof ConfigurationInfo) )
            throw new CCStorageException( new CCUniqueMsgId( 
                    sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
                    "Invalid object passed to CCConfigurationTables.setXMLField." );
        ConfigurationInfo entry = (ConfigurationInfo) object;
        switch( index )
        {
            case CN:
            case Entity:
            case KeyWord:
            case Value:
            case SpecialParam:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                // String values are decoded from their XML form here. Integers are parsed raw, as
                // in setLDAPField.
                setString( index, StorageBase.xmlDataToString( value ), entry );
                break;
    
            case Flags:
            case SpecialId:
                setInt( index, Integer.valueOf( value ), entry );
                break;
    
            default:
                throw new CCStorageException( new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
                        "Invalid field index: " + index );
        }
    }

    /**
     * Set a field in the configuration object based on the supplied object.
     * This method allows the CCAttributeSet to store the appropriate object.
     * @param index The field index that is bein set.
     * @param value The value stored in the CCAttributeSet
     * @param object The ConfigurationInfo object that is being set.
     */
    public void setObjects( int index, Object value, Object object )
        throws CCStorageException 
    {
        if( !(object instanceof ConfigurationInfo) )
            throw new CCStorageException( new CCUniqueMsgId( 
                    sm_umiBase, CCMSG_ID_INVALID_OBJECT_4 ),
                    "Invalid object passed to CCConfigurationTables.setSQLField." );
        ConfigurationInfo entry = (ConfigurationInfo) object;
        switch( index )
        {
            case CN:
            case Entity:
            case KeyWord:
            case Value:
            case SpecialParam:
            case CreatedBy:
                // The value must be a non-null String. Anything else fails with a
                // ClassCastException or NullPointerException rather than a CCStorageException.
                // Leading and trailing whitespace is dropped before storing.
                setString( index, ((String)value).trim(), entry );
                break;

            case ModifiedBy:
                setString( index, ((String)value).trim(), entry );
                break;

            case CreatedDate:
            case ModifiedDate:
                setString( index, getDate( value ), entry );
                break;

            case Flags:
            case SpecialId:
                setInt( index, getIntValue( value ), entry );
                break;

            // Control is ignored here, so a record built from an attribute set gets no control
            // check on input. getObjects likewise returns null for Control.
            case Control:
                break;

            default:
                throw new CCStorageException( new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4 ),
                        "Invalid field index: " + index );
        }
    }

    /**        
     * Set a string field in the configuration record.
     * @param index The index of the record to be set.
     * @param value The value associated with the record.
     * @param entry The ConfigurationInfo object that is being set.
     */
    private void setString( int index, String value, ConfigurationInfo entry )
        throws CCStorageException
    {
        switch( index )
        {
            // Nothing is stored for CN; getString derives it from the entry.
            case CN:
                break;
    
            case Entity:
                entry.setEntity( value );
                break;
    
            case KeyWord:
                entry.setKeyWord( value );
                break;
    
            case Value:
                entry.setValue( value );
                break;
    
            case SpecialParam:
                entry.setSpecialParam( value );
                break;
    
            case CreatedBy:
                entry.setCreatedBy( value );
                break;
    
            case CreatedDate:
                entry.setCreatedDate( new CCDate( value ) );
                break;
    
            case ModifiedBy:
                entry.setModifiedBy( value );
                break;
    
            case ModifiedDate:
                entry.setModifiedDate( new CCDate( value ) );
                break;
    
            case Control:
                // checkControl runs against the entry as it stands at this moment. Control has the
                // highest index, so a caller that loads fields in index order checks it after
                // every other field has been set. On failure, the same message id goes to the
                // operational alarm log and into the thrown exception.
                if( !entry.checkControl( value ) )
                {
                    String errorString = "Configuration record " + 
                        entry.getIdentifyingName() + " is corrupt.";
                    CCUniqueMsgId msgId = new CCUniqueMsgId(
                        sm_umiBase, CCMSG_ID_CORRUPT_RECORD );
                    CCProgram.getOperationalAlarmLog().error( msgId, errorString );
                    throw new CCStorageException( msgId, errorString );
                }
                break;
    
            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_5 ),
                        "Invalid field index: " + index );
        }
    }

    /**        
     * Set an int field in the configuration record.
     * @param index The index of the record to be set.
     * @param value The value associated with the record.
     * @param entry The ConfigurationInfo object that is being set.
     */
    private void setInt( int index, int value, ConfigurationInfo entry )
        throws CCStorageException
    {
        switch( index )
        {
            case Flags:
                entry.setFlags( value );
                break;

            case SpecialId:
                entry.setSpecialId( value );
                break;

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_6 ),
                        "Invalid field index: " + index );
        }
    }

    /**
     * Get a field from the configuration record and load it into a preparedstatement.
     * @param index The index of the field to be fetched.
     * @param fieldIndex The index of the field on the JDBC set.
     * @param statement The statement that will contain the value.
     * @param object The object that is to be set into the statement
     * @return True if the field was retrieved, otherwise false.
     */
    public boolean getSQLField( int index, int fieldIndex,
                                PreparedStatement statement, Object object )
        throws SQLException, CCStorageException 
    {
        if( !(object instanceof ConfigurationInfo) )
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_5 ),
                    "Invalid object passed to CCConfigurationTables.getSQLField." );
        ConfigurationInfo entry = (ConfigurationInfo) object;
        switch( index )
        {
            case CN:
            case Entity:
            case KeyWord:
            case Value:
            case SpecialParam:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                // String values pass through getString, and so through the size check, before
                // oracleOutFix. The read path applies oracleInFix in setSQLField.
                statement.setString( fieldIndex,
                    oracleOutFix( index, getString( index, entry ) ) );
                break;

            case Flags:
            case SpecialId:
                statement.setInt( fieldIndex, getInt( index, entry ) );
                break;
    
            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_7 ),
                        "Invalid field index: " + index );
        }
        return true;
    }

    /**
     * Get a field from the configuration record
     * @param index The index of the field to be fetched.
     * @param object The object that is to be set into the statement
     * @return The value in the field.
     */
    public String getLDAPField( int index, Object object )
        throws CCStorageException
    {
        if( !(object instanceof ConfigurationInfo) )
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_6 ),
                    "Invalid object passed to CCConfigurationTables.getLDAPField." );
        ConfigurationInfo entry = (ConfigurationInfo) object;
        switch( index )
        {
            case CN:
            case Entity:
            case KeyWord:
            case Value:
            case SpecialParam:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                // The result can be null, for example for a missing date.
                return( getString( index, entry ) );

            case Flags:
            case SpecialId:
                // Integers become decimal strings, the form that setLDAPField parses back with
                // Integer.valueOf.
                return( Integer.toString( getInt( index, entry ) ) );

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_8 ),
                        "Invalid field index: " + index );
        }
    }

    /**
     * Get a field from the configuration record
     * @param index The index of the field to be fetched.
     * @param object The object that is to be set into the statement
     * @return The value in the field.
     */
    public String getXMLField( int index, Object object )
        throws CCStorageException
    {
        if( !(object instanceof ConfigurationInfo) )
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_7 ),
                    "Invalid object passed to CCConfigurationTables.getXMLField." );
        ConfigurationInfo entry = (ConfigurationInfo) object;
        switch( index )
        {
            case CN:
            case Entity:
            case KeyWord:
            case Value:
            case SpecialParam:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
                // String values are encoded for XML. Integers are written as plain decimal text,
                // matching what setXMLField parses.
                return( StorageBase.stringToXMLData( getString( index, entry ) ) );

            case Flags:
            case SpecialId:
                return( Integer.toString( getInt( index, entry ) ) );

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_9 ),
                        "Invalid field index: " + index );
        }
    }

    /**
     * Get a field from the configuration record in an appropriate object.
     * @param index The index of the record to be fetched.
     * @param object The object containing the data to be fetched.
     * @return An object containing the value in the appropriate format.
     */
    public Object getObjects( int index, Object object )
        throws CCStorageException
    {
        if( !(object instanceof ConfigurationInfo) )
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_8 ),
                    "Invalid object passed to CCConfigurationTables.getSQLField." );
        ConfigurationInfo entry = (ConfigurationInfo) object;
        switch( index )
        {
            case CN:
            case Entity:
            case KeyWord:
            case Value:
            case SpecialParam:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
                return getString( index, entry );

            case Flags:
            case SpecialId:
                return Integer.valueOf( getInt( index, entry ) );

            // Returns null so the control value is never handed out through an attribute set;
            // setObjects ignores it on the way back in.
            case Control:
                return null;

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_10 ),
                        "Invalid field index: " + index );
        }
    }

    /**
     * Get a string field from the configuration record.
     * @param index The index of field to be retrieved.
     * @param entry The ConfigurationInfo object to be retrieved from.
     * @return The string field from the recrod.
     */
    private String getString( int index, ConfigurationInfo entry )
        throws CCStorageException
    {
        Object value = null;

        switch( index )
        {
            // CN is derived from the identifying name of the entry rather than stored. This is why
            // setString ignores it and setDefault leaves it alone.
            case CN:
                return entry.getIdentifyingName();
    
            case Entity:
                value = entry.getEntity();
                break;
    
            case KeyWord:
                value = entry.getKeyWord();
                break;
    
            case Value:
                value = entry.getValue();
                break;
    
            case SpecialParam:
                value = entry.getSpecialParam() == null ? null : entry.getSpecialParam();
                break;
    
            case CreatedBy:
                value = entry.getCreatedBy();

                break;
    
            case ModifiedBy:
                value = entry.getModifiedBy();
                break;
    
            case CreatedDate:
            case ModifiedDate:
                CCDate date = (index == CreatedDate ? entry.getCreatedDate() :
                                                      entry.getModifiedDate() );
                // A missing date yields null. Otherwise the value is the string from
                // getDateString, which setString parses back with new CCDate.
                return date == null ? null : date.getDateString();
    
            case Control:
                return entry.getControl();
    
            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_11 ),
                        "Invalid field index: " + index );
        }

        // Only Entity, KeyWord, Value, SpecialParam, CreatedBy and ModifiedBy reach this size
        // check. CN, the two dates and Control return above without it.
        CCField field = getTableFields().getField( index );
        try
        {
            // The limit is on UTF-8 bytes, not characters. With a field size of 10, nine ASCII
            // letters plus one euro sign make 10 characters but 12 bytes, so the value is
            // rejected. The message reports the character count, so it can show a number no larger
            // than the size. A null value is not checked.
            if( value != null && ((String)value).getBytes( "UTF8" ).length > field.getSize() )
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_SIZE_1 ),
                        "Invalid size (" + ((String)value).length()
                              + ") for field " + getTableFields().getField( index ).getName() + "." );
        }
        catch( UnsupportedEncodingException e )
        {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_CODING_1 ),
                    "Field encoding exception", e );
        }

        return (String)value;
    }

    /**
     * Get a int field from the configuration record.
     * @param index The index of field to be retrieved.
     * @param entry The ConfigurationInfo object to be retrieved from.
     * @return The int field from the recrod.
     */
    private int getInt( int index, ConfigurationInfo entry )
        throws CCStorageException
    {
        switch( index )
        {
            case Flags:
                return entry.getFlags();

            case SpecialId:
                return entry.getSpecialId();

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_12 ),
                        "Invalid field index: " + index );
        }
    }

    /**
     * Determines if the supplied field is present inthe ConfigurationInfo object.
     * If any portion of a primary field is not present, the field is considered
     * to be not present.
     */
    public boolean isPresent( int index, Object object )
        throws CCStorageException
    {
        if( !(object instanceof ConfigurationInfo) )
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_9 ),
                    "Invalid object passed to CCConfigurationTables.setSQLField." );
        ConfigurationInfo obj = (ConfigurationInfo) object;
        switch( index )
        {
            // CN counts as present only when both Entity and KeyWord are present. Those are the
            // two fields registered with getPrimary().
            case CN:
                // For the string and date fields these are reference comparisons. Only the exact
                // instance returned by the notPresent method counts as absent, and an equal but
                // distinct object counts as present. Flags and SpecialId are ints and compare by
                // value.
                return obj.getEntity() != ConfigurationInfo.notPresentEntity() &&
                       obj.getKeyWord() != ConfigurationInfo.notPresentKeyWord();

            case Entity:
                return obj.getEntity() != ConfigurationInfo.notPresentEntity();

            case KeyWord:
                return obj.getKeyWord() != ConfigurationInfo.notPresentKeyWord();

            case Value:
                return obj.getValue() != ConfigurationInfo.notPresentValue();

            case Flags:
                return obj.getFlags() != ConfigurationInfo.notPresentFlags();

            case SpecialId:
                return obj.getSpecialId() != ConfigurationInfo.notPresentSpecialId();

            case SpecialParam:
                return obj.getSpecialParam() != ConfigurationInfo.notPresentSpecialParam();

            case CreatedBy:
                return obj.getCreatedBy() != ConfigurationInfo.notPresentCreatedBy();

            case CreatedDate:
                return obj.getCreatedDate() != ConfigurationInfo.notPresentCreatedDate();

            case ModifiedBy:
                return obj.getModifiedBy() != ConfigurationInfo.notPresentModifiedBy();

            case ModifiedDate:
                return obj.getModifiedDate() != ConfigurationInfo.notPresentModifiedDate();

            case Control:
                return true;

            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_13 ),
                        "Invalid field index: " + index );
        }
    }

    /**
     * Get the not present value for a field.
     * @param index The field index to be retrieved.
     * @return The "not present" value.
     */
    public Object getNotPresentValue( int index )
        throws CCStorageException
    {
        switch( index )
        {
            // CN, Control and any index not listed return null here rather than throwing, unlike
            // the other per-field methods.
            case CN:
                break;
    
            case Entity:
                return ConfigurationInfo.notPresentEntity();
    
            case KeyWord:
                return ConfigurationInfo.notPresentKeyWord();
    
            case Value:
                return ConfigurationInfo.notPresentValue();
    
            case Flags:
                return Integer.valueOf( ConfigurationInfo.notPresentFlags() );
    
            case SpecialId:
                return Integer.valueOf( ConfigurationInfo.notPresentSpecialId() );
    
            case SpecialParam:
                return ConfigurationInfo.notPresentSpecialParam();
    
            case CreatedBy:
                return ConfigurationInfo.notPresentCreatedBy();
    
            case CreatedDate:
                return ConfigurationInfo.notPresentCreatedDate();
    
            case ModifiedBy:
                return ConfigurationInfo.notPresentModifiedBy();
    
            case ModifiedDate:
                return ConfigurationInfo.notPresentModifiedDate();
    
            case Control:
                break;
        }
        return null;
    }

    /**
     * Set a field in an object to the default value.
     * @param index The index of a field in the table.
     * @param object The object containing the information.
     */
    public void setDefault( int index, Object object )
        throws CCStorageException
    {
        if( !(object instanceof ConfigurationInfo) )
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                    CCMSG_ID_INVALID_OBJECT_10 ),
                    "Invalid object passed to CCConfigurationTables.setDefault." );
        ConfigurationInfo entry = (ConfigurationInfo) object;
        switch( index )
        {
            // CN and Control have no default and are left unchanged.
            case CN:
                break;
    
            case Entity:
                entry.setEntity( ConfigurationInfo.defaultEntity() );
                break;
    
            case KeyWord:
                entry.setKeyWord( ConfigurationInfo.defaultKeyWord() );
                break;
    
            case Value:
                entry.setValue( ConfigurationInfo.defaultValue() );
                break;
    
            case Flags:
                entry.setFlags( ConfigurationInfo.defaultFlags() );
                break;
    
            case SpecialId:
                entry.setSpecialId( ConfigurationInfo.defaultSpecialId() );
                break;
    
            case SpecialParam:
                entry.setSpecialParam( ConfigurationInfo.defaultSpecialParam() );
                break;
    
            case CreatedBy:
                entry.setCreatedBy( ConfigurationInfo.defaultCreatedBy() );
                break;
    
            case CreatedDate:
                entry.setCreatedDate( ConfigurationInfo.defaultCreatedDate() );
                break;
    
            case ModifiedBy:
                entry.setModifiedBy( ConfigurationInfo.defaultModifiedBy() );
                break;
    
            case ModifiedDate:
                entry.setModifiedDate( ConfigurationInfo.defaultModifiedDate() );
                break;
    
            case Control:
                break;
    
            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_14 ),
                        "Invalid field index: " + index );
        }
    }

    /**
     * Set a field in an attibute set to the default value.
     * @param index The index of a field in the table.
     * @param attributes The attribute set containing the information.
     */
    public void setDefault( int index, CCAttributeSet attributes )
        throws CCStorageException
    {
        // The name is looked up before the switch checks the index, so an invalid index reaches
        // getField before the default case.
        String fieldName = getTableFields().getField( index ).getName();
        switch( index )
        {
            // CN has no case of its own and falls through to Entity. The CN attribute is therefore
            // set to the Entity default, under CN's own field name.
            case CN:
            case Entity:
                attributes.put( fieldName, ConfigurationInfo.defaultEntity() );
                break;
    
            case KeyWord:
                attributes.put( fieldName, ConfigurationInfo.defaultKeyWord() );
                break;
    
            case Value:
                attributes.put( fieldName, ConfigurationInfo.defaultValue() );
                break;
    
            case Flags:
                attributes.put( fieldName,
                    Integer.valueOf( ConfigurationInfo.defaultFlags() ) );
                break;
    
            case SpecialId:
                attributes.put( fieldName,
                    Integer.valueOf( ConfigurationInfo.defaultSpecialId() ) );
                break;
    
            case SpecialParam:
                attributes.put( fieldName, ConfigurationInfo.defaultSpecialParam() );
                break;
    
            case CreatedBy:
                attributes.put( fieldName, ConfigurationInfo.defaultCreatedBy() );
                break;
    
            case CreatedDate:
                attributes.put( fieldName, ConfigurationInfo.defaultCreatedDate() );
                break;
    
            case ModifiedBy:
                attributes.put( fieldName, ConfigurationInfo.defaultModifiedBy() );
                break;
    
            case ModifiedDate:
                attributes.put( fieldName, ConfigurationInfo.defaultModifiedDate() );
                break;
    
            case Control:
                break;
    
            default:
                throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                        CCMSG_ID_INVALID_FIELD_INDEX_15 ),
                        "Invalid field index: " + index );
        }
    }
}
