/*
 * Unregisters two ActiveX DLLs with regsvr32 when the product is uninstalled; install does
 * nothing. Both DLL paths are built from one registry value. The two unregister commands run in
 * sequence, each one awaited, and failures are only printed.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

public class M2MActiveXRemoval extends CustomCodeAction
{

	public void install(InstallerProxy installerProxy) throws InstallException
	{

 	}
	
	public void uninstall(UninstallerProxy uninstallerProxy) 
	{

		String jre_location = "";
		String java_home = "";
		String ccax_location = null;
		// Command arrays for a silent regsvr32 unregistration; the empty last slot is filled with
		// a DLL path once the registry has been read.
		String[] ccax_uninstall_cmd = {"regsvr32", "/s", "/u", ""};
 		String[] m2mactivex_uninstall_cmd = {"regsvr32", "/s", "/u", ""};
 		String ccax_filename = null;
 		String m2mactivex_filename = null;
    	
    	SimpleRegistryManager simpleRegistryManager = (SimpleRegistryManager)uninstallerProxy.getService(com.zerog.ia.api.pub.SimpleRegistryManager.class);
		// Both prefixes are read from the same ActiveX value under the M2M key, so both DLLs are
		// looked for in one folder.
		jre_location = (String) simpleRegistryManager.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\M2M", "ActiveX");
		
		java_home = (String) simpleRegistryManager.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\M2M", "ActiveX");
		
    	// The file name is appended with no separator, so the stored value must end in one; for
    	// example, a value of C:\X\ gives C:\X\CCAX.dll.
    	ccax_filename = jre_location+"CCAX.dll"; 
    	ccax_uninstall_cmd[3] = ccax_filename;
    	m2mactivex_filename = java_home+"M2MactiveX.dll";
    	m2mactivex_uninstall_cmd[3] = m2mactivex_filename;
    	System.err.println("1");
    	System.err.println(ccax_filename);
    	System.err.println(m2mactivex_filename);
    	    	
    	Process removeActiveX = null;
    	try
		{
    		System.err.println("2");
    		removeActiveX = Runtime.getRuntime().exec(m2mactivex_uninstall_cmd);
    		// Waits for the first unregistration, then pauses one second before starting the
    		// second one, and waits for that one too.
    		removeActiveX.waitFor();
    		Thread.currentThread();
			Thread.sleep(1000);
    		System.err.println("3");
    		
    		removeActiveX = null;
    		removeActiveX = Runtime.getRuntime().exec(ccax_uninstall_cmd);
    		removeActiveX.waitFor();
    		
    		System.err.println("4");
    		
		}
    	catch (Exception e)
		{
    		// Any exception from starting either command or from waiting is printed and swallowed,
    		// so uninstall never fails here. If the first command cannot start, the second is not
    		// run. Exit codes are not checked.
    		e.printStackTrace();
			System.err.println("5");
		}
    	
 	}
	
	public String getInstallStatusMessage()
	{
		return "Setting PtclServer Configuration...";
	}

	public String getUninstallStatusMessage()
	{
		return "Removing Protocol Server Configuration";
	}
	
    public static void main(String[] argv) {
    	
    }	
	
}
