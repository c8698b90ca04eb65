/*
 * Maps records that pair an operator name with an organization name between
 * OperatorOrganizationInfo objects and table rows, through a single instance returned by
 * getInstance. A static block registers four fields at fixed index positions and builds a
 * name-to-index map. Every field is text: reads go from a ResultSet through setSQLField into
 * setString, and writes go from getString through getSQLField into a PreparedStatement. setObjects
 * and getObjects handle plain values, and on both read paths a control value that fails
 * checkControl is logged and rejected.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Hashtable;

public class CCOperatorOrganizationTables extends CCTable implements Serializable{
  //-------------------
  //  Member variables
  //-------------------
  private static final CCOperatorOrganizationTables m_table = new CCOperatorOrganizationTables();
  //------------------------------------------------
  //Table fields and storage name for untyped records
  //------------------------------------------------
  public static final int CN = 0;
  /**
   * Indexes are CN 0, OperatorName 1, OrgName 2 and Control 3, giving a table size of 4. They
   * serve as both slot positions and the iFieldIndex values switched on below.
   */
  public static final int OperatorName = CN + 1;
  public static final int OrgName = OperatorName + 1;
  public static final int Control = OrgName + 1;
  private static final int OperatorOrganizationTableSize = Control + 1;
  /**
   * Sized to exactly four slots, all of which the static block fills.
   */
  public static final CCTableFields OPERATOR_TABLE =
    new CCTableFields("CCOperatorOrganization",
                      "Defines organizations an operator is permitted to manage",
                      OperatorOrganizationTableSize);
  /**
   * Maps each CCField name to its boxed index. getHashtable returns this shared map itself.
   */
  public static final Hashtable OPERATOR_NAMES = new Hashtable();
  //----------
  // UMI base
  //----------
  private static final CCUmiBase sm_umiBase = new CCUmiBase("005","075");

  //----------------------------
  // UMI error reporting strings
  //----------------------------
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";
  /**
   * Id strings run from 001 to 014 in declaration order, so a logged id must be matched by its
   * string value. For example, 004 is CCMSG_ID_INVALID_FIELD_INDEX_5.
   */
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_2 = "002";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_3 = "003";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_5 = "004";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_6 = "005";
  private static final String CCMSG_ID_INVALID_FIELD_INDEX_7 = "006";
  private static final String CCMSG_ID_INVALID_OBJECT_1 = "007";
  private static final String CCMSG_ID_INVALID_OBJECT_2 = "008";
  private static final String CCMSG_ID_INVALID_OBJECT_3 = "009";
  private static final String CCMSG_ID_INVALID_OBJECT_4 = "010";
  private static final String CCMSG_ID_INVALID_FIELD_1 = "011";
  private static final String CCMSG_ID_CORRUPT_RECORD = "012";
  private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "013";
  private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "014";

  //--------------
  // Constructors
  //--------------

  private CCOperatorOrganizationTables() {
  }

  //-----------------------
  //Inherited from CCTable
  //-----------------------
  public final static CCTable getInstance() {
    // The constructor is private, so the instance built at class load is the only one.
    return m_table;
  }

  public CCTableFields getTableFields() {
    return OPERATOR_TABLE;
  }

  static {
    //
    //  Initialize our table fields
    //
    OPERATOR_TABLE.addField(CN, CCField.sm_fCN);
    // OperatorName is registered through getPrimary(), and OrgName through
    // getPrimary().getOracleFix(); CN and Control use the plain definitions.
    OPERATOR_TABLE.addField(OperatorName, CCField.sm_fOperatorName.getPrimary());
    OPERATOR_TABLE.addField(OrgName, CCField.sm_fOrgName.getPrimary().getOracleFix());
    OPERATOR_TABLE.addField(Control, CCField.sm_fControl);

    //-----------------------------
    //  Initialize field name table
    //-----------------------------
    OPERATOR_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
    OPERATOR_NAMES.put(CCField.sm_fOperatorName.getName(), new Integer(OperatorName));
    OPERATOR_NAMES.put(CCField.sm_fOrgName.getName(), new Integer(OrgName));
    OPERATOR_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
  }

  /**
   * Unlike tables that seed data, this adds no index and no record when the table is created.
   */
  public void prepareForCreate() {
  }

  public Hashtable getHashtable() {
    return OPERATOR_NAMES;
  }

  /**
   * All four fields are read with getString and passed through oracleInFix before setString.
   * Example: iFieldIndex 2 with column 3 reads rs.getString(3) and calls setOrgName. Every path
   * that does not throw returns true.
   */
  public boolean setSQLField(int iFieldIndex,
                             int iColumnIndex,
                             java.sql.ResultSet rs,
                             Object o)
    throws java.sql.SQLException,
           CCStorageException {
    boolean bResult = true;
    // The type check comes before the ResultSet is read, so a wrong object fails with its own id.
    if (!(o instanceof OperatorOrganizationInfo))
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_1),
                                   "Invalid object passed to CCOperatorOrganizationTables.setSQLField.");
    OperatorOrganizationInfo orgInfo= (OperatorOrganizationInfo)o;
    try
    {
      switch (iFieldIndex) {
        case CN:
        case OperatorName:
        case OrgName:
        case Control:
          setString(iFieldIndex,oracleInFix(iFieldIndex,rs.getString(iColumnIndex)),orgInfo);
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
      // Rethrown unchanged so that invalid index and corrupt record errors keep their ids rather
      // than being reported as a corrupted field.
      throw e;
    }
    catch (Throwable t)
    {
      // Other failures are wrapped, quoting the raw column value. If reading it again fails or
      // gives null, a placeholder is shown instead.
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
                                   append("' in OperatorOrganization record.").
                                   toString(),
                                   t);
    }
    return bResult;
  }

  /**
   * Sets a field from a plain value by casting it to String, so any other type throws
   * ClassCastException. Control is ignored here, so no control check runs on this path.
   */
  public void setObjects(int iFieldIndex,
                         Object oValue,
                         Object o)
    throws CCStorageException {
    if (!(o instanceof OperatorOrganizationInfo))
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
                                   "Invalid object passed to CCOperatorOrganizationTables.setSQLField.");
    OperatorOrganizationInfo orgInfo= (OperatorOrganizationInfo)o;
    switch (iFieldIndex) {
      case CN:
      case OperatorName:
      case OrgName:
        setString(iFieldIndex,(String)oValue,orgInfo);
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
   * CN is dropped. Control is only validated with checkControl, and a failure is logged to the
   * operational alarm log before the same id and text are thrown.
   */
  private void setString(int iFieldIndex,String s,OperatorOrganizationInfo o)
    throws CCStorageException {
    switch (iFieldIndex)
    {
      case CN:
        break;
      case OperatorName:
        o.setOperatorName(s); // may throw
        break;
      case OrgName:
        o.setOrgName(s); // may throw
        break;
      case Control:
        if (!o.checkControl(s))
        {
          String sExc = new StringBuffer("Organization record ").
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
   * All four fields are bound as strings through getString and oracleOutFix. A size check failure
   * in getString throws before the parameter is set.
   */
  public boolean getSQLField(int iFieldIndex,
                             int iColumnIndex,
                             java.sql.PreparedStatement ps,
                             Object o)
    throws java.sql.SQLException,
           CCStorageException {
    boolean bResult = true;
    if (!(o instanceof OperatorOrganizationInfo))
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
                                   "Invalid object passed to CCOperatorOrganizationTables.getSQLField.");
    OperatorOrganizationInfo orgInfo = (OperatorOrganizationInfo)o;
    switch (iFieldIndex) {
      case CN:
      case OperatorName:
      case OrgName:
      case Control:
        ps.setString(iColumnIndex,oracleOutFix(iFieldIndex,getString(iFieldIndex,orgInfo)));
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
   * Control returns null here, whereas getSQLField writes the real control string. CN returns the
   * identifying name.
   */
  public Object getObjects(int iFieldIndex,
                           Object o)
    throws CCStorageException {
    if (!(o instanceof OperatorOrganizationInfo))
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
                                   "Invalid object passed to CCOperatorOrganizationTables.getSQLField.");
    OperatorOrganizationInfo orgInfo = (OperatorOrganizationInfo)o;
    switch (iFieldIndex) {
      case CN:
      case OperatorName:
      case OrgName:
        return getString(iFieldIndex,orgInfo);
      case Control:
        return null;
      default:
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
                                     new StringBuffer("Invalid field index: ").
                                     append(iFieldIndex).
                                     toString());
    }
  }

  /**
   * CN gives getIdentifyingName() and Control gives getControl(); both return early and skip the
   * size check. OperatorName and OrgName are checked by UTF-8 byte length against the field size.
   * A value of size+1 bytes throws, and null passes through unchecked.
   */
  private String getString(int iFieldIndex,OperatorOrganizationInfo o) throws CCStorageException {
    Object oResult = null;
    switch (iFieldIndex)
    {
      case CN:
        return o.getIdentifyingName();
      case OperatorName:
        oResult = o.getOperatorName();
        break;
      case OrgName:
        oResult = o.getOrgName();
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
      // Java platforms must support UTF-8, so this branch is not expected to run; getBytes(String)
      // declares the checked exception.
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_CODING_1),
                                   "Field encoding exception",e);
    }
    return (String)oResult;
  }

}
