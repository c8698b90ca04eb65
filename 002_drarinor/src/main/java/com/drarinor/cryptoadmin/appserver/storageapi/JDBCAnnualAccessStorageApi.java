/*
 * Stores annual access records in one SQL table, where each record spans several rows that share
 * recordId, name, audit fields and control value, with one date per row. The static initializer
 * builds the SQL strings once from CCAnnualAccessTables field metadata. create writes one row per
 * date, and buildRecord folds consecutive rows with the same recordId back into one
 * AnnualAccessInfo. Each storage method calls connect, prepares one statement, closes it in a
 * finally block and wraps SQLException in CCStorageException with its own message id.
 * retrieveAnnualAccessRecords and buildRecord share the m_bMoreRecords flag to walk a result set
 * ordered by recordId one record at a time.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.AnnualAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** JDBCAnnualAccessStorageApi implements the AnnualAccessStorageApi for the JDBC. */
public class JDBCAnnualAccessStorageApi extends JDBCBase
                        implements AnnualAccessStorageApi, Serializable  {

  // Static Attributes
  private static String sm_strInsertStmt;
  /**
   * Built once in the static initializer from the table's field list, where field 1 holds
   * recordId, field 2 the record name and field 3 the date, the same numbering create and
   * buildRecord rely on.
   */
  private static String sm_strSelect1Stmt;
  private static String sm_strSelect2Stmt;
  private static String sm_strSelect3Stmt;
  private static String sm_strSelect4Stmt;
  private static String sm_strSelect5Stmt;
  private static String sm_strDelete1Stmt;
  private static String sm_strDelete2Stmt;

  // Instance Attribute
  private boolean m_bMoreRecords;

  // Base UMI for this module.
  private final static CCUmiBase sm_umiBase;

  // Error message IDs.
  private final static String CCMSG_ID_CREATE_FAILURE_1          = "001";
  /**
   * Each ID is combined with sm_umiBase into a CCUniqueMsgId, so every throw or alarm-log site
   * below reports a distinct id.
   */
  private final static String CCMSG_ID_CREATE_FAILURE_2          = "002";
  private final static String CCMSG_ID_RETRIEVE_FAILURE_1        = "003";
  private final static String CCMSG_ID_RETRIEVE_FAILURE_2        = "004";
  private final static String CCMSG_ID_RETRIEVE_FAILURE_3        = "005";
  private final static String CCMSG_ID_RETRIEVE_FAILURE_4        = "006";
  private final static String CCMSG_ID_RETRIEVE_FAILURE_5        = "007";
  private final static String CCMSG_ID_DELETE_FAILURE_1          = "008";
  private final static String CCMSG_ID_DELETE_FAILURE_2          = "009";
  private final static String CCMSG_ID_CONTROL_FAILURE_1         = "010";
  private final static String CCMSG_ID_CONTROL_FAILURE_2         = "011";
  private final static String CCMSG_ID_DOES_NOT_EXIST_1          = "012";
  private final static String CCMSG_ID_DOES_NOT_EXIST_2          = "013";
  private final static String CCMSG_ID_UNKNOWN_OID_1             = "014";
  private final static String CCMSG_NOT_IMPLEMENT                = "015";


  // Static initializer
  static {

    // The table singleton supplies both the table name and the field names, so renaming a column
    // there changes every statement built here.
    CCTableFields tableFields = CCAnnualAccessTables.getInstance()
                                                    .getTableFields();

    // create binds parameters 1 to 8 against this generated statement, so its parameter order must
    // match the field order create uses.
    sm_strInsertStmt  = generateInsertStmt(tableFields);

    // select by name and date
    sm_strSelect1Stmt = new StringBuffer()
                          .append("select * from ")
                          .append(tableFields.getTableName())
                          .append(" where ")
                          .append(tableFields.getField(2).getName())
                          .append(" = ? and ")
                          .append(tableFields.getField(3).getName())
                          .append(" = ?")
                          .toString();

    // select by name
    sm_strSelect2Stmt = new StringBuffer()
                          .append("select * from ")
                          .append(tableFields.getTableName())
                          .append(" where ")
                          .append(tableFields.getField(2).getName())
                          .append(" = ?")
                          .toString();


    // select by recordId
    sm_strSelect3Stmt = new StringBuffer()
                          .append("select * from ")
                          .append(tableFields.getTableName())
                          .append(" where ")
                          .append(tableFields.getField(1).getName())
                          .append(" = ?")
                          .toString();


    // select all, ordered by recordId
    sm_strSelect4Stmt = new StringBuffer()
                          .append("select * from ")
                          .append(tableFields.getTableName())
                          .append(" order by ")
                          .append(tableFields.getField(1).getName())
                          .toString();

    // select by recordId and date
    sm_strSelect5Stmt = new StringBuffer()
                          .append("select * from ")
                          .append(tableFields.getTableName())
                          .append(" where ")
                          .append(tableFields.getField(1).getName())
                          .append(" = ? and ")
                          .append(tableFields.getField(3).getName())
                          .append(" = ?")
                          .toString();

    // delete by name
    sm_strDelete1Stmt = new StringBuffer()
                          .append("delete from ")
                          .append(tableFields.getTableName())
                          .append(" where ")
                          .append(tableFields.getField(2).getName())
                          .append(" = ?")
                          .toString();


    // delete by recordId
    sm_strDelete2Stmt = new StringBuffer()
                          .append("delete from ")
                          .append(tableFields.getTableName())
                          .append(" where ")
                          .append(tableFields.getField(1).getName())
                          .append(" = ?")
                          .toString();

    // Assigned in the initializer because a blank final static must be set exactly once there.
    sm_umiBase        = new CCUmiBase("005", "049"); 
  }


  /** Constructs a StorageApi for annualaccess records.  */
  public JDBCAnnualAccessStorageApi(
             CCBeanCommon bps
           , String strJNDIname
         ) throws CCStorageException {
    // Passes the bean context, JNDI name and a fixed label on to JDBCBase, which supplies connect,
    // getConnection and close.
    super(bps, strJNDIname, "AnnualAccess");
  }

  /** Gets the object class OID for the annual access object.  */
  public CCOID getSchema()
    throws CCUnknownOIDException {

    // The object class is looked up by the table name, so the schema and the table must use the
    // same name.
    ClassOID oid = StandardOIDs.getObjectOIDByName(
                                   CCAnnualAccessTables.getInstance()
                                                       .getTableName()
                                           );
    // A null lookup means the schema has no class of that name and is reported as
    // CCUnknownOIDException.
    if (oid != null)
      return oid.expandSuperClasses();
    else
      throw new CCUnknownOIDException(
                     new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1)
                   , "Cannot find OID for SQL annual access object."
                 );
  }


  /** Create one AnnualAccessInfo record now. */
  public void create(AnnualAccessInfo info)
    throws CCStorageException {

    // Declared outside the loop so the finally block can close whichever statement was open when
    // an insert failed.
    PreparedStatement insert = null;

    try {

      CCTable       oTable     = CCAnnualAccessTables.getInstance();

      connect();

      // getDates yields date keys, and getTable maps each key to its time zone string; both are
      // read once before the loop.
      Hashtable     cInfoTable = info.getTable();
      Enumeration   cEnum      = info.getDates();
      String        strControl = info.getControl();



      // One row is inserted per date, so an info with no dates writes nothing, and a record with
      // three dates becomes three rows repeating recordId, name, audit fields and control.
      while ( cEnum.hasMoreElements() ) {

        insert = getConnection().prepareStatement(sm_strInsertStmt);

        oTable.getSQLField(1, insert, info); // recordId

        oTable.getSQLField(2, insert, info); // recordName

        String       strId  = (String) cEnum.nextElement();

        String       strTz  = (String) cInfoTable.get(strId);

        // The date key and its zone are combined into a CCDate and stored as its date string in
        // column 3; getTimeZone later parses the zone back out of that stored string.
        CCDate       nDate  = new CCDate(strId,strTz);

        insert.setString(3, nDate.getDateString());

        // Table fields 5 to 8 go to parameters 4 to 7, one position lower; buildRecord reads them
        // back with the same shift.
        oTable.getSQLField(5, 4, insert, info); // createdBy

        oTable.getSQLField(6, 5, insert, info); // createDate

        oTable.getSQLField(7, 6, insert, info); // modifiedBy

        oTable.getSQLField(8, 7, insert, info); // modifiedDate

        // The same control string is written to every row; buildRecord compares it across rows and
        // passes it to checkControl.
        insert.setString(8, strControl); // control

        insert.executeUpdate();

        insert.close();

      }

    } catch (SQLException e) {
       // An SQL failure on any row ends the loop, so no later dates are inserted, and the cause is
       // kept in the wrapper.
       throw new CCStorageException(
                       (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_1))
                     , "Couldn't create annualAccess record."
                     , e
                 );
    } finally {
      // Closes the statement left by a failure or by the last pass; closing an already closed JDBC
      // statement has no effect.
      close(insert, null);
    }
  }


  /** Create one object based on its type. */
  public void create( Object object )
    throws CCStorageException {

    // Anything other than an AnnualAccessInfo, including null, is rejected, since instanceof is
    // false for null.
    if (object instanceof AnnualAccessInfo)
      create((AnnualAccessInfo) object);
    else
      throw new CCStorageException(
                    (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2))
                  , "Invalid object passed to create method."
                );
  }



  /** See if an annualAccess record exists. */
  public boolean exists(AnnualAccessInfo info, boolean compareObject) {

    try {

      // Looks up by name only, so a stored record with the same name but another recordId still
      // counts as existing.
      AnnualAccessInfo testInfo = retrieveAnnualAccessRecord(
                                                       info.getRecordName()
                                                     );
      if (compareObject == false)
        return true;
      else {

        // The four audit fields are copied from the caller's info onto the stored copy so that
        // equals compares only the remaining content, not who changed it or when.
        testInfo.setCreatedBy(info.getCreatedBy());

        testInfo.setCreatedDate(info.getCreatedDate());

        testInfo.setModifiedBy(info.getModifiedBy());

        testInfo.setModifiedDate(info.getModifiedDate());

        return testInfo.equals(info);
      }

    } catch (CCStorageException e) {
      // A CCStorageException from the lookup is swallowed, so the caller only sees false.
      ;
    }
    return false;
  }


  /** Gets a specific time zone for a recordId and date. */
  public String getTimeZone(int recordId, CCDate date)
    throws CCStorageException {

    String strTimeZone = null;

    PreparedStatement select = null;

    ResultSet result = null;

    try {

      connect();

      // Matches recordId and date string together, so the date must be formatted the same way
      // create stored it.
      select = getConnection().prepareStatement(sm_strSelect5Stmt);

      select.setInt(1, recordId);

      select.setString(2, date.getDateString());

      result = select.executeQuery();

      // No matching row yields null rather than an exception; the finally block still closes the
      // statement.
      if (result.next() == false)
        return null;
      else {

        // Only the first matching row is read; the stored date string from column 3 is parsed
        // again and its time zone display name is returned.
        date = new CCDate(result.getString(3));

        strTimeZone = date.getTimeZoneDisplayName();
      }

    } catch (SQLException e) {

      throw new CCStorageException(
                      (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1))
                    , (new StringBuffer())
                           .append("AnnualAccessStorage existence check failed for selection '")
                           .append(recordId)
                           .append(":")
                           .append(date.toString())
                           .append("'.")
                           .toString()
                    , e
                );
    } finally {
      close(select, result);
    }

    return strTimeZone;
  }

  /** Retrieves one annualAccess record by name. */
  public AnnualAccessInfo retrieveAnnualAccessRecord(
                              String recordName)
    throws CCStorageException {

    AnnualAccessInfo record = null;

    PreparedStatement select = null;

    ResultSet result = null;

    try {

      connect();

      // Matches on name alone; the first row starts the record and buildRecord absorbs following
      // rows that carry the same recordId.
      select = getConnection().prepareStatement(sm_strSelect2Stmt);

      select.setString(1, recordName);

      result = select.executeQuery();

      // An empty result is reported as CCNotInDatabaseException, so callers get an exception
      // instead of null for an unknown name.
      if (result.next() == false) {
        throw new CCNotInDatabaseException(
                       (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DOES_NOT_EXIST_1))
                     , (new StringBuffer())
                            .append("AnnualAccess record '")
                            .append(recordName)
                            .append("' does not exist.")
                            .toString()
                 );
      } else
        record = buildRecord(result);

    } catch (SQLException e) {

      throw new CCStorageException(
                      (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2))
                    , (new StringBuffer())
                           .append("AnnualAccessStorage retrieval failed for selection '")
                           .append(recordName)
                           .append("'.")
                           .toString()
                    , e
                );
    } finally {
      close(select, result);
    }
    return record;
  }


  /** Retrieves one annualAccess record by recordId. */
  public AnnualAccessInfo retrieveAnnualAccessRecord(
                              int recordId)
    throws CCStorageException {

    AnnualAccessInfo record = null;

    PreparedStatement select = null;

    ResultSet result = null;

    try {

      connect();

      select = getConnection().prepareStatement(sm_strSelect3Stmt);

      select.setInt(1, recordId);

      result = select.executeQuery();

      // Same flow as the name lookup but keyed on recordId, which every row of one record shares.
      if (result.next() == false) {
        throw new CCNotInDatabaseException(
                       (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DOES_NOT_EXIST_2))
                     , (new StringBuffer())
                            .append("AnnualAccess record ")
                            .append(recordId)
                            .append(" does not exist.")
                            .toString()
                 );
      } else
        record = buildRecord(result);

    } catch (SQLException e) {

      throw new CCStorageException(
                      (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3))
                    , (new StringBuffer())
                           .append("AnnualAccessStorage retrieval failed for recordId ")
                           .append(recordId)
                           .append(".")
                           .toString()
                    , e
                );
    } finally {
      close(select, result);
    }

    return record;
  }


  /** Retrieves a Vector of annualAccess records from the database. */
  public Vector retrieveAnnualAccessRecords()
    throws CCStorageException {

    PreparedStatement select = null;

    ResultSet result = null;

    try {

      connect();

      select = getConnection().prepareStatement(sm_strSelect4Stmt);

      result = select.executeQuery();

      Vector records = new Vector();

      // Set before reading and then driven by buildRecord, which sets it true only when it stops
      // on a row belonging to the next record.
      m_bMoreRecords = true;

      // The first next() puts the cursor on a row, which buildRecord requires; an empty table
      // returns an empty Vector. Trace: rows (1,a),(1,b),(2,c) make the first call return record 1
      // with two dates and stop on (2,c) with the flag true; the second call reads (2,c), runs out
      // of rows and clears the flag, giving two records.
      if (result.next() != false)
        while (m_bMoreRecords == true)
          records.add(buildRecord(result));

      // Returned from inside try; the finally block still closes the statement and result set.
      return records;

    } catch (SQLException e) {

      throw new CCStorageException(
                      (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4))
                    , "AnnualAccessStorage retrieval of all records failed."
                    , e
                );
    } finally {
      close(select, result);
    }

  }


  /** Retrieves an existing entry from the database. */
  public CCEntry retrieveAnnualAccessEntry(CCDN dn)
    throws CCStorageException {

    // The DN must lie below the three-level parent used by retrieveAnnualAccessEntries; a DN of
    // three or fewer levels is rejected as an invalid record name.
    if (dn.getLevels() > 3) {

      // Only the last DN component is used, as the record name; a missing record propagates the
      // lookup's exception.
      AnnualAccessInfo annualAccess = retrieveAnnualAccessRecord(dn.getRelativeName());

      JNDISummary summary = new JNDISummary(annualAccess);

      // The numeric OID comes from the same table-name lookup that getSchema uses.
      return new JNDIEntry(dn,
                  StandardOIDs.getObjectOIDByName(
                                 CCAnnualAccessTables.getInstance().getTableName()
                               ).getNumericOid(),
                  ServerAttributeSet.getAttributes(annualAccess),
                  annualAccess, summary);

    } else
      throw new CCJDBCStorageException((new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5)),
              (new StringBuffer()).append("Invalid AnnualAccess record name: ")
                                  .append(dn.getDN())
                                  .append(".")
                                  .toString()
      );
  }


  /** Retrieves a Vector of annualaccess records from the database. */
  public Vector retrieveAnnualAccessEntries()
    throws CCStorageException {

    // Vector of AnnualAccess objects.
    Vector annualAccesses = retrieveAnnualAccessRecords();

    // Vector of resulting JNDIEntry objects.
    Vector entries = new Vector(annualAccesses.size());

    // Create the parent DN.
    CCDN dn = new SQLDN(new String[] {"CRYPTOAdmin",
                                      "templates",
                                      "annualaccess"});

    // Find the schema OID for annual access objects.
    String schemaOid = StandardOIDs.getObjectOIDByName(
                          CCAnnualAccessTables.getInstance().getTableName()).getNumericOid();

    // Iterate through the annual access database objects,
    // and convert them to JNDIEntry objects.
    for (int i = 0; i < annualAccesses.size(); ++i) {
      // Each entry's DN is the parent plus the record name, the form retrieveAnnualAccessEntry
      // accepts back.
      AnnualAccessInfo annualAccess = (AnnualAccessInfo) annualAccesses.elementAt(i);
      JNDISummary summary = new JNDISummary(annualAccess);
      // Every entry shares the schema OID looked up once before the loop.
      entries.add(new JNDIEntry(
          dn.makeChild(annualAccess.getRecordName()),
          schemaOid,
          ServerAttributeSet.getAttributes(annualAccess),
          annualAccess,
          summary));
    }

    // Return the JNDIEntry objects.
    return entries;

  }


  /** Deletes one annualAccess record by name. */
  public void deleteAnnualAccessRecord(String recordName)
    throws CCStorageException {

    PreparedStatement delete = null;

    try {

      connect();

      // Deletes every row with this name, that is, all dates of that record; matching no rows
      // raises nothing.
      delete = getConnection().prepareStatement(sm_strDelete1Stmt);

      delete.setString(1, recordName);

      delete.executeUpdate();

    } catch (SQLException e) {
      throw new CCStorageException(
                      (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1))
                    , (new StringBuffer())
                           .append("Failed to delete AnnualAccess record '")
                           .append(recordName)
                           .append("'.")
                           .toString()
                    , e
                );
    } finally {
      close(delete, null);
    }
  }


  /** Deletes one annualAccess record by recordId. */
  public void deleteAnnualAccessRecord(int recordId)
    throws CCStorageException {

    PreparedStatement delete = null;

    try {

      connect();

      // Removes all rows carrying this recordId; a recordId with no rows deletes nothing and
      // raises nothing.
      delete = getConnection().prepareStatement(sm_strDelete2Stmt);

      delete.setInt(1, recordId);

      delete.executeUpdate();

    } catch (SQLException e) {
      throw new CCStorageException(
                      (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_2))
                    , (new StringBuffer())
                           .append("Failed to delete AnnualAccess record ")
                           .append(recordId)
                           .append(".")
                           .toString()
                    , e
                );
    } finally {
      close(delete, null);
    }
  }


  /** Creates the SQL table. */
  public void createTable() throws CCStorageException {

    // Delegated to JDBCBase with the same table singleton the statements were built from.
    createTable(CCAnnualAccessTables.getInstance());
  }

  /** Deletes the SQL table. */
  public void deleteTable() throws CCStorageException {

    deleteTable(CCAnnualAccessTables.getInstance());
  }


  /** Builds an AnnualAccessInfo object from the SQL record. */
  private AnnualAccessInfo buildRecord(ResultSet result)
    throws SQLException, CCStorageException {

    // Precondition: the cursor is already on the first row of a record, because the caller has
    // called next().
    AnnualAccessInfo info = new AnnualAccessInfo();

    CCTable oTable = CCAnnualAccessTables.getInstance();

    oTable.setSQLField(1, result, info); // recordId

    oTable.setSQLField(2, result, info); // recordName

    // Column 3 gives the date of this first row; further dates are added in the loop below.
    oTable.setSQLField(3, result, info); // date

    oTable.setSQLField(5, 4, result, info); // createdBy

    oTable.setSQLField(6, 5, result, info); // createdDate

    oTable.setSQLField(7, 6, result, info); // modifiedBy

    oTable.setSQLField(8, 7, result, info); // modifiedDate

    // The first row's control value is the reference that every following row of this record is
    // checked against.
    String strControl = result.getString(8);

    // Cleared before the scan, so it stays false if the result set runs out.
    m_bMoreRecords = false;

    while (result.next()) {

      // Rows with the same recordId belong to this record, one per date; they are only merged when
      // they follow each other in the result.
      if (result.getShort(1) == info.getRecordId()) {

        info.add(new CCDate(result.getString(3)));

        // A row whose control differs is still merged, but the record is logged as corrupt on the
        // operational alarm log.
        if (strControl.equals(result.getString(8)) == false)
          CCBeanProgram.getOperationalAlarmLog().error(
                          (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTROL_FAILURE_1))
                        , (new StringBuffer())
                               .append("AnnualAccess record ")
                               .append(info.getIdentifyingName())
                               .append(" is corrupt.")
                               .toString()
                      );
      } else {

        // The cursor now rests on the first row of the next record, which the next buildRecord
        // call reads as its starting row.
        m_bMoreRecords = true;
        break;
      }
    }

    // Once all dates are gathered, checkControl tests the assembled record against the stored
    // control; a failure is only logged and the record is still returned.
    if (info.checkControl(strControl) == false)
      CCBeanProgram.getOperationalAlarmLog().error(
                      (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTROL_FAILURE_2))
                    , (new StringBuffer())
                           .append("AnnualAccess record ")
                           .append(info.getIdentifyingName())
                           .append(" is corrupt.")
                           .toString()
                    );

    return info;
  }


}
