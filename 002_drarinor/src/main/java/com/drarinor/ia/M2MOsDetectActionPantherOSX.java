/*
 * Sets the VALID_OS installer variable from the os.version system property. It is "true" for 10.3
 * and later or for any major version above 10, and "false" for 10.0 through 10.2. Below 10 it is
 * left unset.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class M2MOsDetectActionPantherOSX extends CustomCodeAction
{
    public void install(InstallerProxy ip) throws InstallException
    {
        String      ver = System.getProperty("os.version", "0");
        int         firstDot = ver.indexOf('.');
        int         secondDot = ver.lastIndexOf('.');
        
        // A two-part version like "10.3" has one dot, so the minor part runs to the end of the
        // string. For "10.2.8" it is the text between the dots, "2", which leads to "false".
        if (secondDot == firstDot)
        {
            secondDot = ver.length();
        }
        
        // new Integer throws NumberFormatException for a non-numeric part, and a version with no
        // dot makes substring throw. Neither is caught here.
        Integer majorVersion = new Integer(ver.substring(0, firstDot));
        Integer minorVersion = new Integer(ver.substring(firstDot + 1, secondDot));
        
        // Returning here leaves VALID_OS untouched.
        if (majorVersion.intValue() < 10)
        {
            return;
        }
        
        if (majorVersion.intValue() > 10)
        {
            ip.setVariable("VALID_OS", "true");
            return;
        }
        
        if (minorVersion.intValue() >= 3)
        {
            ip.setVariable("VALID_OS", "true");
        }
        else
        {
            ip.setVariable("VALID_OS", "false");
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
        return "Checking OS Version";
    }
    
}
