/*
 * Pairs an operator name with an organization name and derives a SHA-1 control string over both,
 * which checkControl compares against a stored value.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;

public class OperatorOrganizationInfo
   extends InfoBase
   implements Serializable
{

   private String             m_strOperatorName;
   private String             m_strOrgName;

   public OperatorOrganizationInfo()
   {
      // Every instance, including those made by the two-argument constructor through this(), is
      // tagged with InfoBase.INFO_SERVER_INTERNAL.
      super(InfoBase.INFO_SERVER_INTERNAL);
   }

   public OperatorOrganizationInfo(String strOperatorName,
                                   String strOrgName)
   {
      this();

      m_strOperatorName   = strOperatorName;
      m_strOrgName        = strOrgName;
   }

   public String getOperatorName()
   {
      return(m_strOperatorName);
   }

   public String getOrgName()
   {
      return(m_strOrgName);
   }

   public void setOperatorName(String strOperatorName)
   {
      m_strOperatorName = strOperatorName;
   }

   public void setOrgName(String strOrgName)
   {
      m_strOrgName = strOrgName;
   }

   public String getControl()
   {
      try
      {
         CCMessageDigest      msgDigest;
                                                                            
         msgDigest = CCMessageDigest.getInstance("SHA-1");
                                                                            
         // The operator name is hashed before the organization name; swapping that order or
         // changing either field changes the control string, so stored controls would no longer
         // match.
         msgDigest.update(getOperatorName());
         return(byteToString(msgDigest.digest(getOrgName())));
                                                                            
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
      // Joins the two names with a dot; for example, op1 and sales give op1.sales, and a null
      // field appears as the text null.
      return(new StringBuffer().append(getOperatorName())
         .append(".").append(getOrgName()).toString());
   }
}
