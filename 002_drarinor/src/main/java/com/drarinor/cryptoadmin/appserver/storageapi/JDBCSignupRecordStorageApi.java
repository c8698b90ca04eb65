package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupRecordInfo;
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

/** JDBC implementation of the {@link SignupRecordStorageApi}.
  */

public class JDBCSignupRecordStorageApi extends JDBCBase
   implements SignupRecordStorageApi, Serializable {

   // table access strings
   //
   private static String sm_strInsertStmt;         // insert single record
   private static String sm_strSelect1Stmt;        // fetch single record by selection value
   private static String sm_strSelect2Stmt;        // fetch all records
   private static String sm_strSelect3Stmt;        // fetch single record by unique id
   private static String sm_strSelect4Stmt;        // fetch single record by system id
   private static String sm_strDelete1Stmt;        // delete signup record by unique id

   // static table descriptions

   /** build class variables */
   static
   {
      // All statements are built once when the class loads, from the table singleton's field list.
      // Reordering fields there changes which column each query filters on.
      CCTableFields fields = CCSignupRecordTables.getInstance().
         getTableFields();

      // The insert is generated from the same field list, so its column order matches what create
      // binds.
      sm_strInsertStmt = generateInsertStmt(fields);

      // Field 5 is the column the String lookup binds with setString.
      sm_strSelect1Stmt = new StringBuffer().
         append("select * from ").append(fields.getTableName()).
         append(" where ").append(fields.getField(5).getName()).
         append(" = ?").toString();

      sm_strSelect2Stmt = new StringBuffer().
         append("select * from ").append(fields.getTableName()).toString();

      // Field 1 is the unique id column. The unique-id lookup, the delete and the update's where
      // clause all bind it with setInt, e.g. select * from <table> where <field 1 name> = ?.
      sm_strSelect3Stmt = new StringBuffer().
         append("select * from ").append(fields.getTableName()).
         append(" where ").append(fields.getField(1).getName()).
         append(" = ?").toString();

      // Field 2 is the column the system-id lookup binds with setInt.
      sm_strSelect4Stmt = new StringBuffer().
         append("select * from ").append(fields.getTableName()).
         append(" where ").append(fields.getField(2).getName()).
         append(" = ?").toString();

      sm_strDelete1Stmt = new StringBuffer().
         append("delete from ").append(fields.getTableName()).
         append(" where ").append(fields.getField(1).getName()).
         append(" = ?").toString();
   }

   /** Unique MSG IDs */
   private static final CCUmiBase sm_umiBase =
      new CCUmiBase("005", "037");

   private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_3 = "004";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_4 = "005";
   private static final String CCMSG_ID_DELETE_FAILURE_1 = "006";
   private static final String CCMSG_ID_UNKNOWN_OID_1 = "007";
   private static final String CCMSG_ID_NOT_IN_DATABASE = "008";
   private static final String CCMSG_ID_UPDATE_FAILURE = "009";


   /** Create a storage API for the signup record table.
     */

   public JDBCSignupRecordStorageApi()
   {
   }

   /** Create a storage API for the signup record table.
     *
     * @param beanCommon
     *    parent bean
     * @param strPersistentName
     *    code associated with persistence method.
     *
     * @exception CCStorageException
     *    initialization error
     */

   public JDBCSignupRecordStorageApi(CCBeanCommon beanCommon,
                                     String strPersistentName)
      throws CCStorageException
   {
      super(beanCommon, strPersistentName, "SignupRecord");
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
         CCSignupRecordTables.getInstance().getTableName());

      if (classOid != null)
         return classOid.expandSuperClasses();

      // A missing OID is always an exception; this method never returns null.
      throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase,
         CCMSG_ID_UNKNOWN_OID_1),
         "Cannot find OID for SQL signupRecord object.");
   }

   /** Creates a new SignupRecord in the database.
     *
     * @param signupRecordInfo
     *    signupRecord to add
     *
     * @return unique id of new database entry
     *
     * @exception CCStorageException
     *    storage failure
     */

   public int create(SignupRecordInfo signupRecordInfo) throws CCStorageException
   {
      // The -1 is only the starting value. If the caller's id is kept, the id returned is the one
      // already on signupRecordInfo, not iUniqueId.
      int iUniqueId = -1;

      // look for available unique id

      if ((signupRecordInfo.getUniqueId() == SignupRecordInfo.notPresentUniqueId()) ||
         (signupRecordInfo.getUniqueId() == SignupRecordInfo.defaultUniqueId()))
      {
         SecureRandom srand = new SecureRandom();

         // Draw random candidates until one is neither of the two reserved marker ids and has no
         // existing row. Each pass costs one lookup query, and a storage failure in that lookup
         // ends create with the exception.
         do
         {
            iUniqueId = Math.abs(srand.nextInt());

            if ((iUniqueId == SignupRecordInfo.defaultUniqueId()) ||
                (iUniqueId == SignupRecordInfo.notPresentUniqueId()))
               continue;

            if (retrieveSignupRecordRecord(iUniqueId) == null)
               break;
         }
         while (true);

         // The chosen id is written back into the caller's object, and that object is what gets
         // inserted.
         signupRecordInfo.setUniqueId(iUniqueId);
      }
      else
      {
         // A caller-supplied id is kept when no row holds it. If it is taken, it is replaced by a
         // random free id rather than rejected, so callers must read the id this method returns.
         if (retrieveSignupRecordRecord(signupRecordInfo.getUniqueId()) != null)
         {
            SecureRandom srand = new SecureRandom();

            do
            {
               iUniqueId = Math.abs(srand.nextInt());

               if ((iUniqueId == SignupRecordInfo.defaultUniqueId()) ||
                   (iUniqueId == SignupRecordInfo.notPresentUniqueId()))
                  continue;

               if (retrieveSignupRecordRecord(iUniqueId) == null)
                  break;
            }
            while (true);

            signupRecordInfo.setUniqueId(iUniqueId);
         }
      }

      create(CCSignupRecordTables.getInstance(), sm_strInsertStmt,
         signupRecordInfo);

      return (signupRecordInfo.getUniqueId());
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
      // Any other type is rejected, so only SignupRecordInfo objects reach the table.
      if (object instanceof SignupRecordInfo)
         create((SignupRecordInfo)object);
      else
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
            "Invalid object passed to create method.");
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

   public boolean exists(SignupRecordInfo object, boolean bShallow)
   {
      try
      {
         SignupRecordInfo signupRecordInfo = retrieveSignupRecordRecord(object.getUniqueId());

         if (signupRecordInfo == null)
            return (false);

         // Without field checking, finding a row with the same unique id is enough.
         if (bShallow == false)
            return (true);

         // The field check compares the stored copy with the argument by equals, and a mismatch
         // falls through to false.
         if (signupRecordInfo.equals(object))
            return (true);
      }
      catch (CCStorageException e)
      {
         // storage failure is reported as not existing
      }

      // Reached on a field mismatch or when the lookup threw.
      return (false);
   }

   /** Retrieves all the signup records, return
     * them to the user as a vector of {@link SignupRecordInfo}.
     *
     * @return
     *    Vector of {@link SignupRecordInfo} objects,
     *    please note that should no records be found, an empty vector will be
     *    returned
     *
     * @exception CCStorageException
     *    retrieval failure
     */

   public Vector retrieveAllSignupRecords() throws CCStorageException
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
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
            "retrieveAllSignupRecords retrieval failed.", e);
      }
      finally
      {
         close(pstmt, resultSet);
      }
   }

   /**
     * Retrieve a single signupRecord record by unique id.
     *
     * @param uniqueId
     *    unique id of SignupRecord to retrieve
     *
     * @return {@link SignupRecordInfo} object filled out with information from
     * the database, or null if the SignupRecordInfo record was not found in
     * the database
     */

   public SignupRecordInfo retrieveSignupRecordRecord(int uniqueId)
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

         // Only the first matching row is used. A null return is how create and exists learn that
         // an id is free.
         if (resultSet.next() == true)
            return (buildSignupRecord(resultSet));
      }
      catch (SQLException e)
      {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
            new StringBuffer().
               append("Retrieval failed for signup record with unique Id. ").
               append(uniqueId).
               append(".").toString(), e);
      }
      finally
      {
         close(pstmt, resultSet);
      }

      return (null);
   }

   /** Retrieve a single SignupRecord record by system id.
     *
     * @param systemId
     *    system id of SignupRecord to retrieve
     *
     * @return {@link SignupRecordInfo} object filled out with information from
     * the database, or null if the SignupRecord record was not found in
     * the database
     */

   public SignupRecordInfo retrieveSignupRecordsBySystemId(int systemId)
      throws CCStorageException
   {
      PreparedStatement pstmt = null;
      ResultSet        resultSet  = null;

      try
      {
         connect();
         pstmt  = getConnection().prepareStatement(sm_strSelect4Stmt);
         pstmt.setInt(1, systemId);

         resultSet = pstmt.executeQuery();

         if (resultSet.next() == true)
            return (buildSignupRecord(resultSet));
      }
      catch (SQLException e)
      {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
            new StringBuffer().
               append("Retrieval failed for signup record with system Id. ").
               append(systemId).
               append(".").toString(), e);
      }
      finally
      {
         close(pstmt, resultSet);
      }

      return (null);
   }

   /** Retrieve a single signup record by selection value.
     *
     * @param serialNumber
     *    selection value to retrieve
     *
     * @return <code>SignupRecordInfo</code> object filled out with
     *    information from the database.
     *
     * @exception CCNotInDatabaseException
     *    no record found
     */

   public SignupRecordInfo retrieveSignupRecordRecord(String serialNumber)
      throws CCStorageException
   {
      PreparedStatement pstmt = null;
      ResultSet        resultSet  = null;

      try
      {
         connect();
         pstmt  = getConnection().prepareStatement(sm_strSelect1Stmt);
         pstmt.setString(1, serialNumber);

         resultSet = pstmt.executeQuery();

         if (resultSet.next() == true)
            return (buildSignupRecord(resultSet));
      }
      catch (SQLException e)
      {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
            new StringBuffer().
               append("SignupRecordStorage retrieval failed for selection '").
               append(serialNumber).
               append("'.").toString(), e);
      }
      finally
      {
         close(pstmt, resultSet);
      }

      // Unlike the int lookup, no match here ends in CCNotInDatabaseException rather than null. It
      // is thrown after finally has closed the statement.
      throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
         new StringBuffer().
            append("SignupRecordStorage: no record found for selection '").
            append(serialNumber).
            append("'.").toString());
   }

   /**
    * Update a table entry in the database.
    *
    * @param signupRecordInfo
    *    SignupRecord to Update
    *
    * @exception CCNotInDatabaseException
    *    unable to find SignupRecord
    *
    * @exception CCStorageException
    *    storage failure
    */

   public void updateSignupRecordRecord(SignupRecordInfo signupRecordInfo)
      throws CCStorageException
   {
      // The stored record is fetched first and the argument merged into it. The statement and its
      // parameters then come from the merged copy, not from the argument.
      SignupRecordInfo tmpSignupRecordInfo = retrieveSignupRecordRecord(signupRecordInfo.getUniqueId());

      if (tmpSignupRecordInfo == null)
         throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
            new StringBuffer().append("SignupRecord record '").
            append(signupRecordInfo.getUniqueId()).
            append("' not found.").toString());

      tmpSignupRecordInfo.merge(signupRecordInfo);

      PreparedStatement     pstmt      = null;

      try
      {
         // Build a SQL statement to update only those fields which are present.
         //
         // Note that one field must always be selected on in order to avoid a SQL syntax
         // error.  Therefore, the unique id of the table will always be selected on.

         CCTableFields fields = CCSignupRecordTables.getInstance().  getTableFields();

         String strUpdateStmt = buildUpdateStmt(CCSignupRecordTables.getInstance(),
            new StringBuffer().append(fields.getField(1).getName()).
            append(" = ?").toString(), tmpSignupRecordInfo);

         // A null statement means there is nothing to write, and the method returns without
         // touching the database.
         if (strUpdateStmt != null)
         {
            connect();
            pstmt  = getConnection().prepareStatement(strUpdateStmt);
            int    iCount    = fields.getFields().length;
            int    iIndex = 1;

            // Parameters are bound in table order, and only for fields isPresent reports. This
            // must match the column order buildUpdateStmt used for its SET list. For example,
            // three present fields take parameters 1 to 3, and the unique id then takes 4 for the
            // where clause.
            for (  int iParamIndex = fields.getFirstSQL();
                   iParamIndex < iCount; ++iParamIndex )
            {
               if (CCSignupRecordTables.getInstance().isPresent(iParamIndex, tmpSignupRecordInfo) == true)
                  CCSignupRecordTables.getInstance().getSQLField(iParamIndex, iIndex++, pstmt, tmpSignupRecordInfo);
            }

            // always set unique id last

            pstmt.setInt(iIndex++, tmpSignupRecordInfo.getUniqueId());

            // Zero rows changed, or more than one, is reported as not in database.
            if (pstmt.executeUpdate() != 1)
            {
               throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
                  new StringBuffer().append("SignupRecord record '").
                  append(tmpSignupRecordInfo.getUniqueId()).
                  append("' not found.").toString());
            }
         }
      }
      catch (SQLException e)
      {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE),
            new StringBuffer().append("Couldn't update signupRecord record '").
            append(tmpSignupRecordInfo.getUniqueId()).
            append("'.").toString(), e);
      }
      finally
      {
         close(pstmt, null);
         // Besides releasing the statement, update also closes the connection.
         closeConnection();
      }
   }

   /** Delete a signup record.
     *
     * @param uniqueId
     *    unique id of signupRecord
     *
     * @exception CCStorageException
     *    storage failure
     */

   public void deleteSignupRecordRecord(int uniqueId) throws CCStorageException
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
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
            new StringBuffer().append("Failed to delete SignupRecord record '").
            append(uniqueId).
            append("'.").toString(), e);
      }
      finally
      {
         close(pstmt, null);
      }
   }

   /** Extract a SignupRecord record from the result set returned from
     * a JDBC access. It is guaranteed that this method is only called when
     * a record is guaranteed to exist in the result set.
     *
     * @param resultSet
     *    result of SQL retrieval operation
     *
     * @return {@link SignupRecordInfo} object retrieved from the database
     *
     * @exception SQLException
     *    low level DB failure
     *
     * @exception CCStorageException
     *    object management failure
     */

   private SignupRecordInfo buildSignupRecord(ResultSet resultSet)
      throws SQLException, CCStorageException
   {
      SignupRecordInfo signupRecordInfo = new SignupRecordInfo();
      CCTable tables = CCSignupRecordTables.getInstance();

      CCTableFields fields = tables.getTableFields();

      int iCount = fields.getFields().length;
      // The result-set column only advances when setSQLField reports it consumed one. This keeps
      // later fields lined up with the select * columns even when some table fields are skipped.
      int iIndex = fields.getFirstSQL();

      for (int i = fields.getFirstSQL(); i < iCount; ++i)
      {
         if (tables.setSQLField(i, iIndex, resultSet, signupRecordInfo) == true)
            ++iIndex;
      }

      return (signupRecordInfo);
   }

   /** Build a vector of SignupRecord's from a set of database
     * rows. All these rows represent valid records in the database.
     *
     * @param resultSet
     *    JDBC results to convert
     *
     * @return Vector of SignupRecordInfo objects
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
         vecRecords.add(buildSignupRecord(resultSet));

      return (vecRecords);
   }

   /** Create the table in the database.
     *
     * @exception CCStorageException
     *    unable to manipulate database
     */

   public void createTable() throws CCStorageException
   {
      createTable(CCSignupRecordTables.getInstance());
   }

   /** Delete the table from the database.
     *
     * @exception CCStorageException
     *    unable to manipulate database
     */

   public void deleteTable() throws CCStorageException
   {
      deleteTable(CCSignupRecordTables.getInstance());
   }
}
