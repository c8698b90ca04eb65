/*
 * Stores and reads weekly access records in one SQL table through JDBC. Every statement is built
 * once, when the class loads, from the table's field metadata, so table and column names come from
 * CCWeeklyAccessTables and only values are bound as parameters. Each query method calls connect,
 * prepares a statement on getConnection and hands the statement and any result set to close in a
 * finally block. It wraps SQLException in CCStorageException with its own message id. Rows become
 * WeeklyAccessInfo objects through buildWeeklyAccess, and the entry methods wrap those in
 * JNDIEntry objects named by a DN.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.WeeklyAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Instances hold no fields of their own; all statement text and message ids are static and shared
 * by every instance.
 */
public class JDBCWeeklyAccessStorageApi
   extends JDBCBase
   implements WeeklyAccessStorageApi, Serializable
{

   /**
    * SQL text for each operation, filled once by the static initializer below; each select and
    * delete string binds exactly one parameter, except the list-all select, which binds none.
    */
   private static String                      sm_strInsertStmt;
   private static String                      sm_strSelect1Stmt;
   private static String                      sm_strSelect2Stmt;
   private static String                      sm_strSelect3Stmt;
   private static String                      sm_strDelete1Stmt;
   private static String                      sm_strDelete2Stmt;
                                                                    
   static
   {
      // Field 1 of this metadata serves as the record id column and field 2 as the record name
      // column in every statement below, so reordering the table's fields changes which column
      // each statement filters on.
      CCTableFields tblFields = CCWeeklyAccessTables.getInstance().getTableFields();
                                                                            
      // The insert text is generated from the same field list whose table instance create later
      // passes alongside it.
      sm_strInsertStmt  = generateInsertStmt(tblFields);
                                                                   
      // select by record name
      sm_strSelect1Stmt =
         new StringBuffer("select * from ")
               .append(tblFields.getTableName()).append(" where ")
                .append(tblFields.getField(2)
                      .getName()).append(" = ?").toString();
                                                                            
      // select by record id
      sm_strSelect2Stmt =
         new StringBuffer("select * from ")
               .append(tblFields.getTableName()).append(" where ")
                    .append(tblFields.getField(1).
                          getName()).append(" = ?").toString();
                                                                            
      // select all, ordered by record name
      sm_strSelect3Stmt =
         new StringBuffer("select * from ")
               .append(tblFields.getTableName()).append(" order by ")
                     .append(tblFields.getField(2).
                           getName()).toString();
                                                                            
                                                                            
      // delete by record name
      sm_strDelete1Stmt =
         new StringBuffer("delete from ")
               .append(tblFields.getTableName()).append(" where ")
                    .append(tblFields.getField(2).getName())
                    .append(" = ?").toString();
                                                                            
                                                                            
      // delete by record id
      sm_strDelete2Stmt =
         new StringBuffer("delete from ")
               .append(tblFields.getTableName()).append(" where ")
                    .append(tblFields.getField(1).getName())
                    .append(" = ?").toString();
   }
                                                                            
   /**
    * Prefix for every CCUniqueMsgId raised here; each throw site combines it with its own code
    * from the constants below, so a logged id points to one exact failure.
    */
   private static final CCUmiBase             sm_umiBase = new CCUmiBase("005", "009");
                                                                            
   private static final String                CCMSG_ID_CREATE_FAILURE_2    = "001";
   private static final String                CCMSG_ID_RETRIEVE_FAILURE_1  = "002";
   private static final String                CCMSG_ID_RETRIEVE_FAILURE_2  = "003";
   private static final String                CCMSG_ID_RETRIEVE_FAILURE_3  = "004";
   private static final String                CCMSG_ID_RETRIEVE_FAILURE_4  = "005";
   private static final String                CCMSG_ID_RETRIEVE_FAILURE_5  = "006";
   private static final String                CCMSG_ID_RETRIEVE_FAILURE_6  = "007";
   private static final String                CCMSG_ID_DELETE_FAILURE_1    = "008";
   private static final String                CCMSG_ID_DELETE_FAILURE_2    = "009";
   private static final String                CCMSG_ID_UNKNOWN_OID_1       = "010";
   private static final String                CCMSG_NOT_IMPLEMENT          = "011";
                                                                            
                                                                            
   /**
    *	constructor.
    *	@exception CCStorageException
    */
   public JDBCWeeklyAccessStorageApi(
         CCBeanCommon beanCommon,
         String strDriverName)
      throws CCStorageException
   {
      // The bean context and driver name are only forwarded; this class keeps no copy of them.
      super(beanCommon, strDriverName, "WeeklyAccess");
   }
                                                                            
   public CCOID getSchema()
         throws CCUnknownOIDException
   {
      // The schema OID is found by the table's name; a found OID must be a ClassOID, because the
      // cast below raises ClassCastException for any other CCOID type.
      CCOID oid = StandardOIDs.getObjectOIDByName(
         CCWeeklyAccessTables.getInstance().getTableName());
                                                                            
      if (oid != null)
      {
         return((ClassOID) oid).expandSuperClasses();
      }
                                                                            
      // A null lookup means no OID is registered under the table name.
      throw(
         new CCUnknownOIDException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
            "Cannot find OID for SQL weekly access object."));
   }
                                                                            
   /**
    * Stores a weeklyaccess record to the storage.
    *	@param info         the weeklyaccess info to be placed in storage
    *	@exception CCStorageException
    */
   public void create(WeeklyAccessInfo info)
      throws CCStorageException
   {
      // Hands the table definition, the prebuilt insert text and the record to the inherited
      // create.
      create(
         CCWeeklyAccessTables.getInstance(), sm_strInsertStmt, info);
   }
                                                                            
   /**
    * Stores a weeklyaccess record to the storage.
    * @param obj           object to store in storage
    * @exception CCStorageException
    */
   public void create(Object obj)
      throws CCStorageException
   {
      // Only WeeklyAccessInfo is accepted; null fails the instanceof test and gets the same
      // exception as an object of the wrong type.
      if (obj instanceof WeeklyAccessInfo)
      {
         create((WeeklyAccessInfo) obj);
                                                                            
         return;
      }
                                                                            
      throw(
         new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
            "Invalid object passed to create method."));
   }
                                                                            
   public boolean exists(WeeklyAccessInfo info, boolean blnIncludeDates)
   {
      // with the flag set, the audit fields are copied over so that
      // only the remaining fields take part in the comparison
   	  try
   	  {
	      // The lookup is by name only, so a stored record with the same name but a different id
	      // still counts as found. The returned object is freshly built from the row, so the
	      // setters below change only this copy, never the caller's info.
	      WeeklyAccessInfo infoFromDB =
	    	  retrieveWeeklyAccessRecord(info.getRecordName());
	                                                          
	      // Without the flag, finding a row with this name is enough to return true; no fields are
	      // compared.
	      if (blnIncludeDates)
	      {
	    	  infoFromDB.setCreatedBy(info.getCreatedBy());
	    	  infoFromDB.setCreatedDate(info.getCreatedDate());
	      
	    	  infoFromDB.setModifiedBy(info.getModifiedBy());
	    	  infoFromDB.setModifiedDate(info.getModifiedDate());
	          
	    	  // The result rests on WeeklyAccessInfo.equals, with creator, creation date, modifier
	    	  // and modification date already made identical to the caller's.
	    	  return(infoFromDB.equals(info));
	      }
	      else
	    	  return true;
   	  }
   	  catch (CCStorageException e)
   	  {
   		  // A retrieval failure that surfaces as CCStorageException, including a database error,
   		  // becomes a plain false instead of propagating.
   		  return false;
   	  }
   }
                                                                            
   /**
    * retrieve a weeklyaccess record from storage based totally
    * on the record name.
    * @param strRecordName   access record name
    * @exception CCStorageException
    */
   public WeeklyAccessInfo retrieveWeeklyAccessRecord(String strRecordName)
      throws CCStorageException
   {
      PreparedStatement stmt    = null;
      ResultSet   rs      = null;
      WeeklyAccessInfo		info;
      
      try
      {
    	connect();
        // The name is bound as a parameter rather than spliced into the SQL, so any characters in
        // it are matched literally.
        stmt = getConnection().prepareStatement(sm_strSelect1Stmt);

        stmt.setString(1, strRecordName);

        rs = stmt.executeQuery();
        // Only the first row is read; further rows with the same name are ignored, and since this
        // query has no order by, the database decides which row comes first.
        if (rs.next())
        {
           info = buildWeeklyAccess(rs);
           return(info);
        }
        else
        {
           // A missing row raises CCNotInDatabaseException, separate from the SQL-failure path
           // below, so callers can tell a missing record from a failed query.
           throw(
              new CCNotInDatabaseException(
                 new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
                 new StringBuffer("WeeklyAccessStorage: no record found for selection '")
                       .append(strRecordName).append("'.")
                       .toString()));
                                                                            
        }
                                                                            
      }
      catch (SQLException e)
      {
         throw(
            new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
               new StringBuffer("WeeklyAccessStorage retrieval failed for selection '")
                     .append(strRecordName).append("'.")
                     .toString(),
               e));
      }
      finally
      {
         // Runs on the success, no-row and error paths alike; stmt or rs may still be null here if
         // prepare or execute failed.
         close(stmt, rs);
      }
   }
                                                                            
   /**
    * retrieve a weeklyaccess record from storage based on the record id.
    * @param nRecordID     access record id.
    * @exception CCStorageException
    */
   public WeeklyAccessInfo retrieveWeeklyAccessRecord(int nRecordID)
      throws CCStorageException
   {
      PreparedStatement    stmt    = null;
      ResultSet      rs      = null;
      WeeklyAccessInfo			info;
                                                                            
      try
      {
    	 connect();
         // Mirrors the name lookup, but binds an int against field 1's column.
         stmt = getConnection().prepareStatement(sm_strSelect2Stmt);
                                                                            
         stmt.setInt(1, nRecordID);
         rs = stmt.executeQuery();
                                                                            
         if (rs.next())
         {
            info = buildWeeklyAccess(rs);
            return(info);
         }
         else
         {
            // As with the name lookup, only a missing row takes this path; driver errors go to the
            // catch below.
            throw(
               new CCNotInDatabaseException(
                  new CCUniqueMsgId(
                     sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
                  new StringBuffer("WeeklyAccessStorage: no record found for recordId ")
                        .append(nRecordID).append(".")
                        .toString()));
                                                                            
         }
      }
      catch (SQLException e)
      {
         throw(
            new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
               new StringBuffer("WeeklyAccessStorage retrieval failed for recordId ")
                     .append(nRecordID).append(".")
                     .toString(),
               e));
      }
      finally
      {                                                                      
         close(stmt, rs);
      }
   }
                                                                            
   /**
    * retrieve all weeklyaccess records from storage,
    * ordered by record name.
    * @exception CCStorageException
    */
   public Vector retrieveWeeklyAccessRecords()
      throws CCStorageException
   {
      Vector                vec;
      PreparedStatement     stmt        = null;
      ResultSet             res         = null;
                                                                            
      try
      {
    	 connect();
         // The statement orders by the name column, so the vector comes back sorted by record name
         // as the database collates it.
         stmt = getConnection().prepareStatement(sm_strSelect3Stmt);

         res = stmt.executeQuery();

         // An empty table yields an empty Vector, not null.
         vec = new Vector();
         while (res.next())
         {
            // Each row is built independently; an SQLException while building any row abandons the
            // whole list through the catch below.
            vec.add(buildWeeklyAccess(res));
         }
                                                                            
         return(vec);
      }
      catch (SQLException e)
      {
         throw(
            new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5),
               "WeeklyAccessStorage retrieval of all records failed.",
               e));
      }
      finally
      {
         close(stmt, res);
      }
   }
                                                                            
                                                                            
   public CCEntry retrieveWeeklyAccessEntry(CCDN dnRecordName) throws CCStorageException
   {
      // The base name used in retrieveWeeklyAccessEntries has three components, so a name needs
      // more than three levels to address a record; shorter names are rejected.
      if (dnRecordName.getLevels() > 3)
      {
         // The relative part of the DN is used as the record name, and a missing record surfaces
         // from retrieveWeeklyAccessRecord before any entry is built.
         WeeklyAccessInfo      info = retrieveWeeklyAccessRecord(dnRecordName.getRelativeName());
                                                                            
         // The entry carries the numeric OID of the table's object class, the record's attribute
         // set, the record itself and a summary built from it.
         return(
            new JNDIEntry(
               dnRecordName,
               StandardOIDs.getObjectOIDByName(
                  CCWeeklyAccessTables.getInstance().getTableName()).getNumericOid(),
               ServerAttributeSet.getAttributes(info),
               info,
               new JNDISummary(info)));
      }
                                                                            
      throw(
         new CCJDBCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_6),
            new StringBuffer("Invalid WeeklyAccess record name: ")
               .append(dnRecordName.getDN()).append(".").toString()));
   }
                                                                            
                                                                            
   public Vector retrieveWeeklyAccessEntries() throws CCStorageException
   {
                                                                            
      // The records arrive sorted by name, so the entries keep that order, and the new vector is
      // sized to the record count.
      Vector   vecWeeklyAccess = retrieveWeeklyAccessRecords();
      Vector   vecEntries = new Vector(vecWeeklyAccess.size());
      // Every entry is named beneath this fixed three-part base, which is what the level check in
      // retrieveWeeklyAccessEntry expects.
      CCDN	   dnBase = new SQLDN(new String[] {"CRYPTOAdmin", "templates", "weeklyaccess"});
      // The OID is looked up once before the loop and shared by all entries.
      String   strWeeklyAccessOID = StandardOIDs.getObjectOIDByName(
            CCWeeklyAccessTables.getInstance().getTableName()).getNumericOid();
                                                                            
                                                                            
      for(int i = 0; i < vecWeeklyAccess.size(); ++i)
      {
         WeeklyAccessInfo      info = (WeeklyAccessInfo) vecWeeklyAccess.elementAt(i);
                                                                            
         vecEntries.add(
            new JNDIEntry(
               dnBase.makeChild(info.getRecordName()),
               strWeeklyAccessOID,
               ServerAttributeSet.getAttributes(info),
               info,
               new JNDISummary(info)));
      }
                                                                            
      return(vecEntries);
   }
                                                                            
   /**
    * delete a weeklyaccess record
    * @param strRecordName    access record name.
    * @exception CCStorageException
    */
   public void deleteWeeklyAccessRecord(String strRecordName)
      throws CCStorageException
   {
      PreparedStatement   stmt      = null;
                                                                            
      try
      {
    	 connect();
         stmt = getConnection().prepareStatement(sm_strDelete1Stmt);


         stmt.setString(1, strRecordName);
                                                                            
         // The affected-row count is not read, so a name that matches no row finishes without
         // error, and a name matching several rows removes them all.
         stmt.executeUpdate();
      }
      catch (SQLException e)
      {
         throw(
            new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
               new StringBuffer("Failed to delete WeeklyAccess record '")
                     .append(strRecordName).append("'.")
                     .toString(),
               e));
      }
      finally
      {                                                                      
         // This statement has no result set, so null is passed for it.
         close(stmt, null);
      }
   }
                                                                            
   /**
    * delete a weeklyaccess record
    * @param nRecordID     access record ID.
    * @exception CCStorageException
    */
   public void deleteWeeklyAccessRecord(int nRecordID)
      throws CCStorageException
   {
      PreparedStatement      stmt      = null;
      
      try
      {
    	 connect();
         stmt = getConnection().prepareStatement(sm_strDelete2Stmt);

         stmt.setInt(1, nRecordID);

         // As with the delete by name, an id that matches no row completes silently.
         stmt.executeUpdate();
      }
      catch (SQLException e)
      {
         throw(
            new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_2),
               new StringBuffer("Failed to delete WeeklyAccess record ")
                     .append(nRecordID).append(".")
                     .toString(),
               e));
      }
      finally
      {                                                                      
         close(stmt, null);
      }
   }
                                                                            
   /**
    *	build a weeklyaccess record from result set.
    *	@param result       a result object
    */
   private WeeklyAccessInfo buildWeeklyAccess(ResultSet result)
      throws SQLException, CCStorageException
   {
      WeeklyAccessInfo				weeklyaccess;
      CCTable                     table;
      CCTableFields               tableFields;
      int                         nFieldCount,
                                  nFieldSQLIndex;
                                                                            
                                                                            
      // A fresh object per row, so callers may change the result without touching any other
      // record.
      weeklyaccess = new WeeklyAccessInfo();

      table = CCWeeklyAccessTables.getInstance();
      tableFields = table.getTableFields();
      // Two counters are kept: nIndex walks the table's fields and nFieldSQLIndex walks result-set
      // columns. The second advances only when setSQLField returns true. For example, with
      // getFirstSQL() returning 1 and field 3 returning false, field 4 is read with column index
      // 3.
      nFieldCount = tableFields.getFields().length;
      nFieldSQLIndex = tableFields.getFirstSQL();
                                                                            
      // Fields before getFirstSQL() are never filled from the row and keep their defaults from the
      // new object.
      for(int nIndex = tableFields.getFirstSQL(); nIndex < nFieldCount; ++nIndex)
      {
         if (table.setSQLField(nIndex, nFieldSQLIndex, result, weeklyaccess))
         {
            ++nFieldSQLIndex;
         }
      }
                                                                            
      return(weeklyaccess);
   }
                                                                            
                                                                            
   public void createTable()
      throws CCStorageException
   {
      // Delegates to the base with the same singleton table definition the statements were built
      // from.
      createTable(CCWeeklyAccessTables.getInstance());
   }
                                                                            
                                                                            
   public void deleteTable()
      throws CCStorageException
   {
      // Uses the same table definition as createTable, so both act on one table.
      deleteTable(CCWeeklyAccessTables.getInstance());
   }
                                                                            
}
