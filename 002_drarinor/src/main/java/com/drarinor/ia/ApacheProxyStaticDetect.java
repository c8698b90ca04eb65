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
public class ApacheProxyStaticDetect extends CustomCodeAction{

	public ApacheProxyStaticDetect(){
		
	}
	
	/**
	 * Install runtime executable
	 * 
	 * @param ip installer proxy
	 */
    public void install(InstallerProxy ip) throws InstallException {

        String serverRoot = "";
        String version = "";
        String httpdPath = "";
        int httpdVersion;
        boolean end = false;
        serverRoot = ip.substitute("$SERVER_ROOT$");
        version = ip.substitute("$USER_INPUT_VERSION_3$");
        String osName = System.getProperty("os.name","unknown");

        // Any non-empty answer to USER_INPUT_VERSION_3 selects the Apache 2 rule (20); an empty
        // one selects Apache 1.3 (13).
        if(version != null && !version.equalsIgnoreCase("")) {
        	httpdVersion = 20;
        } else {
        	httpdVersion = 13;
        }
        
        // These two server roots map to /usr/sbin/httpd on every OS and version, and are compared
        // ignoring case.
        if(serverRoot.equalsIgnoreCase("/usr")) {
    		httpdPath = serverRoot + "/sbin/httpd";
    	} else if(serverRoot.equalsIgnoreCase("/etc/httpd")) {
    		httpdPath = "/usr/sbin/httpd";
    	} else if(httpdVersion == 13){
    		// Any OS that is neither Mac OS X nor Linux is handled as Windows. Apache 1.3 paths:
    		// sbin/httpd on Mac OS X, bin/httpd on Linux, Apache.exe directly under the root.
    		if(osName.indexOf("Mac OS X") >= 0) {
    			httpdPath = serverRoot + File.separator + "sbin" + File.separator + "httpd";
    		}
    		 else if(osName.indexOf("Linux") >= 0) {
    			 httpdPath = serverRoot + File.separator + "bin" + File.separator + "httpd";
    		 } else {
    			 httpdPath = serverRoot + File.separator + "Apache.exe";
    		 } 
    	} else {
    		// Apache 2 paths all sit under bin, e.g. root "/opt/apache" on Linux gives
    		// "/opt/apache/bin/httpd".
    		if(osName.indexOf("Mac OS X") >= 0) {
    			httpdPath = serverRoot + File.separator + "bin" + File.separator + "httpd";
    		}
    		else if(osName.indexOf("Linux") >= 0) {
	   			 httpdPath = serverRoot + File.separator + "bin" + File.separator + "httpd";
	   		} 
    		else {
	   			httpdPath = serverRoot + File.separator + "bin" + File.separator + "Apache.exe";
	   		}
    	}

        try {
            int firstSet = 0;
        	int secondSet = 0;
        	String[] commandLine = {httpdPath, "-l"};
        	// When the binary is missing, no variable is set here and MOD_PROXY keeps its earlier
        	// value.
        	File httpd = new File(httpdPath);
        	//Make sure file exist in specified location
        	if(httpd.exists()) {
        		// httpd -l lists compiled-in modules; Apache 1.3 needs mod_proxy.c, Apache 2 also
        		// needs proxy_http.c.
        		Process httpdProc = Runtime.getRuntime().exec(commandLine);
                BufferedReader br = new BufferedReader(new InputStreamReader(httpdProc.getInputStream()));
                String str;
                try {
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
                	//If opted to use Apache2 then checking for mod_proxy.c 
                	//and proxy_http.c 
                	if(httpdVersion == 20 && firstSet != 0 && secondSet != 0) {
                		end = true;
                		ip.setVariable("MOD_PROXY", "true");
                	} 
                	
                	// Until a match, each line resets MOD_PROXY to "false"; once end is set the
                	// loop exits, so "true" stands.
                	if(end == false) {
                		ip.setVariable("MOD_PROXY", "false");
                	}
                }
                } finally {
                	httpdProc.destroy();
                	br.close();
                }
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
