package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * <p>IZ custom action</p>
 * <p>Static Detect and check for mod_proxy
 */
public class ApacheProxyManStaticDetect extends CustomCodeAction{
	
	public ApacheProxyManStaticDetect(){
		
	}
	
	/**
	 * Install runtime executable
	 * 
	 * @param ip installer proxy
	 */
    public void install(InstallerProxy ip) throws InstallException {
    	
        String version = "";
        String httpdPath = "";
        String osName = "";
        int httpdVersion;
        boolean end = false;
        File httpdFile = null;
        String absolutePath = "";
        String binName = "";
        String binPath = "";
 
    	binName = ip.substitute("$USER_APACHE_BIN$");
    	binPath = ip.substitute("$USER_APACHE_BIN_PATH$");
        // Rebuilds the path the console action stored as name and directory, e.g. "/usr/sbin" and
        // "httpd2" give "/usr/sbin/httpd2".
        httpdFile = new File(binPath, binName);
        absolutePath = httpdFile.getAbsolutePath();

        // 13 applies the Apache 1.3 rule (mod_proxy.c only); 20 applies the Apache 2 rule
        // (mod_proxy.c and proxy_http.c).
        if(version != null && !version.equalsIgnoreCase("")) {
        	httpdVersion = 20;
        } else {
        	httpdVersion = 13;
        }

        try {
            int firstSet = 0;
        	int secondSet = 0;
        	String[] commandLine = {absolutePath, "-l"};
        	File httpd = new File(absolutePath);
        	//Make sure file exist in specified location
        	if(httpd.exists()) {
        		// HTTPD_EXIST is set before the binary runs, so it stays "true" even if running it
        		// fails with an IOException.
        		ip.setVariable("HTTPD_EXIST", "true");
        		// httpd -l prints the modules compiled into the binary, one per line; only this
        		// list is searched, not modules loaded by configuration.
        		Process httpdProc = Runtime.getRuntime().exec(commandLine);
                BufferedReader br = new BufferedReader(new InputStreamReader(httpdProc.getInputStream()));
                try {
                String str;
                // The end flag is tested after readLine, so one more line is read after a match
                // before the loop stops.
                while ((str = br.readLine()) != null && !end) {
                	//Check for the proxy.c modules
                	if(str.indexOf("mod_proxy.c") != -1) {
                		firstSet = 1;
                	}
                	if(str.indexOf("proxy_http.c") != -1) {
                		secondSet = 1;
                	}
                	//If opted to use Apache1 then checking for mod_proxy.c only
                	if(httpdVersion == 13 && firstSet != 0) {
                		end = true;
                		ip.setVariable("MOD_PROXY", "true");
                	} 
                	//If opted to use Apache20 then checking for mod_proxy.c 
                	//and proxy_http.c 
                	if(httpdVersion == 20 && firstSet != 0 && secondSet != 0) {
                		end = true;
                		ip.setVariable("MOD_PROXY", "true");
                	} 
                	
                	// MOD_PROXY is reset to "false" after every line without a match, so its last
                	// value tells whether a match was found; if httpd prints nothing it is left
                	// unset.
                	if(end == false) {
                		ip.setVariable("MOD_PROXY", "false");
                	}
                }
                } finally {
                	br.close();
                	httpdProc.getErrorStream().close();
                	httpdProc.getOutputStream().close();
                	httpdProc.destroy();
                }
			} else {
				ip.setVariable("HTTPD_EXIST", "false");
			}
        } catch (IOException ioe)  {
            ip.setVariable("MOD_PROXY", "false");
        }
    }
    /**
     * Uninstall runtime executable
     * 
     * @param up uninstaller proxy
     */
    public void uninstall(UninstallerProxy up) {    
    }

   /********************************************
    * Text that appears in the Installer status panel to indicate progress on
    * the install action
    * 
    * @return install status message
    */
   public String getInstallStatusMessage() {
      return "Detecting apache proxy install";
   }

   /********************************************
    * Text that appears in the Uninstaller status panel to indicate progress on
    * the uninstall action
    * 
    * @return uninstall status message
    */
   public String getUninstallStatusMessage() {
      return "";
   }
}
