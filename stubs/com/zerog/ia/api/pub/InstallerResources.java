// Stand-in for the installer host's install-set choice (InstallAnywhere API, served by no
// registry): the chosen set is kept as the CHOSEN_INSTALL_SET variable.
package com.zerog.ia.api.pub;

public class InstallerResources
{
    private final InstallerProxy proxy;

    public InstallerResources(InstallerProxy proxy)
    {
        this.proxy = proxy;
    }

    public void setChosenInstallSet(String name)
    {
        proxy.setVariable("CHOSEN_INSTALL_SET", name);
    }
}
