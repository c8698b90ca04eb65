/*
 * Maps StatusInfo objects onto a five-column status table and converts each column to and from its
 * SQL, LDAP, XML and plain-object forms. A single shared instance, reached through getInstance,
 * supplies the column layout, a name-to-index lookup and the indexes added before table creation.
 * Every setter checks that the object is a StatusInfo and then routes the five string columns
 * through setString, and every getter routes through getString. This puts the control check on the
 * way in and the UTF-8 size limit on the way out in one place each. Unknown field indexes and
 * wrong object types raise CCStorageException, each throw site with its own message id.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.StatusInfo;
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

public class CCStatusTables extends CCTable implements Serializable {
    /**
     * Created eagerly when the class loads; with the private constructor below it is the only
     * instance.
     */
    private static final CCStatusTables m_table = new CCStatusTables();
    
    private CCStatusTables(){;}
    
    /**
     * Returns the shared instance typed as the base CCTable.
     */
    public static final CCTable getInstance()
    { return m_table; }
    
    // this table's fields
    public static final int CN     = 0;
    public static final int Entity     = 1;
    public static final int KeyWord = 2;
    public static final int Value        = 3;
    public static final int Control = 4;
    /**
     * Must equal the number of index constants above (0 to 4); a new field needs this count raised
     * and entries added to both static blocks below.
     */
    private static final int StatusTableSize = 5;
    
    /**
     * Holds the table name, description and slot count; the static block below fills one slot per
     * index constant.
     */
    public static final CCTableFields STATUS_TABLE = 
    new CCTableFields("CCStatus", "Contains status information",StatusTableSize );
    
    static
    {
        STATUS_TABLE.addField(CN, CCField.sm_fCN);
        // Entity and KeyWord are added through getPrimary(), the other three fields as they are.
        STATUS_TABLE.addField(Entity, CCField.sm_fEntity.getPrimary());
        STATUS_TABLE.addField(KeyWord, CCField.sm_fKeyWord.getPrimary());
        STATUS_TABLE.addField(Value, CCField.sm_fValue);
        STATUS_TABLE.addField(Control, CCField.sm_fControl);
    
    }
    
    /**
     * Maps each field's name to its index (String to Integer) so callers can resolve a column by
     * name through getHashtable.
     */
    public static final Hashtable STATUS_NAMES = new Hashtable();
    static
    {
        STATUS_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        STATUS_NAMES.put(CCField.sm_fEntity.getName(), new Integer(Entity));
        STATUS_NAMES.put(CCField.sm_fKeyWord.getName(), new Integer(KeyWord));
        STATUS_NAMES.put(CCField.sm_fValue.getName(), new Integer(Value));
        STATUS_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
    }
    
    
    public CCTableFields getTableFields()
    {
        return STATUS_TABLE;
    }
    
    /**
     * Each call appends both single-column index definitions to the shared STATUS_TABLE; nothing
     * here checks whether they were already added.
     */
    public void prepareForCreate()
    {
        CCIndex ixEntity = new CCIndex("CCSEntityIndex");
        ixEntity.addField(CCField.sm_fEntity);
        STATUS_TABLE.addIndex(ixEntity);
        
        CCIndex ixKeyWord = new CCIndex("CCSKeyWordIndex");
        ixKeyWord.addField(CCField.sm_fKeyWord);
        STATUS_TABLE.addIndex(ixKeyWord);
    }
    
    public Hashtable getHashtable()
    {
        return STATUS_NAMES;
    }
    
    
    /**
     * Every message id in this class pairs this base with one of the three-digit suffixes below,
     * so a logged id points to exactly one throw site.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005","070");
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
    private static final String CCMSG_ID_INVALID_OBJECT_1 = "012";
    private static final String CCMSG_ID_INVALID_OBJECT_2 = "013";
    private static final String CCMSG_ID_INVALID_OBJECT_3 = "014";
    private static final String CCMSG_ID_INVALID_OBJECT_4 = "015";
    private static final String CCMSG_ID_INVALID_OBJECT_5 = "016";
    private static final String CCMSG_ID_INVALID_OBJECT_6 = "017";
    private static final String CCMSG_ID_INVALID_OBJECT_7 = "018";
    private static final String CCMSG_ID_INVALID_OBJECT_8 = "019";
    private static final String CCMSG_ID_INVALID_OBJECT_9 = "020";
    private static final String CCMSG_ID_INVALID_FIELD_1 = "021";
    private static final String CCMSG_ID_CORRUPT_RECORD = "022";
    private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "023";
 	private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "024";

    /**
     * Determines if a specified object is the same as the predefined, 
     * hardcoded fields and values
     */  
    public boolean isPreDefined(Object obj)
    {
        // Anything that is not a StatusInfo is never predefined; a StatusInfo matches only if
        // equals() holds against one of STATUS_TABLE's records, so an empty record list gives
        // false.
        if(obj instanceof StatusInfo)
        {
            StatusInfo status = (StatusInfo)obj;
            Vector records = STATUS_TABLE.getRecords();
            for(int i = 0;i < records.size(); i++)
            {
                if(status.equals(records.elementAt(i)))
                {
                    return true;
                }
            }
            return false;
        }
        
        return false;
    }
    
   public boolean setSQLField(int fid,int sqlid,ResultSet rs, Object obj)
        throws SQLException, CCStorageException
    {
        
        // Returns true on success; the column value read from rs is passed through oracleInFix for
        // field fid before setString applies it.
        if(!(obj instanceof StatusInfo))
        {
            
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_1),
            "Invalid object passed to CCStatusTables."+
            "setSQLField.");
        }
        
        StatusInfo statObj = (StatusInfo)obj;
        // All fields of this table (cn, entity, keyword, value,
        // control) are strings.

		try
		{
        	switch (fid) {                        
            case CN:
            case Entity:
            case KeyWord:
            case Value:
            case Control:
                setString(fid,
                oracleInFix(fid, rs.getString(sqlid)), statObj);
            break;
            
        	default:
           	 throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
			  CCMSG_ID_INVALID_FIELD_INDEX_1),
			  "Invalid field index: " + fid);
        	}
        }
        catch(CCStorageException cse)
        {
        	// Rethrown unchanged so the index error and the corrupt-control error from setString
        	// keep their own message ids instead of being rewrapped below.
        	throw cse;
        }
        catch(Throwable t)
        {
        	// Any other failure, such as a SQL error or one from oracleInFix, is rewrapped with
        	// the raw column value in the message; re-reading the column may fail again, so that
        	// read is guarded and falls back to a placeholder.
        	String fieldValue = null;
        	try
        	{
        		fieldValue = rs.getString(sqlid);
        	}
        	catch(Throwable tWhoCares)
        	{;}
        	
        	if(fieldValue == null)
        		fieldValue = "<not available>";
	        	
        	
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_INVALID_FIELD_1),
					"Corrupted field " + fid + ", value '" + fieldValue + 
					"' in Status record.", t);        			
    	}
        
        return true;        
    }
    
    /**
     * Set a field in a status object from its LDAP field. 
     * For all text fields, these are the same.
     * @param fid field index (see CCTableFields)
     * @param ldapValue, the field value in string format
     * @param obj, generic object representing the StatusInfo
     */
    public void setLDAPField(int fid, String ldapValue, 
        Object obj)
        throws CCStorageException
    {
        if(!(obj instanceof StatusInfo))
        {
            
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_2),
            "Invalid object passed to CCStatusTables."+
            "setLDAPField.");
        }
        StatusInfo statObj = (StatusInfo)obj;
        switch (fid) {                        
            case CN:
            case Entity:
            case KeyWord:
            case Value:
            case Control:
            // LDAP values are applied exactly as received, with no decoding.
            setString(fid, ldapValue, statObj);
       
            break;
            default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_FIELD_INDEX_2),
            "Invalid field index: " + fid);
        }
        
        
    }                  
    
    
    /**
     * Set a field in a status object from its XML field. 
     * These fields come XMLized, so they must be de-XMLized
     * before being done.
     * @param fid field id (see CCTableFields)
     * @param xmlObj, xml field (textual only here)
     * @param obj, generic object representing the StatusInfo
     */
    public void setXMLField(int fid, String xmlObj, 
        Object obj)
        throws CCStorageException
    {
        if(!(obj instanceof StatusInfo))
        {
            
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_3),
            "Invalid object passed to CCStatusTables."+
            "setXMLField.");
        }
        
        StatusInfo statObj = (StatusInfo)obj;
        
        switch (fid) {                        
            case CN:
            case Entity:
            case KeyWord:
            case Value:
            case Control:
            // The XML text is decoded with xmlDataToString first, the reverse of the encoding done
            // in getXMLField.
            setString(fid,StorageBase.
                xmlDataToString(xmlObj), statObj);
            break;
            default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_FIELD_INDEX_3),
            "Invalid field index: " + fid);
        }
    }                  

    /**
     *
     * Set a specific field in the status object from another matching object.
     * For non-SQL this is an easier operation since, the objects storing
     * mechanisms are identical (e.g. a String for a string)
     *
     * @param fid the field index to zero in on
     * @param valueObj the Object that can be directly cast to the 
     * related object type for field fid. Just a straightforward setting
     * technique.
     * @param obj of generic Object denoting the StatusInfo
     */
    public void setObjects(int fid, Object valueObj, 
        Object obj)
        throws CCStorageException
    {
        if(!(obj instanceof StatusInfo))
        {
            
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_4),
            "Invalid object passed to CCStatusTables."+
            "setSQLField.");
        }
        
        StatusInfo statObj = (StatusInfo)obj;
        
        switch (fid) {                        
            case CN:
            case Entity:
            case KeyWord:
            case Value:
            case Control:
            // The cast means a non-String valueObj throws ClassCastException rather than
            // CCStorageException.
            setString(fid,(String)valueObj, statObj);
       
            break;
            default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_FIELD_INDEX_4),
            "Invalid field index: " + fid);
        }
    }                  
    
    
    
    /**
     * Helper methods to set a specific string field,
     * given a field id. THis takes care of all the text 
     * fields of status.
     * @param fid the id of field
     */
    private void setString(int fid, String field,
        StatusInfo statObj)
        throws CCStorageException
    {
        // An incoming CN value is dropped; on the way out getString produces CN from
        // getIdentifyingName instead.
        switch (fid) {
            case CN:
                // ignore this.
                break;
            case Entity:
                statObj.setEntity(field);
                break;
            case KeyWord:
                statObj.setKeyWord(field);
                break;
            case Value:
                statObj.setValue(field);
                break;
            case Control:
                // Control is verified, not stored: a false result from checkControl marks the
                // whole record corrupt.
                if (!statObj.checkControl(field)) {
                    String s = "Status record "+statObj.getIdentifyingName()+
                       " is corrupt.";
                    CCUniqueMsgId umi = new CCUniqueMsgId(sm_umiBase,
						CCMSG_ID_CORRUPT_RECORD);
                    // Logged to the operational alarm log before throwing, so the corruption is
                    // recorded even if a caller catches the exception.
                    CCProgram.getOperationalAlarmLog().error(umi, s);
                    throw new CCStorageException(umi, s);
                }
                break;
            default:
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_INVALID_FIELD_INDEX_5),
                "Invalid field index: " + fid);
        }
    }                  
            
    /**
     * Fills a prepared statement parameter from a status field.
     * @param fid the field index
     * @param indx the prepared statement index to fill
     * @param stmt the actual statement to fill in
     * @param obj the StatusInfo object to talk to
     */
     public boolean getSQLField(int fid, int indx, 
        PreparedStatement stmt,
        Object obj)
        throws SQLException, CCStorageException
     {

        if(!(obj instanceof StatusInfo))
        {
            
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_5),
            "Invalid object passed to CCStatusTables."+
            "getSQLField.");
        }
        
        StatusInfo statObj = (StatusInfo)obj;
        
        switch (fid)
        {
            case CN:
            case Entity:
            case KeyWord:
            case Value:            
            case Control:            
            // The string comes from getString, so Entity, KeyWord and Value are size-checked
            // before oracleOutFix adjusts the value and it is bound at position indx; returns true
            // on success.
            stmt.setString(indx, oracleOutFix(fid, 
                getString(fid, statObj))); 
            break;
            default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_FIELD_INDEX_6),
            "Invalid field index: " + fid);
        }             
    
        return true;
        
     }
     
     public String getLDAPField(int fid,  Object obj)
        throws CCStorageException
     {
        if(!(obj instanceof StatusInfo))
        {
            
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_6),
            "Invalid object passed to CCStatusTables."+
            "getLDAPField.");
        }
        
        StatusInfo statObj = (StatusInfo)obj;
        switch (fid)
        {
            case CN:
            case Entity:
            case KeyWord:
            case Value:            
            case Control:            
            
            // Returned as getString gives it, so the result can be null.
            return getString(fid, statObj);
			
            default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_FIELD_INDEX_7),
            "Invalid field index: " + fid);
        }
        
     }
     
     
     public String getXMLField(int fid,  Object obj)
        throws CCStorageException
     {
        if(!(obj instanceof StatusInfo))
        {
            
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_7),
            "Invalid object passed to CCStatusTables."+
            "getXMLField.");
        }
        StatusInfo statObj = (StatusInfo)obj;
        
        switch (fid)
        {
            case CN:
            case Entity:
            case KeyWord:
            case Value:            
            case Control:
            // Encoded with stringToXMLData, the counterpart of the decoding in setXMLField.
            return StorageBase.stringToXMLData(getString(fid, statObj));            
            default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_FIELD_INDEX_8),
            "Invalid field index: " + fid);
        }
        
     }
     
 	public Object getObjects(int fid, Object obj)
		throws CCStorageException
	{
        if(!(obj instanceof StatusInfo))
        {
            
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_8),
            "Invalid object passed to CCStatusTables."+
            "getSQLField.");
        }
        StatusInfo statObj = (StatusInfo)obj;
        
        switch (fid)
        {
            case CN:
            case Entity:
            case KeyWord:
            case Value:            
            case Control:            
            // Plain-object form is the same String as the LDAP form.
            return getString(fid, statObj);
            
            default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_FIELD_INDEX_9),
            "Invalid field index: " + fid);
        }		
	}
     
	
     /**
      * Shared by all four getters; CN and Control return immediately, while Entity, KeyWord and
      * Value fall through to a size check against the field's declared size.
      */
     private String getString(int fid,  StatusInfo statusInfo)
        throws CCStorageException
     {
        String toRet = null;
        
        switch (fid)
        {
            case CN:
            // cn and control are returned without a size check
            return statusInfo.getIdentifyingName();
            case Entity:
            toRet = statusInfo.getEntity();
            break;
            case KeyWord:
            toRet = statusInfo.getKeyWord();
            break;
            case Value:
            toRet = statusInfo.getValue();
            break;
            case Control:
            return statusInfo.getControl();
            default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_FIELD_INDEX_10),
            "Invalid field index: " + fid);
        }
        
        // Size is counted in UTF-8 bytes, not characters: a 10-character value whose characters
        // take two bytes each is 20 bytes and fails a size of 15, yet the message reports length
        // 10.
        CCField field = getTableFields().getField(fid);
		try
		{
	        // A null value skips the check and is returned as null.
	        if(toRet != null &&
				toRet.getBytes("UTF8").length > field.getSize())
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
											CCMSG_ID_INVALID_FIELD_SIZE_1),
											"Invalid size (" + toRet.length() + ") for field "+
                    						getTableFields().getField(fid).getName() + ".");
		}
		catch(UnsupportedEncodingException uee)
		{
			// UTF-8 support is required on every Java platform, so this branch only wraps the
			// checked exception.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
									     CCMSG_ID_INVALID_FIELD_CODING_1),
									     "Field encoding exception", uee);
		}
        
        return toRet;
     }
     
     /**
      * While a fill statuses are not necessarily present, specific
      * parts of them are. For individual status items, in table
      * representations, like properties, this method is important
      * @param fid the field id
     */
    public boolean isPresent(int fid, Object obj) throws CCStorageException
    {
        if(!(obj instanceof StatusInfo))
        {
            
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_9),
            "Invalid object passed to CCStatusTables."+
            "setSQLField.");
        }
        
        StatusInfo statObj = (StatusInfo)obj;
        // Presence is tested with != against StatusInfo's not-present values, a reference
        // comparison, so an equal but distinct String counts as present.
        switch (fid) {                  
            case CN:
                // A CN counts as present only when both parts of it, Entity and KeyWord, are
                // present.
                return ((statObj.getEntity() != StatusInfo.notPresentEntity()) 
                    && (statObj.getKeyWord() != StatusInfo.notPresentKeyWord()));
            case Entity:
                return (statObj.getEntity() != StatusInfo.notPresentEntity());
            case KeyWord:
                return (statObj.getKeyWord() != StatusInfo.notPresentKeyWord());
            case Value:
                return (statObj.getValue() != StatusInfo.notPresentValue());                
            case Control:
                // control is always treated as present
                return true;
            default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_FIELD_INDEX_11),
            "Invalid field index: " + fid);
        }
    }
    
    
    
    /**
     * @param fid is the field
     * @return an object containing the Object ( in CCTableImplemntation based representation) 
     * signifying absence of a field with this id
     */
    public Object getNotPresentValue(int fid) throws CCStorageException
    {
        // Control and any unknown index return null rather than throwing, unlike the other
        // per-field methods; CN also returns null.
        switch (fid) {
            case CN:
                return null;
            case Entity:
                return StatusInfo.notPresentEntity();
            case KeyWord:
                return StatusInfo.notPresentKeyWord();
            case Value:
                return StatusInfo.notPresentValue();
            default:
                return null;
       }                
    }
	
}
