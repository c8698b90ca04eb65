/*
 * Uninstall-time action that clears the configuration keys written by
 * ApacheConfigActionUnixInstall. uninstall starts the program logger and writes one trace entry.
 * It then passes null for every "CRYPTOWeb." key through the ConfigManager and calls synchronize
 * once. Unlike the install action, it prints errors and does not rethrow them, so a failed cleanup
 * does not end the uninstall with an InstallException.
 */
package com.drarinor.ia;

import com.drarinor.config.ConfigManager;
import com.drarinor.config.ConfigManagerFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ApacheConfigActionUnixUninstall extends CustomCodeAction
{
    /**
     * These message-id values are the same as in the install action; uninstall tags its entry with
     * MSGID_UNINSTALL.
     */
    private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "895", "001") ;;
    private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888", "895", "002") ;;


    public ApacheConfigActionUnixUninstall() {
    }

    public String getUninstallStatusMessage() {
	return "Removing DrariNor configuration information";
    }

    /**
     * install is empty, so there is no status text for it.
     */
    public String getInstallStatusMessage() {
	return "";
    }

    /**
     * This method is called by InstallAnywhere to perform any custom actions when
     * the product is installed.
     */

    public void install(InstallerProxy ip)  throws InstallException    {                                                               }                                                                                 

    /**                                                 
      * This method is called by InstallAnywhere to perform any custom actions               
      * when the product is uninstalled.                                                       
      */                                                                                      
    public void uninstall(UninstallerProxy up)  throws InstallException          
    {                                                                                         
       try {
            // Uses the same program names as the install action. The logger has to be created
            // before getTraceLog is called just below.
            CCProgram.makeCCProgram("ApacheConfigActionUnix","ApacheConfigActionUnix");            
                               									
            CCProgram.getTraceLog().debug(MSGID_UNINSTALL,"Removing CRYPTOWeb config"); 
				
            String osname = System.getProperty("os.name", "unknown");
            // These locals are declared and never assigned, so every setSystemValue call below
            // passes null for its key.
            String Version = null, Dependency = null;
            String Dependencies = null;
	    String Manufacturer = null, apacheIP = null, ptclAddr = null, webport = null;
            String ApacheVer = null, HttpdConf = null, InstallDir = null;


            ConfigManager cfg2 = ConfigManagerFactory.getConfigManager();                             
            cfg2.setSystemValue("CRYPTOWeb.InstallDir",InstallDir);
            cfg2.setSystemValue("CRYPTOWeb.Version",Version);
            cfg2.setSystemValue("CRYPTOWeb.apacheIP",apacheIP);
            cfg2.setSystemValue("CRYPTOWeb.ApacheVer",ApacheVer);
            cfg2.setSystemValue("CRYPTOWeb.HttpdConf",HttpdConf);
            // The ccserver key is cleared through a variable named Manufacturer. The install
            // action filled this key from $SERVER_HOST$.
            cfg2.setSystemValue("CRYPTOWeb.ccserver",Manufacturer);
            cfg2.setSystemValue("CRYPTOWeb.webport",webport);
            cfg2.setSystemValue("CRYPTOWeb.PtclConfig",ptclAddr);
            cfg2.setSystemValue("CRYPTOWeb.Dependency", Dependency) ;
            cfg2.setSystemValue("CRYPTOWeb.Dependencies",Dependencies);

	    // Mirrors the install action, which writes this key only on Mac OS X.
	    if (osname.indexOf("Mac OS X") >= 0)
	    {
		cfg2.setSystemValue("CRYPTOWeb.ClientUseHWAccel", null);
	    }

            // synchronize runs once, after all keys are cleared. Any exception before it skips the
            // call.
            cfg2.synchronize(); 
        
    	} catch(Exception e) {
            // Errors are printed and not rethrown, so the uninstall goes on.
            e.printStackTrace();                                     
        } 
                                                                                                                       
    }                               


                                                                            
}
