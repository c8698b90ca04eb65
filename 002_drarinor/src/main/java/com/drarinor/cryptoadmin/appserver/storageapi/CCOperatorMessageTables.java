/*
 * Maps operator message records between OperatorMessageInfo objects and table rows, one field at a
 * time, through a single instance that a CCTable caller gets from getInstance. A static block
 * registers the eight field definitions at their index positions and builds a name-to-index map.
 * Reads go from a ResultSet column through setSQLField into setString or setInt, which call the
 * object's setters. Writes go from getString or getInt into a PreparedStatement through
 * getSQLField. setObjects and getObjects do the same with plain Java values, and prepareForCreate
 * adds an index and a seed record when the table is first created.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorMessageInfo;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Hashtable;

public class CCOperatorMessageTables extends CCTable implements Serializable{
  //-------------------
  //  Member variables
  //-------------------
  private static final CCOperatorMessageTables m_table = new CCOperatorMessageTables();
  //------------------------------------------------
  //Table fields and storage name for untyped records
  //------------------------------------------------
  public static final int CN = 0;
  /**
   * Indexes count up from CN = 0: OperatorName 1, MessageType 2, Priority 3, FromName 4,
   * CreatedDate 5, Message 6, Control 7. That makes the table size 8. Every accessor below
   * switches on these values as iFieldIndex, and they are also the slot positions in
   * OPERATORMESSAGE_TABLE.
   */
  public static final int OperatorName = CN + 1;
  public static final int MessageType = OperatorName + 1;
  public static final int Priority = MessageType + 1;
  public static final int FromName = Priority + 1;
  public static final int CreatedDate = FromName + 1;
  public static final int Message = CreatedDate + 1;
  public static final int Control = Message + 1;
  private static final int OperatorMessageTableSize = Control + 1;
  /**
   * Created with exactly OperatorMessageTableSize slots. The static block fills every slot, so
   * inserting a field means updating the constants, the slot count and both lists in the static
   * block together.
   */
  public static final CCTableFields OPERATORMESSAGE_TABLE =
    new CCTableFields("CCOperatorMessage",
                      "Defines an operator message",
                      OperatorMessageTableSize);
  /**
   * Keys are each CCField's getName() and values are boxed indexes. getHashtable hands out this
   * shared map itself, so a caller can turn a column name into the iFieldIndex expected here.
   */
  public static final Hashtable OPERATORMESSAGE_NAMES = new Hashtable();
  /**
   * Static, so the single instance and every Message read or write see the same setting. It is
   * passed to both getLongString and setLongString, so reads and writes of Message use the same
   * mode.
   */
  private static boolean m_bLongStringIsBinary = false;
  //----------
  // UMI base
  //----------
  private static final CCUmiBase sm_umiBase = new CCUmiBase("005","066");

  //----------------------------
  // UMI error reporting strings
  //----------------------------
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";
  /**
   * Each throw site uses its own id string, combined with sm_umiBase in a CCUniqueMsgId. A
   * reported id therefore points to exactly one check in this class.
   */
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_2 = "002";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_3 = "003";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_4 = "004";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_5 = "005";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_6 = "006";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_7 = "007";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_8 = "008";
  private static final String CCMSG_ID_INVALID_OBJECT_1 = "009";
  private static final String CCMSG_ID_INVALID_OBJECT_2 = "010";
  private static final String CCMSG_ID_INVALID_OBJECT_3 = "011";
  private static final String CCMSG_ID_INVALID_OBJECT_4 = "012";
  private static final String CCMSG_ID_INVALID_FIELD_1 = "013";
  private static final String CCMSG_ID_CORRUPT_RECORD = "014";
  private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "015";
  private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "016";

  //--------------
  // Constructors
  //--------------

  private CCOperatorMessageTables() {
  }

  //-----------------------
  //Inherited from CCTable
  //-----------------------
  public final static CCTable getInstance() {
    // The constructor is private and m_table is built once at class load, so this is the only
    // instance.
    return m_table;
  }

  public CCTableFields getTableFields() {
    return OPERATORMESSAGE_TABLE;
  }

  static {
    //
    //  Initialize our table fields
    //
    OPERATORMESSAGE_TABLE.addField(CN, CCField.sm_fCN);
    // Static initializers run in text order, so OPERATORMESSAGE_TABLE already exists when this
    // block runs. OperatorName, MessageType and CreatedDate are registered through getPrimary()
    // instead of the plain CCField.
    OPERATORMESSAGE_TABLE.addField(OperatorName, CCField.sm_fOperatorName.getPrimary());
    OPERATORMESSAGE_TABLE.addField(MessageType, CCField.sm_fMessageType.getPrimary());
    OPERATORMESSAGE_TABLE.addField(Priority, CCField.sm_fPriority);
    OPERATORMESSAGE_TABLE.addField(FromName, CCField.sm_fFromName);
    OPERATORMESSAGE_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate.getPrimary());
    OPERATORMESSAGE_TABLE.addField(Message, CCField.sm_fMessage);
    OPERATORMESSAGE_TABLE.addField(Control, CCField.sm_fControl);

    //-----------------------------
    //  Initialize field name table
    //-----------------------------
    OPERATORMESSAGE_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
    // Each name is paired with the same constant used in the matching addField call, so a name
    // lookup and a slot lookup agree.
    OPERATORMESSAGE_NAMES.put(CCField.sm_fOperatorName.getName(), new Integer(OperatorName));
    OPERATORMESSAGE_NAMES.put(CCField.sm_fMessageType.getName(), new Integer(MessageType));
    OPERATORMESSAGE_NAMES.put(CCField.sm_fPriority.getName(), new Integer(Priority));
    OPERATORMESSAGE_NAMES.put(CCField.sm_fFromName.getName(), new Integer(FromName));
    OPERATORMESSAGE_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
    OPERATORMESSAGE_NAMES.put(CCField.sm_fMessage.getName(), new Integer(Message));
    OPERATORMESSAGE_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
  }

  /**
   * Adds an index named CCOMOperatorIndex over the operator name field to the shared table
   * definition. It then adds one welcome message record built with defaultCreatedDate(), so a
   * newly created table starts with both.
   */
  public void prepareForCreate() {
    //
    //  Initialize our indexes
    //
    CCIndex index = new CCIndex("CCOMOperatorIndex");
    index.addField(CCField.sm_fOperatorName);
    OPERATORMESSAGE_TABLE.addIndex(index);
    //
    //  Create the welcome message
    //
    OperatorMessageInfo message = new OperatorMessageInfo("Admin",
                                                          2,
                                                          1,
                                                          "DrariNor",
                                                          OperatorMessageInfo.defaultCreatedDate(),
                                                          "Welcome to DrariNor's CRYPTOAdmin.");
    OPERATORMESSAGE_TABLE.addRecord(message);
  }

  public Hashtable getHashtable() {
    return OPERATORMESSAGE_NAMES;
  }

  public void setLongStringIsBinary(boolean bIsBinary) {
    m_bLongStringIsBinary = bIsBinary;
  }

  /**
   * Copies one column of the current result row into the OperatorMessageInfo. Text fields are read
   * with getString and passed through oracleInFix, MessageType and Priority with getInt, and
   * Message with getLongString. Example: iFieldIndex 3 (Priority) with column 4 reads rs.getInt(4)
   * and calls setPriority. Every path that does not throw returns true.
   */
  public boolean setSQLField(int iFieldIndex,
                             int iColumnIndex,
                             java.sql.ResultSet rs,
                             Object o)
    throws java.sql.SQLException,
           CCStorageException {
    boolean bResult = true;
    // The type check comes before the ResultSet is touched, so a wrong object fails with its own
    // id and no column is read.
    if (!(o instanceof OperatorMessageInfo))
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_1),
                                   "Invalid object passed to CCOperatorMessageTables.setSQLField.");
    OperatorMessageInfo messageinfo = (OperatorMessageInfo)o;
    try
    {
      switch (iFieldIndex) {
        case CN:
        case OperatorName:
        case FromName:
        case CreatedDate:
        case Control:
          setString(iFieldIndex,oracleInFix(iFieldIndex,rs.getString(iColumnIndex)),messageinfo);
          break;
        case MessageType:
        case Priority:
          setInt(iFieldIndex,rs.getInt(iColumnIndex),messageinfo);
          break;
        case Message:
          // Message is read as a long string because it is written with setLongString in
          // getSQLField, using the same static flag.
          setString(iFieldIndex,getLongString(rs,iColumnIndex,m_bLongStringIsBinary),messageinfo);
          break;
        default:
          throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_1),
                                       new StringBuffer("Invalid field index: ").
                                       append(iFieldIndex).
                                       toString());
      }
    }
    catch (CCStorageException e)
    {
      // Rethrown unchanged so that invalid index and corrupt control errors keep their own ids
      // instead of being wrapped as a corrupted field.
      throw e;
    }
    catch (Throwable t)
    {
      // Any other failure, such as an SQL error or a setter exception, is wrapped with the field
      // index and the raw column text. The column is read again only to quote it; if that read
      // fails or gives null, the placeholder text is used instead.
      String sValue = null;
      try
      {
        sValue = rs.getString(iColumnIndex);
      }
      catch (Throwable t1)
      {
      }
      if (sValue == null)
        sValue = "<not available>";
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_1),
                                   new StringBuffer("Corrupted field ").
                                   append(iFieldIndex).
                                   append(", value '").
                                   append(sValue).
                                   append("' in OperatorMessage record.").
                                   toString(),
                                   t);
    }
    return bResult;
  }

  /**
   * Sets one field from a plain Java value rather than a result row. String fields are cast
   * directly, so a non-String value throws ClassCastException. Ints go through getIntValue, and
   * CreatedDate goes through getDate and is then stored as a string. Control is accepted but
   * ignored, so no control check runs on this path. Unlike setSQLField, nothing here is wrapped.
   */
  public void setObjects(int iFieldIndex,
                         Object oValue,
                         Object o)
    throws CCStorageException {
    if (!(o instanceof OperatorMessageInfo))
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
                                   "Invalid object passed to CCOperatorMessageTables.setSQLField.");
    OperatorMessageInfo messageinfo = (OperatorMessageInfo)o;
    switch (iFieldIndex) {
      case CN:
      case OperatorName:
      case FromName:
      case Message:
        setString(iFieldIndex,(String)oValue,messageinfo);
        break;
      case MessageType:
      case Priority:
        setInt(iFieldIndex,getIntValue(oValue),messageinfo);
        break;
      case CreatedDate:
        setString(iFieldIndex,getDate(oValue),messageinfo);
        break;
      case Control:
        break;
      default:
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
                                     new StringBuffer("Invalid field index: ").
                                     append(iFieldIndex).
                                     toString());
    }
  }

  /**
   * CN is accepted and dropped. Control is not stored: checkControl validates it against the
   * object, and on failure the error is logged to the operational alarm log before the exception
   * is thrown with the same id and text. The corruption is therefore recorded even if a caller
   * swallows the exception.
   */
  private void setString(int iFieldIndex,String s,OperatorMessageInfo o) throws CCStorageException {
    switch (iFieldIndex)
    {
      case CN:
        break;
      case OperatorName:
        o.setOperatorName(s); // may throw
        break;
      case FromName:
        o.setFromName(s); // may throw
        break;
      case CreatedDate:
        o.setCreatedDate(s); // may throw
        break;
      case Message:
        o.setMessage(s); // may throw
        break;
      case Control:
        if (!o.checkControl(s))
        {
          String sExc = new StringBuffer("OperatorMessage record ").
                        append(o.getIdentifyingName()).
                        append(" is corrupt.").
                        toString();
          CCUniqueMsgId uniquemsgid = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
          CCProgram.getOperationalAlarmLog().error(uniquemsgid,sExc);
          throw new CCStorageException(uniquemsgid,sExc);
        }
        break;
      default:
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
                                     new StringBuffer("Invalid field index: ").
                                     append(iFieldIndex).
                                     toString());
    }
  }

  /**
   * Only MessageType and Priority are int fields. Any other index, including a text field sent
   * here by mistake, throws an invalid index error.
   */
  private void setInt(int iFieldIndex,int i,OperatorMessageInfo o) throws CCStorageException {
    switch (iFieldIndex)
    {
      case MessageType:
        o.setMessageType(i); // may throw
        break;
      case Priority:
        o.setPriority(i); // may throw
        break;
      default:
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4),
                                     new StringBuffer("Invalid field index: ").
                                     append(iFieldIndex).
                                     toString());
    }
  }

  /**
   * Mirrors setSQLField, binding the field's value to parameter iColumnIndex of the statement.
   * Text fields go through getString and then oracleOutFix, and Message goes through setLongString
   * with the shared flag. Because getString runs its size check first, an oversized value throws
   * before anything is bound for that field.
   */
  public boolean getSQLField(int iFieldIndex,
                             int iColumnIndex,
                             java.sql.PreparedStatement ps,
                             Object o)
    throws java.sql.SQLException,
           CCStorageException {
    boolean bResult = true;
    if (!(o instanceof OperatorMessageInfo))
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
                                   "Invalid object passed to CCOperatorMessageTables.getSQLField.");
    OperatorMessageInfo messageinfo = (OperatorMessageInfo)o;
    switch (iFieldIndex) {
      case CN:
      case OperatorName:
      case FromName:
      case CreatedDate:
      case Control:
        ps.setString(iColumnIndex,oracleOutFix(iFieldIndex,getString(iFieldIndex,messageinfo)));
        break;
      case MessageType:
      case Priority:
        ps.setInt(iColumnIndex,getInt(iFieldIndex,messageinfo));
        break;
      case Message:
        setLongString(ps,iColumnIndex,getString(iFieldIndex,messageinfo),m_bLongStringIsBinary);
        break;
      default:
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
                                     new StringBuffer("Invalid field index: ").
                                     append(iFieldIndex).
                                     toString());
    }
    return bResult;
  }

  /**
   * Returns a String for text fields, including Message and Control, and a boxed Integer for
   * MessageType and Priority.
   */
  public Object getObjects(int iFieldIndex,
                           Object o)
    throws CCStorageException {
    if (!(o instanceof OperatorMessageInfo))
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
                                   "Invalid object passed to CCOperatorMessageTables.getSQLField.");
    OperatorMessageInfo messageinfo = (OperatorMessageInfo)o;
    switch (iFieldIndex) {
      case CN:
      case OperatorName:
      case FromName:
      case CreatedDate:
      case Message:
      case Control:
        return getString(iFieldIndex,messageinfo);
      case MessageType:
      case Priority:
        return new Integer(getInt(iFieldIndex,messageinfo));
      default:
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
                                     new StringBuffer("Invalid field index: ").
                                     append(iFieldIndex).
                                     toString());
    }
  }

  /**
   * CN always gives "", CreatedDate gives getDateString(), and Control gives getControl(); these
   * three return early and skip the size check. OperatorName, FromName and Message are checked by
   * UTF-8 byte length against field.getSize(). Example: with size 10, nine characters including
   * one two-byte character make 10 bytes and pass, while one more character makes 11 and throws. A
   * null value skips the check and is returned as null, and the error text reports the character
   * count.
   */
  private String getString(int iFieldIndex,OperatorMessageInfo o) throws CCStorageException {
    Object oResult = null;
    switch (iFieldIndex)
    {
      case CN:
        return "";
      case OperatorName:
        oResult = o.getOperatorName();
        break;
      case FromName:
        oResult = o.getFromName();
        break;
      case CreatedDate:
        return o.getCreatedDate().getDateString();
      case Message:
        oResult = o.getMessage();
        break;
      case Control:
        return o.getControl();
      default:
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7),
                                     new StringBuffer("Invalid field index: ").
                                     append(iFieldIndex).
                                     toString());
    }
    // check size
    CCField field = getTableFields().getField(iFieldIndex);
    try
    {
      if (oResult != null && ((String)oResult).getBytes("UTF8").length > field.getSize())
      {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_SIZE_1),
                                     new StringBuffer("Invalid size (").
                                     append(((String)oResult).length()).
                                     append(") for field ").
                                     append(getTableFields().getField(iFieldIndex).getName()).
                                     append(".").
                                     toString());
      }
    }
    catch(java.io.UnsupportedEncodingException e)
    {
      // Java platforms must support UTF-8, so this branch is not expected to run; it exists
      // because getBytes(String) declares the checked exception.
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_CODING_1),
                                   "Field encoding exception",e);
    }
    return (String)oResult;
  }

  /**
   * Reads MessageType or Priority straight from the object. These ints get no size check, unlike
   * the string fields in getString.
   */
  private int getInt(int iFieldIndex,OperatorMessageInfo o) throws CCStorageException {
    switch (iFieldIndex)
    {
      case MessageType:
        return o.getMessageType();
      case Priority:
        return o.getPriority();
      default:
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8),
                                     new StringBuffer("Invalid field index: ").
                                     append(iFieldIndex).
                                     toString());
    }
  }

}
