/*
 * Stores, looks up and deletes license records in one JDBC table whose column names come from
 * CCLicenseTables. The fixed SQL is built once in the static initializer, while search and update
 * SQL is built on each call. Every database method runs in the same order: connect(), prepare on
 * getConnection(), bind parameters, execute, then release the statement and result set through
 * close() in a finally block. Result rows become ServerLicenseInfo objects through buildLicense,
 * and the entry-oriented methods wrap them in JNDIEntry objects under DNs rooted at "CRYPTOAdmin".
 * The master-license lookup feeds isServerExpired, which in turn sets the token capacity reported
 * by tokenCapacityCount.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.dao.api.ServerLicenseInfo;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCSummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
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
import java.util.Vector;

/**
 * License storage over JDBC. Connection handling and the create, close, createTable, deleteTable,
 * generateSearchStmt and buildUpdateStmt helpers are not declared here, so they are inherited from
 * JDBCBase.
 */
public class JDBCLicenseStorageApi extends JDBCBase
                                   implements LicenseStorageApi,
                                              Serializable
{

    /**
     * The SQL strings are static and shared by all instances. They are assigned only in the static
     * block below and never changed afterwards. Per-call values go in through "?" placeholders
     * that are bound on each use.
     */
    private static String sm_strInsertStmt;
    private static String sm_strSelect1Stmt;
    private static String sm_strSelect2Stmt;
    private static String sm_strSelect4Stmt;
    private static String sm_strSelect5Stmt;
    private static String sm_strSelect6Stmt;
    private static String sm_strSelect7Stmt;
    private static String sm_strSelect8Stmt;
    private static String sm_strSelect9Stmt;
   
    /**
     * Three delete forms: by license number, the whole table with no condition, and by license
     * type.
     */
    private static String sm_strDelete1Stmt;
    private static String sm_strDelete2Stmt;
    private static String sm_strDelete3Stmt;
   
    private static final int INCREMENT_SIZE = 10;

    /**
     * Shared prefix for every CCUniqueMsgId this class builds; each exception or warning adds its
     * own suffix to it.
     */
    private static final CCUmiBase sm_umiBase =
            new CCUmiBase("005", "015");

    /**
     * Suffixes paired with sm_umiBase when the exceptions and warnings below build their message
     * ids.
     */
    private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_3 = "004";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_4 = "005";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_5 = "006";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_6 = "007";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_7 = "008";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_8 = "009";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_9 = "010";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_10 = "011";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_11 = "012";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_12 = "013";
    private static final String CCMSG_ID_UPDATE_FAILURE_1 = "014";
    private static final String CCMSG_ID_UPDATE_FAILURE_2 = "015";
    private static final String CCMSG_ID_DELETE_FAILURE_1 = "016";
    private static final String CCMSG_ID_DELETE_FAILURE_2 = "017";
    private static final String CCMSG_ID_DELETE_FAILURE_3 = "018";
    private static final String CCMSG_ID_DELETE_FAILURE_4 = "019";
    private static final String CCMSG_ID_MULTIPLE_DELETION  = "020";
    private static final String CCMSG_ID_EXISTS_1           = "021";
    private static final String CCMSG_ID_EXISTS_2           = "022";
    private static final String CCMSG_ID_LICENSE_NOT_FOUND_1 = "023";
    private static final String CCMSG_ID_LICENSE_NOT_FOUND_2 = "024";
    private static final String CCMSG_ID_MULTIPLE_LICENSES  = "025";
    private static final String CCMSG_ID_DOES_NOT_EXIST_1   = "026";
    private static final String CCMSG_ID_UNKNOWN_OID_1      = "027";
    private static final String CCMSG_ID_SEARCH_FAILURE_1   = "028";

    private static final String CCMSG_ID_LICENSE_1   = "029";
    private static final String CCMSG_ID_LICENSE_FAILURE_1   = "030";
    private static final String CCMSG_ID_LICENSE_FAILURE_2   = "031";
    private static final String CCMSG_ID_LICENSE_FAILURE_3   = "032";
    private static final String CCMSG_ID_LICENSE_FAILURE_4   = "033";
    private static final String CCMSG_ID_LICENSE_FAILURE_5   = "034";
    private static final String CCMSG_ID_LICENSE_FAILURE_6   = "035";
    private static final String CCMSG_ID_LICENSE_FAILURE_7   = "036";
    private static final String CCMSG_ID_LICENSE_FAILURE_8   = "037";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_13 = "038";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_14 = "039";

    static {
        // Get table information
        CCTable    table             = CCLicenseTables.getInstance();
        // Columns are picked by fixed index into this field list: index 1 is used as the license
        // number, 7 as the organization name, 8 as the license type and 18 as the token capacity.
        CCTableFields fields       = table.getTableFields();

        // Initialize compiled statements
        sm_strInsertStmt  = generateInsertStmt(fields);

        // Initialize non-compiled statements
        CCField licenseNo = fields.getField(1);

        // Select1 returns only the key column, because licenseExists needs only to know whether
        // any row comes back.
        sm_strSelect1Stmt =
                "select " + licenseNo.getName() + " from " +
                fields.getTableName() + " where " +
                licenseNo.getName() + " = ?";

        // Select2 fetches the full row for one license number; buildLicense reads its columns in
        // field order.
        sm_strSelect2Stmt =
                "select * from " +
                fields.getTableName() + " where " +
                licenseNo.getName() + " = ?";

        CCField orgName = fields.getField(7);
        // Select4 matches the organization name with LIKE and orders by license number. ORDER BY
        // defaults to ascending, so callers get licenses in increasing number order.
        sm_strSelect4Stmt =
                "select * from " +
                fields.getTableName() + " where " +
                orgName.getName() + " like ? " +
                "order by " + licenseNo.getName();

        // Select5 is the exact-match form of Select4, used when the organization comes from a DN
        // rather than a pattern.
        sm_strSelect5Stmt =
                "select * from " +
                fields.getTableName() + " where " +
                orgName.getName() + " = ? " +
                "order by " + licenseNo.getName();

        // The count is aliased "ct" because the private retrieveAllLicenses(String) reads its
        // result by that column name.
        sm_strSelect6Stmt =
                "select count(*) as ct from " +
                fields.getTableName();
		
		CCField tokenCapacity = fields.getField(18);
        // The sum also uses the alias "ct" so the same helper can read it. On an empty table SUM
        // yields SQL NULL, which ResultSet.getInt returns as 0.
        sm_strSelect7Stmt =
                "select sum(" + tokenCapacity.getName() + ") as ct from " +
                fields.getTableName();

		CCField licenseType = fields.getField(8);
        // Select8 takes two type values and returns rows matching either one; it has no ORDER BY.
        sm_strSelect8Stmt =
                "select * from " +
                fields.getTableName() + " where " +
                licenseType.getName() + " = ? or " +
				licenseType.getName() + " = ?"; 
		
		// Counts the rows of one license type, again aliased "ct".
		sm_strSelect9Stmt =
				"select count(*) as ct from " +
				fields.getTableName() +" where " +
				licenseType.getName() + " = ?";

        // Deletes by license number; deleteLicense checks that exactly one row goes.
        sm_strDelete1Stmt =
                "delete from " + fields.getTableName() +
                " where " + licenseNo.getName() + " = ?";

        // There is no WHERE clause, so executing this removes every license row.
        sm_strDelete2Stmt =
                "delete from " + fields.getTableName();
				
				// Deletes every row of one license type.
				sm_strDelete3Stmt =
                "delete from " + fields.getTableName() +
                " where " + licenseType.getName() + " = ?";
    }

    public JDBCLicenseStorageApi(CCBeanCommon                beanCommon,
                                 String headerInfo)
    throws CCStorageException
    {
        // Passes the bean context and header to JDBCBase together with the fixed name "License".
        super(beanCommon, headerInfo, "License");
    }

    /**
     *  Return a compiled description of license entry object classes,
     *  including attributes, content attributes (auxiliary classes).
     *
     *  @return         the schema description
     */

    public CCOID getSchema()   throws  CCUnknownOIDException
    {
        // Get the schema flat and then expand superclasses.
        // All of our schema information should be known here.
        CCOID oid = StandardOIDs.getObjectOIDByName(CCLicenseTables.getInstance().getTableName());
        // The OID is looked up by the license table name. A null result means the schema registry
        // does not know the table, which leads to the exception below.
        if (oid != null) {
            // The found OID is cast to ClassOID, and its expanded form with superclasses is what
            // callers receive.
            return ((ClassOID)oid).expandSuperClasses();
        }
        // Unknown-schema failure; the caller gets a CCUnknownOIDException rather than a null
        // schema.
        throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
                                        "Cannot find OID for SQL license object.");
    }

    /** Create a new license entry in the database.
     */

    public void createLicense(ServerLicenseInfo info)
    throws CCStorageException
    {
        // Inserts one row with the shared insert statement; the inherited create binds the fields
        // of info.
        create(CCLicenseTables.getInstance(), sm_strInsertStmt, info);
    }

    /**
     *  Create an entry in the database, based on the supplied
     *  information object, which must be a ServerLicenseInfo.
     *
     *  @param  info            information to be added to the table.
     */

    public void create( Object info)  throws  CCStorageException
    {
        // Only ServerLicenseInfo is accepted. instanceof is false for null, so a null argument
        // also ends in the storage exception.
        if ( info instanceof ServerLicenseInfo) {
            createLicense( (ServerLicenseInfo) info);
        }
        else {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
                                         "Invalid object passed to create method.");
        }
    }

    /**
     * Return true/false as to whether the requested license exists.
     *
     * @param licenseNo License ID
     */

    public boolean licenseExists(int licenseNo)
    {
        PreparedStatement stmt         = null;
        ResultSet         rs           = null;
        // Starts false so that every caught failure path still returns false.
        boolean           bExists      = false;

        try {
            connect();

            stmt = getConnection().prepareStatement(sm_strSelect1Stmt);
            stmt.setInt(1, licenseNo);

            rs = stmt.executeQuery();

            // Any returned row counts as existing; the row's content is never read.
            if (rs.next())
                bExists = true; // yes it exists
            else
                bExists = false; // no it doesn't
        }
        catch (SQLException e) {
            // An SQL failure is logged and swallowed, so the caller cannot tell a database error
            // from a missing license; both return false.
            CCBeanProgram.getOperationalLog().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_EXISTS_1),
                                             "Procedure licenseExists caused SQLException for license '" +
                                             licenseNo + "'.");
            logSQLException(e);
        }
        catch (CCStorageException e) {
            // This is a recoverable error -- just trace the error
            CCBeanProgram.getOperationalLog().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_EXISTS_2),
                                             "Procedure licenseExists caused CCStorageException for license '" +
                                             licenseNo + "'.");

            // A failed connect is treated the same as an absent license.
            bExists = false; // if we can't connect, no point in returning true
        }
        finally {
            // Runs on every path; stmt and rs are still null if connect() failed, so close must
            // accept nulls.
            close(stmt, rs);
        }
        return bExists;
    }

    /**
     * Retrieve the requested license.
     *
     * @param licenseNo License number ID
     */

    public ServerLicenseInfo retrieveLicense(int licenseNo)
    throws CCStorageException
    {
        PreparedStatement stmt     = null;
        ResultSet         rs       = null;

        try {
            connect();

            // Full-row select bound to the license number; only the first row is read.
            stmt = getConnection().prepareStatement(sm_strSelect2Stmt);
            stmt.setInt(1, licenseNo);

            rs = stmt.executeQuery();

            // Returns straight from inside the try; the finally block still closes the statement
            // and result set.
            if (rs.next())
                return buildLicense(rs);

            // Thrown inside the try, but it is not an SQLException, so it skips the catch below
            // and reaches the caller after the finally block.
            throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DOES_NOT_EXIST_1),
                                               "License " + licenseNo + " does not exist.");
        }
        catch (SQLException e) {
            // Driver failures are wrapped with the license number and the original SQLException as
            // cause.
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
                                             "Couldn't retrieve license " + licenseNo + ".", e);
        }
        finally {
            close(stmt, rs);
        }
    }

    /**
     * Return a vector of ServerLicenseInfo objects for all
     * license entries matching the specified templates.  We use
     * the "like" operator, so '*' characters in the pattern
     * will operate as wildcards.
     *
     * @param licensePattern  Pattern for license entries to retrieve.
     */

    public Vector retrieveLicenses(String licensePattern)
    throws CCStorageException
    {
        ResultSet           rs              = null;
        PreparedStatement   stmt            = null;

        try {
            connect();

            stmt = getConnection().prepareStatement(sm_strSelect4Stmt);

            // The caller's pattern passes through makeSQLPattern before binding; per the comment
            // above, '*' acts as a wildcard.
            stmt.setString(1, makeSQLPattern(licensePattern));

            rs = stmt.executeQuery();

            // When nothing matches, the result is an empty Vector, never null.
            Vector vector = new Vector();

            while (rs.next())
                vector.add(buildLicense(rs));

            return vector;
        }
        catch (SQLException e) {
            // The message includes the raw pattern the caller passed, not the converted one.
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
                                             "License retrieval failed for licenses matching '" +
                                             licensePattern + "'.", e);
        }
        finally {
            close(stmt, rs);
        }
    }

    /**
     *  Retrieve all licenses.
     */

    public Vector retrieveAllLicenses()
    throws CCStorageException
    {
        // Reuses the LIKE query with a lone "*" pattern, the wildcard described on
        // retrieveLicenses, to match every organization name.
        return retrieveLicenses("*");
    }

    /**
     * Return a vector of ServerLicenseInfo objects for all
     * licenses for the specified organization. 
     *
     * @param orgName       Organization to report on
     */

    public Vector retrieveLicensesByOrganization(String orgName)
    throws CCStorageException
    {
        ResultSet           rs              = null;
        PreparedStatement   stmt            = null;

        try {
            connect();

            // Uses the same LIKE statement as retrieveLicenses, so the organization name is
            // matched as a pattern after makeSQLPattern.
            stmt = getConnection().prepareStatement(sm_strSelect4Stmt);

            stmt.setString(1, makeSQLPattern(orgName));

            rs = stmt.executeQuery();

            Vector vector = new Vector();

            while (rs.next())
                vector.add(buildLicense(rs));

            return vector;
        }
        catch (SQLException e) {
            // SQL failures are wrapped with the organization name in the message.
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
                                             "License retrieval failed for organization '" +
                                             orgName + "'.", e);
        }
        finally {
            close(stmt, rs);
        }
    }

    /**
     *  Return an CCEntry for the specified license.
     *
     *  @param  dn              distinguished name
     */
    public CCEntry retrieveLicenseEntry( CCDN dn)   throws  CCStorageException
    {
        try {
            // The DN's relative name must be a decimal license number: "42" retrieves license 42,
            // while "abc" raises NumberFormatException, handled below. A missing license
            // propagates CCNotInDatabaseException from retrieveLicense.
            ServerLicenseInfo licenseInfo =
                    retrieveLicense(Integer.parseInt(dn.getRelativeName()));
            // The summary is built from the full license record just retrieved.
            CCSummary summaryInfo = new JNDISummary(licenseInfo);

            // The entry carries the numeric OID of the license class, the attribute set derived by
            // ServerAttributeSet, the full license and its summary.
            CCEntry retVal = new JNDIEntry(dn,
                                           StandardOIDs.getObjectOIDByName(CCLicenseTables.getInstance().getTableName()).getNumericOid(),
                                           ServerAttributeSet.
                                           getAttributes( licenseInfo),
                                           licenseInfo, summaryInfo);
            return retVal;
        }
        catch (NumberFormatException e) {
            // A non-numeric relative name becomes a storage exception that quotes the whole DN.
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5),
                                             "Invalid license DN '" + dn.getDN() +
                                             "'.", e);
        }
    }

    /**
     * Return a vector of CCEntry objects for all
     * license entries of the specified organization.
     *
     * @param dn    Organization DN
     */

    public Vector retrieveLicenseEntriesByOrganization(CCDN dn)
    throws CCStorageException
    {
        ResultSet           rs              = null;
        PreparedStatement   stmt            = null;

        try {
            connect();

            stmt = getConnection().prepareStatement(sm_strSelect5Stmt);
            // Binds the DN's relative name as the exact organization name (Select5, equality, not
            // LIKE).
            stmt.setString(1, dn.getRelativeName());

            rs = stmt.executeQuery();

            Vector vector = new Vector();
            ServerLicenseInfo licenseInfo  = null;
            InfoBase binfo = null;
            CCSummary summaryInfo = null;
            // The OID is the same for every row, so it is looked up once before the loop.
            String oid = StandardOIDs.
                         getObjectOIDByName(CCLicenseTables.getInstance().getTableName()).
                         getNumericOid();

            while (rs.next()) {
                licenseInfo = buildLicense(rs);
                summaryInfo = new JNDISummary(licenseInfo);
                // Unlike retrieveLicenseEntry, these entries carry a fresh InfoBase(3) and null
                // attributes instead of the full license; only the summary is derived from the
                // row. Type 3 is also the info type that searchLicenseEntries requires.
                binfo = new InfoBase(3);
                // Each child DN is named by its license number, so license 7 under the
                // organization DN gets the child "7".
                vector.add(new JNDIEntry(dn.makeChild(Integer.toString
                                                      (licenseInfo.getLicenseNo())),
                                         oid, null,
                                         binfo, summaryInfo));
            }
            return vector;
        }
        catch (NumberFormatException e) {
            // Covers failures that surface as NumberFormatException while the entries are built,
            // reported with the organization DN.
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_9),
                                             "Invalid license DN '" + dn.getDN() +
                                             "'.", e);
        }
        catch (SQLException e) {
            // SQL failures report the organization name taken from the DN.
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_10),
                                             "License retrieval failed for licenses matching '" +
                                             dn.getRelativeName() + "'.", e);
        }
        finally {
            close(stmt, rs);
        }
    }


    /**
     *
     * Search for licenses within the specified
     * content ccdn, or within the ConfigurationStorage
     * root if no context is specified by that DN.
     *
     * @param  ccdn             distinguished name
     * @param  lowerLimitInfo   lower limit object, or null if no limit
     * @param  upperLimitInfo   upper limit object, or null if no limit
     */

    public Vector searchLicenseEntries( CCDN                 ccdn,
                                        InfoBase lowerLimitInfo,
                                        InfoBase upperLimitInfo)
    throws CCStorageException
    {
        // Delegates with a bitMask of 0; the four-argument form ignores the mask.
        return searchLicenseEntries(ccdn, lowerLimitInfo, upperLimitInfo, 0);
    }

    /**
     *
     * Search for licenses within the specified
     * content ccdn, or within the ConfigurationStorage
     * root if no context is specified by that DN.
     *
     * @param  ccdn             distinguished name
     * @param  lowerLimitInfo   lower limit object, or null if no limit
     * @param  upperLimitInfo   upper limit object, or null if no limit
     * @param  bitMask          not used
     */

    public Vector searchLicenseEntries( CCDN                 ccdn,
                                        InfoBase lowerLimitInfo,
                                        InfoBase upperLimitInfo,
                                        int bitMask)
    throws CCStorageException
    {
        // Missing limits mean no limit
        if (lowerLimitInfo == null)
            lowerLimitInfo = new ServerLicenseInfo(ServerLicenseInfo.setNotPresentValues());

        // The not-present replacements are new objects each call, so setOrgName below never
        // changes a caller's object in this case.
        if (upperLimitInfo == null)
            upperLimitInfo = new ServerLicenseInfo(ServerLicenseInfo.setNotPresentValues());

        // Ensure that we are searching for the appropriate object
        if (lowerLimitInfo.getInfoType() != 3 ||
            upperLimitInfo.getInfoType() != 3)
        {
            // Both limits must report info type 3; any other type is rejected here, before the
            // casts to ServerLicenseInfo below.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SEARCH_FAILURE_1),
                                         "Search failed -- incorrect object type.");
        }

        // When the DN has more than two levels, level 2 is taken as the organization name that
        // confines the search.
        if (ccdn.getLevels() > 2) {
            String relName = ccdn.getLevel(2);
            ServerLicenseInfo lowerRecord = (ServerLicenseInfo) lowerLimitInfo;
            ServerLicenseInfo upperRecord  = (ServerLicenseInfo) upperLimitInfo;

            // A limit conflicts when its org name is not the not-present marker (compared by
            // reference) and differs from the DN's organization. A conflict in either limit aborts
            // the search.
            if ((lowerRecord.getOrgName() != ServerLicenseInfo.notPresentOrgName() &&
                 !lowerRecord.getOrgName().equals(relName)) ||
                (upperRecord.getOrgName() != ServerLicenseInfo.notPresentOrgName() &&
                 !upperRecord.getOrgName().equals(relName)))
            {
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_11),
                                             "There are conflicts between the organization specified in DN " +
                                             "and the organization(s) specified in upper and lower limits.");
            }

            // All related to the same organization
            lowerRecord.setOrgName(relName);
            // Both limits now carry the DN's organization, overwriting any not-present marker, so
            // the search statement is built with that organization on both sides.
            upperRecord.setOrgName(relName);
        }
		
		// The table is kept so the OID lookup below uses the same table name.
		CCTable    table             = CCLicenseTables.getInstance();

        // The SQL is generated per call from both limits. No parameters are bound after prepare,
        // so every limit value must already sit in the generated text.
        String sql = generateSearchStmt(CCLicenseTables.getInstance(),
                                        lowerLimitInfo, upperLimitInfo);

        PreparedStatement  stmt      = null;
        ResultSet          rs        = null;

        try {
            connect();

            stmt = getConnection().prepareStatement(sql);

            rs = stmt.executeQuery();

            Vector vector = new Vector();

            ServerLicenseInfo licenseInfo = null;
            CCSummary summaryInfo = null;
            // One OID lookup serves every row.
            String oid = StandardOIDs.getObjectOIDByName(table.getTableName()).getNumericOid();
            CCDN rootCCDN = null;
            CCDN parentDN = null;
            CCEntry entry = null;
            CCDN dn = null;

            while (rs.next()) {
                licenseInfo = buildLicense(rs);
                rootCCDN = new SQLDN("CRYPTOAdmin");

                // Internal licenses are placed under CRYPTOAdmin/tokens/<org>, and all others
                // under CRYPTOAdmin/licenses.
                if ( licenseInfo.isInternalLicense()) {
                    parentDN = rootCCDN.makeChild("tokens").makeChild(licenseInfo.getOrgName());
                }
                else {
                    parentDN = rootCCDN.makeChild("licenses");
                }

                // Rows are filtered in Java after the query. For example, a ccdn of
                // CRYPTOAdmin/licenses drops every internal license, because their parent is under
                // tokens.
                if ( !parentDN.startsWith( ccdn))
                    continue;  // confined to parent hierarchy

                // The leaf name is the license number, matching the DN form retrieveLicenseEntry
                // parses back with Integer.parseInt.
                dn = parentDN.makeChild( Integer.toString(licenseInfo.getLicenseNo()));
                summaryInfo = new JNDISummary(licenseInfo);
                // Search entries carry the full license but null attributes.
                entry = new JNDIEntry(dn, oid,
                                      null,
                                      licenseInfo, summaryInfo);
                vector.add(entry);
            }
            return vector;
        }
        catch (SQLException e) {
            // Any SQL failure during the search or while building rows becomes one generic storage
            // exception.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_12),
                                         "ConfigurationStorage retrieval failed.", e);
        }
        finally {
            close(stmt, rs);
        }
    }

    /**
     *  Update an existing license entry in the database.
     *
     *  @param  info            license summary information
     */

    public void updateLicense(ServerLicenseInfo info)
    throws CCStorageException
    {
	PreparedStatement stmt = null;

        try {

            // Get table information
            CCTable    table             = CCLicenseTables.getInstance();
            // The field list supplies the condition column and the loop bounds below.
            CCTableFields fields       = table.getTableFields();
            
			ServerLicenseInfo  workInfo  = null;

            // Fetch the current record
            try {
                // Confirms the row exists. Any storage failure here, including an SQL error, is
                // reported as not-in-database, and the fetched record itself is not used
                // afterwards.
                workInfo = retrieveLicense(info.getLicenseNo());
            }
            catch (CCStorageException e) {
                 throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_1),
                                                   "License " + info.getLicenseNo() + " does not exist; " +
                                                   "update failed.", e);
            }

            // The update is keyed on field 1, the same license number column the static selects
            // use.
            String sCondition = fields.getField(1).getName() + " = ?";
            // When this returns null the method does nothing further: it opens no connection and
            // raises no error.
            String sUpdateStmt = buildUpdateStmt(table, sCondition, info);
        
            if (sUpdateStmt != null) {

                // Connect to database
                connect();

                // Update the existing record
                int nUpdateData = 0;
                stmt = getConnection().prepareStatement(sUpdateStmt);

                // The loop bound covers every field; fields before getFirstSQL are not bound.
                int nMaxFields = fields.getFields().length;

                // Our columns do not match up with our field indices.

                int nColumn = 1; // first column

                // Columns in the update statement are numbered only over fields present in
                // info, so the column index can fall behind the field index. For example, if
                // three fields are present they bind to columns 1 to 3. The license number for the
                // "= ?" condition then takes column 4.
                for (int nField = fields.getFirstSQL(); nField < nMaxFields; nField++) {
                    // isPresent must pick exactly the fields buildUpdateStmt put into the SET
                    // list. Otherwise the number of bound values would not match the placeholders
                    // and the driver would raise an SQLException.
                    if (table.isPresent(nField, info))
                        table.getSQLField(nField, nColumn++, stmt, info);
                }

                // Bind the condition parameter
                stmt.setInt(nColumn++, info.getLicenseNo());

                // Execute the update statement, ensure one record was updated
                nUpdateData = stmt.executeUpdate();

                // A row count other than one is only logged, and the method still returns
                // normally.
                if (nUpdateData != 1) {
                    if (nUpdateData == 0) {
                        CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_NOT_FOUND_2),
                                                   "License '" + info.getLicenseNo() + "' not found.");
                    }
                    else {
                        CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MULTIPLE_LICENSES),
                                                   "Multiple licenses found with number " +
                                                   info.getLicenseNo() + ".");
                    }

                }
            }
        }
        catch (SQLException e) {
            // SQL failures during binding or execution are wrapped with the license number.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_2),
                                         "Couldn't update license " + info.getLicenseNo() + ".", e);
        }

        finally {
            // The update has no result set, so only the statement is closed.
            close(stmt, null);
        }
    }

    /**
     * Delete an existing license identified by the license's unique number.
     *
     * @param licenseNo Number of a unique Crypto key or client record
     */

    public boolean deleteLicense(int licenseNo)
    throws CCStorageException
    {
        // Fetch the current record.  This will ensure that our
        // entry exists.  If it does not, the
        // retrieveLicense() call will fail
        retrieveLicense(licenseNo);

        // The retrieveLicense call above runs outside the try, so a missing license throws
        // CCNotInDatabaseException before any statement is opened.
        PreparedStatement stmt = null;

        try {
            connect();

            stmt = getConnection().prepareStatement(sm_strDelete1Stmt);
            stmt.setInt(1, licenseNo);

            int rc = stmt.executeUpdate();

            // Only a count of exactly one reports success.
            if (rc == 1)
                return true; // exactly one deleted

            // Zero or several deleted rows are only logged, and control falls through to return
            // false.
            if (rc == 0) {
                CCBeanProgram.getOperationalLog().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LICENSE_NOT_FOUND_1),
                                                 "License '" + licenseNo + "' not found.");
            }
            else {
                CCBeanProgram.getOperationalLog().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MULTIPLE_DELETION),
                                                 "Multiple licenses deleted with name '" +
                                                 licenseNo + "'.");
            }

            // Not ideal, but okay.  Maybe the license no longer exists.
        }
        catch (SQLException e) {
            // Driver failures are wrapped and thrown; a logged count mismatch is not.
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_3),
                                             "Couldn't delete license '" + licenseNo + "'.", e);
        }
        finally {
            close(stmt, null);
        }

        // Reached only when the delete count was not one.
        return false;
    }

	    /**
	     * Delete demo license.
	     *
	     */

	    public void deleteDemoLicense()
	    throws CCStorageException
	    {
		        PreparedStatement stmt = null;
		
		        try {
		            connect();
		
		            stmt = getConnection().prepareStatement(sm_strDelete3Stmt);
		            // Binds the fixed type value 68, so every row of that type is deleted in one
		            // statement.
		            stmt.setInt(1, 68);
		
		            // The number of affected rows is ignored, so deleting when no such row exists
		            // still succeeds.
		            stmt.executeUpdate();
		        }
						
		        catch (SQLException e) {
		            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "901"),
		                                             "Couldn't delete demo license on the system.", e);
		        }
		        finally {
		            close(stmt, null);
				}
		}

    /**
     * Delete all licenses.
     */

    public void deleteAllLicenses()
        throws CCStorageException
    {
        PreparedStatement stmt = null;

        try {
            connect();

            // Uses the unconditioned delete, so every license row is removed.
            stmt = getConnection().prepareStatement(sm_strDelete2Stmt);

            stmt.executeUpdate();
        }
        catch (SQLException e) {
            // Failures are tagged with the literal suffix "902" rather than one of the named
            // constants.
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "902"),
                                             "Couldn't delete all the licenses on the system.", e);
        }
        finally {
            close(stmt, null);
        }
    }

    /**
     * Return a count of existing licenses.
     */

    public int licenseEntriesCount()
        throws CCStorageException
    {
        // Runs the count(*) statement through the shared helper and returns its "ct" value.
        return retrieveAllLicenses(sm_strSelect6Stmt);
    }

    /**
     * Return the total token capacity across all licenses.
     */

    public int tokenCapacityCount()
        throws CCStorageException
    {
        int	nTokenCapacity = 0;
		
		// An expired server gets exactly 5, whatever the licenses hold. An empty table counts as
		// expired, because it has no master license.
		if (isServerExpired()) {
		    nTokenCapacity = 5;
		} else { 
            // Sums field 18 over all rows; an empty result reads as 0 through getInt.
            nTokenCapacity = retrieveAllLicenses(sm_strSelect7Stmt);

			// Ensure a certain number of tokens are always allowed
			nTokenCapacity += 5;
		}
		
		return nTokenCapacity;
    }
	
	/**
	 * Returns true if server is expired, otherwise false
	 */	
	public boolean isServerExpired()
	throws CCStorageException
	{
	    // SQL failures in the lookup propagate as CCStorageException.
	    ServerLicenseInfo  masterLicense = retrieveMasterLicense();
		
		// With no master license the server is treated as expired.
		if (masterLicense == null) return true;
		
		// A null expiry date means the master license never expires.
		if (masterLicense.getExpiryDate().isNullDate()) return false;
		
		// An expiry date later than the current date keeps the server valid; any other date falls
		// through to expired.
		if (masterLicense.getExpiryDate().isLaterThan(CCDate.getCurrentDate())) return false;
		
		return true;
	}
		
	/**
	 * Get the master license from the licenses database
	 */
	public ServerLicenseInfo retrieveMasterLicense()
			throws CCStorageException
	{
		PreparedStatement   stmt            = null;
		ResultSet           rs              = null;
		
		try {
		    connect();
			
			// Matches either of two fixed type values, 70 or 68. Without ORDER BY, when both kinds
			// exist, the database decides which row comes first.
			stmt = getConnection().prepareStatement(sm_strSelect8Stmt);
			stmt.setInt(1, 70);
			stmt.setInt(2, 68);
            rs = stmt.executeQuery();
			
			// Only the first matching row is built; any further rows are ignored.
			if (rs.next())
			   return buildLicense(rs);
		}
        catch (SQLException e) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_RETRIEVE_FAILURE_14),
                    "License count failed.",
                    e);
	    }
        finally {
                close(stmt, rs);
	    }
		
		// Reached when no row matched, so callers must handle null, as isServerExpired does.
		return null;
		
	}
	
	/**
	 * Check  if the master license or demo license exist on system
	 */	
	public boolean isLicenseTypeExist(char licenseType)
		throws CCStorageException
	{
			PreparedStatement   stmt            = null;
			ResultSet           rs              = null;
			boolean             ret = false;
			try {
			    connect();
				
				stmt = getConnection().prepareStatement(sm_strSelect9Stmt);
				// The char is widened to its numeric code by setInt, the same numeric form as the
				// literal type values used above.
				stmt.setInt(1, licenseType);
	            rs = stmt.executeQuery();
				// A count query normally returns exactly one row; if none comes back, that is
				// treated as a failure.
				if (rs.next()){
				     // Any positive count means at least one license of that type exists.
				     if(rs.getInt("ct") > 0) {
						ret = true;
					 }
				}else{
				    // This message says "Demo" for any type, and it reuses the suffix "001" shared
				    // with CCMSG_ID_CREATE_FAILURE_2.
				    throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "001"), "Demo License count failed.");
				}

	      }catch (SQLException e) {
	            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "002"), "Demo License count failed.", e);
		    }
	        finally {
	                close(stmt, rs);
		    }	
			return ret;
	}
			
    // ---------------------------------------------------------------------
    // Utility Functions
    // ---------------------------------------------------------------------

    /**
     * Run the given count statement and return the value
     * of its "ct" column.
     */

    private int retrieveAllLicenses(String procedureName)
    throws CCStorageException
    {
        // Runs whatever SQL text it is given; the callers pass the count and sum statements, both
        // of which alias their single value as "ct".
        int                 nLicenses       = 0;
        ResultSet           rs              = null;
        PreparedStatement   stmt            = null;

        try {
            connect();

            // Prepare statement, run query
            stmt = getConnection().prepareStatement(procedureName);
            rs = stmt.executeQuery();

            // The single aggregate row is read by the alias "ct"; a missing row is turned into an
            // exception instead of a count of 0.
            if (rs.next())
                nLicenses = rs.getInt("ct");
            else 
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_13),
                                               "License count failed.");

            // If no error, return the number of records, otherwise
            // report failure
            return nLicenses;
        }
        catch (SQLException e) {
            // SQL failures in this helper, and those in retrieveMasterLicense, share the same
            // suffix and message.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_14),
                                           "License count failed.", e);
        }
        finally {
            close(stmt, rs);
        }
    }


    /**
     * The caller must already have moved rs onto a row with next(); this method only reads the
     * current row.
     */
    private ServerLicenseInfo buildLicense(ResultSet rs)
    throws SQLException, CCStorageException
    {
        // Starts from default values, so any field that setSQLField does not fill keeps its
        // default.
        ServerLicenseInfo licenseInfo =
                new ServerLicenseInfo(ServerLicenseInfo.setDefaultValues());

        // Get table information
        CCTable    table             = CCLicenseTables.getInstance();
        CCTableFields fields       = table.getTableFields();

        int nMaxFields = fields.getFields().length;

        // Our columns do not match up with our field indices.

        int nColumn = fields.getFirstSQL(); // first column

        // The column index starts at getFirstSQL and moves only when setSQLField reports that it
        // consumed a column. With getFirstSQL at 1 and field 3 skipped, field 4 reads column 3.
        for (int nField = fields.getFirstSQL(); nField < nMaxFields; nField++) {
            if (table.setSQLField(nField, nColumn, rs, licenseInfo))
                nColumn++;
        }

        return licenseInfo;
    }


    /**
     *  Create the license table.
     */

    public void createTable()
            throws CCStorageException
    {
        // Creates the table from the CCLicenseTables description through the inherited helper.
        createTable(CCLicenseTables.getInstance());
    }

    /**
     *  Delete the license table.
     */

    public void deleteTable()
            throws CCStorageException
    {
        // Drops the table described by CCLicenseTables through the inherited helper, which also
        // removes all of its rows.
        deleteTable(CCLicenseTables.getInstance());
    }

}
