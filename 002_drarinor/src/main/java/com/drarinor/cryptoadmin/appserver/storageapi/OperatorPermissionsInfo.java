/*
 * Records which permissions name an operator holds in a given container and derives a SHA-1
 * control string over all three fields for checking a stored copy.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;

public class OperatorPermissionsInfo
   extends InfoBase
   implements Serializable
{

   private String             m_strOperatorName;
   private String             m_strContainerName;
   private String             m_strPermissionsName;

   public OperatorPermissionsInfo()
   {
      // Every instance, including those made by the three-argument constructor through this(), is
      // tagged with InfoBase.INFO_SERVER_INTERNAL.
      super(InfoBase.INFO_SERVER_INTERNAL);
   }

   public OperatorPermissionsInfo(String strOperatorName,
                                  String strContainerName,
                                  String strPermissionsName)
   {
      this();

      m_strOperatorName     = strOperatorName;
      m_strContainerName    = strContainerName;
      m_strPermissionsName  = strPermissionsName;
   }

   public String getOperatorName()
   {
      return(m_strOperatorName);
   }

   public String getContainerName()
   {
      return(m_strContainerName);
   }

   public String getPermissionsName()
   {
      return(m_strPermissionsName);
   }

   public void setOperatorName(String strOperatorName)
   {
      m_strOperatorName = strOperatorName;
   }

   public void setContainerName(String strContainerName)
   {
      m_strContainerName = strContainerName;
   }

   public void setPermissionsName(String strPermissionsName)
   {
      m_strPermissionsName = strPermissionsName;
   }

   public String getControl()
   {
      try
      {
         CCMessageDigest      msgDigest;
                                                                            
         msgDigest = CCMessageDigest.getInstance("SHA-1");
                                                                            
         // Fields are hashed in the order operator, container, permissions; changing any field or
         // this order yields a different control, so previously stored controls would fail
         // checkControl.
         msgDigest.update(getOperatorName());
         msgDigest.update(getContainerName());
         return(byteToString(msgDigest.digest(getPermissionsName())));
                                                                            
      }
      catch (CCNoSuchAlgorithmException e)
      {
         // Without SHA-1 the method prints a console message and returns an empty string.
         System.out.println("SHA-1 Message Digest mot available.");
         return("");
      }
   }

   public boolean checkControl(String strControl)
   {
      // strControl must not be null, since equals is called on it.
      return(strControl.equals(getControl()));
   }

   public String getIdentifyingName()
   {
      // Only the operator and container form the name; for example, op1 and vault give op1.vault.
      // Two records that differ only in permissions name therefore share an identifying name while
      // their controls differ.
      return(new StringBuffer().append(getOperatorName())
         .append(".").append(getContainerName()).toString());
   }
}
