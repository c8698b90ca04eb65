/*
 * During uninstall, reads an install directory from the Windows registry through the installer's
 * registry service, then runs a setup executable in that directory with a remove switch and waits
 * for it to finish. Install does nothing. Any failure along the way is appended to a text log
 * instead of being thrown, so the uninstall goes on.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.FileWriter;

public class RunRemoveAction extends CustomCodeAction {
    public RunRemoveAction()
    {
    }

    public void install(InstallerProxy installerproxy)
    throws InstallException
    {
    }

    public String getInstallStatusMessage()
    {
        return "";
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }

    public void uninstall(UninstallerProxy uninstallerproxy)
    throws InstallException
    {
    	try
        {
    		// The registry service class is looked up once through loadClass and kept in the
    		// static field for later calls.
    		String path = (String) ((SimpleRegistryManager)uninstallerproxy.getService(class$com$zerog$ia$api$pub$SimpleRegistryManager != null ? class$com$zerog$ia$api$pub$SimpleRegistryManager : (class$com$zerog$ia$api$pub$SimpleRegistryManager = loadClass("com.zerog.ia.api.pub.SimpleRegistryManager")))).getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\CRYPTOWeb\\6.1\\SystemInfo", "InstallDir");
            path.substring(0, path.length() - 1);
            // The executable name is joined straight onto the registry value, so the stored
            // directory has to end with a separator. The quotes keep a path with spaces as one
            // argument.
            String command = "\"" + path + "CryptoWebSetup.exe\" -Remove";
            Runtime runtime = Runtime.getRuntime();
            // waitFor blocks until the remover exits, and its exit code is ignored.
            runtime.exec(command).waitFor();
        }
        catch(Exception e)
        {
        	log(e.getMessage());
        }
    }

    /**
     * Appends one message and a CRLF to a fixed log file, opening and closing the file on each
     * call. Errors while writing are swallowed.
     */
    private void log(String message)
    {
        try
        {
            FileWriter out = new FileWriter("c:\\CRYPTO-Web_Uninstall.txt", true);
            out.write(message);
            out.write("\r\n");
            out.close();
        }
        catch (Exception fileewriter) {}
    }
    
    static Class class$com$zerog$ia$api$pub$SimpleRegistryManager;
    
    static Class loadClass(String className)
    {
        try
        {
         return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

}
