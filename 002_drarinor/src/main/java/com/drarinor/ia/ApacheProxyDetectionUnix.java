/*
 * Install-time check that reads the Apache config file $USER_HTTPD_CONF$ in the directory
 * $USER_HTTPD_CONF_PATH$ and records in the installer variable MOD_PROXY whether the proxy modules
 * are loaded. An empty $USER_INPUT_VERSION_3$ selects a search for a LoadModule line with
 * libproxy.so plus an AddModule line with mod_proxy.c. A non-empty value selects LoadModule lines
 * with mod_proxy.so and mod_proxy_http.so. MOD_PROXY is written after every line read, and a read
 * error sets it to "false". If the file is missing or empty, MOD_PROXY is left unset.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ApacheProxyDetectionUnix extends CustomCodeAction
{


    public ApacheProxyDetectionUnix() {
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
        int		  incremental = 0;
	String		  HttpdConfFile = "";     
	String		  ModulePath = "";    
        File		  inputFile = null; 
 	
	HttpdConfFile   = ip.substitute("$USER_HTTPD_CONF$");  
	ModulePath   = ip.substitute("$USER_HTTPD_CONF_PATH$"); 
	String CWPATH       = ip.substitute("$USER_INPUT_VERSION_3$");	

	
	// incremental only switches between the two searches below: 13 for an empty value, 20
	// otherwise.
	if ( (null == CWPATH) || (CWPATH.equalsIgnoreCase("")) ) {
		incremental = 13;
	} else {
		incremental = 20;
	}

		String proxymodule = "";	
		String proxyhttp = "";
		
		// Set to 1 once both lines are found. The loop condition then ends the scan, so "true" is
		// the last value written.
		int timeToExit = 0;

		// ModulePath is the directory and HttpdConfFile the file name inside it.
		inputFile = new File(ModulePath,HttpdConfFile);
			if (inputFile.exists()) {
				if (incremental == 13) {
					try {
					
						raf = new RandomAccessFile(inputFile,"r");	
						// Lines are matched with startsWith, so an indented or commented
						// LoadModule/AddModule line is not counted.
						while ( ( ((line=raf.readLine()) != null) && timeToExit == 0)  ) {
							// The two lines may appear in any order. Each variable keeps the last
							// matching line seen.
							if (line.startsWith("LoadModule") && (line.indexOf("proxy_module") > -1)) {
							if (line.indexOf("libproxy.so") > -1) {
							proxymodule = line;
							}
							}
							if (line.startsWith("AddModule") && (line.indexOf("mod_proxy.c") > -1)) {
							proxyhttp =  line;
							}
							
							// Until both lines have been seen, MOD_PROXY is rewritten to "false"
							// after every line.
							if ( proxymodule.indexOf("libproxy.so") > -1 && proxyhttp.indexOf("mod_proxy.c") > -1) {      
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
							// In this search both modules have to come from LoadModule lines;
							// AddModule is not checked.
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
