package com.drarinor.cryptoadmin.appserver.webservices.core.stub;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;

/**
 * The binding to the AdminBeanService: each method is one SOAP RPC call of the AdminBean method
 * of that name, sent to the endpoint with the user name and password set on the stub (HTTP
 * basic authentication).
 */
public class AdminBeanServiceSoapBindingStub extends Stub
{
	private static final String NAMESPACE = "http://www.drarinor.com/AdminBeanService";

	public AdminBeanServiceSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service)
	{
		this.cachedEndpoint = endpointURL;
		this.service = service;
	}

	public boolean isReplicaLicenseInstalled() throws RemoteException
	{
		return ((Boolean) invoke("isReplicaLicenseInstalled")).booleanValue();
	}

	public boolean wsUpdateTokenTable6x() throws RemoteException
	{
		return ((Boolean) invoke("wsUpdateTokenTable6x")).booleanValue();
	}

	private Object invoke(String strOperation) throws RemoteException
	{
		try {
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(cachedEndpoint);
			call.setUsername(cachedUsername);
			call.setPassword(cachedPassword);
			call.setOperationName(new QName(NAMESPACE, strOperation));
			return call.invoke(new Object[0]);
		} catch (ServiceException e) {
			throw new RemoteException("Unable to call " + strOperation, e);
		}
	}
}
