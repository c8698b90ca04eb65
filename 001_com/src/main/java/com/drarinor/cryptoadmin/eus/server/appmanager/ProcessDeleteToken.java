package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.DeleteTokenMessage;
import com.drarinor.cryptoadmin.eus.DeleteTokenResult;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDevice;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;

import java.io.DataInput;
import java.io.IOException;

/**
Deletes one object from a smart card device.
*******************************************************************************
*/
public class ProcessDeleteToken
		extends  DeleteTokenMessage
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
	* @param tokenName
	*	This is the name of the token to delete.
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

	ProcessDeleteToken(
			final int id,
			final String tokenName,
			final byte[] reserved,
			final ConnectionHandler connections,
			final ContainerDeviceCollectionInterface cdc)
		{
		super(id, tokenName, reserved);

		m_connections = connections;

		m_cdc = cdc;
		}


	/**
	******************************************************************************
	* The constructor is given parameters copied from an input stream.
	*
	* @param header
	*	This is the basic message data for the DeleteTokenMessage.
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

	public ProcessDeleteToken(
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
	 * Removes the named token from the first device that holds it. The finally block sends the
	 * result whenever one was built.
	 */
	public void run()
		{
		String deviceNames[] = null;
		String deviceName = null;
		ContainerDevice containerDevice = null;

		DeleteTokenResult result = null;
		try
			{
			result = new DeleteTokenResult(this, EusResult.EUS_SUCCESS);

			// A null or empty token name answers EUS_TOKEN_NOT_FOUND before any device is
			// searched.
			if ((this.getTokenName() == null) ||
					(this.getTokenName().equals("")))
				{
				result.setResult(EusResult.EUS_TOKEN_NOT_FOUND);

				return;
				}

			deviceNames = m_cdc.getContainerDeviceNames();
			deviceName = null;
			containerDevice = null;
			// The first device holding the token wins. containerDevice is reset on each miss, so
			// it is null when none holds the token.
			for (int index = 0; index < deviceNames.length; index++)
				{
				containerDevice = m_cdc.getContainerDevice(deviceNames[index]);

				if ((containerDevice != null) && containerDevice.isTokenInContainer(this.getTokenName()))
					{
					break;
					}

				containerDevice = null;
				}

			if (containerDevice == null)
				{
				result.setResult(EusResult.EUS_TOKEN_NOT_FOUND);

				return;
				}

			containerDevice.removeToken(this.getTokenName());
			}
		catch (EusServerException exception)
			{
			result.setResult(exception.getErrorCode());
			// For a bad pin or a locked token, a TokenEvent with the value 3 is also fired through
			// the collection, besides answering the client.
			if ((exception.getErrorCode().equals(EusResult.EUS_INVALID_TOKEN_PIN)) ||
					(exception.getErrorCode().equals(EusResult.EUS_TOKEN_LOCKED)))
				{
				m_cdc.fireTokenEvent(new TokenEvent(this, 3));
				}
			}
		catch (Throwable caughtObject)
			{
			// If the result could not even be built, nothing is sent.
			if (result == null)
				{
				return;
				}

			// Any other throwable answers EUS_CORRUPT_TOKEN.
			result.setResult(EusResult.EUS_CORRUPT_TOKEN);
			}
		finally
			{
			try
				{
				if (result != null)
					{
					m_connections.sendToConnection(
							this.getClientId(),
							result);
					}
				}
			catch (Throwable caughtObject2)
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
