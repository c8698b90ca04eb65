package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageBaseApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;

import java.util.Properties;

/**
 * DatabaseMgt's "special" step: creates the web filter tables (HTTP servers, protected URIs,
 * cookies, user properties) that a database made before them lacks; a table already there is
 * kept. With "reset" the HTTP server table is dropped first, so every web filter registers anew.
 */
public class SpecialInit {

   public SpecialInit(Properties prop, boolean clearHttpServerProperty) throws CCStorageException {
      String[] components = {"HttpServer", "ProtectedURI", "Cookie", "UserProperties"};
      int[] apiIds = {46, 47, 48, 49};
      for (int i = 0; i < components.length; i++) {
         StorageBaseApi api = StorageFactory.getStorageApi(apiIds[i], prop.getProperty(components[i], ""));
         if (i == 0 && clearHttpServerProperty) {
            api.deleteTable();
         }
         try {
            api.createTable();
         } catch (CCStorageException e) {
            System.err.println("Warning --- " + components[i] + ": " + e.getMessage());
         }
      }
   }
}
