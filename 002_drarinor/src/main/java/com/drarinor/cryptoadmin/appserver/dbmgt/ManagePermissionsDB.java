package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.PermissionsStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

/**
 * The <code>ManagePermissionsDB</code> class executes management operations
 * against a Permissions database.
 */
public class ManagePermissionsDB {

   /**
    * Runs Permissions database management operations.
    * @param strDatabase    Database on which to perform management
    *                         operations.
    * @param nFunction      Management operation to perform.
    * @param strOutputFile  If the diagnose operation is specified, then this
    *                         contains the name of the file that is to receive
    *                         the output of the diagnostic operation.
    * @param properties Not used.
    * @exception com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
    */
   public ManagePermissionsDB (String     strDatabase,
                               int        nFunction,
                               String     strOutputFile,
                               Properties properties)
      throws CCStorageException {

      // A description of the requested operation that is used when an exception is
      // caught.
      String strOperation = "create API object for";

      // Interface to the database.
      PermissionsStorageApi psaDatabase = null;

      // The surrounding code catches any exceptions that might occur and generates
      // a CCStorageException object from any exception thrown.
      try {
         // Create a new PermissionsStorageApi object.
         psaDatabase = (PermissionsStorageApi)
             StorageFactory.getStorageApi (9, strDatabase);

         // Decode the function and perform the operation.
         switch (nFunction) {

            // Create operation.
            case 0:
               // Each case records its operation name before touching the table, so the outer
               // catch message names the step that failed. If the factory call or the cast fails,
               // the message still says "create API object for".
               strOperation = "create";
               psaDatabase.createTable();
               break;

            // Delete operation.
            case 1:
               strOperation = "delete";
               try {
                  // A CCStorageException from deleteTable is only logged as a warning, so the
                  // constructor completes normally. Exceptions of any other type are not caught
                  // here and are wrapped by the outer catch.
                  psaDatabase.deleteTable();
               } catch (CCStorageException e) {
                  CCProgram.getOperationalLog().warn (umiManagementError1,
                     "Failed to delete Permissions " +
                     "database.", e);
               } // Catch
               break;

            // Identify operation. Output String is the database descriptor.
            case 7:
               strOperation = "identify";
               // getMetaData is called before the name and version are read. A name of "Db" and a
               // version of "2" produce "Db, 2".
               psaDatabase.getMetaData();
               m_strDatabaseId = psaDatabase.getDatabaseName() + ", " +
                                 psaDatabase.getDatabaseVersion();
               break;

            // Diagnostic dump operation.
            case 2:
               strOperation = "diagnose";
               // The dump is produced before writeData receives it. An exception from either call
               // is wrapped as a failed diagnose.
               DatabaseMgt.writeData (strOutputFile, 
                                      psaDatabase.dumpMetaData());
               break;

            // Unknown function.
            default:
               // This CCStorageException is thrown inside the try block, so the outer catch wraps
               // it in a CCJDBCStorageException.
               throw new CCStorageException (umiUnknownFunction,
                                             "Unknown management function.");
         } // Function switch
      } catch (Exception e) {
         // Generate an exception.
         throw new CCJDBCStorageException (umiManagementError2,
                                       "Failed to " + strOperation + " Permissions database.", e);
      } // Catch block
   } // ManagePermissionsDB constructor

   /**
    * Returns the database identifier string.
    * @return database identifier string.
    */
   public String getDatabaseId() {
      // Returns null unless the identify function was requested, because only that case assigns
      // the field.
      return m_strDatabaseId;
   } // getDatabaseId method

   // Message identifiers.
   private static final String CCMSG_ID_MANAGEMENT_ERROR_1 = "001";
   private static final String CCMSG_ID_MANAGEMENT_ERROR_2 = "002";
   private static final String CCMSG_ID_UNKNOWN_FUNCTION   = "003";
   /**
    * All three message ids use "007" and "013" and are told apart only by the last part.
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

} // ManagePermissionsDB class
