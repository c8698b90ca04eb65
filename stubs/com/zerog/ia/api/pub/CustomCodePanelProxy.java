// Stand-in for the installer host's proxy handed to custom panels (InstallAnywhere API, served by
// no registry).
package com.zerog.ia.api.pub;

import java.util.Map;

public class CustomCodePanelProxy extends InstallerProxy
{
    public CustomCodePanelProxy(Map<String, Object> variables, Map<Class<?>, Object> services)
    {
        super(variables, new byte[0], services);
    }
}
