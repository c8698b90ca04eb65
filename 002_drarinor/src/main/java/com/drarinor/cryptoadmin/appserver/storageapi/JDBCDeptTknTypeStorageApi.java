package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeptTknTypeInfo;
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

/**
 * The DeptTknTypeStorageApi implementation for a JDBC compliant database.
 *
 */
public class JDBCDeptTknTypeStorageApi
   extends JDBCBase
   implements DeptTknTypeStorageApi, Serializable
{

      // The SQL insert statement.
   private static String sm_strInsertStmt;
         // The SQL select statements.
   private static String sm_strSelect1Stmt, sm_strSelect2Stmt, sm_strSelect3Stmt, sm_strSelect4Stmt, sm_strSelect5Stmt, sm_strSelect6Stmt;
      // The SQL delete statement.
   private static String sm_strDelete1Stmt;

   // Initialize the static variable(s) of this class.
   static
   {
      // Get the DeptTknType table fields.
      CCTableFields tableFieldsRef = CCDeptTknTypeTables.getInstance().getTableFields();

      // Set the insert statement.
      sm_strInsertStmt = generateInsertStmt(tableFieldsRef);

      // Set the select statements.
      sm_strSelect1Stmt = new StringBuffer().append("select * from ").append(tableFieldsRef.getTableName()).append(" where ").append(tableFieldsRef.getField(2).getName()).append(" = ?").toString();
      // No where clause: this reads every row and backs retrieveAllDeptTknTypes.
      sm_strSelect2Stmt = new StringBuffer().append("select * from ").append(tableFieldsRef.getTableName()).toString();
      // Field 1 is the unique Id column. The delete statement and the where clause of the update
      // also key on it, so all three must name the same column.
      sm_strSelect3Stmt = new StringBuffer().append("select * from ").append(tableFieldsRef.getTableName()).append(" where ").append(tableFieldsRef.getField(1).getName()).append(" = ?").toString();
      // Field 3 is bound to the department Id by retrieveDeptTknTypeRecordsByDepartment.
      sm_strSelect4Stmt = new StringBuffer().append("select * from ").append(tableFieldsRef.getTableName()).append(" where ").append(tableFieldsRef.getField(3).getName()).append(" = ?").toString();
      // Field 5 is bound to the template name. It is the only lookup set with setString rather
      // than setInt.
      sm_strSelect5Stmt = new StringBuffer().append("select * from ").append(tableFieldsRef.getTableName()).append(" where ").append(tableFieldsRef.getField(5).getName()).append(" = ?").toString();
      // Department Id fills the first placeholder and token type the second. The two-argument
      // retrieveDeptTknTypeRecord sets them in that order, so reordering these clauses swaps their
      // meaning.
      sm_strSelect6Stmt = new StringBuffer().append("select * from ").append(tableFieldsRef.getTableName()).append(" where ").append(tableFieldsRef.getField(3).getName()).append(" = ? and ").append(tableFieldsRef.getField(2).getName()).append(" = ?").toString();

      // Create the delete statement.
      sm_strDelete1Stmt = new StringBuffer().append("delete from ").append(tableFieldsRef.getTableName()).append(" where ").append(tableFieldsRef.getField(1).getName()).append(" = ?").toString();
   }

   // The static class identifiers for unique message class ID generation.
   private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "032");

   // Unique message IDs associated with this class.
   private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
   /**
    * This Id is shared by the unique Id, token type, department and template name lookups. The
    * message text, not the Id, tells which one failed.
    */
   private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
   private static final String CCMSG_ID_DELETE_FAILURE_1 = "004";
   private static final String CCMSG_ID_UNKNOWN_OID_1 = "005";
   private static final String CCMSG_ID_NOT_IN_DATABASE = "006";
   private static final String CCMSG_ID_UPDATE_FAILURE = "007";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_3 = "008";

      /**
       * Creates an JDBCDeptTknTypeStorageApi instance.
       */
   public JDBCDeptTknTypeStorageApi() { }

      /**
       * Creates an JDBCDeptTknTypeStorageApi instance with the specified field values.
       */
   public JDBCDeptTknTypeStorageApi( CCBeanCommon demarcatorRef, String strPropertiesFilename )
      throws CCStorageException
   {
      super( demarcatorRef, strPropertiesFilename, "DeptTknType" );
   }

      /**
       * Get the schema for the object.  The schema will take the form of the OID for the structural
       * object class.
       */
   public CCOID getSchema()
      throws CCUnknownOIDException
   {
      // The OID is found by the table's name. A table name with no StandardOIDs entry makes
      // getSchema throw CCUnknownOIDException.
      ClassOID classOIDRef;

         // Get the OID for the DeptTknType object.
      if( (classOIDRef = StandardOIDs.getObjectOIDByName( CCDeptTknTypeTables.getInstance().getTableName())) != null )
         return classOIDRef.expandSuperClasses();
      else
         throw new CCUnknownOIDException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_UNKNOWN_OID_1 ), "Cannot find OID for SQL deptTknType object." );
   }

      /**
       * Adds a DeptTknType record to the database, assigning a new random unique Id
       * when none is set or the given one is already in use.
       */
   public int create( DeptTknTypeInfo deptTknTypeRef )
      throws CCStorageException
   {
      SecureRandom randomRef = null;
      int n = -1;

         // Add the DeptTknType to the database.
      if( deptTknTypeRef.getUniqueId() == DeptTknTypeInfo.notPresentUniqueId() || deptTknTypeRef.getUniqueId() == DeptTknTypeInfo.defaultUniqueId() )
      {
         // Draw random Ids until one is neither sentinel value and is not already stored. Each
         // candidate costs one database lookup.
         randomRef = new SecureRandom();
         do
            n = Math.abs( randomRef.nextInt());
         while( n == DeptTknTypeInfo.defaultUniqueId() || n == DeptTknTypeInfo.notPresentUniqueId() || retrieveDeptTknTypeRecord( n ) != null );
         deptTknTypeRef.setUniqueId( n );
      }
      else if( retrieveDeptTknTypeRecord( deptTknTypeRef.getUniqueId() ) != null )
      {
         randomRef = new SecureRandom();
         do
            n = Math.abs( randomRef.nextInt());
         while( n == DeptTknTypeInfo.defaultUniqueId() || n == DeptTknTypeInfo.notPresentUniqueId() || retrieveDeptTknTypeRecord( n ) != null );
         deptTknTypeRef.setUniqueId( n );
      }
      // setUniqueId above changes the caller's object, so the record inserted here carries the
      // final Id.
      create( CCDeptTknTypeTables.getInstance(), sm_strInsertStmt, deptTknTypeRef );

      // The stored Id. It equals the input Id only when that Id was set and still unused.
      return deptTknTypeRef.getUniqueId();
   }

      /**
       * Adds the given object to the database if it is a DeptTknTypeInfo.
       */
   public void create( Object objectRef )
      throws CCStorageException
   {
      // Anything that is not a DeptTknTypeInfo, null included, is rejected with
      // CCMSG_ID_CREATE_FAILURE_2.
      if( objectRef instanceof DeptTknTypeInfo )
         create(( DeptTknTypeInfo )objectRef );
      else
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_CREATE_FAILURE_2 ), "Invalid object passed to create method." );
   }

      /**
       * This method determines if object exists in storage and, if exact, is equivalent to the given object.
       */
   public boolean exists( DeptTknTypeInfo deptTknTypeRef, boolean boolIsExact )
   {
      DeptTknTypeInfo rDeptTknTypeInfoRef;

      // Matching is by unique Id only. When boolIsExact is true the stored record must also be
      // equal to the given one.
      try
      {
         rDeptTknTypeInfoRef = retrieveDeptTknTypeRecord( deptTknTypeRef.getUniqueId());
         if( rDeptTknTypeInfoRef == null )
            return false;
         if( !boolIsExact )
            return true;
         else
            return rDeptTknTypeInfoRef.equals( deptTknTypeRef );
      }
      catch( CCStorageException ignoreRef )
      {
         // A storage failure reads as "does not exist", so false cannot tell a missing record from
         // an unreachable database.
         return false;
      }
   }

      /**
       * Retrieve all DeptTknType records as a vector.
       */
   public Vector retrieveAllDeptTknTypes()
      throws CCStorageException
   {
      PreparedStatement psRef = null;
      ResultSet rsRef = null;

      try
      {
         // connect must come before getConnection in every method here.
         connect();
         psRef = getConnection().prepareStatement( sm_strSelect2Stmt );
         rsRef = psRef.executeQuery();
         return buildVector( rsRef );
      }
      catch( SQLException sqlExceptionRef )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1 ), "retrieveAllDeptTknTypes retrieval failed.", sqlExceptionRef );
      }
      finally
      {
         // This releases the statement and result set only. Of these methods, only
         // updateDeptTknTypeRecord also calls closeConnection.
         close( psRef, rsRef );
      }
   }

      /**
       * Get a DeptTknType record from the database.
       */
   public DeptTknTypeInfo retrieveDeptTknTypeRecord( int iUniqueId )
      throws CCStorageException
   {
      PreparedStatement psRef = null;
      ResultSet rsRef = null;

      try
      {
         connect();
         psRef = getConnection().prepareStatement( sm_strSelect3Stmt );
         psRef.setInt( 1, iUniqueId );
         rsRef = psRef.executeQuery();
         // Only the first row is read. The result is null, not an exception, when no record has
         // this Id.
         if( rsRef.next() == true )
            return buildDeptTknType( rsRef );
         else
            return null;
      }
      catch( SQLException sqlExceptionRef )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2 ), new StringBuffer().append("Retrieval failed for dept token type record with unique Id. ").append(iUniqueId).append(".").toString(), sqlExceptionRef );
      }
      finally
      {
         close( psRef, rsRef );
      }
   }

      /**
       * Retrieve all matching DeptTknType records (by token type) as a vector.
       */
   public Vector retrieveDeptTknTypeRecordsByTokenType( int iTokenType )
      throws CCStorageException
   {
      PreparedStatement psRef = null;
      ResultSet rsRef = null;
      Vector rVector = null;

      try
      {
         connect();
         psRef = getConnection().prepareStatement( sm_strSelect1Stmt );
         psRef.setInt( 1, iTokenType );
         rsRef = psRef.executeQuery();
         // The vector is made only after the query runs. No matches gives an empty vector, never
         // null.
         rVector = new Vector();
         while( rsRef.next() == true )
            rVector.add( buildDeptTknType( rsRef ));
         return rVector;
      }
      catch( SQLException sqlExceptionRef )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2 ), new StringBuffer().append("Retrieval failed for dept token type record with token type ").append(iTokenType).append(".").toString(), sqlExceptionRef );
      }
      finally
      {
         close( psRef, rsRef );
      }
   }

      /**
       * Retrieve all matching DeptTknType records (by department Id) as a vector.
       */
   public Vector retrieveDeptTknTypeRecordsByDepartment( int iDepartmentId )
      throws CCStorageException
   {
      PreparedStatement psRef = null;
      ResultSet rsRef = null;
      Vector rVector = null;

      try
      {
         connect();
         psRef = getConnection().prepareStatement( sm_strSelect4Stmt );
         psRef.setInt( 1, iDepartmentId );
         rsRef = psRef.executeQuery();
         rVector = new Vector();
         while( rsRef.next() == true )
            rVector.add( buildDeptTknType( rsRef ));
         return rVector;
      }
      catch( SQLException sqlExceptionRef )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2 ), new StringBuffer().append("Retrieval failed for dept token type record with department ").append(iDepartmentId).append(".").toString(), sqlExceptionRef );
      }
      finally
      {
         close( psRef, rsRef );
      }

   }

      /**
       * Retrieve all matching DeptTknType records (by token template name) as a vector.
       */
   public Vector retrieveDeptTknTypeRecords( String strTemplateName )
      throws CCStorageException
   {
      PreparedStatement psRef = null;
      ResultSet rsRef = null;
      Vector rVector = null;

      try
      {
         connect();
         psRef = getConnection().prepareStatement( sm_strSelect5Stmt );
         psRef.setString( 1, strTemplateName );
         rsRef = psRef.executeQuery();
         rVector = new Vector();
         while( rsRef.next() == true )
            rVector.add( buildDeptTknType( rsRef ));
         return rVector;
      }
      catch( SQLException sqlExceptionRef )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2 ), new StringBuffer().append("Retrieval failed for dept token type record with template name ").append(strTemplateName).append(".").toString(), sqlExceptionRef );
      }
      finally
      {
         close( psRef, rsRef );
      }
   }

      /**
       * Get a DeptTknType record from the database.
       */
   public DeptTknTypeInfo retrieveDeptTknTypeRecord( int iDepartmentId, int iTokenType )
      throws CCStorageException
   {
      PreparedStatement psRef = null;
      ResultSet rsRef = null;

      try
      {
         connect();
         psRef = getConnection().prepareStatement( sm_strSelect6Stmt );
         psRef.setInt( 1, iDepartmentId );
         psRef.setInt( 2, iTokenType );
         rsRef = psRef.executeQuery();
         // Only the first matching row is returned. Any further rows for the same department and
         // token type are not read.
         if( rsRef.next() == true )
            return buildDeptTknType( rsRef );
         else
            return null;
      }
      catch( SQLException sqlExceptionRef )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3 ), new StringBuffer().append("Retrieval failed for dept token type record with department Id ").append(iDepartmentId).append(" and token type ").append(iTokenType).append(" .").toString(), sqlExceptionRef );
      }
      finally
      {
         close( psRef, rsRef );
      }
   }

      /**
       * Updates a DeptTknType record in the database.
       *
       * @param deptTknTypeRef The DeptTknType record with deltas to apply.
       */
   public void updateDeptTknTypeRecord( DeptTknTypeInfo deptTknTypeRef )
      throws CCStorageException
   {
      CCTableFields tableFieldsRef;
      DeptTknTypeInfo cDeptTknTypeInfoRef;
      PreparedStatement psRef = null;
      String strStmt;
      // JDBC parameter indexes start at 1. iSQLIndex grows only for present fields, so it stays in
      // step with the placeholders buildUpdateStmt produced from the same merged record.
      int i, iSQLIndex = 1, iMax;

         // Get the cached information for the DeptTknType record.
      cDeptTknTypeInfoRef = retrieveDeptTknTypeRecord( deptTknTypeRef.getUniqueId());
      if( cDeptTknTypeInfoRef == null )
         throw new CCNotInDatabaseException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_NOT_IN_DATABASE ), new StringBuffer().append("DeptTknType record '").append(deptTknTypeRef.getUniqueId()).append("' not found.").toString());
         // Merge the deltas in deptTknTypeRef into the cached DeptTknType record.
      cDeptTknTypeInfoRef.merge( deptTknTypeRef );

      try
      {
            // Get the table fields reference for DeptTknTypeInfo.
         tableFieldsRef = CCDeptTknTypeTables.getInstance().getTableFields();
            // Build the update statement.
         if(( strStmt = buildUpdateStmt( CCDeptTknTypeTables.getInstance(), new StringBuffer().append(tableFieldsRef.getField( 1 ).getName()).append(" = ?").toString(), cDeptTknTypeInfoRef )) == null )
            return;
            // Connect to the database.
         connect();
            // Prepare the update statement.
         psRef = getConnection().prepareStatement( strStmt );
            // Build the prepared statement using the fields in cDeptTknTypeInfoRef.
         for( i = tableFieldsRef.getFirstSQL(), iMax = tableFieldsRef.getFields().length; i < iMax; i++ )
         {
            // The presence test and field order must match the ones buildUpdateStmt used.
            // Otherwise values land in the wrong placeholders.
            if( CCDeptTknTypeTables.getInstance().isPresent( i, cDeptTknTypeInfoRef ))
               CCDeptTknTypeTables.getInstance().getSQLField( i, iSQLIndex++, psRef, cDeptTknTypeInfoRef );
         }
         // The unique Id fills the last placeholder, the where clause. For example, with two
         // present fields they take indexes 1 and 2 and the Id takes 3.
         psRef.setInt( iSQLIndex++, cDeptTknTypeInfoRef.getUniqueId());
            // Update the DeptTknType record in the database.
         if( psRef.executeUpdate()!= 1 )
            throw new CCNotInDatabaseException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_NOT_IN_DATABASE ), new StringBuffer().append("DeptTknType record '").append(cDeptTknTypeInfoRef.getUniqueId()).append("' not found.").toString());
      }
      catch( SQLException sqlExceptionRef )
      {
         throw new CCStorageException(  new CCUniqueMsgId( sm_umiBase, CCMSG_ID_UPDATE_FAILURE ), new StringBuffer().append("Couldn't update deptTknType record '").append(cDeptTknTypeInfoRef.getUniqueId()).append("'.").toString(), sqlExceptionRef );
      }
      finally
      {
         // Unlike the retrieve and delete methods, update also closes the connection.
         close( psRef, null );
         closeConnection();
      }
   }

      /**
       * Deletes a DeptTknType record from the database.
       */
   public void deleteDeptTknTypeRecord( int iUniqueId )
      throws CCStorageException
   {
      PreparedStatement psRef = null;

      try
      {
         connect();
         psRef = getConnection().prepareStatement( sm_strDelete1Stmt );
         psRef.setInt( 1, iUniqueId );
         // The row count is not checked, so deleting an Id that is not stored ends without error.
         psRef.executeUpdate();
      }
      catch( SQLException sqlExceptionRef )
      {
         throw new CCStorageException(  new CCUniqueMsgId( sm_umiBase, CCMSG_ID_DELETE_FAILURE_1 ), new StringBuffer().append("Failed to delete DeptTknType record '").append(iUniqueId).append("'.").toString(), sqlExceptionRef );
      }
      finally
      {
         close( psRef, null );
      }
   }

      /**
       * Get a DeptTknType object from an SQL result set.
       *
       * @param rsRef The result set reference.
       * @return A reference to a new DeptTknTypeInfo object.
       */
   private DeptTknTypeInfo buildDeptTknType( ResultSet rsRef )
      throws SQLException, CCStorageException
   {

      DeptTknTypeInfo deptTknTypeRef = new DeptTknTypeInfo();
      CCTable tableRef;
      CCTableFields tableFieldsRef;
      int i, iMax, iSQLIndex;

         // Get the table fields reference for DeptTknTypeInfo.
      tableRef = CCDeptTknTypeTables.getInstance();
      tableFieldsRef = tableRef.getTableFields();
      // The column index starts at getFirstSQL and moves on only when setSQLField reports that it
      // consumed a column. A skipped field leaves the next field reading the same index. This
      // relies on "select *" returning columns in table field order.
      iSQLIndex = tableFieldsRef.getFirstSQL();
      for( i = tableFieldsRef.getFirstSQL(), iMax = tableFieldsRef.getFields().length; i < iMax; i++ )
      {
         if( tableRef.setSQLField( i, iSQLIndex, rsRef, deptTknTypeRef ))
            iSQLIndex++;
      }

      return deptTknTypeRef;
   }

      /**
       * Build a vector from an SQL result set.
       * Each vector element is a DeptTknTypeInfo record.
       *
       * @param rsRef The result set reference.
       * @return A reference to a vector containing the DeptTknTypeInfo records.
       */
   private Vector buildVector( ResultSet rsRef )
      throws SQLException, CCStorageException
   {
      // An empty result set gives an empty vector. The caller owns and closes rsRef.
      Vector rVector = new Vector();

         // Build an vector from the result set.
      while( rsRef.next() == true )
         rVector.add( buildDeptTknType( rsRef ));

      return rVector;
   }

      /**
       * This class method creates the DeptTknType table in a SQL server.
       */
   public void createTable()
      throws CCStorageException
   {
      createTable( CCDeptTknTypeTables.getInstance());
   }

      /**
       * This class method deletes the DeptTknType table by a SQL server.
       */
   public void deleteTable()
      throws CCStorageException
   {
      deleteTable( CCDeptTknTypeTables.getInstance());
   }
}
