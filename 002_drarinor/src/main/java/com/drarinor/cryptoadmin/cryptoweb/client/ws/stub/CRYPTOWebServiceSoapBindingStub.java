package com.drarinor.cryptoadmin.cryptoweb.client.ws.stub;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;

/**
 * The binding to the CRYPTOWebService: each method is one SOAP RPC call of the service method of
 * that name, in the namespace of the service's types (see URIInfo).
 */
public class CRYPTOWebServiceSoapBindingStub extends Stub
{
	private static final String NAMESPACE = "http://www.drarinor.com/CAServerService";

	public CRYPTOWebServiceSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service)
	{
		this.cachedEndpoint = endpointURL;
		this.service = service;
	}

	public boolean registerCRYPTOWebFilter(String strServerIp, int nType) throws RemoteException
	{
		return invoke("registerCRYPTOWebFilter", new Object[] {strServerIp, Integer.valueOf(nType)});
	}

	public boolean deregisterCRYPTOWebFilter(String strServerIp) throws RemoteException
	{
		return invoke("deregisterCRYPTOWebFilter", new Object[] {strServerIp});
	}

	public boolean setupPtclConfiguration(String strPtclId) throws RemoteException
	{
		return invoke("setupPtclConfiguration", new Object[] {strPtclId});
	}

	public boolean setupRemotePtclConfiguration(String strPtclId) throws RemoteException
	{
		return invoke("setupRemotePtclConfiguration", new Object[] {strPtclId});
	}

	public boolean removePtclConfiguration(String strPtclId) throws RemoteException
	{
		return invoke("removePtclConfiguration", new Object[] {strPtclId});
	}

	public boolean removeRemotePtclConfiguration(String strPtclId) throws RemoteException
	{
		return invoke("removeRemotePtclConfiguration", new Object[] {strPtclId});
	}

	private boolean invoke(String strOperation, Object[] args) throws RemoteException
	{
		try {
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(cachedEndpoint);
			call.setUsername(cachedUsername);
			call.setPassword(cachedPassword);
			call.setOperationName(new QName(NAMESPACE, strOperation));
			return ((Boolean) call.invoke(args)).booleanValue();
		} catch (ServiceException e) {
			throw new RemoteException("Unable to call " + strOperation, e);
		}
	}
}
