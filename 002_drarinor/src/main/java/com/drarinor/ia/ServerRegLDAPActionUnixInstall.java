/*
 * At install time, copies the installer's CONFIGURE_LDAP and USE_EXISTING_LDAP variables into the
 * system configuration as SERVER.Configure_LDAP and SERVER.Use_Existing_LDAP. Tracing is started
 * first so that the step is logged, then both values are written and synchronize is called.
 * Uninstall does nothing.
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

public class ServerRegLDAPActionUnixInstall extends CustomCodeAction {
	/**
	 * Message id passed with the install trace entry.
	 */
	private static final CCUniqueMsgId 	MSGID_INSTALL 	 = new CCUniqueMsgId("888", "895", "001");
	private static final CCUniqueMsgId 	MSGID_UNINSTALL  = new CCUniqueMsgId("888", "895", "002"); 

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#install(com.zerog.ia.api.pub.InstallerProxy)
	 */
	public void install(InstallerProxy proxy) throws InstallException {
		// Both variables are read before the try block. CONFIGURE_LDAP holds the "1" or "0" that
		// ServerParmsPanel sets from its LDAP checkbox.
		String configureLdap    = proxy.substitute("$CONFIGURE_LDAP$");
		String useExistingLdap  = proxy.substitute("$USE_EXISTING_LDAP$");
				
		// Any failure, including the tracing setup, is printed and then raised as an
		// InstallException.
		try {
			// Turn on tracing
			CCProgram.makeCCProgram("ServerRegLDAPActionUnixInstall", "ServerRegLDAPActionUnixInstall");
			CCProgram.getTraceLog().debug (MSGID_INSTALL, "Adding SERVER LDAP config");
			
			// Set the configuration variables
			ConfigManager cman = ConfigManagerFactory.getConfigManager();
			cman.setSystemValue("SERVER.Configure_LDAP", configureLdap);
			cman.setSystemValue("SERVER.Use_Existing_LDAP", useExistingLdap);
			cman.synchronize();

			} catch (Exception e) {
				e.printStackTrace();
				// The InstallException message is the cause's toString, which carries both its
				// class name and its message to the installer.
				throw new InstallException(e.toString());
			}
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall(com.zerog.ia.api.pub.UninstallerProxy)
	 */
	public void uninstall(UninstallerProxy proxy) throws InstallException {
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#getUninstallStatusMessage()
	 */
	public String getUninstallStatusMessage() {
		return "";
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#getInstallStatusMessage()
	 */
	public String getInstallStatusMessage() {
		return "Installing DrariNor configuration information";
	}
}
