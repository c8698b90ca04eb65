/*
 * Upgrades an existing MS SQL database during install, using the driver, URL and credentials held
 * in installer variables. It loads the driver class, then creates the CCTransiant table and, on a
 * second connection, rebuilds the protectedUri column of CCProtectedUri as varchar(2048) in one
 * transaction.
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

public class ServerUpgrade6xMsSQL  extends CustomCodeAction  
{
	public void install(InstallerProxy ip)
	throws InstallException
	{
		String sqlDriver = ip.substitute("$INSTALL_DRIVER$");
		String host = ip.substitute("$JDBC_HOST$");
		String port = ip.substitute("$JDBC_PORT$");
		String url = ip.substitute("$INSTALL_URL$");
		String jdbcUSER = ip.substitute("$JDBC_USER$");
		String jdbcPASSWORD = ip.substitute("$JDBC_PASSWORD$");

		// The compare is exact, so the driver variable must hold the same class name string; a
		// mismatch skips both database blocks.
		boolean isMSQL = sqlDriver.equals(ServerParmsPanel.MSSQL_DRIVER) ? true:false;
		String cctansSql = "CREATE TABLE CCTransiant ( uniqueId varchar(254), serialId varchar(10), hash varchar(250), transactionid int, PRIMARY KEY (uniqueId) )";

		// The column is changed by copying through tempUri: the new protectedUri is first added as
		// nullable so it can be added to a table that already has rows, then filled back, and only
		// then made NOT NULL.
		String alterTableAddCol = "ALTER TABLE CCProtectedUri ADD tempUri varchar(2048)";
		String alterTableCopyToTemp = "UPDATE CCProtectedUri SET tempUri = protectedUri";
		String alterTableDropCol = "ALTER TABLE CCProtectedUri DROP COLUMN protectedUri";
		String alterTableAddCol2 = "ALTER TABLE CCProtectedUri ADD protectedUri varchar(2048)";
		String alterTableCopyToPU = "UPDATE CCProtectedUri SET protectedUri = tempUri";
		String alterTableDropTempUri = "ALTER TABLE CCProtectedUri DROP COLUMN tempUri";
		String alterTableUriNotNull = "ALTER TABLE CCProtectedUri ALTER COLUMN protectedUri varchar(2048) NOT NULL";

		Connection conn = null;

		try{
			// Loading the class lets DriverManager find a driver for the URL; if it is missing the
			// method returns with no upgrade and no error variable set.
			Class.forName(sqlDriver);
		}catch( ClassNotFoundException e ){
			System.out.println("Driver class for database not found cannot upgrade MS SQL Database.");
			return;
		}

		// Each block opens its own connection, so a failed CREATE TABLE (for example, an existing
		// table) still lets the column rebuild run. SQL errors are printed, never thrown; a failed
		// column rebuild is rolled back and recorded in SQL_ERROR and CRITICAL_DB_ERROR.
		try{
			conn = DriverManager.getConnection(url,jdbcUSER,jdbcPASSWORD);
			if(isMSQL){
				Statement stmt = conn.createStatement();
				// Switches the session to the CRYPTOAdmin6 database, since the table names below
				// are unqualified.
				stmt.execute("use CRYPTOAdmin6");
				stmt.execute(cctansSql);

				stmt.close();
				stmt = null;
			}
		}catch( SQLException ex ){
			System.out.println("SQL Error in trying to create CCTransiant Table. See exception stack below:");
			System.out.println("Connection URL is: " + url);
			System.out.println("DB User is: " + jdbcUSER);
			System.out.println("Password: ********");
			ex.printStackTrace();
		}finally{
			if(conn != null) try{ conn.close(); }catch( SQLException e ){}
		}

		try{
			conn = DriverManager.getConnection(url,jdbcUSER,jdbcPASSWORD);
			if(isMSQL){
				Statement stmt = conn.createStatement();
				stmt.execute("use CRYPTOAdmin6");
				// Autocommit is turned off only after the use statement, so the seven rebuild
				// statements are committed together at the end or rolled back together.
				conn.setAutoCommit(false);
				stmt.execute(alterTableAddCol);
				stmt.execute(alterTableCopyToTemp);
				stmt.execute(alterTableDropCol);
				stmt.execute(alterTableAddCol2);
				stmt.execute(alterTableCopyToPU);
				stmt.execute(alterTableDropTempUri);
				stmt.execute(alterTableUriNotNull);
				conn.commit();
				stmt.close();

			}
		}catch( SQLException ex ){
			System.out.println("SQL Error in trying to alter the CCProtectedUri Table. See exception stack below:");
			System.out.println("Connection URL is: " + url);
			System.out.println("DB User is: " + jdbcUSER);
			System.out.println("Password: ********");
			ex.printStackTrace();
			// A failure to connect also lands here; the isMSQL check keeps runs with other drivers
			// from being flagged as critical.
			if(isMSQL){
				if(conn != null) try{ conn.rollback(); }catch( SQLException e ){}
				ip.setVariable("SQL_ERROR", ex.getMessage());
				ip.setVariable("CRITICAL_DB_ERROR", "true");
			}
		}finally{
			if(conn != null) try{ conn.close(); }catch( SQLException e ){}
		}
	}

	public void uninstall(UninstallerProxy up)
	   throws InstallException
	{
	}

	public java.lang.String getInstallStatusMessage()
	{
		return "Upgrade MS SQL Server Tables";
	}

	public java.lang.String getUninstallStatusMessage()
	{
		return "";
	}
}
