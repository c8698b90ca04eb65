package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

/**
 * The <code>ManagePropertyDB</code> class executes management operations
 * against a Property database.
 */
public class ManagePropertyDB {

   /**
    * Runs Property database management operations.
    * @param strDatabase    Database on which to perform management
    *                         operations.
    * @param nFunction      Management operation to perform.
    * @param strOutputFile  If the diagnose operation is specified, then this
    *                         contains the name of the file that is to receive
    *                         the output of the diagnostic operation.
    * @param properties       Not used.
    * @exception com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
    */
   public ManagePropertyDB (String     strDatabase,
                               int        nFunction,
                               String     strOutputFile,
                               Properties properties)
       throws CCStorageException {
          // A description of the requested operation that is used when an exception is
          // caught.
          String strOperation = "create API object for";

          // Interface to the database.
          PropertyStorageApi psaDatabase = null;

          // The surrounding code catches any exceptions that might occur and generates
          // a CCStorageException object from any exception thrown.
          try {
             // Create a new PropertyStorageApi object.
             psaDatabase = (PropertyStorageApi)
                 StorageFactory.getStorageApi (10, strDatabase);

             // Decode the function and perform the operation.
             switch (nFunction) {

                // Create operation.
                case 0:
                   // The operation name is updated before the table call so that the wrapped
                   // exception says which step failed. Failures in getStorageApi or in the cast
                   // happen earlier and still report "create API object for".
                   strOperation = "create";
                   psaDatabase.createTable();
                   break;

                // Delete operation.
                case 1:
                   strOperation = "delete";
                   try {
                      // Only a CCStorageException from deleteTable is caught here. It is logged as
                      // a warning and does not fail the constructor. Other exception types fall
                      // through to the outer catch and are rethrown wrapped.
                      psaDatabase.deleteTable();
                   } catch (CCStorageException e) {
                      CCProgram.getOperationalLog().warn (umiManagementError1,
                         "Failed to delete Property " +
                         "database.", e);
                   } // Catch
                   break;

                // Identify operation. Output String is the database descriptor.
                case 7:
                   strOperation = "identify";
                   // The name and version are read after getMetaData has run. For example, "Db"
                   // and "2" are joined as "Db, 2".
                   psaDatabase.getMetaData();
                   m_strDatabaseId = psaDatabase.getDatabaseName() + ", " +
                                     psaDatabase.getDatabaseVersion();
                   break;

                // Diagnostic dump operation.
                case 2:
                   strOperation = "diagnose";
                   // dumpMetaData runs first, and its result is passed to writeData. A failure in
                   // either call is reported as a failed diagnose.
                   DatabaseMgt.writeData (strOutputFile,
                                          psaDatabase.dumpMetaData());
                   break;

                // Unknown function.
                default:
                   // This CCStorageException is raised inside the try block. The outer catch
                   // therefore wraps it, and the caller sees it only as the cause.
                   throw new CCStorageException (umiUnknownFunction,
                                                 "Unknown management function.");
             } // Function switch
          } catch (Exception e) {
             // Generate an exception.
             throw new CCJDBCStorageException (umiManagementError2,
                                           "Failed to " + strOperation + " Property database.", e);
          } // Catch block
       } // ManagePropertyDB constructor

   /**
    * Returns the database identifier string.
    * @return database identifier string.
    */
   public String getDatabaseId() {
      // Null unless the identify function ran in the constructor, since no other case sets the
      // field.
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

} // ManagePropertyDB class
