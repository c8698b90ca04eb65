package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.table.CCProtectedURITables;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;

import java.io.Serializable;

/**
 * Storage access for the protected URI table; it offers only table creation and removal.
 */
public class JDBCProtectedURIStorageApi extends JDBCBase
				implements ProtectedURIStorageApi, Serializable {

	// CCUmiBase object.
	private final static CCUmiBase		sm_umiBase		= new CCUmiBase("005", "002");

	// ------------------------------------------------------------------------
	// CONSTRUCTOR.
	// ------------------------------------------------------------------------
	/**
	 * JDBCProtectedURIStorageApi - Constructor with parameters.
	 * @throws CCStorageException This exception is thrown when a general problem occurs.
	 */
	public JDBCProtectedURIStorageApi(CCBeanCommon beanCommon, String strPropsFile) throws CCStorageException {
		// The third argument is passed unchanged to JDBCBase.
		super(beanCommon, strPropsFile, "ProtectedURI");
	}


	// ------------------------------------------------------------------------
	// INSTANCE METHODS.
	// ------------------------------------------------------------------------
	/**
	 * createTable - Creates the SQL table schema.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 */
    public void createTable() throws CCStorageException {
		// Creation is delegated to JDBCBase using the protected URI table definition.
		createTable(CCProtectedURITables.getInstance());
	}


	/**
	 * deleteTable - Drops the SQL table schema.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 */
    public void deleteTable() throws CCStorageException {
		// Dropping is delegated to JDBCBase using the same definition.
		deleteTable(CCProtectedURITables.getInstance());
	}


	// ------------------------------------------------------------------------
	// TEST METHODS.
	// ------------------------------------------------------------------------
	public static void main(String args[]) throws Exception {

		 try {

			// The program instance is set up before the storage object is built.
			CCProgram.getInstance("create", "create");

			String		strConfigFile	= "D:/6.1_src/src/java-infra/com/drarinor/cryptoadmin/appserver/dbmgt/jdbc.mysql.properties";

			// Built with no bean common object and a fixed local properties file.
			JDBCProtectedURIStorageApi	storageApi	= new JDBCProtectedURIStorageApi(null, strConfigFile);

			// Create tables as necessary.
			storageApi.createTable();

		} catch ( Exception e ) {
			// Errors are printed rather than thrown, so main returns normally.
			e.printStackTrace();
		}
	}
}
