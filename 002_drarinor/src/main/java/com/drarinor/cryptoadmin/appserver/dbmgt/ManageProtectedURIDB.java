package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.ProtectedURIStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

/**
 * The <code>ManageProtectedURIDB</code> class executes management operations
 * against a ProtectedURI database.
 */
public class ManageProtectedURIDB {

  /**
   * Runs ProtectedURI database management operations.
   * @param strDatabase    Database on which to perform management
   *                         operations.
   * @param nFunction      Management operation to perform.
   * @param strOutputFile  If the diagnose operation is specified, then this
   *                       contains the name of the file that is to receive
   *                       the output of the diagnostic operation.
   * @param properties       Not used.
   * @exception com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
   */
  public ManageProtectedURIDB(String     strDatabase,
                              int        nFunction,
                              String     strOutputFile,
                              Properties properties) 
    throws CCStorageException {
 
    // A description of the requested operation that is used when an exception is
    // caught.
    String strOperation = "create API object for";
 
    // Interface to the database.
    ProtectedURIStorageApi pdaDatabase = null;
 
    // The surrounding code catches any exceptions that might occur and generates
    // a CCStorageException object from any exception thrown.
    try {
      // Create a new ProtectedURIStorageApi object.
      pdaDatabase = (ProtectedURIStorageApi)
          StorageFactory.getStorageApi (47, strDatabase);
 
      // Decode the function and perform the operation.
      switch (nFunction) {
 
        // Create operation.
        case 0:
          // The operation name is set before the table call so that the wrapping exception names
          // the failed step. Errors from getStorageApi or the cast still report "create API object
          // for".
          strOperation = "create";
          pdaDatabase.createTable();
          break;
 
        // Delete operation.
        case 1:
          strOperation = "delete";
          try {
            // Only a CCStorageException from deleteTable is caught. It is logged as a warning, and
            // the constructor completes normally. Any other exception type reaches the outer
            // catch.
            pdaDatabase.deleteTable ();
          } catch (CCStorageException e) {
            CCProgram.getOperationalLog().warn (umiManagementError1,
                                                "Failed to delete ProtectedURI " +
                                                "database.", e);
          } // Catch
          break;
 
        // Identify operation. Output String is the database descriptor.
        case 7:
          strOperation = "identify";
          // The name and version are read only after getMetaData. For example, "Db" and "2" become
          // "Db, 2".
          pdaDatabase.getMetaData();
          m_strDatabaseId = pdaDatabase.getDatabaseName() + ", " +
              pdaDatabase.getDatabaseVersion();
          break;
 
        // Diagnostic dump operation.
        case 2:
          strOperation = "diagnose";
          // dumpMetaData is evaluated before writeData runs. A failure in either call is reported
          // as a failed diagnose.
          DatabaseMgt.writeData (strOutputFile,
                                 pdaDatabase.dumpMetaData());
          break;
 
        // Unknown function.
        default:
          // Thrown inside the try block, this exception is caught by the outer catch and reaches
          // the caller wrapped as the cause.
          throw new CCStorageException (umiUnknownFunction,
                                        "Unknown management function.");
      } // Function switch
      } catch (Exception e) {
      // Generate an exception.
      throw new CCJDBCStorageException (umiManagementError2,
                                        "Failed to " + strOperation + " ProtectedURI database.", e);
    } // Catch block
  } // ManageProtectedURIDB constructor
  /**
   * Returns the database identifier string.
   * @return database identifier string.
   */
  public String getDatabaseId() {
    // Null unless the identify function was requested, since no other case sets this field.
    return m_strDatabaseId;
  } // getDatabaseId method
   
  
  // Message identifiers.
  private static final String CCMSG_ID_MANAGEMENT_ERROR_1 = "001";
  private static final String CCMSG_ID_MANAGEMENT_ERROR_2 = "002";
  private static final String CCMSG_ID_UNKNOWN_FUNCTION   = "003";
  /**
   * These message ids use "007" and "033" as their first two parts and differ only in the last
   * part.
   */
  private static final CCUniqueMsgId umiManagementError1  =
      new CCUniqueMsgId ("007",
                         "033",
                         CCMSG_ID_MANAGEMENT_ERROR_1);
  private static final CCUniqueMsgId umiManagementError2  =
      new CCUniqueMsgId ("007",
                         "033",
                         CCMSG_ID_MANAGEMENT_ERROR_2);
  private static final CCUniqueMsgId umiUnknownFunction   =
      new CCUniqueMsgId ("007",
                         "033",
                         CCMSG_ID_UNKNOWN_FUNCTION);
  
  // The database identifier.
  private String m_strDatabaseId;

} // ManageProtectedURIDB  class
