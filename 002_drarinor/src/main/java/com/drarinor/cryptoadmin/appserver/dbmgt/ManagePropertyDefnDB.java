package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyDefnStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

/**
 * The <code>ManagePropertyDefnDB</code> class executes management operations
 * against a PropertyDefn database.
 */
public class ManagePropertyDefnDB {

   /**
    * Runs PropertyDefn database management operations.
    * @param strDatabase    Database on which to perform management
    *                         operations.
    * @param nFunction      Management operation to perform.
    * @param strOutputFile  If the diagnose operation is specified, then this
    *                         contains the name of the file that is to receive
    *                         the output of the diagnostic operation.
    * @param properties       Not used.
    * @exception com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
    */
   public ManagePropertyDefnDB (String     strDatabase,
                                int        nFunction,
                                String     strOutputFile,
                                Properties properties) 
   throws CCStorageException {

      // A description of the requested operation that is used when an exception is
      // caught.
      String strOperation = "create API object for";

      // Interface to the database.
      PropertyDefnStorageApi pdaDatabase = null;

      // The surrounding code catches any exceptions that might occur and generates
      // a CCStorageException object from any exception thrown.
      try {
         // Create a new PropertyDefnStorageApi object.
         pdaDatabase = (PropertyDefnStorageApi)
             StorageFactory.getStorageApi (11, strDatabase);

         // Decode the function and perform the operation.
         switch (nFunction) {

         // Create operation.
         case 0:
            // Each case sets its operation name first so that the outer catch message names the
            // step that failed. A failure in the factory call or the cast still reports "create
            // API object for".
            strOperation = "create";
            pdaDatabase.createTable();
            break;

            // Delete operation.
         case 1:
            strOperation = "delete";
            try {
               // A CCStorageException from deleteTable is logged as a warning and swallowed, so
               // the constructor returns normally after a failed delete. Other exception types
               // reach the outer catch.
               pdaDatabase.deleteTable ();
            } catch (CCStorageException e) {
               CCProgram.getOperationalLog().warn (umiManagementError1,
                                                   "Failed to delete PropertyDefn " +
                                                   "database.", e);
            } // Catch
            break;

            // Identify operation. Output String is the database descriptor.
         case 7:
            strOperation = "identify";
            // getMetaData runs before the name and version are read. A name of "Db" and a version
            // of "2" give the identifier "Db, 2".
            pdaDatabase.getMetaData();
            m_strDatabaseId = pdaDatabase.getDatabaseName() + ", " +
               pdaDatabase.getDatabaseVersion();
            break;

            // Diagnostic dump operation.
         case 2:
            strOperation = "diagnose";
            // The metadata dump is produced before writeData is called. A failure in either call
            // is wrapped as a failed diagnose.
            DatabaseMgt.writeData (strOutputFile,
                                   pdaDatabase.dumpMetaData());
            break;

            // Unknown function.
         default:
            // This throw lies inside the try block, so the outer catch wraps it in a
            // CCJDBCStorageException.
            throw new CCStorageException (umiUnknownFunction,
                                          "Unknown management function.");
         } // Function switch
      } catch (Exception e) {
         // Generate an exception.
         throw new CCJDBCStorageException (umiManagementError2,
                                           "Failed to " + strOperation + " PropertyDefn database.", e);
      } // Catch block
   } // ManagePropertyDefnDB constructor
   /**
    * Returns the database identifier string.
    * @return database identifier string.
    */
   public String getDatabaseId() {
      // Null unless the identify function was run, since only that case assigns the field.
      return m_strDatabaseId;
   } // getDatabaseId method

   // Message identifiers.
   private static final String CCMSG_ID_MANAGEMENT_ERROR_1 = "001";
   private static final String CCMSG_ID_MANAGEMENT_ERROR_2 = "002";
   private static final String CCMSG_ID_UNKNOWN_FUNCTION   = "003";
   /**
    * The three message ids share "007" and "013" and differ only in the last part.
    */
   private static final CCUniqueMsgId umiManagementError1  =
      new CCUniqueMsgId ("007",
                         "013",
                         CCMSG_ID_MANAGEMENT_ERROR_1);
   private static final CCUniqueMsgId umiManagementError2  =
      new CCUniqueMsgId ("007",
                         "013",
                         CCMSG_ID_MANAGEMENT_ERROR_2);
   private static final CCUniqueMsgId umiUnknownFunction   =
      new CCUniqueMsgId ("007",
                         "013",
                         CCMSG_ID_UNKNOWN_FUNCTION);

   // The database identifier.
   private String m_strDatabaseId;

} // ManagePropertyDefnDB  class
