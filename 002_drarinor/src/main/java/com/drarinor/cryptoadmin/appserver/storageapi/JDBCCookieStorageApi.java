package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.table.CCCookieTables;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This class defines the JDBC storage API used to manage cookie records
 * in the SQL database.
 */
public class JDBCCookieStorageApi extends JDBCBase implements CookieStorageApi, Serializable {
    /**
     * External prepared SQL statements.
     */
    private static String sm_strDelete1Stmt;

    /**
     * Base for every CCUniqueMsgId raised by this class.
     */
    private static final CCUmiBase sm_umiBase;

    /*
      Build the prepared SQL statement and define the base prefix for all UMIs
      */
    static {
        CCTableFields tf = CCCookieTables.getInstance().getTableFields();
        String strTableName = tf.getTableName();
        // Field 14 is the column compared against the current date in the delete statement.
        String strExpireField = tf.getField(14).getName();

        // The comparison is strict "<", so a row whose value equals the current date string is
        // kept.
        sm_strDelete1Stmt = new StringBuffer().append("delete from ").
                append(strTableName).
                append(" where ").
                append(strExpireField).
                append(" < ?").toString();

        sm_umiBase = new CCUmiBase("005", "138");
    }

    /**
     * Constructs an instance of this object with the CC enterprise bean instance
     * and a JDBC properties file.
     *
     * @param ccbc the CC enterprise bean instance.
     * @param strJdbcPropertiesFile the JDBC properties file used to initialize
     * the JDBC storage mechanism.
     * @exception CCStorageException thrown if an error occurs initializing this
     * instance.
     */
    public JDBCCookieStorageApi(CCBeanCommon ccbc, String strJdbcPropertiesFile)
            throws CCStorageException {
        super(ccbc, strJdbcPropertiesFile, "Cookie");
    } // constructor()

    /**
     * Cleanup the SQL table of any cookie records that are now past the
     * expiration time.
     *
     * @exception com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException throw if an error occurs during the
     * cleanup.
     */
    public void cleanupExpiredCookie() throws CCStorageException {
        PreparedStatement stmtRemove;

        stmtRemove = null;

        try {
            connect();
            stmtRemove = getConnection().prepareStatement(sm_strDelete1Stmt);
            // The date is bound as a string. Rows are removed in the right order only if the
            // column's comparison follows chronological order for the format getDateString
            // produces.
            stmtRemove.setString(1, CCDate.getCurrentDate().getDateString());

            stmtRemove.executeUpdate();
        } catch (SQLException sqlee) {
            // The SQLException is kept as the cause of the CCJDBCStorageException.
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "001"),
                    "Couldn't clean up cookies.", sqlee);
        } finally {
            // Only the statement is closed; the connection stays open.
            close(stmtRemove, null);
        }
    } // cleanupExpiredCookie()

    /**
     * Create the records used by this storage mechanism in the SQL database.
     *
     * @exception CCStorageException thrown if an error occurs during creation of
     * the table.
     */
    public void createTable()
            throws CCStorageException {
        createTable(CCCookieTables.getInstance());
    } // createTable()

    /**
     * Delete the cookie table.
     *
     * @exception CCStorageException thrown if an error occurs during table deletion.
     */
    public void deleteTable()
            throws CCStorageException {
        deleteTable(CCCookieTables.getInstance());
    } // deleteTable()

    /**
     * Stand-alone entry point that creates the cookie table without a bean instance. Failures are
     * printed, not rethrown, so the exit status does not report them.
     */
    public static void main(String[] args) throws Exception {
        try {
            CCProgram
                    .getInstance("create", "create");
            JDBCCookieStorageApi c = new JDBCCookieStorageApi(null,
                    "D:/6.1_src/src/java-infra/com/drarinor/cryptoadmin/appserver/dbmgt/jdbc.mysql.properties");
            c.createTable();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}// JDBCCookieStorageApi
