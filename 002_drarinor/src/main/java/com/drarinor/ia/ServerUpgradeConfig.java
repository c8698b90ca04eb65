package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Collects settings from an existing server's JBoss deploy directory (datasource XML and
 * CAServer.jar) and publishes them as installer variables for the upgrade.
 */
public class ServerUpgradeConfig
extends CustomCodeAction
{
	public void install(InstallerProxy ip)
	throws InstallException
	{
		String csinstallDir = ip.substitute("$USER_INSTALL_DIR$");
		String isMacOSX = ip.substitute("$IS_MACOSX$");
		String oldJbossMac = ip.substitute("$OLD_JBOSS_MAC$");
		boolean mac = false;

		if (isMacOSX.equalsIgnoreCase("true"))
			mac = true;

		String deployDir = csinstallDir + File.separator + "jboss-3.2.0" + File.separator + "server" + File.separator + "default" + File.separator + "deploy" + File.separator;

		// On macOS, OLD_JBOSS_MAC replaces the whole deploy path.
		if (mac)
			deployDir = oldJbossMac + File.separator;

		String mysqlDsFileName = deployDir + "mysql-ds.xml";
		String drarinorDsFileName = deployDir + "drarinor-ds.xml";
		String caServerFileName = deployDir + "CAServer.jar";

		String ejbFileName = "ejb-jar.xml";

		File mysqlDsFile = null;
		File drarinorDsFile = null;
		File caServerFile = null;
		File ejbFile = null;

		boolean good = true;
		int jdbc_or_ldap = -1;

		final int JDBC = 1;
		final int LDAP = 2;

		final String tagUrl = "connection-url";
		final String tagDriver = "driver-class";
		final String tagUser = "user-name";
		final String tagPassword = "password";

		String serverUrl = "";
		String serverDriver = "";
		String serverUser = "";
		String serverPassword = "";

		String[] ldapInfo = {"", "", ""};

		String ldapUrl = "";
		String ldapUser = "";
		String ldapPassword = "";

		String jdbcUrl = "";
		String jdbcDriver = "";
		String jdbcUser = "";
		String jdbcPassword = "";

		mysqlDsFile = new File(mysqlDsFileName);
		drarinorDsFile = new File(drarinorDsFileName);
		caServerFile = new File(caServerFileName);

		boolean hasnocryptodsfile = false;
		boolean hascaserver = false;

		// There is an old server only when CAServer.jar exists. Without drarinor-ds.xml,
		// mysql-ds.xml must also exist.
		if (!drarinorDsFile.exists()){
			hasnocryptodsfile = true;
			if (mysqlDsFile.exists())
				if (caServerFile.exists())
					hascaserver = true;
		}else{
			if (caServerFile.exists())
				hascaserver = true;
		}

		// From here on, mysqlDsFile is whichever datasource file is scraped. drarinor-ds.xml
		// takes precedence when present.
		if (hasnocryptodsfile == false && hascaserver == true){
			mysqlDsFile = null;
			mysqlDsFile = new File(drarinorDsFile.getAbsolutePath()); 	// read settings from drarinor-ds.xml when it exists
			drarinorDsFile = null;
		}

		// no drarinor ds dir && no caserver install dir
		// drarinor ds && no caserver install
		// drarinor ds && caserver install
		// no drarinor ds && caserver install
		// no drarinor ds && no caserver install

		if (hascaserver == false)
			return;		// no old server to upgrade

		// scrape the datasource file to get user,password, db and driver info

		String dbLineInfo = "";
		// Each tag is looked up on its own, and a missing tag leaves its variables unset.
		// INSTALL_URL and INSTALL_DRIVER are the values ServerUpgrade6xMsSQL reads.
		String resultLine = getTextLine(tagUrl, mysqlDsFile);
		if (resultLine != null){

			dbLineInfo = getInfo(tagUrl, resultLine);
			ip.setVariable("JDBC_URL", dbLineInfo);
			ip.setVariable("INSTALL_URL", dbLineInfo);
			if (dbLineInfo.indexOf("mysql") >= 0){
				//mysql db. Let installer choice be if this is the CRYPTOServer/db or not
				if(dbLineInfo.indexOf("localhost") >= 0 || dbLineInfo.indexOf("127.0.0.1") >= 0 ){
					// INSTALL_MYSQL is "1" only when the URL names mysql and points at localhost
					// or 127.0.0.1.
					ip.setVariable("INSTALL_MYSQL", "1");
				}else{
					ip.setVariable("INSTALL_MYSQL", "0");
				}
			}else{
				//not mysql. Upgrader needs to manually choose table create options based on upgrade needs
				ip.setVariable("INSTALL_MYSQL", "0");
			}

			dbLineInfo = null;	//clean up for next pass
		}

		resultLine = getTextLine(tagDriver, mysqlDsFile);
		if (resultLine != null){

			dbLineInfo = getInfo(tagDriver, resultLine);
			ip.setVariable("JDBC_JDBC", dbLineInfo);
			ip.setVariable("INSTALL_DRIVER", dbLineInfo);

			dbLineInfo = null;
		}

		resultLine = getTextLine(tagUser, mysqlDsFile);
		if (resultLine != null){

			dbLineInfo = getInfo(tagUser, resultLine);
			ip.setVariable("JDBC_USER", dbLineInfo);

			dbLineInfo = null;
		}

		resultLine = getTextLine(tagPassword, mysqlDsFile);
		if (resultLine != null){

			dbLineInfo = getInfo(tagPassword, resultLine);
			ip.setVariable("JDBC_PASSWORD", dbLineInfo);

			dbLineInfo = null;
		}

		ejbFile = getEjbFile(caServerFile);
		if (ejbFile != null){
			if (ejbFile.exists()){
				//is this a ldap or a jdbc setup
				if (isLDAP(ejbFile)){
					jdbc_or_ldap = LDAP;
				} else {
					jdbc_or_ldap = JDBC;
				}
			}
		}

		// A JDBC setup needs nothing beyond the datasource values already set.
		if (jdbc_or_ldap == JDBC){
			//do nothing for now
		}else if (jdbc_or_ldap == LDAP){
			ldapInfo = new ServerUpgradeConfig().getLdapInfo(ejbFile);
			if (ldapInfo == null)
				return;		// no usable ldap resource in the descriptor
			ldapUrl = ldapInfo[0];
			ldapUser = ldapInfo[1];
			ldapPassword = ldapInfo[2];

			// break ldap url into pieces	// sample 		ldap://ldaphost:2389/dc=example,dc=com
			int indexHost = ldapUrl.indexOf("://") +3;
			int indexPort = ldapUrl.indexOf(":", indexHost);
			int indexBaseDn = ldapUrl.indexOf("/", indexHost) +1;
			if (indexPort < 0 || indexPort >= indexBaseDn){
				indexPort = indexBaseDn -1;	// no port: host runs up to the "/"
			}

			String ldapHost = ldapUrl.substring(indexHost, indexPort);
			String ldapPort = ldapUrl.substring(Math.min(indexPort +1, indexBaseDn -1), indexBaseDn -1);
			String ldapBaseDn = ldapUrl.substring(indexBaseDn);

			ip.setVariable("CONFIGURE_LDAP", "1");
			ip.setVariable("LDAP_URL", ldapUrl);
			ip.setVariable("LDAP_HOST", ldapHost);
			ip.setVariable("LDAP_PORT", ldapPort);
			ip.setVariable("LDAP_SSL", "false");		//turn off ssl
			ip.setVariable("BASE_DN", ldapBaseDn);
			//set ldap cert fields blank
			ip.setVariable("LDAP_TRUST","");
			ip.setVariable("LDAP_PHRASE", "");
			ip.setVariable("TRUST_NAME", "");

			ip.setVariable("LDAP_USER_TEMP", ldapUser);
			ip.setVariable("LDAP_PASSWORD", ldapPassword);

		}
	}

	/**
	 * Returns the first line containing the tag, cut from its first '<', or null if no line
	 * matches or the file cannot be read. The match is by substring, so any line mentioning the
	 * tag counts.
	 */
	public String getTextLine(String tag, File file){

		RandomAccessFile iFile = null;
		String resultLine = null;
		try{
			iFile = new RandomAccessFile(file, "r");
			String nextLine = null;
			while ((nextLine = iFile.readLine()) != null){
				if (nextLine.indexOf(tag) >= 0){
					int startPos = nextLine.indexOf("<");
					resultLine = nextLine.substring(startPos);
					break;
				}
			}
			iFile.close();
		} catch (FileNotFoundException fe){
			resultLine = null;
		} catch (IOException ioe) {
			resultLine = null;
		}

		return resultLine;
	}

	/**
	 * Expects the line to start with "<tag>", so the value begins at tag length + 2. For example,
	 * with tag "user-name" and line "<user-name>sa</user-name>", start is 11 and the value is
	 * "sa". Returns null if the tag is absent.
	 */
	public String getInfo(String tag, String line){
		String result = null;
		int startPos = tag.length() +2;
		int endPos = line.indexOf("</", startPos);

		if (line.indexOf(tag) >= 0){
			result = line.substring(startPos, endPos);
		}

		return result;
	}

	/**
	 * Copies META-INF/ejb-jar.xml out of the jar into new-ejb.xml in the working directory.
	 * Returns null if the entry is missing, nothing is read, or an IOException occurs.
	 */
	public File getEjbFile(File localFile){
		File newFile = null;
		String ejbFileName = "META-INF/ejb-jar.xml";
		int entrySize = -1;
		long entrySizeLong = 0;
		JarFile jFile = null;
		ZipEntry zEntry = null;
		InputStream iStream = null;
		BufferedInputStream bStream = null;
		FileOutputStream oStream = null;

		try{
			jFile = new JarFile(localFile);
			zEntry = jFile.getEntry(ejbFileName);
			if (zEntry != null){
				iStream = jFile.getInputStream(zEntry);
				bStream = new BufferedInputStream(iStream);
				entrySizeLong = zEntry.getSize();
				byte[] buff = new byte[(int)entrySizeLong];
				if (bStream.read(buff, 0, (int) entrySizeLong) > 0){
					newFile = new File("new-ejb.xml");
					oStream = new FileOutputStream(newFile);
					oStream.write(buff);
					bStream.close();
					oStream.close();
				}else{
					newFile = null;
					bStream.close();
				}
			}
			jFile.close();
			if (iStream != null)
				iStream.close();
		}catch(IOException ie){
			newFile = null;
		}
		return newFile;
	}

	/**
	 * The value belonging to "DrariNor/UserDataType" is expected two lines below the name, so
	 * one line is skipped before checking for "ldap".
	 */
	public boolean isLDAP(File file){
		boolean result = false;
		RandomAccessFile iFile = null;
		String nextLine = "";
		String checkLine = "DrariNor/UserDataType";

		if (file.exists()){
			try{
				iFile = new RandomAccessFile(file, "r");

				while ((nextLine = iFile.readLine()) != null){
					if (nextLine.indexOf(checkLine) >= 0){
						iFile.readLine();
						String jdbcLdap = iFile.readLine(); 	//internal value if jdbc or ldap
						if (jdbcLdap.indexOf("ldap") >= 0){
							result = true;
							break;
						}
					}
				}		//while read lines

				iFile.close();
			}catch(IOException ie){
				result = false;
			}
		}
		return result;
	}

	/**
	 * Uses the same two-lines-down layout for "DrariNor/LDAPResource", whose value looks like
	 * CDATA[url|user|password]. Returns {url, user, password}, or null if the file is missing,
	 * unreadable, has no such entry, or the value has no "ldap".
	 */
	public String[] getLdapInfo(File file){
		RandomAccessFile iFile = null;
		String[] resultArray = {"", "", ""};
		String nextLine = "";
		String checkLine = "DrariNor/LDAPResource";
		String jdbcLdap = null;

		int start = 0;
		int stop = 0;

		if (file.exists()){
			try{
				iFile = new RandomAccessFile(file, "r");

				while ((nextLine = iFile.readLine()) != null){
					if (nextLine.indexOf(checkLine) >= 0){
						iFile.readLine();
						jdbcLdap = iFile.readLine(); 	//ldap resource value
						break;
					}
				}	//while read lines

				iFile.close();
			}catch(IOException ie){
				return null;
			}

			if (jdbcLdap != null && jdbcLdap.indexOf("ldap") >= 0){
				// Adding 6 skips past the text "CDATA[".
				start = jdbcLdap.indexOf("CDATA[")+6;
				stop = jdbcLdap.indexOf("|", start);
				resultArray[0] = jdbcLdap.substring(start, stop); 	// get ldap url

				start = stop + 1;
				stop = jdbcLdap.indexOf("|", start);

				resultArray[1] = jdbcLdap.substring(start, stop); 	// get user info

				start = stop + 1;
				stop = jdbcLdap.indexOf("]", start);
				resultArray[2] = jdbcLdap.substring(start, stop); 	// get password
			}else {
				return null;
			}
		}else{
			return null;
		}

		return resultArray;
	}

	public void uninstall(UninstallerProxy up)
	   throws InstallException
	{
	}

	public java.lang.String getInstallStatusMessage()
	{
		return "Gathering Configuration Information for CRYPTO-Server Upgrade";
	}

	public java.lang.String getUninstallStatusMessage()
	{
		return "";
	}

	/**
	 * Manual harness that runs each scraping step against local copies of the files and prints
	 * what it finds.
	 */
	public static void main( String[] args ){
		String mysqlDsName = "C:\\Documents and Settings\\someuser\\Desktop\\cryptocard-ds.xml";
		String caServerFileName = "C:\\Documents and Settings\\someuser\\Desktop\\CAServer.jar";
		File mysqlDsFile = null;
		String tag = "password";
		String password = "";
		String nextLine = "";
		String[] ldapInfo = {"", "", ""};

		File ejbFile = null;
		mysqlDsFile = new File(mysqlDsName);

		nextLine = new ServerUpgradeConfig().getTextLine(tag, mysqlDsFile);
		password = new ServerUpgradeConfig().getInfo(tag, nextLine);
		System.out.println("this is the answer: " + password);

		File caServerFile = new File(caServerFileName);
		ejbFile = new ServerUpgradeConfig().getEjbFile(caServerFile);
		if (ejbFile != null){
			if (ejbFile.exists()){
				System.out.println("This is where the ejb jar file is : " + ejbFile.getAbsolutePath());

				//check if ldap setup
				if (new ServerUpgradeConfig().isLDAP(ejbFile)){
					System.out.println("LDAP Info: ");
					ldapInfo = new ServerUpgradeConfig().getLdapInfo(ejbFile);
					System.out.println("URL: " + ldapInfo[0]);
					System.out.println("Username: " + ldapInfo[1]);
					System.out.println("Password: " + ldapInfo[2]);
				} else {
					System.out.println("JDBC");
				}
			}
		}
	}
}
