// Stand-in for the installer host's action failure (InstallAnywhere API, served by no registry).
package com.zerog.ia.api.pub;

public class InstallException extends Exception
{
    public InstallException(String message)
    {
        super(message);
    }
}
