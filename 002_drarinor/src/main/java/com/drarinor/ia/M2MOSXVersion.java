/*
 * Maps the running Mac OS X version from the os.version system property to a codename in the
 * OSX_VERSION installer variable. 10.2 gives jaguar, 10.3 panther and 10.4 tiger. Any other 10.x
 * gives "unknown", and any other major version gives "Unknown".
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class M2MOSXVersion extends CustomCodeAction
{
    public void install(InstallerProxy ip) throws InstallException
    {
        String  ver = System.getProperty("os.version", "0");
        int     firstDot = ver.indexOf('.');
        int     lastDot = ver.lastIndexOf('.');
        
        // With a single dot, as in "10.3", the minor part runs to the end of the string. With two
        // dots, as in "10.4.11", it stops at the last dot, giving major 10 and minor 4.
        if (lastDot == firstDot)
        {
            lastDot = ver.length();
        }
        
        int majorVersion = Integer.parseInt(ver.substring(0, firstDot).trim());
        int minorVersion = Integer.parseInt(ver.substring(firstDot + 1, lastDot).trim());
        
        if (majorVersion == 10)
        {   
            switch (minorVersion)
            {
                case 2:
                    ip.setVariable("OSX_VERSION", "jaguar");
                    break;
                case 3:
                    ip.setVariable("OSX_VERSION", "panther");
                    break;
                case 4:
                    ip.setVariable("OSX_VERSION", "tiger");
                    break;
                default:
                    ip.setVariable("OSX_VERSION", "unknown");
                    break;
            }
        }
        else
        {
            ip.setVariable("OSX_VERSION", "Unknown");
        }
    }
    
    public void uninstall(UninstallerProxy up) throws InstallException
    {
    }
    
    
    public String getUninstallStatusMessage()
    {
        return "";
    }
    
    
    public String getInstallStatusMessage()
    {
        return "Checking OSX Minor Version";
    }
}
