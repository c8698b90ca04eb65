package com.drarinor.cryptoadmin.cryptoweb.client.ws.stub;

import java.net.URL;

import org.apache.axis.client.Service;

/**
 * Client side of the CRYPTOWebService that the server publishes at
 * http://host:port/jboss-net/services/CRYPTOWebService: hands out the binding to it.
 */
public class CRYPTOWebServiceLocator extends Service
{
	public CRYPTOWebServiceSoapBindingStub getCRYPTOWebService(URL portAddress)
	{
		return new CRYPTOWebServiceSoapBindingStub(portAddress, this);
	}
}
