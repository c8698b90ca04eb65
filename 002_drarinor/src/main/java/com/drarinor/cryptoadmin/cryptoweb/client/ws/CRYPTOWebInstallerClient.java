package com.drarinor.cryptoadmin.cryptoweb.client.ws;

import com.drarinor.cryptoadmin.cryptoweb.client.ws.stub.CRYPTOWebServiceLocator;
import com.drarinor.cryptoadmin.cryptoweb.client.ws.stub.CRYPTOWebServiceSoapBindingStub;

import java.net.URL;

/**
 * The installer's client of the server's CRYPTOWebService: registers and deregisters a web
 * server's CRYPTO-Web filter, and sets up and removes the configuration of a protocol server
 * (local: on the web server; remote: on a machine of its own). Each call answers whether the
 * server did it; a server that cannot be reached, or that refuses, answers false.
 */
public class CRYPTOWebInstallerClient
{
	private final String m_wsURL;

	public CRYPTOWebInstallerClient(String hostName, int portNum)
	{
		m_wsURL = "http://" + hostName + ":" + portNum + "/jboss-net/services/CRYPTOWebService";
	}

	public boolean registerCRYPTOWebFilter(String serverIp, int type)
	{
		try {
			return getBinding().registerCRYPTOWebFilter(serverIp, type);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean deregisterCRYPTOWebFilter(String serverIp)
	{
		try {
			return getBinding().deregisterCRYPTOWebFilter(serverIp);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean setupPtclConfiguration(String ptclId)
	{
		try {
			return getBinding().setupPtclConfiguration(ptclId);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean setupRemotePtclConfiguration(String ptclId)
	{
		try {
			return getBinding().setupRemotePtclConfiguration(ptclId);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean removePtclConfiguration(String ptclId)
	{
		try {
			return getBinding().removePtclConfiguration(ptclId);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean removeRemotePtclConfiguration(String ptclId)
	{
		try {
			return getBinding().removeRemotePtclConfiguration(ptclId);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private CRYPTOWebServiceSoapBindingStub getBinding() throws Exception
	{
		return new CRYPTOWebServiceLocator().getCRYPTOWebService(new URL(m_wsURL));
	}
}
