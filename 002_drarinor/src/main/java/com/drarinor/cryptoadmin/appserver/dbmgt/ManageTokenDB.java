package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

/**
 * The <code>ManageTokenDB</code> class executes management operations
 * against an Token database.
 */
public class ManageTokenDB {

   /**
    * Runs Token database management operations.
    * @param strDatabase    Database on which to perform management
    *                         operations.
    * @param nFunction      Management operation to perform.
    * @param strOutputFile  If the diagnose operation is specified, then this
    *                         contains the name of the file that is to receive
    *                         the output of the diagnostic operation.
    * @param properties Not used.
    * @exception com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
    */
   public ManageTokenDB (String     strDatabase,
                         int        nFunction,
                         String     strOutputFile,
                         Properties properties) 
      throws CCStorageException {

      // A description of the requested operation that is used when an exception is
      // caught.
      String strOperation = "create API object for";

      // Interface to the database.
      TokenStorageApi tstRoleRepository = null;

      // The surrounding code catches any exceptions that might occur and generates
      // a CCStorageException object from any exception thrown.
      try {
         // Create a new TokenStorageApi object.
         tstRoleRepository = (TokenStorageApi)
             StorageFactory.getStorageApi (13, strDatabase);

         // Decode the function and perform the operation.
         switch (nFunction) {

            // Create operation.
            case 0:
               // The operation name is updated before the table call so that the wrapped exception
               // says which step failed. Errors from getStorageApi or the cast happen earlier and
               // report "create API object for".
               strOperation = "create";
               tstRoleRepository.createTable();
               break;

            // Delete operation.
            case 1:
               strOperation = "delete";
               try {
                  // Only a CCStorageException from deleteTable is caught. It is logged as a
                  // warning, and the constructor completes normally. Other exception types fall
                  // through to the outer catch.
                  tstRoleRepository.deleteTable ();
               } catch (CCStorageException e) {
                  CCProgram.getOperationalLog().warn (umiManagementError1,
                                                  "Failed to delete Token database.", e);
               } // Catch
               break;

            // Identify operation. Output String is the database descriptor.
            case 7:
               strOperation = "identify";
               // The name and version are read only after getMetaData has run. For example, "Db"
               // and "2" become "Db, 2".
               tstRoleRepository.getMetaData();
               m_strDatabaseId = tstRoleRepository.getDatabaseName() + ", " +
                  tstRoleRepository.getDatabaseVersion();
               break;

            // Diagnostic dump operation.
            case 2:
               strOperation = "diagnose";
               // dumpMetaData is evaluated before writeData runs. A failure in either call is
               // wrapped as a failed diagnose.
               DatabaseMgt.writeData (strOutputFile,
                                      tstRoleRepository.dumpMetaData());
               break;

            // Unknown function.
            default:
               // This throw lies inside the try block, so the outer catch wraps it, and the caller
               // sees it only as the cause.
               throw new CCStorageException (umiUnknownFunction,
                                             "Unknown management function.");
         } // Function switch
      } catch (Exception e) {
         // Generate an exception.
         throw new CCStorageException (umiManagementError2,
                                       "Failed to " + strOperation + " Token database.", e);
      } // Catch block
   } // ManageTokenDB constructor

   /**
    * Returns the database identifier string.
    * @return database identifier string.
    */
   public String getDatabaseId() {
      // Returns null unless the identify function ran, since no other case sets this field.
      return m_strDatabaseId;
   } // getDatabaseId method

   // Message identifiers.
   private static final String CCMSG_ID_MANAGEMENT_ERROR_1 = "001";
   private static final String CCMSG_ID_MANAGEMENT_ERROR_2 = "002";
   private static final String CCMSG_ID_UNKNOWN_FUNCTION   = "003";
   /**
    * The three message ids share "007" and "013" and are told apart only by the last part.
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
}
