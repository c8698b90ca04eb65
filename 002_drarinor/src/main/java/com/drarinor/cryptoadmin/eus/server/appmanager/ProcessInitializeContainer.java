/*
 * Handles a client request to initialize one named container device. run() looks the device up in
 * the shared collection, calls initializeContainer() on it, and sends back an
 * InitializeContainerResult holding success or an error code. A NeedFullConnectException triggers
 * a full reconnect and another attempt. This repeats for as long as each reconnect succeeds and
 * the device keeps asking for one. Removal of the container or the device during a reconnect ends
 * with EUS_OBJECT_NOT_FOUND. A Throwable outside the handled exceptions, a failed send included,
 * is swallowed, and in that case no reply goes out.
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

public class ProcessInitializeContainer extends InitializeContainerMessage
									implements EusMessageHandlerInterface
{

	private final ConnectionHandler m_connections;
	/**
	 * Unlike m_connections this field is not final, but only the constructors assign it.
	 */
	private ContainerDeviceCollectionInterface m_cdc;

	public ProcessInitializeContainer( int messageId,
									   String clientInstance,
									   ConnectionHandler connections,
									   ContainerDeviceCollectionInterface cdc )
	{
		super(messageId,clientInstance);
		m_connections = connections;
		m_cdc = cdc;
	}


	/**
	 * Builds the handler from a received header and the stream holding the message body.
	 */
	public ProcessInitializeContainer( EusMessage msg,
									   java.io.DataInput input,
									   ConnectionHandler connections,
									   ContainerDeviceCollectionInterface cdc )
	throws java.io.IOException
	{
		super(msg,input);
		m_connections = connections;
		m_cdc = cdc;
	}

	public void run()
	{
		InitializeContainerResult initializeContainerResult = null;
		ContainerDevice cd = null;

		try
		{
			initializeContainerResult = new InitializeContainerResult(this, EusResult.EUS_SUCCESS);

			try
			{
				cd = m_cdc.getContainerDevice(getContainerDeviceName());
				// An unknown device name gives EUS_OBJECT_NOT_FOUND without any initialization
				// attempt.
				if ( cd==null )
				{
					initializeContainerResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
				} else
				{
					while(true)
					{
						try
						{
							cd.initializeContainer();
							break;
						} catch ( EusServerException exception )
						{
							initializeContainerResult.setResult(exception.getErrorCode());
							break;
						} catch( NeedFullConnectException exception )
						{
							/*
								we try one more time, but after doing a full
								reconnect.

								if the connection fails with another
								NeedFullConnectException, then we just loop
								again.
							 */

							try
							{
								cd.doFullReconnect();
							} catch ( ContainerRemovedException e )
							{
								initializeContainerResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
								break;
							} catch ( ContainerDeviceRemovedException e )
							{
								initializeContainerResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
								break;
							}
						}
					}
				}
			} catch ( com.drarinor.cryptoadmin.eus.server.EusServerException exception )
			{
				// Catches the EusServerException that may come from getContainerDevice or
				// doFullReconnect, since both are outside the inner handlers.
				initializeContainerResult.setResult(exception.getErrorCode());
			}

			// Sent only if no unhandled Throwable arose earlier; otherwise the outer catch ends
			// run() without a reply.
			m_connections.sendToConnection(getClientId(),initializeContainerResult);
		} catch ( java.lang.Throwable exception )
		{
		}
	}


	/**
	 * Returns true for every instance, marking this handler as one to run threaded.
	 */
	public boolean runThreaded() { return true; }
}
