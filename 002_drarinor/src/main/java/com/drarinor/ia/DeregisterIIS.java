/*
 * On uninstall, reads a host:port server value from the registry, takes this machine's IP address,
 * and asks that server, through the installer client, to deregister the filter registered under
 * that IP. Install does nothing. The registry service is fetched from the proxy by its Class,
 * which is loaded by name on first use and cached in a static field.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.cryptoweb.client.ws.CRYPTOWebInstallerClient;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DeregisterIIS extends CustomCodeAction
  {
  static Class class$com$zerog$ia$api$pub$SimpleRegistryManager;

  public void install(InstallerProxy installerProxy) throws InstallException
    {
    }

  public void uninstall(UninstallerProxy uninstallerProxy)
    {

    int iWebPort = 8080;

    SimpleRegistryManager simpleRegistryManager = (SimpleRegistryManager)
        uninstallerProxy.getService(
        class$com$zerog$ia$api$pub$SimpleRegistryManager == null ?
        (class$com$zerog$ia$api$pub$SimpleRegistryManager = class$(
        "com.zerog.ia.api.pub.SimpleRegistryManager")) :
        class$com$zerog$ia$api$pub$SimpleRegistryManager);
    String szCRYPTOBeansServer = null;

    // get beans server info
    szCRYPTOBeansServer = (String) simpleRegistryManager.getRegistryKeyValue(
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\CRYPTOWeb\\6.1\\Primary", "CRYPTOBeansServer");

    InetAddress ia = null;
    String thisComp = "";
    // If the local host can't be resolved, the error is printed and thisComp keeps its empty
    // value, which is then what gets passed to deregisterCRYPTOWebFilter.
    try
      {
      ia = java.net.InetAddress.getLocalHost();
      thisComp = ia.getHostAddress();

      }
    catch (UnknownHostException e)
      {
      e.printStackTrace();
      }


    // The value must end in ":" plus the port digits, e.g. "srv:8080" gives port 8080. The
    // host is everything before the last ":", here "srv". A value without ":" or a null value
    // throws.
    int iColon = szCRYPTOBeansServer.lastIndexOf(':');
    // A value ending in ':' with no digits after it makes parseInt throw NumberFormatException,
    // and nothing in this method catches it.
    iWebPort = Integer.parseInt(szCRYPTOBeansServer.substring(iColon + 1));

    String szHost = szCRYPTOBeansServer.substring(0, iColon);

    // The client uses the host and port parsed from the registry value; the 8080 that iWebPort
    // started with is always overwritten first.
    CRYPTOWebInstallerClient clWC = new CRYPTOWebInstallerClient(szHost, iWebPort);

    boolean bResult = false;
    if (thisComp != null)
      {
      bResult = clWC.deregisterCRYPTOWebFilter(thisComp);
      if (bResult)
        {

          }
        else
          {

          }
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

  public static void main(String[] args)
    {
    try
      {
      new CWebRemoveServerPtclConfig().uninstall(null);
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }

    }
   /**
    * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError that
    * carries it as the cause.
    */
   static Class class$(String className)
     {
     try
       {
       return Class.forName(className);
       }
     catch (ClassNotFoundException e)
       {
       throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
       }
     }

  }
