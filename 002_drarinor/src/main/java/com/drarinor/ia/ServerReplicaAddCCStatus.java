/*
 * Connects to the replica's MySQL server using the JDBC driver, host, port and credentials from
 * installer variables, then switches to the database named in the use statement and creates the
 * CCStatus table there. Failures are printed to the console and never rethrown, so the install
 * carries on. Uninstall does nothing.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Call this class to set up the CCStatus table on the replica server
 */
public class ServerReplicaAddCCStatus extends CustomCodeAction
{
	// --------------------------------------------------------------------------
	//								PUBLIC METHODS
	// --------------------------------------------------------------------------
	public void install(InstallerProxy ip) throws InstallException
	{
		String driver = ip.substitute("$INSTALL_DRIVER$");
		String dbhost = ip.substitute("$JDBC_HOST$");
		String dbport = ip.substitute("$JDBC_PORT$");
		String user = ip.substitute("$JDBC_USER$");
		String pass = ip.substitute("$JDBC_PASSWORD$");
		String url = "jdbc:mysql://" + dbhost + ":" + dbport + "/";
		Connection conn = null;
		// Rows are keyed on the pair of entity and keyword, and value and control must be
		// non-null.
		String sql = "" +
				"CREATE TABLE CCStatus ( " +
				"ccEntity varchar(64), " +
				"ccKeyWord varchar(254), " +
				"ccValue varchar(254) NOT NULL, " +
				"ccControl varchar(40) NOT NULL, " +
				"PRIMARY KEY (ccEntity, ccKeyWord) " +
				")";
		Statement stmt;
		
		try {
			// Loading the class by name registers the driver so DriverManager can find it; if the
			// class is missing, the method returns before any connection is tried.
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			System.out.println("Driver class for database not found; Cannot add CCStatus Table to Replica Server.");
			return;
		}
		
		try {
			conn = DriverManager.getConnection(url, user, pass);
			conn.createStatement();
			stmt = conn.createStatement();
			
			// This must run before the CREATE TABLE, which carries no database prefix; if the
			// table already exists, the SQLException is only printed.
			stmt.execute("use CRYPTOAdmin6");
			stmt.execute(sql);
			
			stmt.close();
		} catch (SQLException e) {
			System.out.println("SQL Error in trying to add CCStatus Table to Replica Server. See exception stack below:");
			e.printStackTrace();
		} finally {
			// Closing the connection also releases any statements still open on it.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void uninstall(UninstallerProxy ip) throws InstallException
	{
	}

	// --------------------------------------------------------------------------
	//							PUBLIC GET METHODS
	// -------------------------------------------------------------------------- 
	public String getInstallStatusMessage()
	{
		return "Configuring Replica Server";
	}
	
	public String getUninstallStatusMessage()
	{
		return "";
	}
}
