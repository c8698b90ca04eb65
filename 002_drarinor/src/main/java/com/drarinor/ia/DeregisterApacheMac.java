/*
 * On uninstall, reads the filter IP, the server host and the web port from the shared
 * configuration, builds an installer client for that host and port, and asks it to deregister the
 * filter at that IP. Install does nothing. Every step runs inside one try block, so any exception,
 * a bad port included, is printed and not rethrown.
 */
package com.drarinor.ia;

import com.drarinor.config.ConfigManager;
import com.drarinor.config.ConfigManagerFactory;
import com.drarinor.cryptoadmin.cryptoweb.client.ws.CRYPTOWebInstallerClient;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class DeregisterApacheMac extends CustomCodeAction
  {

  public void install(InstallerProxy installerProxy) throws InstallException
    {

    }

  public void uninstall(UninstallerProxy uninstallerProxy)
    {

    String szIP = "";
    String szFQDN = "";
    String szCCServer = "";
    int iWebPort = 8080;

    try
      {
      // get values from the configuration
      ConfigManager cm = ConfigManagerFactory.getConfigManager();

      szIP = cm.getConfigValue("CRYPTOWeb.apacheIP", "");
      szCCServer = cm.getConfigValue("CRYPTOWeb.ccserver", "");
      // The default here is an empty string, so a missing or non-numeric port key makes parseInt
      // throw NumberFormatException; the catch prints it and no deregistration is attempted.
      iWebPort = Integer.parseInt(cm.getConfigValue("CRYPTOWeb.webport", ""));

      CRYPTOWebInstallerClient clWC = new CRYPTOWebInstallerClient(szCCServer, iWebPort);

      boolean bResult = clWC.deregisterCRYPTOWebFilter(szIP);
      if (bResult)
        {

        }
      else
        {

        }
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }

    }

  public String getInstallStatusMessage()
    {
    return "";
    }

  public String getUninstallStatusMessage()
    {
    return "De-Registering Apache Server Configuration";
    }

  /**
   * Calls uninstall with a null proxy, which works here because uninstall never reads its proxy.
   */
  public static void main(String[] args)
    {
    try
      {
      new DeregisterApacheMac().uninstall(null);
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }

    }
  }
