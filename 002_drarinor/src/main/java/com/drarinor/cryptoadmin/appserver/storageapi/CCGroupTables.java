/*
 * Maps group records between GroupInfo objects and the stored forms of the group table: SQL result
 * sets and prepared statements, LDAP and XML strings, plain objects and attribute sets. One shared
 * instance serves every caller, and the static GROUP_TABLE definition and GROUP_NAMES lookup are
 * filled once by the static block at the end of the class. The public read methods (setSQLField,
 * setLDAPField, setXMLField, setObjects) check the target type and then route each field index to
 * setString or setInt, which store values on the GroupInfo. The write methods (getSQLField,
 * getLDAPField, getXMLField, getObjects) pull values back through getString and getInt, which also
 * check field sizes. prepareForCreate adds the search indexes and the root and Users group records
 * before the tables are built.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**  Class to abstract a group record.
  *
  */
public class CCGroupTables extends CCTable implements java.io.Serializable 
{
   /**
    *  Defines for CCGroup Record Table fields
    */
 
    private static final CCGroupTables m_table = new CCGroupTables();
 
    // Common name; read as the relative name, ignored when written
    public static final int    CN                 = 0;
    // Group identifier. Also used as the primary index
    public static final int    GroupId            = 1;
    // The name of this level of the group
    public static final int    RelativeName       = 2;
    // GroupId of the parent group
    public static final int    ParentId           = 3;
    // Name of the parent group
    public static final int    ParentName         = 4;
    // Description of the group
    public static final int    Description        = 5;
    // Type of the group
    public static final int    GroupType          = 6;
    // Name of the operator that created this group
    public static final int    CreatedBy          = 7;
    // Date that this record was created
    public static final int    CreatedDate        = 8;
    // Control string used to check the integrity of this record
    public static final int    Control            = 9;

    // Number of fields in the group table
    private static final int GroupTableSize = 10;
    
    // Define the structure of the Group table
    public static final CCTableFields GROUP_TABLE = 
				new CCTableFields( "CCGroup", 
			               "Contains group definitions",
                                           "organizationalUnit",
				       GroupTableSize );

    
    /**
     * Maps each field name to its Integer index constant, for example the GroupId field's name to
     * 1. It is assigned only in the static block at the end of the class, and getHashtable hands
     * out this same instance rather than a copy.
     */
    public static final Hashtable GROUP_NAMES;
   /**  Constructor for class.
     */
    private CCGroupTables() {
        }

    /**
     * Returns the single instance built at class load, typed as the CCTable base so table code can
     * treat it like other tables.
     */
    public static final CCTable getInstance() { return m_table; }

    /**
     * GROUP_TABLE is static, so every caller shares one field, index and record definition for the
     * group table.
     */
    public CCTableFields getTableFields() { return GROUP_TABLE; }

   /**  Called once per server implementation, before the tables are created.
     *  Use this opportunity to indicate any fields that should be searchable
     *  within the table.
     */
    public void prepareForCreate() {
        // Allow fast searches by RelativeName field.
        CCIndex index = new CCIndex( "CCGGroupNameIndex" );
        // Each index built here covers a single field, reusing the same CCField objects that the
        // static block registers as table fields.
        index.addField( CCField.sm_fRelativeName );
        GROUP_TABLE.addIndex( index );

        // Allow fast searches by ParentId field.
        index = new CCIndex( "CCGParentIdIndex" );
        index.addField( CCField.sm_fParentId );
        GROUP_TABLE.addIndex( index );

        // Allow fast searches by ParentName field.
        index = new CCIndex( "CCGParentNameIndex" );
        index.addField( CCField.sm_fParentName );
        GROUP_TABLE.addIndex( index );

        // Takes the time once, so the root and Users records carry the same creation date.
        CCDate now = new CCDate( new Date() );
        // Add root group to group table
        CCOID groupOID = StandardOIDs.getObjectOIDByName( getInstance().
                                                           getTableFields().
                                                              getTableName() );
        // The group object OID is looked up from the table's own name, so both seed records get
        // the OID registered for "CCGroup".
        GroupInfo rootGroup;
        try {
            // Seeds the root group, which is stored under an empty DN and owned by the super
            // operator.
            rootGroup = 
		new GroupInfo( 0, "", 2, "",
                               "Root group", 1,
                               OperatorInfo.superOperatorOwnerName(), now );
            // The summary and the full JNDI entry both wrap the same GroupInfo, and the entry also
            // carries the attributes that ServerAttributeSet derives from it.
            JNDISummary rgs = new JNDISummary( rootGroup );
            JNDIEntry rge =
                            new JNDIEntry( new SQLDN( "" ),
                                           groupOID.getNumericOid(),
                                           ServerAttributeSet.
                                                getAttributes( rootGroup ),
                                           rootGroup, rgs );
            // Root is added first. If building it throws, the Users record below is never added.
            GROUP_TABLE.addRecord( rge );
		
            // Add the Users group
            GroupInfo usersGroup = 
                new GroupInfo( 1, "Users", 0, "",
                            "Users subtree", 0,
                            OperatorInfo.superOperatorOwnerName(), now );
            // The Users group follows the same pattern as root, but under the DN "Users".
            JNDISummary ugs = new JNDISummary( usersGroup );
            JNDIEntry uge =
                                new JNDIEntry( new SQLDN( "Users" ),
                                               groupOID.getNumericOid(),
                                               ServerAttributeSet.
                                                      getAttributes( usersGroup
                                                       ),
                                               usersGroup, ugs );
            // After this, the table's record list holds the root entry and then the Users entry,
            // which isPreDefined scans later.
            GROUP_TABLE.addRecord( uge );
        }
        catch( CCStorageException se ) { 
            // A storage failure is only printed and not rethrown. The indexes added above stay in
            // place, and a root record added before a failing Users record also stays.
            se.printStackTrace();
            System.out.println( "Failed to add group record to Group table." ); 
        }
    }

    // Get the field index constants (above) attached to the corresponding field names
    public Hashtable getHashtable() {
        // Callers get the shared table itself, so a change they make is seen by every other user
        // of the class.
        return GROUP_NAMES;
        }

    // Determine if this is one of the predefined group records
    public boolean isPreDefined( Object obj ) {
        // Any object other than a GroupInfo, including null, returns false here instead of raising
        // the invalid-object error used elsewhere.
        if ( obj instanceof GroupInfo ) {
            GroupInfo info = (GroupInfo)obj;
            // Scans the table's record list in order, using GroupInfo.equals against each element,
            // and stops at the first match.
            Vector recs = GROUP_TABLE.getRecords();
            for ( int i = 0; i < recs.size(); i++ ) {
                if ( info.equals( recs.elementAt( i ) ) ) {
			return true;
		    }
            }
	}
	// Reached when no element matched, or when obj was not a GroupInfo.
	return false;
    }

  /**  Given an SQL result set, get the specified field index
    */
    public boolean setSQLField( int fieldIndex, int fdx, ResultSet rs, 
                                              Object obj ) 
                      throws SQLException, CCStorageException {
        // Every public accessor starts with this type check, and each throws with its own message
        // code so the log shows which entry point failed.
        if ( !(obj instanceof GroupInfo )) {
            throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase, 
                   CCMSG_ID_INVALID_OBJECT_1 ),
                   "Invalid object passed to CCGroupTables.setSQLField." ) );
        }
        GroupInfo info = (GroupInfo)obj;
        try {
            // Seven fields are read as strings and three as ints. Any other index reaches default
            // and throws.
            switch (fieldIndex) {
                case CN:
                case RelativeName:
                case ParentName:
                case Description:
                case CreatedBy:
                case CreatedDate:
                case Control:
                    // String columns pass through oracleInFix for their field before setString.
                    // The CN value is read here but dropped, since setString ignores CN.
                    setString( fieldIndex, 
                               oracleInFix( fieldIndex, rs.getString( fdx ) ),
                               info );
                    break;
                case GroupId:
                case ParentId:
                case GroupType:
                    // JDBC getInt returns 0 for SQL NULL, so a null ParentId, for example, is
                    // stored on the GroupInfo as 0.
                    setInt( fieldIndex, rs.getInt( fdx ), info );
                    break;
                default:
                    throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                      CCMSG_ID_INVALID_FIELD_INDEX_1 ),
                    "Invalid field index: " + fieldIndex ) );
            }
        }
        catch( CCStorageException cce ) { throw cce; }
        catch( Throwable th1 ) {
            // Any failure other than a CCStorageException, such as an SQLException or a date that
            // will not parse, is wrapped as a corrupted field. The raw column is re-read only to
            // build the message, and the original throwable is chained as the cause.
            String csValue = null;
            try {
                 csValue = rs.getString( fdx );
            }
            catch( Throwable th2 ) { }
            // The placeholder covers both a column that is SQL NULL and a second read that failed
            // too.
            if ( csValue == null ) {
                csValue = "<not available>";
            }
            // A CCStorageException from setString or setInt was rethrown unchanged above, so a
            // failed control check keeps its corrupt-record code and does not end up here.
            throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
              CCMSG_ID_INVALID_FIELD_1 ),
              "Corrupted field " + fieldIndex + ", value '" + csValue + "' in Group record.", th1 ) );
        }
        // There is no false path: the method either returns true or throws.
        return true;
    }

  /**  Given an LDAP result entry, get the specified field index
    */
    public void setLDAPField( int fieldIndex, String entry, Object obj )
           throws CCStorageException {
        
        // An LDAP value arrives as a single string per field, so int fields must be parsed from
        // text.
        if ( !(obj instanceof GroupInfo )) {
            throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase, 
                   CCMSG_ID_INVALID_OBJECT_2 ),
		   "Invalid object passed to CCGroupTables.setLDAPField." ) );
        }
        GroupInfo info = (GroupInfo)obj;
        // String values are stored exactly as given, with none of the Oracle adjustment used on
        // the SQL path.
        switch (fieldIndex) {
            case CN:
            case RelativeName:
            case ParentName:
            case Description:
            case CreatedBy:
            case CreatedDate:
            case Control:
                setString( fieldIndex, entry, info );
                break;
            case GroupId:
            case ParentId:
            case GroupType:
                // new Integer(entry) parses decimal text: "12" gives 12, while " 12", "" or a null
                // entry throw an unchecked NumberFormatException that is not wrapped as a
                // CCStorageException.
                setInt( fieldIndex, new Integer( entry ), info );
                break;
            default:
                throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                   CCMSG_ID_INVALID_FIELD_INDEX_2 ),
                 "Invalid field index: " + fieldIndex ) );
        }
    }

  /**  Given an XML entry, get the specified field index
    */
    public void setXMLField( int fieldIndex, String entry, Object obj )
           throws CCStorageException {
        if ( !(obj instanceof GroupInfo )) {
            throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase, 
                   CCMSG_ID_INVALID_OBJECT_3 ),
	           "Invalid object passed to CCGroupTables.setXMLField." ) );
        }
	// Same shape as the LDAP path, but string fields are first decoded from XML data form.
	GroupInfo info = (GroupInfo)obj;
        switch (fieldIndex) {
            case CN:
            case RelativeName:
            case ParentName:
            case Description:
            case CreatedBy:
            case CreatedDate:
            case Control:
                setString( fieldIndex, 
                           StorageBase.xmlDataToString( entry ), info );
                break;
            case GroupId:
            case ParentId:
            case GroupType:
                // Int fields get no XML decoding and are parsed as plain decimal text, with the
                // same NumberFormatException behaviour as the LDAP path.
                setInt( fieldIndex, new Integer( entry ), info );
                break;
            default:
                throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                   CCMSG_ID_INVALID_FIELD_INDEX_3 ),
                 "Invalid field index: " + fieldIndex ) );
        }
    }

  /**  Given an object reference, set the specified fieldIndex into the reference.
    */
    public void setObjects( int fieldIndex, Object obj, Object agtObj )
           throws CCStorageException {
        if ( !(agtObj instanceof GroupInfo )) {
            throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase, 
                   CCMSG_ID_INVALID_OBJECT_4 ),
                   "Invalid object passed to CCGroupTables.setSQLField." ) );
        }
        // agtObj is the GroupInfo being filled, and obj is the raw value for this field.
        GroupInfo gi = (GroupInfo)agtObj;
        switch (fieldIndex) {
            case CN:
            case RelativeName:
            case ParentName:
            case Description:
            case CreatedBy:
                // The cast throws ClassCastException if obj is not a String. A null obj passes
                // through and is stored as null.
                setString( fieldIndex, (String)obj, gi );
                break;
            case GroupId:
            case ParentId:
            case GroupType:
                // getIntValue, inherited from the base class, turns obj into an int before it is
                // stored.
                setInt( fieldIndex, getIntValue( obj ), gi );
                break;
            case CreatedDate:
                // getDate first converts obj to a date string, and setString then parses that
                // string into a CCDate.
                setString( fieldIndex, getDate( obj ), gi );
                break;
            // Control is skipped, so values set from objects get no integrity check. Only the SQL,
            // LDAP and XML read paths run checkControl.
            case Control:
                break;
            default:
                throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                   CCMSG_ID_INVALID_FIELD_INDEX_4 ),
                 "Invalid field index: " + fieldIndex ) );
        }
    }

   /**  Set a string field into a GroupInfo object
     */
    private void setString( int fieldIndex, String value, GroupInfo gi )
           throws CCStorageException {
        // Shared by the three read paths and setObjects. It is the only place a string value is
        // written onto a GroupInfo.
        switch (fieldIndex) {
            case CN:
                // CN is not stored: the group's name lives in RelativeName, and getString rebuilds
                // CN from it.
                break;
            case RelativeName:
                gi.setRelativeName( value );
                break;
            case ParentName:
                gi.setParentName( value );
                break;
            case Description:
                gi.setDescription( value );
                break;
            case CreatedBy:
                gi.setCreatedBy( value );
                break;
            case CreatedDate:
                // The stored date string is parsed by the CCDate constructor. On the SQL path, a
                // parse failure surfaces as the corrupted-field error.
                gi.setCreatedDate( new CCDate( value ) );
                break;
            case Control:
                // The control value is never saved on gi. It is checked against gi as filled so
                // far, so the order in which the caller supplies fields decides what state
                // checkControl sees.
                if ( !gi.checkControl(value) ) {
                    String completeMsg = "Group record " +
                                          gi.getIdentifyingName() +
                                          " is corrupt.";
                    CCUniqueMsgId umsgId =
                                        new CCUniqueMsgId( sm_umiBase,
                                              CCMSG_ID_CORRUPT_RECORD );
                    // Corruption goes to the operational alarm log under the same message id
                    // before the throw, so it is recorded even if a caller swallows the exception.
                    CCProgram.getOperationalAlarmLog().error( umsgId,
                                                              completeMsg );
                    throw( new CCStorageException( umsgId, completeMsg ) );
                }
                break;
            default:
                throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                   CCMSG_ID_INVALID_FIELD_INDEX_5 ),
                 "Invalid field index: " + fieldIndex ) );
        }
    }

   /**  Set an integer field into a GroupInfo object
     */
    private void setInt( int fieldIndex, int value, GroupInfo gi )
           throws CCStorageException {
        // Int counterpart of setString, covering only GroupId, ParentId and GroupType. Any other
        // index throws.
        switch (fieldIndex) {
            case GroupId:
                gi.setGroupId( value );
                break;
            case ParentId:
                gi.setParentId( value );
                break;
            case GroupType:
                gi.setGroupType( value );
                break;
	    default:
                throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                   CCMSG_ID_INVALID_FIELD_INDEX_6 ),
                 "Invalid field index: " + fieldIndex ) );
        }
    }

  /**  Set the specified field index into the SQL PreparedStatement object.
    */
    public boolean getSQLField( int fieldIndex, int fdx,
                                     PreparedStatement ps, Object obj )
                      throws SQLException, CCStorageException {
        if ( !(obj instanceof GroupInfo )) {
            throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase, 
                   CCMSG_ID_INVALID_OBJECT_5 ),
                   "Invalid object passed to CCGroupTables.getSQLField." ) );
        }
        GroupInfo gi = (GroupInfo)obj; 
        // The statement's parameter position fdx is supplied by the caller, while fieldIndex picks
        // the GroupInfo value to bind.
        switch (fieldIndex) {
            case CN:
            case RelativeName:
            case ParentName:
            case Description:
            case CreatedBy:
            case CreatedDate:
            case Control:
                // getString runs the size check first, and oracleOutFix is the outbound
                // counterpart of the oracleInFix used when reading.
                ps.setString( fdx, oracleOutFix( fieldIndex,
                              getString( fieldIndex, gi ) ) );
                break;
            case GroupId:
            case ParentId:
            case GroupType:
                // Ints are bound as they are, with no size check.
                ps.setInt( fdx, getInt( fieldIndex, gi ) );
                break;
            default:
                throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                   CCMSG_ID_INVALID_FIELD_INDEX_7 ),
                 "Invalid field index: " + fieldIndex ) );
        }
        // As with setSQLField, the result is always true unless an exception is thrown.
        return true;
    }

  /**  Get the specified field from an object reference and put in LDAP string form.
    */
    public String getLDAPField( int fieldIndex, Object obj )
           throws CCStorageException {
        if ( !(obj instanceof GroupInfo )) {
            throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase, 
                   CCMSG_ID_INVALID_OBJECT_6 ),
                   "Invalid object passed to CCGroupTables.getLDAPField." ) );
        }
        GroupInfo gi = (GroupInfo)obj;
        switch (fieldIndex) {
            case CN:
            case RelativeName:
            case ParentName:
            case Description:
            case CreatedBy:
            case CreatedDate:
            case Control:
                // The string is returned without encoding and may be null if the GroupInfo field
                // is null.
                return( getString( fieldIndex, gi ) );
            case GroupId:
            case ParentId:
            case GroupType:
                // Ints are written as plain decimal text, for example 42 becomes "42" and -1
                // becomes "-1", which the LDAP read path parses back.
                return( Integer.toString( getInt( fieldIndex, gi ) ) );
            default:
                throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                   CCMSG_ID_INVALID_FIELD_INDEX_8 ),
                "Invalid field index: " + fieldIndex ) );
        }
    }

  /**  Get the specified field from an object reference and put in XML string form.
    */
    public String getXMLField( int fieldIndex, Object obj )
           throws CCStorageException {
        if ( !(obj instanceof GroupInfo )) {
            throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase, 
                   CCMSG_ID_INVALID_OBJECT_7 ),
                   "Invalid object passed to CCGroupTables.getXMLField." ) );
        }
        GroupInfo gi = (GroupInfo)obj;
        switch (fieldIndex) {
            case CN:
            case RelativeName:
            case ParentName:
            case Description:
            case CreatedBy:
            case CreatedDate:
            case Control:
                // String fields are encoded for XML, and setXMLField decodes them on the way back.
                return( StorageBase.stringToXMLData( getString( fieldIndex,
                                                                gi ) ) );
            case GroupId:
            case ParentId:
            case GroupType:
                // Int fields use the same plain decimal form as LDAP.
                return( Integer.toString( getInt( fieldIndex, gi ) ) );
            default:
                throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                CCMSG_ID_INVALID_FIELD_INDEX_9 ),
                "Invalid field index: " + fieldIndex ) );
        }
    }

  /**  Get the specified field index from an object reference.
    */
    public Object getObjects( int fieldIndex, Object agtObj )
           throws CCStorageException {
        if ( !(agtObj instanceof GroupInfo )) {
            throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase, 
                   CCMSG_ID_INVALID_OBJECT_8 ),
                   "Invalid object passed to CCGroupTables.getSQLField." ) );
        }
        GroupInfo gi = (GroupInfo)agtObj;
        switch (fieldIndex) {
            case CN:
            case RelativeName:
            case ParentName:
            case Description:
            case CreatedBy:
            case CreatedDate:
            case Control:
                // Strings are returned as they are, after the size check in getString.
                return (Object)getString( fieldIndex, gi );
            case GroupId:
            case ParentId:
            case GroupType:
                // Ints are boxed, so callers receive an Integer for GroupId, ParentId and
                // GroupType.
                return (Object)new Integer( getInt( fieldIndex, gi ) );
            default:
                throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                   CCMSG_ID_INVALID_FIELD_INDEX_10 ),
                 "Invalid field index: " + fieldIndex ) );
        }
    }

   /**  Get a string field from a GroupInfo object.
     */
    private String getString( int fieldIndex, GroupInfo gi )
           throws CCStorageException {
	// value stays null only if the getter returns null. A null value skips the size check below.
	String value = null;
        switch (fieldIndex) {
            case CN:
            case RelativeName:
                // CN has no storage of its own, so it reads the same relative name as
                // RelativeName.
                value = gi.getRelativeName();
                break;
            case ParentName:
                value = gi.getParentName();
                break;
            case Description:
                value = gi.getDescription();
                break;
            case CreatedBy:
                value = gi.getCreatedBy();
                break;
            case CreatedDate:
                // CreatedDate and Control return early, so they never reach the size check below.
                return gi.getCreatedDate().getDateString();
            case Control:
                return gi.getControl();
            default:
                throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                    CCMSG_ID_INVALID_FIELD_INDEX_11 ),
                     "Invalid field index: " + fieldIndex ) );
        }
        // Field sizes come from the CCField definitions registered in the static block.
        CCField field = getTableFields().getField( fieldIndex );
        try {
            // The limit is compared with the UTF-8 byte count, not the character count. For
            // example, 30 two-byte characters are 60 bytes and fail against a size of 40, and the
            // message then reports 30, the character count.
            if ( value != null &&	
                 value.getBytes("UTF8").length > field.getSize() ) {
                throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                       CCMSG_ID_INVALID_FIELD_SIZE_1 ), "Invalid size (" + 
                       value.length() + ") for field " + 
                       getTableFields().getField( fieldIndex ).getName() + "." ) );
            }
        }
        catch( UnsupportedEncodingException uee ) {
            // Every Java platform must support UTF-8, so this branch only wraps the checked
            // exception that getBytes declares.
            throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
       CCMSG_ID_INVALID_FIELD_CODING_1 ), "Field encoding exception", uee )
                 );
        }
        return( value );
    }

   /**  Get an int field from a GroupInfo object.
     */
    private int getInt( int fieldIndex, GroupInfo gi )
           throws CCStorageException {
        // Each listed case returns directly. Any other index, including string field indexes,
        // falls out of the switch to the throw.
        switch (fieldIndex) {
            case GroupId:
                return gi.getGroupId();
            case ParentId:
                return gi.getParentId();
            case GroupType:
                return gi.getGroupType();
        }
        throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
       CCMSG_ID_INVALID_FIELD_INDEX_12 ),
          "Invalid field index: " + fieldIndex ) );
    }

  /**  Test for the presence of a particular field of a GroupInfo object.
    */
    public boolean isPresent( int fieldIndex, Object obj )
           throws CCStorageException {
        // Unlike the accessors above, this one reports whether a field is set, using sentinel
        // values that GroupInfo supplies.
        if ( !(obj instanceof GroupInfo )) {
            throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase, 
                   CCMSG_ID_INVALID_OBJECT_9 ),
                   "Invalid object passed to CCTokenTables.setSQLField." ) );
        }
        GroupInfo info = (GroupInfo)obj;
        switch (fieldIndex) {
        case CN:
        // CN shares GroupId's presence test. For the reference-typed fields below, != compares
        // object identity with the sentinel rather than content, so a field counts as absent only
        // if it holds that very sentinel object.
        case GroupId: return info.getGroupId() != GroupInfo.notPresentGroupId();
        case RelativeName: return info.getRelativeName() !=
                                  GroupInfo.notPresentRelativeName();
        case ParentId: return info.getParentId() !=
                                  GroupInfo.notPresentParentId();
        case ParentName: return info.getParentName() !=
                                  GroupInfo.notPresentParentName();
        case Description: return info.getDescription() !=
                                  GroupInfo.notPresentDescription();

        case GroupType: return info.getGroupType() !=
                                  GroupInfo.notPresentGroupType();
        case CreatedBy: return info.getCreatedBy() !=
                                  GroupInfo.notPresentCreatedBy();
        case CreatedDate: return info.getCreatedDate() !=
                                  GroupInfo.notPresentCreatedDate();
        // Control is always reported present, because it is checked rather than stored on the
        // object.
        case Control: return true;
        default:
            throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                CCMSG_ID_INVALID_FIELD_INDEX_13 ),
                 "Invalid field index: " + fieldIndex ) );
       }
    }

   /**  Set a field of a GroupInfo object to its default value.
     */
    public void setDefault( int fieldIndex, Object obj )
           throws CCStorageException {
        if ( !(obj instanceof GroupInfo )) {
            throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase, 
                   CCMSG_ID_INVALID_OBJECT_10 ),
                   "Invalid object passed to CCGroupTables.setDefault." ) );
        }
        // Resets one field to the default that GroupInfo supplies. CN and Control are left
        // untouched, since neither is stored as a field of its own.
        GroupInfo gi = (GroupInfo)obj;
        switch (fieldIndex) {
            case CN:
                 break;
            case GroupId:
                gi.setGroupId( GroupInfo.defaultGroupId() );
                break;
            case RelativeName:
                gi.setRelativeName( GroupInfo.defaultRelativeName() );
                break;
            case ParentId:
                gi.setParentId( GroupInfo.defaultParentId() );
                break;
            case ParentName:
                gi.setParentName( GroupInfo.defaultParentName() );
                break;
            case Description:
                gi.setDescription( GroupInfo.defaultDescription() );
                break;
            case GroupType:
                gi.setGroupType( GroupInfo.defaultGroupType() );
                break;
            case CreatedBy:
                gi.setCreatedBy( GroupInfo.defaultCreatedBy() );
                break;
            case CreatedDate:
                gi.setCreatedDate(GroupInfo.defaultCreatedDate());
                break;
            case Control:
                break;
            default:
                throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                   CCMSG_ID_INVALID_FIELD_INDEX_14 ),
                  "Invalid field index: " + fieldIndex ) );
        }
    }

   /**  Set an attribute to Group default value.
     */
    public void setDefault( int fieldIndex, CCAttributeSet ats ) 
           throws CCStorageException {
    	// This overload writes defaults into an attribute set keyed by the table's field name,
    	// instead of onto a GroupInfo.
    	String fieldName = getTableFields().getField( fieldIndex ).getName();
        switch (fieldIndex) {
            case CN:
            case GroupId:
                 // CN falls through to GroupId here, so the CN attribute gets the default group id
                 // as an Integer rather than a string.
                 ats.put( fieldName, new Integer( GroupInfo.defaultGroupId() ));
                 break;
            case RelativeName:
                 ats.put( fieldName, GroupInfo.defaultRelativeName() );
                 break;
            case ParentId:
                 // Int defaults are boxed into Integer objects, while string and date defaults are
                 // put in as they are.
                 ats.put( fieldName, new Integer( GroupInfo.defaultParentId() ))
;
                 break;
            case ParentName:
                 ats.put( fieldName, GroupInfo.defaultParentName() );
                 break;
            case Description:
                 ats.put( fieldName, GroupInfo.defaultDescription() );
                 break;
            case GroupType:
                 ats.put( fieldName, new Integer(GroupInfo.defaultGroupType()) );
                 break;
            case CreatedBy:
                 ats.put( fieldName, GroupInfo.defaultCreatedBy() );
                 break;
            case CreatedDate:
                 ats.put( fieldName, GroupInfo.defaultCreatedDate() );
                 break;
            case Control:
                 // Control gets no attribute at all, so the set has no entry under that name.
                 break;
            default:
                throw( new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                  CCMSG_ID_INVALID_FIELD_INDEX_15 ),
                  "Invalid field index: " + fieldIndex ) );
        }
    }


   /**
    * Base used for every message id in this class, paired with one of the codes below.
    */
   private static final CCUmiBase sm_umiBase = new CCUmiBase( "005", "072" );
   /**
    * Each throw site has its own code: 001 to 015 for bad field indexes, 016 to 025 for wrong
    * object types, and 026 to 029 for corruption, size and encoding errors.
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

   // Optimize finding field names to their field id numbers using a Hashtable.
   static {
            // Make sure that the CCField sm_fXXXX constants are linked
            // to the corresponding field names (these constants are used as
            // field index numbers)
            GROUP_TABLE.addField( CN, CCField.sm_fCN );
            // Each field is registered under its explicit index constant. GroupId is registered as
            // the primary key through getPrimary(), while the others use the shared CCField
            // definitions unchanged.
            GROUP_TABLE.addField( GroupId, CCField.sm_fGroupId.getPrimary() );
            GROUP_TABLE.addField( RelativeName, CCField.sm_fRelativeName );
            GROUP_TABLE.addField( ParentId, CCField.sm_fParentId );
            GROUP_TABLE.addField( ParentName, CCField.sm_fParentName );
            GROUP_TABLE.addField( GroupType, CCField.sm_fGroupType );
            GROUP_TABLE.addField( Description, CCField.sm_fDescription );
            GROUP_TABLE.addField( CreatedBy, CCField.sm_fCreatedBy );
            GROUP_TABLE.addField( CreatedDate, CCField.sm_fCreatedDate );
            GROUP_TABLE.addField( Control, CCField.sm_fControl );

            // The names come from the same CCField constants used to build the table, so the keys
            // match what getTableFields().getField(i).getName() returns for each index.
            GROUP_NAMES = new Hashtable();
            GROUP_NAMES.put( CCField.sm_fCN.getName(), new Integer(CN) );
            GROUP_NAMES.put( CCField.sm_fGroupId.getName(), 
                                               new Integer(GroupId) );
            GROUP_NAMES.put( CCField.sm_fDescription.getName(), 
                                               new Integer(Description) );
            GROUP_NAMES.put( CCField.sm_fParentId.getName(), 
                                               new Integer(ParentId) );
            GROUP_NAMES.put( CCField.sm_fGroupType.getName(), 
                                               new Integer(GroupType) );
            GROUP_NAMES.put( CCField.sm_fRelativeName.getName(), 
                                               new Integer(RelativeName) );
            GROUP_NAMES.put( CCField.sm_fParentName.getName(), 
                                               new Integer(ParentName) );
            GROUP_NAMES.put( CCField.sm_fCreatedBy.getName(), 
                                               new Integer(CreatedBy) );
            GROUP_NAMES.put( CCField.sm_fCreatedDate.getName(), 
                                               new Integer(CreatedDate) );
            GROUP_NAMES.put( CCField.sm_fControl.getName(), 
                                               new Integer(Control) );
   }


}
