/*
 * Stores mail template records in a relational table through JDBC, with the SQL text built once in
 * the static initializer from the column list that CCMailTemplateTables supplies. Each lookup
 * connects through the base class, runs one prepared statement and turns rows into
 * MailTemplateInfo objects through buildMailTemplate, either one at a time or through buildVector.
 * Because buildVector rewinds the result set, the statements it reads from must be scrollable.
 * create picks a free, non-negative random key before it hands the record to the base class
 * insert. updateMailTemplateRecord reads the stored record, merges the caller's values into it and
 * binds only the columns reported present. SQL failures come back as CCStorageException, tagged
 * with this class's message ids.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.MailTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * JDBC mail template storage.
 */
public class JDBCMailTemplateStorageApi extends JDBCBase
        implements MailTemplateStorageApi, Serializable
{
    /**
     * Builds each statement string once, when the class loads, from the table's field list. Field
     * 1 is the column that every key lookup, delete and update filters on. Field 2 is bound to the
     * department token type and field 3 to the mail type, as the retrieval methods below show.
     */
    static
    {
        CCTableFields tfTableFields =
            CCMailTemplateTables.getInstance().getTableFields();

        sm_strInsertStmt = generateInsertStmt(tfTableFields);

        // Select1 filters on field 2 and is used by retrieveMailTemplateRecordByDeptTknType.
        sm_strSelect1Stmt = new StringBuffer().append("select * from ")
            .append(tfTableFields.getTableName()).append(" where ")
            .append(tfTableFields.getField(2).getName()).append(" = ?")
            .toString();

        // Select2 has no where clause and returns every template row.
        sm_strSelect2Stmt = new StringBuffer().append("select * from ")
            .append(tfTableFields.getTableName()).toString();

        // Select3 matches the unique key column and backs the single-record lookup that create,
        // exists and updateMailTemplateRecord all go through.
        sm_strSelect3Stmt = new StringBuffer().append("select * from ")
            .append(tfTableFields.getTableName()).append(" where ")
            .append(tfTableFields.getField(1).getName()).append(" = ?")
            .toString();

        // Select4 filters on field 3 and is used by retrieveMailTemplatesByMailType.
        sm_strSelect4Stmt = new StringBuffer().append("select * from ")
            .append(tfTableFields.getTableName())
            .append(" where ")
            .append(tfTableFields.getField(3).getName())
            .append(" = ?")
            .toString();

        // Select5 takes the mail type first and the department token type second, the same order
        // as the setInt calls in the two-argument retrieveMailTemplateRecord.
        sm_strSelect5Stmt = new StringBuffer().append("select * from ")
            .append(tfTableFields.getTableName())
            .append(" where ")
            .append(tfTableFields.getField(3).getName())
            .append(" = ? and ")
            .append(tfTableFields.getField(2).getName())
            .append(" = ?")
            .toString();

        // Delete1 removes every row whose key column equals the bound value.
        sm_strDelete1Stmt = new StringBuffer().append("delete from ")
            .append(tfTableFields.getTableName()).append(" where ")
            .append(tfTableFields.getField(1).getName()).append(" = ?")
            .toString();
    }

    /**
     * Default constructor.
     */
    public JDBCMailTemplateStorageApi()
    {
        super();
    }

    /**
     * Constructor.
     */
    public JDBCMailTemplateStorageApi(CCBeanCommon ccbStorageBean, 
        String strDataSource) throws CCStorageException
    {
        // Passes the storage bean and data source name on to JDBCBase, together with a fixed
        // component label.
        super(ccbStorageBean, strDataSource, "MailTemplate");
    }

    /**
     * Get storage component schema.
     * @return storage component object identifier
     */
    public CCOID getSchema()
         throws CCUnknownOIDException
    {
        // Looks up the schema OID by the mail template table name. The result is cast to ClassOID,
        // so a non-class OID registered under that name fails with ClassCastException, whereas a
        // missing one gets the CCUnknownOIDException below.
        CCOID coidRet = StandardOIDs.getObjectOIDByName(
            CCMailTemplateTables.getInstance().getTableName());

        if (coidRet != null)
            return ((ClassOID)coidRet).expandSuperClasses();
        else
            throw new CCUnknownOIDException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
                "Cannot find OID for SQL mailTemplate object.");
    }

    /**
     * Create a new mailTemplate.
     */
    public int create(MailTemplateInfo miMailTemplate)
        throws CCStorageException
    {
        SecureRandom secRandom;
        int intKey;

        // Check the unique identifier in the column
        // and set unique identifier if not specified.
        if (miMailTemplate.getUniqueId() == MailTemplateInfo.notPresentUniqueId()
            || miMailTemplate.getUniqueId() == MailTemplateInfo.defaultUniqueId())
        {
            // No unique identifier specified, generate one.
            secRandom = new SecureRandom();

            // Masking with 0x7fffffff clears the sign bit, so keys fall in 0 to 2147483647; for
            // example, nextInt() returning -5 (0xfffffffb) yields 2147483643. A candidate is drawn
            // again while it equals the default id or already has a stored row, and each check
            // costs one select by key.
            do
                intKey = secRandom.nextInt() & 0x7fffffff;
            while ((intKey == MailTemplateInfo.defaultUniqueId()) 
                    || retrieveMailTemplateRecord(intKey) != null);

            // The generated key is written back into the caller's object, which is what the insert
            // and the return value then read.
            miMailTemplate.setUniqueId(intKey);

        }
        else
        { // Check for duplicate key.
            // A caller-supplied key that already exists is not an error: the record quietly gets a
            // fresh random key, so callers must use the returned id rather than the one they set.
            if (retrieveMailTemplateRecord(miMailTemplate.getUniqueId()) != null)
            {
                secRandom = new SecureRandom();

                do
                    intKey = secRandom.nextInt() & 0x7fffffff;
                while ((intKey == MailTemplateInfo.defaultUniqueId()) 
                        || retrieveMailTemplateRecord(intKey) != null);

                miMailTemplate.setUniqueId(intKey);
            }
        }

        // The base class insert receives the table description, the prebuilt insert text and the
        // record with its final key.
        create(CCMailTemplateTables.getInstance(), 
            sm_strInsertStmt, miMailTemplate);

        // Returns the key actually stored, which differs from the input whenever one was generated
        // or replaced.
        return miMailTemplate.getUniqueId();
    }

    /**
     * Create a class object.
     */
    public void create(Object objData)
        throws CCStorageException
    {
        // Any other argument is rejected with a CCStorageException; this includes null, since
        // instanceof is false for null.
        if (objData instanceof MailTemplateInfo)
        {
            create((MailTemplateInfo)objData);
        }
        else
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
                "Invalid object passed to create method.");
    }

    /**
     * Check if the mailTemplate exists.
     */
    public boolean exists(MailTemplateInfo miMailTemplate, boolean blnCompare)
    {
        try
        {
            // Looks the record up by the supplied object's key only; the other fields matter only
            // when blnCompare is true.
            MailTemplateInfo miLocalMailTemplate = 
                retrieveMailTemplateRecord(miMailTemplate.getUniqueId());

            if (miLocalMailTemplate == null)
            {
                return false;
            }

            if (!blnCompare)
            {
                return true;
            }

            // With comparison on, the stored record must equal the supplied one under
            // MailTemplateInfo.equals.
            return miLocalMailTemplate.equals(miMailTemplate);
        }
        catch (CCStorageException e)
        {}

        // Reached only when the lookup threw CCStorageException; the failure is swallowed, so
        // false can mean either absent or unreadable.
        return false;
    }

    /**
     * Retrieve all MailTemplate information.
     * @return a vector of MailTemplateInfo objects.
     */
    public Vector retrieveAllMailTemplates()
        throws CCStorageException
    {
        Connection cnCon = null;
        PreparedStatement psSelect = null;
        ResultSet rsMailTemplate = null;

        try
        {
            connect();
            cnCon = getConnection();
            // The scroll-insensitive cursor is required because buildVector calls beforeFirst,
            // which JDBC rejects on a forward-only result set.
            psSelect = cnCon.prepareStatement(sm_strSelect2Stmt,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rsMailTemplate = psSelect.executeQuery();

            // An empty table yields an empty Vector, not null.
            return buildVector(rsMailTemplate);
        }
        catch (SQLException e)
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
                "retrieveAllMailTemplates retrieval failed.", e);
        } finally {
            close (psSelect, rsMailTemplate);
        }
    }

    /** 
     * Retrieve MailTemplate information. 
     */
    public MailTemplateInfo retrieveMailTemplateRecord(int intKey)
        throws CCStorageException
    {
        Connection cnCon = null;
        PreparedStatement psSelect = null;
        ResultSet rsMailTemplate = null;

        try
        {
            connect();
            cnCon = getConnection();
            // A default forward-only statement is enough because only the first row is read; if
            // several rows shared a key, the rest would be ignored.
            psSelect = cnCon.prepareStatement(sm_strSelect3Stmt);
            psSelect.setInt(1, intKey);
            rsMailTemplate = psSelect.executeQuery();

            // No matching row returns null, which create and exists take as the sign that the key
            // is free.
            if (rsMailTemplate.next())
                return buildMailTemplate(rsMailTemplate);
            else
                return null;

        }
        catch (SQLException e)
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                    new StringBuffer().append("Retrieval failed ")
                    .append("for signup record with unique Id. ")
                    .append(intKey).append(".").toString(),
                e);
        } finally {
            close (psSelect, rsMailTemplate);
        }
    }

    
    /**
     * Retrieve the MailTemplate Info by mail Type and department Token Type
     * 
     * @param mailType
     * @param deptTknType
     * @return MailTemplateInfo
     * @throws CCStorageException
     */
    public MailTemplateInfo retrieveMailTemplateRecord(int mailType, int deptTknType)
            throws CCStorageException {
        Connection cnCon = null;
        PreparedStatement psSelect = null;
        ResultSet rsMailTemplate = null;

        try {
            connect();
            cnCon = getConnection();
            
            // Only the first row that matches both values is returned, and null if none does.
            psSelect = cnCon.prepareStatement(sm_strSelect5Stmt);
            psSelect.setInt(1, mailType);
            psSelect.setInt(2, deptTknType);
            rsMailTemplate = psSelect.executeQuery();

            if (rsMailTemplate.next())
                return buildMailTemplate(rsMailTemplate);
            else
                return null;

        } catch (SQLException e) {
            throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5),
                    new StringBuffer().append("Retrieval failed ")
                    .append("for signup record with mail type: ")
                    .append(mailType).append(" and deptTknType: ")
                    .append(deptTknType).toString(), e);
        } finally {
            close(psSelect, rsMailTemplate);
        }
    }

    /**
     * Retrieve MailTemplates information based on mail type.
     * @return vector of MailTemplateInfo objects, or null if none.
     */
    public Vector retrieveMailTemplatesByMailType(int mailType)
    throws CCStorageException
{
    Connection cnCon = null;
    PreparedStatement psSelect = null;
    ResultSet rsMailTemplate = null;

    try
    {
        connect();
        cnCon = getConnection();
        // Scrollable for the same reason as in retrieveAllMailTemplates, since buildVector rewinds
        // the cursor.
        psSelect = cnCon.prepareStatement(sm_strSelect4Stmt,
            ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        psSelect.setInt(1, mailType);
        rsMailTemplate = psSelect.executeQuery();

        // The next() call tests for emptiness and moves to the first row; buildVector then rewinds
        // with beforeFirst so that row is not skipped. Unlike the all-rows and by-department
        // lookups, no match gives null instead of an empty Vector.
        if (rsMailTemplate.next())
            return buildVector(rsMailTemplate);
        else
            return null;

    }
    catch (SQLException e)
    {
        throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
                new StringBuffer().append("Retrieval failed ")
                .append("for signup record with mail type. ")
                .append(mailType).append(".").toString(),
            e);
    } finally {
        close (psSelect, rsMailTemplate);
    }
}


    /**
     * Retrieve the MailTemplate Info based on department token type.
     * @param deptTknType department token type to search against. 
     * @return Vector of MailTemplateInfo objects.
     */
    public Vector retrieveMailTemplateRecordByDeptTknType(int deptTknType)
            throws CCStorageException {
        Connection cnCon = null;
        PreparedStatement psSelect = null;
        ResultSet rsMailTemplateStorage = null;

        try {
            connect();
            cnCon = getConnection();
            // Scrollable because buildVector calls beforeFirst on this result set.
            psSelect = cnCon.prepareStatement(sm_strSelect1Stmt,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            psSelect.setInt(1, deptTknType);

            rsMailTemplateStorage = psSelect.executeQuery();
            // No match gives an empty Vector rather than null.
            return buildVector(rsMailTemplateStorage);

        } catch (SQLException e) {
            throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
                    new StringBuffer().append("MailTemplateStorage retrieval failed for selection '")
                    .append(deptTknType).append("'.").toString(), e);
        } finally {
            close (psSelect, rsMailTemplateStorage);
        }
    }

    /**
     * Update MailTemplate information.
     */
    public void updateMailTemplateRecord(MailTemplateInfo miMailTemplate)
            throws CCStorageException 
    {
        // First retrieve record do a record update.
        MailTemplateInfo miLocalMailTemplate = retrieveMailTemplateRecord(miMailTemplate.getUniqueId());
        // A missing record fails with CCNotInDatabaseException before any update SQL is built or a
        // connection is made.
        if (miLocalMailTemplate == null)
        {
            throw new CCNotInDatabaseException(
                    new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_NOT_IN_DATABASE), 
                    new StringBuffer().append("MailTemplate record '")
                    .append(miMailTemplate.getUniqueId())
                    .append("' not found.").toString());
        }
        // Merging the caller's values into the stored copy means the write works from the stored
        // record; the id shown in later error messages is taken from this copy.
        miLocalMailTemplate.merge(miMailTemplate);

        Connection cnCon = null;
        PreparedStatement psUpdate = null;

        try 
        {
            CCTable ctTable = CCMailTemplateTables.getInstance();
            CCTableFields tfTableFields =  ctTable.getTableFields();

            // The where clause matches field 1, the unique key column, so its single placeholder
            // is bound after all the column placeholders.
            String strUpdateStmt = buildUpdateStmt(
                CCMailTemplateTables.getInstance(), new StringBuffer()
                .append(tfTableFields.getField(1).getName())
                .append(" = ?").toString(), miLocalMailTemplate);

            // When buildUpdateStmt returns null, no connection is made and the method returns
            // without writing or reporting anything.
            if (strUpdateStmt != null) 
            {
                connect();
                cnCon = getConnection();
                psUpdate = cnCon.prepareStatement(strUpdateStmt);

                // intIdx counts placeholders and goes up only for columns that isPresent accepts;
                // for example, if three columns are present they fill 1 to 3 and the key goes to
                // 4.
                int intIdx = 1;
                int intTot = tfTableFields.getFields().length;

                // Set not null columns.
                for (int i = tfTableFields.getFirstSQL(); i < intTot; i++)
                {
                    if (CCMailTemplateTables.getInstance().isPresent(i, miLocalMailTemplate))
                    {
                        CCMailTemplateTables.getInstance().getSQLField(i, 
                            intIdx++, psUpdate, miLocalMailTemplate);
                    }
                }

                // The key takes the final placeholder, the one in the where clause.
                psUpdate.setInt(intIdx++, miLocalMailTemplate.getUniqueId());

                // Any row count other than exactly one is reported as not in database; zero occurs
                // if the row was removed after the lookup.
                if (psUpdate.executeUpdate() != 1) 
                {
                    throw new CCNotInDatabaseException(
                            new CCUniqueMsgId(sm_umiBase,
                            CCMSG_ID_NOT_IN_DATABASE), 
                            new StringBuffer().append("MailTemplate record '")
                            .append(miLocalMailTemplate.getUniqueId())
                            .append("' not found.").toString());
                }
            }
        } 
        catch (SQLException e) 
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE), 
                new StringBuffer().append("Couldn't update mailTemplate record '")
                .append(miLocalMailTemplate.getUniqueId())
                .append("'.").toString(), e);
        } 
        finally
        {
            // This is the only method here that also calls closeConnection after releasing its
            // statement.
            close (psUpdate, null); closeConnection();            
        }        
    }
    
    /**
     * Delete MailTemplate information.
     */
    public void deleteMailTemplateRecord(int intKey)
        throws CCStorageException
    {
        Connection cnCon = null;
        PreparedStatement psDelete = null;

        try
        {
            connect();
            cnCon = getConnection();

            psDelete = cnCon.prepareStatement(sm_strDelete1Stmt);
            psDelete.setInt(1, intKey);
            // The affected row count is ignored, so deleting a key that has no row completes
            // without error.
            psDelete.executeUpdate();
        }
        catch (SQLException e)
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
                new StringBuffer().append("Failed to delete MailTemplate record '")
                .append(intKey).append("'.").toString(), e);
        }
        finally
        {
            close (psDelete, null);

        }
    }

    /**
     * Build a MailTemplate.
     * @param rsMailTemplate query result page.
     * @return MailTemplateInfo mail template object.
     * @throws SQLException sql error.
     * @throws CCStorageException storage fault.
     */
    private MailTemplateInfo buildMailTemplate(ResultSet rsMailTemplate)
        throws SQLException, CCStorageException
    {
        MailTemplateInfo miMailTemplate = new MailTemplateInfo();

        CCTable ctTables = CCMailTemplateTables.getInstance();
        CCTableFields tfTableFields = ctTables.getTableFields();

        int intTot = tfTableFields.getFields().length;

        // i walks every field index from getFirstSQL, while j is the result set column and
        // advances only when setSQLField returns true. For example, with getFirstSQL of 1 and
        // false at index 3, index 4 reads column 3.
        for (int i = tfTableFields.getFirstSQL(), j = tfTableFields.getFirstSQL(); i < intTot; i++)
        {
            if (ctTables.setSQLField(i, j, rsMailTemplate, miMailTemplate))
                j++;
        }

        return miMailTemplate;
    }

    /**
     * Convert MailTemplate results to a vector of MailTemplateInfo objects.
     * @param rsMailTemplate query result page.
     * @return Vector vecMailTemplates vector of MailTemplate Information.
     */
    private Vector buildVector(ResultSet rsMailTemplate) 
            throws SQLException, CCStorageException 
    {
        Vector vecMailTemplates = new Vector();
        // Rewinding means rows are not lost if the caller already called next(), but it requires a
        // scrollable result set.
        rsMailTemplate.beforeFirst();
        while (rsMailTemplate.next()) 
        {
            vecMailTemplates.add(buildMailTemplate(rsMailTemplate));
        }

        return (vecMailTemplates);
    }

    /**
     * Create the mailTemplate storage table.
     */
    public void createTable() throws CCStorageException
    {
        // Creating and removing the table are left entirely to JDBCBase, which is given the mail
        // template table description.
        createTable(CCMailTemplateTables.getInstance());
    }

    /**
     * Delete the mailTemplate storage table.
     */
    public void deleteTable() throws CCStorageException
    {
        deleteTable(CCMailTemplateTables.getInstance());
    }

    //--Storage statements---------------------------------------------------
    private static String sm_strInsertStmt; // Insert 
    /**
     * These strings are assigned in the static initializer before any instance exists and are
     * shared by every instance.
     */
    private static String sm_strSelect1Stmt; // Select by department token type
    private static String sm_strSelect2Stmt; // Select all
    private static String sm_strSelect3Stmt; // Select by unique key
    private static String sm_strSelect4Stmt; // Select by mail type
    private static String sm_strSelect5Stmt; // Select by mail type and department token type
    private static String sm_strDelete1Stmt; // Delete by unique key.
    /**
     * Message-id base, combined with each CCMSG_ID code below to form the CCUniqueMsgId of every
     * exception this class constructs.
     */
    private static final CCUmiBase sm_umiBase =
        new CCUmiBase("005", "037");

    // Exception message Ids
    private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";
    /**
     * Each code is used at exactly one throw site, except NOT_IN_DATABASE, which the two update
     * checks share.
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_3 = "004";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_4 = "005";
    private static final String CCMSG_ID_DELETE_FAILURE_1 = "006";
    private static final String CCMSG_ID_UNKNOWN_OID_1 = "007";
    private static final String CCMSG_ID_NOT_IN_DATABASE = "008";
    private static final String CCMSG_ID_UPDATE_FAILURE = "009";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_5 = "010";
}
