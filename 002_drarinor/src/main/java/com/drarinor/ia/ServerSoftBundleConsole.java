/*
 * Console version of the database choice. Setup fills a four-item list, and executeConsoleAction
 * prints a warning, asks the user to pick one item, and turns the chosen index into the installer
 * variables INSTALL_MYSQL and CONFIG_MYSQL.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.Vector;

public class ServerSoftBundleConsole extends CustomCodeConsoleAction
{
	private String isMACOSX = null;
	private String installBundledMySQL = null;
	private String canConfigMySQL = null;
	
	private boolean initialized = false;
	private Vector list;

	public boolean setup()
	{
		this.isMACOSX = cccp.substitute("$IS_MACOSX$");
		this.installBundledMySQL = cccp.substitute("$INSTALL_MYSQL$");
		this.canConfigMySQL = cccp.substitute("$CONFIG_MYSQL$");
		
		// The order here fixes the indexes the switch below relies on, so a new or moved option
		// must be matched there.
		this.list = new Vector();
		
		this.list.addElement("Locally install MySQL");
		this.list.addElement("Use existing MySQL");
		this.list.addElement("Use existing MS SQL");
		this.list.addElement("Use existing Oracle");
		
		return (true);
	}

	public void executeConsoleAction() throws PreviousRequestException
	{
		int iNo = 0;
		
		ConsoleUtils utils = (ConsoleUtils) cccp.getService(com.zerog.ia.api.pub.ConsoleUtils.class);
		
		utils.wprintln("Warning:");
		utils.wprintln("CRYPTO-Server requires a JDBC-compatible database for storing token ");
		utils.wprintln("information.  Install MySQL if you do not have an existing JDBC-compatible ");
		utils.wprintln("database installed on your network, or you don't want to use an existing ");
		utils.wprintln("database.");
		utils.wprintln("This installer can configure CRYPTO-Server to use an existing MySQL, MS SQL and Oracle database.");
		
		iNo = utils.createChoiceListAndGetValue("Please, select the installtion option", this.list);
		
		// Each index sets INSTALL_MYSQL and CONFIG_MYSQL: 0 gives 1 and 0, 1 gives 0 and 0, 2
		// gives 0 and 1, and 3 gives 0 and 2. CONFIG_MYSQL is thus 0 for MySQL, 1 for MS SQL and 2
		// for Oracle, and any other index sets nothing.
		switch (iNo) {
			case 0:
				cccp.setVariable("INSTALL_MYSQL", "1");
				cccp.setVariable("CONFIG_MYSQL", "0");
				break;
			case 1:
				cccp.setVariable("INSTALL_MYSQL", "0");
				cccp.setVariable("CONFIG_MYSQL", "0");
				break;
			case 2:
				cccp.setVariable("INSTALL_MYSQL", "0");
				cccp.setVariable("CONFIG_MYSQL", "1");					
				break;
			case 3:
				cccp.setVariable("INSTALL_MYSQL", "0");
				cccp.setVariable("CONFIG_MYSQL", "2");						
				break;
		}
	}

	public String getTitle()
	{
		return ("Bundled Software");
	}
}
