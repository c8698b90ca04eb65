/*
 * Stores, lists and removes operator message rows through JDBC, turning each row into an
 * OperatorMessageInfo. A static initializer builds the insert, select and delete SQL once from the
 * operator-message table metadata, and every instance shares those strings. Each query method
 * calls connect() before getConnection(), binds the target instance OID as the first parameter,
 * and releases its statement and result set in a finally block through close(). Mapping a row to
 * an object is left to the table's setSQLField, which buildOperatorMessage drives column by
 * column.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorMessageInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class JDBCOperatorMessageApi extends JDBCBase implements OperatorMessageApi, Serializable {

  /**
   * SQL text shared by all instances; these are assigned only in the static block below, at class
   * load.
   */
  private static String sm_strInsertStmt;
  private static String sm_strSelect1Stmt;
  private static String sm_strDelete1Stmt;

  private static final CCUmiBase sm_umiBase;
  private static final String
    CCMSG_ID_CREATE_FAILURE_2 = "001",
    CCMSG_ID_RETRIEVE_FAILURE_2 = "002",
    CCMSG_ID_DELETE_FAILURE_1 = "003",
    CCMSG_ID_MULTIPLE_DELETION = "004",
    CCMSG_ID_OPERATOR_NOT_FOUND_2 = "005",
    CCMSG_ID_UNKNOWN_OID_1 = "006";

  static {
    CCTableFields sys_fields = CCOperatorMessageTables.getInstance().getTableFields();
    sm_strInsertStmt = generateInsertStmt(sys_fields);

    // Selects every message whose field-1 column equals the bound value, sorted by the field-5
    // column; deleteOperatorMessage binds a date string to that same field-5 column.
    sm_strSelect1Stmt = new StringBuffer().append("select * from ").
      append(sys_fields.getTableName()).
      append(" where ").append(sys_fields.getField(1).
      getName()).
      append(" = ? order by ").
      append(sys_fields.getField(5).getName()).
      toString();

    // Both the field-1 and field-5 columns must match, so one call targets the messages of one
    // instance at one exact date string.
    sm_strDelete1Stmt = new StringBuffer().append("delete from ").
      append(sys_fields.getTableName()).
      append(" where ").
      append(sys_fields.getField(1).getName()).
      append(" = ? and ").
      append(sys_fields.getField(5).getName()).
      append(" = ?").
      toString();

    sm_umiBase = new CCUmiBase("005", "018");

  }

  public JDBCOperatorMessageApi(CCBeanCommon beanCommon, String instName) throws
    CCStorageException {
    super(beanCommon, instName, "OperatorMessage");
  }

  /**
   * Looks up the class OID by table name and returns it with its superclasses expanded; a null
   * lookup becomes CCUnknownOIDException instead of a null return.
   */
  public CCOID getSchema() throws CCUnknownOIDException {
    ClassOID clsOID =
      StandardOIDs.getObjectOIDByName(CCOperatorMessageTables.getInstance().
                                      getTableName());
    if (clsOID != null) {
      return clsOID.expandSuperClasses();
    }

    throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
                                    "Cannot find OID for SQL operator message object.");

  }

  public void createOperatorMessage(OperatorMessageInfo info) throws
    CCStorageException {
    create(CCOperatorMessageTables.getInstance(), sm_strInsertStmt, info);
  }

  /**
   * Only OperatorMessageInfo is accepted and forwarded to createOperatorMessage; any other type,
   * and null, since instanceof is false for null, raises CCStorageException.
   */
  public void create(Object pObj) throws CCStorageException {
    if (pObj instanceof OperatorMessageInfo) {
      createOperatorMessage( (OperatorMessageInfo) pObj);
    }
    else {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
                                   "Invalid object passed to create method.");
    }
  }

  public Vector retrieveOperatorMessages(String toInstanceOID) throws
    CCStorageException {
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      // connect() must come before getConnection(); the finally block runs on both the return and
      // exception paths, where ps or rs can still be null if preparing or executing failed.
      connect();

      // Prepare statement and retrieve results
      ps = getConnection().prepareStatement(sm_strSelect1Stmt);
      ps.setString(1, toInstanceOID);
      rs = ps.executeQuery();

      // Generate Vector of OperatorMessage objects from results
      Vector operator_msgs = new Vector();

      // One OperatorMessageInfo per row, in the select's field-5 order; when no row matches the
      // result is an empty Vector, not an exception.
      while (rs.next()) {
        OperatorMessageInfo sys = buildOperatorMessage(rs);
        operator_msgs.add(sys);
      }

      return operator_msgs;
    }
    catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                                       new StringBuffer().append(
                                           "OperatorMessage retrieval failed for selection '").
                                       append(toInstanceOID).
                                       append("'.").
                                       toString(), ex);
    }
    finally {
      close(ps, rs);
    }
  }

  /**
   * Returns true only when exactly one row was removed; zero or several rows log a warning to the
   * operational log and fall through to return false, while SQL failures become
   * CCJDBCStorageException.
   */
  public boolean deleteOperatorMessage(String toInstanceOID, CCDate msgDate) throws
    CCStorageException {
    PreparedStatement ps = null;

    try {
      connect();
      ps = getConnection().prepareStatement(sm_strDelete1Stmt);
      ps.setString(1, toInstanceOID);
      // msgDate must be non-null, since its date string is read here; the column is compared with
      // that string as text.
      ps.setString(2, msgDate.getDateString());
      int num = ps.executeUpdate();
      if (num == 1) {
        return true;
      }
      else {
        if (num == 0) {
          CCBeanProgram.getOperationalLog().
          warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_NOT_FOUND_2),
               new StringBuffer().append("OperatorMessage '").append(
                   toInstanceOID).append("' not found.").toString());
        }
        else {
          CCBeanProgram.getOperationalLog().
          warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MULTIPLE_DELETION),
               new StringBuffer().append(
                   "Multiple operator messages deleted with name '").append(
                   toInstanceOID).append("'.").toString());
        }
      }
    }
    catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
                                       new StringBuffer().append(
                                           "Couldn't delete operator message '").
                                       append(toInstanceOID).append("'.").
                                       toString(), ex);
    }
    finally {
      close(ps, null);
    }
    return false;
  }

  /**
   * Field indices i run from getFirstSQL() to the last field, while count is the result-set column
   * and advances only when setSQLField returns true. Example with getFirstSQL()=1 and four fields:
   * field 1 reads column 1 and count becomes 2; if field 2 returns false, count stays 2, so field
   * 3 reads column 2.
   */
  private OperatorMessageInfo buildOperatorMessage(ResultSet rs) throws
    SQLException, CCStorageException {
    OperatorMessageInfo newOperatorMsg = new OperatorMessageInfo();

    CCTable table = CCOperatorMessageTables.getInstance();
    CCTableFields ccfields = table.getTableFields();
    int end = ccfields.getFields().length;
    int start = ccfields.getFirstSQL();
    int count = start;

    for ( int i = ccfields.getFirstSQL(); i < end; i++) {
      if (table.setSQLField(i, count, rs, newOperatorMsg)) {
        count++;
      }
    }
    return newOperatorMsg;
  }

  /**
   * Creates the table described by CCOperatorMessageTables through the JDBCBase helper;
   * deleteTable below drops that same table.
   */
  public void createTable() throws CCStorageException {
    createTable(CCOperatorMessageTables.getInstance() );

  }

  public void deleteTable() throws CCStorageException {
    deleteTable( CCOperatorMessageTables.getInstance() );

  }

}
