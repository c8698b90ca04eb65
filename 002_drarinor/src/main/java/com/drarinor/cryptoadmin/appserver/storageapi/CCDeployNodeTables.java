package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeployNodeInfo;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Maps DeployNodeInfo fields to and from SQL, LDAP, XML and plain object values, addressed by the
 * index constants below. Every public accessor rejects objects that are not DeployNodeInfo and
 * indices outside 0 to 7.
 */
public class CCDeployNodeTables extends CCTable implements Serializable
{
  /**+
   * FIELD INDICES FOR TABLE CCDeployNode
   *
   */
  private static final CCDeployNodeTables m_table = new CCDeployNodeTables();

  /**
   * @sds CCField
   */
  public static final int CN = 0;

  /**
   * @sds CCField
   */
  public static final int UniqueId = 1;

  /**
   * @sds CCField
   */
  public static final int NodeIndex = 2;

  /**
   * @sds CCField
   */
  public static final int Name = 3;

  /**
   * @sds CCField
   */
  public static final int Type = 4;

  /**
   * @sds CCField
   */
  public static final int Properties = 5;

  /**
   * @sds CCField
   */
  public static final int DiagramId = 6;

  /**
   * @sds CCField
   */
  public static final int Control = 7;


  /**
   * Must equal the number of field constants, since the indices 0 to 7 are slots in
   * DEPLOY_NODE_TABLE.
   */
  private static final int DeployNodeTableSize = 8;

  /**
   * TABLE NAME CCDeployNode
   *
   * @sd CCTableFields
   */
  public static final CCTableFields DEPLOY_NODE_TABLE = new CCTableFields("CCDeployNode",
    "Defines a department entry on a signup page", DeployNodeTableSize);
  
  public static final Hashtable DEPLOY_NODE_NAMES;

  static {
    // Each field is registered at its constant's index, so the call order does not matter. Every
    // index from 0 to DeployNodeTableSize minus 1 must be filled exactly once.
    DEPLOY_NODE_TABLE.addField(CN, CCField.sm_fCN);
    DEPLOY_NODE_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());
    DEPLOY_NODE_TABLE.addField(NodeIndex, CCField.sm_fNodeIndex);
    DEPLOY_NODE_TABLE.addField(Name, CCField.sm_fName);
    DEPLOY_NODE_TABLE.addField(Type, CCField.sm_fType);
    DEPLOY_NODE_TABLE.addField(DiagramId, CCField.sm_fDiagramId);
    DEPLOY_NODE_TABLE.addField(Properties, CCField.sm_fProperties);
    DEPLOY_NODE_TABLE.addField(Control, CCField.sm_fControl);

    // Reverse lookup from column name to field index. It must list the same eight fields as
    // DEPLOY_NODE_TABLE.
    DEPLOY_NODE_NAMES = new Hashtable();
    DEPLOY_NODE_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
    DEPLOY_NODE_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
    DEPLOY_NODE_NAMES.put(CCField.sm_fNodeIndex.getName(), new Integer(NodeIndex));
    DEPLOY_NODE_NAMES.put(CCField.sm_fName.getName(), new Integer(Name));
    DEPLOY_NODE_NAMES.put(CCField.sm_fType.getName(), new Integer(Type));
    DEPLOY_NODE_NAMES.put(CCField.sm_fDiagramId.getName(), new Integer(DiagramId));
    DEPLOY_NODE_NAMES.put(CCField.sm_fProperties.getName(), new Integer(Properties));
    DEPLOY_NODE_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
  }

  private CCDeployNodeTables()
  {
  }

  public final static CCTable getInstance()
  {
    return m_table;
  }

  /**
   * Function to get a pointer to the fields of this table.
   * The fields object is used to interpret the indices to fields in this table.
   */
  public CCTableFields getTableFields()
  {
    return DEPLOY_NODE_TABLE;
  }

  /**
   * Function to set up indices and other information for create table.
   */
  public void prepareForCreate()
  {
    //  Indices
    CCIndex diagramIndex = new CCIndex("CCDNDeploy");
    // The index is added to the shared static DEPLOY_NODE_TABLE, so it is visible to every user of
    // that table description.
    diagramIndex.addField(CCField.sm_fDiagramId);
    DEPLOY_NODE_TABLE.addIndex(diagramIndex);
  }

  public Hashtable getHashtable()
  {
    return DEPLOY_NODE_NAMES;
  }

  /**
   * Gets a SQL field value from a result set and places it in an object.
   * @param index table index of field.
   * @param valueIndex index of field in result set.
   * @param rs result set.
   * @param pObject pointer to an object that should implement the field in question.
   * @return true if values returned for fields with specific (<found>, <value>) return operations,
   * otherwise false.
   *
   */
  public boolean setSQLField(int index, int valueIndex, ResultSet rs, Object pObject)
                             throws SQLException, CCStorageException
  {
    // This check is repeated in each public accessor, so a wrong object type fails as
    // CCStorageException before any field is touched.
    if (!(pObject instanceof DeployNodeInfo)) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
                                   "Invalid object passed to CCDeployNodeTables.setSQLField.");
    }
    DeployNodeInfo pInfo = (DeployNodeInfo)pObject;

    try {
      switch (index) {
        case CN: // CHAR
          // String columns pass through oracleInFix on the way in, and getSQLField applies
          // oracleOutFix on the way out. The two must stay paired for values to round-trip.
          setString(index, oracleInFix(index, rs.getString(valueIndex)), pInfo);
          break;
        case UniqueId: // AUTO_INT
          // For SQL NULL, ResultSet.getInt returns 0, so a NULL integer column arrives here as 0
          // and not as the not-present value.
          setInt(index, rs.getInt(valueIndex), pInfo);
          break;
        case NodeIndex: // INT
          setInt(index, rs.getInt(valueIndex), pInfo);
          break;
        case Name: // CHAR
          setString(index, oracleInFix(index, rs.getString(valueIndex)), pInfo);
          break;
        case Type: // CHAR
          setString(index, oracleInFix(index, rs.getString(valueIndex)), pInfo);
          break;
        case DiagramId: // INT
          setInt(index, rs.getInt(valueIndex), pInfo);
          break;
        case Properties: // TEXT
          setString(index, oracleInFix(index, rs.getString(valueIndex)), pInfo);
          break;
        case Control: // CHAR
          setString(index, oracleInFix(index, rs.getString(valueIndex)), pInfo);
          break;
        default:
          // Error - Invalid Field Index.
          throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1),
                                       "Invalid field index: "+index);
      }
    }
    catch (CCStorageException se) {
      // Rethrown unchanged so an invalid field index is reported as such and is not wrapped as a
      // corrupted field below.
      throw se;
    }
    catch (Throwable t) {
      // Any other failure, including a conversion error or a SQLException, becomes a
      // corrupted-field error. The raw column value is re-read only to build the message. A
      // failure to re-read is ignored, and a null value shows as "<not available>".
      String readValue = null;
      try {
        readValue = rs.getString(valueIndex);
      }
      catch (Throwable tread) {
      }
      if (readValue == null) { readValue = "<not available>"; }
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
                                 "Corrupted field "+index+", value '"+readValue+"' in DeployNode record.", t);
    }

    // Always true for every valid index. An invalid index or a bad value throws instead.
    return true;
  }


  /**
   * Sets an LDAP field value in an object.
   * @param index table index of field.
   * @param value string retrieved from LDAP.
   * @param pObject pointer to an object that should implement the field in question.
   */
  public void setLDAPField(int index, String value, Object pObject)
                           throws CCStorageException
  {
    if (!(pObject instanceof DeployNodeInfo)) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
                                   "Invalid object passed to CCDeployNodeTables.setLDAPField.");
    }
    DeployNodeInfo pInfo = (DeployNodeInfo)pObject;

    switch (index) {
      case CN: // CHAR
        setString(index, value, pInfo);
        break;
      case UniqueId: // AUTO_INT
        // new Integer throws NumberFormatException for null or non-numeric text. It is not caught
        // here, so it reaches the caller unwrapped.
        setInt(index, new Integer(value).intValue(), pInfo);
        break;
      case NodeIndex: // INT
        setInt(index, new Integer(value).intValue(), pInfo);
        break;
      case Name: // CHAR
        setString(index, value, pInfo);
        break;
      case Type: // CHAR
        setString(index, value, pInfo);
        break;
      case DiagramId: // INT
        setInt(index, new Integer(value).intValue(), pInfo);
        break;
      case Properties: // TEXT
        setString(index, value, pInfo);
        break;
      case Control: // CHAR
        setString(index, value, pInfo);
        break;
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
                                     "Invalid field index: "+index);
    }
  }


  /**
   * Sets an XML field value in an object.
   * @param index table index of field.
   * @param value string retrieved from XML.
   * @param pObject pointer to an object that should implement the field in question.
   */
  public void setXMLField(int index, String value, Object pObject)
                          throws CCStorageException
  {
    if (!(pObject instanceof DeployNodeInfo)) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
                                   "Invalid object passed to CCDeployNodeTables.setXMLField.");
    }
    DeployNodeInfo pInfo = (DeployNodeInfo)pObject;

    switch (index) {
      case CN: // CHAR
        // String fields are decoded from XML data. Integer fields below are parsed as raw decimal
        // text without decoding.
        setString(index, StorageBase.xmlDataToString(value), pInfo);
        break;
      case UniqueId: // AUTO_INT
        setInt(index, new Integer(value).intValue(), pInfo);
        break;
      case NodeIndex: // INT
        setInt(index, new Integer(value).intValue(), pInfo);
        break;
      case Name: // CHAR
        setString(index, StorageBase.xmlDataToString(value), pInfo);
        break;
      case Type: // CHAR
        setString(index, StorageBase.xmlDataToString(value), pInfo);
        break;
      case DiagramId: // INT
        setInt(index, new Integer(value).intValue(), pInfo);
        break;
      case Properties: // TEXT
        setString(index, StorageBase.xmlDataToString(value), pInfo);
        break;
      case Control: // CHAR
        setString(index, StorageBase.xmlDataToString(value), pInfo);
        break;
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
                                     "Invalid field index: "+index);
    }
  }


  /**
   * Sets a field value in an object.
   * @param index table index of field.
   * @param value object retrieved from data storage.
   * @param pObject pointer to an object that should implement the field in question.
   */
  public void setObjects(int index, Object value, Object pObject)
                         throws CCStorageException
  {
    if (!(pObject instanceof DeployNodeInfo)) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
                                   "Invalid object passed to CCDeployNodeTables.setSQLField.");
    }
    DeployNodeInfo pInfo = (DeployNodeInfo)pObject;

    switch (index) {
      case CN: // CHAR
        // A value of any type other than String fails with ClassCastException, which is not
        // wrapped in CCStorageException.
        setString(index, (String)value, pInfo);
        break;
      case UniqueId: // INT
        setInt(index, getIntValue(value), pInfo);
        break;
      case NodeIndex: // INT
        setInt(index, getIntValue(value), pInfo);
        break;
      case Name: // CHAR
        setString(index, (String)value, pInfo);
        break;
      case Type: // CHAR
        setString(index, (String)value, pInfo);
        break;
      case DiagramId: // INT
        setInt(index, getIntValue(value), pInfo);
        break;
      case Properties: // TEXT
        setString(index, (String)value, pInfo);
        break;
      case Control: // CHAR
        // Control is accepted and ignored, which keeps setObjects symmetric with getObjects
        // returning null for it.
        break;
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4),
                                     "Invalid field index: "+index);
    }
  }


  /**
   * String indices only. An integer index here throws an invalid-index error.
   */
  private void setString(int index, String s, DeployNodeInfo pInfo)
                         throws CCStorageException
  {
    switch (index) {
      // CN is read but discarded, because its stored value is always derived from Name when
      // written. Control is also discarded, so a read never changes either field.
      case CN:
        return;
      case Name:
        pInfo.setName(s);
        return;
      case Type:
        pInfo.setType(s);
        return;
      case Properties:
        pInfo.setProperties(s);
        return;
      case Control:
        return;
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
                                     "Invalid field index: "+index);
    }
  }

  /**
   * Integer counterpart of setString. Only the three integer indices are valid here.
   */
  private void setInt(int index, int i, DeployNodeInfo pInfo)
                      throws CCStorageException
  {
    switch (index) {
      case UniqueId:
        pInfo.setUniqueId(i);
        return;
      case NodeIndex:
        pInfo.setNodeIndex(i);
        return;
      case DiagramId:
        pInfo.setDiagramId(i);
        return;
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
                                     "Invalid field index: "+index);
    }
  }

  /**
   * Gets a SQL field value from an object and places it in a prepared statement.
   * @param index table index of field.
   * @param valueIndex index of parameter in the prepared statement.
   * @param pStatement prepared statement.
   * @param pObject pointer to an object that should implement the field in question.
   * @return true if values returned for fields with specific (<found>, <value>) return operations,
   * otherwise false.
   *
   */
  public boolean getSQLField(int index, int valueIndex, PreparedStatement pStatement, Object pObject)
          throws SQLException, CCStorageException
  {
    if (!(pObject instanceof DeployNodeInfo)) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5),
                                   "Invalid object passed to CCDeployNodeTables.getSQLField.");
    }
    DeployNodeInfo pInfo = (DeployNodeInfo)pObject;

    switch (index) {
      case CN: // CHAR
        // CN goes out as the Name value, checked against CN's size.
        pStatement.setString(valueIndex, oracleOutFix(index, getString(index, pInfo)));
        break;
      case UniqueId: // AUTO_INT
        pStatement.setInt(valueIndex, getInt(index, pInfo));
        break;
      case NodeIndex: // INT
        pStatement.setInt(valueIndex, getInt(index, pInfo));
        break;
      case Name: // CHAR
        pStatement.setString(valueIndex, oracleOutFix(index, getString(index, pInfo)));
        break;
      case Type: // CHAR
        pStatement.setString(valueIndex, oracleOutFix(index, getString(index, pInfo)));
        break;
      case DiagramId: // INT
        pStatement.setInt(valueIndex, getInt(index, pInfo));
        break;
      case Properties: // TEXT
        pStatement.setString(valueIndex, oracleOutFix(index, getString(index, pInfo)));
        break;
      case Control: // CHAR
        // Control is written to SQL from getControl, but setSQLField, setObjects and getObjects
        // all ignore it, so it only flows out of the object.
        pStatement.setString(valueIndex, oracleOutFix(index, getString(index, pInfo)));
        break;
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7),
                                     "Invalid field index: "+index);
    }
    return true;
  }


  /**
   * Gets a LDAP field value from an object and returns it as a string.
   * @param index table index of field.
   * @param pObject pointer to an object that should implement the field in question.
   * @return Value of field as a string ready to be entered in LDAP.
   */
  public String getLDAPField(int index, Object pObject)
                             throws CCStorageException
  {
    if (!(pObject instanceof DeployNodeInfo)) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6),
                                   "Invalid object passed to CCDeployNodeTables.getLDAPField.");
    }
    DeployNodeInfo pInfo = (DeployNodeInfo)pObject;

    switch (index) {
      case CN: // CHAR
        return getString(index, pInfo);
      case UniqueId: // AUTO_INT
        // Integers become plain decimal text, which is the format setLDAPField parses back.
        return Integer.toString(getInt(index, pInfo));
      case NodeIndex: // INT
        return Integer.toString(getInt(index, pInfo));
      case Name: // CHAR
        return getString(index, pInfo);
      case Type: // CHAR
        return getString(index, pInfo);
      case DiagramId: // INT
        return Integer.toString(getInt(index, pInfo));
      case Properties: // TEXT
        return getString(index, pInfo);
      case Control: // CHAR
        return getString(index, pInfo);
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8),
                                     "Invalid field index: "+index);
    }
  }


  /**
   * Gets a XML field value from an object and returns it as a string.
   * @param index table index of field.
   * @param pObject pointer to an object that should implement the field in question.
   * @return Value of field as a string ready to be entered in XML.
   */
  public String getXMLField(int index, Object pObject)
                            throws CCStorageException
  {
    if (!(pObject instanceof DeployNodeInfo)) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
                                   "Invalid object passed to CCDeployNodeTables.getXMLField.");
    }
    DeployNodeInfo pInfo = (DeployNodeInfo)pObject;

    switch (index) {
      case CN: // CHAR
        // String fields are encoded for XML, and setXMLField decodes them with xmlDataToString.
        return StorageBase.stringToXMLData(getString(index, pInfo));
      case UniqueId: // AUTO_INT
        return Integer.toString(getInt(index, pInfo));
      case NodeIndex: // INT
        return Integer.toString(getInt(index, pInfo));
      case Name: // CHAR
        return StorageBase.stringToXMLData(getString(index, pInfo));
      case Type: // CHAR
        return StorageBase.stringToXMLData(getString(index, pInfo));
      case DiagramId: // INT
        return Integer.toString(getInt(index, pInfo));
      case Properties: // TEXT
        return StorageBase.stringToXMLData(getString(index, pInfo));
      case Control: // CHAR
        return StorageBase.stringToXMLData(getString(index, pInfo));
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9),
                                     "Invalid field index: "+index);
    }
  }


  /**
   * Gets a field value from an object and returns it.
   * @param index table index of field.
   * @param pObject pointer to an object that should implement the field in question.
   * @return appropriate value of field.
   *
   */
  public Object getObjects(int index, Object pObject)
                           throws CCStorageException
  {
    if (!(pObject instanceof DeployNodeInfo)) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
                                   "Invalid object passed to CCDeployNodeTables.getSQLField.");
    }
    DeployNodeInfo pInfo = (DeployNodeInfo)pObject;

    switch (index) {
      case CN: // CHAR
        return getString(index, pInfo);
      case UniqueId: // AUTO_INT
        return new Integer(getInt(index, pInfo));
      case NodeIndex: // INT
        return new Integer(getInt(index, pInfo));
      case Name: // CHAR
        return getString(index, pInfo);
      case Type: // CHAR
        return getString(index, pInfo);
      case DiagramId: // INT
        return new Integer(getInt(index, pInfo));
      case Properties: // TEXT
        return getString(index, pInfo);
      case Control: // CHAR
        // Control yields null, the same as the fall-through return below.
        break;
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10),
                                     "Invalid field index: "+index);
    }
    // Reached only for Control.
    return null;
  }


  private String getString(int index, DeployNodeInfo pInfo)
                           throws CCStorageException
  {
    String s = null;

    switch (index) {
      case CN:
        // CN is never stored separately. It is always written from the Name value, but the size
        // check below uses the CN field's size, so a Name that fits the Name column can still be
        // rejected here.
        s = pInfo.getName();  // Value used is from Name field.
        break;
      case Name:
        s = pInfo.getName();
        break;
      case Type:
        s = pInfo.getType();
        break;
      case Properties:
        s = pInfo.getProperties();
        break;
      case Control:
        // Control returns before the size check, so its length is never validated here.
        return pInfo.getControl();
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11),
                                     "Invalid field index: "+index);
    }

    // Check field size.
    CCField field = getTableFields().getField(index);
    try {
      // The limit is in UTF-8 bytes, not characters. For example, a 5-character name with one
      // two-byte letter is 6 bytes and fails against a size of 5. The message reports s.length(),
      // the character count. A null value skips the check.
      if ((s != null) && (s.getBytes("UTF8").length > field.getSize())) {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1),
                                     (new StringBuffer()).append("Invalid size (").append(s.length())
                                                         .append(") for field ")
                                                         .append(getTableFields().getField(index).getName())
                                                         .append(".").toString());
      }
    }
    catch (UnsupportedEncodingException use) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
                                   "Field encoding exception", use);
    }
    return s;
  }

  /**
   * Only UniqueId, NodeIndex and DiagramId are integer fields. Any other index throws.
   */
  private int getInt(int index, DeployNodeInfo pInfo)
                     throws CCStorageException
  {
    switch (index) {
      case UniqueId:
        return pInfo.getUniqueId();
      case NodeIndex:
        return pInfo.getNodeIndex();
      case DiagramId:
        return pInfo.getDiagramId();
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12),
                                     "Invalid field index: "+index);
    }
  }


  /**
   * Function to test if the value of a field of an object is set.
   *
   * @param index table index of field.
   * @param pObject pointer to an object that should implement the field in question.
   * @return TRUE if value is set, otherwise FALSE.
   */
  public boolean isPresent(int index, Object pObject)
                           throws CCStorageException
  {
    if (!(pObject instanceof DeployNodeInfo)) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9),
                                   "Invalid object passed to CCDeployNodeTables.isPresent.");
    }
    DeployNodeInfo pInfo = (DeployNodeInfo)pObject;

    switch (index) {
      // CN has no test of its own and falls through to the UniqueId test, so it reports present
      // whenever UniqueId is set.
      case CN:
      case UniqueId:
        return pInfo.getUniqueId() != DeployNodeInfo.notPresentUniqueId();
      case NodeIndex:
        return pInfo.getNodeIndex() != DeployNodeInfo.notPresentNodeIndex();
      case Name:
        // These are reference comparisons with !=, so the result depends on the getter returning
        // the same instance that notPresentName returns.
        return pInfo.getName() != DeployNodeInfo.notPresentName();
      case Type:
        return pInfo.getType() != DeployNodeInfo.notPresentType();
      case Properties:
        return pInfo.getProperties() != DeployNodeInfo.notPresentProperties();
      case DiagramId:
        return pInfo.getDiagramId() != DeployNodeInfo.notPresentDiagramId();
      case Control:
        // Control is always reported as absent.
        return false;
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13),
                                     "Invalid field index: "+index);
    }
  }

  /**
   * Function to get a object representing a "not present" value for a field.
   *
   * @param index table index of field.
   * @return object representing a "not present" value, or null if not implemented.
   */
  public Object getNotPresentValue(int index)
                                   throws CCStorageException
  {
    switch (index) {
      case CN:
        // CN and Control have no not-present value, and callers get null for both.
        return null;
      case UniqueId:
        return new Integer(DeployNodeInfo.notPresentUniqueId());
      case NodeIndex:
        return new Integer(DeployNodeInfo.notPresentNodeIndex());
      case Name:
        return DeployNodeInfo.notPresentName();
      case Type:
        return DeployNodeInfo.notPresentType();
      case Properties:
        return DeployNodeInfo.notPresentProperties();
      case DiagramId:
        return new Integer(DeployNodeInfo.notPresentDiagramId());
      case Control: // VARCHAR
      default:
        return null;
    }
  }

  /**
   * Function to set a default value for a field of an object.
   *
   * @param index table index of field.
   * @param pObject pointer to an object that should implement the field in question.
   */
  public void setDefault(int index, Object pObject)
                         throws CCStorageException
  {
    if (!(pObject instanceof DeployNodeInfo)) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10),
                                   "Invalid object passed to CCDeployNodeTables.setDefault.");
    }
    DeployNodeInfo pInfo = (DeployNodeInfo)pObject;

    switch (index) {
      // CN and Control keep whatever they hold, because there is no default for them on the
      // object.
      case CN:
        break;
      case UniqueId:
        pInfo.setUniqueId(DeployNodeInfo.defaultUniqueId());
        break;
      case NodeIndex:
        pInfo.setNodeIndex(DeployNodeInfo.defaultNodeIndex());
        break;
      case Name:
        pInfo.setName(DeployNodeInfo.defaultName());
        break;
      case Type:
        pInfo.setType(DeployNodeInfo.defaultType());
        break;
      case Properties:
        pInfo.setProperties(DeployNodeInfo.defaultProperties());
        break;
      case DiagramId:
        pInfo.setDiagramId(DeployNodeInfo.defaultDiagramId());
        break;
      case Control:
        break;
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14),
                                     "Invalid field index: "+index);
    }
  }

  /**
   * Function to set a default value for a field in an attibute set.
   *
   * @param index table index of field.
   * @param cas Pointer to a CCAttributeSet object.
   */
  public void setDefault(int index, CCAttributeSet cas)
                         throws CCStorageException
  {
    // Get field name.
    String name = getTableFields().getField(index).getName();

    switch (index) {
      // CN falls through and stores UniqueId's default under CN's field name.
      case CN:
      case UniqueId:
        cas.put(name, new Integer(DeployNodeInfo.defaultUniqueId()));
        return;
      case NodeIndex:
        cas.put(name, new Integer(DeployNodeInfo.defaultNodeIndex()));
        return;
      case Name:
        cas.put(name, DeployNodeInfo.defaultName());
        return;
      case Type:
        cas.put(name, DeployNodeInfo.defaultType());
        return;
      case Properties:
        cas.put(name, DeployNodeInfo.defaultProperties());
        return;
      case DiagramId:
        cas.put(name, new Integer(DeployNodeInfo.defaultDiagramId()));
        return;
      case Control:
        return;
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15),
                                     "Invalid field index: "+index);
    }
  }

  /**
   * Function to set a field value to represent "not present" within an object.
   *
   * @param index table index of field.
   * @param pObject pointer to an object that should implement the field in question.
   */
  public void setNotPresent(int index, Object pObject)
                            throws CCStorageException
  {
    // This reuses the object-type code from getObjects, so the code alone does not tell the two
    // apart.
    if (!(pObject instanceof DeployNodeInfo)) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11),
                                   "Invalid object passed to CCDeployNodeTables.setNotPresent.");
    }
    DeployNodeInfo pInfo = (DeployNodeInfo)pObject;

    switch (index) {
      // CN and Control are left unchanged, matching setDefault and setString, which also ignore
      // them on the object.
      case CN:
        break;
      case UniqueId:
        pInfo.setUniqueId(DeployNodeInfo.notPresentUniqueId());
        break;
      case NodeIndex:
        pInfo.setNodeIndex(DeployNodeInfo.notPresentNodeIndex());
        break;
      case Name:
        pInfo.setName(DeployNodeInfo.notPresentName());
        break;
      case Type:
        pInfo.setType(DeployNodeInfo.notPresentType());
        break;
      case Properties:
        pInfo.setProperties(DeployNodeInfo.notPresentProperties());
        break;
      case DiagramId:
        pInfo.setDiagramId(DeployNodeInfo.notPresentDiagramId());
        break;
      case Control:
        break;
      default:
        // Error - Invalid Field Index.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16),
                                     "Invalid field index: "+index);
    }
  }

  /**
   * Read only from instance methods, which run after class initialization completes, so declaring
   * it after m_table and the static block is harmless.
   */
  private static final CCUmiBase sm_umiBase = new CCUmiBase("005","086");

  /**
   * Message codes reported with sm_umiBase. Changing a value changes the id a caller sees for that
   * failure.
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
}
