/*
 * For upgrades, forces the installer's chosen install set to "Typical". When either the UPGRADE or
 * the 6XUPGRD variable is exactly "true", the InstallerResources service is fetched and given that
 * set; otherwise the existing choice stands.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ServerChooseInstallSets extends CustomCodeAction {
	public void install(InstallerProxy installerproxy) throws InstallException {
		String upgrade = installerproxy.substitute("$UPGRADE$");
		String upgrade6x = installerproxy.substitute("$6XUPGRD$");
		// The service class is resolved through loadClass on first use and cached in the static
		// field.
		InstallerResources resources = (InstallerResources) installerproxy.getService(
				class$com$zerog$ia$api$pub$InstallerResources != null ? class$com$zerog$ia$api$pub$InstallerResources
						: (class$com$zerog$ia$api$pub$InstallerResources = loadClass("com.zerog.ia.api.pub.InstallerResources")));
		if (upgrade.compareTo("true") == 0 || upgrade6x.compareTo("true") == 0)
			resources.setChosenInstallSet("Typical");
	}

	public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return "Choosing InstallSet for Upgrade";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

	static Class class$com$zerog$ia$api$pub$InstallerResources;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classnotfoundexception) {
			// A missing class surfaces as NoClassDefFoundError, with the original exception as its
			// cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}
}
