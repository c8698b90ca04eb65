/*
 * Wraps one JDBC connection described by a properties file, and builds SQL text for schema
 * changes. The constructor loads the file and, when its type is jdbc, loads the driver class named
 * in it. connect() opens the connection from the "url" property only when no usable connection is
 * held, and reuses it otherwise. excuteSQLCommand and getDatabaseType both call connect() first,
 * so callers need not connect; getDatabaseType also closes the connection afterwards. The static
 * methods use no instance state: they turn CCField and CCIndex metadata into column definitions,
 * CREATE INDEX, ALTER TABLE and UPDATE statements, and pick the ALTER syntax from a
 * JDBCDatabaseType.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCIndex;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCDatabaseType;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class DatabaseConnectionManager {

   /**
    * The same message id is passed to every exception this class throws.
    */
   private static final CCUniqueMsgId umiStdMsgNo =
            new CCUniqueMsgId("999", "999", "999");

   /**
    * Path of the properties file; kept so connect's error message can name it.
    */
   private String m_strDataSource;

   /**
    * The single connection this manager owns. It is null until connect succeeds, and is reset to
    * null by closeConnection or when isClosed throws.
    */
   private Connection m_connection;
   private Properties m_databaseProperties;

   /**
    * Holds the product name last read by getDatabaseType.
    */
   private String m_strDatabaseName;
   private JDBCDatabaseType m_databaseType;

  /**   Loads the data source properties file and the JDBC driver.
   * @throws CCStorageException
   */
   public DatabaseConnectionManager(String strDataSource) throws CCStorageException {
      // Stored before initialize runs, because connect later uses it in its error text.
      m_strDataSource = strDataSource;
      initialize(m_strDataSource);
   }


   /**
    * Can return null or a closed connection; the methods in this class call connect() before they
    * use it.
    */
   public Connection getConnection() {
      return m_connection;
   }

   /**
    * Any Throwable from close is swallowed, and the field is cleared even if close failed, so the
    * next connect always opens a new connection.
    */
   public void closeConnection() {
      if (isConnected()) {
         try {
            m_connection.close();
         }
         catch (Throwable ignore) {
         }
      }
      m_connection = null;
   }

   /**
    * A null connection, a closed one, or one whose isClosed throws all count as not connected; the
    * last case also drops the reference.
    */
   public boolean isConnected() {
      boolean bReturn = true;
      try {
         if ((m_connection == null) || (m_connection.isClosed())) {
            bReturn = false;
         }
      }
      catch (SQLException excpt) {
         m_connection = null;
         bReturn = false;
      }
      return bReturn;
   }

   /**
    * Same as closeStmt; kept as a shorter name for callers.
    */
   public void close(Statement stmt, ResultSet result) {
      closeStmt(stmt, result);
   }

   public void closeStmt(Statement stmt, ResultSet result) {
      try {
       // Nothing is closed while the manager holds no connection, even if stmt or result are
       // non-null. The result is closed before its statement, and any failure is logged rather
       // than thrown.
       if (m_connection != null) {
          if (result != null) {
              result.close();
          }
          if (stmt != null) {
              stmt.close();
          }
       }
      }
      catch (Exception excpt) {
         CCException.logException(excpt);
      }
   }

   /**    initialize():
    *     Use the given properties (relative to the inst of this class)
    *     to prepare for calls to 'connect()'; don't try and make an actual
    *     DB connection as yet.
    */
   private void initialize( String strDataSource) throws CCStorageException {
      // Load the data source specific properties
      FileInputStream fisProps = null;
      try {
         // A new Properties object is created on each call, so no keys from an earlier load
         // remain.
         m_databaseProperties = new Properties();
         fisProps = new FileInputStream(strDataSource);
         m_databaseProperties.load(fisProps);
      }
      catch (FileNotFoundException excpt) {
         throw new CCJDBCStorageException(umiStdMsgNo,
            "Couldn't find properties file '"
            + strDataSource
            + "'. Failed to initialise JDBC base object.", excpt);
      }
      catch (SecurityException excpt) {
         throw new CCJDBCStorageException(umiStdMsgNo,
            "Security problem reading properties file '"
            + strDataSource
            + "'. Failed to initialise JDBC base object.", excpt);
      }
      catch (IOException excpt) {
         throw new CCJDBCStorageException(umiStdMsgNo,
            "I/O error reading properties file '"
            + strDataSource
            + "'. Failed to initialise JDBC base object.", excpt);
      }
      finally {
         // The stream is closed on every path, including after an exception, and an error while
         // closing is ignored.
         if (fisProps != null) {
            try {
               fisProps.close();
            }
            catch (IOException ignore) {
            }
         }
      }
      //**then load the driver (ensure a class name is specified) **
      String strType = m_databaseProperties.getProperty("type", "jdbc");
      // A missing "type" defaults to jdbc, compared without case. Any other value returns here
      // with the properties loaded but no driver loaded.
      if (!strType.equalsIgnoreCase("jdbc")) {
         return;
      }

      String strDriver = "<unknown>";
      try {
         strDriver = m_databaseProperties.getProperty("driver", "");
         // A missing key and an empty value both end here. This exception is not a
         // ClassNotFoundException, so it passes the catch below unchanged.
         if ("".equals(strDriver)) {
             throw new CCJDBCStorageException(umiStdMsgNo,
                                              "No 'Driver' keyword in properties file '"
                                              + strDataSource + "'. Failed to obtain connection "
                                              + "to database.");
         }

         // Loading the class runs its static initialiser, which is how JDBC drivers register
         // themselves with DriverManager.
         Class.forName(strDriver);
      }
      catch (ClassNotFoundException excpt) {
         throw new CCJDBCStorageException(umiStdMsgNo,
            "SQL error. Driver class " + strDriver
            + " not available for database using '"
            + strDataSource + "'.", excpt);
      }
   }

    public void connect() throws CCJDBCStorageException {
       try {
          // If we've already got a connection then presume it's ok and reuse it.
          if (isConnected()) {
              return;
          }
          // The whole property set is passed as connection info, so keys such as user or password
          // in the file reach the driver together with type, driver and url.
          m_connection = DriverManager.getConnection(
                         m_databaseProperties.getProperty("url"),
                                                     m_databaseProperties);
       }
       catch (SQLException excpt) {
          // The driver's own message and the properties file path are both put into the text.
          throw new CCJDBCStorageException(umiStdMsgNo,
             "SQL error. Failed to obtain connection to database "
             + "using '"
             + m_strDataSource + "'; details: " + excpt.getMessage(), excpt);
       }
    }

    /**
     * Runs a statement without parameters through executeUpdate. Only the statement is closed
     * afterwards; the connection stays open so the next command reuses it.
     */
    public void excuteSQLCommand(String strSQL) throws CCStorageException {
       PreparedStatement stmt    = null;
       try {
          connect();

          stmt = getConnection().prepareStatement(strSQL);
          stmt.executeUpdate();
       }
       catch (SQLException excpt) {
          throw new CCStorageException(
             umiStdMsgNo, "Couldn't excute SQL statement.", excpt);
       }
       finally {
          // The result set is null because executeUpdate returns none. The statement is closed
          // only while a connection is held.
          close(stmt, null);
       }
    }

    /**    Determine the database type from the product name reported by the connection;
    *      falls back to the default type on any error.
    */
    public JDBCDatabaseType getDatabaseType() {
      try {

          connect();
          DatabaseMetaData dmdData = getConnection().getMetaData();
          m_strDatabaseName = dmdData.getDatabaseProductName();
          // Two product names must match exactly, and the third check is a substring test on the
          // lower-case name: a product name containing "Oracle" in any case gives OracleDatabase.
          // Any exception, including a failed connect, gives DefaultDatabase.
          if (m_strDatabaseName.equals("Microsoft SQL Server")) {
              return JDBCDatabaseType.MSSQLDatabase;
          } else if (m_strDatabaseName.equals("MySQL")) {
             return JDBCDatabaseType.MySQLDatabase;
          } else if (m_strDatabaseName.toLowerCase().indexOf("oracle") >= 0) {
             return JDBCDatabaseType.OracleDatabase;
          } else {
              return JDBCDatabaseType.DefaultDatabase;
          }
      }catch(Exception e) {
          return JDBCDatabaseType.DefaultDatabase;
      }finally {
          // The connection is closed on every path, so a later excuteSQLCommand reconnects, and
          // calling this between commands drops any connection that was open.
          closeConnection();
      }
    }

    /**    Generate the SQL column definition (name, type, size and nullability) of a field.
    *
    */
   public static String getSQLDefinition(CCField dbField, boolean allowNulls)
                                               throws CCStorageException {
      // For example, a field named f with type string T, a positive size and an extended size of
      // 255, which may not be null, with allowNulls false, gives "f T(255) NOT NULL".
      StringBuffer sState = new StringBuffer(50);
      sState.append(dbField.getName()).append(" ")
            .append(dbField.getSQLTypeString());

      // The size test uses getSize, but the printed number comes from getExtendedSize.
      if (dbField.getSize() > 0) {
         sState.append("(")
               .append(String.valueOf(dbField.getExtendedSize()))
               .append(")");
      }

      // NOT NULL is added only when neither allowNulls nor the field allows null. Otherwise no
      // nullability clause is written and the database's default applies.
      if (allowNulls || dbField.mayBeNull()) {

      } else {
         sState.append(" NOT NULL");
      }
      return sState.toString();
   }

    /**    Generate the SQL column definition of a field; when nulls are allowed
    *      the column is explicitly declared NULL.
    */
   public static String getNewSQLDefinition(CCField dbField, boolean allowNulls)
                                               throws CCStorageException {
      StringBuffer sState = new StringBuffer(50);
      sState.append(dbField.getName()).append(" ")
            .append(dbField.getSQLTypeString());

      if (dbField.getSize() > 0) {
         sState.append("(")
               .append(String.valueOf(dbField.getExtendedSize()))
               .append(")");
      }

      // Unlike getSQLDefinition, allowNulls true writes an explicit " NULL" whatever mayBeNull
      // says. With allowNulls false, NOT NULL is written only for fields that may not be null, and
      // nothing is written otherwise.
      if (!allowNulls) {
         if (dbField.mayBeNull()) {

         } else {
            sState.append(" NOT NULL");
         }
      }
      else {
          sState.append(" NULL");
      }
      return sState.toString();
   }

    /**    Generate the SQL Statement to add index to the table.
    *  Build an SQL sting to create the index in the database;
    *  we do this by first checking whether it's unique (and add UNIQUE
    *  if yes) and then adding the indexed fields.
     */
    public static String generateIndexDefn(String strTableName, CCIndex dbIndex) {
       // Both branches below replace this buffer with a new one.
       StringBuffer sState = new StringBuffer(256);

       if (!dbIndex.isUniqueIndex()) {
            sState = new StringBuffer("CREATE INDEX ").append(dbIndex.getName())
                          .append(" on ")
                          .append(strTableName).append("(");
       }
       else {
           sState = new StringBuffer("CREATE UNIQUE INDEX ").append(dbIndex.getName())
                          .append(" on ")
                          .append(strTableName).append("(");
       }
       // Field names are joined with commas in index order. For a unique index ix on table T with
       // fields a and b the text is "CREATE UNIQUE INDEX ix on T(a,b)". The index is expected to
       // hold at least one field.
       int iSize = dbIndex.getSize();

       for (int i = 0; i < iSize; i++) {
           CCField fldWK = dbIndex.getField(i);
           sState.append(fldWK.getName()).append(",");
       }

       sState.setLength(sState.length() - 1); // drop the trailing separator
       sState.append(")");
       return sState.toString();
    }
    /**    Generate the SQL Statement to add a new column to the table.
    *
    */
   public static String generateAddTableColumnSQL(String strTable,
                                                  CCField dbField)
                                               throws CCStorageException {
      // Passing allowNulls true means the added column never carries NOT NULL, so existing rows
      // need no value for it.
      StringBuffer sState = new StringBuffer("ALTER TABLE ").append(strTable)
                               .append(" ADD ").append(getSQLDefinition(dbField, true));

      return sState.toString();
   }

    /**    Generate the SQL Statement to change the definition of a column.
    *
    */
   public static String generateAlterTableColumnSQL(String strTable, CCField dbField,  JDBCDatabaseType dbType)
                                               throws CCStorageException {
      StringBuffer sState = null;
      // MSSQLDatabase uses ALTER COLUMN followed by the definition. Every other type uses CHANGE,
      // which names the column once and then again at the start of its definition. allowNulls
      // false makes NOT NULL follow the field's own mayBeNull.
      if (dbType == JDBCDatabaseType.MSSQLDatabase) {
          sState = new StringBuffer("ALTER TABLE ").append(strTable)
                  .append(" ALTER COLUMN ").append(getSQLDefinition(dbField, false));
      } else {
          sState = new StringBuffer("ALTER TABLE ").append(strTable)
          .append(" CHANGE ").append(dbField.getName()).append(" ").append(getSQLDefinition(dbField, false));
      }
      return sState.toString();
   }

    /**    Generate the SQL Statement to change the definition of a column.
    *
    */
   public static String generateNewAlterTableColumnSQL(String strTable, CCField dbField,  JDBCDatabaseType dbType, boolean allowNulls)
                                               throws CCStorageException {
      StringBuffer sState = null;
      // MSSQLDatabase uses ALTER COLUMN. OracleDatabase and every other type build the same MODIFY
      // text.
      if (dbType == JDBCDatabaseType.MSSQLDatabase) {
          sState = new StringBuffer("ALTER TABLE ").append(strTable)
                  .append(" ALTER COLUMN ").append(getNewSQLDefinition(dbField, allowNulls));
      } else if (dbType == JDBCDatabaseType.OracleDatabase) {
          sState = new StringBuffer("ALTER TABLE ").append(strTable)
          .append(" MODIFY ").append(getNewSQLDefinition(dbField, allowNulls));
      }else {
          sState = new StringBuffer("ALTER TABLE ").append(strTable)
          .append(" MODIFY ").append(getNewSQLDefinition(dbField, allowNulls));
      }
      return sState.toString();
   }

    /**    Generate the SQL Statement to set a column to the given value in every row.
    *
    */
   public static String generateSetDefaultColumnSQL(String strTable, CCField dbField, String defaultValue)
                                               throws CCStorageException {
      // The value is placed between single quotes exactly as given, and there is no WHERE clause,
      // so every row changes. For example, table T, field f and value x give "UPDATE T SET f =
      // 'x'".
      StringBuffer sState = new StringBuffer("UPDATE ").append(strTable).append(" SET ").append(dbField.getName()).append(" = ").append("'").append(defaultValue).append("'");
      return sState.toString();
   }

    /**    Returns the properties loaded from the data source file.
    *
    */
   public Properties getDatabaseProperties() {
      // The live object is returned, so changes made through it affect later connect calls.
      return m_databaseProperties;
   }

}
