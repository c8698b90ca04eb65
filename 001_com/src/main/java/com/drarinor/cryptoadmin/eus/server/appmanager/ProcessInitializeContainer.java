/*
 * Initializes the container of a named container device on a client's behalf and reports the
 * result code back to that client. A missing device yields an object-not-found result. When the
 * device asks for a full reconnect, the handler reconnects and retries initialization, looping
 * until it succeeds, reports a server error, or the container or device is found removed.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.InitializeContainerMessage;
import com.drarinor.cryptoadmin.eus.InitializeContainerResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDevice;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.NeedFullConnectException;

import java.io.DataInput;
import java.io.IOException;

/**
 * This class is responsible for processing Initialize Container requests.
 */
public class ProcessInitializeContainer
	extends InitializeContainerMessage
	implements EusMessageHandlerInterface {
	private final ConnectionHandler m_connections;
	private ContainerDeviceCollectionInterface m_cdc;

	/**
	 * Constructor for sending the Initialize Container request.
	 */
	public ProcessInitializeContainer(
		int xnumber,
		String clientId,
		ConnectionHandler connections,
		ContainerDeviceCollectionInterface cdc) {
		super(xnumber, clientId);

		m_connections = connections;
		m_cdc = cdc;
	}

	/**
	 * Constructor for receiving the Initialize Container request.
	 */
	public ProcessInitializeContainer(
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
		ContainerDevice containerDevice = null;
		InitializeContainerResult result = null;

		try {
			result =
				new InitializeContainerResult(this, EusResult.EUS_SUCCESS);

			try {
				// Lookup failures that raise EusServerException are caught at the bottom and their
				// error code becomes the reply.
				containerDevice =
					m_cdc.getContainerDevice(getContainerDeviceName());

				if (containerDevice != null) {
					// Each pass either breaks with a final result or, after a successful full
					// reconnect, tries initialization again; there is no cap on the number of
					// passes.
					while (true) {
						try {
							containerDevice.initializeContainer();

							break;
						} catch (EusServerException etex1) {
							result.setResult(etex1.getErrorCode());
							break;
						} catch (NeedFullConnectException etex1) {
							try {
								containerDevice.doFullReconnect();
							} catch (ContainerRemovedException crex) {
								// Either removal case means there is nothing left to initialize,
								// so both map to object-not-found.
								result.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
								break;
							} catch (ContainerDeviceRemovedException cdrex) {
								result.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
								break;
							}
						}
					}
				} else {
					result.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
				}

			} catch (EusServerException etex) {
				result.setResult(etex.getErrorCode());
			}

			// Only reached after the result code is settled; anything thrown here or outside the
			// handled exceptions is swallowed by the outer catch, leaving the client without a
			// reply.
			m_connections.sendToConnection(getClientId(), result);

		} catch (Throwable t) {
		}
	}

	/**
	 * Process this message on a separate thread.
	 */
	public boolean runThreaded() {
		return true;
	}
}
