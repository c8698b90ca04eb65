package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeployDiagramInfo;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Singleton mapping between a DeployDiagramInfo and its SQL columns, LDAP strings, XML strings and
 * plain Java values. Fields are addressed by the index constants 0 to 3.
 */
public class CCDeployDiagramTables extends CCTable
  implements Serializable
  {
  /**
   * Created eagerly when the class loads, so getInstance needs no locking.
   */
  private static final CCDeployDiagramTables m_table = 
    new CCDeployDiagramTables();

  /**
   * These indices are the positions given to addField and the values stored in
   * DEPLOY_DIAGRAM_NAMES. Every switch below depends on them. A new field needs a new index, a
   * larger DeployDiagramTableSize and a case in each switch, or that switch's default throws.
   */
  public static final int CN = 0;
  public static final int UniqueId = 1;
  public static final int FileName = 2;
  public static final int Control = 3;

  /**
   * Must equal the number of index constants, currently 4.
   */
  private static final int DeployDiagramTableSize = 4;

  public static final CCTableFields DEPLOY_DIAGRAM_TABLE = 
		  new CCTableFields("CCDeployDIAGRAM", 
		    "Defines a department entry on a signup page",
		    DeployDiagramTableSize);
  
  public static final Hashtable DEPLOY_DIAGRAM_NAMES;
  
  /**
   * Static initialisers run in text order. This block must stay below the DEPLOY_DIAGRAM_TABLE
   * declaration, or addField would be called on null.
   */
  static
	  {
	  DEPLOY_DIAGRAM_TABLE.addField(CN, CCField.sm_fCN);
	  DEPLOY_DIAGRAM_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());
	  DEPLOY_DIAGRAM_TABLE.addField(FileName, CCField.sm_fFileName);
	  DEPLOY_DIAGRAM_TABLE.addField(Control, CCField.sm_fControl);

	  // Lookup from field name to index, keyed by the CCField names registered above.
	  DEPLOY_DIAGRAM_NAMES = new Hashtable();
	  
	  DEPLOY_DIAGRAM_NAMES.put(
		CCField.sm_fCN.getName(), new Integer(CN));
	  DEPLOY_DIAGRAM_NAMES.put(
		CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
	  DEPLOY_DIAGRAM_NAMES.put(
		CCField.sm_fFileName.getName(), new Integer(FileName));
	  DEPLOY_DIAGRAM_NAMES.put(
		CCField.sm_fControl.getName(), new Integer(Control));
	  }

  private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "083");

  /**
   * Suffixes combined with sm_umiBase to form the message ids thrown below.
   */
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_1  = "001";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_2  = "002";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_3  = "003";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_4  = "004";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_5  = "005";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_6  = "006";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_7  = "007";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_8  = "008";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_9  = "009";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_10 = "010";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_11 = "011";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_12 = "012";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_13 = "013";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_14 = "014";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_15 = "015";

  private static final String CCMSG_ID_INVALID_OBJECT_1       = "016";
  private static final String CCMSG_ID_INVALID_OBJECT_2       = "017";
  private static final String CCMSG_ID_INVALID_OBJECT_3       = "018";
  private static final String CCMSG_ID_INVALID_OBJECT_4       = "019";
  private static final String CCMSG_ID_INVALID_OBJECT_5       = "020";
  private static final String CCMSG_ID_INVALID_OBJECT_6       = "021";
  private static final String CCMSG_ID_INVALID_OBJECT_7       = "022";
  private static final String CCMSG_ID_INVALID_OBJECT_8       = "023";
  private static final String CCMSG_ID_INVALID_OBJECT_9       = "024";
  private static final String CCMSG_ID_INVALID_OBJECT_10      = "025";
  
  private static final String CCMSG_ID_INVALID_FIELD_1        = "026";
  private static final String CCMSG_ID_CORRUPT_RECORD         = "027";

  private static final String CCMSG_ID_INVALID_FIELD_SIZE_1   = "028";
  private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "029";
  private static final String CCMSG_ID_INVALID_OBJECT_11      = "030";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "031";
  
  /** Get the unique static instance of this table.
    */

  public static final CCTable getInstance()
	  {
	  return m_table;
	  }

  /** Default constructor made private because it is a singleton.
    */

   private CCDeployDiagramTables()
	   {
	   }
   
   /** Retrieve the field definitions of this table.
     */

   public CCTableFields getTableFields()
	   {
	   return DEPLOY_DIAGRAM_TABLE;
	   }

   /** Prepare to assure existing of table.
     */

   public void prepareForCreate()
	   {
	   }

   /** Get a hashtable of the fields provided by this view.
    */

  public Hashtable getHashtable()
	  {
	  return DEPLOY_DIAGRAM_NAMES;
	  }

  /** Fill in a field of a deploy diagram information object 
   * with a field from a result set.
   */

  public boolean
  setSQLField(int fieldIndex, int columnIndex, ResultSet rs, Object object)
    throws SQLException, CCStorageException
    {
    // A null object also fails this check.
    if (!(object instanceof DeployDiagramInfo))
      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
                                   "Invalid object passed to CCDeployDiagramTables.setSQLField."));

    DeployDiagramInfo deployDiagramInfo = (DeployDiagramInfo)object;
    try
    	{
    	switch(fieldIndex)
      	{
      	case CN:
      	case FileName:
      	case Control:
          // String columns pass through oracleInFix on the way in. getSQLField applies
          // oracleOutFix on the way out, so the two must stay paired.
          setString(fieldIndex, 
              oracleInFix(fieldIndex,                          
              	rs.getString(columnIndex)), deployDiagramInfo);
          break;
      	
        case UniqueId:
          // Under JDBC, getInt returns 0 for SQL NULL, so a null column becomes id 0.
          setInt(fieldIndex, rs.getInt(columnIndex), deployDiagramInfo);
          break;

        default:
          throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1),
                                       "Invalid field index: "+fieldIndex));
      	}
    	}
    catch(CCStorageException e)
      {
      // Rethrown unchanged, so an invalid index is not re-reported as a corrupted field.
      throw(e);
      }
    catch(Throwable t)
      {
      // The raw value is read again only for the message. A second failure is swallowed so that t
      // stays the cause, and a null value is shown as "<not available>".
      String fieldValue = null;
      try{fieldValue = rs.getString(columnIndex);} catch(Throwable u) {}
      if (fieldValue == null)
        fieldValue = "<not available>";
        
      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
                                   "Corrupted field "+fieldIndex+", value '"+fieldValue+"' in DeployDiagram record.", t));
    	}

    return true;
    }

  /** Fill in a field of a deploy diagram information object with a
   * field from an LDAP stringized attribute.
   */

  public void setLDAPField(int fieldIndex, String fieldValue, Object object)
    throws CCStorageException
    {
    if (!(object instanceof DeployDiagramInfo))
      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2), "Invalid object passed to CCDeployDiagramTables.setLDAPField."));

    DeployDiagramInfo deployDiagramInfo = (DeployDiagramInfo)object;

    switch(fieldIndex)
    	{
      case CN:
      case FileName:
      case Control:
      	setString(fieldIndex, fieldValue, deployDiagramInfo);
      	break;

      case UniqueId:
        // new Integer throws NumberFormatException for null or non-numeric text. That exception is
        // unchecked and propagates as is, not as CCStorageException.
        setInt(fieldIndex, new Integer(fieldValue).intValue(), deployDiagramInfo);
        break;

      default:
        throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
                                     "Invalid field index: "+fieldIndex));
    	}
    }

  /** Fill in a field of a deploy diagram information object with a
   * field from an XML stringized attribute.
   */

  public void setXMLField(int fieldIndex, String fieldValue, Object object)
    throws CCStorageException
    {
    if (!(object instanceof DeployDiagramInfo))
      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3), "Invalid object passed to CCDeployDiagramTables.setXMLField."));

    DeployDiagramInfo deployDiagramInfo = (DeployDiagramInfo)object;

    switch(fieldIndex)
    	{
      case CN:
      case FileName:
      case Control:
      	// The value arrives XML-encoded and is decoded before storing. getXMLField encodes with
      	// stringToXMLData, so the two must stay paired.
      	setString(fieldIndex, StorageBase.xmlDataToString(fieldValue), 
      			deployDiagramInfo);
      	break;
  
      case UniqueId:
        setInt(fieldIndex, new Integer(fieldValue).intValue(), deployDiagramInfo);
        break;
  
      default:
        throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
                                     "Invalid field index: "+fieldIndex));
    	}
    }

  /** Fill in a field of a deploy diagram information object with a
   * field from the given java object.
   */

  public void setObjects(int fieldIndex, Object fieldData, Object object)
    throws CCStorageException
    {
    if (!(object instanceof DeployDiagramInfo))
      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4), "Invalid object passed to CCDeployDiagramTables.setSQLField."));

    DeployDiagramInfo deployDiagramInfo = (DeployDiagramInfo)object;

    switch(fieldIndex)
    	{
      case UniqueId:
        setInt(fieldIndex, getIntValue(fieldData), deployDiagramInfo);
        break;
        
      case CN:
      case FileName:
      	// Throws ClassCastException if fieldData is not a String.
      	setString(fieldIndex, (String)fieldData, deployDiagramInfo);
      	break;
      	
      // Control is ignored here, matching getObjects, which returns null for it.
      case Control:
      	return;
  
      default:
        throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4),
                                     "Invalid field index: "+fieldIndex));
      	}
    }

  /** Replace a string field of a deploy diagram information object 
   * with a new value.
   * @param fieldIndex The index of the field to set.
   * @param stringValue The new value.
   * @param deployDiagramInfo The object to set the value into.
   * @throws CCStorageException
   */

  private void
  setString(int fieldIndex, String stringValue, DeployDiagramInfo deployDiagramInfo)
    throws CCStorageException
  	{
  	// Only FileName is stored on the info object. CN and Control are accepted and dropped, so
  	// values written to them do not come back through this table.
  	switch(fieldIndex)
  		{
  		case CN:
  		  return;
  		  
  		case FileName:
  		  deployDiagramInfo.setFileName(stringValue);
  		  return;

  		case Control:
  			return;
  		  
  		default:
  	      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
                  "Invalid field index: "+fieldIndex));
  		}
  	}

  /** Replace an int field of a deploy diagram information object 
   * with a new value.
   * @param fieldIndex The index of the field to set.
   * @param intValue The new value.
   * @param deployDiagramInfo The object to set the value into.
   */

  private void
  setInt(int fieldIndex, int intValue, DeployDiagramInfo deployDiagramInfo)
    throws CCStorageException
  	{
  	switch(fieldIndex)
  		{
  		case UniqueId:
  		  deployDiagramInfo.setUniqueId(intValue);
  		  return;
  		  
  		default:
  	      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
                  "Invalid field index: "+fieldIndex));
  		}
  	}

  /** Set a parameter of a prepared statement from a field of a
   * deploy diagram information object.
   */

  public boolean
  getSQLField(int fieldIndex, int columnIndex,
                       PreparedStatement stmt, Object object)
    throws SQLException, CCStorageException
  	{
    if (!(object instanceof DeployDiagramInfo))
      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5), "Invalid object passed to CCDeployDiagramTables.getSQLField."));

    DeployDiagramInfo deployDiagramInfo = (DeployDiagramInfo)object;

    switch(fieldIndex)
    	{
      case CN:
      case FileName:
      case Control:
        // oracleOutFix is the counterpart of the oracleInFix applied in setSQLField.
        stmt.setString(columnIndex, oracleOutFix(fieldIndex, getString(fieldIndex, deployDiagramInfo)));
        break;
        
      case UniqueId:
        stmt.setInt(columnIndex, getInt(fieldIndex, deployDiagramInfo));
        break;

      default:
        throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7),
                                     "Invalid field index: "+fieldIndex));
    	}

    return true;
  	}

  /** Convert a field of a deploy diagram information object to a string
   * field of an LDAP attribute.
   */

  public String
  getLDAPField(int fieldIndex, Object object)
    throws CCStorageException
  	{
    if (!(object instanceof DeployDiagramInfo))
      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6), "Invalid object passed to CCDeployDiagramTables.getLDAPField."));

    DeployDiagramInfo deployDiagramInfo = (DeployDiagramInfo)object;
    
    switch(fieldIndex)
    	{
      case CN:
      case FileName:
      case Control:
        return getString(fieldIndex, deployDiagramInfo);
        
      case UniqueId:
        // Decimal text, for example 42 becomes "42". This is the form setLDAPField parses back.
        return Integer.toString(getInt(fieldIndex, deployDiagramInfo));

      default:
        throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8),
                                     "Invalid field index: "+fieldIndex));
    	}
  	}

  /** Convert a field of a deploy diagram information object to an
   * XML stringized attribute.
   */

  public String
  getXMLField(int fieldIndex, Object object)
    throws CCStorageException
  	{
    if (!(object instanceof DeployDiagramInfo))
      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7), "Invalid object passed to CCDeployDiagramTables.getXMLField."));

    DeployDiagramInfo deployDiagramInfo = (DeployDiagramInfo)object;
    
    switch(fieldIndex)
    	{
      case CN:
      case FileName:
      case Control:
        return StorageBase.stringToXMLData(getString(fieldIndex, deployDiagramInfo));
        
      case UniqueId:
        // Ids are written as plain decimal, with no XML encoding, and setXMLField parses them the
        // same way.
        return Integer.toString(getInt(fieldIndex, deployDiagramInfo));

      default:
        throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9),
                                     "Invalid field index: "+fieldIndex));
    	}
  	}

  /** Get a field of a deploy diagram information object as a
   * java object.
   */

  public Object getObjects(int fieldIndex, Object object)
    throws CCStorageException
  	{
    if (!(object instanceof DeployDiagramInfo))
      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8), "Invalid object passed to CCDeployDiagramTables.getSQLField."));

    DeployDiagramInfo deployDiagramInfo = (DeployDiagramInfo)object;
    
    switch(fieldIndex)
    	{
      case CN:
      case FileName:
        return getString(fieldIndex, deployDiagramInfo);
        
      case Control:
        // Control has no Java value here. setObjects skips it symmetrically.
        return null;
        
      case UniqueId:
        return new Integer(getInt(fieldIndex, deployDiagramInfo));

      default:
        throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10),
                                     "Invalid field index: "+fieldIndex));
    	}
  	}

//------------------------------------------------------------------

  /** Get a string field from a deploy diagram information object.
   */

  private String getString(int fieldIndex, DeployDiagramInfo deployDiagramInfo)
    throws CCStorageException
  	{
  	String returnString = null;
  	
  	switch(fieldIndex)
  		{
      case CN:
      case FileName:
        returnString = deployDiagramInfo.getFileName();
        CCField fileNameField = getTableFields().getField(fieldIndex);
     	try
     	  {
     	  // The limit is counted in UTF-8 bytes, not characters. For example, 10 characters
     	  // including one two-byte character make 11 bytes and fail a size of 10. The message
     	  // reports the character count, 10, which can be at or below the limit.
     	  if ((returnString != null) && (returnString.getBytes("UTF8").length > fileNameField.getSize()))
     		{
     		throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1),
     				"Invalid size ("+returnString.length()+") for field "
     				+getTableFields().getField(fieldIndex).getName()+"."));
     		}
     	  }
     	catch(UnsupportedEncodingException e)
     	  {
          // Java always supports UTF-8, so in practice this path is not reached.
          throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
           		"Field encoding exception", e));
     	  }
          break;
          
      case Control:
        returnString = deployDiagramInfo.getControl();
        break;

  		default:
  	      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11),
                  "Invalid field index: "+fieldIndex));
  		}
  	
  	return returnString;
  	}

  /** Get a int field value from a deploy diagram information object.
   */

  private int getInt(int fieldIndex, DeployDiagramInfo deployDiagramInfo)
    throws CCStorageException
  	{
  	switch(fieldIndex)
  		{
  		case UniqueId:
  		  return deployDiagramInfo.getUniqueId();

  		default:
  	      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12),
                  "Invalid field index: "+fieldIndex));
  		}
  	}

  /** Determine if a field is present in a deploy diagram information object.
   * @param fieldIndex The index of the field to check.
   * @param object The object to check the field in.
   * @return true if the field differs from its not present value.
   */

  public boolean
  isPresent(int fieldIndex, Object object)
    throws CCStorageException
    {
    if (!(object instanceof DeployDiagramInfo))
      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9), "Invalid object passed to CCDeployDiagramTables.isPresent."));

    DeployDiagramInfo deployDiagramInfo = (DeployDiagramInfo)object;
    
    switch(fieldIndex)
    	{
      case CN:
      case UniqueId:
    	return deployDiagramInfo.getUniqueId() != DeployDiagramInfo.notPresentUniqueId();

      case FileName:
    	return deployDiagramInfo.getFileName() != DeployDiagramInfo.notPresentFileName();
    	
      case Control:
    	// Control is never reported as present.
    	return false;

      default:
        throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13),
                                     "Invalid field index: "+fieldIndex));
		}
    }

  /** Get the value that represents not present within this field.
   *
   * @param fieldIndex The index of the deploy diagram field to get the not present value of.
   * @return The not present value of the field.
   */

  public Object getNotPresentValue(int fieldIndex)
    throws CCStorageException
    {
    // Unlike the other methods, an unknown index returns null here instead of throwing.
    switch(fieldIndex)
		{
      case CN:
        return null;
        
      case FileName:
      	return DeployDiagramInfo.notPresentFileName();
      
      case Control:
        return null;
      	
      case UniqueId:
    	return new Integer(DeployDiagramInfo.notPresentUniqueId());

		// Falls through to the null return below.
		default:
			}
		return null;
    }

  /** Set the default value for a field in the deploy diagram
   * information object.
   * @param fieldIndex The index of the deploy diagram field to set the default value for.
   * @param object The object into which the default value is to be set.
   */

  public void setDefault(int fieldIndex, Object object)
    throws CCStorageException
    {
    if (!(object instanceof DeployDiagramInfo))
      throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10), "Invalid object passed to CCDeployDiagramTables.setDefault."));

    DeployDiagramInfo deployDiagramInfo = (DeployDiagramInfo)object;
    
    switch(fieldIndex)
    	{
      // CN and Control are left untouched. Only FileName and UniqueId receive defaults.
      case CN:
        return;
        
      case FileName:
      	deployDiagramInfo.setFileName(DeployDiagramInfo.defaultFileName());
      	break;
      
      case Control:
        return;
      
      case UniqueId:
    	deployDiagramInfo.setUniqueId(DeployDiagramInfo.defaultUniqueId());
    	break;

      default:
        throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14),
                                     "Invalid field index: "+fieldIndex));
    	}
    }

/** Set the default value for a field in the given DeployDiagram attribute set.
 * @param fieldIndex The index of the DeployDiagram field to set the default value for.
 * @param attributeSet An attribute set to receive the default value.
 * @throws CCStorageException
 */

public void setDefault(int fieldIndex, CCAttributeSet attributeSet)
 throws CCStorageException
 {
 CCField field = getTableFields().getField(fieldIndex);
 String fieldName = field.getName();
 
 // Unlike the object variant, this one writes into an attribute set keyed by field name. Control
 // still gets no entry.
 switch(fieldIndex)
   {
   case FileName:
   	attributeSet.put(fieldName, DeployDiagramInfo.defaultFileName());
   	break;
   
   case Control:
     return;
  
   case CN:
   case UniqueId:
 	attributeSet.put(fieldName, new Integer(DeployDiagramInfo.defaultUniqueId()));
 	break;

   default:
     throw(new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15),
                                  "Invalid field index: "+fieldIndex));
 	}
 }

 /** Set an item in the given deploy diagram object not present.
     * @param fieldIndex The index of the deploy diagram field specifier.
     * @param object A deploy diagram information object to set a field as not present.
     * @throws CCStorageException
     */

public void setNotPresent(int fieldIndex, Object object)
 throws CCStorageException
 	{
	if (!(object instanceof DeployDiagramInfo))
		{
		throw(new CCStorageException(
			    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11), 
			    "Invalid object passed to CCDeployDiagramTables.setNotPresent."));
		}
	
	DeployDiagramInfo deployDiagramInfo = (DeployDiagramInfo)object;
	
    // Only FileName and UniqueId have not-present markers. CN and Control are left as they are.
    switch(fieldIndex)
    	{
      case CN:
      return;
      
      case FileName:
    	deployDiagramInfo.setFileName(
    		DeployDiagramInfo.notPresentFileName());
    	break;

      case Control:
        return;
          
      case UniqueId:
   	  deployDiagramInfo.setUniqueId(DeployDiagramInfo.notPresentUniqueId());
   	  break;
    	
      default:
        throw(new CCStorageException(
        	  new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16),
              "Invalid field index: "+fieldIndex));
    	}
	}

	}
