package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.OrganizationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

/**
 * The <code>ManageOrganizationDB</code> class executes management operations
 * against an Organization database.
 */
public class ManageOrganizationDB {

   /**
    * Runs Organization database management operations.
    * @param strDatabase    Database on which to perform management
    *                         operations.
    * @param nFunction      Management operation to perform.
    * @param strDiagnosticOutputFile    If the diagnose operation is specified, then this
    *                              contains the name of the file that is to receive the
    *                              output of the diagnostic operation.
    * @param properties Not used.
    * @exception com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
    */
   public ManageOrganizationDB (String strDatabase,
                                int    nFunction,
                                String strDiagnosticOutputFile,
                                Properties properties)
      throws CCStorageException {

      // A description of the requested operation that is used when an exception is
      // caught.
      String strOperation = "create API object for";

      // Interface to the database.
      OrganizationStorageApi osaDatabase = null;

      // The surrounding code catches any exceptions that might occur and generates
      // a CCStorageException object from any exception thrown.
      try {
         // Create a new OrganizationStorageApi object.
         osaDatabase = (OrganizationStorageApi)
             StorageFactory.getStorageApi (8, strDatabase);

         // Decode the function and perform the operation.
         switch (nFunction) {

            // Create operation.
            case 0:
               // The operation name is set before each storage call so that the wrapping exception
               // names the step that failed. A failure in getStorageApi, or in the cast of its
               // result, still reports "create API object for".
               strOperation = "create";
               osaDatabase.createTable();
               break;

            // Delete operation.
            case 1:
               strOperation = "delete";
               try {
                  // Only a CCStorageException from deleteTable is caught here. It is logged as a
                  // warning and the constructor completes normally, so a failed delete does not
                  // reach the caller. Any other exception type still reaches the outer catch.
                  osaDatabase.deleteTable();
               } catch (CCStorageException e) {
                  CCProgram.getOperationalLog().warn (umiManagementError1,
                     "Failed to delete Organization " +
                     "database.", e);
               } // Catch
               break;

            // Identify operation. Output String is the database descriptor.
            case 7:
               strOperation = "identify";
               // The name and version are read only after getMetaData has run. For example, a name
               // of "Db" and a version of "2" give the identifier "Db, 2".
               osaDatabase.getMetaData();
               m_strDatabaseId = osaDatabase.getDatabaseName() + ", " +
                                 osaDatabase.getDatabaseVersion();
               break;

            // Diagnostic dump operation.
            case 2:
               strOperation = "diagnose";
               // dumpMetaData is evaluated before writeData is called. A failure in either one is
               // wrapped as a failed diagnose.
               DatabaseMgt.writeData (strDiagnosticOutputFile, 
                                      osaDatabase.dumpMetaData());
               break;

            // Unknown function.
            default:
               // This throw is inside the try block, so the outer catch wraps it and the caller
               // receives it only as the cause.
               throw new CCJDBCStorageException (umiUnknownFunction,
                                                 "Unknown management function.");
         } // Function switch
      } catch (Exception e) {
         // Generate an exception.
         throw new CCStorageException (umiManagementError2,
                                       "Failed to " + strOperation + " Organization database.", e);
      } // Catch block
   } // ManageOrganizationDB constructor

   /**
    * Returns the database identifier string.
    * @return database identifier string.
    */
   public String getDatabaseId() {
      // Null unless the constructor ran the identify function, since no other case sets this
      // field.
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

} // ManageOrganizationDB class
