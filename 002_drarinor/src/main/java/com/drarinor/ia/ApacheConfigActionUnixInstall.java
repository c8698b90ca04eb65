/*
 * Install-time action that copies installer variables into the shared system configuration.
 * install resolves each $...$ variable through the InstallerProxy and starts the program logger.
 * It then writes every value under a "CRYPTOWeb." key through the ConfigManager from
 * ConfigManagerFactory and calls synchronize once at the end. The uninstall side does nothing
 * here; ApacheConfigActionUnixUninstall clears these keys by setting them to null.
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

public class ApacheConfigActionUnixInstall extends CustomCodeAction
{
    /**
     * Message id that tags the trace-log entry written by install.
     */
    private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "895", "001") ;;
    private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888", "895", "002") ;;


    public ApacheConfigActionUnixInstall() {
    }

    public String getInstallStatusMessage() {
      return "Installing DrariNor configuration information";
    }
    /**
     * This method is called by InstallAnywhere to perform any custom actions when
     * the product is installed.
     */

    public void install(InstallerProxy ip)  throws InstallException   
    {                                                       
       String      Version = null;  
       String      apacheIP = null; 
       String      ptclAddr = null; 
       String      webport = null;
       String      ApacheVer = null;
       String      HttpdConf = null; 
       String      InstallDir = null; 
       // Read from the JVM rather than the installer; the "unknown" default means the Mac OS X
       // check below never calls indexOf on null.
       String osname = System.getProperty("os.name", "unknown");
       // $SERVER_HOST$ is stored under the key "CRYPTOWeb.ccserver", not under a key named after
       // the host.
       String mode = ip.substitute("$SERVER_HOST$");

       ApacheVer      = ip.substitute("$VERSION$");
       HttpdConf      = ip.substitute("$HTTPD_CONF$");   
       apacheIP       = ip.substitute("$APACHE_IP$");

       InstallDir     = ip.substitute("$USER_INSTALL_DIR$");
       // The recorded version is this fixed literal, so it does not follow the installer.
       // $VERSION$ is read separately into ApacheVer and stored as "CRYPTOWeb.ApacheVer".
       Version        = "6.3";      
       webport        = ip.substitute("$WEB_PORT$");
       ptclAddr       = ip.substitute("$PTCLSERVER_IP$"); 
       String version = Version; 

//
// Create logger and store the CRYPTOWeb configuration
//
       try {    
       		// The logger has to exist before getTraceLog is called on the next line. Because it is
       		// created inside the try, a failure to create it also becomes an InstallException.
       		CCProgram.makeCCProgram("ApacheConfigActionUnix","ApacheConfigActionUnix");  
	        CCProgram.getTraceLog().debug(MSGID_INSTALL,"Adding CRYPTOWeb config");
	    	    
            	ConfigManager cfg1 = ConfigManagerFactory.getConfigManager();
            	cfg1.setSystemValue("CRYPTOWeb.InstallDir",InstallDir);
	        cfg1.setSystemValue("CRYPTOWeb.Version",version);
                cfg1.setSystemValue("CRYPTOWeb.apacheIP",apacheIP);
                cfg1.setSystemValue("CRYPTOWeb.ApacheVer",ApacheVer);
                cfg1.setSystemValue("CRYPTOWeb.HttpdConf",HttpdConf);
                cfg1.setSystemValue("CRYPTOWeb.ccserver",mode);
                cfg1.setSystemValue("CRYPTOWeb.webport",webport);
                cfg1.setSystemValue("CRYPTOWeb.PtclConfig",ptclAddr);
                // Both dependency keys get fixed strings, not installer input.
                cfg1.setSystemValue("CRYPTOWeb.Dependency","3") ;
                cfg1.setSystemValue("CRYPTOWeb.Dependencies","0");
		// Only on Mac OS X is the hardware-acceleration key written, and it gets a Boolean while
		// every other key gets a String.
		if (osname.indexOf("Mac OS X") >= 0)
		{
		    cfg1.setSystemValue("CRYPTOWeb.ClientUseHWAccel", Boolean.FALSE);
		}
                // synchronize runs once, after every key is set. An exception in any earlier step
                // skips it and goes straight to the catch.
                cfg1.synchronize();
            
        } catch(Exception e) {
            // Any failure, including logger setup, is printed and then raised as an
            // InstallException.
            e.printStackTrace();
            throw new InstallException(e.toString());
        }
            

    }                                                                                                                                                                         

    /**                                                 
      * This method is called by InstallAnywhere to perform any custom actions               
      * when the product is uninstalled.                                                       
      */                                                                                      
    public void uninstall(UninstallerProxy ip)  throws InstallException          
    {                                                                                                                                                                                                                    
    }                                                                                                                                                                     

    /**
     * Returns an empty message, which matches the empty uninstall body above.
     */
    public String getUninstallStatusMessage()                       
    {                                                                  
        return "";                                                
    }                                                                   

}
