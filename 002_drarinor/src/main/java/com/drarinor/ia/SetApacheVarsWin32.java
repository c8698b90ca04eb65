/*
 * Reads the Windows registry through the installer's SimpleRegistryManager service to detect
 * Apache 1.3 and 2.0 services. It publishes IS_APACHE_13/20, WIN_APACHE1_ROOT/WIN_APACHE2_ROOT and
 * APACHE1_VER/APACHE2_VER. Both versions follow the same path: read the service's Description, cut
 * out the version text, and compare its prefix. On a match, ServerRoot is read from the Apache
 * Group key named by that version. Every branch sets all three variables for its version, so later
 * steps find them defined.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

public class SetApacheVarsWin32 extends CustomCodeAction
{

	public SetApacheVarsWin32(){
	}

	public void install(InstallerProxy ip) throws InstallException
	{
		
		boolean bApache13 = false;
		boolean bApache20 = false;
		int iMaxDescLength = 7;
		int iMinDescLength = 13;
		String sTmp = "";
		
		SimpleRegistryManager srm = null;
		String sApacheOneRoot = "";
		String sApacheOneDescription = "";
		int iApacheOneDescLength = 0;
		
		String sApacheTwoRoot = "";
		String sApacheTwoDescription = "";
		int iApacheTwoDescLength = 0;
		
		
		// The registry service is fetched once and used for every lookup below.
		srm = (SimpleRegistryManager)ip.getService(SimpleRegistryManager.class);
		
		sTmp = (String)srm.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\Apache", "Description");
		if ( sTmp != null) {
			// Takes characters 7 to 12. For example, "Apache/1.3.33" gives "1.3.33". A description
			// shorter than 13 characters gives whatever it holds from character 7 on.
			sApacheOneDescription = sTmp.substring(Math.min(iMaxDescLength, sTmp.length()), Math.min(iMinDescLength, sTmp.length()));
			// This is a case-insensitive compare of the first three characters. "1.3.33" matches,
			// "2.0.55" does not, and text shorter than three characters never matches.
			if (sApacheOneDescription.regionMatches(true, 0, "1.3", 0, 3)) {
				bApache13 = true;
				// The version text picks the subkey, for example "...\Apache Group\Apache\1.3.33".
				sApacheOneRoot = (String)srm.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Apache Group\\Apache\\" + sApacheOneDescription, "ServerRoot");
                ip.setVariable("WIN_APACHE1_ROOT", sApacheOneRoot);
                // bApache13 was just set to true, so IS_APACHE_13 becomes "true".
                if (bApache13) {
        		    ip.setVariable("IS_APACHE_13", "true");
				}
				else {
					ip.setVariable("IS_APACHE_13", "false");
				}
				ip.setVariable("APACHE1_VER", sApacheOneDescription);
			}
			else {
				// On a mismatch the root is cleared and the flag is "false", but APACHE1_VER still
				// records the extracted text, for example "2.0.55".
				bApache13 = false;
				sApacheOneRoot = "";
				ip.setVariable("WIN_APACHE1_ROOT", sApacheOneRoot);
                if (bApache13) {
        		    ip.setVariable("IS_APACHE_13", "true");
				}
				else {
					ip.setVariable("IS_APACHE_13", "false");
				}
				ip.setVariable("APACHE1_VER", sApacheOneDescription);
			}
				
		}
		else {
			// Apache not installed
			bApache13 = false;
			sApacheOneRoot = "";
			ip.setVariable("WIN_APACHE1_ROOT", sApacheOneRoot);
            if (bApache13) {
        		ip.setVariable("IS_APACHE_13", "true");
			}
			else {
				ip.setVariable("IS_APACHE_13", "false");
			}
			// When there is no Description value, the version variable is an empty string.
			ip.setVariable("APACHE1_VER", "");
		}
		
		// The Apache2 service goes through the same steps, now testing for a "2.0" prefix.
		sTmp = (String)srm.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\Apache2", "Description");
		if ( sTmp != null) {
			sApacheTwoDescription = sTmp.substring(Math.min(iMaxDescLength, sTmp.length()), Math.min(iMinDescLength, sTmp.length()));
			if (sApacheTwoDescription.regionMatches(true, 0, "2.0", 0, 3)) {
				bApache20 = true;
				// The 2.0 root is looked up under the same "Apache Group\Apache" key with the
				// version appended, for example "...\Apache\2.0.55".
				sApacheTwoRoot = (String)srm.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Apache Group\\Apache\\" + sApacheTwoDescription, "ServerRoot");
                ip.setVariable("WIN_APACHE2_ROOT", sApacheTwoRoot);
                if (bApache20) {
        		    ip.setVariable("IS_APACHE_20", "true");
				}
				else {
					ip.setVariable("IS_APACHE_20", "false");
				}
				ip.setVariable("APACHE2_VER", sApacheTwoDescription);
			}
			else {
				bApache20 = false;
				sApacheTwoRoot = "";
				ip.setVariable("WIN_APACHE2_ROOT", sApacheTwoRoot);
                if (bApache20) {
        		    ip.setVariable("IS_APACHE_20", "true");
				}
				else {
					ip.setVariable("IS_APACHE_20", "false");
				}
				// A description that does not match is still recorded as the version text.
				ip.setVariable("APACHE2_VER", sApacheTwoDescription);
			}
		
			
		}
		else {
			// Apache not installed
			bApache20 = false;
			sApacheTwoRoot = "";
			ip.setVariable("WIN_APACHE2_ROOT", sApacheTwoRoot);
            if (bApache20) {
        		ip.setVariable("IS_APACHE_20", "true");
			}
			else {
				ip.setVariable("IS_APACHE_20", "false");
			}
			ip.setVariable("APACHE2_VER", "");
		}
	}

	public void uninstall(UninstallerProxy uninstallerproxy)
	{
	}	

	public String getInstallStatusMessage()
	{
		return "Setting PtclServer Configuration...";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}

    /**
     * Runs install with a null proxy and prints any exception.
     */
    public static void main(String args[]) {
        try {
            SetApacheVarsWin32 sAVW = new SetApacheVarsWin32();
            sAVW.install(null);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

}
