/*
 * Handles a remove-credential request. It checks the token name and PIN carried by the message,
 * then finds the first container device that reports holding the token. If the token's properties
 * for the client's username do not flag a PIN change, it asks that device to remove the credential
 * for the requested key. A NeedFullConnectException leads to one full reconnect and one retry.
 * Every outcome is folded into a single RemoveCredentialResult that is sent back to the requesting
 * client.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.RemoveCredentialMessage;
import com.drarinor.cryptoadmin.eus.RemoveCredentialResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDevice;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.NeedFullConnectException;
import com.drarinor.cryptoadmin.token.CCBadPinFormatException;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.IOException;

public class ProcessRemoveCredential extends RemoveCredentialMessage implements EusMessageHandlerInterface
{
	/**
	 * Used both to look up the requesting connection's username and to send the reply.
	 */
	private final ConnectionHandler						m_connections;
	/**
	 * Source of the container device names, the devices themselves and the per-user token
	 * properties.
	 */
	private final ContainerDeviceCollectionInterface	m_cdc;


	ProcessRemoveCredential(int iClientId, String sTokenName, int iKey, byte[] aPin, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc) throws IOException
	{
		super(iClientId, sTokenName, iKey, aPin);
		m_connections = connections;
		m_cdc = cdc;
	}


	public ProcessRemoveCredential(EusMessage msg, DataInput dis, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc) throws IOException
	{
		super(msg, dis);
		m_connections = connections;
		m_cdc = cdc;
	}


	public void run()
	{
		EusResult			rsResult;
		ContainerDevice		cdf			= null;
		ContainerDevice		device		= null;
		String[]			asDevices;

		try
		{
			// The result starts as success and each failure path overwrites its code; if even this
			// object cannot be built, the client gets no reply at all.
			rsResult = new RemoveCredentialResult(this, EusResult.EUS_SUCCESS);
		}
		catch (CCDebugException cd)
		{
			return;
		}

		if (getTokenName() == null)
		{
			rsResult.setResult(EusResult.EUS_TOKEN_FILE_NOT_FOUND);
		}
		else if (getPin() == null)
		{
			rsResult.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
		}
		else if (getPin().length == 0)
		{
			rsResult.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
		}
		else
		{
			asDevices = m_cdc.getContainerDeviceNames();
			
			int i;
			for (i = 0; i < asDevices.length; i++)
			{
				device = m_cdc.getContainerDevice(asDevices[i]);
				if ((device != null) && device.isTokenInContainer(getTokenName()))
				{
					cdf = device;
					break;
				}
			}

			// A match is recorded only on break, so both tests mean that no device holds the
			// token; with an empty list of device names the loop never runs and this path is
			// taken.
			if (cdf == null || i >= asDevices.length)
			{
				rsResult.setResult(EusResult.EUS_TOKEN_NOT_FOUND);
			}
			else
			{
				TokenPin		tpPin		= null;
				try
				{
					if (true == (	m_cdc.getTokenProperties( m_connections.getConnection(getClientId()).getUsername(), getTokenName()).changePin())  )
					{
						rsResult.setResult(EusResult.EUS_PIN_CHANGE_REQUIRED);
					}
					else
					{
						tpPin = new TokenPin(getPin());
						// Clearing happens only after the TokenPin is built, and the retry below
						// passes tpPin rather than reading getPin() again.
						clearPin();

						cdf.removeCredential(getTokenName(), getKey(), tpPin);
					}
				}
				catch (CCBadPinFormatException e)
				{
					rsResult.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
				}
				catch (NeedFullConnectException e)
				{
					try
					{
						// There is only one reconnect and one retry; a second
						// NeedFullConnectException is reported as object not found.
						device.doFullReconnect();
						cdf.removeCredential(getTokenName(), getKey(), tpPin);
					}
					catch (NeedFullConnectException e1)
					{
						rsResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
					}
					catch (ContainerRemovedException e1)
					{
						rsResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
					}
					catch (ContainerDeviceRemovedException e1)
					{
						rsResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
					}
					catch (EusServerException e1)
					{
						rsResult.setResult(e1.getErrorCode());
					}
				}
				catch (EusServerException e)
				{
					rsResult.setResult(e.getErrorCode());
				}
			}
		}

		try
		{
			m_connections.sendToConnection(getClientId(), rsResult);
		}
		catch (Throwable t)
		{
			return;
		}
	}


	public boolean runThreaded()
	{
		return	true;
	}
}
