package com.drarinor.cryptoadmin.appserver.storageapi;

import java.io.Serializable;

/**
 * This class defines the type of JDBC database
 */
public class JDBCDatabaseType implements Serializable {
    /**
     * Configured names of the known database types.
     */
    public static final String strMySQL = "MySQL";
    /**
     * These strings are matched case-insensitively by getDirectoryType.
     */
    public static final String strMicrosoftSQLServer = "MicrosoftSQL";
    public static final String strOracleSQLServer = "Oracle";
    public static final String strDefaultServer = "Default";

    /**
     * The JDBC database type.
     */
    private String m_jdbcDatabaseType;

    /**
     * Constructs a JDBC database type from the provided type string.
     *
     * @param strJDBCDatabaseType the JDBC database configured in properties file.
     */
    private JDBCDatabaseType(String strJDBCDatabaseType) {
        // Private, so the only instances are the four constants below.
        m_jdbcDatabaseType = strJDBCDatabaseType;
    } // constructor()

    /**
     * The known JDBC database types.
     */
    public static final JDBCDatabaseType MySQLDatabase =
            new JDBCDatabaseType(strMySQL);
    public static final JDBCDatabaseType MSSQLDatabase =
            new JDBCDatabaseType(strMicrosoftSQLServer);
    public static final JDBCDatabaseType OracleDatabase =
            new JDBCDatabaseType(strOracleSQLServer);
    public static final JDBCDatabaseType DefaultDatabase =
            new JDBCDatabaseType(strDefaultServer);

    /**
     * Construct a string representation of the object.
     *
     * @return the object as a string.
     */
    public String toString() {
        // Returns the configured name, e.g. "MicrosoftSQL" for MSSQLDatabase.
        return m_jdbcDatabaseType;
    } // toString()

    /**
     * Translates the configured string to a known instance of
     * JDBCDatabaseType.
     *
     * @param strJdbcDatabaseType the JDBC database configured.
     * @return an instance of JDBCDatabaseType
     */
    public static JDBCDatabaseType getDirectoryType(String strJdbcDatabaseType) {
        // Matching ignores case, and any unrecognized name gives DefaultDatabase, never null. For
        // example, "mysql" gives MySQLDatabase, but "MSSQL" gives DefaultDatabase because only
        // "MicrosoftSQL" matches. A null argument throws NullPointerException.
        JDBCDatabaseType jdbcDatabase;

        if (strJdbcDatabaseType.toLowerCase().equals(strMySQL.toLowerCase())) {
            jdbcDatabase = MySQLDatabase;
        } else if (strJdbcDatabaseType.toLowerCase().equals(
                strMicrosoftSQLServer.toLowerCase())) {
            jdbcDatabase = MSSQLDatabase;
        } else if (strJdbcDatabaseType.toLowerCase().equals(
                strOracleSQLServer.toLowerCase())) {
            jdbcDatabase = OracleDatabase;
        } else {
            jdbcDatabase = DefaultDatabase;
        }

        return jdbcDatabase;
    } // getDirectoryType()
}
