package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ActiveXRemoval extends CustomCodeAction
{

    public ActiveXRemoval() {
    }

    public String getInstallStatusMessage()
    {
        return "Setting PtclServer Configuration...";
    }
    
    /**
     * This method is called by InstallAnywhere to perform any custom actions when
     * the product is installed.
     */

    public void install(InstallerProxy ip)  throws InstallException
    {       
    }       
              
    /**    
      * This method is called by InstallAnywhere to perform any custom actions     
      * when the product is uninstalled.                                                  
      */        

    public void uninstall(UninstallerProxy up) 

    {
        // Each array is the argument list for regsvr32, where /s suppresses dialogs and /u
        // unregisters. Slot 3 stays empty until the DLL path is filled in below.
        String[] cCARegsvrCmd = { "regsvr32", "/s", "/u", ""};                                              
        String[] webServiceRegsvrCmd = { "regsvr32", "/s", "/u", ""};
        String value = "";
        String path = "";
        Process proc = null; 
       
        SimpleRegistryManager srm =    (SimpleRegistryManager)up.getService(SimpleRegistryManager.class);       
        String activeXPath = "HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\Eus";
        
        // Both DLL paths start from the same "ActiveX" registry value. The file name is appended
        // with no separator, so the stored value must already end with one.
        path = (String)srm.getRegistryKeyValue(activeXPath ,"ActiveX");
        
        value =(String)srm.getRegistryKeyValue(activeXPath ,"ActiveX");
        value = value + "CCAX.dll";
        path = path + "activeXWebAPI.dll";
                                                                                                                                    
        cCARegsvrCmd[3] = value;                          
        webServiceRegsvrCmd[3] = path;

//  unregister both DLLs with regsvr32

        try                                             
       {                               
             // The array form passes the DLL path as a single argument, so a path with spaces is
             // not split.
             proc = Runtime.getRuntime().exec(cCARegsvrCmd);          
//wait for CCAX.dll to be unregistered before unregistering the web API DLL
             proc.waitFor();              
             proc = null;  
             // Wait for the web API DLL to be unregistered before uninstall returns.
             proc = Runtime.getRuntime().exec(webServiceRegsvrCmd);        
             proc.waitFor();
       }                    
      catch (Exception e)                    
      {                 
            // A failure is only printed. Uninstall carries on and reports no error.
            e.printStackTrace();    
      }                  

    }              

    public String getUninstallStatusMessage()                           
    {                                                    
        return "Removing Protocol Server Configuration";
    }                                                       

//////////////////////////////////////////////////////// 
// helper method used for testing
    public static void main(String args[]) 
    {          
          
    }                    

}
