package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.DeleteAllTokensMessage;
import com.drarinor.cryptoadmin.eus.DeleteAllTokensResult;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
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
Deletes every object on a smart card device.
*******************************************************************************
*/
public class ProcessDeleteAllTokens
		extends  DeleteAllTokensMessage
		implements EusMessageHandlerInterface
	{
	/*
	***************************************************************************
	*/

	private final ConnectionHandler m_connections;


	private ContainerDeviceCollectionInterface m_cdc;


	/*
	***************************************************************************
	*/

	/**
	******************************************************************************
	* The constructor takes the message data directly. It needs access to the
	* connections handler and the container device collection.
	*
	* @param id
	*	The client id is the identification number of the connection of the client.
	*
	* @param containerDeviceName
	*	This is the name of the container device to clear.
	*
	* @param reserved
	*	This is passed on to the parent message.
	*
	* @param connections
	*	The connections class knows all about how to route messages through the
	*	server.
	*
	* @param cdc
	*	The cdc knows how to find each smart card that is hooked up to the
	*	server.
	*******************************************************************************
	*/

	ProcessDeleteAllTokens(
			int id,
			final String containerDeviceName,
			final byte[] reserved,
			final ConnectionHandler connections,
			final ContainerDeviceCollectionInterface cdc)
		{
		super(id, containerDeviceName, reserved);

		m_connections = connections;

		m_cdc = cdc;
		}


	/**
	******************************************************************************
	* The constructor is given parameters copied from an input stream.
	*
	* @param header
	*	This is the basic message data for the DeleteAllTokensMessage.
	*
	* @param in
	*	This is the input stream for reading from the GUI client socket pipeline.
	*
	* @param connections
	*	This is the class that holds the connections and routes messages to them.
	*
	* @param cdc
	*	This is the class that can interface with the smart cards.
	*
	* @throws IOException
	*	This exception is thrown when the raw input stream catches an exception.
	*******************************************************************************
	*/

	public ProcessDeleteAllTokens(
			EusMessage header,
			DataInput in,
			final ConnectionHandler connections,
			final ContainerDeviceCollectionInterface cdc)
				throws IOException
		{
		super(header, in);

		m_connections = connections;

		m_cdc = cdc;
		}


	/**
	 * Works on one named container device instead of searching by token name.
	 */
	public void run()
		{
		ContainerDevice containerDevice = null;
		DeleteAllTokensResult result = null;
		Object object = null;
		try
			{
			result = new DeleteAllTokensResult(this, EusResult.EUS_SUCCESS);

			if (this.getContainerDeviceName() == null)
				{
				result.setResult(EusResult.EUS_OBJECT_NOT_FOUND);

				return;
				}

			containerDevice = m_cdc.getContainerDevice(this.getContainerDeviceName());

			// An unknown name or an absent container answers EUS_OBJECT_NOT_FOUND.
			if ((containerDevice == null) || (containerDevice.isContainerPresent() == false))
				{
				result.setResult(EusResult.EUS_OBJECT_NOT_FOUND);

				return;
				}

			// retry after each successful full reconnect
			for (;;)
				{
				try
					{
					containerDevice.removeAllTokens();

					break;
					}
				catch (NeedFullConnectException caughtObject)
					{
					try
						{
						containerDevice.doFullReconnect();
						}
					catch (ContainerRemovedException exception)
						{
						result.setResult(EusResult.EUS_OBJECT_NOT_FOUND);

						return;
						}
					catch (ContainerDeviceRemovedException exception)
						{
						result.setResult(EusResult.EUS_OBJECT_NOT_FOUND);

						return;
						}
					}
				catch (EusServerException caughtObject2)
					{
					// Any other server error ends the retry loop with its own code.
					result.setResult(caughtObject2.getErrorCode());

					return;
					}
				}
			}
		catch (Throwable caughtObject)
			{
			// Any other throwable becomes EUS_CORRUPT_TOKEN. result is null here only if building
			// it failed.
			if (result != null)
				{
				result.setResult(EusResult.EUS_CORRUPT_TOKEN);
				}
			}
		finally
			{
			// Send failures are swallowed so the handler always ends quietly.
			try
				{
				m_connections.sendToConnection(
						this.getClientId(),
						result);
				}
			catch (Throwable caughtObject3)
				{
				;
				}

			result = null;
			}

		return;
		}


	public boolean runThreaded()
		{
		return true;
		}

	/*
	***************************************************************************
	*/
	}
