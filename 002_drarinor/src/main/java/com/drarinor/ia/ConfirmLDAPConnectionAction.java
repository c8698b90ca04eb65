/*
 * Checks whether the LDAP host, port, base DN, user, password and SSL choice entered in the
 * installer pass LDAPInstallAssistant.isPermissionsEnough, and stores the result in VALID_LDAP. An
 * empty result string sets it to "true". A non-empty result, or any Throwable thrown during the
 * check, sets it to "false".
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPInstallAssistant;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ConfirmLDAPConnectionAction extends CustomCodeAction {

   public void install(InstallerProxy ip) throws InstallException {
      ip.substitute("$USER_INSTALL_DIR$");
      String ldHost = ip.substitute("$LDAP_HOST$");
      String ldPort = ip.substitute("$LDAP_PORT$");
      String baseDN = ip.substitute("$BASE_DN$");
      String baseUser = ip.substitute("$LDAP_USER$");
      String basePassword = ip.substitute("$LDAP_PASSWORD$");
      String sslFlag = ip.substitute("$LDAP_SSL$");

      String resultSet = null;
      boolean ssl = true;

      // Only the text "true", in any letter case, turns SSL on; any other value, including an
      // empty one, leaves it off.
      if( sslFlag.equalsIgnoreCase("true") )
         ssl = true;
      else
         ssl = false;

      LDAPInstallAssistant assitant = new LDAPInstallAssistant();
      try {
         resultSet = assitant.isPermissionsEnough(ldHost, ldPort, baseDN, baseUser, basePassword, ssl);

         if (resultSet.equalsIgnoreCase("") || 
              resultSet == null){
            ip.setVariable("VALID_LDAP", "true");
         }
         else {
           ip.setVariable("VALID_LDAP", "false");
         }
      }
      catch (Throwable ex) {
         ip.setVariable("VALID_LDAP", "false");
      }
   }

   public void uninstall(UninstallerProxy up) throws InstallException {
   }

   public String getInstallStatusMessage() {
      return "Confirming LDAP Connection...";
   }

   public String getUninstallStatusMessage() {
      return "";
   }
}
