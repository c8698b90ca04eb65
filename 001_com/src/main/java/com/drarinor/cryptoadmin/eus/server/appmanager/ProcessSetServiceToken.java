/*
 * Handles a set-service-token request by replying success to the client and then storing a mapping
 * from the client's username, service name and tag to a token name in the shared service token
 * collection, swallowing any error without a further reply.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.SetServiceTokenMessage;
import com.drarinor.cryptoadmin.eus.SetServiceTokenResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.ServiceTokenCollectionInterface;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.IOException;

/**
 * Handles a SetServiceTokenMessage.
 */
public class ProcessSetServiceToken extends SetServiceTokenMessage implements EusMessageHandlerInterface
{
	private final ServiceTokenCollectionInterface	m_serviceTokens;
	private final ConnectionHandler					m_connections;

	/**
	 * Takes the request fields directly, unlike the other constructor, which reads them from the
	 * stream through the superclass.
	 */
	public ProcessSetServiceToken(int iClientId, String sServiceName, String sServiceTag, String sTokenName, ConnectionHandler connections, ServiceTokenCollectionInterface serviceTokens) throws IOException
	{
		super(iClientId, sServiceName, sServiceTag, sTokenName);
		m_connections = connections;
		m_serviceTokens = serviceTokens;
	}

	public ProcessSetServiceToken(EusMessage msg, DataInput dis, ConnectionHandler connections, ServiceTokenCollectionInterface serviceTokens) throws IOException
	{
		super(msg, dis);
		m_connections = connections;
		m_serviceTokens = serviceTokens;
	}

	public void run()
	{

		// Because the reply is sent before the store, a failure while recording is never reported
		// to the client, who has already been told success; an exception escaping the send step
		// skips the store entirely.
		try
		{
			/*
			 * Send the positive response to the client.
			 */
			m_connections.sendToConnection(getClientId(), new SetServiceTokenResult(this, EusResult.EUS_SUCCESS));

			/*
			 * ...then record the service token.
			 */
			m_serviceTokens.addServiceToken(m_connections.getConnection(getClientId()).getUsername(), getServiceName(), getServiceTag(), getTokenName());
		}
		catch (CCDebugException ex)
		{
			return;
		}
		catch (EusServerException ex)
		{
			return;
		}
	}


	public boolean runThreaded()
	{
		return	true;
	}
}
