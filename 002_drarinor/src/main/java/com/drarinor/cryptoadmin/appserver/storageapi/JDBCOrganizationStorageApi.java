/*
 * Persists and reads organization records through JDBC and also presents them as JNDIEntry
 * directory entries. A static initializer builds the insert, single-row select, full-table select
 * and delete SQL once from CCOrganizationTables metadata. Lookups and deletes by name bind the
 * value to the field-1 column, and rows become OrganizationInfo through buildOrganization, which
 * both retrieveOrganizationRecord and buildVector use. The entry methods sit on top of the record
 * methods, pairing each organization with a DN, the numeric class OID, its attribute set and a
 * JNDISummary. Each JDBC method calls connect() first and closes its statement and result set in a
 * finally block.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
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

public class JDBCOrganizationStorageApi extends JDBCBase implements
    OrganizationStorageApi, Serializable {

  /**
   * SQL text shared by all instances; assigned only in the static block below when the class
   * loads.
   */
  private static String sm_strInsertStmt;
  private static String sm_strSelect1Stmt;
  private static String sm_strSelect2Stmt;
  private static String sm_strDelete1Stmt;

  // MessageId

  private static final CCUmiBase sm_umiBase;
  private static final String
      CCMSG_ID_CREATE_FAILURE_2 = "001",
      CCMSG_ID_RETRIEVE_FAILURE_1 = "002",
      CCMSG_ID_RETRIEVE_FAILURE_2 = "003",
      CCMSG_ID_RETRIEVE_FAILURE_3 = "004",
      CCMSG_ID_RETRIEVE_FAILURE_4 = "005",
      CCMSG_ID_DELETE_FAILURE_1 = "006",
      CCMSG_ID_DELETE_FAILURE_2 = "007",
      CCMSG_ID_UNKNOWN_OID_1 = "008",
      CCMSG_ID_NOT_IMPLEMENT = "009";

  static {
    CCTableFields orgFields = CCOrganizationTables.getInstance().
        getTableFields();

    sm_strInsertStmt = generateInsertStmt(orgFields);

    // Matches rows whose field-1 column equals the bound organization name;
    // retrieveOrganizationRecord uses it, and exists uses it through that method.
    sm_strSelect1Stmt = new StringBuffer().append("select * from ").
        append(orgFields.getTableName()).
        append(" where ").
        append(orgFields.getField(1).
               getName()).
        append(" = ?").
        toString();

    // Unfiltered select of the whole table, used by retrieveAllOrganizations.
    sm_strSelect2Stmt = new StringBuffer().append("select * from ").
        append(orgFields.getTableName()).
        toString();

    // Removes every row whose field-1 column equals the bound name, whatever their number.
    sm_strDelete1Stmt = new StringBuffer().append("delete from ").
        append(orgFields.getTableName()).
        append(" where ").
        append(orgFields.getField(1).
               getName()).
        append(" = ?").
        toString();

    sm_umiBase = new CCUmiBase("005", "012");
  }

  public JDBCOrganizationStorageApi() {
  }

  public JDBCOrganizationStorageApi(CCBeanCommon beanCommon, String instName) throws
      CCStorageException {
    super(beanCommon, instName, "Organization");
  }

  /**
   * Looks up the class OID by table name and returns it with superclasses expanded; a null lookup
   * raises CCUnknownOIDException instead of returning null.
   */
  public CCOID getSchema() throws CCUnknownOIDException {
    ClassOID clsOID =
        StandardOIDs.getObjectOIDByName(CCOrganizationTables.getInstance().
                                        getTableName());
    if (clsOID != null) {
      return clsOID.expandSuperClasses();
    }

    throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
                                    "Cannot find OID for SQL organization object.");

  }

  public void create(OrganizationInfo orginfo) throws CCStorageException {
    create(CCOrganizationTables.getInstance(), sm_strInsertStmt, orginfo);
  }

  /**
   * Because the cast argument is an OrganizationInfo, this call resolves to the more specific
   * create(OrganizationInfo) overload, not back to itself; any other type, and null, raises
   * CCStorageException.
   */
  public void create(Object pObj) throws CCStorageException {
    if (pObj instanceof OrganizationInfo) {
      create( (OrganizationInfo) pObj);
    }
    else {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
                                   "Invalid object passed to create method.");
    }
  }

  /**
   * Compare the given organization with the organization in the database
   * identified by the name.
   * @param orginfo the organization whose name is searched in the database
   * @return true if the two organization objects are equal
   */
  public boolean exists(OrganizationInfo orginfo, boolean compareAll) {
    // With compareAll false, a lookup by name that returns without exception is enough; with
    // compareAll true the stored record must also equal orginfo by OrganizationInfo.equals. A
    // CCStorageException from the lookup yields false instead of propagating.
    try {
      OrganizationInfo info = retrieveOrganizationRecord(orginfo.getOrgName());
      if (compareAll) {
      	return info.equals(orginfo);
      } else {
      	return true;
      }
    }
    catch (CCStorageException ex) {
      return false;
    }
  }

  /**
   * Retrive all organizations in the database
   * @return Vector containing OrganizationInfo objects
   */
  public Vector retrieveAllOrganizations() throws CCStorageException {
    ResultSet results = null;
    PreparedStatement ps = null;
    // buildVector reads the whole result set before the finally block closes it, so the returned
    // Vector holds fully built objects; results and ps can still be null there if preparing
    // failed.
    try {
      connect();

      // Prepare statement and retrieve results
      ps = getConnection().prepareStatement(sm_strSelect2Stmt);
      results = ps.executeQuery();

      return buildVector(results);
    }
    catch (SQLException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
                                   "retrieveAllOrganizations retrieval failed.",
                                   ex);
    }
    finally {
      close(ps, results);
    }
  }

  public OrganizationInfo retrieveOrganizationRecord(String instName) throws
      CCStorageException {
    PreparedStatement ps = null;
    ResultSet rs = null;
    // Only the first matching row is read, so further rows with the same name are ignored. No row
    // throws CCNotInDatabaseException; SQL errors are wrapped as CCStorageException, and the
    // finally block closes both objects on every path.
    try {
      connect();

      // Prepare statement and retrieve results
      ps = getConnection().prepareStatement(sm_strSelect1Stmt);
      ps.setString(1, instName);
      rs = ps.executeQuery();

      if (rs.next()) {
        return buildOrganization(rs);
      }
      else {
        throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                                           new StringBuffer().append(
            "OrganizationStorage: no record found for selection '").append(
            instName).append("'.").toString());
      }
    }
    catch (SQLException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
                                   new StringBuffer().append(
                                       "OrganizationStorage retrieval failed for selection '").
                                   append(instName).append("'.").toString(), ex);
    }
    finally {
      close(ps, rs);
    }

  }

  public Vector retrieveAllOrganizationEntries() throws CCStorageException {
    Vector organiazations = retrieveAllOrganizations();
    // Presized to the organization count, so one entry is added per record and the order matches
    // retrieveAllOrganizations.
    Vector orgEntries = new Vector(organiazations.size());
    for (int i = 0; i < organiazations.size(); i++) {
      OrganizationInfo org = (OrganizationInfo) organiazations.elementAt(i);
      JNDISummary summary = new JNDISummary(org, true, false, true);
      // The DN comes from the record's own getDN() wrapped in SQLDN, and the numeric OID from the
      // same table-name lookup that getSchema uses.
      JNDIEntry entry = new JNDIEntry(new SQLDN(org.getDN()),
                                      StandardOIDs.getObjectOIDByName(
          CCOrganizationTables.getInstance().getTableName()).getNumericOid(),
                                      ServerAttributeSet.getAttributes(org), org,
                                      summary);
      orgEntries.add(entry);
    }
    return orgEntries;
  }

  /**
   * Only a three-level name counts as an organization: its relative part is used as the
   * organization name for retrieveOrganizationRecord. Any other depth raises
   * CCJDBCStorageException without touching the database.
   */
  public CCEntry retrieveOrganizationEntry(CCDN name) throws CCStorageException {

    // Organization is leaf
    if (name.getLevels() == 3) {
      OrganizationInfo org = retrieveOrganizationRecord(name.getRelativeName());
      JNDISummary summary = new JNDISummary(org, true, false, true);
      // Unlike retrieveAllOrganizationEntries, this entry keeps the caller's CCDN instead of
      // building an SQLDN from the record.
      return new JNDIEntry(name,
                           StandardOIDs.getObjectOIDByName(CCOrganizationTables.
          getInstance().getTableName()).getNumericOid(),
                           ServerAttributeSet.getAttributes(org), org, summary);
    }
    else {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
                                       new StringBuffer().append(
          "Invalid Organization record name: ").append(name.getDN()).append(".").
                                       toString()
          );
    }
  }

  public void deleteOrganizationRecord(String orgName) throws CCStorageException {
    PreparedStatement ps = null;

    try {
      connect();
      ps = getConnection().prepareStatement(sm_strDelete1Stmt);
      ps.setString(1, orgName);
      // The update count is not examined, so a name with no matching row completes without error,
      // and several matching rows are all removed.
      ps.executeUpdate();

    }
    catch (SQLException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
                                   new StringBuffer().append(
                                       "Failed to delete Organization record '").
                                   append(orgName).append("'.").toString(), ex);
    }
    finally {
      close(ps, null);
    }
  }

  /**
   * i walks field indices from getFirstSQL(), while count is the result-set column and advances
   * only when setSQLField reports true. A field that returns false therefore uses up no column,
   * and the next field reads the same column number.
   */
  private OrganizationInfo buildOrganization(ResultSet rs) throws SQLException,
      CCStorageException {
    OrganizationInfo newOrg = new OrganizationInfo();

    CCTable table = CCOrganizationTables.getInstance();
    CCTableFields ccfields = table.getTableFields();
    int end = ccfields.getFields().length;
    int start = ccfields.getFirstSQL();
    int count = start;
    for (int i = ccfields.getFirstSQL(); i < end; i++) {
      if (table.setSQLField(i, count, rs, newOrg)) {
        count++;
      }
    }

    return newOrg;
  }

  /**
   * Builds one OrganizationInfo per remaining row, and an empty table yields an empty Vector; the
   * caller owns rs and closes it.
   */
  private Vector buildVector(ResultSet rs) throws SQLException,
      CCStorageException {
    Vector v = new Vector();
    while (rs.next()) {
      OrganizationInfo org = buildOrganization(rs);
      v.add(org);
    }
    return v;
  }

  /**
   * Creates the table described by CCOrganizationTables through the JDBCBase helper; deleteTable
   * below drops that same table.
   */
  public void createTable() throws CCStorageException {
    createTable(CCOrganizationTables.getInstance());
  }

  public void deleteTable() throws CCStorageException {
    deleteTable(CCOrganizationTables.getInstance());
  }

}
