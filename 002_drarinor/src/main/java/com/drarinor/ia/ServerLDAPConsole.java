/*
 * Console-mode installer panel that collects LDAP or Active Directory connection settings, fetches
 * candidate base DNs from the server, reads credentials and verifies them before publishing
 * installer variables. executeConsoleAction repeats the full prompt sequence until both fetchDNs
 * and isValid succeed. fetchDNs fills the host, port, DN, password and passphrase fields, and
 * isValid checks them through LDAPInstallAssistant. Values pass between these methods only through
 * instance fields, and only a successful validation writes the LDAP_* and related variables. Each
 * failure code from validation is mapped to one of the message constants and printed.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPInstallAssistant;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;

public class ServerLDAPConsole extends CustomCodeConsoleAction
{
	/**
	 * Defaults offered at the prompts; DEFAULT_SSL_PORT replaces DEFAULT_PORT when SSL is chosen.
	 */
	final String DEFAULT_HOSTNAME = "localhost";
	final String DEFAULT_PORT = "389";
	final String DEFAULT_SSL_PORT = "636";

	public static final String CONNECT_FAILURE = 
		"============================= \n" + 
		"Connection failure \n"  +
		"------------------- \n" +
		"There has been an error connecting to your LDAP Server.\n" +
		"Please ensure that you have entered the correct hostname and port number.\n" +
		"============================= \n";

	public static final String NOT_SSL =
		"============================= \n" +
		"Not SSL \n" +
		"--------\n" +
		"The LDAP Directory you are trying to connect to, is not an SSL-Enabled directory.\n" +
		"If you entend to connect to a SSL-Enabled LDAP Directory, then please ensure that you have configured your LDAP Directory to be SSL-Enabled.\n" +
		"If you want to connect to your LDAP Directory in clear text, then please make sure that you do not select the SSL option.\n" +
		"Clicking ok will automatically de-select the SSL option.\n" +
		"============================= \n";
	
	public static final String INVALID_BASEDN = 
		"============================= \n" +
		"Invalid Base DN \n" + 
		"----------------\n" +
		"There has been an error connecting to your LDAP's Base DN.\n" +
		"Please ensure that you have entered a correctly formatted Base DN.\n" +
		" If need be, use the Fetch DN button to retrieve the correct BASE DN.\n" +
		"============================= \n";

	public static final String INVALID_LOGIN =
		"============================= \n" +
		"Invalid Login \n" +
		"--------------\n" +
		"There has been an error with the user credentials you supplied.\n" +
		" Please ensure that you have entered the correct username and password.\n" +
		"============================= \n";

	public static final String INSUFF_USER = 
		"============================= \n" +
		"Insufficient User Priveleges \n" +
		"------------------------------ \n" +
		"The user you are connecting to your LDAP Server with has insufficient priveleges.\n" +
		" Please ensure that your user has proper administration rights.\n" +
		"============================= \n";

	private boolean initialized = false;
	private boolean bAppendDN = false;
	private String txtHost, txtPort;
	private LDAPInstallAssistant ldapInstallAssistant = new LDAPInstallAssistant(); 
	private String stringHost, stringPort, stringCertFile, stringCertPath, stringBaseDN, stringUserDN, stringPassword, stringPassphrase;
	/**
	 * Fetched from cccp when the instance is created; every prompt and console message goes
	 * through this helper.
	 */
	private ConsoleUtils cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);


	public boolean setup()
	{
		txtHost = DEFAULT_HOSTNAME;
		txtPort = DEFAULT_PORT;
		return true;
	}
        
	public void executeConsoleAction() throws PreviousRequestException
	{
		boolean useSsl;
		boolean bExitLoop = true;
		final int DEFAULT = 1;
		do
		{
			// Each pass of the outer loop starts again from the SSL question, so a failed fetch or
			// validation asks for every value again.
			useSsl = cu.promptAndYesNoChoice("Is LDAP/Active Directory SSL-Enabled? ");
			stringHost = cu.promptAndGetValueWithDefaultValue("Please, enter the host name or IP address of the LDAP/AD server", DEFAULT_HOSTNAME);
		
			if(useSsl)
			{	
				stringPort = cu.promptAndGetValueWithDefaultValue("Please, enter port number of the SSL-Enabled LDAP/AD server)", DEFAULT_SSL_PORT);
	
				/* L O O P I N G  F L A G  */
				bExitLoop = DEFAULT == 1;

	    	    // Asks for the CA certificate path again until isValidFile accepts an absolute
	    	    // path to an existing regular file; the accepted path and file name are kept in
	    	    // fields for later use.
	    	    do 
	    		{
					/* get the file name from client */
		    		String certPath = cu.promptAndGetValue("Please, enter the absolute path to CACERT file");
				    
					/* do file validation */
					bExitLoop = isValidFile(certPath);
	    	    }
				while ( !bExitLoop );//end loop
		    }
			else
				stringPort = cu.promptAndGetValueWithDefaultValue("Please, enter port number of the LDAP/AD server", DEFAULT_PORT);
			// Fetch Base DN		
			bExitLoop = fetchDNs(useSsl);
			// Validation runs only after fetchDNs succeeds; otherwise the outer loop repeats.
			if (bExitLoop)
			{
				// Validate Logins
				bExitLoop = isValid(useSsl);
			}
		}
		while ( !bExitLoop );
	}

	public String getTitle()
	{
		return "LDAP Parameters";
	}
	
	public boolean fetchDNs(boolean useSsl)
	{
		String txtBase = "";
		int intPort = 389;
		String[] stringDNs = null;

		String stringHost = this.stringHost;
		int port = 0;

		if(useSsl)
		{
			if (stringCertPath.equalsIgnoreCase("") || stringCertPath == null)
			{
				stringCertPath = "";
			}

	    // For SSL, the CA file path is set as the JVM-wide javax.net.ssl.trustStore property,
	    // which applies to every later SSL connection in this process.
	    System.setProperty("javax.net.ssl.trustStore", stringCertPath);

		}
		try
		{
			// A non-numeric port falls back to 636 with SSL or 389 without, so "abc" without SSL
			// gives 389; stringPort itself is unchanged, so isValid still receives the entered
			// text.
			port = new Integer(stringPort);
		}
		catch (Exception e)
		{
			if(useSsl)
				port = 636;
			else
				port = 389;
		}
		try
		{
			stringDNs = ldapInstallAssistant.fetchBaseDNs(stringHost, port, useSsl);
			// One extra slot at the end holds "Custom Base DN"; two fetched DNs give a choices
			// array of length 3 with the custom entry at index 2.
			String[] choices = new String[stringDNs.length + 1];
			for(int i = 0; i < stringDNs.length; i++)
			{
				choices[i] = stringDNs[i];
			}
			choices[choices.length - 1] = "Custom Base DN";
			// Length 1 means the server returned no DNs, so only the custom entry is offered.
			if(choices.length == 1)
			{
				cu.wprintln("");
				cu.wprintln("Warning: We are not able to fetch DN on the LDAP server.");
				cu.wprintln("Please, check your inputs for the LDAP server or enter custom Base DN.");
				cu.wprintln("");
			}
			else
				cu.wprintln("");
			int choice = cu.createChoiceListAndGetValue("Please, select the Base DN", choices);
			// The choice is used as a zero-based index; choice + 1 equal to the array length
			// selects the custom entry and prompts for a typed Base DN.
			if(choice + 1 == choices.length)
				stringBaseDN = cu.promptAndGetValue("Please, enter the Base DN of the LDAP/AD");
			else
				stringBaseDN = choices[choice];
			stringUserDN = cu.promptAndGetValue("Please, enter the User DN of the LDAP/AD", true);
			// A separate thread masks the console while IASys.in.readLine reads the password;
			// stopMasking runs after the read, and if the read fails the password stays empty.
			MaskPasswordThread maskPasswordThread = new MaskPasswordThread("Please, enter the user password of the LDAP/AD:  ");
			Thread thread = new Thread(maskPasswordThread);
			thread.start();
			String password = "";
			try
			{
				password = IASys.in.readLine();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			maskPasswordThread.stopMasking();
			stringPassword = password;
			if(useSsl)
			{
				stringPassphrase = cu.promptAndGetValue("Please, enter the user passphrase");
			}
			// Any exception while fetching or prompting, including a null DN array failing at
			// .length, prints the error and returns false, which restarts the outer loop.
			return true;
		}
		catch(Exception e)
		{
			cu.wprintln("");
			cu.wprintln("Error: " + e);
		}
		return false;
	}

	private boolean isValidFile(String stringCertPath)
	{
		boolean bValidFile = false;
		File certFile = new File(stringCertPath);
		if (certFile.isAbsolute() && certFile.isFile()) 
		{
			this.stringCertPath = stringCertPath;
			stringCertFile = certFile.getName();
			bValidFile = true;
		}
		else
		{
			cu.wprintln("=============================");
			cu.wprintln("Error: Invalid absolute path to CACERT file");
			cu.wprintln("=============================");
		}
	    return bValidFile;
	}
	
	private boolean isValid(boolean useSsl)
	{
		boolean bValid = false;
		if(useSsl)
		{
	    	if (stringCertPath.equalsIgnoreCase("") || stringCertPath == null)
	    	{
				stringCertPath = "null";
	    	}
			System.setProperty("javax.net.ssl.trustStore", stringCertPath);
		}
		else
			stringCertPath = "null";
		LDAPInstallAssistant temp = null;
		String tempErrorMsg = "all parameters failed";
		String tempErrorTitle = "Invalid LDAP Parameters";
		String tempGenericError = "The LDAP parameter validation received errors.\n" + "Please ensure that all parameters are correct.\n";
		GUIAccess guiAccess = (GUIAccess)cccp.getService(GUIAccess.class);
		String tempMessage = "";
		String tempBoolSSL = (useSsl ? "true" : "false");
		temp = new LDAPInstallAssistant();
		try
		{
			// An empty string from isPermissionsEnough means the parameters passed; an exception
			// is replaced by a non-empty message, which falls through to the generic error branch.
			tempMessage = ldapInstallAssistant.isPermissionsEnough(stringHost, stringPort, stringBaseDN, stringUserDN, stringPassword, useSsl);
		}
		catch (Exception btnVerify)
		{
			tempMessage = "The has been an error in validating your LDAP Server parameters.\n " + "Please ensure that all input has been inputed correctly.\n";
		}

		// Installer variables, including the password, are written only on success; stringCertFile
		// and stringPassphrase hold whatever an earlier SSL pass stored, or null if none did.
		if (tempMessage.equalsIgnoreCase(""))
		{
			cccp.setVariable("LDAP_HOST", stringHost);
			cccp.setVariable("LDAP_PORT", stringPort);
			cccp.setVariable("LDAP_SSL", tempBoolSSL);
			cccp.setVariable("BASE_DN", stringBaseDN);
			cccp.setVariable("LDAP_TRUST", stringCertPath);
			cccp.setVariable("LDAP_PHRASE", stringPassphrase);
			cccp.setVariable("TRUST_NAME", stringCertFile);
			cccp.setVariable("LDAP_USER_TEMP", stringUserDN);
			cccp.setVariable("LDAP_PASSWORD", stringPassword);
			cccp.setVariable("VALID_LDAP", "true");
			return true;
		}
		else
		{
		    String message = "";
		    // Known codes are matched case-insensitively; any other text is appended to the
		    // generic error message.
		    if(tempMessage.equalsIgnoreCase("INVALID_URL"))
		    {
		    	message = CONNECT_FAILURE;
		    }
		    else if(tempMessage.equalsIgnoreCase("NOT_SSL"))
		    {
		    	message = NOT_SSL;
		    }
		    else if(tempMessage.equalsIgnoreCase("INVALID_CREDENTIALS"))
		    {
		    	message = INVALID_LOGIN;
		    }
		    else if(tempMessage.equalsIgnoreCase("BASEDN_INVALID"))
		    {
		    	message = INVALID_BASEDN;
		    }
		    else if(tempMessage.equalsIgnoreCase("INSUFFICIENT_RIGHTS"))
		    {
		    	message = INSUFF_USER;
		    }
		    else
		    {
		    	message = tempGenericError + "\nThe generic LDAP error(s) received:\n" + tempMessage;
		    }
	    	cu.wprintln(message);
			return false;
		}
	}
}
