/*
 * Stores signup page records in one SQL table through JDBC, relying on JDBCBase for connections,
 * inserts, update text and table creation. Insert, select-all, by-id select, by-title select and
 * delete statements are built once at class load from the CCSignupPageTables column list. Reads
 * convert rows into SignupPageInfo objects via buildSignupPage; create reads by id to find an
 * unused one, and update reads the stored copy, merges the caller's data into it and writes it
 * back. JDBC errors are rethrown as CCStorageException with a message id built from sm_umiBase and
 * a local code.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupPageInfo;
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

public class JDBCSignupPageStorageApi extends JDBCBase
  implements SignupPageStorageApi, Serializable 
{
  /**
   * Filled once in the static block and not changed afterwards; all but select-all and insert take
   * a single parameter per call.
   */
  private static String sm_strInsertStmt;
  private static String sm_strSelect1Stmt;
  private static String sm_strSelect2Stmt;
  private static String sm_strSelect3Stmt;
  private static String sm_strDelete1Stmt;
  /**
   * Prefix paired with each local code below to build the CCUniqueMsgId on thrown exceptions.
   */
  private static final CCUmiBase sm_umiBase;
  /**
   * The by-id and by-title retrievals share RETRIEVE_FAILURE_2, so only their message text tells
   * which lookup failed.
   */
  private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
  private static final String CCMSG_ID_DELETE_FAILURE_1 = "004";
  private static final String CCMSG_ID_UNKNOWN_OID_1 = "005";
  private static final String CCMSG_ID_NOT_IN_DATABASE = "006";
  private static final String CCMSG_ID_UPDATE_FAILURE = "007";

  public JDBCSignupPageStorageApi()
  {
  }

  public JDBCSignupPageStorageApi(CCBeanCommon ccBeanCommon, String strUniqueId)
    throws CCStorageException
  {
    // Registers the object name "SignupPage" with JDBCBase; any setup failure there surfaces as
    // CCStorageException.
    super(ccBeanCommon, strUniqueId, "SignupPage");
  }

  public CCOID getSchema()
    throws CCUnknownOIDException
  {
    // Missing OIDs are reported as CCUnknownOIDException; otherwise the class OID is returned with
    // its superclasses expanded.
    ClassOID classOID = StandardOIDs.getObjectOIDByName(CCSignupPageTables.getInstance().getTableName());
    if (classOID != null) {
      return classOID.expandSuperClasses();
    }
    throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1), "Cannot find OID for SQL signupPage object.");
  }

  public int create(SignupPageInfo siAcctInfo)
    throws CCStorageException
  {
    // Remains -1 when the caller's id is free, which is harmless because the return value comes
    // from the object.
    int iUniqueId = -1;

    // Pick a fresh random id when none was given or the given one is already taken
    if ((siAcctInfo.getUniqueId() == SignupPageInfo.notPresentUniqueId()) || (siAcctInfo.getUniqueId() == SignupPageInfo.defaultUniqueId()))
    {
      SignupPageInfo siCAcctInfoCurr = null;
      do {
        iUniqueId = Math.abs(new SecureRandom().nextInt());

        // The continue goes straight to the while test, which holds for these reserved ids, so
        // reserved draws are retried without a database round trip.
        if ((iUniqueId == SignupPageInfo.defaultUniqueId()) || (iUniqueId == SignupPageInfo.notPresentUniqueId()))
        {
          continue;
        }
        siCAcctInfoCurr = retrieveSignupPageRecord(iUniqueId);
      }
      while ((siCAcctInfoCurr != null) || (iUniqueId == SignupPageInfo.defaultUniqueId()) || (iUniqueId == SignupPageInfo.notPresentUniqueId()));
      // Writes the drawn id back into the argument, which is also what the method returns.
      siAcctInfo.setUniqueId(iUniqueId);
    }
    else {
      // A given id is used as is unless a row already holds it, and only then is a random
      // replacement drawn.
      SignupPageInfo siCAcctInfoCurr = retrieveSignupPageRecord(siAcctInfo.getUniqueId());
      if (siCAcctInfoCurr != null) {
        do {
          iUniqueId = Math.abs(new SecureRandom().nextInt());

          if ((iUniqueId == SignupPageInfo.defaultUniqueId()) || (iUniqueId == SignupPageInfo.notPresentUniqueId()))
          {
            continue;
          }
          siCAcctInfoCurr = retrieveSignupPageRecord(iUniqueId);
        }
        while ((siCAcctInfoCurr != null) || (iUniqueId == SignupPageInfo.defaultUniqueId()) || (iUniqueId == SignupPageInfo.notPresentUniqueId()));
        siAcctInfo.setUniqueId(iUniqueId);
      }
    }
    // Inserts through JDBCBase using the statement text generated at class load.
    create(CCSignupPageTables.getInstance(), sm_strInsertStmt, siAcctInfo);


    return siAcctInfo.getUniqueId();
  }

  public void create(Object obj)
    throws CCStorageException
  {
    // Non-SignupPageInfo arguments, null among them, fail with CREATE_FAILURE_2.
    if ((obj instanceof SignupPageInfo)) {
      create((SignupPageInfo)obj);
    }
    else
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2), "Invalid object passed to create method.");
  }

  /**
   * Finding a row with the same unique id is enough unless bMatch is set, in which case equals
   * must also hold between stored and given records.
   */
  public boolean exists(SignupPageInfo siInfo, boolean bMatch)
  {
    try
    {
      SignupPageInfo siPageCurr = retrieveSignupPageRecord(siInfo.getUniqueId());

      if (siPageCurr == null)
        return false;
      if (bMatch) {
        return siPageCurr.equals(siInfo);
      }
      return true;
    }
    catch (CCStorageException ce) {
    }
    // A CCStorageException from the lookup ends here as false, indistinguishable from the record
    // being absent.
    return false;
  }

  public Vector retrieveAllSignupPages()
    throws CCStorageException
  {
    PreparedStatement prepSelectStmt = null;
    ResultSet result = null;
    try {
      // connect precedes every statement, and finally passes statement and result set to close
      // even if they were never assigned.
      connect();
      prepSelectStmt = getConnection().prepareStatement(sm_strSelect2Stmt);

      result = prepSelectStmt.executeQuery();
      // Returns an empty Vector when the table holds no rows.
      return buildVector(result);
    }
    catch (SQLException sqlX) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1), "retrieveAllSignupPages retrieval failed.", sqlX);
    }
    finally
    {
      close(prepSelectStmt, result);
    }
  }

  public SignupPageInfo retrieveSignupPageRecord(int iUniqueId)
    throws CCStorageException
  {
    PreparedStatement prepSelectStmt = null;
    ResultSet result = null;
    try {
      connect();
      prepSelectStmt = getConnection().prepareStatement(sm_strSelect3Stmt);
      prepSelectStmt.setInt(1, iUniqueId);
      result = prepSelectStmt.executeQuery();
      // Only the first row is used; null means no row has that id, the signal create and the
      // update method rely on.
      if (result.next()) {
        return buildSignupPage(result);
      }
      return null;
    }
    catch (SQLException sqlX) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2), new StringBuffer().append("Retrieval failed for signup page with unique Id. ").append(iUniqueId).append(".").toString(), sqlX);
    }
    finally
    {
      close(prepSelectStmt, result);
    }
  }

  public Vector retrieveSignupPageRecords(String strTitle)
    throws CCStorageException
  {
    PreparedStatement prepSelectStmt = null;
    ResultSet result = null;
    try {
      connect();
      prepSelectStmt = getConnection().prepareStatement(sm_strSelect1Stmt);
      // The title is bound as a string against the column at field index 12; every matching row is
      // returned and no match gives an empty Vector.
      prepSelectStmt.setString(1, strTitle);
      result = prepSelectStmt.executeQuery();
      Vector vRetVal = new Vector();
      while (result.next()) {
        vRetVal.add(buildSignupPage(result));
      }
      return vRetVal;
    }
    catch (SQLException sqlX) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2), new StringBuffer().append("Retrieval failed for signup page with title ").append(strTitle).append(".").toString(), sqlX);
    }
    finally
    {
      close(prepSelectStmt, result);
    }
  }

  public void updateSignupPageRecord(SignupPageInfo siPageInfo)
    throws CCStorageException
  {
    // The stored row is read first so a missing id raises CCNotInDatabaseException before any SQL
    // update is built.
    SignupPageInfo siPageInfoCurr = retrieveSignupPageRecord(siPageInfo.getUniqueId());
    if (siPageInfoCurr == null) {
      throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE), new StringBuffer().append("SignupPage record '").append(siPageInfo.getUniqueId()).append("' not found.").toString());
    }
    // Merges the argument into the stored copy; the merged copy is what the update binds and
    // writes.
    siPageInfoCurr.merge(siPageInfo);
    PreparedStatement prepUpdateStmt = null;
    try {
      CCTableFields tableFields = CCSignupPageTables.getInstance().getTableFields();
      // Filters on the field index 1 column; a null from buildUpdateStmt skips execution and the
      // method returns without error.
      String strUpdate = buildUpdateStmt(CCSignupPageTables.getInstance(), new StringBuffer().append(tableFields.getField(1).getName()).append(" = ?").toString(), siPageInfoCurr);

      if (strUpdate != null) {
        connect();
        prepUpdateStmt = getConnection().prepareStatement(strUpdate);
        int iNumSQLFields = tableFields.getFields().length;
        int iStmtIndex = 1;
        // Binds present fields from getFirstSQL onward at consecutive indexes, then the id last
        // for the WHERE clause; with two present fields they take 1 and 2 and the id takes 3.
        for (int iField = tableFields.getFirstSQL(); iField < iNumSQLFields; iField++) {
          if (CCSignupPageTables.getInstance().isPresent(iField, siPageInfoCurr)) {
            CCSignupPageTables.getInstance().getSQLField(iField, iStmtIndex++, prepUpdateStmt, siPageInfoCurr);
          }

        }

        prepUpdateStmt.setInt(iStmtIndex++, siPageInfoCurr.getUniqueId());
        StringBuffer strException;
        // An update count other than one, for instance zero if the row was deleted after the read
        // above, becomes not found.
        if (prepUpdateStmt.executeUpdate() != 1) {
          strException = new StringBuffer().append("SignupPage record '").append(siPageInfoCurr.getUniqueId());
          strException.append("' not found.");
          throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE), strException.toString());
        }
      }
    } catch (SQLException sqlX) {
      StringBuffer strException = new StringBuffer().append("Couldn't update signupPage record '").append(siPageInfoCurr.getUniqueId()).append("'.");

      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE), strException.toString(), sqlX);
    }
    finally
    {
      close(prepUpdateStmt, null);

      // Only this method also closes the connection after releasing its statement.
      closeConnection();
    }
  }

  public void deleteSignupPageRecord(int iUniqueId)
    throws CCStorageException
  {
    PreparedStatement prepDeleteStmt = null;
    try {
      connect();
      prepDeleteStmt = getConnection().prepareStatement(sm_strDelete1Stmt);
      prepDeleteStmt.setInt(1, iUniqueId);
      // No check is made on the row count, so a delete for an unknown id returns normally.
      prepDeleteStmt.executeUpdate();
    }
    catch (SQLException sqlX) {
      StringBuffer strException = new StringBuffer().append("Failed to delete SignupPage record '");

      strException.append(iUniqueId).append("'.");
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1), strException.toString(), sqlX);
    }
    finally {
      close(prepDeleteStmt, null);
    }
  }

  private SignupPageInfo buildSignupPage(ResultSet result)
    throws SQLException, CCStorageException
  {
    SignupPageInfo siPageInfo = new SignupPageInfo();
    CCTable table = CCSignupPageTables.getInstance();
    CCTableFields tableFields = table.getTableFields();
    int iNumStorageFields = tableFields.getFields().length;
    // Result column index moves only when setSQLField returns true, keeping later fields aligned
    // with their columns even when a field is skipped.
    int iStmtIndex = tableFields.getFirstSQL();
    for (int iField = tableFields.getFirstSQL(); iField < iNumStorageFields; iField++) {
      if (table.setSQLField(iField, iStmtIndex, result, siPageInfo)) {
        iStmtIndex++;
      }
    }
    return siPageInfo;
  }

  private Vector buildVector(ResultSet result)
    throws SQLException, CCStorageException
  {
    Vector vRetVal = new Vector();
    // Steps the cursor row by row; buildSignupPage reads just the current row.
    while (result.next()) {
      SignupPageInfo signupPageInfo = buildSignupPage(result);
      vRetVal.add(signupPageInfo);
    }
    return vRetVal;
  }

  public void createTable()
    throws CCStorageException
  {
    // Creating and dropping the table are handed to JDBCBase with the CCSignupPageTables
    // singleton.
    createTable(CCSignupPageTables.getInstance());
  }

  public void deleteTable()
    throws CCStorageException
  {
    deleteTable(CCSignupPageTables.getInstance());
  }

  static
  {
    // Executes once at class load, so statements and sm_umiBase are ready before any instance
    // method; field indices 1 and 12 chosen here decide the by-id and by-title filter columns.
    CCTableFields tableFields = CCSignupPageTables.getInstance().getTableFields();
    sm_strInsertStmt = generateInsertStmt(tableFields);

    sm_strSelect1Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).append(" where ").append(tableFields.getField(12).getName()).append(" = ?").toString();

    sm_strSelect2Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).toString();

    sm_strSelect3Stmt = new StringBuffer().append("select * from ").append(tableFields.getTableName()).append(" where ").append(tableFields.getField(1).getName()).append(" = ?").toString();

    sm_strDelete1Stmt = new StringBuffer().append("delete from ").append(tableFields.getTableName()).append(" where ").append(tableFields.getField(1).getName()).append(" = ?").toString();

    sm_umiBase = new CCUmiBase("005", "035");
  }
}
