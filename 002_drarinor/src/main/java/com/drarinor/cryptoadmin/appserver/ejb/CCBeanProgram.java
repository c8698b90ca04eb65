package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.utilities.CCConfigExistsException;
import com.drarinor.utilities.CCConfiguration;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCInvalidConfigurationFileException;
import com.drarinor.utilities.CCInvalidControlFileException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import javax.naming.Context;

//**********************************************************
// DESCRIPTION: The CCBeanProgram class extends the CCProgram
//   class and provides an implementation appropriate to running
//   within the EJB container context.
//**********************************************************

public class CCBeanProgram extends CCProgram
{
   //********************************************************
   // Data members
   //********************************************************

   private static final String  CCMSG_ID_CONFIG_EXISTS      = "001";
   private static final String  CCMSG_ID_CREATION_FAILURE   = "002";
   /**
    * Both ids share the "004","001" prefix and differ only in message number.
    */
   public  static final CCUniqueMsgId umiConfigExists       = new CCUniqueMsgId ("004","001", CCMSG_ID_CONFIG_EXISTS);
   public  static final CCUniqueMsgId umiCreationFailure    = new CCUniqueMsgId ("004","001", CCMSG_ID_CREATION_FAILURE);


   //********************************************************
   // Construction
   //********************************************************

   protected CCBeanProgram(CCBeanCommon commonApi)
      throws CCException
   {
      super();
      Context context = commonApi.getNamingContext();

      // Replaces the five static log categories inherited from CCProgram with JMS-backed bean
      // categories, each given its matching category id and the context.
      sm_OperationalLog = new CCBeanCategory("Operational", context, CCBeanCategory.Operational);
      sm_OperationalAlarmLog = new CCBeanCategory("Operational.Alarm", context, CCBeanCategory.OperationalAlarm);
      sm_AuditLog = new CCBeanCategory("Audit", context, CCBeanCategory.Audit);
      sm_AuditAlarmLog = new CCBeanCategory("Audit.alarm", context, CCBeanCategory.AuditAlarm);
      sm_TraceLog = new CCBeanCategory("Trace", context, CCBeanCategory.Trace);
   }

   //********************************************************
   // Program open access method
   //********************************************************

   public static synchronized CCProgram getInstance(CCBeanCommon commonApi)
      throws CCException,
             CCInvalidControlFileException,
             CCInvalidConfigurationFileException
   {
      // Synchronized so concurrent first calls create only one instance. commonApi is used only on
      // the first call; later calls return the existing program whatever is passed.
      if (theProgram == null)
      {
         theProgram = new CCBeanProgram(commonApi);
      }
      return theProgram;
   }

   //****************************************************
   // Configuration methods
   // Note: a configuration object is not permitted
   //   in the bean context
   //****************************************************

   public void setConfiguration (CCConfiguration cnfSource)
      throws CCConfigExistsException
   {
      // Always throws, so a configuration object can never be attached in the bean context.
      throw new CCConfigExistsException (umiConfigExists,
            "Configuration object not permitted in bean context");
   }
}
