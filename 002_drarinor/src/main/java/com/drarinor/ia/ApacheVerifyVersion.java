/*
 * Checks that the Apache version chosen earlier in the installer matches the server named by the
 * user's httpd.conf, and publishes the result as installer variables. install takes the chosen
 * version from the first non-empty of three input variables and reduces it to 1.3, 1.3E or 2.0. It
 * then reads the first quoted ServerRoot line of the configuration file and derives the server
 * binary and modules directory from that root, the expected version and the OS name. Finally it
 * runs the binary with -v and compares the version it reports. Every failure sets VERSION or
 * HTTPD_CONF to invalid, puts a reason in WHY_VER or WHY_HTTPD, and returns early.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * Installanywhere custom code action that ensures the version selected in the
 * initial step of the installer matches the actual version.
 */
public class ApacheVerifyVersion extends CustomCodeAction
{
	public ApacheVerifyVersion()
	{
		super();
	}
	
	/**
	 * This method reads installer variables and sets new ones; it never throws InstallException,
	 * and a failed check is reported only through variables.
	 */
	public void install(InstallerProxy proxy) throws InstallException
	{
		String httpdConf = null;
		String serverRoot = null;
		String modulesDir = null;
		String realModulesDir = null;
		String expected_version = null;
		String version = null;
		String httpdBin = null;
		String line = null;
		String output = "";
		Process process = null;
		Runtime runtime = null;
		
		String httpd_conf_text = proxy.substitute("$USER_HTTPD_CONF$");
		String httpd_conf_dir = proxy.substitute("$USER_HTTPD_CONF_PATH$");
		String e_apache_version = proxy.substitute("$USER_INPUT_VERSION_1$");
		String s_CW_apache_version = "valid";
		String s_mLogon_version = "valid";

  		// Falls back through the three input variables in order, so the first non-empty one wins;
  		// if all three are empty, VERSION is marked invalid.
  		if (e_apache_version == null || e_apache_version.equalsIgnoreCase(""))
		{
	   		e_apache_version = proxy.substitute("$USER_INPUT_VERSION_2$");
			if (e_apache_version == null || e_apache_version.equalsIgnoreCase(""))
			{
		   		e_apache_version = proxy.substitute("$USER_INPUT_VERSION_3$");
				if (e_apache_version == null || e_apache_version.equalsIgnoreCase(""))
				{
					//This is not something we expect to happen, if it does return invalid
					proxy.setVariable("VERSION","invalid");
					proxy.setVariable("WHY_VER","Supplied version cannot be read from installer");
					return;
				}
			}
		}
		
		int offset1, offset2;
		String header = "";
		String tmp = "";
		int e = 0,i = 0;

		String ft = "OK", msg = "";
		// An unrecognised OS name, including the "unknown" fallback, takes the Windows branches
		// below.
		String osName = System.getProperty("os.name", "unknown");
		RandomAccessFile input = null;
		boolean done_confserver = false;

		//Normalize expected server version for later comparison
		if (e_apache_version.equalsIgnoreCase("Apache 1.3"))
		{
			expected_version = "1.3";
		}
		else if (e_apache_version.equalsIgnoreCase("Apache 1.3 [ with mod_ssl's EAPI ]"))
		{
			// The EAPI variant is kept apart as 1.3E because the -v output cannot tell it from
			// plain 1.3; see the banner check below.
			expected_version = "1.3E";
		}
		else if (e_apache_version.equalsIgnoreCase("Apache 2.0"))
		{
			expected_version = "2.0";
		}
		else
		{
				proxy.setVariable("VERSION","invalid");
				proxy.setVariable("WHY_VER","Supplied version does not match '" + "Apache 1.3" + "', '" + "Apache 1.3 EAPI" + "' or '" + "Apache 2.0" + "'");
				return ;
		}
		
		// The file is httpd_conf_text resolved inside httpd_conf_dir; if the file is missing,
		// HTTPD_CONF is set to invalid.
		File httpdFile = new File(httpd_conf_dir,httpd_conf_text);
		if (httpdFile.exists())
		{
			try
			{
				input = new RandomAccessFile(httpdFile, "r");
				//Now given an input stream on the file determine if it is 1.3/1.3E or 2.0
				
				//First determine the server root location, bearing in mind this may not contain server root!
				while ((line = input.readLine()) != null && !done_confserver)
				{
					// Only a line that starts at column 0 with ServerRoot and an opening quote
					// counts, so indented or unquoted entries are skipped. The first match sets
					// done_confserver, which ends the loop on its next test.
					if (line.indexOf("ServerRoot \"") == 0) //found server root statement
					{
						done_confserver = true;
						offset1 = line.indexOf("\"");
						offset2 = line.indexOf("\"", offset1 + 1);
						// offset1 is always 11 here, because the quote follows ServerRoot and a
						// space, so this test really checks for a closing quote; ServerRoot
						// "/opt/apache" yields /opt/apache.
						if (offset1 > 0 && offset2 > 0)
						{
							serverRoot = line.substring(offset1 + 1,offset2);
							// Both kinds of slash become the platform separator, so on Windows
							// C:/Apache becomes C:\Apache.
							serverRoot = serverRoot.replace('/', File.separatorChar);
							serverRoot = serverRoot.replace('\\', File.separatorChar);
						}
						else
						{
							proxy.setVariable("HTTPD_CONF","invalid");
							proxy.setVariable("WHY_HTTPD","Supplied httpd.conf does not contain a valid ServerRoot");
							return ;
						}
					}
					//TODO 1 : What to do about multiple ServerRoot entries ??
				}
			}
			catch (IOException e_server_root)
			{
				proxy.setVariable("HTTPD_CONF","invalid");
				proxy.setVariable("WHY_HTTPD","Supplied httpd.conf cannot be read by the installer.");
				return;
			}
			finally
			{
				if (input != null)
				{
					try { input.close(); } catch (IOException e_close) { }
				}
			}
		}
		else
		{
			proxy.setVariable("HTTPD_CONF","invalid");
			proxy.setVariable("WHY_HTTPD","Supplied httpd.conf does not exist");
			return;
		}

		//Now set the server root entry to something useful for the installer variable, and the location of the modules directory
		if (done_confserver && serverRoot != null && !serverRoot.equalsIgnoreCase(""))
		{
			// /usr and /etc/httpd are handled as fixed layouts regardless of version, giving for
			// example /usr/sbin/httpd and /usr/libexec/httpd; they match only where the separator
			// is a slash, because of the normalisation above.
			if (serverRoot.equalsIgnoreCase("/usr"))
			{
				httpdBin = serverRoot + "/sbin/httpd";
				realModulesDir = "libexec/httpd";
				modulesDir = serverRoot + File.separator + realModulesDir;
			}
			else if (serverRoot.equalsIgnoreCase("/etc/httpd"))
			{
				httpdBin = "/usr/sbin/httpd";
				realModulesDir = "modules";
				modulesDir = serverRoot + File.separator + realModulesDir;
			}
			else if (expected_version.equalsIgnoreCase("1.3") || expected_version.equalsIgnoreCase("1.3E"))
			{
				if (osName.indexOf("Mac OS X") >= 0)
				{
					httpdBin = serverRoot + File.separator + "sbin" + File.separator + "httpd";
					realModulesDir = "libexec";
				}
				else if (osName.indexOf("Linux") >= 0)
				{
					httpdBin = serverRoot + File.separator + "bin" + File.separator + "httpd";
					realModulesDir = "libexec";
				}
				else
				{
					httpdBin = serverRoot + File.separator + "Apache.exe";
					realModulesDir = "modules";
				}
				// realModulesDir stays relative and is published as REL_MODULES, while modulesDir
				// is that path joined onto the server root.
				modulesDir = serverRoot + File.separator + realModulesDir;
			}
			else
			{
				if (osName.indexOf("Mac OS X") >= 0)
				{
					httpdBin = serverRoot + File.separator + "bin" + File.separator + "httpd";
					realModulesDir = "modules";
				}
				else if (osName.indexOf("Linux") >= 0)
				{
					httpdBin = serverRoot + File.separator + "bin" + File.separator + "httpd";
					realModulesDir = "modules";
				}
				else
				{
					httpdBin = serverRoot + File.separator + "bin" + File.separator + "Apache.exe";
					realModulesDir = "modules";
				}
				modulesDir = serverRoot + File.separator + realModulesDir;
			}
		}
		else
		{
			proxy.setVariable("HTTPD_CONF","invalid");
			proxy.setVariable("WHY_HTTPD","Supplied httpd.conf does not contain a ServerRoot at all");
			return;
		}
			
		String[] cmdarray = null;

        try
        {
			//****************
			//For example:
			//
			//F:\Program Files\Apache Group\Apache2.0\bin\Apache -v
			//when the output will be:
			//Server version: Apache/2.0.47
			//****
			//F:\Program Files\Apache Group\Apache2.0\bin\httpd -v
			//Server version: Apache/1.3.28
			//****************

			cmdarray = new String[] { httpdBin, "-v" };
			// Passing an argument array runs the binary without a shell, so a path containing
			// spaces stays one argument.
			process = Runtime.getRuntime().exec(cmdarray);
			
        	BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        	while ( (line = reader.readLine ()) != null)
        	{
            	// A 1.3 banner takes on the expected variant, 1.3 or 1.3E, and any banner
            	// containing Apache/2, such as Apache/2.0.47, gives 2.0. If no line matches,
            	// version stays null and the final comparison fails.
            	if( line.indexOf("Apache/1.3") != -1 ) 
				{
					if (expected_version.equalsIgnoreCase("1.3E"))
					{
						version = "1.3E";
					}
					else
					{
            			version = "1.3";
					}
        		}
            	if( line.indexOf("Apache/2") != -1 ) 
				{
            		version = "2.0";
        		}
				// output holds the latest line read, and the IOException reason reports it.
				output = line + "\n";
        	}
        	reader.close();
  		}
		catch (IOException e_server)
		{
			proxy.setVariable("VERSION", "invalid");
			proxy.setVariable("WHY_VER","Supplied version does not match the version detected from the Apache Server: " + output);
			return ;
		}
		finally
		{
			// The process is destroyed once reading ends or fails.
			if (process != null)
			{
				process.destroy();
			}
		}

		// On a match, the normalised version, the server root, both module paths and the absolute
		// httpd.conf path are published for later steps.
		if (expected_version.equalsIgnoreCase(version))
		{
			proxy.setVariable("VERSION",expected_version);
			proxy.setVariable("SERVER_ROOT", serverRoot);
			proxy.setVariable("MODULES",modulesDir);
			proxy.setVariable("REL_MODULES",realModulesDir);
			proxy.setVariable("HTTPD_CONF", httpdFile.getAbsolutePath());
		}
		else
		{
			proxy.setVariable("VERSION", "invalid");
			proxy.setVariable("WHY_VER","Supplied version does not match the version detected from the Apache Server: " + version);
		}
		return;
	}

	/**
	 * Empty uninstall method
	 */
	public void uninstall(UninstallerProxy uninstallerproxy)
	{
	}

	/**
	 * Message shown during an install.
	 */
	public String getInstallStatusMessage()
	{
		return "Setting PtclServer Configuration...";
	}

	/** 
	 * Message shown during an uninstall action.
	 */
	public String getUninstallStatusMessage()
	{
		return "";
	}

	public static void main(String arg[])
	{
		try{ 
			ApacheVerifyVersion action = new ApacheVerifyVersion();
			// install receives a null proxy, so its first substitute call fails and the stack
			// trace is printed.
			action.install(null);
		}catch(Exception e){e.printStackTrace();}
	}
}
