/*
 * Sends text and object messages to one JMS queue, creating each JMS object lazily on first use
 * and caching it in a field for later calls. getQueueSender pulls in getQueueSession, which pulls
 * in getQueueConnection, and it also pulls in getQueue. The connection factory and the queue are
 * both looked up by name in the context given to the constructor. The send methods build a message
 * from the cached session and pass it to the cached sender, and close releases the sender, session
 * and connection in that order. Each caught JMS or naming failure is rethrown as CCJMSException,
 * carrying an id built from sm_umiBase and one of the id constants.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJMSException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.NamingException;

public class JMSMessage 
{
    /**
     * Each instance keeps the context passed to its own constructor.
     */
    private Context m_context;
    private QueueConnectionFactory m_queueConnectionFactory;    
    /**
     * Stays null until getQueueConnection succeeds; close checks for null, so it can run before
     * anything was opened.
     */
    private QueueConnection m_queueConnection;    
    private QueueSession m_queueSession;
    private QueueSender m_queueSender;
    private Queue m_queue;
    private String m_queueConnectionFactoryName;
    private String m_queueName;
    /**
     * Time to live in milliseconds, used only by sendObject; the text sends use the sender's
     * default.
     */
    private long m_lPersistence;
    
    /**
     * Default JNDI name of the connection factory, used until setQueueConnectionFactoryName
     * replaces it.
     */
    public static final String SMS_CONNECTION_NAME  = "ConnectionFactory";
    /**
     * Five seconds: object messages expire 5000 ms after sending unless the three-argument
     * constructor gives another value.
     */
    public static final long DEF_PERSISTENCE = 5000l;

    /**
     * Shared by all instances; each failure site pairs it with one of the suffix constants below
     * to form its message id.
     */
    private static final CCUmiBase sm_umiBase = 
                new CCUmiBase("004", "014");
    private static final String CCMSG_ID_NAMING_ERROR_1   = "001";
    private static final String CCMSG_ID_NAMING_ERROR_2   = "002";
    private static final String CCMSG_ID_JMS_ERROR_1      = "003";
    private static final String CCMSG_ID_JMS_ERROR_2      = "004";    
    private static final String CCMSG_ID_JMS_ERROR_3      = "005";    
    private static final String CCMSG_ID_JMS_ERROR_4      = "006";        
    private static final String CCMSG_ID_JMS_ERROR_5      = "007";            
    private static final String CCMSG_ID_JMS_ERROR_6      = "008";   
    private static final String CCMSG_ID_JMS_ERROR_7      = "009";    
    
    /**
     * Only stores values; no lookup happens here, so a bad name first shows up as CCJMSException
     * from a getter or send.
     */
    public JMSMessage(Context context, String queueName) 
    {
        super();
		m_context = context;
		m_queueConnectionFactoryName = SMS_CONNECTION_NAME;
		m_queueName = queueName;
		m_lPersistence = DEF_PERSISTENCE;
    }

	public JMSMessage(Context context, String queueName, long lPersistence) 
	{
		this(context, queueName);
		m_lPersistence = lPersistence;
	}
    
    public String getQueueConnectionFactoryName() 
    {
        return (m_queueConnectionFactoryName);
    }

    /**
     * Takes effect only if called before getQueueConnection first succeeds, because later calls
     * reuse the cached connection.
     */
    public void setQueueConnectionFactoryName(String string) 
    {
        m_queueConnectionFactoryName = string;
    }
    
    public String getQueueName() 
    {
        return (m_queueName);
    }

    /**
     * Takes effect only before getQueue first succeeds, because the queue is cached after that.
     */
    public void setQueueName(String string) 
    {
        m_queueName = string;
    }

    public Context getContext() 
    {
        return (m_context);
    }

    /**
     * If the lookup or createQueueConnection fails, m_queueConnection stays null, so the next call
     * retries the lookup.
     */
    public QueueConnection getQueueConnection() throws CCJMSException 
    {
        if (m_queueConnection == null) 
        {
            try 
            {
                m_queueConnectionFactory = (QueueConnectionFactory)getContext().lookup(m_queueConnectionFactoryName);
                m_queueConnection = m_queueConnectionFactory.createQueueConnection();
            }
            catch (NamingException e) 
            {
                throw(new CCJMSException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NAMING_ERROR_1), 
                       "Failed to obtain QueueConnectionFactory for '" + m_queueConnectionFactoryName + "'.", e));                             
            }
            catch (JMSException e) 
            {
                throw(new CCJMSException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_JMS_ERROR_1), 
                       "Failed to obtain QueueConnection for '" + m_queueConnectionFactoryName + "'.", e));                             
            }
        }
        
        return (m_queueConnection);
    }
    
    public QueueSession getQueueSession() throws CCJMSException 
    {
        if (m_queueSession == null) 
        {
            try 
            {
                // The session is not transacted and uses AUTO_ACKNOWLEDGE, so each send takes
                // effect without a commit.
                m_queueSession = getQueueConnection().createQueueSession(false, Session.AUTO_ACKNOWLEDGE);  
            }
            catch (JMSException e) 
            {
                throw(new CCJMSException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_JMS_ERROR_2), 
                      "Failed to obtain QueueSession for '" + m_queueConnectionFactoryName + "'.", e)); 
            }
        }
        
        return (m_queueSession);
    }    
    
    public Queue getQueue() throws CCJMSException 
    {
        if (m_queue == null) 
        {
            try 
            {
                // The name is looked up in this instance's context.
                m_queue = (Queue)getContext().lookup(m_queueName);
            }
            catch (NamingException e) 
            {
                throw(new CCJMSException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NAMING_ERROR_2), 
                       "Failed to obtain Queue for '" + m_queueConnectionFactoryName + "'.", e));                             
            }
        }
        
        return (m_queue);
    }    

    public QueueSender getQueueSender() throws CCJMSException 
    {
        if (m_queueSender == null) 
        {
            try 
            {
                // Creating the sender forces the session, the connection and the queue into
                // existence, and the connection is started once here, on the first creation.
                m_queueSender = getQueueSession().createSender(getQueue());
                getQueueConnection().start();
            }
            catch (JMSException e) 
            {
                throw(new CCJMSException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_JMS_ERROR_3), 
                      "Failed to obtain QueueSender for '" + m_queueConnectionFactoryName + "'.", e));
            }
        }

        return (m_queueSender);
    }    
    
    public void sendText(String message) throws CCJMSException 
    {
        try 
        {
            // Each call builds a new message and sends it with the sender's default delivery mode,
            // priority and time to live.
            TextMessage textMessage = getQueueSession().createTextMessage();
            textMessage.clearBody();
            textMessage.setText(message);
            getQueueSender().send(textMessage);
        }
        catch (JMSException e) 
        {
            throw (new CCJMSException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_JMS_ERROR_4), 
                   "Failed to send message for '" + m_queueConnectionFactoryName + "'.", e ));
        }
    }

    public void sendText(String tag, String message) throws CCJMSException 
    {
        try 
        {
            TextMessage textMessage = getQueueSession().createTextMessage();
            textMessage.clearBody();
            // The tag is prefixed in brackets: tag "ERR" and message "disk full" give the body
            // "[ERR]disk full".
            textMessage.setText("[" + tag + "]" + message);
            getQueueSender().send(textMessage);
        }
        catch (JMSException e) 
        {
            throw (new CCJMSException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_JMS_ERROR_5), 
                   "Failed to send message for '" + m_queueConnectionFactoryName + "'.", e ));
        }
    }

    public void sendText(String msgTag, String message, String propName) throws CCJMSException 
    {
        try 
        {
            TextMessage textMessage = getQueueSession().createTextMessage();
            textMessage.clearBody();
            // propName comes first, then msgTag: "p", "t", "m" give "[p][t]m". Failures carry the
            // same id as the two-argument overload.
            textMessage.setText("[" + propName + "]" + "[" + msgTag + "]" + message);
            getQueueSender().send(textMessage);
        }
        catch (JMSException e) 
        {
            throw (new CCJMSException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_JMS_ERROR_5), 
                   "Failed to send message for '" + m_queueConnectionFactoryName + "'.", e ));
        }
    }

    public void sendObject(Serializable object) throws CCJMSException 
    {
        try 
        {
            ObjectMessage objectMessage = getQueueSession().createObjectMessage(object);
            // Sent NON_PERSISTENT with m_lPersistence as the time to live; with the default of
            // 5000, the message expires 5 s after sending if it is not consumed.
            getQueueSender().send(objectMessage, 
                                  DeliveryMode.NON_PERSISTENT, 
                                  Message.DEFAULT_PRIORITY, 
                                  m_lPersistence);
        }
        catch (JMSException e) 
        {
            throw (new CCJMSException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_JMS_ERROR_6), 
                   "Failed to send message for '" + m_queueConnectionFactoryName + "'.", e ));
        }
    }    

    /**
     * If one close throws, the closes after it are skipped. The fields are not reset, so the
     * getters keep returning the closed objects.
     */
    public void close() throws CCJMSException 
    {
        try 
        {
            if (m_queueSender != null) 
            {
                m_queueSender.close();
            }
            
            if (m_queueSession != null) 
            {
                m_queueSession.close();
            }
            
            if (m_queueConnection != null) 
            {
                m_queueConnection.close();
            }
        }
        catch (JMSException e) 
        {
            throw (new CCJMSException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_JMS_ERROR_7), 
            	   "Failed to close QueueConnection for '" + m_queueConnectionFactoryName + "'.", e ));
        }
    }

}
