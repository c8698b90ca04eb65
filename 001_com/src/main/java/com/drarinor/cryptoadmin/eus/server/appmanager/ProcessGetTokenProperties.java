/*
 * Answers a request for one token's properties and sends the outcome back to the requesting
 * client. The token is looked up first under the username of the requester's connection, then by
 * name alone across containers. The reply starts as success and is downgraded to a not-found or
 * error code when a step fails.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.GetTokenPropertiesMessage;
import com.drarinor.cryptoadmin.eus.GetTokenPropertiesResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.utilities.CCException;

import java.io.DataInput;
import java.io.IOException;

/**
 * This class is responsible for processing Get Token Properties requests.
 */
public class ProcessGetTokenProperties
	extends GetTokenPropertiesMessage
	implements EusMessageHandlerInterface {
	private final ConnectionHandler m_connections;
	private ContainerDeviceCollectionInterface m_cdc;

	/**
	 * Constructor for sending the Get Token Properties request.
	 */
	public ProcessGetTokenProperties(
		int xnumber,
		String clientId,
		ConnectionHandler connections,
		ContainerDeviceCollectionInterface cdc) {
		super(xnumber, clientId);

		m_connections = connections;
		m_cdc = cdc;
	}

	/**
	 * Constructor for receiving the Get Token Properties request.
	 */
	public ProcessGetTokenProperties(
		EusMessage message,
		DataInput stream,
		ConnectionHandler connections,
		ContainerDeviceCollectionInterface cdc)
		throws IOException {
		super(message, stream);

		m_connections = connections;
		m_cdc = cdc;
	}

	/**
	 * This is the processing engine for this message.
	 */
	public void run() {
		GetTokenPropertiesResult msgResult = null;

		try {
			// Built before any lookup so every failure path below has a reply object to set a code
			// on.
			msgResult =
				new GetTokenPropertiesResult(this, EusResult.EUS_SUCCESS);

			try {
				EusTokenProperties eusTokenProperties =
					m_cdc.getTokenProperties(
						m_connections.getConnection(getClientId()).getUsername(),
						getTokenName());

				// A null answer for this user is not final: the name-only lookup below still gets
				// a chance, and only when both return null is the result not-found.
				if (eusTokenProperties == null) {
					// Try to find the token on a container.
					eusTokenProperties = m_cdc.retrieveTokenProperties(getTokenName());

					if (eusTokenProperties == null) {
						msgResult.setResult(EusResult.EUS_TOKEN_NOT_FOUND);
					} else {
						msgResult.setTokenProperties(eusTokenProperties);
					}
				} else {
					msgResult.setTokenProperties(eusTokenProperties);
				}

			} catch (CCException ccex) {
				// Server exceptions carry their own result code; any other token-layer failure is
				// reported as a corrupt token.
				if (ccex instanceof EusServerException) {
					msgResult.setResult(((EusServerException) ccex).getErrorCode());
				} else {
					msgResult.setResult(EusResult.EUS_CORRUPT_TOKEN);
				}
			}

			// Failures other than CCException, and any failure in this send, fall to the empty
			// outer catch, so no reply goes out for them.
			m_connections.sendToConnection(getClientId(), msgResult);

		} catch (Throwable t) {
		}
	}

	/**
	 * Process this message on the main thread.
	 */
	public boolean runThreaded() {
		return false;
	}
}
