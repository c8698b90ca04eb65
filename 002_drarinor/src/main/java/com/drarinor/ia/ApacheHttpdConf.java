/*
 * Install-time action that appends an Apache module configuration block to the httpd.conf file
 * named by $HTTPD_CONF$. install first builds each piece of the block as a string from installer
 * variables and the OS name. It then opens the file read-write and makes two passes over it. The
 * first pass sets the installer variable CANONICAL when a "UseCanonicalName On" line exists. The
 * second looks for the block's opening marker comment. Finding that marker stops a second block
 * from being appended, so repeated installs leave a single block.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class ApacheHttpdConf extends CustomCodeAction
{

    public String getInstallStatusMessage() {
	return "";
    }
    
    public String getUninstallStatusMessage() {
    	return "";
    }    
 

    /**
     * This method is called by InstallAnywhere to perform any custom actions when
     * the product is installed.
     */

    public void install(InstallerProxy ip)  throws InstallException      
    {       
	    String      MODE = null;
	    String      HttpdConfFile = null, ServerRoot = null, OS = null;
	    String      ModulePath = null, line = null;
	    String      AnswerFile = null;          
	    String      sslString = null, hostname = null;  
	    String      CWPATH = "";
	    
	    String      lineSep = System.getProperty("line.separator");
	    String      LoadModuleStr  = "LoadModule cc_auth_module ";
	    String      LoadModuleA  = "/mod_auth_cc.dll";
	    String      LoadModuleB  = "/mod_auth_cc.so";
		String alt1 = "AddModule mod_auth_cc.c";
	    String      osPlatform = null;   

	    String 	CRYPTOWebBackend = null;
	    String 	CRYPTOWebBackendAuthProp = null;
	    String 	CRYPTOWebCaseSensitive = null;
	    String 	CRYPTOWeb = null;
	    String 	CRYPTOWebE = null;
		String 	CRYPTOWebF = null;
		String 	CRYPTOWebG = null;

		String 	randomaccessentry1 = null;
		String 	randomaccessentry2 = null;

	    RandomAccessFile raf = null;
	    long pos = 0;
						
	    ServerRoot          = ip.substitute("$SERVER_ROOT$");           
	    ModulePath          = ip.substitute("$REL_MODULES$"); 	    		    
	    MODE                = ip.substitute("$MODE$"); 
		HttpdConfFile       = ip.substitute("$HTTPD_CONF$");  
		hostname       		= ip.substitute("$SERVER_HOST$");	
		CWPATH       		= ip.substitute("$USER_INPUT_VERSION_3$");	
		// OS is only the string "true", which is the value given to CANONICAL.
		OS       			= "true"; 

		osPlatform = System.getProperty("os.name", "unknown");

		// Any OS other than Mac OS X or Linux gets the .dll module. For example, "Windows XP"
		// yields ModulePath + "/mod_auth_cc.dll", while "Linux" yields ModulePath +
		// "/mod_auth_cc.so".
		if ((osPlatform.indexOf("Mac OS X") < 0) && (osPlatform.indexOf("Linux") < 0) ) {
	        ModulePath = ModulePath+LoadModuleA;
		} else {
	        ModulePath = ModulePath+LoadModuleB;
		}

	    // Loopback names are replaced with the local host's address, so the backend URL built
	    // below carries that address. If the lookup fails, the value becomes 127.0.0.1.
	    if ( (hostname.equalsIgnoreCase("127.0.0.1")) || 
	    		hostname.equalsIgnoreCase("localhost")) {
	    	
	    		try {
	    		InetAddress local = InetAddress.getLocalHost();
	    		hostname = local.getHostAddress();
	    		
	    		} catch (UnknownHostException e) {
	    			hostname = "127.0.0.1";
	    		}
	    }
		
		int incremental = 0;
		int underscorea = 0;
		
		if (null == CWPATH || (CWPATH.equalsIgnoreCase(""))) {
			incremental = 13;
		} else {
			incremental = 20;
		}
		
	    CRYPTOWeb = "#" + lineSep;
	    CRYPTOWeb += "#DrariNor: Configuration for the CRYPTO-Web Apache Module" + lineSep;
	    CRYPTOWeb += "#" + lineSep;

	    CRYPTOWebBackend = "DrariNorBackend http://" + hostname + ":8080/jboss-net/services/CRYPTOWebService" + lineSep;
	    CRYPTOWebBackendAuthProp = "DrariNorBackendAuth cryptoweb_user password" + lineSep;
	    CRYPTOWebCaseSensitive = "DrariNorCaseSensitive Off" + lineSep;
	    
	    // CRYPTOWebF is reused as scratch space. It first takes the access lines appended to E,
	    // then those appended to G, and finally holds the standalone line.
	    CRYPTOWebE = "<Location /server-enum>" + lineSep;
	    CRYPTOWebE += "\tSetHandler server-enum" + lineSep;

	    CRYPTOWebF = CRYPTOWebE;
	    CRYPTOWebF += "\tOrder allow,deny" + lineSep;
	    CRYPTOWebF += "\tAllow from all" + lineSep + "</Location>" + lineSep;
	    CRYPTOWebE = CRYPTOWebF;

	    CRYPTOWebG = "<Location /drarinor>" + lineSep;
	    CRYPTOWebG += "\tSetHandler drarinor-wdyh" + lineSep;
	    
	    CRYPTOWebF = CRYPTOWebG;
	    CRYPTOWebF += "\tOrder allow,deny" + lineSep;
	    CRYPTOWebF += "\tAllow from all" + lineSep + "</Location>" + lineSep;
	    CRYPTOWebG = CRYPTOWebF;

	    // From here on, CRYPTOWebF holds only the mode line. For example, MODE "Off" gives
	    // "DrariNorStandalone Off".
	    CRYPTOWebF = "DrariNorStandalone " + MODE + lineSep;

	    // Produces, for example, "LoadModule cc_auth_module <value of
	    // $REL_MODULES$>/mod_auth_cc.so" plus a line separator.
	    LoadModuleStr = LoadModuleStr + ModulePath + lineSep;

		randomaccessentry1 = "#" + lineSep;
	    randomaccessentry1 += "#DrariNor: End of Configuration for CRYPTO-Web Apache Module" + lineSep;
	    randomaccessentry1 += "#" + lineSep;
		
		randomaccessentry2 = "";
		
	    // The SSL proxy section is added only when the mode is not "Off" and
	    // $USER_INPUT_VERSION_3$ is non-empty. In every other case a bare line separator takes its
	    // place.
	    if ( (MODE.equals("Off")) || (null == CWPATH) || (CWPATH.equalsIgnoreCase(""))) {
	    	sslString = lineSep;
	    } else {
 	    	sslString = "<IfModule mod_ssl.c>" + lineSep;
	    	sslString += "SSLProxyEngine On" + lineSep;
	    	sslString += "</IfModule>" + lineSep;
	    }
		
	    // ProxyPass rules to the local ports 8081 and 9080 are written for any mode other than
	    // "Off". Mode "Off" leaves a bare line separator instead.
	    if (MODE.equals("Off")) {
	    	randomaccessentry2 = lineSep;
	    } else {
	    	randomaccessentry2 = "ProxyPass /cc_proxy http://127.0.0.1:8081" + lineSep;
		    randomaccessentry2 += "ProxyPass /cc_proxy_ssl https://127.0.0.1:9080" + lineSep;
		   	randomaccessentry2 += "ProxyPassReverse /cc_proxy http://127.0.0.1:8081" + lineSep;
            randomaccessentry2 += "ProxyPassReverse /cc_proxy_ssl https://127.0.0.1:9080" + lineSep;
	    }
	    
//	    Initializations 
	    
		long fileLength = 0;
		byte[] buf = null;
		long pos1 = 0;
		long finalPos =0;
		int numberBytes =0;
		
		try {
			raf = new RandomAccessFile(HttpdConfFile,"rw");
			fileLength = raf.length();
			buf = new byte[(int) fileLength + 1];
				
			// First pass: stops at the first line containing "UseCanonicalName On" and leaves
			// CANONICAL untouched if there is none. The test is a substring match, so a
			// commented-out line also counts.
			while( ((line = raf.readLine()) != null) ) {
				
				if (line.indexOf("UseCanonicalName On") >= 0) {
					ip.setVariable("CANONICAL", OS);
					break;
							
				}				
							
			} 
			
			fileLength = raf.length();
			buf = new byte[(int) fileLength + 1];
			pos1 = 0;
			finalPos =0;
			numberBytes =0;

			boolean configured = false;
			// Rewinds, because the first pass left the file pointer after the matched line or at
			// end of file.
			raf.seek(pos1);
			// Second pass: a marker line anywhere in the file means the block was added earlier.
			while( ((line = raf.readLine()) != null) ) {
				if (line.indexOf("#DrariNor: Configuration for the CRYPTO-Web Apache Module") >= 0) {
					configured = true;
					break;
				}
			}

			raf.seek(pos1);
		
			AnswerFile = "";
			line = LoadModuleStr;
				     
			// The block is written only when $USER_INPUT_MANUAL$ is exactly "0" and the file has
			// no block yet. Otherwise the file is left as it was.
			if (!configured && ((ip.substitute("$USER_INPUT_MANUAL$")).equals("0"))) {
		    					
				// Writing at the old length appends to the file.
				raf.seek(fileLength);

				// The block is written in this order: header, LoadModule, backend, backend auth,
				// case sensitivity, the two Location sections, the standalone mode, the SSL
				// section, the ProxyPass lines, the end marker and one more line separator.
				// writeBytes keeps only the low byte of each char.
				raf.writeBytes(CRYPTOWeb + line + CRYPTOWebBackend + CRYPTOWebBackendAuthProp + CRYPTOWebCaseSensitive + CRYPTOWebE + CRYPTOWebG + CRYPTOWebF + sslString + randomaccessentry2 + randomaccessentry1 + lineSep );
					
			}
			raf.close();
			
		} catch(IOException e) {
			// I/O errors are printed, and fail the install where the block was to be written.
			System.err.println("Configuration of HTTPD.CONF caused " + e.getMessage() );
			if ((ip.substitute("$USER_INPUT_MANUAL$")).equals("0"))
				throw new InstallException("Configuration of HTTPD.CONF caused " + e.getMessage());
		}
		 
	    return;	    		
		
    }    

    /**
     * Nothing is removed from httpd.conf on uninstall, so the appended block stays.
     */
    public void uninstall(UninstallerProxy up) throws InstallException
    { 
		return;
	}
                                                                          
//////////////////////////////////////////////////////// 
// helper method used for testing
	public static void main(String args[])
	{

	}
                       

}
