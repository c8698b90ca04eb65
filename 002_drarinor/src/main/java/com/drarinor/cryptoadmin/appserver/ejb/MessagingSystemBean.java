package com.drarinor.cryptoadmin.appserver.ejb;

import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Talks to the control channels of the servers on the control topic: a message names its control
 * channel ("*" for all) in the property "channel". createReportingChannel asks the channel to
 * report to the given topic (the message's reply-to); sendControlDirective hands it a directive.
 */
public class MessagingSystemBean implements SessionBean
{
	static final String CONTROL_TOPIC = "topic/DRARINOR/CONTROL";

	public void ejbCreate()
	{
	}

	public void createReportingChannel(Topic jmsTopic, String name) throws JMSException
	{
		send(name, null, jmsTopic);
	}

	public void sendControlDirective(String directive, Properties params) throws JMSException
	{
		send(directive, params, null);
	}

	private void send(String channel, Properties params, Topic replyTo) throws JMSException
	{
		TopicConnection connection = null;
		try {
			InitialContext context = new InitialContext();
			connection = ((TopicConnectionFactory) context.lookup(JMSMessage.SMS_CONNECTION_NAME)).createTopicConnection();
			TopicSession session = connection.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
			Message message = session.createObjectMessage(params);
			message.setStringProperty("channel", channel);
			if (replyTo != null) message.setJMSReplyTo(replyTo);
			session.createPublisher((Topic) context.lookup(CONTROL_TOPIC)).publish(message);
		} catch (NamingException e) {
			throw new EJBException(e);
		} finally {
			if (connection != null) connection.close();
		}
	}

	public void setSessionContext(SessionContext context) { }
	public void ejbActivate() { }
	public void ejbPassivate() { }
	public void ejbRemove() { }
}
