package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EnumerateContainerDeviceNamesMessage;
import com.drarinor.cryptoadmin.eus.EnumerateContainerDeviceNamesResult;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;

/**
Lists the container device (smart card reader) names.
*******************************************************************************
*/
public class ProcessEnumerateContainerDevices
		extends  EnumerateContainerDeviceNamesMessage
		implements EusMessageHandlerInterface
	{
	/*
	***************************************************************************
	*/

	private final ContainerDeviceCollectionInterface m_containers;


	private final ConnectionHandler m_connections;


	/*
	***************************************************************************
	*/

	/**
	******************************************************************************
	* The constructor takes the client id directly.
	*
	* @param id
	*	The id is the id number of the connection thread that has received the
	*	message. This number is needed for routing the result to the right place.
	*
	* @param connections
	*	This is a reference to the class that keeps lists of the connections so
	*	that the process can route messages to the proper client.
	*
	* @param containers
	*	This is a reference to the class that keeps the list of smart cards.
	*******************************************************************************
	*/

	public ProcessEnumerateContainerDevices(
			final int id,
			ConnectionHandler connections,
			final ContainerDeviceCollectionInterface containers)
		{
		super(id);

		m_connections = connections;

		m_containers = containers;
		}


	/**
	******************************************************************************
	* The constructor is given the base message data; the input stream is not
	* read.
	*
	* @param header
	*	This is the base message data.
	*
	* @param in
	*	This is the raw input stream that brought the message.
	*
	* @param connections
	*	This is a reference to the class that keeps lists of the connections.
	*
	* @param containers
	*	This is a reference to the class that keeps the list of smart cards.
	*******************************************************************************
	*/

	public ProcessEnumerateContainerDevices(
			EusMessage header,
			DataInput in,
			final ConnectionHandler connections,
			final ContainerDeviceCollectionInterface containers)
		{
		// Only the header goes to the parent, so the request carries no other fields.
		super(header);

		m_connections = connections;

		m_containers = containers;
		}


	/**
	 * The names are sent inside the try block. On a CCDebugException or an EusServerException, the
	 * client receives no answer at all.
	 */
	public void run()
		{
		EnumerateContainerDeviceNamesResult result = null;
		try
			{
			result = new EnumerateContainerDeviceNamesResult(this, EusResult.EUS_SUCCESS);

			// The result holds every reader name the collection reports, including readers without
			// a card.
			result.addDeviceNames(m_containers.getContainerDeviceNames());

			m_connections.sendToConnection(this.getClientId(), result);
			}
		catch (CCDebugException caughtObject)
			{
			return;
			}
		catch (EusServerException caughtObject)
			{
			return;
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
