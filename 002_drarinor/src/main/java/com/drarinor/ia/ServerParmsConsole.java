/*
 * Gathers database, SMTP, second-DB, LDAP and replica settings in a console installer step and
 * publishes them as installer variables. setup reads the INSTALL_MYSQL and CONFIG_MYSQL variables
 * and seeds the prompt defaults. executeConsoleAction then either prompts for the DB connection or
 * uses fixed MySQL defaults, and finally calls setCCCP, which derives driver class names and JDBC
 * URLs from the CONFIG_MYSQL code. setup must run before executeConsoleAction, since
 * configSQLServer is dereferenced in setCCCP. The instance fields carry the answers from prompting
 * to publishing.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.appserver.mgtapi.ConsoleClient;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

public class ServerParmsConsole extends CustomCodeConsoleAction
{
	/**
	 * Per-database driver and default connection values; the CONFIG_MYSQL code picks the set, with
	 * "2" meaning Oracle, "1" MSSQL and any other value MySQL.
	 */
	static String MYSQL_DRIVER = "com.mysql.jdbc.Driver";
	static String DEFAULT_MYSQL_HOST = "localhost";
	static String DEFAULT_MYSQL_PORT = "3306";
	static String DEFAULT_MYSQL_USERNAME = "root";
	static String DEFAULT_MYSQL_PASSWORD = "";
	

	static String MSSQL_DRIVER = "com.inet.tds.TdsDriver";
	static String DEFAULT_MSSQL_HOST = "localhost";
	static String DEFAULT_MSSQL_PORT = "1433";
	static String DEFAULT_MSSQL_USERNAME = "sa";
	static String DEFAULT_MSSQL_PASSWORD = "";
	
	static String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";
	static String DEFAULT_ORACLE_HOST = "localhost";
	static String DEFAULT_ORACLE_PORT = "1521";
	static String DEFAULT_ORACLE_USERNAME = "system";
	static String DEFAULT_ORACLE_PASSWORD = "";

	private boolean installBundledMySQL;
	private String configSQLServer;
	private boolean bBackup = false;
	private String stringHost = "";
	private String strBackup = "";
	private String stringPort = "";
	private String stringName = "";
	private String stringPassword = "";
	private String stringSMTPHost = "";
	private String strReplica = "";
	private String strMaster = "";
	private boolean ldap;
	private boolean initialized = false;
	private String txtHost;
	private String txtPort;
	private String txtUserName;
	private String txtPassword;
	private ConsoleUtils cu;
	
	/**
	 * cccp is the inherited installer context; the console helper used by every prompt comes from
	 * it.
	 */
	public ServerParmsConsole() {
		this.cu = (ConsoleUtils)cccp.getService(ConsoleUtils.class);
	}

	public boolean setup()
	{
		// Only the exact string "1" counts as installing the bundled MySQL; any other substitution
		// result means an external DB server.
		installBundledMySQL = cccp.substitute("$INSTALL_MYSQL$").equals("1");
		configSQLServer = cccp.substitute("$CONFIG_MYSQL$");
		setDefaultValues();
		return true;
	}

	public void executeConsoleAction() throws PreviousRequestException {
		// External DB: connection values are prompted for, with the defaults prepared by
		// setDefaultValues for the chosen database type.
		if (!installBundledMySQL){
			
				stringHost = cu.promptAndGetValueWithDefaultValue("Please, enter the host name or IP address of the DB server", txtHost);
				stringPort = cu.promptAndGetValueWithDefaultValue("Please, enter the port number the DB server is listening on", txtPort);
				stringName = cu.promptAndGetValueWithDefaultValue("Please, enter the user name used to connect to the DB server", txtUserName);
				// hide the typed password while it is read from the console
				MaskPasswordThread pw = new MaskPasswordThread("Please, enter the password used by the DB user account:  ");
		        Thread mask = new Thread(pw);
		        mask.start();
		        String password = "";
		        try {
					// The line is read while the masking thread runs; if reading throws, the
					// password stays empty and the install continues.
					password = IASys.in.readLine();
				} catch (Exception e) {
					e.printStackTrace();
				}
		        // Sits after the try/catch, so masking is stopped even when reading failed.
		        pw.stopMasking();
		        stringPassword = password;
		        cu.wprintln("");
				stringSMTPHost = cu.promptAndGetValue("Please, enter the host name or IP Address of the SMTP server (optional)", false);
				strBackup = cu.promptAndGetValue("Please, enter the host name or IP address of the second DB (optional)", false);
				if (!strBackup.equalsIgnoreCase("") && strBackup != null)
					bBackup = true;
				else
					bBackup = false;
				ldap = cu.promptAndYesNoChoice("Would you like to configure LDAP/Active directory?");
				
			// The replica option is only offered with the bundled MySQL; here replica is always
			// "false" and strMaster stays empty.
			strReplica = "false";
			
		} else {
			// Bundled MySQL: connection values are fixed to the MySQL defaults and never prompted
			// for.
			stringHost = DEFAULT_MYSQL_HOST;
			stringPort = DEFAULT_MYSQL_PORT;
			stringName = DEFAULT_MYSQL_USERNAME;
			stringPassword = DEFAULT_MYSQL_PASSWORD;
			
			stringSMTPHost = cu.promptAndGetValue("Please, enter the host name or IP address of the SMTP server (optional)", false);
			strBackup = cu.promptAndGetValue("Please, enter the host name or IP address of the second DB (optional)", false);
			// An empty or null answer means no second DB.
			bBackup = strBackup != null && !strBackup.equalsIgnoreCase("");
			ldap = cu.promptAndYesNoChoice("Would you like to configure LDAP/Active directory?");
			
			boolean status = false;
			int reply = 0;
			boolean replicaon = false;
			boolean normal = false;
			// keep asking until either a normal install is chosen or the master has a replica license
			while (!status)
			{
				replicaon = cu.promptAndYesNoChoice("Would you like to install as Replica Server (Replica license required)?");
				if (replicaon){
					strReplica = "true";
					strMaster = cu.promptAndGetValue("Please, enter the host name or IP address of the master CRYPTO-Server", false);
					// A failed check, including an unreachable master, prints guidance and asks
					// again, so answering no is the way out of the loop.
					status = hasReplicaLicense(strMaster);
					if (!status)
						replicaError();
				} else {
					strReplica = "false";
					status = true;
				}
				
			}
		}
		setCCCP();
	}
	public String getTitle()
	{
		return "Server Parameters";
	}
	
	
	/**
	 * Fills the txt* prompt defaults only for an external DB; with bundled MySQL they stay null,
	 * as that branch never prompts with them.
	 */
	private void setDefaultValues()
	{
		if (!installBundledMySQL)
		{
				if (configSQLServer.equals("2"))
				{
					txtHost = DEFAULT_ORACLE_HOST;
					txtPort = DEFAULT_ORACLE_PORT;
					txtUserName = DEFAULT_ORACLE_USERNAME;
					txtPassword = DEFAULT_ORACLE_PASSWORD;
				}
							
				else if (configSQLServer.equals("1"))
				{
					txtHost = DEFAULT_MSSQL_HOST;
					txtPort = DEFAULT_MSSQL_PORT;
					txtUserName = DEFAULT_MSSQL_USERNAME;
					txtPassword = DEFAULT_MSSQL_PASSWORD;
				}
									
				else
				{
					txtHost = DEFAULT_MYSQL_HOST;
					txtPort = DEFAULT_MYSQL_PORT;
					txtUserName = DEFAULT_MYSQL_USERNAME;
					txtPassword = DEFAULT_MYSQL_PASSWORD;
				}
		}
		
	}
	
	
	/**
	 * Maps the CONFIG_MYSQL code to a driver class name, published as JDBC_JDBC.
	 */
	private String getJDBC_JDBC()
	{
		String driver = "";
		
		if (configSQLServer.equals("2"))
			driver = ORACLE_DRIVER;	
		else if (configSQLServer.equals("1"))
			driver = MSSQL_DRIVER;				
		else
			driver = MYSQL_DRIVER;
		
		return driver;
	}
	
	/**
	 * Same code-to-driver mapping, published as INSTALL_DRIVER.
	 */
	private String getInstall_Driver()
	{
		String driver = "";
		
		if (configSQLServer.equals("2"))
			driver = ORACLE_DRIVER;	
		else if (configSQLServer.equals("1"))
			driver = MSSQL_DRIVER;				
		else
			driver = MYSQL_DRIVER;
		
		return driver;
	}
	
	
	private String get_jdbcURL()
	{
		String jdbcURL = "";
		
		if (configSQLServer.equals("2"))
			jdbcURL = "jdbc:oracle:thin:@" + stringHost + ":" + stringPort + ":CRYPTOAdmin6";	
		else if (configSQLServer.equals("1"))
			jdbcURL = "jdbc:inetdae:" + stringHost + ":" + stringPort + "?database=CRYPTOAdmin6";				
		else
			jdbcURL = "jdbc:mysql://" + stringHost + ":" + stringPort + "/CRYPTOAdmin6";
		
		return jdbcURL;
	}
	
	
	
	private void setCCCP(){
		cccp.setVariable("JDBC_JDBC", getJDBC_JDBC());
		cccp.setVariable("INSTALL_DRIVER", getInstall_Driver());
		
		String jdbcURL = get_jdbcURL();
		// INSTALL_URL always keeps the single-host form, even when JDBC_URL lists a second host.
		String jdbcURL2 = get_jdbcURL();
		
		// MySQL with a second DB: list both hosts in the connection URL
		if (bBackup && configSQLServer.equals("0"))
		{
			jdbcURL = "jdbc:mysql://" + stringHost + "," + strBackup + ":" + stringPort + "/CRYPTOAdmin6";
		}
		cccp.setVariable("JDBC_HOST", stringHost);
		cccp.setVariable("JDBC_PORT", stringPort);
		cccp.setVariable("JDBC_URL", jdbcURL);
		cccp.setVariable("INSTALL_URL", jdbcURL2);
		
		cccp.setVariable("JDBC_USER", stringName);
		
		
		cccp.setVariable("JDBC_PASSWORD", stringPassword);
		cccp.setVariable("SMTP_HOST", stringSMTPHost);
		cccp.setVariable("REPLICA", strReplica);
		cccp.setVariable("MASTER_IP", strMaster);
		cccp.setVariable("SQL_BACKUP", strBackup);
		// The LDAP yes/no answer is stored as "1" or "0".
		if (ldap)
			cccp.setVariable("CONFIGURE_LDAP", "1");
		else
			cccp.setVariable("CONFIGURE_LDAP", "0");
	}
	
	private void replicaError()
	{
		cu.wprintln("Master CRYPTO-Server is Missing Replica License");
		cu.wprintln("You must:");
		cu.wprintln("1. Register a Replica License in the Master CRYPTO-Server,");
		cu.wprintln("2. Configure the Master CRYPTO-Server for Replication;");
		cu.wprintln("Before you may install the Replica CRYPTO-Server.");
		cu.wprintln("Please ensure the the provided Master CRYPTO-Server hostname IP is correct.");
	}

	/**
	 * Asks the master's management API on port 8080 whether a replica license is installed; any
	 * exception is treated as no license.
	 */
	private boolean hasReplicaLicense(String ip)
	{
		boolean status = false;
		int count = 0;
		ConsoleClient com = new ConsoleClient(ip, 8080);
		try {
			status = com.isReplicaLicenseInstalled();
		} catch (Exception e) {
			status = false;
			e.printStackTrace();
		}
		return status;
	}
}
