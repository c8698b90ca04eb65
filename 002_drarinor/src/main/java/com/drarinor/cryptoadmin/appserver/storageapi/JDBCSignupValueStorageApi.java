package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupValueInfo;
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

public class JDBCSignupValueStorageApi extends JDBCBase
   implements SignupValueStorageApi, Serializable {

   // table access strings
   //
   private static String sm_strInsertStmt;         // insert single record
   private static String sm_strSelect1Stmt;        // fetch records by token request id
   private static String sm_strSelect2Stmt;        // fetch all records
   private static String sm_strSelect3Stmt;        // fetch single record by unique id
   private static String sm_strSelect4Stmt;        // fetch records by signup record id
   private static String sm_strSelect5Stmt;        // fetch record by token request and signup record
   private static String sm_strDelete1Stmt;        // delete signup value by unique id

   // static table descriptions

   /** build class variables */
   static
   {
      // All statements are built once when the class loads, from the table singleton's field list.
      // Reordering fields there changes which column each query filters on.
      CCTableFields fields = CCSignupValueTables.getInstance()
                                                .getTableFields();

      // The insert is generated from the same field list, so its column order matches what create
      // binds.
      sm_strInsertStmt = generateInsertStmt(fields);

      // Field 2 is the column bound by the token request lookup.
      sm_strSelect1Stmt = new StringBuffer()
                                           .append("select * from ")
                                           .append(fields.getTableName())
                                           .append(" where ")
                                           .append(fields.getField(2).getName())
                                           .append(" = ?")
                                           .toString();

      sm_strSelect2Stmt = new StringBuffer()
                                           .append("select * from ")
                                           .append(fields.getTableName())
                                           .toString();

      // Field 1 is the unique id column. The unique-id lookup, the delete and the update's where
      // clause all bind it with setInt, e.g. select * from <table> where <field 1 name> = ?.
      sm_strSelect3Stmt = new StringBuffer()
                                           .append("select * from ")
                                           .append(fields.getTableName())
                                           .append(" where ")
                                           .append(fields.getField(1).getName())
                                           .append(" = ?")
                                           .toString();

      // Field 3 is the column bound by the signup record lookup.
      sm_strSelect4Stmt = new StringBuffer()
                                           .append("select * from ")
                                           .append(fields.getTableName())
                                           .append(" where ")
                                           .append(fields.getField(3).getName())
                                           .append(" = ?")
                                           .toString()
      ;

      // Combines fields 2 and 3, so parameter 1 is the token request id and parameter 2 the signup
      // record id.
      sm_strSelect5Stmt = new StringBuffer()
                                           .append("select * from ")
                                           .append(fields.getTableName())
                                           .append(" where ")
                                           .append(fields.getField(2).getName())
                                           .append(" = ? and ")
                                           .append(fields.getField(3).getName())
                                           .append(" = ?")
                                           .toString();

      sm_strDelete1Stmt = new StringBuffer()
                                           .append("delete from ")
                                           .append(fields.getTableName())
                                           .append(" where ")
                                           .append(fields.getField(1).getName())
                                           .append(" = ?")
                                           .toString()
      ;
   }

   /** Unique MSG IDs */
   private static final CCUmiBase sm_umiBase =
      new CCUmiBase(
         "005",
         "036"
      )
   ;

   private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
   private static final String CCMSG_ID_DELETE_FAILURE_1 = "004";
   private static final String CCMSG_ID_UNKNOWN_OID_1 = "005";
   private static final String CCMSG_ID_NOT_IN_DATABASE = "006";
   private static final String CCMSG_ID_UPDATE_FAILURE = "007";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_3 = "008";

   /** Create a storage API for the signup value table.
     */

   public JDBCSignupValueStorageApi()
   {
   }

   /** Create a storage API for the signup value table.
     *
     * @param beanCommon
     *    parent bean
     * @param strPersistentName
     *    code associated with persistence method.
     *
     * @exception CCStorageException
     *    initialization error
     */

   public JDBCSignupValueStorageApi(CCBeanCommon beanCommon,
                                    String strPersistentName)
      throws CCStorageException
   {
      super(beanCommon, strPersistentName, "SignupValue");
   }

   /** Retrieve the schema class OID for this storage API.
     *
     * @return <code>OID</code>for this storage api schema
     *
     * @exception CCUnknownOIDException
     *    Unable to retrieve OID from associated name id database.
     */

   public CCOID getSchema()
      throws CCUnknownOIDException
   {
      ClassOID classOid = StandardOIDs.getObjectOIDByName(
         CCSignupValueTables.getInstance().getTableName());

      if (classOid != null)
         return classOid.expandSuperClasses();

      // A missing OID is always an exception; this method never returns null.
      throw new CCUnknownOIDException(
         new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
         "Cannot find OID for SQL signupValue object.");
   }

   /** Creates a new SignupValue in the database.
     *
     * @param signupValueInfo
     *    signupValue to add
     *
     * @return unique id of new database entry
     *
     * @exception CCStorageException
     *    storage failure
     */

   public int create(SignupValueInfo signupValueInfo) throws CCStorageException
   {
      // The -1 is only the starting value. When the caller's id is kept, the id returned is the
      // one already on signupValueInfo, not iUniqueId.
      int iUniqueId = -1;

      // look for available unique id

      if (
         (signupValueInfo.getUniqueId() == SignupValueInfo.notPresentUniqueId()) ||
         (signupValueInfo.getUniqueId() == SignupValueInfo.defaultUniqueId()))
      {
         SecureRandom srand = new SecureRandom();

         // Draw random candidates until one is neither of the two reserved marker ids and has no
         // row. Each pass runs one lookup query, and a storage failure there ends create with the
         // exception.
         do
         {
            iUniqueId = Math.abs(srand.nextInt());

            if (
               (iUniqueId == SignupValueInfo.defaultUniqueId()) ||
               (iUniqueId == SignupValueInfo.notPresentUniqueId()))
               continue;

            if (retrieveSignupValueRecord(iUniqueId) == null)
               break;
         }
         while (true);

         // The chosen id is written back into the caller's object, which is then inserted as is.
         signupValueInfo.setUniqueId(iUniqueId);
      }
      else
      {
         // A caller-supplied id is kept when no row holds it. If it is taken, it is replaced by a
         // random free id rather than rejected, so callers must use the returned id.
         if (retrieveSignupValueRecord(signupValueInfo.getUniqueId()) != null)
         {
            SecureRandom srand = new SecureRandom();

            do
            {
               iUniqueId = Math.abs(srand.nextInt());

               if (
                  (iUniqueId == SignupValueInfo.defaultUniqueId()) ||
                  (iUniqueId == SignupValueInfo.notPresentUniqueId()))
                  continue;

               if (retrieveSignupValueRecord(iUniqueId) == null)
                  break;
            }
            while (true);

            signupValueInfo.setUniqueId(iUniqueId);
         }
      }

      create(CCSignupValueTables.getInstance(), sm_strInsertStmt,
         signupValueInfo);

      return (signupValueInfo.getUniqueId());
   }

   /** Creates a new entry in the database.
     *
     * @param object
     *    object to add to the database
     *
     * @exception CCStorageException
     *    invalid object or storage failure
     */

   public void create(Object object) throws CCStorageException
   {
      // Any other type is rejected, so only SignupValueInfo objects reach the table.
      if (object instanceof SignupValueInfo)
         create((SignupValueInfo)object);
      else
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
            "Invalid object passed to create method."
         )
         ;
   }

   /** Test existence of an object in the database.
     *
     * @param object
     *    object to test
     * @param bShallow
     *    check object fields if true
     *
     * @return true if object exists, false otherwise
     */

   public boolean exists(SignupValueInfo object, boolean bShallow)
   {
      try
      {
         SignupValueInfo signupValueInfo = retrieveSignupValueRecord(object
            .getUniqueId());

         if (signupValueInfo == null)
            return (false);

         // Without field checking, finding a row with the same unique id is enough.
         if (bShallow == false)
            return (true);

         // The field check compares the stored copy with the argument by equals, and a mismatch
         // falls through to false.
         if (signupValueInfo.equals(object))
            return (true);
      }
      catch (CCStorageException e)
      {
         // storage failure is reported as not existing
      }

      // Reached on a field mismatch or when the lookup threw.
      return (false);
   }

   /** Retrieves all the signup values, return
     * them to the user as a vector of {@link SignupValueInfo}.
     *
     * @return
     *    Vector of {@link SignupValueInfo} objects,
     *    please note that should no records be found, an empty vector will be
     *    returned
     *
     * @exception CCStorageException
     *    retrieval failure
     */

   public Vector retrieveAllSignupValues() throws CCStorageException
   {
      PreparedStatement pstmt = null;
      ResultSet        resultSet  = null;

      try
      {
         connect();
         pstmt   = getConnection().prepareStatement(sm_strSelect2Stmt);
         resultSet    = pstmt.executeQuery();

         // An empty table gives an empty Vector. The finally block still closes the statement and
         // result set after the Vector is built.
         return (buildVector(resultSet));
      }
      catch (SQLException e)
      {
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
            "retrieveAllSignupValues retrieval failed.",
            e
         );
      }
      finally
      {
         close(pstmt, resultSet);
      }
   }

   /**
    * Retrieve a single signupValue record by unique id.
    *
    * @param uniqueId
    *    unique id of SignupValue to retrieve
    *
    * @return {@link SignupValueInfo} object filled out with information from
    * the database, or null if the SignupValueInfo record was not found in
    * the database
    */

   public SignupValueInfo retrieveSignupValueRecord(int uniqueId)
      throws CCStorageException
   {
      PreparedStatement pstmt = null;
      ResultSet        resultSet  = null;

      try
      {
         connect();
         pstmt  = getConnection().prepareStatement(sm_strSelect3Stmt);
         pstmt.setInt(1, uniqueId);

         resultSet = pstmt.executeQuery();

         // Only the first row is used. A null return is how create and exists learn that an id is
         // free.
         if (resultSet.next() == true)
            return (buildSignupValue(resultSet));
      }
      catch (SQLException e)
      {
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
            new StringBuffer()
                             .append("Retrieval failed for signup value with unique Id. ")
                             .append(uniqueId)
                             .append(".")
                             .toString(),
            e);
      }
      finally
      {
         close(pstmt, resultSet);
      }

      return (null);
   }

   /** Retrieve a list of signup values records associated with a
     * token request by token request id.
     *
     * @param tokenRequestId
     *    token request to find associated signup values for
     *
     * @return Vector of retrieve SignupValueInfo objects
     *
     * @exception CCStorageException
     *    database failure
     */

   public Vector retrieveSignupValueRecordsByTokenRequest(int tokenRequestId)
      throws CCStorageException
   {
      PreparedStatement pstmt = null;
      ResultSet        resultSet  = null;

      try
      {
         connect();
         pstmt  = getConnection().prepareStatement(sm_strSelect1Stmt);
         pstmt.setInt(1, tokenRequestId);

         resultSet = pstmt.executeQuery();

         // Every matching row is collected, and no match gives an empty Vector rather than null.
         Vector vector = new Vector();

         while (resultSet.next() == true)
            vector.add(buildSignupValue(resultSet));

         return (vector);
      }
      catch (SQLException e)
      {
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
            new StringBuffer()
                             .append("Retrieval failed for signup value with token request ")
                             .append(tokenRequestId)
                             .append(".")
                             .toString(),
            e);
      }
      finally
      {
         close(pstmt, resultSet);
      }
   }

   /** Retrieve a list of signup values records associated with a
     * signup record by signup record id.
     *
     * @param signupRecordId
     *    signup record to find associated signup values for
     *
     * @return Vector of retrieve SignupValueInfo objects
     *
     * @exception CCStorageException
     *    database failure
     */

   public Vector retrieveSignupValueRecordsBySignupRecord(int signupRecordId)
      throws CCStorageException
   {
      PreparedStatement pstmt = null;
      ResultSet        resultSet  = null;

      try
      {
         connect();
         pstmt  = getConnection().prepareStatement(sm_strSelect4Stmt);
         pstmt.setInt(1, signupRecordId);

         resultSet = pstmt.executeQuery();

         // Every matching row is collected, and no match gives an empty Vector rather than null.
         Vector vector = new Vector();

         while (resultSet.next() == true)
            vector.add(buildSignupValue(resultSet));

         return (vector);
      }
      catch (SQLException e)
      {
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
            new StringBuffer()
                             .append("Retrieval failed for signup value with signup record ")
                             .append(signupRecordId)
                             .append(".")
                             .toString(),
            e);
      }
      finally
      {
         close(pstmt, resultSet);
      }
   }

   /** Retrieve a single signup value by token request id and signup
     * record id.
     *
     * @param tokenRequestId
     *    token request id to retrieve
     * @param signupRecordId
     *    signup record id to retrieve
     *
     * @return <code>SignupValueInfo</code> object filled out with
     *         information from the database, or null if not found.
     *
     * @exception CCStorageException
     *    database failure
     */

   public SignupValueInfo retrieveSignupValueRecord(
      int tokenRequestId, int signupRecordId) throws CCStorageException
   {
      PreparedStatement pstmt = null;
      ResultSet        resultSet  = null;

      try
      {
         connect();
         pstmt  = getConnection().prepareStatement(sm_strSelect5Stmt);
         // Binding order must follow sm_strSelect5Stmt: token request first, signup record second.
         // Swapping the two ints still runs, but matches the wrong rows.
         pstmt.setInt(1, tokenRequestId);
         pstmt.setInt(2, signupRecordId);

         resultSet = pstmt.executeQuery();

         // Only the first row is returned, even if several rows share this pair. No match gives
         // null.
         if (resultSet.next() == true)
            return (buildSignupValue(resultSet));
      }
      catch (SQLException e)
      {
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
            new StringBuffer()
                             .append("Retrieval failed for signup value with signup record ")
                             .append(signupRecordId)
                             .append(" and token request ")
                             .append(tokenRequestId)
                             .append(".")
                             .toString(),
            e);
      }
      finally
      {
         close(pstmt, resultSet);
      }

      return (null);
   }

   /**
    * Update a table entry in the database.
    *
    * @param signupValueInfo
    *    SignupValue to Update
    *
    * @exception CCNotInDatabaseException
    *    unable to find SignupValue
    *
    * @exception CCStorageException
    *    storage failure
    */

   public void updateSignupValueRecord(SignupValueInfo signupValueInfo)
      throws CCStorageException
   {
      // The stored value is fetched first and the argument merged into it. The statement and its
      // parameters come from the merged copy, not from the argument.
      SignupValueInfo tmpSignupValueInfo = retrieveSignupValueRecord(
         signupValueInfo.getUniqueId());

      if (tmpSignupValueInfo == null)
         throw new CCNotInDatabaseException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
            new StringBuffer().append("SignupValue record '")
                              .append(signupValueInfo.getUniqueId())
                              .append("' not found.")
                              .toString()
         );

      tmpSignupValueInfo.merge(signupValueInfo);

      PreparedStatement     pstmt      = null;

      try
      {

         // Build a SQL statement to update only those fields which are present.
         //
         // Note that one field must always be selected on in order to avoid a SQL syntax
         // error.  Therefore, the unique id of the table will always be selected on.

         CCTableFields fields = CCSignupValueTables.getInstance().getTableFields();

         String strUpdateStmt = buildUpdateStmt(
            CCSignupValueTables.getInstance(),
            new StringBuffer()
                             .append(fields.getField(1).getName())
                             .append(" = ?")
                             .toString(),
            tmpSignupValueInfo
         );

         // A null statement means there is nothing to write, and the method returns without
         // touching the database.
         if (strUpdateStmt != null)
         {
            connect();
            pstmt  = getConnection().prepareStatement(strUpdateStmt);

            int    iCount    = fields.getFields().length;
            int    iIndex = 1;

            for (int iParamIndex = fields.getFirstSQL(); iParamIndex < iCount;
               ++iParamIndex)
            {
               if (CCSignupValueTables.getInstance().isPresent(iParamIndex,
                 tmpSignupValueInfo) == true)
                  CCSignupValueTables.getInstance().getSQLField(iParamIndex,
                    iIndex++, pstmt, tmpSignupValueInfo);
            }

            // always set unique id last

            pstmt.setInt(iIndex++, tmpSignupValueInfo.getUniqueId());

            // Zero rows changed, or more than one, is reported as not in database.
            if (pstmt.executeUpdate() != 1)
            {
               throw new CCNotInDatabaseException(
                  new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
                  new StringBuffer().append("SignupValue record '")
                                    .append(tmpSignupValueInfo.getUniqueId())
                                    .append("' not found.")
                                    .toString()
               );
            }
         }
      }
      catch (SQLException e)
      {
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE),
            new StringBuffer().append("Couldn't update signupValue record '")
                              .append(tmpSignupValueInfo.getUniqueId())
                              .append("'.")
                              .toString(),
            e);
      }
      finally
      {
         close(pstmt, null);
         // Besides releasing the statement, update also closes the connection.
         closeConnection();
      }
   }

   /** Delete a signup value record.
     *
     * @param uniqueId
     *    unique id of signupValue
     *
     * @exception CCStorageException
     *    storage failure
     */

   public void deleteSignupValueRecord(int uniqueId)
      throws CCStorageException
   {
      PreparedStatement pstmt = null;

      try
      {
         connect();
         pstmt  = getConnection().prepareStatement(sm_strDelete1Stmt);

         pstmt.setInt(1, uniqueId);
         // The affected row count is not checked, so deleting an id with no row completes without
         // error.
         pstmt.executeUpdate();
      }
      catch (SQLException e)
      {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_DELETE_FAILURE_1),
            new StringBuffer().append("Failed to delete SignupValue record '")
            .append(uniqueId)
            .append("'.")
            .toString(),
            e);
      }
      finally
      {
         close(pstmt, null);
      }
   }

   /** Extract a SignupValue record from the result set returned from
     * a JDBC access. It is guaranteed that this method is only called when
     * a record is guaranteed to exist in the result set.
     *
     * @param resultSet
     *    result of SQL retrieval operation
     *
     * @return {@link SignupValueInfo} object retrieved from the database
     *
     * @exception SQLException
     *    low level DB failure
     *
     * @exception CCStorageException
     *    object management failure
     */

   private SignupValueInfo buildSignupValue(ResultSet resultSet)
      throws SQLException, CCStorageException
   {
      SignupValueInfo signupValueInfo = new SignupValueInfo();
      CCTable tables = CCSignupValueTables.getInstance();

      CCTableFields fields = tables.getTableFields();

      int iCount = fields.getFields().length;
      int iIndex = fields.getFirstSQL();

      for (int i = fields.getFirstSQL(); i < iCount; ++i)
      {
         // The result-set column only advances when setSQLField reports it consumed one. This
         // keeps later fields aligned with the select * columns when some table fields are
         // skipped.
         if (tables.setSQLField(i, iIndex, resultSet, signupValueInfo) == true)
            ++iIndex;
      }

      return (signupValueInfo);
   }

   /** Build a vector of SignupValue's from a set of database
     * rows. All these rows represent valid records in the database.
     *
     * @param resultSet
     *    JDBC results to convert
     *
     * @return Vector of SignupValueInfo objects
     *
     * @exception SQLException
     *    JDBC access failure
     *
     * @exception CCStorageException
     *    database management failure
     */

   private Vector buildVector(ResultSet resultSet)
      throws SQLException, CCStorageException
   {
      // Stays empty when the result set has no rows.
      Vector            vecRecords = new Vector();

      // append all rows to Vector

      while (resultSet.next() == true)
         vecRecords.add(buildSignupValue(resultSet));

      return (vecRecords);
   }

   /** Create the table in the database.
     *
     * @exception CCStorageException
     *    unable to manipulate database
     */

   public void createTable() throws CCStorageException
   {
      createTable(CCSignupValueTables.getInstance());
   }

   /** Delete the table from the database.
     *
     * @exception CCStorageException
     *    unable to manipulate database
     */

   public void deleteTable() throws CCStorageException
   {
      deleteTable(CCSignupValueTables.getInstance());
   }
}
