/*
 * Maps TokenUsageInfo objects to and from rows of the token usage table, whose eight columns are
 * numbered 0 to 7. setSQLField reads a ResultSet column into the object and getSQLField writes the
 * object into a PreparedStatement parameter, while setObjects and getObjects do the same with
 * plain Java values. Each of these four checks the object type, then switches on the column kind
 * and hands off to a private setter or getter that switches again on the exact column. CN is
 * accepted but never stored, and reads back as an empty string. Any column number outside the
 * defined set ends in a CCStorageException built from sm_umiBase.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.table;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenUsageInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCIndex;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTable;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTableFields;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;

public class CCTokenUsageTables extends CCTable implements Serializable
{
    /** Default constructor is private. There is only one instance of this class which can be obtained by using other public static method. */
    private CCTokenUsageTables()
    {
    }

    /**
     * Returns the singleton typed as this class, unlike the other table classes whose getInstance
     * returns CCTable.
     */
    public static final CCTokenUsageTables getInstance()
    {
        return m_table;
    }

    public CCTableFields getTableFields()
    {
        return TOKEN_USAGE_TABLE;
    }

    public void prepareForCreate()
    {
        // Adds four indexes to the table definition: user name plus serial number, usage
        // timestamp, source IP and token action. They go onto the static TOKEN_USAGE_TABLE, so
        // they are seen by every holder of that definition.
        CCIndex userSerialNoIndex = new CCIndex("CCUserSerialNoIndex");
        userSerialNoIndex.addField(CCField.sm_fUserName);
        userSerialNoIndex.addField(CCField.sm_fSerialNumber);
        TOKEN_USAGE_TABLE.addIndex(userSerialNoIndex);
        CCIndex timeStampIndex = new CCIndex("CCUsageTimeStampIndex");
        timeStampIndex.addField(CCField.sm_fTUTimeStamp);
        TOKEN_USAGE_TABLE.addIndex(timeStampIndex);
        CCIndex sourceIpIndex = new CCIndex("CCSourceIpIndex");
        sourceIpIndex.addField(CCField.sm_fSourceIp);
        TOKEN_USAGE_TABLE.addIndex(sourceIpIndex);
        CCIndex tokenActionIndex = new CCIndex("CCTokenActionIndex");
        tokenActionIndex.addField(CCField.sm_fTokenAction);
        TOKEN_USAGE_TABLE.addIndex(tokenActionIndex);
    }

    public Hashtable getHashtable()
    {
        return TOKEN_USAGE_NAMES;
    }

    /**
     * Read data from the ResultSet to the user object.
     * Returns true once the field is set.
     */
    public boolean setSQLField(int i, int j, ResultSet resultset, Object obj)
        throws SQLException, CCStorageException
    {
        // Here i is a column constant and j is the ResultSet column position. For example, i =
        // UserName (5) with j = 3 reads column 3 as a string, passes it through oracleInFix and
        // stores it with setUserName.
        if(!(obj instanceof TokenUsageInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid object passed to CCTokenUsageTables.setSQLField.");
        TokenUsageInfo tokenusageinfo = (TokenUsageInfo)obj;
        try
        {
            switch(i)
            {
                case CN:
                case Id:
                case SourceIp:
                case UserName:
                case TokenSerialNo:
                    // String columns pass through oracleInFix on the way in; the write path in
                    // getSQLField uses oracleOutFix for the same columns.
                    String s = oracleInFix(i, resultset.getString(j));
                    setString(i, s, tokenusageinfo);
                    break;

                case UsageTimeStamp:
                    // The timestamp is read as text and parsed by CCDate, whereas getSQLField
                    // writes it as a java.sql.Timestamp.
                    String s1 = oracleInFix(i, resultset.getString(j));
                    Date cal = new CCDate(s1).getDate();
                    setTimestamp(i, cal, tokenusageinfo);
                    break;

                case Protocol:
                case Action:
                    int k = resultset.getInt(j);
                    setInt(i, k, tokenusageinfo);
                    break;

                default:
                    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid field index: " + i);

            }
        }
        catch(CCStorageException exception)
        {
            throw exception;
        }
        // Returns true on every path that does not throw.
        return true;
    }

    /**
     * Follows the same dispatch as setSQLField but takes an already typed value. Strings and the
     * Date are cast directly, so a value of another type raises ClassCastException. Int columns
     * are converted by the inherited getIntValue.
     */
    public void setObjects(int fieldNo, Object fieldValue, Object obj)
        throws CCStorageException
    {
        if(!(obj instanceof TokenUsageInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid object passed to CCTokenUsageTables.setSQLField.");
        TokenUsageInfo tokenusageinfo = (TokenUsageInfo)obj;
        switch(fieldNo)
        {
            case CN:
            case Id:
            case SourceIp:
            case UserName:
            case TokenSerialNo:
                setString(fieldNo, (String)fieldValue, tokenusageinfo);
                break;

            case UsageTimeStamp:
                Date cal = (Date) fieldValue;
                setTimestamp(fieldNo, cal, tokenusageinfo);
                break;

            case Protocol:
            case Action:
                int k = getIntValue(fieldValue);
                setInt(fieldNo, k, tokenusageinfo);
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid field index: " + fieldNo);
        }
    }

    private void setString(int i, String s, TokenUsageInfo tokenusageinfo)
        throws CCStorageException
    {
        switch(i)
        {
            case CN:
                // CN is accepted and dropped; no property of TokenUsageInfo holds it.
                break;

            case Id:
                tokenusageinfo.setId(s);
                break;

            case SourceIp:
                tokenusageinfo.setSourceIP(s);
                break;

            case UserName:
                tokenusageinfo.setUserName(s);
                break;

            case TokenSerialNo:
                tokenusageinfo.setTokenSerialNo(s);
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid field index: " + i);
        }
        return;
    }

    /**
     * Only Protocol and Action are integer columns; any other index throws.
     */
    private void setInt(int i, int j, TokenUsageInfo tokenusageinfo)
        throws CCStorageException
    {
        switch(i)
        {
            case Protocol:
                tokenusageinfo.setProtocol(j);
                break;

            case Action:
                tokenusageinfo.setAction(j);
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid field index: " + i);
        }
        return;
    }

    /**
     * UsageTimeStamp is the only Date column, so every other index falls to the default and
     * throws.
     */
    private void setTimestamp(int i, Date cal, TokenUsageInfo tokenusageinfo)
        throws CCStorageException
    {
        switch(i)
        {
            case UsageTimeStamp:
                tokenusageinfo.setTimeStamp(cal);
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid field index: " + i);
        }
        return;
    }

    /** Will fill in field in the provided statement */
    public boolean getSQLField(int i, int j, PreparedStatement preparedstatement, Object obj)
        throws SQLException, CCStorageException
    {
        // Here i is the column constant and j is the parameter position. For example, i = Action
        // (7) with j = 2 sets parameter 2 to getAction() through setInt.
        if(!(obj instanceof TokenUsageInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid object passed to CCTokenUsageTables.getSQLField.");
        TokenUsageInfo tokenusageinfo = (TokenUsageInfo)obj;
        switch(i)
        {
            case CN:
            case Id:
            case SourceIp:
            case UserName:
            case TokenSerialNo:
                String s = getString(i, tokenusageinfo);
                preparedstatement.setString(j, oracleOutFix(i, s));
                break;

            case UsageTimeStamp:
                // The info object must hold a timestamp at this point, because getTime is called
                // on it. The Date is carried into java.sql.Timestamp by its millisecond value.
                Date cal = getTimestamp(i, tokenusageinfo);
                preparedstatement.setTimestamp(j, new Timestamp(cal.getTime()));
                break;

            case Protocol:
            case Action:
                int k = getInt(i, tokenusageinfo);
                preparedstatement.setInt(j, k);
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid field index: " + i);
        }
        return true;
    }

    /**
     * Returns a String, a Date or a boxed Integer depending on the column. An index matching no
     * case leaves the switch and reaches the throw after it.
     */
    public Object getObjects(int fieldNo, Object obj)
        throws CCStorageException
    {
        if(!(obj instanceof TokenUsageInfo))
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid object passed to CCTokenUsageTables.getSQLField.");
        TokenUsageInfo tokenusageinfo = (TokenUsageInfo)obj;
        switch(fieldNo)
        {
            case CN:
            case Id:
            case SourceIp:
            case UserName:
            case TokenSerialNo:
                return getString(fieldNo, tokenusageinfo);

            case UsageTimeStamp:
                return getTimestamp(fieldNo, tokenusageinfo);

            case Protocol:
            case Action:
                return new Integer(getInt(fieldNo, tokenusageinfo));
        }
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid field index: " + fieldNo);
    }

    private String getString(int i, TokenUsageInfo tokenusageinfo)
        throws CCStorageException
    {
        String s = null;
        switch(i)
        {
            case CN:
                // CN always reads back as an empty string, and this early return skips the size
                // check below.
                return "";

            case Id:
                s = tokenusageinfo.getId();
                break;

            case SourceIp:
                s = tokenusageinfo.getSourceIP();
                break;

            case UserName:
                s = tokenusageinfo.getUserName();
                break;

            case TokenSerialNo:
                s = tokenusageinfo.getTokenSerialNo();
                break;

            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid field index: " + i);
        }
        // The size check compares the UTF-8 byte count, not the character count, with the field
        // size. For example, "abcé" is 4 characters but 5 bytes, so it fails against a size of 4,
        // and the message then quotes 4. A null value skips the check and is returned as null.
        CCField field = getTableFields().getField(i);
        try
        {
            if(s != null && s.getBytes("UTF8").length > field.getSize())
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid size (" + s.length() + ") for field " + getTableFields().getField(i).getName() + ".");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            // The encoding exception is wrapped so that callers only see CCStorageException from
            // this method.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Field encoding exception", unsupportedencodingexception);
        }
        return s;
    }

    private int getInt(int i, TokenUsageInfo tokenusageinfo)
        throws CCStorageException
    {
        switch(i)
        {
            case Protocol:
                return tokenusageinfo.getProtocol();

            case Action:
                return tokenusageinfo.getAction();
        }
        // Reached only when i is neither Protocol nor Action.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid field index: " + i);
    }

    private Date getTimestamp(int i, TokenUsageInfo tokenusageinfo)
        throws CCStorageException
    {
        switch(i)
        {
            case UsageTimeStamp:
                return tokenusageinfo.getTimeStamp();
        }
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "000"), "Invalid field index: " + i);
    }

    /**
     * Message id base for every CCStorageException thrown in this class, each built with the
     * suffix "000". It is set before the static blocks run and is read only when the methods are
     * called.
     */
    private final static CCUmiBase sm_umiBase = new CCUmiBase("030", "001");

    private final static CCTokenUsageTables m_table = new CCTokenUsageTables();

    //must be unique, but has no any other reason for this numbering
    public static final int CN = 0;
    /**
     * These must stay compile-time constants because they label the switch cases. A new column
     * needs a case in every dispatching method and registration in both static blocks.
     */
    public static final int Id = 1;
    public static final int UsageTimeStamp = 2;

    public static final int Protocol = 3;
    public static final int SourceIp = 4;
    public static final int UserName = 5;
    public static final int TokenSerialNo = 6;
    public static final int Action = 7;

    /**
     * 7 + 1 = 8 slots, indexes 0 to 7.
     */
    private static final int TokenUsageTableSize = Action + 1;

    /**
     * Declared before the static blocks that fill it, since static initializers run in textual
     * order.
     */
    public static final CCTableFields TOKEN_USAGE_TABLE = new CCTableFields("CCTokenUsage", "Contains Token Usage information", TokenUsageTableSize);

    public static final Hashtable TOKEN_USAGE_NAMES;

    static
    {
        TOKEN_USAGE_TABLE.addField(CN, CCField.sm_fCN);
        // TokenSerialNo is backed by the serial number field and Action by the token action field.
        // These are the same CCField objects that prepareForCreate indexes.
        TOKEN_USAGE_TABLE.addField(Id, CCField.sm_fId.getPrimary());
        TOKEN_USAGE_TABLE.addField(UsageTimeStamp, CCField.sm_fTUTimeStamp);
        TOKEN_USAGE_TABLE.addField(Protocol, CCField.sm_fProtocol);
        TOKEN_USAGE_TABLE.addField(SourceIp, CCField.sm_fSourceIp);
        TOKEN_USAGE_TABLE.addField(UserName, CCField.sm_fUserName);        
        TOKEN_USAGE_TABLE.addField(TokenSerialNo, CCField.sm_fSerialNumber);
        TOKEN_USAGE_TABLE.addField(Action, CCField.sm_fTokenAction);
    }

    static
    {
        // Keys are field names mapped to boxed indexes; for example, the token action field's name
        // maps to Integer 7.
        TOKEN_USAGE_NAMES = new Hashtable();
        TOKEN_USAGE_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        TOKEN_USAGE_NAMES.put(CCField.sm_fId.getName(), new Integer(Id));
        TOKEN_USAGE_NAMES.put(CCField.sm_fTUTimeStamp.getName(), new Integer(UsageTimeStamp));
        TOKEN_USAGE_NAMES.put(CCField.sm_fProtocol.getName(), new Integer(Protocol));
        TOKEN_USAGE_NAMES.put(CCField.sm_fSourceIp.getName(), new Integer(SourceIp));
        TOKEN_USAGE_NAMES.put(CCField.sm_fUserName.getName(), new Integer(UserName));
        TOKEN_USAGE_NAMES.put(CCField.sm_fSerialNumber.getName(), new Integer(TokenSerialNo));
        TOKEN_USAGE_NAMES.put(CCField.sm_fTokenAction.getName(), new Integer(Action));
    }
}
