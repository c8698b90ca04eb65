/*
 * Stores signup page rec records in one SQL table through JDBC, using the connection, insert,
 * update-text and table helpers inherited from JDBCBase. The SQL for insert, select-all, the three
 * keyed selects and delete is built once at class load from the column list in
 * CCSignupPageRecTables, so instance methods only bind parameters and run them. Each read turns
 * rows into SignupPageRecInfo objects through buildSignupPageRec, and create and update first read
 * by unique id to pick a free id or to fetch the stored copy. JDBC failures surface as
 * CCStorageException carrying a message id built from sm_umiBase and one of the local codes.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupPageRecInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.security.SecureRandom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class JDBCSignupPageRecStorageApi extends JDBCBase
  implements SignupPageRecStorageApi, Serializable 
{
  /**
   * Statement texts are assigned once by the static block at the bottom and not reassigned; the
   * keyed selects and the delete each carry one ? placeholder bound per call, while select-all has
   * none.
   */
  private static String sm_strInsertStmt;
  private static String sm_strSelect1Stmt;
  private static String sm_strSelect2Stmt;
  private static String sm_strSelect3Stmt;
  private static String sm_strSelect4Stmt;
  private static String sm_strDelete1Stmt;
  /**
   * Prefix combined with each local code below into the CCUniqueMsgId attached to every exception
   * thrown here; assigned in the static block.
   */
  private static final CCUmiBase sm_umiBase;
  /**
   * RETRIEVE_FAILURE_2 is shared by the three keyed retrievals, so only the message text, which
   * names the key used, tells those failures apart.
   */
  private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
  private static final String CCMSG_ID_DELETE_FAILURE_1 = "004";
  private static final String CCMSG_ID_UNKNOWN_OID_1 = "005";
  private static final String CCMSG_ID_NOT_IN_DATABASE = "006";
  private static final String CCMSG_ID_UPDATE_FAILURE = "007";

  public JDBCSignupPageRecStorageApi()
  {
  }

  /**
   * Passes the object name "SignupPageRec" to JDBCBase with the bean context and id; a
   * CCStorageException from that setup propagates to the caller.
   */
  public JDBCSignupPageRecStorageApi(CCBeanCommon ccBeanCommon, String strUniqueId)
    throws CCStorageException
  {
    super(ccBeanCommon, strUniqueId, "SignupPageRec");
  }

  public CCOID getSchema()
    throws CCUnknownOIDException
  {
    // Looks the class OID up by table name and expands it with its superclasses; a missing OID
    // becomes CCUnknownOIDException instead of a null return.
    ClassOID classOID = StandardOIDs.getObjectOIDByName(CCSignupPageRecTables.getInstance().getTableName());
    if (classOID != null) {
      return classOID.expandSuperClasses();
    }
    throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1), "Cannot find OID for SQL signupPageRec object.");
  }

  public int create(SignupPageRecInfo siAcctInfo)
    throws CCStorageException
  {
    // Stays -1 only when the caller's id is kept, and the return value is read from the object
    // rather than from this variable.
    int iUniqueId = -1;

    // Pick a fresh random id when none was given or the given one is already taken
    if ((siAcctInfo.getUniqueId() == SignupPageRecInfo.notPresentUniqueId()) || (siAcctInfo.getUniqueId() == SignupPageRecInfo.defaultUniqueId()))
    {
      SignupPageRecInfo siCAcctInfoCurr = null;
      do {
        // Each draw that is not a reserved value costs one select by id, and the loop ends at the
        // first such draw for which no row is found.
        iUniqueId = Math.abs(new SecureRandom().nextInt());

        if ((iUniqueId == SignupPageRecInfo.defaultUniqueId()) || (iUniqueId == SignupPageRecInfo.notPresentUniqueId()))
        {
          // In a do-while, continue jumps to the while test, which is true for these reserved
          // values, so a new id is drawn without querying the database.
          continue;
        }
        siCAcctInfoCurr = retrieveSignupPageRecRecord(iUniqueId);
      }
      while ((siCAcctInfoCurr != null) || (iUniqueId == SignupPageRecInfo.defaultUniqueId()) || (iUniqueId == SignupPageRecInfo.notPresentUniqueId()));
      // The chosen id is written into the caller's object, so the caller sees it there as well as
      // in the return value.
      siAcctInfo.setUniqueId(iUniqueId);
    }
    else {
      // A caller-supplied id is kept when no row has it; only on a clash is a random one drawn, by
      // the same loop as the branch above.
      SignupPageRecInfo siCAcctInfoCurr = retrieveSignupPageRecRecord(siAcctInfo.getUniqueId());
      if (siCAcctInfoCurr != null) {
        do {
          iUniqueId = Math.abs(new SecureRandom().nextInt());

          if ((iUniqueId == SignupPageRecInfo.defaultUniqueId()) || (iUniqueId == SignupPageRecInfo.notPresentUniqueId()))
          {
            continue;
          }
          siCAcctInfoCurr = retrieveSignupPageRecRecord(iUniqueId);
        }
        while ((siCAcctInfoCurr != null) || (iUniqueId == SignupPageRecInfo.defaultUniqueId()) || (iUniqueId == SignupPageRecInfo.notPresentUniqueId()));
        siAcctInfo.setUniqueId(iUniqueId);
      }
    }
    // The insert runs only after the id is settled; its SQL text comes from generateInsertStmt in
    // the static block.
    create(CCSignupPageRecTables.getInstance(), sm_strInsertStmt, siAcctInfo);


    return siAcctInfo.getUniqueId();
  }

  public void create(Object obj)
    throws CCStorageException
  {
    // Any other type, null included since instanceof is false for null, is rejected with
    // CREATE_FAILURE_2.
    if ((obj instanceof SignupPageRecInfo)) {
      create((SignupPageRecInfo)obj);
    }
    else
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2), "Invalid object passed to create method.");
  }

  /**
   * With bMatch false a row with the same unique id is enough; with bMatch true the stored record
   * must also be equal to the argument by equals.
   */
  public boolean exists(SignupPageRecInfo siRecInfo, boolean bMatch)
  {
    try
    {
      SignupPageRecInfo siRecCurr = retrieveSignupPageRecRecord(siRecInfo.getUniqueId());

      if (siRecCurr == null)
        return false;
      if (!bMatch)
        return true;
      return siRecCurr.equals(siRecInfo);
    }
    catch (CCStorageException ce) {
    }
    // A storage failure during the lookup is swallowed and reported as false, the same answer as a
    // missing row.
    return false;
  }

  public Vector retrieveAllSignupPageRecs()
    throws CCStorageException
  {
    PreparedStatement prepSelectStmt = null;
    ResultSet result = null;
    try {
      // Every query method calls connect first and hands statement and result set to close in
      // finally, even when preparing failed and both are still null.
      connect();
      prepSelectStmt = getConnection().prepareStatement(sm_strSelect2Stmt);

      result = prepSelectStmt.executeQuery();
      // An empty table yields an empty Vector, not null.
      return buildVector(result);
    }
    catch (SQLException sqlX) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1), "retrieveAllSignupPageRecs retrieval failed.", sqlX);
    }
    finally
    {
      close(prepSelectStmt, result);
    }
  }

  public SignupPageRecInfo retrieveSignupPageRecRecord(int iUniqueId)
    throws CCStorageException
  {
    PreparedStatement prepSelectStmt = null;
    ResultSet result = null;
    try {
      connect();
      prepSelectStmt = getConnection().prepareStatement(sm_strSelect3Stmt);
      prepSelectStmt.setInt(1, iUniqueId);
      result = prepSelectStmt.executeQuery();
      // Only the first matching row is read; no row gives null, which create, exists and the
      // update method treat as a free id or a missing record.
      if (result.next()) {
        return buildSignupPageRec(result);
      }
      return null;
    }
    catch (SQLException sqlX) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2), new StringBuffer().append("Retrieval failed for signup page record with unique Id. ").append(iUniqueId).append(".").toString(), sqlX);
    }
    finally
    {
      close(prepSelectStmt, result);
    }
  }

  public Vector retrieveSignupPageRecRecordsBySignupPage(int siId)
    throws CCStorageException
  {
    PreparedStatement prepSelectStmt = null;
    ResultSet result = null;
    try {
      connect();
      prepSelectStmt = getConnection().prepareStatement(sm_strSelect1Stmt);
      prepSelectStmt.setInt(1, siId);
      result = prepSelectStmt.executeQuery();
      // Gathers every row whose column at field index 2 equals siId; no match returns an empty
      // Vector.
      Vector vRetVal = new Vector();
      while (result.next()) {
        vRetVal.add(buildSignupPageRec(result));
      }
      return vRetVal;
    }
    catch (SQLException sqlX) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2), new StringBuffer().append("Retrieval failed for signup page record with signup page ").append(siId).append(".").toString(), sqlX);
    }
    finally
    {
      close(prepSelectStmt, result);
    }
  }

  public Vector retrieveSignupPageRecRecordsBySignupRecord(int siId)
    throws CCStorageException
  {
    PreparedStatement prepSelectStmt = null;
    ResultSet result = null;
    try {
      connect();
      prepSelectStmt = getConnection().prepareStatement(sm_strSelect4Stmt);
      prepSelectStmt.setInt(1, siId);
      result = prepSelectStmt.executeQuery();
      // Same flow as the method above, but the fourth select filters on the column at field index
      // 3.
      Vector vRetVal = new Vector();
      while (result.next()) {
        vRetVal.add(buildSignupPageRec(result));
      }
      return vRetVal;
    }
    catch (SQLException sqlX) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2), new StringBuffer().append("Retrieval failed for signup page record with signup record ").append(siId).append(".").toString(), sqlX);
    }
    finally
    {
      close(prepSelectStmt, result);
    }
  }

  public void updateSignupPageRecRecord(SignupPageRecInfo siPageRecInfo)
    throws CCStorageException
  {
    // Reading the stored row first makes a missing id fail with CCNotInDatabaseException before
    // any update SQL is prepared.
    SignupPageRecInfo siPageRecInfoCurr = retrieveSignupPageRecRecord(siPageRecInfo.getUniqueId());
    if (siPageRecInfoCurr == null) {
      throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE), new StringBuffer().append("SignupPageRec record '").append(siPageRecInfo.getUniqueId()).append("' not found.").toString());
    }
    // The caller's values are merged into the stored copy, and that merged copy, not the argument,
    // is what gets written.
    siPageRecInfoCurr.merge(siPageRecInfo);
    PreparedStatement prepUpdateStmt = null;
    try {
      CCTableFields tableFields = CCSignupPageRecTables.getInstance().getTableFields();
      // The WHERE clause keys on field index 1, the same column as the by-id select and delete;
      // when buildUpdateStmt returns null nothing is executed and the method returns normally.
      String strUpdate = buildUpdateStmt(CCSignupPageRecTables.getInstance(), new StringBuffer().append(tableFields.getField(1).getName()).append(" = ?").toString(), siPageRecInfoCurr);

      if (strUpdate != null) {
        connect();
        prepUpdateStmt = getConnection().prepareStatement(strUpdate);
        int iNumSQLFields = tableFields.getFields().length;
        int iStmtIndex = 1;
        // Parameters are bound in field order for present fields only, with the unique id bound
        // last for the WHERE clause; three present fields take indexes 1 to 3 and the id then
        // takes 4.
        for (int iField = tableFields.getFirstSQL(); iField < iNumSQLFields; iField++) {
          if (CCSignupPageRecTables.getInstance().isPresent(iField, siPageRecInfoCurr)) {
            CCSignupPageRecTables.getInstance().getSQLField(iField, iStmtIndex++, prepUpdateStmt, siPageRecInfoCurr);
          }

        }

        prepUpdateStmt.setInt(iStmtIndex++, siPageRecInfoCurr.getUniqueId());
        StringBuffer strException;
        // Any count other than one, such as zero when the row vanished after the read above, is
        // reported as not found.
        if (prepUpdateStmt.executeUpdate() != 1) {
          strException = new StringBuffer().append("SignupPageRec record '").append(siPageRecInfoCurr.getUniqueId());
          strException.append("' not found.");
          throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE), strException.toString());
        }
      }
    } catch (SQLException sqlX) {
      StringBuffer strException = new StringBuffer().append("Couldn't update signupPageRec record '").append(siPageRecInfoCurr.getUniqueId()).append("'.");

      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE), strException.toString(), sqlX);
    }
    finally
    {
      close(prepUpdateStmt, null);

      // Unlike the other database methods here, this one also closes the connection once the
      // statement is released.
      closeConnection();
    }
  }

  public void deleteSignupPageRecRecord(int iUniqueId)
    throws CCStorageException
  {
    PreparedStatement prepDeleteStmt = null;
    try {
      connect();
      prepDeleteStmt = getConnection().prepareStatement(sm_strDelete1Stmt);
      prepDeleteStmt.setInt(1, iUniqueId);
      // The affected row count is not checked, so deleting an id with no row completes without an
      // exception.
      prepDeleteStmt.executeUpdate();
    }
    catch (SQLException sqlX) {
      StringBuffer strException = new StringBuffer().append("Failed to delete SignupPageRec record '");

      strException.append(iUniqueId).append("'.");
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1), strException.toString(), sqlX);
    }
    finally {
      close(prepDeleteStmt, null);
    }
  }

  private SignupPageRecInfo buildSignupPageRec(ResultSet result)
    throws SQLException, CCStorageException
  {
    SignupPageRecInfo siPageRecInfo = new SignupPageRecInfo();
    CCTable table = CCSignupPageRecTables.getInstance();
    CCTableFields tableFields = table.getTableFields();
    int iNumStorageFields = tableFields.getFields().length;
    // Column position starts at getFirstSQL and advances only when setSQLField returns true, so a
    // field it skips does not shift later fields out of step with the result columns.
    int iStmtIndex = tableFields.getFirstSQL();
    for (int iField = tableFields.getFirstSQL(); iField < iNumStorageFields; iField++) {
      if (table.setSQLField(iField, iStmtIndex, result, siPageRecInfo)) {
        iStmtIndex++;
      }
    }
    return siPageRecInfo;
  }

  private Vector buildVector(ResultSet result)
    throws SQLException, CCStorageException
  {
    Vector vRetVal = new Vector();
    // This loop advances the cursor; buildSignupPageRec only reads the current row.
    while (result.next()) {
      SignupPageRecInfo signupPageRecInfo = buildSignupPageRec(result);
      vRetVal.add(signupPageRecInfo);
    }
    return vRetVal;
  }

  public void createTable()
    throws CCStorageException
  {
    // Table creation and removal are delegated to JDBCBase with the CCSignupPageRecTables
    // singleton.
    createTable(CCSignupPageRecTables.getInstance());
  }

  public void deleteTable()
    throws CCStorageException
  {
    deleteTable(CCSignupPageRecTables.getInstance());
  }

  static
  {
    // Runs at class load, so every statement text and sm_umiBase exist before any instance method
    // runs; the field indices 1, 2 and 3 chosen here fix which column each lookup and the delete
    // filter on.
    CCTableFields tableFields = CCSignupPageRecTables.getInstance().getTableFields();
    sm_strInsertStmt = generateInsertStmt(tableFields);

    sm_strSelect1Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).append(" where ").append(tableFields.getField(2).getName()).append(" = ?").toString();

    sm_strSelect2Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).toString();

    sm_strSelect3Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).append(" where ").append(tableFields.getField(1).getName()).append(" = ?").toString();

    sm_strSelect4Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).append(" where ").append(tableFields.getField(3).getName()).append(" = ?").toString();

    sm_strDelete1Stmt = new StringBuffer().append("delete from ").append(tableFields.getTableName()).append(" where ").append(tableFields.getField(1).getName()).append(" = ?").toString();

    sm_umiBase = new CCUmiBase("005", "034");
  }
}
