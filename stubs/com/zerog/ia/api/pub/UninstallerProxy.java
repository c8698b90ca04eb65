// Stand-in for the installer host's proxy handed to custom code at uninstall (InstallAnywhere API,
// served by no registry): reads back the log that install wrote.
package com.zerog.ia.api.pub;

import java.util.Map;

public class UninstallerProxy extends InstallerProxy
{
    public UninstallerProxy(Map<String, Object> variables, byte[] logIn, Map<Class<?>, Object> services)
    {
        super(variables, logIn, services);
    }
}
