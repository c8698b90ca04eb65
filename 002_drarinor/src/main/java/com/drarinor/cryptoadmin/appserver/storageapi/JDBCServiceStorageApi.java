package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServiceInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.security.SecureRandom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * JDBC implementation of ServiceStorageApi. This class provides methods to store
 * ServiceInfo objects as records in a database.
 *
 * @see ServiceStorageApi
 */
public class JDBCServiceStorageApi
    extends JDBCBase
    implements ServiceStorageApi, Serializable {

  // SQL Statements
  private static String sm_strInsertStmt;
  private static String sm_strSelect1Stmt;
  private static String sm_strSelect2Stmt;
  private static String sm_strSelect3Stmt;
  private static String sm_strSelect4Stmt;
  private static String sm_strSelect5Stmt;

  private static String sm_strDelete1Stmt;
  private static String sm_strDelete2Stmt;
  private static String sm_strDelete3Stmt;
  private static String sm_strDelete4Stmt;
  private static String sm_strDelete5Stmt;

  // Message id base.
  private static final CCUmiBase sm_umiBase;

  // Message ids
  private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_3 = "004";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_4 = "005";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_5 = "006";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_6 = "007";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_7 = "008";

  private static final String CCMSG_ID_DELETE_FAILURE_1 = "009";
  private static final String CCMSG_ID_DELETE_FAILURE_2 = "010";
  private static final String CCMSG_ID_DELETE_FAILURE_3 = "011";
  private static final String CCMSG_ID_DELETE_FAILURE_4 = "012";
  private static final String CCMSG_ID_DELETE_FAILURE_5 = "013";
  private static final String CCMSG_ID_DELETE_FAILURE_6 = "014";
  private static final String CCMSG_ID_DELETE_FAILURE_7 = "015";

  private static final String CCMSG_ID_UNKNOWN_OID_1 = "016";

  private static final String CCMSG_NOT_IMPLEMENT = "017";

  static {
    // All SQL is built once per class load from the table definition. Field 1 is the unique id,
    // field 2 the owner id, field 3 the service, and fields 4 and 5 the next two columns.
    CCTable table = CCServiceACLTables.getInstance();
    CCTableFields tableFields = table.getTableFields();

    // INSERT into <table> values (fld1, fld2, ..., fldN);
    sm_strInsertStmt = generateInsertStmt(tableFields);

    // SELECT * from <table> where <ownerId> = ? and <service> = ?;
    sm_strSelect1Stmt = "select * from " + tableFields.getTableName() +
        " where " +
        tableFields.getField(2).getName() + " = ?" +
        " and " +
        tableFields.getField(3).getName() + "  = ?";

    // SELECT * from <table> where <ownerId> like ?;
    sm_strSelect2Stmt = "select * from " + tableFields.getTableName() +
        " where " +
        tableFields.getField(2).getName() + " like ?";

    // SELECT * from <table> where <ownerId> = ? and <service> = ? and <field4> = ? and
    //   <field5> = ?;
    sm_strSelect3Stmt = "select * from " + tableFields.getTableName() +
        " where " +
        tableFields.getField(2).getName() + " = ?" +
        " and " +
        tableFields.getField(3).getName() + "  = ?" +
        " and " +
        tableFields.getField(4).getName() + "  = ?" +
        " and " +
        tableFields.getField(5).getName() + "  = ?";

    // SELECT * from <table>;
    sm_strSelect4Stmt = "select * from " + tableFields.getTableName();

    // SELECT * from <table> where <uniqueId> = ?;
    sm_strSelect5Stmt = "select * from " + tableFields.getTableName() +
        " where " +
        tableFields.getField(1).getName() + " = ?";

    // DELETE from <table> where <ownerId> = ? and <service> = ? and <field4> = ?;
    sm_strDelete1Stmt = "delete from " + tableFields.getTableName() +
        " where " +
        tableFields.getField(2).getName() + " = ?" +
        " and " +
        tableFields.getField(3).getName() + "  = ?" +
        " and " +
        tableFields.getField(4).getName() + "  = ?";

    // DELETE from <table> where <ownerId> = ? and <service> = ? and <field4> = ? and
    //   <field5> = ?;
    sm_strDelete2Stmt = "delete from " + tableFields.getTableName() +
        " where " +
        tableFields.getField(2).getName() + " = ?" +
        " and " +
        tableFields.getField(3).getName() + "  = ?" +
        " and " +
        tableFields.getField(4).getName() + "  = ?" +
        " and " +
        tableFields.getField(5).getName() + "  = ?";

    // DELETE from <table> where <ownerId> = ? and <service> = ?;
    sm_strDelete3Stmt = "delete from " + tableFields.getTableName() +
        " where " +
        tableFields.getField(2).getName() + " = ?" +
        " and " +
        tableFields.getField(3).getName() + " = ?";

    // DELETE from <table> where <ownerId> = ?;
    sm_strDelete4Stmt = "delete from " + tableFields.getTableName() +
        " where " +
        tableFields.getField(2).getName() + " = ?";

    // DELETE from <table> where <uniqueId> = ?;
    sm_strDelete5Stmt = "delete from " + tableFields.getTableName() +
        " where " +
        tableFields.getField(1).getName() + " = ?";

    // The message ids declared above are all issued against this base.
    sm_umiBase = new CCUmiBase("005", "006");
  }

  /**
   * Constructor to build a class to make calls to the given CC table.
   *
   * @param bean CCBeanCommon
   * @param strDataSource String
   * @throws CCStorageException
   */
  public JDBCServiceStorageApi(CCBeanCommon bean, String strDataSource) throws CCStorageException {
    // The base class is told which table it serves; the statements themselves come from the static
    // block above.
    super(bean, strDataSource, "ServiceACL");
  }

  /**
   * Get the schema for this object.
   *
   * @throws CCUnknownOIDException
   * @return CCOID
   */
  public CCOID getSchema() throws CCUnknownOIDException {
    // Get the object OID for the property schema.
    CCOID oid = StandardOIDs.getObjectOIDByName(CCServiceACLTables.getInstance().
                                                getTableName());
    if (oid != null) {
      // The object OID for this table is cast to ClassOID so that its superclasses can be expanded
      // into the returned schema.
      return ( (ClassOID) oid).expandSuperClasses();
    }
    else {
      // A table name with no registered object OID is reported as an unknown OID, not as a storage
      // error.
      throw new CCUnknownOIDException(new CCUniqueMsgId(
          sm_umiBase, CCMSG_ID_UNKNOWN_OID_1), "Cannot find OID for SQL property object.");
    }
  }

  /**
   * Create a ServiceInfo object.
   *
   * @param entry ServiceInfo
   * @throws CCStorageException
   */
  public void create(ServiceInfo entry) throws CCStorageException {

    // Only entries with no id or the default id get a fresh random one; any other id is inserted
    // as given.
    if ( (entry.getUniqueId() == ServiceInfo.notPresentUniqueId()) ||
        (entry.getUniqueId() == ServiceInfo.defaultUniqueId())) {

      SecureRandom sr = new SecureRandom();
      int iRandomInt = 0;
      boolean bRandomIntGood;
      // Loops until it finds an id that is neither the reserved default nor already stored. The
      // existence check relies on retrieveServiceRecord(int) returning null, not throwing, when no
      // row matches.
      do {
        // Generate a new random int in the range 0,...,0x7FFFFFFF.
        iRandomInt = sr.nextInt() & 0x7FFFFFFF;

        // Make sure the new random int isn't the default value.
        bRandomIntGood = iRandomInt != ServiceInfo.defaultUniqueId();

        // Make sure the new random int isn't already used.
        if (bRandomIntGood &&
            (retrieveServiceRecord(iRandomInt) != null)) {
          bRandomIntGood = false;
        }
      }
      while (! (bRandomIntGood));

      // The id is written back into the caller's entry, so the caller sees the id that was stored.
      entry.setUniqueId(iRandomInt);
    }
    // The insert runs with whatever unique id the entry now holds.
    create(CCServiceACLTables.getInstance(), sm_strInsertStmt, entry);
  }

  /**
   * This method does the same thing as create but its signature uses the Object
   * class so that we can call it with anything.
   *
   * @param obj Object
   * @throws CCStorageException
   */
  public void create(Object obj) throws CCStorageException {
    // Anything other than a ServiceInfo is rejected with an exception, never ignored.
    if (obj instanceof ServiceInfo) {
      create( (ServiceInfo) obj);
    }
    else {
      throw new CCStorageException(new CCUniqueMsgId(
          sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
                                   "Invalid object passed to create method.");
    }
  }

  /**
   * Check if an entry exists.
   *
   * @param entry ServiceInfo
   * @param compareAll boolean
   * @return boolean
   */
  public boolean exists(ServiceInfo entry, boolean compareAll) {
    ServiceInfo thisEntry;
    Vector vecServiceInfo;

    // compareAll determines to what degree we are doing checking - if true all fields of
    // the entries are compared, if not only the owner and service
    try {
      // Both branches start from the rows matching owner and service. compareAll only narrows
      // which of those rows count as a match.
      vecServiceInfo =
          retrieveServiceRecords(entry.getOwnerId(), entry.getService());
      if (compareAll) {
        // Check this table to see if we have a match to all fields or not.
        for (int i = 0; i < vecServiceInfo.size(); i++) {
          // Provide matching date and creator id's for comparison.
          thisEntry = (ServiceInfo) vecServiceInfo.elementAt(i);
          // These overwrite the audit fields on the freshly retrieved copies only, so equals
          // compares everything except creator and dates.
          thisEntry.setCreatedBy(entry.getCreatedBy());
          thisEntry.setCreatedDate(entry.getCreatedDate());
          thisEntry.setModifiedBy(entry.getModifiedBy());
          thisEntry.setModifiedDate(entry.getModifiedDate());

          // Do the actual comparison.
          if (entry.equals(thisEntry)) {
            return true;
          }
        }
        return false;
      }
      return vecServiceInfo.size() > 0;
    }
    catch (CCStorageException e) {
      // A storage failure is reported as "does not exist" rather than passed up.
      return false;
    }
  }

  /**
   * Retrieve a service record based on a unique entry name.
   *
   * @param strServiceEntryName String
   * @throws CCStorageException
   * @return ServiceInfo
   */
  public ServiceInfo retrieveServiceRecord(String strServiceEntryName) throws
      CCStorageException {
    ServiceInfo serviceEntry = null;

    try {
      String strOwnerId = ServiceInfo.extractOwnerName(strServiceEntryName);
      // The three values are passed on as service, resource and authentication, in that order.
      int dependents[] = ServiceInfo.extractPIDs(strServiceEntryName);

      serviceEntry = retrieveServiceRecord(strOwnerId, dependents[0],
                                           dependents[1],
                                           dependents[2]);
    }
    catch (CCInvalidObjectException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
          CCMSG_ID_DELETE_FAILURE_1),
                                   "Failed to delete Property records for object '" +
                                   strServiceEntryName + ".", ex);
    }
    return serviceEntry;
  }

  /**
   * Retrieve a service record.
   *
   * @param strOwnerId String
   * @param iService int
   * @param iResource int
   * @param iAuthentication int
   * @throws CCStorageException
   * @return ServiceInfo
   */
  public ServiceInfo retrieveServiceRecord(String strOwnerId, int iService,
                                           int iResource, int iAuthentication) throws
      CCStorageException {

    PreparedStatement pstmt = null;
    ResultSet rsTable = null;
    ServiceInfo serviceEntry = null;

    try {
      // Build the query.
      connect();
      // connect() must run first so that getConnection() has a live connection to prepare on.
      pstmt = getConnection().prepareStatement(sm_strSelect3Stmt);
      pstmt.setString(1, strOwnerId);
      pstmt.setInt(2, iService);
      pstmt.setInt(3, iResource);
      pstmt.setInt(4, iAuthentication);
      rsTable = pstmt.executeQuery();

      // Only the first matching row is used. Unlike the lookup by unique id, no match here is an
      // error, not a null.
      if (rsTable.next()) {
        serviceEntry = buildRecord(rsTable);
      }
      else {
        // Thrown when nothing was found for this object.
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_RETRIEVE_FAILURE_2),
                                     "Property not present for object '" + strOwnerId +
                                     "' with specifiers " + iService + "," +
                                     iResource + "," + iAuthentication + ".");
      }
    }
    catch (SQLException e) {
      // Thrown if a SQL exception occurred.
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
          CCMSG_ID_RETRIEVE_FAILURE_3),
                                   "PropertyStorage retrieval failed for object '" +
                                   strOwnerId + "' with specifiers " + iService + "," +
                                   iResource + "," + iAuthentication + ".", e);
    }
    finally {
      // Clean up the SQL statement and connection.
      close(pstmt, rsTable);
    }
    return serviceEntry;
  }

  /**
   * Retrieve the property entry based on the property's unique ID. Null is returned if
   * no record present.
   *
   * @param iServicePropertyId int
   * @throws CCStorageException
   * @return ServiceInfo
   */
  public ServiceInfo retrieveServiceRecord(int iServicePropertyId) throws
      CCStorageException {

    PreparedStatement pstmt = null;
    ResultSet rsTable = null;
    ServiceInfo serviceEntry = null;

    try {
      // Build the query.
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect5Stmt);
      pstmt.setInt(1, iServicePropertyId);
      rsTable = pstmt.executeQuery();

      // No match leaves serviceEntry null, and create() depends on that to detect an unused id.
      if (rsTable.next()) {
        serviceEntry = buildRecord(rsTable);
      }
    }
    catch (SQLException e) {
      // Thrown if a SQL exception occurred.
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
          CCMSG_ID_RETRIEVE_FAILURE_4),
                                   "Retrieval failed for property with unique Id. " +
                                   iServicePropertyId + ".",
                                   e);
    }
    finally {
      // Clean up the SQL statement and connection.
      close(pstmt, rsTable);
    }
    return serviceEntry;
  }

  /**
   * Retrieve this owner's records for the given service. An empty vector is returned
   * if no records are present.
   *
   * @param strOwnerId String
   * @param iService int
   * @throws CCStorageException
   * @return Vector
   */
  public Vector retrieveServiceRecords(String strOwnerId, int iService) throws
      CCStorageException {

    PreparedStatement pstmt = null;
    ResultSet rsTable = null;
    Vector vecResults = null;

    try {
      // Build the query.
      connect();
      // This uses an exact match on owner and service. An empty result gives an empty vector,
      // never null.
      pstmt = getConnection().prepareStatement(sm_strSelect1Stmt);
      pstmt.setString(1, strOwnerId);
      pstmt.setInt(2, iService);
      rsTable = pstmt.executeQuery();

      // buildVector returns an empty vector when the query yields no rows.
      vecResults = buildVector(rsTable);
    }
    catch (SQLException e) {
      // Thrown if a SQL exception occurred.
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
          CCMSG_ID_RETRIEVE_FAILURE_5),
                                   "PropertyStorage retrieval failed for object '" +
                                   strOwnerId + "' with context " + iService + ".",
                                   e);
    }
    finally {
      // Clean up the SQL statement and connection.
      close(pstmt, rsTable);
    }
    return vecResults;
  }

  /**
   * Retrieve the records of the owners matching the given pattern. An empty vector is
   * returned if no records are present.
   *
   * @param strOwnerId String
   * @throws CCStorageException
   * @return Vector <ServiceInfo>
   */
  public Vector retrieveServiceRecords(String strOwnerId) throws CCStorageException {

    PreparedStatement pstmt = null;
    ResultSet rsTable = null;
    Vector vecResults = null;

    try {
      // The owner id is converted by makeSQLPattern before binding, because this query uses "like"
      // rather than "=".
      String strSQLPattern = makeSQLPattern(strOwnerId);

      // Build the query.
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect2Stmt);
      pstmt.setString(1, strSQLPattern);
      rsTable = pstmt.executeQuery();

      vecResults = buildVector(rsTable);
    }
    catch (SQLException e) {
      // Thrown if a SQL exception occurred.
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
          CCMSG_ID_RETRIEVE_FAILURE_6),
                                   "PropertyStorage retrieval failed for object '" +
                                   strOwnerId + "'.", e);
    }
    finally {
      // Clean up the SQL statement and connection.
      close(pstmt, rsTable);
    }
    return vecResults;
  }

  /**
   * Retrieve this service record.
   *
   * @param propertyDN CCDN
   * @throws CCStorageException
   * @return CCEntry
   */
  public CCEntry retrieveServiceEntry(CCDN propertyDN) throws
      CCStorageException {

    CCEntry propertyEntry = null;
    ServiceInfo propertyRec = null;
    int iServiceUniqueId = 0;

    // Get the property unique id.
    try {
      // The relative name of the DN must be the decimal unique id. Any other text fails here.
      iServiceUniqueId = Integer.parseInt(propertyDN.getRelativeName());
    }
    catch (NumberFormatException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
          CCMSG_ID_RETRIEVE_FAILURE_7),
                                   "Failed to retrieve Property records for object '" +
                                   iServiceUniqueId + ".", ex);
    }

    // Get the property record.
    propertyRec = retrieveServiceRecord(iServiceUniqueId);

    // Build the JNDI entry.
    CCOID objectOID = StandardOIDs.getObjectOIDByName(CCServiceACLTables.getInstance().
        getTableName());
    // The record passed in comes from the unique-id lookup, which returns null when no row has
    // that id.
    propertyEntry = new JNDIEntry(
        propertyDN, objectOID.getNumericOid(),
        ServerAttributeSet.getAttributes(propertyRec), propertyRec,
        new JNDISummary(propertyRec));
    return propertyEntry;
  }

  /**
   * Retrieve all of the service entries from this.
   *
   * @throws CCStorageException
   * @return Vector
   */
  public Vector retrieveAllServiceEntries() throws CCStorageException {

    // Get all the entries.
    Vector propertyEntries = retrieveServiceRecords("*");

    // Transform each one to the JNDI representation.
    Vector entries = new Vector(propertyEntries.size());
    for (int iIndex = 0; iIndex < propertyEntries.size(); iIndex++) {
      ServiceInfo servicePropertyRecord = (ServiceInfo) propertyEntries.elementAt(iIndex);
      // The schema OID is looked up again for every record. The table name does not change between
      // iterations.
      CCOID schema = StandardOIDs.getObjectOIDByName(CCServiceACLTables.getInstance().
                                                   getTableName());
      JNDIEntry newEntry = new JNDIEntry(
          new SQLDN(servicePropertyRecord.getDN()),
          schema.getNumericOid(), ServerAttributeSet.getAttributes(
          servicePropertyRecord), servicePropertyRecord, new JNDISummary(
          servicePropertyRecord));
      entries.add(newEntry);
    }

    return entries;
  }

  /**
   * Update a ServiceInfo object.
   *
   * @param serviceEntry ServiceInfo
   * @throws CCStorageException
   */
  public void updateServiceRecord(ServiceInfo serviceEntry) throws
      CCStorageException {

    // Start with a delete.
    try {
      // A failed delete is swallowed so that the create below still runs, for example when there
      // was no previous row.
      deleteServiceRecord(serviceEntry.getOwnerId(), serviceEntry.getService());
    }
    catch (CCStorageException ex) {}

    // If there's something to store based on the entry - store it -
    // otherwise allow the delete to remove whatever was there in the first place.
    if ( (serviceEntry.getPasswordAuth() != 0) ||
        (serviceEntry.getTokenAuth() != 0)) {

      create(serviceEntry);
    }
  }

  /**
   * Update a service entry with a new owner name.
   *
   * @param strOldOwnerId String
   * @param service ServiceInfo
   * @throws CCStorageException
   */
  public void updateServiceOwnerName(String strOldOwnerId,
                                     ServiceInfo service) throws
      CCStorageException {

    // Delete the old entry first, then add the new one.
    try {
      // A failed delete is swallowed. The entry is then inserted under its current owner, and it
      // keeps its unique id unless that id is unset or the default.
      deleteServiceRecord(strOldOwnerId, service.getService(),
                          service.getTokenAuth(),
                          service.getPasswordAuth());
    }
    catch (CCStorageException e) {}

    create(service);
  }

  /**
   * Delete the Service records based on the owner, service, and resources.
   *
   * @param strOwnerId String
   * @param iService int
   * @param iResource int
   * @throws CCStorageException
   */
  public void deleteServiceRecords(String strOwnerId, int iService,
                                   int iResource) throws CCStorageException {
    PreparedStatement pstmt = null;
    ResultSet rsTable = null;

    try {
      // Build the query.
      connect();
      pstmt = getConnection().prepareStatement(sm_strDelete1Stmt);
      pstmt.setString(1, strOwnerId);
      pstmt.setInt(2, iService);
      pstmt.setInt(3, iResource);
      pstmt.executeUpdate();
    }
    catch (SQLException e) {
      // Thrown if a SQL exception occurred.
      throw new CCStorageException(new CCUniqueMsgId(
          sm_umiBase, CCMSG_ID_DELETE_FAILURE_2),
                                   "Failed to delete Property records for object '" +
                                   strOwnerId + "' with context " + iService +
                                   " and " + "property " + iResource + ".", e);
    }
    finally {
      // Clean up the SQL statement and connection.
      close(pstmt, rsTable);
    }
  }

  /**
   * Delete a service record.
   *
   * @param iUniqueServiceId int
   * @throws CCStorageException
   */
  public void deleteServiceRecord(int iUniqueServiceId) throws
      CCStorageException {

    PreparedStatement pstmt = null;
    ResultSet rsTable = null;

    try {
      // Build the query.
      connect();
      pstmt = getConnection().prepareStatement(sm_strDelete5Stmt);
      pstmt.setInt(1, iUniqueServiceId);
      pstmt.executeUpdate();
    }
    catch (SQLException e) {
      // Thrown if a SQL exception occurred.
      throw new CCStorageException(new CCUniqueMsgId(
          sm_umiBase, CCMSG_ID_DELETE_FAILURE_3),
                                   "Failed to delete Service records for object '" +
                                   iUniqueServiceId + ".", e);
    }
    finally {
      // Clean up the SQL statement and connection.
      close(pstmt, rsTable);
    }
  }

  /**
   * Delete the Service records based on the owner. checkAll is not supported.
   *
   * @param strOwnerId String
   * @param bCheckAll boolean
   * @throws CCStorageException
   */
  public void deleteServiceRecord(String strOwnerId, boolean bCheckAll) throws
      CCStorageException {
    PreparedStatement pstmt = null;
    ResultSet rsTable = null;

    try {
      // Build the query.
      connect();
      // The boolean argument is ignored. Every row for the owner is deleted.
      pstmt = getConnection().prepareStatement(sm_strDelete4Stmt);
      pstmt.setString(1, strOwnerId);
      pstmt.executeUpdate();
    }
    catch (SQLException e) {
      throw new CCStorageException(new CCUniqueMsgId(
          sm_umiBase, CCMSG_ID_DELETE_FAILURE_3),
                                   "Failed to delete Service records for object '" +
                                   strOwnerId + ".", e);
    }
    finally {
      // Clean up the SQL statement and connection.
      close(pstmt, rsTable);
    }
  }

  /**
   * Delete the Service records based on the property entry name.
   *
   * @param strServiceEntryName String
   * @throws CCStorageException
   */
  public void deleteServiceRecord(String strServiceEntryName) throws
      CCStorageException {
    try {
      // The whole entry name is used as the owner id in the delete.
      deleteServiceRecord(strServiceEntryName, false);
    }
    catch (NumberFormatException ex) {
      throw new CCStorageException(new CCUniqueMsgId(
          sm_umiBase, CCMSG_ID_DELETE_FAILURE_4),
                                   "Failed to delete Property records for object '" +
                                   strServiceEntryName + ".", ex);
    }
  }

  /**
   * Delete the Service records based on the owner, service, and resources.
   *
   * @param strOwnerId String
   * @param iService int
   * @param iResource int
   * @param iAuthEntityType int
   * @throws CCStorageException
   */
  public void deleteServiceRecord(String strOwnerId, int iService,
                                  int iResource, int iAuthEntityType) throws
      CCStorageException {

    PreparedStatement pstmt = null;
    ResultSet rsTable = null;

    try {
      // Build the query.
      connect();
      pstmt = getConnection().prepareStatement(sm_strDelete2Stmt);
      pstmt.setString(1, strOwnerId);
      pstmt.setInt(2, iService);
      pstmt.setInt(3, iResource);
      pstmt.setInt(4, iAuthEntityType);
      pstmt.executeUpdate();
    }
    catch (SQLException e) {
      // Thrown if a SQL exception occurred.
      throw new CCStorageException(new CCUniqueMsgId(
          sm_umiBase, CCMSG_ID_DELETE_FAILURE_5),
                                   "Failed to delete Property records for object '" +
                                   strOwnerId + "' for service " + iService +
                                   " and " + "property " + iResource + "." + iAuthEntityType + ".");
    }
    finally {
      // Clean up the SQL statement and connection.
      close(pstmt, rsTable);
    }
  }

  /**
   * Delete the Service records based on the owner and service.
   *
   * @param strOwnerId String
   * @param iService int
   * @throws CCStorageException
   */
  public void deleteServiceRecord(String strOwnerId, int iService) throws
      CCStorageException {

    PreparedStatement pstmt = null;

    try {
      // Build the query.
      connect();
      pstmt = getConnection().prepareStatement(sm_strDelete3Stmt);
      pstmt.setString(1, strOwnerId);
      pstmt.setInt(2, iService);
      pstmt.executeUpdate();
    }
    catch (SQLException e) {
      // Thrown if a SQL exception occurred.
      throw new CCStorageException(new CCUniqueMsgId(
          sm_umiBase, CCMSG_ID_DELETE_FAILURE_6),
                                   "Failed to delete Property records for object '" +
                                   strOwnerId + "' with context " + iService +
                                   ".", e);
    }
    finally {
      // Clean up the SQL statement and connection.
      close(pstmt, null);
    }
  }

  /**
   * Delete all the Service records based on the owner.
   *
   * @param strOwnerId String
   * @throws CCStorageException
   */
  public void deleteServiceRecords(String strOwnerId) throws
      CCStorageException {

    PreparedStatement pstmt = null;

    try {
      // Build the query.
      connect();
      // Deletes every row whose owner id equals the argument exactly, not as a pattern.
      pstmt = getConnection().prepareStatement(sm_strDelete4Stmt);
      pstmt.setString(1, strOwnerId);
      pstmt.executeUpdate();
    }
    catch (SQLException e) {
      // Thrown if a SQL exception occurred.
      throw new CCStorageException(new CCUniqueMsgId(
          sm_umiBase, CCMSG_ID_DELETE_FAILURE_7),
                                   "Failed to delete Property records for object '" +
                                   strOwnerId + "'.", e);
    }
    finally {
      // Clean up the SQL statement and connection.
      close(pstmt, null);
    }
  }

  /**
   * Create the table in our store.
   *
   * @throws CCStorageException
   */
  public void createTable() throws CCStorageException {
    // The table layout comes from the same table definition that the SQL statements are built
    // from.
    createTable(CCServiceACLTables.getInstance());
  }

  /**
   * Delete this table from our store.
   *
   * @throws CCStorageException
   */
  public void deleteTable() throws CCStorageException {
    deleteTable(CCServiceACLTables.getInstance());
  }

  // Internal methods.

  private ServiceInfo buildRecord(ResultSet rs) throws SQLException,
      CCStorageException {

    // Get access to the table and fields.
    CCTable table = CCServiceACLTables.getInstance();
    CCTableFields fields = table.getTableFields();
    // The loop bound counts every declared field, including any that setSQLField does not read
    // from SQL.
    int iMaxFields = fields.getFields().length;
    // Column numbering starts at the same value as the first SQL field index and only drifts from
    // it when a field is skipped.
    int iNextSQLField = fields.getFirstSQL();
    ServiceInfo tableEntry = new ServiceInfo();

    // Fill in the fields with the results of the query.
    for (int i = fields.getFirstSQL(); i < iMaxFields; i++) {
      // The table field index and the result-set column index advance separately. The column index
      // moves on only when setSQLField reports that it consumed a column. For example, starting at
      // k, if field k+1 returns false, then field k+2 is read from column k+1.
      boolean bFieldSet = table.setSQLField(i, iNextSQLField, rs, tableEntry);

      if (bFieldSet) {
        iNextSQLField++;
      }
    }
    return tableEntry;
  }

  private Vector buildVector(ResultSet rs) throws SQLException,
      CCStorageException {
    Vector resultsVector = new Vector();

    // Each row becomes a new ServiceInfo in result order.
    while (rs.next()) {
      resultsVector.add(buildRecord(rs));
    }
    return resultsVector;
  }
}
