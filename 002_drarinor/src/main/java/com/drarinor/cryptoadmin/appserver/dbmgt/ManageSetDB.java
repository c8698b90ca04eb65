package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.SetStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

/**
 * The <code>ManageSetDB</code> class executes management operations
 * against a Set database.
 */
public class ManageSetDB {

   /**
    * Runs Set database management operations.
    * @param strDatabase    Database on which to perform management
    *                         operations.
    * @param nFunction      Management operation to perform.
    * @param strOutputFile  If the diagnose operation is specified, then this
    *                         contains the name of the file that is to receive
    *                         the output of the diagnostic operation.
    * @param properties Not used.
    * @exception com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
    */
   public ManageSetDB (String     strDatabase,
                       int        nFunction,
                       String     strOutputFile,
                       Properties properties) 
      throws CCStorageException {

      // A description of the requested operation that is used when an exception is
      // caught.
      String strOperation = "create API object for";

      // Interface to the database.
      SetStorageApi ssrRoleRepository = null;

      // The surrounding code catches any exceptions that might occur and generates
      // a CCStorageException object from any exception thrown.
      try {
         // Create a new SetStorageApi object.
         ssrRoleRepository = (SetStorageApi)
             StorageFactory.getStorageApi (22, strDatabase);

         // Decode the function and perform the operation.
         switch (nFunction) {

            // Create operation.
            case 0:
               // The operation name is set before each table call so that the wrapping exception
               // names the step that failed. If getStorageApi or the cast fails, the message still
               // reads "create API object for".
               strOperation = "create";
               ssrRoleRepository.createTable();
               break;

            // Delete operation.
            case 1:
               strOperation = "delete";
               try {
                  // Only a CCStorageException from deleteTable is caught here. It is logged as a
                  // warning, and the constructor completes normally. Other exception types go to
                  // the outer catch.
                  ssrRoleRepository.deleteTable ();
               } catch (CCStorageException e) {
                  CCProgram.getOperationalLog().warn (umiManagementError1,
                                                  "Failed to delete Set database.", e);
               } // Catch
               break;

            // Identify operation. Output String is the database descriptor.
            case 7:
               strOperation = "identify";
               // The name and version are read after getMetaData has run. For example, "Db" and
               // "2" are joined as "Db, 2".
               ssrRoleRepository.getMetaData();
               m_strDatabaseId = ssrRoleRepository.getDatabaseName() + ", " +
                  ssrRoleRepository.getDatabaseVersion();
               break;

            // Diagnostic dump operation.
            case 2:
               strOperation = "diagnose";
               // dumpMetaData runs before writeData receives its result. A failure in either call
               // is wrapped as a failed diagnose.
               DatabaseMgt.writeData (strOutputFile,
                                      ssrRoleRepository.dumpMetaData());
               break;

            // Unknown function.
            default:
               // This CCJDBCStorageException is thrown inside the try block, so the outer catch
               // wraps it in a CCStorageException.
               throw new CCJDBCStorageException (umiUnknownFunction,
                                             "Unknown management function.");
         } // Function switch
      } catch (Exception e) {
         // Generate an exception.
         throw new CCStorageException (umiManagementError2,
                                       "Failed to " + strOperation + " Set database.", e);
      } // Catch block
   } // ManageSetDB constructor

   /**
    * Returns the database identifier string.
    * @return database identifier string.
    */
   public String getDatabaseId() {
      // Null unless the constructor ran the identify function, since no other case sets the field.
      return m_strDatabaseId;
   } // getDatabaseId method

   // Message identifiers.
   private static final String CCMSG_ID_MANAGEMENT_ERROR_1 = "001";
   private static final String CCMSG_ID_MANAGEMENT_ERROR_2 = "002";
   private static final String CCMSG_ID_UNKNOWN_FUNCTION   = "003";
   /**
    * The three message ids share "007" and "013" and differ only in the final part.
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

} // ManageSetDB class
