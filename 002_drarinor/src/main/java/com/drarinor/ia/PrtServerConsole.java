package com.drarinor.ia;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

/**
 * Console prompt for the server host and web services port. The answers go to HOSTNAME and
 * WEB_PORT, which PtclServerConfig reads.
 */
public class PrtServerConsole extends CustomCodeConsoleAction {

	final String DEFAULT_HOSTNAME = "localhost";
	final String DEFAULT_PORT = "8080";
	private String stringHost = "";
	private String stringPort = "";
	/**
	 * Looked up from cccp while the object is constructed.
	 */
	private ConsoleUtils cu = (ConsoleUtils)cccp.getService(ConsoleUtils.class);
	private String displayTxt = "Please specify the hostname of your CRYPTO-Server.\nThe Web Services port is defaulted to 8080.\n" +
								"Unless you have changed this in the CRYPTO-Server, you should NOT change this.\n";
	public boolean setup() {
		return true;
	}
	public void executeConsoleAction() throws PreviousRequestException {
		cu.wprint(displayTxt);
		stringHost = cu.promptAndGetValueWithDefaultValue("Please, enter the host name or IP address of the CRYPTO-Server",DEFAULT_HOSTNAME);
		// The port is stored as typed; PtclServerConfig records a non-numeric value as
		// PTCL_CONFIGED "false".
		stringPort = cu.promptAndGetValueWithDefaultValue("Please, enter the Web Service Port number",DEFAULT_PORT);
		cccp.setVariable("HOSTNAME",stringHost);
		cccp.setVariable("WEB_PORT",stringPort);
	}
	public String getTitle() {
		return "CRYPTO-Server Hostname and Port";
	}
     
}// PrtServerConsole
