/*
 * Local business interface of the messaging bean: it registers a named reporting channel on a
 * topic and sends a directive with parameters.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import java.util.Properties;

import javax.ejb.EJBLocalObject;
import javax.jms.JMSException;
import javax.jms.Topic;

public interface MessagingSystemLocal extends EJBLocalObject
{
	void createReportingChannel(Topic jmsTopic, String name) throws JMSException;
	void sendControlDirective(String directive, Properties params) throws JMSException;
}
