/*
 * Migration step that rebuilds the cookie table. The constructor builds a connection manager for
 * the "Cookie" properties file and gets a cookie storage API for the same file from
 * StorageFactory. start() then drops and recreates the table through that API, so existing cookie
 * rows are not carried over.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.CookieStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

public class MigrateCookieTable {

   private static final CCUniqueMsgId umiStdMsgNo
         = new CCUniqueMsgId("999", "999", "999");

   private DatabaseConnectionManager connectManager = null;

   private CookieStorageApi cookieApi;


   /**
    * Construction fails if the Cookie properties file cannot be loaded or its driver class is
    * missing; in that case the storage API is never requested.
    */
   public MigrateCookieTable(Properties dbConnectProps) throws CCStorageException {
      setConnectManager(new DatabaseConnectionManager(
              dbConnectProps.getProperty("Cookie", "")));
      initialize(dbConnectProps);
   }

   //-------------------------------------------------------------------------
   //  INITIALIZATION.
   //-------------------------------------------------------------------------
   /**
    * Initialize the object - set up storage apis etc.
    */
   private void initialize( Properties dbConnectProps) throws CCStorageException {

        // This call passes only the selector and the file path, without the full property set.
        setCookieApi((CookieStorageApi) StorageFactory.getStorageApi(48,
                                 dbConnectProps.getProperty("Cookie", "")));
    }

    public void start() throws CCStorageException {

        // The table is deleted first and then created. If the delete throws, the create is
        // skipped. Any exception only prints a warning to stderr, so start does not report failure
        // to its caller.
        try {
            getCookieApi().deleteTable();
            getCookieApi().createTable();
        } catch(Exception e) {
            System.err.println("Warning --- " + e.getMessage());
        }
    }

    //  Get the Storage APIs.
    private CookieStorageApi getCookieApi() {
        return cookieApi;
    }

    private void setCookieApi(CookieStorageApi cookieApi) {
        this.cookieApi = cookieApi;
    }

    //  Get the JDBC connection manager.
    public DatabaseConnectionManager getConnectManager() {
        return connectManager;
    }

    public void setConnectManager(DatabaseConnectionManager mgr) {
        connectManager = mgr;
    }

}
