// Stand-in for the installer host's custom action base class (InstallAnywhere API, served by no
// registry): only the members the project's actions call. The host calls install or uninstall.
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction
{
    public abstract void install(InstallerProxy ip) throws InstallException;

    public abstract void uninstall(UninstallerProxy up) throws InstallException;

    public abstract String getInstallStatusMessage();

    public abstract String getUninstallStatusMessage();
}
