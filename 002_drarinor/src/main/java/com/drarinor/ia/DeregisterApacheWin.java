/*
 * On uninstall, reads the filter IP, server host and web port as values under one registry key
 * through the installer's registry service, then asks that server, through the installer client,
 * to deregister the filter at that IP. Install does nothing. Nothing in uninstall is caught, so a
 * failed lookup, cast or port parse propagates out of the method.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.cryptoweb.client.ws.CRYPTOWebInstallerClient;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

public class DeregisterApacheWin extends CustomCodeAction
  {
  /**
   * Holds the SimpleRegistryManager Class once it has been loaded, so the lookup by name in class$
   * runs only on first use.
   */
  static Class class$com$zerog$ia$api$pub$SimpleRegistryManager;

  public void install(InstallerProxy installerProxy) throws InstallException
    {
    }

  public void uninstall(UninstallerProxy uninstallerProxy)
    {
    String szIP = "";
    String szFQDN = "";
    String szCCServer = "";
    int iWebPort = 8080;

    // The service is requested by its Class object; when the cached field is null, class$ loads
    // the class and stores it before the call.
    SimpleRegistryManager simpleRegistryManager = (SimpleRegistryManager)
        uninstallerProxy.getService(
        class$com$zerog$ia$api$pub$SimpleRegistryManager == null ?
        (class$com$zerog$ia$api$pub$SimpleRegistryManager = class$(
        "com.zerog.ia.api.pub.SimpleRegistryManager")) :
        class$com$zerog$ia$api$pub$SimpleRegistryManager);
    String content = null;

    // get apache IP
    content = (String) simpleRegistryManager.getRegistryKeyValue(
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\CRYPTO-Web\\Apache", "ApacheIP");
    szIP = content;

    // get CRYPTO-Server
    content = (String) simpleRegistryManager.getRegistryKeyValue(
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\CRYPTO-Web\\Apache", "CRYPTO-Server");
    szCCServer = content;


    // get apache web port
    content = (String) simpleRegistryManager.getRegistryKeyValue(
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\CRYPTO-Web\\Apache", "Webport");

    // A null or non-numeric port value makes parseInt throw NumberFormatException before any
    // client is created.
    iWebPort = Integer.parseInt(content);

    CRYPTOWebInstallerClient clWC = new CRYPTOWebInstallerClient(szCCServer, iWebPort);

    boolean bResult = clWC.deregisterCRYPTOWebFilter(szIP);
    if (bResult)
      {

      } else
      {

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
      new DeregisterApacheWin().uninstall(null);
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }

    }
   /**
    * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError that
    * carries it as the cause, so callers need no checked-exception handling.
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
