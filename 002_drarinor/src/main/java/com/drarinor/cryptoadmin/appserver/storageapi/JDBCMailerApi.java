/*
 * Persists mail messages in a table through JDBC, with the select and delete statements built once
 * in the static initializer from the CCMailTables field list. createMail first runs inProgress, a
 * lookup on the token name and organisation columns, and inserts through the base class only when
 * no row matches. Rows issued before a cutoff are read back as MailInfo objects through buildMail.
 * The two deleteMail overloads remove rows by key plus token, or by key plus issue time. Each
 * returns true only when exactly one row was deleted and logs a warning otherwise. SQL failures
 * are rethrown as CCJDBCStorageException.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.MailInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * JDBC mail storage.
 */
public class JDBCMailerApi extends JDBCBase 
    implements MailerApi, Serializable
{
    /**
     * Field 11 holds the value bound from getDateString, field 4 the user key, and fields 1 and 2
     * the token columns. The same indices appear in several statements, so reordering the table
     * fields changes all of them together.
     */
    static
    {
        CCTableFields tfTableFields =
            CCMailTables.getInstance().getTableFields();

        sm_strInsertStmt = generateInsertStmt(tfTableFields);

        // Select1 uses a strict less-than, so a row whose value equals the cutoff is not returned.
        sm_strSelect1Stmt = new StringBuffer().append("select * from ")
            .append(tfTableFields.getTableName()).append(" where ")
            .append(tfTableFields.getField(11).getName()).append(" < ?")
            .toString();

        // Select2 is the in-progress check: it binds the token name to field 1 and the
        // organisation name to field 2.
        sm_strSelect2Stmt = new StringBuffer().append("select * from ")
            .append(tfTableFields.getTableName()).append(" where ")
            .append(tfTableFields.getField(1).getName()).append(" = ? and ")
            .append(tfTableFields.getField(2).getName()).append(" = ?")
            .toString();

        // Delete1 binds the key, then the token issuer, then the token serial number, in that
        // placeholder order.
        sm_strDelete1Stmt = new StringBuffer().append("delete from ")
            .append(tfTableFields.getTableName()).append(" where ")
            .append(tfTableFields.getField(4).getName()).append(" = ? and ")
            .append(tfTableFields.getField(1).getName()).append(" = ? and ")
            .append(tfTableFields.getField(2).getName()).append(" = ?")
            .toString();

        // Delete2 needs exact equality on both the key and the issue-time value.
        sm_strDelete2Stmt = new StringBuffer().append("delete from ")
            .append(tfTableFields.getTableName()).append(" where ")
            .append(tfTableFields.getField(4).getName()).append(" = ? and ")
            .append(tfTableFields.getField(11).getName()).append(" = ?")
            .toString();
    }

    /**
     * Constructor.
     */
    public JDBCMailerApi(CCBeanCommon ccbStorageBean,
        String strDataSource) throws CCStorageException
    {
        super(ccbStorageBean, strDataSource, "Mail");
    }

    /**
     * Get storage component schema.
     * @return storage component object identifier
     */
    public CCOID getSchema()
         throws CCUnknownOIDException
    {
        // Looks up the schema OID by the mail table name. A non-class OID under that name would
        // fail on the ClassOID cast; a missing one raises CCUnknownOIDException.
        CCOID coidRet = StandardOIDs.getObjectOIDByName(
            CCMailTables.getInstance().getTableName());

        if (coidRet != null)
            return ((ClassOID)coidRet).expandSuperClasses();
        else
            throw new CCUnknownOIDException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
                "Cannot find OID for SQL operator message object.");
    }

    /**
     * Create a mail storage object unless one is already in progress.
     */
    public void createMail(MailInfo miOpMsg)
        throws CCStorageException
    {
        // When inProgress finds a row with the same token name and organisation, the new mail is
        // dropped without an error or a log entry, so callers cannot tell from this method whether
        // an insert happened.
        if (!inProgress(miOpMsg))
            create(CCMailTables.getInstance(), sm_strInsertStmt, miOpMsg);
    }

    /**
     * Create a class object.
     */
    public void create(Object objData)
        throws CCStorageException
    {
        // Any other argument is rejected, including null, since instanceof is false for null.
        if (objData instanceof MailInfo)
        {
            createMail((MailInfo)objData);
        }
        else
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
                "Invalid object passed to create method.");
    }

    /**
     * Retrieve mails issued before the given time.
     *
     * @param tsIssued Mail issued time.
     * @return vector of mail messages
     */
    public Vector retrieveMails(CCDate tsIssued)
        throws CCStorageException
    {
        Connection cnCon = null;
        PreparedStatement psSelect = null;
        ResultSet rsOpMsg = null;

        // getDateString is called before the try block, so a null tsIssued raises
        // NullPointerException rather than a storage exception.
        String strDate = tsIssued.getDateString();

        try
        {
            connect();
            cnCon = getConnection();
            // A forward-only statement is enough because rows are read once, in order; no match
            // returns an empty Vector.
            psSelect = cnCon.prepareStatement(sm_strSelect1Stmt);
            psSelect.setString(1, strDate);
            rsOpMsg = psSelect.executeQuery();

            Vector vecOpMsgs = new Vector();

            while (rsOpMsg.next())
            {
                vecOpMsgs.add(buildMail(rsOpMsg));
            }

            return vecOpMsgs;
        }
        catch (SQLException e)
        {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                new StringBuffer().append("Mail retrieval failed ")
                .append("for selection '").append(strDate).append("'.")
                .toString(), e);
        }
        finally
        {
            close (psSelect, rsOpMsg);
        }
    }

    /**
     * Delete mail message.
     *
     * @param strKey Mail user key.
     * @param strTokenIssuer token name.
     * @param strTokenSN organisation name.
     * @throws CCStorageException
     * @return boolean - true on success, otherwise false.
     */
    public boolean deleteMail(String strKey, String strTokenIssuer,
        String strTokenSN) throws CCStorageException
    {
        Connection cnCon = null;
        PreparedStatement psDelete = null;

        try
        {
            connect();
            cnCon = getConnection();
            psDelete = cnCon.prepareStatement(sm_strDelete1Stmt);
            psDelete.setString(1, strKey);
            psDelete.setString(2, strTokenIssuer);
            psDelete.setString(3, strTokenSN);
            int intRows = psDelete.executeUpdate();
            
            // A deleted row count of exactly one is the only success case.
            if (intRows == 1)
                return true;

            // Zero rows logs a not-found warning. More than one logs a multiple-deletion warning;
            // in that case the rows are already gone even though false is returned.
            if (intRows == 0)
                CCBeanProgram.getOperationalLog().warn(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MAIL_NOT_FOUND_1),
                    new StringBuffer()
                    .append("Could not delete mail message for '")
                    .append(strKey).append("' with token '")
                    .append(strTokenIssuer).append(':').append(strTokenSN)
                    .append("': message not found.").toString());
            else
                CCBeanProgram.getOperationalLog().warn(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MULTIPLE_DELETION),
                    new StringBuffer()
                    .append("Multiple mail messages deleted for '")
                    .append(strKey).append("' with token '")
                    .append(strTokenIssuer).append(':').append(strTokenSN)
                    .append(".").toString());

            return false;
        }
        catch (SQLException e)
        {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
                new StringBuffer().append("Couldn't delete operator message '")
                .append(strKey).append("' with token '")
                .append(strTokenIssuer).append(':').append(strTokenSN)
                .append("'.").toString(), e);
        }
        finally
        {
            close (psDelete, null);
        }
    }

    /**
     * Delete mail message.
     *
     * @param strKey Mail user key.
     * @param tsIssued Mail issued time.
     * @throws CCStorageException
     * @return boolean - true on success, otherwise false.
     */
    public boolean deleteMail(String strKey, CCDate tsIssued)
        throws CCStorageException
    {
        Connection cnCon = null;
        PreparedStatement psDelete = null;

        try
        {
            connect();
            cnCon = getConnection();
            psDelete = cnCon.prepareStatement(sm_strDelete2Stmt);
            psDelete.setString(1, strKey);
            // The issue time is bound in its getDateString form, the same form retrieveMails uses
            // for its cutoff.
            psDelete.setString(2, tsIssued.getDateString());
            int intRows = psDelete.executeUpdate();

            // Check rows.
            if (intRows == 1)
                return true;

            // The not-found code differs from the other overload's, but both overloads share
            // MULTIPLE_DELETION.
            if (intRows == 0)
                CCBeanProgram.getOperationalLog().warn(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MAIL_NOT_FOUND_2),
                    new StringBuffer()
                    .append("Could not delete mail message for '")
                    .append(strKey).append("' issued ")
                    .append(tsIssued.getDateString()).append(": message not found.")
                    .toString());
            else
                CCBeanProgram.getOperationalLog().warn(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MULTIPLE_DELETION),
                    new StringBuffer()
                    .append("Multiple mail messages deleted for '")
                    .append(strKey).append("' issued ")
                    .append(tsIssued.getDateString()).append(".")
                    .toString());

            return false;
        }
        catch (SQLException e)
        {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
                new StringBuffer()
                .append("Couldn't delete operator message for '")
                .append(strKey).append("' issued ")
                .append(tsIssued.getDateString()).append(".")
                .toString(), e);
        }
        finally
        {
            close (psDelete, null);
        }
    }

    /**
     * Check if mail is in progress.
     *
     * @param miMail mail information.
     * @return boolean - true if in progress, false if not.
     */
    private boolean inProgress(MailInfo miMail)
        throws CCStorageException
    {
        Connection cnCon = null;
        PreparedStatement psSelect = null;
        ResultSet rsOpMsg = null;

        try
        {
            connect();
            cnCon = getConnection();
            psSelect = cnCon.prepareStatement(sm_strSelect2Stmt);
            psSelect.setString(1, miMail.getTokenName());
            psSelect.setString(2, miMail.getOrgName());
            rsOpMsg = psSelect.executeQuery();

            // Any matching row counts as in progress, whatever its other columns hold.
            if (rsOpMsg.next())
                return true;
        }
        catch (SQLException e)
        {
            // The failure propagates, so createMail inserts nothing when the check cannot be made.
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                new StringBuffer().append("Mail retrieval failed ")
                .append("for selection ").append(miMail.getTokenName())
                .append(":").append(miMail.getOrgName())
                .append(".").toString(), e);
        }
        finally
        {
            close (psSelect, rsOpMsg);
        }

        // Reached only when the query returned no rows, after the finally block has closed the
        // statement.
        return false;
    }

    /**
     * Build a mail information object.
     *
     * @param rsMsg mail result set.
     * @exception java.sql.SQLException sql error.
     * @return Mail information.
     */
    private MailInfo buildMail(ResultSet rsMsg)
        throws SQLException, CCStorageException
    {
        MailInfo miMail = new MailInfo();

        CCTable ctTables = CCMailTables.getInstance();
        CCTableFields tfTableFields = ctTables.getTableFields();

        int intTot = tfTableFields.getFields().length;

        // i walks every field index from getFirstSQL, while j, the result set column, advances
        // only when setSQLField returns true, so the two can drift apart.
        for (int i = tfTableFields.getFirstSQL(), j = tfTableFields.getFirstSQL(); i < intTot; i++)
        {
            if (ctTables.setSQLField(i, j, rsMsg, miMail))
                j++;
        }

        return miMail;
    }

    /**
     * Create the mail storage table.
     */
    public void createTable() throws CCStorageException
    {
        // Creating and removing the table are left to JDBCBase, which is given the mail table
        // description.
        createTable(CCMailTables.getInstance());
    }

    /**
     * Delete the mail storage table.
     */
    public void deleteTable() throws CCStorageException
    {
        deleteTable(CCMailTables.getInstance());
    }

    //--Storage statements---------------------------------------------------

    private static String sm_strInsertStmt; // Insert statement.
    /**
     * These strings are assigned in the static initializer and are shared by all instances.
     */
    private static String sm_strSelect1Stmt; // Select issued before a time
    private static String sm_strSelect2Stmt; // Select by token
    private static String sm_strDelete1Stmt; // Delete by unique key/token.
    private static String sm_strDelete2Stmt; // Delete by unique key/time
    /**
     * Message-id base, combined with each CCMSG_ID code below in every CCUniqueMsgId this class
     * builds.
     */
    private static final CCUmiBase sm_umiBase =
        new CCUmiBase("005", "017");

    // Exception message Ids
    private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";
    /**
     * RETRIEVE_FAILURE_2 is shared by retrieveMails and inProgress. DELETE_FAILURE_1 and
     * MULTIPLE_DELETION are each shared by both deleteMail overloads.
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "002";
    private static final String CCMSG_ID_DELETE_FAILURE_1 = "003";
    private static final String CCMSG_ID_MULTIPLE_DELETION = "004";
    private static final String CCMSG_ID_MAIL_NOT_FOUND_1 = "005";
    private static final String CCMSG_ID_MAIL_NOT_FOUND_2 = "006";
    private static final String CCMSG_ID_UNKNOWN_OID_1 = "007";

}
