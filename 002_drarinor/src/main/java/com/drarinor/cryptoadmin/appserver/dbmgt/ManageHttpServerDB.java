/*
 * Carries out a single management command on the HttpServer tables, and does so while the object
 * is being constructed. An HttpServerStorageApi is fetched from StorageFactory for the connection
 * tag. Command 0 creates the table, 1 deletes it, 2 writes its metadata dump to strPathname, and 7
 * records the DBMS name and version. An unknown id throws CCStorageException inside the try, so
 * the outer catch sees it like any other failure. That catch rethrows it as a
 * CCJDBCStorageException whose text names the step held in strFailure. The only exception is a
 * CCStorageException from deleteTable, which is logged as a warning instead.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.HttpServerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

public class ManageHttpServerDB
{
    /** 
     * Database identification message. 
     */
    private String      m_strDatabaseId;

    /**
     * Constructor, allows an administrator to create, delete, and diagnose problems in the 
     * HttpServer database.
     */
    public ManageHttpServerDB( String       strConnTag,
                               int          intCommandId,
                               String       strPathname,
                               Properties   propCustomData )
            throws CCStorageException
    {
        // Names the step that the outer catch will report. Its initial value applies to the
        // factory call and the cast, yielding "Failed to create API object for HttpServer
        // database."
        String                 strFailure = "create API object for";
        HttpServerStorageApi api         = null;

        try
        {
            // Storage API for the HttpServer tables
            api = (HttpServerStorageApi) StorageFactory.getStorageApi( 46,
                                                                       strConnTag );

            // The default branch keeps strFailure at its initial value, so an id such as 6 is
            // reported as "Failed to create API object for HttpServer database." with the
            // unknown-function exception as its cause.
            switch( intCommandId )
            {
                case 0:
                    strFailure = "create";
                    api.createTable();
                    break;
                        
                case 1:
                    strFailure = "delete";
                    try
                    {
                        // A CCStorageException here only produces a warning, and the constructor
                        // then returns normally. Other exception types from deleteTable fall
                        // through to the outer catch as "Failed to delete".
                        api.deleteTable();
                    }
                    catch( CCStorageException ex )
                    {
                        // A failed delete is only logged as a warning
                        CCProgram.getOperationalLog().warn( umiManagementError1, 
                                                            "Failed to delete HttpServer database.", 
                                                            ex );
                    }
                    break;
                                
                case 2:
                    strFailure = "diagnose";
                    // The dump is built before writeData is called, so an exception from either
                    // step is labelled "diagnose".
                    DatabaseMgt.writeData( strPathname, api.dumpMetaData() );
                    break;
                        
                case 7:
                    strFailure = "identify";
                    api.getMetaData();
                    // getMetaData runs before the name and version are read, and the two are
                    // joined as "name, version"; name N and version V give "N, V".
                    m_strDatabaseId = api.getDatabaseName() + ", " + api.getDatabaseVersion();
                    break;
                        
                default:
                    throw new CCStorageException( umiUnknownFunction,
                                                  "Unknown management function." );
            }
        }
        catch( Exception ex )
        {
            // Wraps every caught Exception in a CCJDBCStorageException with umiManagementError2
            // and keeps the original as the cause.
            throw new CCJDBCStorageException( umiManagementError2, 
                    "Failed to " + strFailure + " HttpServer database.", 
                    ex );
        }
    }

    // Constants for DB error messages
    private static final String CCMSG_ID_MANAGEMENT_ERROR_1 = "001";
    private static final String CCMSG_ID_MANAGEMENT_ERROR_2 = "002";
    private static final String CCMSG_ID_UNKNOWN_FUNCTION   = "003";
    
    // Error messages of DB accesses
    private static final CCUniqueMsgId umiManagementError1 = new CCUniqueMsgId( 
          "007", 
          "032", 
          CCMSG_ID_MANAGEMENT_ERROR_1 );
    private static final CCUniqueMsgId umiManagementError2 = new CCUniqueMsgId( 
          "007", 
          "032", 
          CCMSG_ID_MANAGEMENT_ERROR_2 );
    private static final CCUniqueMsgId umiUnknownFunction = new CCUniqueMsgId( 
          "007", 
          "032", 
          CCMSG_ID_UNKNOWN_FUNCTION );

    /**
     * Get a string that identifies the DBMS.
     */
    public String getDatabaseId()
    {
        // Null unless this object was built with command 7 and that command succeeded.
        return m_strDatabaseId;
    }
}
