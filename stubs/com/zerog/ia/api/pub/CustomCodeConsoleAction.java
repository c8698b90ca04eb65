// Stand-in for the installer host's console action base (InstallAnywhere API, served by no
// registry): the host sets cccp, calls setup, then executeConsoleAction.
package com.zerog.ia.api.pub;

public abstract class CustomCodeConsoleAction
{
    public static InstallerProxy cccp;

    public abstract boolean setup();

    public abstract void executeConsoleAction() throws PreviousRequestException;

    public abstract String getTitle();
}
