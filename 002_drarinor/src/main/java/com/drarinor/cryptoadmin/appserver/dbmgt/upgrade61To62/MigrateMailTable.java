/*
 * Migration step that alters the reply-to column of the mail table so that it is declared NULL.
 * The constructor builds a connection manager for the "TokenTemplate" properties file. start()
 * asks that manager for the database type, builds the ALTER statement for that type with
 * allowNulls true, and runs it through the same manager. A failure while running the ALTER is
 * printed and does not reach the caller.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCMailTables;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

public class MigrateMailTable {

   private static final CCUniqueMsgId umiStdMsgNo
         = new CCUniqueMsgId("999", "999", "999");

   private DatabaseConnectionManager connectManager = null;
   private Properties dbConnectProps = null;

   private ContainerStorageApi     containerApi;

   private ConfigurationStorageApi configApi;
   private ConfigAndStatus configNStatus;
   private UserStorageApi          userApi;
   private TokenStorageApi tokenApi;
   private boolean isJDBC = true;


   public MigrateMailTable(Properties dbConnectProps) throws CCStorageException {
      setConnectManager(new DatabaseConnectionManager(
              dbConnectProps.getProperty("TokenTemplate", "")));
      this.setDbConnectProps(dbConnectProps);
      initialize(dbConnectProps);
   }

   //-------------------------------------------------------------------------
   //  INITIALIZATION.
   //-------------------------------------------------------------------------
   /**
    * Initialize the object.
    */
   private void initialize( Properties dbConnectProps) throws CCStorageException {

        // The returned Properties object is discarded; this call does not connect.
        getConnectManager().getDatabaseProperties();

    }

    public void start() throws CCStorageException {
       
        // getDatabaseType opens a connection and closes it, so excuteSQLCommand then opens a new
        // one. MSSQLDatabase gives "ALTER TABLE <table> ALTER COLUMN <definition> NULL". Every
        // other type, including DefaultDatabase when detection fails, gives the MODIFY form.
        String strStm =
                            DatabaseConnectionManager.generateNewAlterTableColumnSQL(
                                    CCMailTables.getInstance().getTableName(), CCField.sm_fReplyTo, connectManager.getDatabaseType(), true);

                    // Only running the statement is guarded; an exception while building the SQL
                    // still leaves start.
                    try {
                       getConnectManager().excuteSQLCommand(strStm);
                    } catch (CCStorageException ce) {
                       System.out.println("Error on Altering ccMail Table structure: ");
                       ce.printStackTrace();
                    }

    }

    //  Get the JDBC connection manager.
    public DatabaseConnectionManager getConnectManager() {
        return connectManager;
    }

    public void setConnectManager(DatabaseConnectionManager mgr) {
        connectManager = mgr;
    }

    /**
     * @param dbConnectProps The DBConnectProps to set.
     */
    public void setDbConnectProps(Properties dbConnectProps) {
        this.dbConnectProps = dbConnectProps;
    }

}
