/*
 * Gathers token display names into one result and sends it to the requesting client, either from
 * one named card reader or from every reader when the name is empty. With a reader name, that
 * device's names are added as the device returns them, and an unknown name gives an empty list
 * with success. Without one, the names of each device are stripped of zero characters and appended
 * in device order. If a CCDebugException or EusServerException occurs, nothing is sent.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EnumerateAllTokenDisplayNamesMessage;
import com.drarinor.cryptoadmin.eus.EnumerateAllTokenDisplayNamesResult;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDevice;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.IOException;

/**
Lists the token display names within one smart card reader, or within all
readers when no reader name is given.
*******************************************************************************
*/
public class ProcessEnumerateTokenDispNames
		extends  EnumerateAllTokenDisplayNamesMessage
		implements EusMessageHandlerInterface
	{
	/*
	***************************************************************************
	*/

	private final ConnectionHandler m_connections;


	private final ContainerDeviceCollectionInterface m_cdc;


	/*
	***************************************************************************
	*/

	ProcessEnumerateTokenDispNames(
			final int id,
			String containerDeviceName,
			final ConnectionHandler connections,
			ContainerDeviceCollectionInterface cdc)
		{
		super(id, containerDeviceName);

		m_connections = connections;

		m_cdc = cdc;
		}


	public ProcessEnumerateTokenDispNames(
			EusMessage header,
			DataInput in,
			ConnectionHandler connections,
			ContainerDeviceCollectionInterface cdc)
				throws IOException
		{
		super(header, in);

		m_connections = connections;

		m_cdc = cdc;
		}


	public void run()
		{
		try
			{
			EnumerateAllTokenDisplayNamesResult result = null;
			result = new EnumerateAllTokenDisplayNamesResult(this, EusResult.EUS_SUCCESS);

			// A name of length zero selects the all-readers branch below.
			if (this.getContainerDeviceName().length() != 0)
				{
				ContainerDevice cd = m_cdc.getContainerDevice(this.getContainerDeviceName());

				if (cd != null)
					{
					String names[] = null;
					names = cd.getTokenDisplayNames();

					result.addTokenDisplayNames(names);
					}
				else
					{
					result.addTokenDisplayNames(new String[0]);
					}
				}
			else
				{
				String deviceNames[] = null;
				deviceNames = m_cdc.getContainerDeviceNames();

				String tokenNames[] = null;
				for (int devIndex = 0; devIndex < deviceNames.length; devIndex++)
					{
					tokenNames = m_cdc.getContainerDevice(deviceNames[devIndex]).getTokenDisplayNames();

					for (int index = 0; index < tokenNames.length; index++)
						{
						// Builds a new title from each character that is not zero, so a name
						// stored as A, B, 0, 0 becomes AB; the cleaned title replaces the entry in
						// the array the device returned.
						char[] chars = tokenNames[index].toCharArray();
						String title = "";
						for (int i = 0, count = 0; i < tokenNames[index].length(); i++)
							{
							if (chars[i] != 0)
								{
								// knock out zeroed out characters
								title = title +chars[i];
								}
							}

						tokenNames[index] = title;
						}

					// Each device's cleaned names are appended in turn, in the order the device
					// names were listed.
					result.appendTokenDisplayNames(tokenNames);
					}
				}

			// Sending happens inside the try, so an exception while building the result means no
			// reply reaches the client.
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
		}


	public boolean runThreaded()
		{
		return false;
		}

	/*
	***************************************************************************
	*/
	}
