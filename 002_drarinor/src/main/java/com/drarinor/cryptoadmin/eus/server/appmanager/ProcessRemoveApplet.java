/*
 * Handles a client request to remove the applet from one named container device. run() looks the
 * device up, calls removeApplet() on it, and sends a RemoveAppletResult with success or an error
 * code. On NeedFullConnectException it does a full reconnect and tries again. This repeats while
 * each reconnect succeeds and the device keeps asking for one. Container or device removal during
 * a reconnect gives EUS_OBJECT_NOT_FOUND. A Throwable outside the handled exceptions, a failed
 * send included, is swallowed, and then no reply is sent.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.RemoveAppletMessage;
import com.drarinor.cryptoadmin.eus.RemoveAppletResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDevice;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.NeedFullConnectException;

public class ProcessRemoveApplet extends RemoveAppletMessage
									implements EusMessageHandlerInterface
{

	private final ConnectionHandler m_connections;
	/**
	 * Unlike m_connections this field is not final, but only the constructors assign it.
	 */
	private ContainerDeviceCollectionInterface m_cdc;

	public ProcessRemoveApplet( int messageId,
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
	public ProcessRemoveApplet( EusMessage msg,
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
		RemoveAppletResult removeAppletResult = null;
		ContainerDevice cd = null;

		try
		{
			removeAppletResult = new RemoveAppletResult(this, EusResult.EUS_SUCCESS);

			try
			{
				cd = m_cdc.getContainerDevice(getContainerDeviceName());
				// An unknown device name gives EUS_OBJECT_NOT_FOUND without trying the removal.
				if ( cd==null )
				{
					removeAppletResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
				} else
				{
					while(true)
					{
						try
						{
							cd.removeApplet();
							break;
						} catch ( EusServerException exception )
						{
							removeAppletResult.setResult(exception.getErrorCode());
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
								removeAppletResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
								break;
							} catch ( ContainerDeviceRemovedException e )
							{
								removeAppletResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
								break;
							}
						}
					}
				}
			} catch ( com.drarinor.cryptoadmin.eus.server.EusServerException exception )
			{
				// Catches the EusServerException that may come from getContainerDevice or
				// doFullReconnect, which the inner handlers do not cover.
				removeAppletResult.setResult(exception.getErrorCode());
			}

			// Sent only if nothing unhandled was thrown earlier; otherwise the outer catch ends
			// run() silently.
			m_connections.sendToConnection(getClientId(),removeAppletResult);
		} catch ( java.lang.Throwable exception )
		{
		}
	}


	/**
	 * Returns true for every instance, marking this handler as one to run threaded.
	 */
	public boolean runThreaded() { return true; }
}
