package com.drarinor.cryptoadmin.appserver.webservices.core.stub;

import java.net.URL;

import org.apache.axis.client.Service;

/**
 * Client side of the AdminBeanService, the web-service facade of AdminBean that the server
 * publishes at http://host:port/jboss-net/services/AdminBeanService: hands out the binding to it.
 */
public class AdminLocalServiceLocator extends Service
{
	public AdminBeanServiceSoapBindingStub getAdminBeanService(URL portAddress)
	{
		return new AdminBeanServiceSoapBindingStub(portAddress, this);
	}
}
