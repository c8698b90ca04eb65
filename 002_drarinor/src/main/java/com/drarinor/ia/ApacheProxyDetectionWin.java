/*
 * Install-time check that reads the Apache config file $USER_HTTPD_CONF$ in the directory
 * $USER_HTTPD_CONF_PATH$ and records in the installer variable MOD_PROXY whether the proxy modules
 * are loaded. An empty $USER_INPUT_VERSION_3$ requires a LoadModule line with mod_proxy.so plus an
 * AddModule line with mod_proxy.c. A non-empty value requires LoadModule lines with mod_proxy.so
 * and mod_proxy_http.so. MOD_PROXY is written after every line read, and a read error sets it to
 * "false". If the file is missing or empty, MOD_PROXY is left unset.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ApacheProxyDetectionWin extends CustomCodeAction
{

    public ApacheProxyDetectionWin() {
    }

    public String getInstallStatusMessage() {
        return "Detecting apache proxy install";
    }

    /**
     * This method is called by InstallAnywhere to perform any custom actions when
     * the product is installed.
     */

    public void install(InstallerProxy ip)  throws InstallException
    {       

        RandomAccessFile  raf = null;
        String            line = "";
        // The initial 13 is always replaced by the check just below: 13 for an empty value, 20
        // otherwise.
        int		  incremental = 13;
	String		  HttpdConfFile = "";     
	String		  ModulePath = "";    
        File		  inputFile = null; 
 	
	HttpdConfFile   = ip.substitute("$USER_HTTPD_CONF$");  
	ModulePath   = ip.substitute("$USER_HTTPD_CONF_PATH$"); 
	String CWPATH       = ip.substitute("$USER_INPUT_VERSION_3$");	
	
	if ( (null == CWPATH) || (CWPATH.equalsIgnoreCase("")) ) {
		incremental = 13;
	} else {
		incremental = 20;
	}

		String proxymodule = "";	
		String proxyhttp = "";
		
		// Set to 1 once both lines are found. The loop condition then stops the scan, so "true"
		// stays as the final value.
		int timeToExit = 0;

		// ModulePath is the directory and HttpdConfFile the file name inside it.
		inputFile = new File(ModulePath,HttpdConfFile);
			if (inputFile.exists()) {
				if (incremental == 13) {
					try {
					
						raf = new RandomAccessFile(inputFile,"r");	
						// Lines are matched with startsWith, so indented or commented module lines
						// are not counted.
						while( ( ((line=raf.readLine()) != null) && timeToExit == 0)  ) {
							if (line.startsWith("LoadModule") && (line.indexOf("proxy_module") > -1)) {
							// In this search the proxy module is recognised by mod_proxy.so, not
							// by libproxy.so.
							if (line.indexOf("mod_proxy.so") > -1) {
							proxymodule = line;
							}
							}
							if (line.startsWith("AddModule") && (line.indexOf("mod_proxy.c") > -1)) {
							proxyhttp = line;
							}
					
							// Until both lines have been seen, MOD_PROXY is rewritten to "false"
							// after every line read.
							if ( proxymodule.indexOf("mod_proxy.so") > -1  && proxyhttp.indexOf("mod_proxy.c") > -1) {
								timeToExit = 1;
					ip.setVariable("MOD_PROXY", "true");
							} else {
					ip.setVariable("MOD_PROXY", "false");
							}
						}
					} catch (IOException e) {
	    					// A read error reports no proxy. The finally block still closes the
	    					// file.
	    					ip.setVariable("MOD_PROXY", "false");		
						return;
					} finally {
						if (raf != null) try { raf.close(); } catch (IOException e) { }
					}
				}else{
					try {
					
						raf = new RandomAccessFile(inputFile,"r");	
						while( ( ((line=raf.readLine()) != null) && timeToExit == 0)  ) {
							if (line.startsWith("LoadModule") && (line.indexOf("proxy_module") > -1)) {
							if (line.indexOf("mod_proxy.so") > -1) {
							proxymodule = line;
							}
							}
							// In this search the second module also has to come from a LoadModule
							// line; AddModule lines are not checked.
							if (line.startsWith("LoadModule") && (line.indexOf("proxy_http_module") > -1)) {
							if (line.indexOf("mod_proxy_http.so") > -1) {
							proxyhttp = line;
							}
							}
					
							if ( (proxymodule.indexOf("mod_proxy.so") > -1) && (proxyhttp.indexOf("mod_proxy_http.so") > -1)) {
								timeToExit = 1;
					ip.setVariable("MOD_PROXY", "true");
							} else {
					ip.setVariable("MOD_PROXY", "false");
							}
						}
					} catch (IOException e) {
	    					ip.setVariable("MOD_PROXY", "false");		
						return;
					} finally {
						if (raf != null) try { raf.close(); } catch (IOException e) { }
					}
				}
			}
    }
                                                                                      
    /**
     * Uninstall has nothing to undo, because install only reads the file and sets a variable.
     */
    public void uninstall(UninstallerProxy up) 
                                                                                                         
    { 
	return;
          
    }

    public String getUninstallStatusMessage()
    {                                               
	return "";   
    }
                                                                                           
}
