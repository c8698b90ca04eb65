package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.table.CCHttpServerTables;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;

import java.io.Serializable;

/**
 * The HttpServerStorageApi implementation for a JDBC compliant database.
 *
 */
public class JDBCHttpServerStorageApi
   extends JDBCBase
   implements HttpServerStorageApi, Serializable
{

   // The static class identifiers for unique message class ID generation.
   private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "136");

   /**
    * Creates an JDBCHttpServerStorageApi instance with the specified field values.
    *
    * @param demarcatorRef A reference to the demarcator to use with this bean.
    * @param strPropertiesFilename The file name of the Properties file used to prepare the
    *    database server.
    */
   public JDBCHttpServerStorageApi( CCBeanCommon demarcatorRef, String strPropertiesFilename )
      throws CCStorageException
   {
      // "HttpServer" is handed to JDBCBase together with the properties file.
      super( demarcatorRef, strPropertiesFilename, "HttpServer" );
   }

   /**
    * Creates the HttpServer table in a SQL server.
    */
   public void createTable()
      throws CCStorageException
   {
      createTable( CCHttpServerTables.getInstance());
   }

   /**
    * Deletes the HttpServer table from a SQL server.
    */
   public void deleteTable()
      throws CCStorageException
   {
      deleteTable( CCHttpServerTables.getInstance());
   }

   /**
    * Standalone entry point that creates the HttpServer table using a fixed properties file.
    */
   public static void main( String args[] )
      throws Exception
   {
      try
      {
         CCProgram.getInstance("create","create");
         // The demarcator is null here, so this path never uses one.
         JDBCHttpServerStorageApi httpServerStorageApiRef = new JDBCHttpServerStorageApi( null, "D:/6.1_src/src/java-infra/com/drarinor/cryptoadmin/appserver/dbmgt/jdbc.mysql.properties");
         httpServerStorageApiRef.createTable();
      }
      catch( Exception exceptionRef )
      {
         // Every failure is printed and swallowed, so main returns normally even when table
         // creation fails.
         exceptionRef.printStackTrace();
      }
   }
}
