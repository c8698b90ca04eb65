/*
 * Logging category for code running in an EJB container: each level method forwards to log(),
 * which sends LoggerInfo records through a JMSMessage built from the constructor's naming context.
 * One call produces one record for the message and one more for each link of a CCException or
 * SQLException chain, all with the same timestamp, name, category id and level. The one-argument
 * level methods do not log their text but report a failed assertion through error(). Logging never
 * throws: any exception while sending is swallowed, and a null context sends nothing.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.LoggerInfo;
import com.drarinor.utilities.CCAdditionalInfo;
import com.drarinor.utilities.CCCategoryIf;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCTimeStamp;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Date;

import javax.naming.Context;

//**********************************************************
// DESCRIPTION:  The CCBeanCategory class implements the CCCategoryIf
//  interface and provides the implementation to log messages within an
//  EJB container context.
//**********************************************************

public class CCBeanCategory
    implements CCCategoryIf, Serializable
{
    //************************************************
    // Data members
    //************************************************

    private String m_strName;         // Category name
    /**
     * Sent in every record to mark which of the five categories, Operational to Trace with ids 0
     * to 4, the message belongs to.
     */
    private int m_nCategoryId;        // Category Id for logging service

    /**
     * Carries every record of this instance; built once from m_context and QueueName.
     */
    private JMSMessage m_jmsMessage;
 
    /**
     * Each instance keeps the context passed to its own constructor. log() sends nothing while it
     * is null.
     */
    private Context m_context;
    /**
     * Queue name handed to JMSMessage; the same for every instance.
     */
    static private String QueueName = "queue/DRARINOR/LOGGING";
    
    /**
     * Used when a caller passes no additional info; one instance is shared by all categories.
     */
    static private CCAdditionalInfo sm_defaultAdditionalInfo = new CCAdditionalInfo();
 
    /**
     * Level codes passed to log() as nLogType and stored in each LoggerInfo.
     */
    public static final int Debug = 0;
    public static final int Info = 1;
    public static final int Warn = 2;
    public static final int Error = 3;
    public static final int Fatal = 4;

    /**
     * Category ids, passed in as the constructor's categoryId.
     */
    public static final int Operational = 0;
    public static final int OperationalAlarm = 1;
    public static final int Audit = 2;
    public static final int AuditAlarm = 3;
    public static final int Trace = 4;

    //**************************************************
    // Unique message Ids
    //**************************************************

    private static final String CCMSG_ID_CCassertION = "001";
    private static final String CCMSG_ID_UNNUMBERED_EXCEPTION = "002";
    /**
     * Assertion failures, and throwables that carry no id of their own, are reported under these
     * two ids.
     */
    private static final CCUniqueMsgId umiCCassertion = new CCUniqueMsgId("004", "010",
        CCMSG_ID_CCassertION);
    private static final CCUniqueMsgId umiUnNumbered = new CCUniqueMsgId("004", "010",
        CCMSG_ID_UNNUMBERED_EXCEPTION);

    //************************************************
    // Construction
    //************************************************

    protected CCBeanCategory(String name, Context context, int categoryId)
    {
        m_strName = name;
        m_nCategoryId = categoryId;
        m_context = context;
        // The JMSMessage is created even when context is null; log() checks m_context before using
        // it.
        m_jmsMessage = new JMSMessage(m_context, QueueName);
    }


    //************************************************
    // CCCategoryIf interface:  'is' access
    //************************************************


    public boolean isDebugEnabled()
    {
        // Both checks always return true, so callers that guard their output with them always
        // build their messages.
        return true;
    }

    public boolean isInfoEnabled()
    {
        return true;
    }

    //************************************************
    // CCCategoryIf interface:  'accessor' access
    //************************************************

    public String getName() { return m_strName; }

    //************************************************
    // Methods to log messages
    //************************************************

    public void CCassert(boolean bCCassertionPassed,
                       int nID, String strMsg)
    {
        // Only a failed assertion is logged, as an error whose text is the id then the message:
        // CCassert(false, 3, "bad") logs "3 bad".
        if (!bCCassertionPassed)
        {
            String strCCassert = String.valueOf(nID) + " " + strMsg;
            error(umiCCassertion, strCCassert);
        }
    }

    public void debug(String strMsg)
    {
        // The plain-text overloads drop strMsg and log a fixed assertion failure at Error level
        // through error(umiCCassertion, ...), whatever their own level.
        CCassert(false, Debug, "Invalid call to log interface.");
    }

    public void debug(CCUniqueMsgId uniqueId, String strMsg)
    {
        log(Debug, uniqueId, strMsg, sm_defaultAdditionalInfo, null);
    }

    public void debug(CCUniqueMsgId uniqueId, String strMsg, Throwable excp)
    {
        log(Debug, uniqueId, strMsg, sm_defaultAdditionalInfo, excp);
    }

    public void debug(CCUniqueMsgId uniqueId, String strMsg, CCAdditionalInfo addData)
    {
        log(Debug, uniqueId, strMsg, addData, null);
    }

    public void debug(CCUniqueMsgId uniqueId, String strMsg, CCAdditionalInfo addData,
        Throwable excp)
    {
        log(Debug, uniqueId, strMsg, addData, excp);
    }

    public void error(String strMsg)
    {
        CCassert(false, Info, "Invalid call to log interface.");
    }

    public void error(CCUniqueMsgId uniqueId, String strMsg)
    {
        log(Error, uniqueId, strMsg, sm_defaultAdditionalInfo, null);
    }

    public void error(CCUniqueMsgId uniqueId, String strMsg, Throwable excp)
    {
        log(Error, uniqueId, strMsg, sm_defaultAdditionalInfo, excp);
    }

    public void error(CCUniqueMsgId uniqueId, String strMsg, CCAdditionalInfo addData)
    {
        log(Error, uniqueId, strMsg, addData, null);
    }

    public void error(CCUniqueMsgId uniqueId, String strMsg, CCAdditionalInfo addData,
        Throwable excp)
    {
        log(Error, uniqueId, strMsg, addData, excp);
    }

    public void fatal(String strMsg)
    {
        CCassert(false, Warn, "Invalid call to log interface.");
    }

    public void fatal(CCUniqueMsgId uniqueId, String strMsg)
    {
        log(Fatal, uniqueId, strMsg, sm_defaultAdditionalInfo, null);
    }

    public void fatal(CCUniqueMsgId uniqueId, String strMsg, Throwable excp)
    {
        log(Fatal, uniqueId, strMsg, sm_defaultAdditionalInfo, excp);
    }

    public void fatal(CCUniqueMsgId uniqueId, String strMsg, CCAdditionalInfo addData)
    {
        log(Fatal, uniqueId, strMsg, addData, null);
    }

    public void fatal(CCUniqueMsgId uniqueId, String strMsg, CCAdditionalInfo addData,
        Throwable excp)
    {
        log(Fatal, uniqueId, strMsg, addData, excp);
    }

    public void info(String strMsg)
    {
        CCassert(false, Error, "Invalid call to log interface.");
    }

    public void info(CCUniqueMsgId uniqueId, String strMsg)
    {
        log(Info, uniqueId, strMsg, sm_defaultAdditionalInfo, null);
    }

    public void info(CCUniqueMsgId uniqueId, String strMsg, Throwable excp)
    {
        log(Info, uniqueId, strMsg, sm_defaultAdditionalInfo, excp);
    }

    public void info(CCUniqueMsgId uniqueId, String strMsg, CCAdditionalInfo addData)
    {
        log(Info, uniqueId, strMsg, addData, null);
    }

    public void info(CCUniqueMsgId uniqueId, String strMsg, CCAdditionalInfo addData,
        Throwable excp)
    {
        log(Info, uniqueId, strMsg, addData, excp);
    }

    public void warn(String strMsg)
    {
        CCassert(false, Fatal, "Invalid call to log interface.");
    }

    public void warn(CCUniqueMsgId uniqueId, String strMsg)
    {
        log(Warn, uniqueId, strMsg, sm_defaultAdditionalInfo, null);
    }

    public void warn(CCUniqueMsgId uniqueId, String strMsg, Throwable excp)
    {
        log(Warn, uniqueId, strMsg, sm_defaultAdditionalInfo, excp);
    }

    public void warn(CCUniqueMsgId uniqueId, String strMsg, CCAdditionalInfo addData)
    {
        log(Warn, uniqueId, strMsg, addData, null);
    }

    public void warn(CCUniqueMsgId uniqueId, String strMsg, CCAdditionalInfo addData,
        Throwable excp)
    {
        log(Warn, uniqueId, strMsg, addData, excp);
    }

    //************************************************
    // Internal helper method to log message. It
    // processes CCException and SQL Exception stacks.
    //************************************************

    private void log(int nLogType, CCUniqueMsgId uniqueId,
                     String strMsg, CCAdditionalInfo addData, Throwable excp)
    {
        // Any exception from building or sending a record is caught below and discarded, so a
        // failure mid-chain leaves earlier records sent and the rest unsent, and the caller never
        // sees an error.
        try
        {
           if (m_context != null)
           {
                CCTimeStamp ctsTime = new CCTimeStamp(new Date());
                // The main record's text ends with ...resulting from... when excp is set, so the
                // records that follow read as its cause chain.
                m_jmsMessage.sendObject(new LoggerInfo(ctsTime, m_strName, m_nCategoryId, nLogType,
                                                       addData, uniqueId,strMsg + (excp == null ? "" : " ...resulting from...")));

                // Walks the chain one record per link: a CCException supplies its own id and next
                // exception, an SQLException its next exception under umiUnNumbered, and any other
                // throwable stops after its own record because getCause() is not followed.
                Throwable throwable = excp;
                while(throwable != null)
                {
                    Throwable nextException = null;
                    CCUniqueMsgId exceptionUniqueId = umiUnNumbered;

                    if(throwable instanceof CCException)
                    {
                        CCException cce = (CCException) throwable;
                        nextException = cce.getNextException();
                        exceptionUniqueId = cce.getUniqueId();
                    }
                    else if(throwable instanceof SQLException)
                    {
                        SQLException sqlException = (SQLException) throwable;
                        nextException = sqlException.getNextException();
                    }
                    // Each link's text is its short class name, a colon and its message, with the
                    // same trailing marker added when another link follows.
                    m_jmsMessage.sendObject(new LoggerInfo(ctsTime, m_strName, m_nCategoryId, nLogType,
                                     addData, exceptionUniqueId,
                                     (getShortClassName(throwable.getClass()) + ":  "
                                      + throwable.getMessage() +
                                      (nextException == null ? "" : " ...resulting from...")) ));
                    throwable = nextException;
                }
           }
        }
        catch(Exception e)
        {
            // no op
        }
  
    }

    //************************************************
    // Returns the short class name of the specified
    // class; i.e. without package information.
    //************************************************

    public static String getShortClassName(Class cls)
    {
        String name = cls.getName();

        // lastIndexOf gives -1 when there is no package, so the whole name is returned;
        // java.sql.SQLException gives SQLException and a nested a.B$C gives B$C.
        return name.substring(name.lastIndexOf(".")+1);
    }

}
