/*
 * Maps the eight columns of a token request record onto a TokenRequestInfo object, for SQL rows,
 * LDAP attribute strings, XML text and plain value objects. One shared instance is handed out by
 * getInstance, and a static block fills the shared field table and a name-to-index table before
 * any caller can use them. Each public set method checks that the target is a TokenRequestInfo,
 * converts the raw value by column kind and passes it to the private setString or setInt. Each
 * public get method reads back through getString or getInt and converts the value for its medium.
 * CN, CreatedDate and Control are handled as strings and the other five columns as ints; an
 * unknown index throws CCStorageException with a message id unique to that throw site.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenRequestInfo;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * <p> Title: Token Requests</p>
 * <p> Description: Fields for tokens that need to be created or assigned.</p>
 */
public class CCTokenRequestTables extends CCTable implements Serializable
{
    /**
     * Created when the class loads; the constructor is private, so every caller of getInstance
     * gets this same object.
     */
    private static final CCTokenRequestTables m_table = new CCTokenRequestTables();

    /**
     * Column positions used both as slots in TOKEN_REQUEST_TABLE and as case labels in every
     * switch below, so they must stay contiguous from 0; adding a column means adding a case to
     * each switch.
     */
    public static final int CN = 0;
    public static final int UniqueId = 1;
    public static final int SignupPage = 2;
    public static final int Department = 3;
    public static final int DeptTokenType = 4;
    public static final int DeploymentMethod = 5;
    public static final int CreatedDate = 6;
    public static final int Control = 7;
     
    /**
     * Derived from the last index: Control is 7, so the table has 7 + 1 = 8 slots. A column added
     * after Control must replace Control here or its slot will not exist.
     */
    private static final int TokenRequestTableSize = Control+1;
    
    /**
     * Static initializers run in textual order, so this table exists before the static block below
     * adds its fields.
     */
    public static final CCTableFields TOKEN_REQUEST_TABLE =
        new CCTableFields("CCTokenRequest",
                          "Defines a token request",
                          TokenRequestTableSize);
    
    /**
     * Lets callers look up a column position by field name; for example, the name of
     * sm_fSignupPage maps to Integer 2. It is filled once in the static block and shared by every
     * user of the class.
     */
    public static final Hashtable TOKEN_REQUEST_NAMES;
    
    static
    {
        TOKEN_REQUEST_TABLE.addField(CN, CCField.sm_fCN);
        // UniqueId is the only column registered through getPrimary() on its field; every other
        // column uses the field object as is.
        TOKEN_REQUEST_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary()); 
        TOKEN_REQUEST_TABLE.addField(SignupPage, CCField.sm_fSignupPage);
        TOKEN_REQUEST_TABLE.addField(Department, CCField.sm_fDepartment);
        TOKEN_REQUEST_TABLE.addField(DeptTokenType, CCField.sm_fDeptTokenType);
        TOKEN_REQUEST_TABLE.addField(DeploymentMethod, CCField.sm_fDeploymentMethod);
        TOKEN_REQUEST_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
        TOKEN_REQUEST_TABLE.addField(Control, CCField.sm_fControl);
        
        // The keys come from the same CCField objects that are registered in the table above, so a
        // name lookup and the table slot always agree.
        TOKEN_REQUEST_NAMES = new Hashtable();
        TOKEN_REQUEST_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        TOKEN_REQUEST_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
        TOKEN_REQUEST_NAMES.put(CCField.sm_fSignupPage.getName(), new Integer(SignupPage));
        TOKEN_REQUEST_NAMES.put(CCField.sm_fDepartment.getName(), new Integer(Department));
        TOKEN_REQUEST_NAMES.put(CCField.sm_fDeptTokenType.getName(), new Integer(DeptTokenType));
        TOKEN_REQUEST_NAMES.put(CCField.sm_fDeploymentMethod.getName(), new Integer(DeploymentMethod));
        TOKEN_REQUEST_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
        TOKEN_REQUEST_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
    }
    
    private CCTokenRequestTables()
    {
    }
    
    public static final CCTable getInstance()
    {
        return m_table;
    }
    
    public CCTableFields getTableFields()
    {
        return TOKEN_REQUEST_TABLE;
    }
    
    /**
     * Adds four indexes, one column each: signup page, department, department token type and
     * deployment method. They go onto the shared static table, so every user of
     * TOKEN_REQUEST_TABLE sees them.
     */
    public void prepareForCreate()
    {
        CCIndex tableIndex;
        
        tableIndex = new CCIndex("CCTRSignup");
        tableIndex.addField(CCField.sm_fSignupPage);
        TOKEN_REQUEST_TABLE.addIndex(tableIndex);  
        
        tableIndex = new CCIndex("CCTRDepartment");
        tableIndex.addField(CCField.sm_fDepartment);
        TOKEN_REQUEST_TABLE.addIndex(tableIndex);  
        
        tableIndex = new CCIndex("CCTRDeptTokenType");
        tableIndex.addField(CCField.sm_fDeptTokenType);
        TOKEN_REQUEST_TABLE.addIndex(tableIndex);  
        
        tableIndex = new CCIndex("CCTRDeployment");
        tableIndex.addField(CCField.sm_fDeploymentMethod);
        TOKEN_REQUEST_TABLE.addIndex(tableIndex);          
    }
    
    public Hashtable getHashtable()
    {
        return TOKEN_REQUEST_NAMES;
    }
    
    //
    // The following functions set/get data
    //
    private static final CCUmiBase sm_umiBase =
        new CCUmiBase("005", "096");
    
    /**
     * Each id is paired with sm_umiBase to form the CCUniqueMsgId of one throw site, so a logged
     * error points to the exact check that failed.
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
    private static final String CCMSG_ID_INVALID_OBJECT_11 = "028";
    private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "029";
    
    /**
     * Reads column rsindex of the current row and stores it in field index of the
     * TokenRequestInfo. String columns pass through the inherited oracleInFix and int columns
     * through rs.getInt. Returns true on success; every failure is raised as CCStorageException.
     */
    public boolean setSQLField(int index, int rsindex, ResultSet rs, Object oc)
        throws SQLException, CCStorageException
    {
        if (!(oc instanceof TokenRequestInfo))
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
                        "Invalid object passed to CCTokenRequestTables.setSQLField.");
        }
        
		TokenRequestInfo info = (TokenRequestInfo)oc;

        try
        {
            switch(index)
            {
            case CN:
            case CreatedDate:
            case Control:
                // Control goes through setString too, so loading that column checks the record's
                // control value rather than storing it.
                setString(index, oracleInFix(index, rs.getString(rsindex)), info);
                break;   
                
            case UniqueId:
            case SignupPage:
            case Department:
            case DeptTokenType:
            case DeploymentMethod:
                // By JDBC, getInt returns 0 for SQL NULL, so a NULL int column arrives here as 0,
                // not as the notPresent value.
                setInt(index, rs.getInt(rsindex), info);
                break;
                
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1),
                            "Invalid field index: " + index);            
            }
        } 
        catch (CCStorageException e)
        {
            throw e;
        } 
        catch (Throwable e)
        {
            // The column is read again as a string only to build the error text. Any failure in
            // that read is ignored, and a null result becomes "<not available>".
            String val = null;
            try
            {val = rs.getString(rsindex);} catch (Throwable t) {};
            if (val == null)
            {val = "<not available>";}
            // Wraps all other failures, such as a SQLException from getInt or an exception from
            // CCDate, and keeps the cause.
            throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
                        "Corrupted field " + index +
                        ", value '" + val + "' in TokenRequest record.",
                    e
            );
        }
        return true;
    }

    /**
     * Loads one field from an LDAP attribute string. Int columns are parsed with Integer.valueOf,
     * so a non-numeric or null string raises an unchecked NumberFormatException that is not turned
     * into CCStorageException here.
     */
    public void setLDAPField(int index, String val, Object oc)
        throws CCStorageException
    {
        if (!(oc instanceof TokenRequestInfo))
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
                        "Invalid object passed to CCTokenRequestTables.setLDAPField.");
        }
        
		TokenRequestInfo info = (TokenRequestInfo)oc;

		switch(index)
		{
		case CN:
		case CreatedDate:
		case Control:
            setString(index, val, info);
			break;
		case UniqueId:
		case SignupPage:
		case Department:
		case DeptTokenType:
		case DeploymentMethod:
            setInt(index, Integer.valueOf(val).intValue(), info);
			break;
		default:
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
                        "Invalid field index: " + index);
		}
    }
    
    /**
     * Same as setLDAPField, except that string columns are first decoded with
     * StorageBase.xmlDataToString, the inverse of the stringToXMLData call in getXMLField. Int
     * columns are parsed the same way and can raise NumberFormatException.
     */
    public void setXMLField(int index, String val, Object oc)
        throws CCStorageException
    {
        if (!(oc instanceof TokenRequestInfo))
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
                        "Invalid object passed to CCTokenRequestTables.setXMLField.");
        }
        
		TokenRequestInfo info = (TokenRequestInfo)oc;

		switch(index)
		{
		case CN:
		case CreatedDate:
		case Control:
            setString(index, StorageBase.xmlDataToString(val), info);
			break;
		case UniqueId:
		case SignupPage:
		case Department:
		case DeptTokenType:
		case DeploymentMethod:
            setInt(index, Integer.valueOf(val).intValue(), info);
			break;
		default:
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
                        "Invalid field index: " + index);
		}
    }

    /**
     * Sets a field from a value object oc. CN and CreatedDate are turned into strings by the
     * inherited getDate, and int columns by getIntValue. Control is skipped entirely, so this path
     * never runs the control check.
     */
    public void setObjects(int index, Object oc, Object tr)
    throws CCStorageException
    {
        if (!(tr instanceof TokenRequestInfo))
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
                        "Invalid object passed to CCTokenRequestTables.setSQLField.");
        }
        
		TokenRequestInfo info = (TokenRequestInfo)tr;

        switch (index)
        {
        case CN:
        case CreatedDate:
            setString(index, getDate(oc), info);
            break;
        case UniqueId:
        case SignupPage:
        case Department:
        case DeptTokenType:
        case DeploymentMethod:
            setInt(index, getIntValue(oc), info);
            break;
        case Control:
            break;
        default:
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4),
                        "Invalid field index: " + index);
        }
    }
    
    
    /**
     * Shared target of every string setter. CN is ignored on write, although getString reads it
     * back from getIdentifyingName. Control is never stored: it is only verified.
     */
    private void setString(int index, String val, TokenRequestInfo info)
    throws CCStorageException
    {
            switch(index)
            {
            case CN:
                // don't do anything
                break;
            case CreatedDate:
                // The date string is wrapped in a new CCDate; parsing is left to CCDate, and any
                // exception it throws reaches the caller.
                info.setCreatedDate(new CCDate(val));
                break;
            case Control:
                // A failed control check is written to the operational alarm log before being
                // thrown, so it shows up there even if a caller catches the exception.
                if (!info.checkControl(val))
                {
                    String emsg = "TokenRequest record " + info.getIdentifyingName()
                    + " is corrupt.";
                    CCUniqueMsgId ccmsgid = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
                    CCProgram.getOperationalAlarmLog().error(ccmsgid, emsg);
                    throw new CCStorageException(ccmsgid, emsg);
                }
                break;
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
                            "Invalid field index: " + index);
            }
    }
    
    /**
     * Shared target of every int setter. It accepts only the five int columns, so a string column
     * index reaching here is an error, not a silent no-op.
     */
    private void setInt(int index, int val, TokenRequestInfo info)
    throws CCStorageException
    {
            switch(index)
            {
            case UniqueId:
                info.setUniqueId(val);
                break;
            case SignupPage:
                info.setSignupPage(val);
                break;
            case Department:
                info.setDepartment(val);
                break;
            case DeptTokenType:
                info.setDeptTokenType(val);
                break;
            case DeploymentMethod:
                info.setDeploymentMethod(val);
                break;
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
                            "Invalid field index: " + index);
            }
    }

    /**
     * Binds field index of the TokenRequestInfo to placeholder fillpoint of the prepared
     * statement. Strings pass through the inherited oracleOutFix, which mirrors the oracleInFix
     * used on read. Returns true on success.
     */
    public boolean getSQLField(int index, int fillpoint,
                     PreparedStatement ps, Object tr)
    throws SQLException, CCStorageException
    {
        if (!(tr instanceof TokenRequestInfo))
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5),
                        "Invalid object passed to CCTokenRequestTables.getSQLField.");
        }
        
        TokenRequestInfo info = (TokenRequestInfo)tr;
        
        switch(index)
        {
        case CN:
        case CreatedDate:
        case Control:
            ps.setString(fillpoint, oracleOutFix(index, getString(index, info)));
            break;
        case UniqueId:
        case SignupPage:
        case Department:
        case DeptTokenType:
        case DeploymentMethod:
            ps.setInt(fillpoint, getInt(index, info));
            break;
        default:
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7),
                        "Invalid field index: " + index);            
        }
        
        return true;
    }
    
    /**
     * Int columns are rendered in decimal, so a department of 12 becomes "12". A missing
     * CreatedDate gives null, because getString returns null for it.
     */
    public String getLDAPField(int index, Object tr)
        throws CCStorageException
    {
        if (!(tr instanceof TokenRequestInfo))
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6),
                        "Invalid object passed to CCTokenRequestTables.getLDAPField.");
        }
        
        TokenRequestInfo info = (TokenRequestInfo)tr;
        
        switch(index)
        {
        case CN:
        case CreatedDate:
        case Control:
            return getString(index, info);
        case UniqueId:
        case SignupPage:
        case Department:
        case DeptTokenType:
        case DeploymentMethod:
            return Integer.toString(getInt(index, info));
        default:
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8),
                        "Invalid field index: " + index);
        }
    }

    /**
     * String columns are encoded with StorageBase.stringToXMLData, and int columns are rendered in
     * decimal as in getLDAPField.
     */
    public String getXMLField(int index, Object tr)
        throws CCStorageException
    {
        if (!(tr instanceof TokenRequestInfo))
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
                        "Invalid object passed to CCTokenRequestTables.getXMLField.");
        }
        
        TokenRequestInfo info = (TokenRequestInfo)tr;
        
        switch(index)
        {
        case CN:
        case CreatedDate:
        case Control:
            return StorageBase.stringToXMLData(getString(index, info));
        case UniqueId:
        case SignupPage:
        case Department:
        case DeptTokenType:
        case DeploymentMethod:
            return Integer.toString(getInt(index, info));
        default:
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9),
                        "Invalid field index: " + index);
        }
    }

    /**
     * The inverse of setObjects: ints are boxed as Integer and CN and CreatedDate are returned as
     * strings. Control returns null, matching setObjects, which ignores it.
     */
    public Object getObjects(int index, Object tr)
    throws CCStorageException
    {
        if (!(tr instanceof TokenRequestInfo))
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
                        "Invalid object passed to CCTokenRequestTables.getSQLField.");
        }
        
        TokenRequestInfo info = (TokenRequestInfo)tr;
        
        switch(index)
        {
        case CN:
        case CreatedDate:
            return getString(index, info);
        case UniqueId:
        case SignupPage:
        case Department:
        case DeptTokenType:
        case DeploymentMethod:
            return new Integer(getInt(index, info));
        case Control:
            return null;
        default:
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10),
                        "Invalid field index: " + index);
        }
    }
    
    /**
     * For CreatedDate, a null date gives null instead of a NullPointerException; otherwise the
     * value is the date's getDateString form.
     */
    private String getString(int index, TokenRequestInfo info)
    throws CCStorageException
    {
            switch(index)
            {
            case CN:
                return info.getIdentifyingName();
            case CreatedDate:
                CCDate date = info.getCreatedDate();
                return (date == null) ? null : date.getDateString();
            case Control:
                return info.getControl();
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11),
                            "Invalid field index: " + index);
            }
    }
    
    /**
     * Plain dispatch to the five int getters; a string column index throws.
     */
    private int getInt(int index, TokenRequestInfo info)
    throws CCStorageException
    {
            switch(index)
            {
            case UniqueId:
                return info.getUniqueId();
            case SignupPage:
                return info.getSignupPage();
            case Department:
                return info.getDepartment();
            case DeptTokenType:
                return info.getDeptTokenType();
            case DeploymentMethod:
                return info.getDeploymentMethod();
            default:
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12),
                            "Invalid field index: " + index);
            }
    }

    /**
     * A field is present when it differs from its notPresent sentinel. CN has no value of its own
     * and is judged by UniqueId. CreatedDate is compared with != on object references, so only
     * that same sentinel object counts as absent. Control is always reported present.
     */
    public boolean isPresent(int index, Object tr)
    throws CCStorageException
    {
        if (!(tr instanceof TokenRequestInfo))
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9),
                        "Invalid object passed to CCTokenRequestTables.isPresent.");
        }
        
		TokenRequestInfo info = (TokenRequestInfo)tr;

        switch (index)
        {
        case CN:
        case UniqueId:
            return (info.getUniqueId() != TokenRequestInfo.notPresentUniqueId());
        case SignupPage:
            return (info.getSignupPage() != TokenRequestInfo.notPresentSignupPage());
        case Department:
            return (info.getDepartment() != TokenRequestInfo.notPresentDepartment());
        case DeptTokenType:
            return (info.getDeptTokenType() != TokenRequestInfo.notPresentDeptTokenType());
        case DeploymentMethod:
            return (info.getDeploymentMethod() != TokenRequestInfo.notPresentDeploymentMethod());
        case CreatedDate:
            return (info.getCreatedDate() != TokenRequestInfo.notPresentCreatedDate());
        case Control:
            return true;
        default:
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13),
                        "Invalid field index: " + index);
        }
    }

    /**
     * Has no instance check and never throws: CN, Control and any unknown index give null. Int
     * sentinels come back boxed, for example new Integer(notPresentDepartment()).
     */
    public Object getNotPresentValue(int index)
    throws CCStorageException
    {
        switch (index)
        {
        case CN:
            return null;
        case UniqueId:
            return new Integer(TokenRequestInfo.notPresentUniqueId());
        case SignupPage:
            return new Integer(TokenRequestInfo.notPresentSignupPage());
        case Department:
            return new Integer(TokenRequestInfo.notPresentDepartment());
        case DeptTokenType:
            return new Integer(TokenRequestInfo.notPresentDeptTokenType());
        case DeploymentMethod:
            return new Integer(TokenRequestInfo.notPresentDeploymentMethod());
        case CreatedDate:
            return TokenRequestInfo.notPresentCreatedDate();
        default:
            return null;
        }
    }

    /**
     * Resets one field of the object to its default. CN and Control are left unchanged, because
     * neither is stored through a setter.
     */
    public void setDefault(int index, Object tr)
    throws CCStorageException
    {        
        if (!(tr instanceof TokenRequestInfo))
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10),
                        "Invalid object passed to CCTokenRequestTables.setDefault.");
        }
        
		TokenRequestInfo info = (TokenRequestInfo)tr;

        switch (index)
        {
        case CN:
            break;
        case UniqueId:
            info.setUniqueId(TokenRequestInfo.defaultUniqueId());
            break;
        case SignupPage:
            info.setSignupPage(TokenRequestInfo.defaultSignupPage());
            break;
        case Department:
            info.setDepartment(TokenRequestInfo.defaultDepartment());
            break;
        case DeptTokenType:
            info.setDeptTokenType(TokenRequestInfo.defaultDeptTokenType());
            break;
        case DeploymentMethod:
            info.setDeploymentMethod(TokenRequestInfo.defaultDeploymentMethod());
            break;
        case CreatedDate:
            info.setCreatedDate(TokenRequestInfo.defaultCreatedDate());
            break;
        case Control:
            break;
        default:
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14),
                        "Invalid field index: " + index);
        }
    }    
    
    /**
     * Writes the default into an attribute set under the column's field name, not into an object.
     * The name is looked up before the switch, so getField runs even for an index the switch then
     * rejects. CN receives the UniqueId default under CN's own name, and Control adds nothing.
     */
    public void setDefault(int index, CCAttributeSet set)
    throws CCStorageException
    {        
        String fieldname = getTableFields().getField(index).getName();
        switch (index)
        {
        case CN:
        case UniqueId:
            set.put(fieldname, new Integer(TokenRequestInfo.defaultUniqueId()));
            break;
        case SignupPage:
            set.put(fieldname, new Integer(TokenRequestInfo.defaultSignupPage()));
            break;
        case Department:
            set.put(fieldname, new Integer(TokenRequestInfo.defaultDepartment()));
            break;
        case DeptTokenType:
            set.put(fieldname, new Integer(TokenRequestInfo.defaultDeptTokenType()));
            break;
        case DeploymentMethod:
            set.put(fieldname, new Integer(TokenRequestInfo.defaultDeploymentMethod()));
            break;
        case CreatedDate:
            set.put(fieldname, TokenRequestInfo.defaultCreatedDate());
            break;
        case Control:
            break;
        default:
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15),
                        "Invalid field index: " + index);
        }
    }    
    
    /**
     * Marks one field absent using the same notPresent* values that isPresent compares against. CN
     * and Control are skipped, as in setDefault.
     */
    public void setNotPresent(int index, Object tr)
    throws CCStorageException
    {
        if (!(tr instanceof TokenRequestInfo))
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11),
                        "Invalid object passed to CCTokenRequestTables.setNotPresent.");
        }
        
		TokenRequestInfo info = (TokenRequestInfo)tr;

        switch (index)
        {
        case CN:
            break;
        case UniqueId:
            info.setUniqueId(TokenRequestInfo.notPresentUniqueId());
            break;
        case SignupPage:
            info.setSignupPage(TokenRequestInfo.notPresentSignupPage());
            break;
        case Department:
            info.setDepartment(TokenRequestInfo.notPresentDepartment());
            break;
        case DeptTokenType:
            info.setDeptTokenType(TokenRequestInfo.notPresentDeptTokenType());
            break;
        case DeploymentMethod:
            info.setDeploymentMethod(TokenRequestInfo.notPresentDeploymentMethod());
            break;
        case CreatedDate:
            info.setCreatedDate(TokenRequestInfo.notPresentCreatedDate());
            break;
        case Control:
            break;
        default:
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16),
                        "Invalid field index: " + index);
        }
    }
}
