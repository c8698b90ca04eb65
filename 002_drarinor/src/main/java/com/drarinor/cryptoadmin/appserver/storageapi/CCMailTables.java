package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.MailInfo;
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
 * CCMailTables
 *
 * Defines the table format of a MailInfo object as stored in the Mail Table
 * of the SQL database.
 *
 */
public class CCMailTables extends CCTable implements Serializable
{

    /**
     * The single shared instance is built at class load. The constructor touches no static fields,
     * so it does not matter that MAIL_TABLE and the maps are declared below it.
     */
    private static final CCMailTables m_table = new CCMailTables();

    // Locations within the field array
    public static final int    CN                = 0;
    /**
     * Each index must equal the position given to addField and the value stored in MAIL_NAMES. The
     * indices run from 0 to 12, so MailTableSize must stay one above the highest index.
     */
    public static final int    TokenName         = 1;
    public static final int    OrgName           = 2;
    public static final int    OperatorName      = 3;
    public static final int    Recipient         = 4;
    public static final int    ReplyTo           = 5;
    public static final int    CcTo              = 6;
    public static final int    BccTo             = 7;
    public static final int    MessageType       = 8;
    public static final int    NextMessageType   = 9;
    public static final int    Confirmation      = 10;
    public static final int    IssueDate         = 11;
    public static final int    Control           = 12;

    // Total number of fields
    private static final int                    MailTableSize     = 13;
    // The table definition
    public static final CCTableFields           MAIL_TABLE = new CCTableFields( "CCMail", "Contains mail information", MailTableSize );

    /**
     * MAIL_TABLE is declared above this block, so it already exists when these addField calls run.
     * Adding a field means adding an index constant, an entry here, an entry in MAIL_NAMES and a
     * case in every switch below.
     */
    static
    {
      // Set the Mail Fields
      MAIL_TABLE.addField( CN,              CCField.sm_fCN );
      MAIL_TABLE.addField( TokenName,       CCField.sm_fTokenName.getPrimary() );
      MAIL_TABLE.addField( OrgName,         CCField.sm_fOrgName.getPrimary() );
      MAIL_TABLE.addField( OperatorName,    CCField.sm_fOperatorName.getPrimary() );
      MAIL_TABLE.addField( Recipient,       CCField.sm_fRecipient );
      MAIL_TABLE.addField( ReplyTo,         CCField.sm_fReplyTo );
      MAIL_TABLE.addField( CcTo,            CCField.sm_fCcTo );
      MAIL_TABLE.addField( BccTo,           CCField.sm_fBccTo );
      MAIL_TABLE.addField( MessageType,     CCField.sm_fMessageType );
      MAIL_TABLE.addField( NextMessageType, CCField.sm_fNextMessageType );
      MAIL_TABLE.addField( Confirmation,    CCField.sm_fConfirmation );
      MAIL_TABLE.addField( IssueDate,       CCField.sm_fIssueDate );
      MAIL_TABLE.addField( Control,         CCField.sm_fControl );
    }

    /**
     * This field is static, so calling setLongStringIsBinary on any instance changes it for the
     * whole class.
     */
    private static boolean m_bLongStringIsBinary = false;
    
    /**
     * This maps each field name to its index in the field array. Hashtable.put replaces an
     * existing key, so two fields with the same name would leave only the later index. Insertion
     * order here has no effect.
     */
    public static final Hashtable  MAIL_NAMES = new Hashtable();
    static
    {
        MAIL_NAMES.put( CCField.sm_fCN.getName(), new Integer( CCMailTables.CN )                   );
        MAIL_NAMES.put( CCField.sm_fTokenName.getName(), new Integer( CCMailTables.TokenName )     );
        MAIL_NAMES.put( CCField.sm_fOrgName.getName(), new Integer( CCMailTables.OrgName )         );
        MAIL_NAMES.put( CCField.sm_fOperatorName.getName(), new Integer( CCMailTables.OperatorName )     );
        MAIL_NAMES.put( CCField.sm_fRecipient.getName(),       new Integer( CCMailTables.Recipient )       );
        MAIL_NAMES.put( CCField.sm_fReplyTo.getName(),         new Integer( CCMailTables.ReplyTo )         );
        MAIL_NAMES.put( CCField.sm_fCcTo.getName(),            new Integer( CCMailTables.CcTo )            );
        MAIL_NAMES.put( CCField.sm_fBccTo.getName(),           new Integer( CCMailTables.BccTo )           );
        MAIL_NAMES.put( CCField.sm_fIssueDate.getName(),       new Integer( CCMailTables.IssueDate )       );
        MAIL_NAMES.put( CCField.sm_fMessageType.getName(),     new Integer( CCMailTables.MessageType )     );
        MAIL_NAMES.put( CCField.sm_fNextMessageType.getName(), new Integer( CCMailTables.NextMessageType ) );
        MAIL_NAMES.put( CCField.sm_fConfirmation.getName(),    new Integer( CCMailTables.Confirmation )    );
        MAIL_NAMES.put( CCField.sm_fControl.getName(),         new Integer( CCMailTables.Control )         );

    }

    /**
     * Since CCMailTables only contains static data, there is no reason to create a new instance.
     */
    private CCMailTables()
    {
    }

    /**
     * Retrieves the singleton instance of the class
     *
     */
    public static final CCTable getInstance()
    {
        return m_table;
    }

    /**
     * Returns the definition of the fields that this table contains
     *
     * @return CCTableFields - the table definition
     */
    public CCTableFields getTableFields()
    {
        return MAIL_TABLE;
    }

    public void setLongStringIsBinary(boolean val)
    {
      m_bLongStringIsBinary = val;
    }

    // do nothing
    public void prepareForCreate() {}

    /**
     * This returns the shared map itself, so any change a caller makes to it is seen by every user
     * of this table.
     */
    public Hashtable getHashtable()
    {
      return MAIL_NAMES;
    }

    /**
     * setSQLField
     *
     * Retrieves a piece of data from a database result set
     *
     * @param int   field        - which table field this data represents
     * @param int   resultIndex  - the column index (field) in the result set
     * @param ResultSet rsResult - an SQL result set object filled with table data
     * @param Object    table    - the object used for storage
     *
     */
    public boolean setSQLField( int            field,
                                int            resultIndex,
                                ResultSet      rsResult,
                                Object         objObject )
            throws SQLException, CCStorageException
    {
        // The type is checked before the cast so a wrong object gives a CCStorageException rather
        // than a ClassCastException.
        if ( !( objObject instanceof MailInfo ) )
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
                                         "Invalid object passed to CCMailTables.setSQLField." );
        }
        MailInfo pci = (MailInfo)objObject;

        try
        {

            switch( field )
            {

                case CN:
                case Control:
                // IssueDate is read as text, and setString turns it into a CCDate. Control is read
                // as text only so setString can check it.
                case IssueDate:
                case TokenName:
                case OrgName:
                case OperatorName:
                case Recipient:
                case ReplyTo:
                case CcTo:
                case BccTo:
                {
                  // Because Oracle converts all empty strings to null,
                  // we must convert to blanks here manually.
                  setString( field, oracleInFix(field, rsResult.getString( resultIndex ) ), pci );
                  return true;
                }

                case MessageType:
                case NextMessageType:
                case Confirmation:
                    {
                        // JDBC getInt returns 0 for an SQL NULL, so a NULL column becomes 0 here
                        // with no error.
                        setInt( field, rsResult.getInt( resultIndex ), pci );
                        return true;
                    }

                default:
                    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1),
                                                 "Invalid field index: " + field);
            }
        }
        catch ( CCStorageException e )
        {
            // Storage exceptions, including the corrupt-record one from setString, are rethrown as
            // they are so they keep their own message id.
            throw e;
        }
        catch ( Throwable t )
        {
            // For any other failure, the raw column is read again only to build the message. If
            // that read fails or returns null, a placeholder text is used. The original throwable
            // is kept as the cause.
            String s;
            try
            {
                s = rsResult.getString( resultIndex );
            }
            catch ( Throwable thr2 )
            {
                s = null;
            }
            if ( s == null )
            {
                s = "<not available>";
            }

            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
                                     "Corrupted field " + field + ", value '" + s + "'" +
                                     " in Mail record.", t );
        }
    }

    /**
     * This sets fields from in-memory values. Control is ignored on this path, so no corruption
     * check happens here.
     */
    public void setObjects( int    fieldIndex,
                            Object fieldData,
                            Object objObject )
        throws CCStorageException
    {
        if ( !( objObject instanceof MailInfo ) )
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
                                         "Invalid object passed to CCMailTables.setSQLField." );
        }
        MailInfo pci = (MailInfo)objObject;

        switch ( fieldIndex )
        {
            case CN:
            case TokenName:
            case OrgName:
            case OperatorName:
            case Recipient:
            case ReplyTo:
            case CcTo:
            case BccTo:
            {
                // fieldData must be a String or null. Any other type raises ClassCastException,
                // not CCStorageException.
                setString( fieldIndex, (String)fieldData, pci );
                return;
            }
            case MessageType:
            case NextMessageType:
            case Confirmation:
            {
              int iVal = getIntValue(fieldData);
              setInt( fieldIndex, iVal, pci );
              return;
            }
            case IssueDate:
            {
              // IssueDate goes through getDate and is stored as a date string, which setString
              // then parses into a CCDate.
              String dateString = getDate(fieldData);
              setString( fieldIndex, dateString, pci );
              return;
            }
            case Control:
                return;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
                                             "Invalid field index: " + fieldIndex);
        }
    }


    /**
     * setString
     *
     * Sets a string value in a MailInfo object
     *
     * @param int    field   - which field we're going to set
     * @param String data    - the actual value of the string
     * @param MailInfo table - the object used for storage
     *
     */
    private void setString( int fieldIndex, String fieldData, MailInfo pkcInfo )
        throws CCStorageException
    {
        switch ( fieldIndex )
        {
            // MailInfo has no CN, so a value read for CN is dropped. getString writes "" for CN in
            // the other direction.
            case CN:
            {
                // No match for this.  Ignore.
                return;
            }
            case TokenName:
            {
                pkcInfo.setTokenName( fieldData );
                return;
            }
            case OrgName:
            {
                pkcInfo.setOrgName( fieldData );
                return;
            }
            case OperatorName:
            {
                pkcInfo.setOperatorName( fieldData );
                return;
            }
            case Recipient:
            {
                pkcInfo.setRecipient( fieldData );
                return;
            }
            case ReplyTo:
            {
                pkcInfo.setReplyTo( fieldData );
                return;
            }
            case CcTo:
            {
                pkcInfo.setCcTo( fieldData );
                return;
            }
            case BccTo:
            {
                pkcInfo.setBccTo( fieldData );
                return;
            }
            case IssueDate:
            {
                // The date string is parsed here and written back with getDateString in getString,
                // so the two formats must round-trip.
                pkcInfo.setIssueDate( new CCDate( fieldData ) );
                return;
            }
            // A failed control check is logged to the operational alarm log and thrown with the
            // same message id, so the read of the record fails.
            case Control:
            {
                // Only check for corruption; the control value is not stored here.
                if ( !pkcInfo.checkControl( fieldData ) )
                {
                    String errorMsg =  "Mail record " + pkcInfo.getIdentifyingName() +
                                       " is corrupt.";
                    CCUniqueMsgId umi = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
                    CCProgram.getOperationalAlarmLog().error(umi, errorMsg);
                    throw new CCStorageException(umi, errorMsg );
                }
                return;
            }
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
                                             "Invalid field index: " + fieldIndex);
        }
    }

    /**
     * setInt
     *
     * Sets an int value in a MailInfo object
     *
     * @param int field  - which field we're going to set
     * @param int data   - the actual value of the int
     * @param MailInfo table - the object used for storage
     *
     */
    private void setInt( int field, int data, MailInfo table ) throws CCStorageException
    {
        switch ( field )
        {
            case MessageType:
            {
                table.setMessageType( data );
                return;
            }
            case NextMessageType:
            {
                table.setNextMessageType( data );
                return;
            }
            case Confirmation:
            {
                table.setConfirmation( data );
                return;
            }
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4),
                                             "Invalid field index: " + field);
        }
    }

    /**
     * getSQLField
     *
     * Stores a piece of data into a PreparedStatement
     *
     * @param int    field           - which field this data represents
     * @param int    updateIndex     - the parameter index in the PreparedStatement
     * @param PreparedStatement     - an SQL PreparedStatement object, the variables for which we are setting
     * @param Object    table        - the object from which we are storing data
     *
     */
    public boolean getSQLField( int            field,
                                int            updateIndex,
                                PreparedStatement psUpdate,
                                Object         objObject )
            throws SQLException, CCStorageException
    {
        // Every string field goes through getString, which enforces the column size before
        // anything is bound to the statement.
        if ( !( objObject instanceof MailInfo ) )
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
                                         "Invalid object passed to CCMailTables.getSQLField." );
        }
        MailInfo pci = (MailInfo)objObject;

        switch ( field )
        {

            case CN:
            case Control:
            case IssueDate:
            case TokenName:
            case OrgName:
            case OperatorName:
            case Recipient:
            case ReplyTo:
            case CcTo:
            case BccTo:
            {
              // Oracle converts all instances of empty strings to NULL.
              // Empty strings are preferred here.
              // Thus, we must make adjustments if we run this code against Oracle
              String s = oracleOutFix(field, getString( field, pci ));
              // Each field is bound to a single parameter index, so the caller decides the column
              // order through updateIndex.
              psUpdate.setString( updateIndex, s );

              return true;
            }

            case MessageType:
            case NextMessageType:
            case Confirmation:
            {
              int iVal = getInt( field, pci ) ;
              psUpdate.setInt( updateIndex, iVal );
              return true;
            }

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
                                             "Invalid field index: " + field);

        }
    }

    /**
     * getObjects
     *
     * Generic function for retrieving data from an object in a specific table
     *
     * @param int    fieldToGet - which field of the object the data is from
     * @param Object table      - the object from which we are extracting data
     *
     */
    public Object getObjects( int fieldIndex, Object objObject )
            throws CCStorageException
    {
        // Unlike setObjects, this returns CN (always "") and the Control value. Int fields are
        // boxed as Integer.
        if ( !( objObject instanceof MailInfo ) )
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
                                         "Invalid object passed to CCMailTables.getSQLField." );
        }
        MailInfo pci = (MailInfo)objObject;

        switch ( fieldIndex )
        {
            case CN:
            case Control:
            case IssueDate:
            case TokenName:
            case OrgName:
            case OperatorName:
            case Recipient:
            case ReplyTo:
            case CcTo:
            case BccTo:
                return getString( fieldIndex, pci );

            case MessageType:
            case NextMessageType:
            case Confirmation:
                return new Integer( getInt( fieldIndex, pci ) );

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
                                             "Invalid field index: " + fieldIndex);
        }
    }


    /**
     * Retrieves a string value from a MailInfo object, checking its size
     *
     * @param int    field    - which field of the table we're retrieving from
     * @param MailInfo table  - the object used for storage
     *
     */
    private String getString( int fieldIndex, MailInfo pkcInfo ) throws CCStorageException
    {
        // CN and Control return early, so neither goes through the size check below. Other fields
        // that are null are returned as null with no check.
        String fieldValue = null;
        switch ( fieldIndex )
        {
            case CN:
            {
                // No CN for this.  Fill CN with blanks
                return "" ;
            }
            case Control:
            {
                return pkcInfo.getControl();
            }
            case TokenName:
            {
                fieldValue = pkcInfo.getTokenName();
                break;
            }
            case OrgName:
            {
                fieldValue = pkcInfo.getOrgName();
                break;
            }
            case OperatorName:
            {
                fieldValue = pkcInfo.getOperatorName();
                break;
            }
            case Recipient:
            {
                fieldValue = pkcInfo.getRecipient();
                break;
            }
            case ReplyTo:
            {
                fieldValue = pkcInfo.getReplyTo();
                break;
            }
            case CcTo:
            {
                fieldValue = pkcInfo.getCcTo();
                break;
            }
            case BccTo:
            {
                fieldValue = pkcInfo.getBccTo();
                break;
            }
            case IssueDate:
            {
                // This field is actually a CCDate
                fieldValue = pkcInfo.getIssueDate().getDateString();
                break;
            }
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7),
                                             "Invalid field index: " + fieldIndex);
        }

        // The limit applies to the UTF-8 byte length, not the character count. For example, five
        // characters of two bytes each need 10 bytes and fail a size of 8. The message reports the
        // character count (5), which for multibyte text is lower than the checked byte count.
        CCField tfield = getTableFields().getField( fieldIndex );
        try
        {
          byte [] fieldValueBytes = null;
          if ( fieldValue != null )
          {
            fieldValueBytes = fieldValue.getBytes("UTF8");
            if ( fieldValueBytes.length > tfield.getSize() )
            {
              throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1),
                                         "Invalid size (" + fieldValue.length() + ") for field " +
                                          getTableFields().getField( fieldIndex ).getName() + ".");
            }
          }
        }
        catch( java.io.UnsupportedEncodingException ex )
        {
            // UTF-8 is a charset every Java platform must support.
            throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
                        "Field encoding exception", ex);
        }

      return fieldValue;
    }

    /**
     * Retrieves an int value from a MailInfo object
     *
     * @param int    field    - which field of the table we're retrieving from
     * @param MailInfo table  - the object used for storage
     *
     */
    private int getInt( int field, MailInfo table ) throws CCStorageException
    {
        // Only MessageType, NextMessageType and Confirmation are ints. Any other index is an
        // error, matching the int cases in setSQLField and getSQLField.
        switch ( field )
        {
            case MessageType:
            {
                return table.getMessageType();
            }
            case NextMessageType:
            {
                return table.getNextMessageType();
            }
            case Confirmation:
            {
                return table.getConfirmation();
            }
            default:
                throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8),
                                              "Invalid field index: " + field);
        }
    }

    /**
     * This is declared after the methods that use it, but it is only read inside method bodies, so
     * it is set before any of them can run. Reading it in a static block above this line would see
     * null.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "061");

    // CCMailTables BEGIN Error IDs
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_1     = "001";
    /**
     * Every throw site has its own id, so a logged id points to exactly one place. Keep new ids
     * distinct within this base.
     */
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_2     = "002";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_3     = "003";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_4     = "004";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_5     = "005";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_6     = "006";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_7     = "007";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_8     = "008";
    private static final String CCMSG_ID_INVALID_OBJECT_1     = "009";
    private static final String CCMSG_ID_INVALID_OBJECT_2     = "010";
    private static final String CCMSG_ID_INVALID_OBJECT_3     = "011";
    private static final String CCMSG_ID_INVALID_OBJECT_4     = "012";
    private static final String CCMSG_ID_INVALID_FIELD_1      = "013";
    private static final String CCMSG_ID_CORRUPT_RECORD       = "014";
    private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "015";
    private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "016";

    // CCMailTables END Error IDs
}
