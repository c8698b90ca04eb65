/*
 * Maps deploy-mail records (DeployMailInfo) onto an 18-field storage table and converts each field
 * between the record object and JDBC statements, LDAP strings, XML strings and plain Java objects.
 * The static block registers every field at its constant index in DEPLOY_MAIL_TABLE and under its
 * name in DEPLOY_MAIL_NAMES, so the int constants are the key that every switch below routes on.
 * Most public accessors first check that the target is a DeployMailInfo, then dispatch through the
 * private setString/setInt or getString/getInt helpers, which hold the per-field getter and setter
 * calls. Fields fall into a string group (text, the two dates and Control) and an int group, and
 * an index outside 0 to 17 raises CCStorageException with a message id unique to the throw site.
 * Control is checked by checkControl whenever it is written as a string and is skipped by the
 * object, default and not-present paths; one shared instance is handed out through getInstance.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeployMailInfo;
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

/*
 * static class to describe the table containing the deploy mail records
 *
 */

public class CCDeployMailTables extends CCTable implements Serializable 
{
    // Singleton instance of the system table.
    
    private static final CCDeployMailTables m_table = new CCDeployMailTables();

    /*
     * The table fields must all be defined as public constants for external use.
     */
    
    public static final int CN = 0;
    /**
     * Each constant is both the field's slot in DEPLOY_MAIL_TABLE and the case label used
     * throughout this class, so renumbering one means changing the addField call, the name mapping
     * and DeployMailTableSize together; CN holds slot 0 and Control the last slot, 17.
     */
    public static final int UniqueId = 1;
    public static final int AutoDeploy = 2;
    public static final int MailType = 3;
    public static final int SentOrder = 4;
    public static final int SentDate = 5;
    public static final int NextMsgTime = 6;
    public static final int Sender = 7;
    public static final int ReplyTo = 8;
    public static final int Recipient = 9;
    public static final int BccTo = 10;
    public static final int Subject = 11;
    public static final int Message = 12;
    public static final int ProcessCount = 13;
    public static final int TokenAttached = 14;
    public static final int Process = 15;
    public static final int CreatedDate = 16;
    public static final int Control = 17;

    
    /**
     * The size of the deploy mail table. This should be one more than the last 
     * "public" field defined above.
     */
    private static final int DeployMailTableSize = 18;

    /* 
     * Construct all the fields in the deploy mail table and their indices in the table.
     */
    
    public static final CCTableFields DEPLOY_MAIL_TABLE = new CCTableFields("CCDeployMail", 
        "Defines a department entry on a signup page", DeployMailTableSize);
    
    /**
     * Maps each field's name (as returned by CCField.getName()) to its boxed index, letting
     * callers that only have a column or attribute name find the index these methods expect;
     * getHashtable hands out this same shared, mutable table.
     */
    public static final Hashtable DEPLOY_MAIL_NAMES = new Hashtable();

    /**
     * Runs once when the class loads, so the field layout and the name map are complete before any
     * instance method can use them.
     */
    static
    {
        /* Fill in the deploy mail table with all the fields that should be present. */

        DEPLOY_MAIL_TABLE.addField(CN, CCField.sm_fCN);
        // UniqueId is the only field registered through getPrimary() rather than through the
        // shared CCField constant directly; every other slot takes the CCField constant as is.
        DEPLOY_MAIL_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());
        DEPLOY_MAIL_TABLE.addField(AutoDeploy, CCField.sm_fAutoDeploy);
        DEPLOY_MAIL_TABLE.addField(MailType, CCField.sm_fMailType);
        DEPLOY_MAIL_TABLE.addField(SentOrder, CCField.sm_fSentOrder);
        DEPLOY_MAIL_TABLE.addField(SentDate, CCField.sm_fSentDate);
        DEPLOY_MAIL_TABLE.addField(NextMsgTime, CCField.sm_fNextMsgTime);
        DEPLOY_MAIL_TABLE.addField(Sender, CCField.sm_fSender);
        DEPLOY_MAIL_TABLE.addField(ReplyTo, CCField.sm_fReplyTo);
        DEPLOY_MAIL_TABLE.addField(Recipient, CCField.sm_fRecipient);
        DEPLOY_MAIL_TABLE.addField(BccTo, CCField.sm_fBccTo);
        DEPLOY_MAIL_TABLE.addField(Subject, CCField.sm_fSubject);
        DEPLOY_MAIL_TABLE.addField(Message, CCField.sm_fMessage);
        DEPLOY_MAIL_TABLE.addField(ProcessCount, CCField.sm_fProcessCount);
        DEPLOY_MAIL_TABLE.addField(TokenAttached, CCField.sm_fTokenAttached);
        DEPLOY_MAIL_TABLE.addField(Process, CCField.sm_fProcess);
        DEPLOY_MAIL_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
        DEPLOY_MAIL_TABLE.addField(Control, CCField.sm_fControl);
        

        // The keys here must be the same CCField constants used for the slots above, so a name
        // lookup lands on the slot holding that field; a field added to the table but not here
        // cannot be found by name.
        DEPLOY_MAIL_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fAutoDeploy.getName(), new Integer(AutoDeploy));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fMailType.getName(), new Integer(MailType));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fSentOrder.getName(), new Integer(SentOrder));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fSentDate.getName(), new Integer(SentDate));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fNextMsgTime.getName(), new Integer(NextMsgTime));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fSender.getName(), new Integer(Sender));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fReplyTo.getName(), new Integer(ReplyTo));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fRecipient.getName(), new Integer(Recipient));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fBccTo.getName(), new Integer(BccTo));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fSubject.getName(), new Integer(Subject));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fMessage.getName(), new Integer(Message));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fProcessCount.getName(), new Integer(ProcessCount));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fTokenAttached.getName(), new Integer(TokenAttached));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fProcess.getName(), new Integer(Process));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
        DEPLOY_MAIL_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
    }
    
    /**
     * Message ids are three-digit strings numbered in sequence from 001 to 031 under sm_umiBase. A
     * new throw site takes the next number.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "085");
    /**
     * Every throw site below passes its own id, so a logged message points to exactly one place:
     * ids 001 to 015 and 031 report a bad field index, 016 to 025 and 030 a wrong record type, and
     * the rest a corrupt field, corrupt record, oversize value or encoding failure.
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
    private static final String CCMSG_ID_INVALID_OBJECT_11 = "030";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "031";
    
    /**
     * Private so that the static m_table built at class load stays the only instance.
     */
    private CCDeployMailTables()
    {
    }
    
    /**
     * Method getInstance.
     * 
     * @return CCTable The single instance of the deploy mail table
     */
    public static final CCTable getInstance()
    {
        // Returns the same instance on every call; the class has no per-instance fields, so all
        // callers share the static table definition.
        return m_table;
    }

    /* (non-Javadoc)
     * @see com.drarinor.cryptoadmin.appserver.storageapi.CCTable#getTableFields()
     */
    public CCTableFields getTableFields()
    {
        // Returns the static definition, so indexes added by prepareForCreate show up for every
        // caller of this table.
        return DEPLOY_MAIL_TABLE;
    }

    /* (non-Javadoc)
     * @see com.drarinor.cryptoadmin.appserver.storageapi.CCTable#prepareForCreate()
     */
    public void prepareForCreate()
    {
        /*
         * Define all the indices for the deploy mail table. This consists of several single-field
         * indices
         */

        CCIndex index = new CCIndex("CCDMDeploy");
        // Three single-field indexes are attached, on AutoDeploy, Recipient and SentDate, under
        // the names CCDMDeploy, CCDMRecipient and CCDMSentDate; they are added to the shared
        // static table definition, not to a copy.
        index.addField(CCField.sm_fAutoDeploy);
        DEPLOY_MAIL_TABLE.addIndex(index);
        
        index = new CCIndex("CCDMRecipient");
        index.addField(CCField.sm_fRecipient);
        DEPLOY_MAIL_TABLE.addIndex(index);
        
        index = new CCIndex("CCDMSentDate");
        index.addField(CCField.sm_fSentDate);
        DEPLOY_MAIL_TABLE.addIndex(index);
    }

    /* (non-Javadoc)
     * @see com.drarinor.cryptoadmin.appserver.storageapi.CCTable#getHashtable()
     */
    public Hashtable getHashtable()
    {
        // Returns the static name-to-index map filled in the static block.
        return DEPLOY_MAIL_NAMES;
    }

    /**
     * Reads column resultIndex of the current result-set row into the record field named by
     * fieldIndex; the caller supplies both indexes, so the column order of the query must line up
     * with the field indexes it passes. Returns true whenever it does not throw.
     */
    public boolean setSQLField(int fieldIndex, int resultIndex, ResultSet rs, Object deployMailObj) throws SQLException, CCStorageException
    {
        // A null record also fails instanceof, so null is reported as an invalid object rather
        // than causing a NullPointerException later.
        if (!(deployMailObj instanceof DeployMailInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
                "Invalid object passed to CCDeployMailTables.setSQLField.");
        }

        DeployMailInfo deployMail = (DeployMailInfo)deployMailObj;

        try
        {
            // The case grouping here must agree with setString and setInt: an index placed in the
            // wrong group reaches a helper whose default case throws the invalid-index error.
            switch (fieldIndex)
            {
                case CN:
                case SentDate:
                case Sender:
                case ReplyTo:
                case Recipient:
                case BccTo:
                case Subject:
                case Message:
                case CreatedDate:
                case Control:
                    // The raw column text passes through oracleInFix before it reaches the record;
                    // getSQLField applies oracleOutFix on the way out, so the two adjustments are
                    // meant to be used as a pair on the same field index.
                    setString(fieldIndex, oracleInFix(fieldIndex,rs.getString(resultIndex)),deployMail);
                    break;

                case UniqueId:
                case AutoDeploy:
                case MailType:
                case SentOrder:
                case NextMsgTime:
                case ProcessCount:
                case TokenAttached:
                case Process:
                    // JDBC's getInt returns 0 for an SQL NULL, so a null integer column sets the
                    // record field to 0, which isPresent treats as present unless 0 is that
                    // field's not-present value.
                    setInt(fieldIndex, rs.getInt(resultIndex),deployMail);
                    break;

                // An index outside 0 to 17 fails here before any column is read; this exception is
                // passed through unchanged by the first catch below.
                default:
                    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1),
                        "Invalid field index: " + fieldIndex);
            }
            
        }
        catch (CCStorageException se)
        {
            // Storage exceptions raised inside the switch, including the invalid-index error and
            // the corrupt-record error from the Control check, are rethrown as is so they keep
            // their own message id instead of being reported as a corrupted field.
            throw se;
        }
        catch (Throwable t)
        {
            // Any other failure, from the JDBC read, from date parsing in setString or from a
            // record setter, is turned into a corrupted-field error; the code first tries to read
            // the same column again as plain text so the message can show the stored value.
            String fieldValue = null;
            /*
             * This may be an attempt to read back a corrupted field that cannot be read
             * as a String.
             */
            
            try
            {
                // The second read may itself fail on a value that cannot be read as a string; that
                // failure is swallowed so the original exception, not this one, becomes the cause.
                fieldValue = rs.getString(resultIndex);
            }
            catch (Throwable tt)
            {
                /* Ignore */
            }

            if (fieldValue == null)
            {
                fieldValue = "<not available>";
            }
            
            // The original throwable t is kept as the cause; for example a bad SentDate in column
            // 6 yields "Corrupted field 5, value '...' in DeployMail record." with the field
            // index, not the column index, in the text.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
                "Corrupted field " + fieldIndex + ", value '" + fieldValue + "' in DeployMail record.", t);
        }
            
        // Reached only after the field was stored, so callers never see false from this method.
        return true;
    }
    
    /**
     * Stores an LDAP attribute value, given as text, into the record; string fields are passed
     * through unchanged while int fields are parsed from decimal text.
     */
    public void setLDAPField(int fieldIndex, String val, Object deployMailObj) throws CCStorageException
    {
        if (!(deployMailObj instanceof DeployMailInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
                "Invalid object passed to CCDeployMailTables.setLDAPField.");
        }

        DeployMailInfo deployMail = (DeployMailInfo)deployMailObj;
        switch (fieldIndex)
        {
            case CN:
            case SentDate:
            case Sender:
            case ReplyTo:
            case Recipient:
            case BccTo:
            case Subject:
            case Message:
            case CreatedDate:
            case Control:
                setString(fieldIndex, val,deployMail);
                break;

            case UniqueId:
            case AutoDeploy:
            case MailType:
            case SentOrder:
            case NextMsgTime:
            case ProcessCount:
            case TokenAttached:
            case Process:
                // The Integer(String) constructor parses the text, so "42" stores 42, while null,
                // empty or non-numeric text throws NumberFormatException, which is unchecked and
                // escapes this method without being wrapped in CCStorageException.
                setInt(fieldIndex, new Integer(val).intValue(),deployMail);
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
                    "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Same routing as setLDAPField, except that string values are decoded from their XML form
     * first; int fields are parsed directly, with the same unchecked NumberFormatException on bad
     * text.
     */
    public void setXMLField(int fieldIndex, String val, Object deployMailObj) throws CCStorageException
    {
        if (!(deployMailObj instanceof DeployMailInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
                "Invalid object passed to CCDeployMailTables.setXMLField.");
        }

        DeployMailInfo deployMail = (DeployMailInfo)deployMailObj;
        
        switch (fieldIndex)
        {
            case CN:
            case SentDate:
            case Sender:
            case ReplyTo:
            case Recipient:
            case BccTo:
            case Subject:
            case Message:
            case CreatedDate:
            case Control:
                // xmlDataToString is the reverse of the stringToXMLData call in getXMLField, so a
                // value written by getXMLField can be read back here unchanged.
                setString(fieldIndex, StorageBase.xmlDataToString(val),deployMail);
                break;

            case UniqueId:
            case AutoDeploy:
            case MailType:
            case SentOrder:
            case NextMsgTime:
            case ProcessCount:
            case TokenAttached:
            case Process:
                setInt(fieldIndex, new Integer(val).intValue(),deployMail);
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
                    "Invalid field index: " + fieldIndex);
        }
    }

    /**
     * Stores a value that is already a Java object; unlike the text-based setters, the two date
     * fields go through getDate and Control is ignored rather than checked.
     */
    public void setObjects(int fieldIndex, Object val, Object deployMailObj) throws CCStorageException
    {
        if (!(deployMailObj instanceof DeployMailInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
                "Invalid object passed to CCDeployMailTables.setSQLField.");
        }

        DeployMailInfo deployMail = (DeployMailInfo)deployMailObj;
        
        switch (fieldIndex)
        {
            case CN:
            case Sender:
            case ReplyTo:
            case Recipient:
            case BccTo:
            case Subject:
            case Message:
                // The cast accepts null but throws ClassCastException for any non-String value,
                // and that unchecked exception is not turned into CCStorageException.
                setString(fieldIndex, (String)val,deployMail);
                break;

            case SentDate:
            case CreatedDate:
                // getDate, from the base class, converts the supplied object to the string form
                // setString needs, where it is then parsed into a CCDate.
                setString(fieldIndex, getDate(val),deployMail);
                break;

            case UniqueId:
            case AutoDeploy:
            case MailType:
            case SentOrder:
            case NextMsgTime:
            case ProcessCount:
            case TokenAttached:
            case Process:
                // getIntValue, from the base class, turns the object into the int that setInt
                // stores.
                setInt(fieldIndex, getIntValue(val),deployMail);
                break;

            // Control carries no value on the object path, matching getObjects returning null for
            // it, so no checkControl call happens here.
            case Control:
                break;
                
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4),
                    "Invalid field index: " + fieldIndex);
        }
        
    }
    
    
    /**
     * Writes one string-group field into the record; SentDate and CreatedDate are parsed into
     * CCDate, and Control is not stored at all but checked against the record.
     */
    private void setString(int fieldIndex, String val, DeployMailInfo deployMail) throws CCStorageException 
    {
        switch (fieldIndex)
        {
            case CN:
                /* CN is a read-only field. */
                break;

            case SentDate:
                // The text is handed straight to the CCDate constructor; any parse failure
                // propagates, and when this is reached from setSQLField it is reported there as a
                // corrupted field.
                deployMail.setSentDate(new CCDate (val));
                break;

            case Sender:
                deployMail.setSender(val);
                break;

            case ReplyTo:
                deployMail.setReplyTo (val);
                break;
                
            case Recipient:
                deployMail.setRecipient (val);
                break;
                
            case BccTo:
                deployMail.setBccTo(val);
                break;
                
            case Subject:
                deployMail.setSubject (val);
                break;

            case Message:
                deployMail.setMessage (val);
                break;
                
            case CreatedDate:
                deployMail.setCreatedDate(new CCDate(val));
                break;

            case Control:
                // checkControl compares the stored control value with the record's other contents,
                // so in the storage read paths it only verifies the fields already set on the
                // record when this case runs.
                if (!deployMail.checkControl(val))
                {
                    String errdesc = "DeployMail record " + deployMail.getIdentifyingName() + " is corrupt.";
                    CCUniqueMsgId umimsg = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
                    // The corruption is written to the operational alarm log before the throw, so
                    // it is recorded even if a caller catches and discards the exception.
                    CCProgram.getOperationalAlarmLog().error(umimsg, errdesc);
                    throw new CCStorageException(umimsg, errdesc);
                }
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
                    "Invalid field index: " + fieldIndex);
        }
        
    }
    
    /**
     * Writes one int-group field; any index outside that group, including the string fields, ends
     * in the invalid-index exception.
     */
    private void setInt(int fieldIndex, int val, DeployMailInfo deployMail) throws CCStorageException 
    {
        switch (fieldIndex)
        {
            case UniqueId:
                deployMail.setUniqueId (val);
                break;
                
            case AutoDeploy:
                deployMail.setAutoDeploy (val);
                break;
                
            case MailType:
                deployMail.setMailType (val);
                break;
                
            case SentOrder:
                deployMail.setSentOrder (val);
                break;
                
            case NextMsgTime:
                deployMail.setNextMsgTime (val);
                break;
                
            case ProcessCount:
                deployMail.setProcessCount(val);
                break;
                
            case TokenAttached:
                deployMail.setTokenAttached(val);
                break;
                
            case Process:
                deployMail.setProcess(val);
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
                    "Invalid field index: " + fieldIndex);
        }
       
    }
    
    
    /**
     * Binds the record field named by fieldIndex to parameter queryIndex of the prepared
     * statement; string fields pass through getString, so the UTF-8 size check runs before the
     * bind and an oversize value throws without touching the statement.
     */
    public boolean getSQLField(int fieldIndex, int queryIndex, PreparedStatement ps, Object deployMailObj) throws SQLException, CCStorageException
    {
        if (!(deployMailObj instanceof DeployMailInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5),
                "Invalid object passed to CCDeployMailTables.getSQLField.");
        }

        DeployMailInfo deployMail = (DeployMailInfo)deployMailObj;

        switch (fieldIndex)
        {
            case CN:
            case SentDate:
            case Sender:
            case ReplyTo:
            case Recipient:
            case BccTo:
            case Subject:
            case Message:
            case CreatedDate:
            case Control:
                // oracleOutFix is applied after the size check in getString, so the check measures
                // the record's value, not the adjusted one.
                ps.setString(queryIndex, oracleOutFix(fieldIndex,getString(fieldIndex, deployMail)));
                break;

            case UniqueId:
            case AutoDeploy:
            case MailType:
            case SentOrder:
            case NextMsgTime:
            case ProcessCount:
            case TokenAttached:
            case Process:
                ps.setInt(queryIndex, getInt(fieldIndex, deployMail));
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7),
                    "Invalid field index: " + fieldIndex);
        }

        return true;
    }
    
    /**
     * Returns a field as LDAP attribute text: string fields as stored, int fields as decimal, with
     * dates in CCDate's date-string form and null for a missing date.
     */
    public String getLDAPField(int fieldIndex, Object deployMailObj) throws CCStorageException
    {
        if (!(deployMailObj instanceof DeployMailInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6),
                "Invalid object passed to CCDeployMailTables.getLDAPField.");
        }

        DeployMailInfo deployMail = (DeployMailInfo)deployMailObj;        

        switch (fieldIndex)
        {
            case CN:
            case SentDate:
            case Sender:
            case ReplyTo:
            case Recipient:
            case BccTo:
            case Subject:
            case Message:
            case CreatedDate:
            case Control:
                return getString(fieldIndex, deployMail);

            case UniqueId:
            case AutoDeploy:
            case MailType:
            case SentOrder:
            case NextMsgTime:
            case ProcessCount:
            case TokenAttached:
            case Process:
                // Integer.toString gives plain decimal, for example -1 becomes "-1", which
                // setLDAPField parses back to the same value.
                return Integer.toString(getInt(fieldIndex, deployMail));

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8),
                    "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Same as getLDAPField, but string fields are encoded for XML so the text can be embedded in a
     * document.
     */
    public String getXMLField(int fieldIndex, Object deployMailObj) throws CCStorageException
    {
        if (!(deployMailObj instanceof DeployMailInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
                "Invalid object passed to CCDeployMailTables.getXMLField.");
        }

        DeployMailInfo deployMail = (DeployMailInfo)deployMailObj;        
        switch (fieldIndex)
        {
            case CN:
            case SentDate:
            case Sender:
            case ReplyTo:
            case Recipient:
            case BccTo:
            case Subject:
            case Message:
            case CreatedDate:
            case Control:
                // stringToXMLData receives whatever getString returns, including null for a
                // missing date, after the size check has passed.
                return StorageBase.stringToXMLData(getString(fieldIndex, deployMail));

            case UniqueId:
            case AutoDeploy:
            case MailType:
            case SentOrder:
            case NextMsgTime:
            case ProcessCount:
            case TokenAttached:
            case Process:
                return Integer.toString(getInt(fieldIndex, deployMail));

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9),
                    "Invalid field index: " + fieldIndex);
        }
    }

    /**
     * Returns a field as a Java object: a String (dates in string form), a boxed Integer for the
     * int group, and null for Control, matching setObjects ignoring Control.
     */
    public Object getObjects(int fieldIndex, Object deployMailObj) throws CCStorageException
    {
        if (!(deployMailObj instanceof DeployMailInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
                "Invalid object passed to CCDeployMailTables.getSQLField.");
        }

        DeployMailInfo deployMail = (DeployMailInfo)deployMailObj;        
       
        switch (fieldIndex)
        {
            case CN:
            case SentDate:
            case Sender:
            case ReplyTo:
            case Recipient:
            case BccTo:
            case Subject:
            case Message:
            case CreatedDate:
                return getString(fieldIndex, deployMail);

            case UniqueId:
            case AutoDeploy:
            case MailType:
            case SentOrder:
            case NextMsgTime:
            case ProcessCount:
            case TokenAttached:
            case Process:
                // Every call creates a new Integer object, so callers compare the returned values
                // with equals rather than ==.
                return new Integer(getInt(fieldIndex, deployMail));

            // Control has no object form; this null is indistinguishable from a null string field,
            // so callers decide by field index.
            case Control:
                return null;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10),
                    "Invalid field index: " + fieldIndex);
        }
    }


    /**
     * Reads a string-group field from the record and checks its encoded length against the table's
     * declared size; CN is answered with the record's identifying name because the record has no
     * separate CN value.
     */
    private String getString(int fieldIndex, DeployMailInfo deployMail) throws CCStorageException 
    {
        String val = null;
        switch (fieldIndex)
        {
            case CN:
                val = deployMail.getIdentifyingName();
                break;

            case SentDate:
                CCDate date = deployMail.getSentDate();
                // Returns early, so the two date fields skip the size check below and a missing
                // date yields null.
                return date == null ? null : date.getDateString();

            case Sender:
                val = deployMail.getSender();
                break;

            case ReplyTo:
                val = deployMail.getReplyTo();
                break;

            case Recipient:
                val = deployMail.getRecipient();
                break;

            case BccTo:
                val = deployMail.getBccTo();
                break;

            case Subject:
                val = deployMail.getSubject();
                break;

            case Message:
                val = deployMail.getMessage();
                break;

            case CreatedDate:
                date = deployMail.getCreatedDate();
                return date == null ? null : date.getDateString();

            case Control:
                // Control also returns early, so its value is never size checked here.
                return deployMail.getControl();

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11),
                    "Invalid field index: " + fieldIndex);
        }

        // The size limit comes from the field registered at this index in the static block, so the
        // field constants and the table layout must stay in step for the check to use the right
        // limit.
        CCField field = getTableFields().getField(fieldIndex);
        
        /* 
         * Check the UTF-8 encoded length of the value against the field size.
         */

        try
        {
            // The limit is in UTF-8 bytes, not characters: with a size of 10, "abcdefghij" (10
            // bytes) passes, but "ééééé ééééé" is 21 bytes and fails although it is only 11
            // characters long; null values are never checked.
            if (val != null && val.getBytes("UTF8").length > field.getSize())
            {
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1),
                    "Invalid size (" + val.length() + ") for field " +
                    getTableFields().getField(fieldIndex).getName() + ".");
    
            } 
        }
        catch (UnsupportedEncodingException uee)
        {
            // The JDK requires UTF-8 to be supported, so this path covers the checked exception
            // that getBytes(String) declares.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
                "Field encoding exception", uee);
        }

        return val;
    }

    /**
     * Reads one int-group field from the record; val starts at 0 but every path either overwrites
     * it or throws, so 0 is never returned by default.
     */
    private int getInt(int fieldIndex, DeployMailInfo deployMail) throws CCStorageException 
    {
        int val = 0;
       
        switch (fieldIndex)
        {
            case UniqueId:
                val = deployMail.getUniqueId();
                break;
                
            case AutoDeploy:
                val = deployMail.getAutoDeploy();
                break;
                
            case MailType:
                val = deployMail.getMailType();
                break;
                
            case SentOrder:
                val = deployMail.getSentOrder();
                break;
                
            case NextMsgTime:
                val = deployMail.getNextMsgTime();
                break;
                
            case ProcessCount:
                val = deployMail.getProcessCount();
                break;
                
            case TokenAttached:
                val = deployMail.getTokenAttached();
                break;
                
            case Process:
                val = deployMail.getProcess();
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12),
                    "Invalid field index: " + fieldIndex);
        }

        return val;
    }

    /**
     * Reports whether a field holds a real value by comparing it with the not-present marker that
     * DeployMailInfo supplies for that field; CN has no value of its own and follows UniqueId.
     */
    public boolean isPresent(int fieldIndex, Object deployMailObj) throws CCStorageException
    {
        if (!(deployMailObj instanceof DeployMailInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9),
                "Invalid object passed to CCDeployMailTables.isPresent.");
        }

        DeployMailInfo deployMail = (DeployMailInfo)deployMailObj;        

        switch (fieldIndex)
        {
            // A record whose UniqueId equals the not-present marker therefore reports both
            // UniqueId and CN as absent.
            case CN:
            case UniqueId:
                return deployMail.getUniqueId() != DeployMailInfo.notPresentUniqueId();
                
            case AutoDeploy:
                return deployMail.getAutoDeploy() != DeployMailInfo.notPresentAutoDeploy();
                
            case MailType:
                return deployMail.getMailType() != DeployMailInfo.notPresentMailType();
                
            case SentOrder:
                return deployMail.getSentOrder() != DeployMailInfo.notPresentSentOrder();

            case SentDate:
                // For the object-valued fields, dates and strings, != tests identity, so only the
                // exact marker object returned by the notPresent method counts as absent; an equal
                // but distinct object counts as present.
                return deployMail.getSentDate() != DeployMailInfo.notPresentSentDate();
                
            case NextMsgTime:
                return deployMail.getNextMsgTime() != DeployMailInfo.notPresentNextMsgTime();
                
            case Sender:
                return deployMail.getSender() != DeployMailInfo.notPresentSender();
                
            case ReplyTo:
                return deployMail.getReplyTo() != DeployMailInfo.notPresentReplyTo();
                
            case Recipient:
                return deployMail.getRecipient() != DeployMailInfo.notPresentRecipient();
                
            case BccTo:
                return deployMail.getBccTo() != DeployMailInfo.notPresentBccTo();
                
            case Subject:
                return deployMail.getSubject() != DeployMailInfo.notPresentSubject();
                
            case Message:
                return deployMail.getMessage() != DeployMailInfo.notPresentMessage();
                
            case ProcessCount:
                return deployMail.getProcessCount() != DeployMailInfo.notPresentProcessCount();
                
            case TokenAttached:
                return deployMail.getTokenAttached() != DeployMailInfo.notPresentTokenAttached();
                
            case Process:
                return deployMail.getProcess() != DeployMailInfo.notPresentProcess();

            case CreatedDate:
                return deployMail.getCreatedDate() != DeployMailInfo.notPresentCreatedDate();
                
            case Control:
                // Control data always present
                return true;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13),
                    "Invalid field index: " + fieldIndex);
        }
    }
    
    
    /**
     * Returns the not-present marker for a field, boxing int markers into new Integer objects, so
     * the result can be compared by value but not by identity with the int-group fields.
     */
    public Object getNotPresentValue(int fieldIndex) throws CCStorageException
    {
        switch (fieldIndex)
        {
            case UniqueId:
                // A new Integer is created each time, so two calls return equal but distinct
                // objects.
                return new Integer(DeployMailInfo.notPresentUniqueId());
                
            case AutoDeploy:
                return new Integer(DeployMailInfo.notPresentAutoDeploy());
                
            case MailType:
                return new Integer(DeployMailInfo.notPresentMailType());
                
            case SentOrder:
                return new Integer(DeployMailInfo.notPresentSentOrder());

            case SentDate:
                return DeployMailInfo.notPresentSentDate();
                
            case NextMsgTime:
                return new Integer(DeployMailInfo.notPresentNextMsgTime());
                
            case Sender:
                return DeployMailInfo.notPresentSender();
                
            case ReplyTo:
                return DeployMailInfo.notPresentReplyTo();
                
            case Recipient:
                return DeployMailInfo.notPresentRecipient();
                
            case BccTo:
                return DeployMailInfo.notPresentBccTo();
                
            case Subject:
                return DeployMailInfo.notPresentSubject();
                
            case Message:
                return DeployMailInfo.notPresentMessage();
                
            case ProcessCount:
                return new Integer(DeployMailInfo.notPresentProcessCount());
                
            case TokenAttached:
                return new Integer(DeployMailInfo.notPresentTokenAttached());
                
            case Process:
                return new Integer(DeployMailInfo.notPresentProcess());

            case CreatedDate:
                return DeployMailInfo.notPresentCreatedDate();
            
            // CN and Control have no marker; together with the default case this method is the one
            // accessor here that returns null for an unknown index instead of throwing.
            case CN:
            case Control:
                return null;

            default:
                return null;
        }
    }
    
    /**
     * Resets one field of the record to the default DeployMailInfo supplies for it, going through
     * the record setters directly rather than through setString or setInt, so no parsing, size
     * check or control check happens.
     */
    public void setDefault(int fieldIndex, Object deployMailObj) throws CCStorageException
    {
        if (!(deployMailObj instanceof DeployMailInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10),
                "Invalid object passed to CCDeployMailTables.setDefault.");
        }

        DeployMailInfo deployMail = (DeployMailInfo)deployMailObj;        

        switch (fieldIndex)
        {
            case UniqueId:
                deployMail.setUniqueId (DeployMailInfo.defaultUniqueId());
                break;
                
            case AutoDeploy:
                deployMail.setAutoDeploy (DeployMailInfo.defaultAutoDeploy());
                break;
                
            case MailType:
                deployMail.setMailType (DeployMailInfo.defaultMailType());
                break;
                
            case SentOrder:
                deployMail.setSentOrder (DeployMailInfo.defaultSentOrder());
                break;

            case SentDate:
                deployMail.setSentDate(DeployMailInfo.defaultSentDate());
                break;
                
            case NextMsgTime:
                deployMail.setNextMsgTime (DeployMailInfo.defaultNextMsgTime());
                break;
                
            case Sender:
                deployMail.setSender(DeployMailInfo.defaultSender());
                break;
                
            case ReplyTo:
                deployMail.setReplyTo(DeployMailInfo.defaultReplyTo());
                break;
                
            case Recipient:
                deployMail.setRecipient(DeployMailInfo.defaultRecipient());
                break;
                
            case BccTo:
                deployMail.setBccTo(DeployMailInfo.defaultBccTo());
                break;
                
            case Subject:
                deployMail.setSubject(DeployMailInfo.defaultSubject());
                break;
                
            case Message:
                deployMail.setMessage(DeployMailInfo.defaultMessage());
                break;
                
            case ProcessCount:
                deployMail.setProcessCount(DeployMailInfo.defaultProcessCount());
                break;
                
            case TokenAttached:
                deployMail.setTokenAttached(DeployMailInfo.defaultTokenAttached());
                break;
                
            case Process:
                deployMail.setProcess(DeployMailInfo.defaultProcess());
                break;

            case CreatedDate:
                deployMail.setCreatedDate(DeployMailInfo.defaultCreatedDate());
                break;
            
            // CN is derived from the record and Control is checked rather than stored, so neither
            // has a default and both are left alone.
            case CN:
            case Control:
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14),
                    "Invalid field index: " + fieldIndex);
        }        
    }
    
    
    /**
     * Puts a field's default into an attribute set keyed by the field's registered name, for
     * building records that do not exist as DeployMailInfo yet; int defaults are boxed and date
     * and string defaults are stored as returned.
     */
    public void setDefault(int fieldIndex, CCAttributeSet attrSet) throws CCStorageException 
    {
        // Looks up the name before the switch, so the table layout must hold a field at
        // fieldIndex; the invalid-index exception in the default case is only reached if that
        // lookup succeeds.
        String fieldName = getTableFields().getField(fieldIndex).getName();

        switch (fieldIndex)
        {
            // CN shares the UniqueId case, so the attribute named for CN receives the default
            // unique id as an Integer.
            case UniqueId:
            case CN:
                attrSet.put(fieldName,
                    new Integer(DeployMailInfo.defaultUniqueId()));
                break;

            case AutoDeploy:
                attrSet.put(fieldName,
                    new Integer(DeployMailInfo.defaultAutoDeploy()));
                break;

            case MailType:
                attrSet.put(fieldName,
                    new Integer(DeployMailInfo.defaultMailType()));
                break;

            case SentOrder:
                attrSet.put(fieldName,
                    new Integer(DeployMailInfo.defaultSentOrder()));
                break;

            case SentDate:
                // Date defaults are stored as whatever object defaultSentDate returns, not
                // converted to string form as getObjects would return them.
                attrSet.put(fieldName,
                    DeployMailInfo.defaultSentDate());
                break;

            case NextMsgTime:
                attrSet.put(fieldName,
                    new Integer(DeployMailInfo.defaultNextMsgTime()));
                break;

            case Sender:
                attrSet.put(fieldName,
                    DeployMailInfo.defaultSender());
                break;

            case ReplyTo:
                attrSet.put(fieldName,
                    DeployMailInfo.defaultReplyTo());
                break;

            case Recipient:
                attrSet.put(fieldName,
                    DeployMailInfo.defaultRecipient());
                break;

            case BccTo:
                attrSet.put(fieldName,
                    DeployMailInfo.defaultBccTo());
                break;

            case Subject:
                attrSet.put(fieldName,
                    DeployMailInfo.defaultSubject());
                break;

            case Message:
                attrSet.put(fieldName,
                    DeployMailInfo.defaultMessage());
                break;

            case ProcessCount:
                attrSet.put(fieldName,
                    new Integer(DeployMailInfo.defaultProcessCount()));
                break;

            case TokenAttached:
                attrSet.put(fieldName,
                    new Integer(DeployMailInfo.defaultTokenAttached()));
                break;

            case Process:
                attrSet.put(fieldName,
                    new Integer(DeployMailInfo.defaultProcess()));
                break;

            case CreatedDate:
                attrSet.put(fieldName,
                    DeployMailInfo.defaultCreatedDate());
                break;

            case Control:
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15),
                    "Invalid field index: " + fieldIndex);
        }
    }
    
    /**
     * Marks one field of the record as absent by writing that field's not-present marker through
     * its setter, so a following isPresent call on the same field returns false for the int group
     * and for object fields whose marker is returned as the same object.
     */
    public void setNotPresent(int fieldIndex, Object deployMailObj) throws CCStorageException
    {
        if (!(deployMailObj instanceof DeployMailInfo))
        {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11),
                "Invalid object passed to CCDeployMailTables.setNotPresent.");
        }

        DeployMailInfo deployMail = (DeployMailInfo)deployMailObj;        

        switch (fieldIndex)
        {
            // CN has no storage of its own; clearing UniqueId is what makes isPresent report CN as
            // absent.
            case CN:
                break;

            case UniqueId:
                deployMail.setUniqueId(DeployMailInfo.notPresentUniqueId());
                break;

            case AutoDeploy:
                deployMail.setAutoDeploy(DeployMailInfo.notPresentAutoDeploy());
                break;

            case MailType:
                deployMail.setMailType(DeployMailInfo.notPresentMailType());
                break;

            case SentOrder:
                deployMail.setSentOrder(DeployMailInfo.notPresentSentOrder());
                break;

            case SentDate:
                deployMail.setSentDate(DeployMailInfo.notPresentSentDate());
                break;

            case NextMsgTime:
                deployMail.setNextMsgTime(DeployMailInfo.notPresentNextMsgTime());
                break;

            case Sender:
                deployMail.setSender(DeployMailInfo.notPresentSender());
                break;

            case ReplyTo:
                deployMail.setReplyTo(DeployMailInfo.notPresentReplyTo());
                break;

            case Recipient:
                deployMail.setRecipient(DeployMailInfo.notPresentRecipient());
                break;

            case BccTo:
                deployMail.setBccTo(DeployMailInfo.notPresentBccTo());
                break;

            case Subject:
                deployMail.setSubject(DeployMailInfo.notPresentSubject());
                break;

            case Message:
                deployMail.setMessage(DeployMailInfo.notPresentMessage());
                break;

            case ProcessCount:
                deployMail.setProcessCount(DeployMailInfo.notPresentProcessCount());
                break;

            case TokenAttached:
                deployMail.setTokenAttached(DeployMailInfo.notPresentTokenAttached());
                break;

            case Process:
                deployMail.setProcess(DeployMailInfo.notPresentProcess());
                break;

            case CreatedDate:
                deployMail.setCreatedDate(DeployMailInfo.notPresentCreatedDate());
                break;

            // Control cannot be cleared, consistent with isPresent always reporting it as present.
            case Control:
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16),
                    "Invalid field index: " + fieldIndex);
        }
    }
    
}
