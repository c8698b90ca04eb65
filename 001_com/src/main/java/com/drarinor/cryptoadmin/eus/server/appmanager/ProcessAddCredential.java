package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.AddCredentialMessage;
import com.drarinor.cryptoadmin.eus.AddCredentialResult;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDevice;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.NeedFullConnectException;
import com.drarinor.cryptoadmin.token.CCBadPinFormatException;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.IOException;

/**
Puts one opaque credential onto a smart card device.
*******************************************************************************
*/
public class ProcessAddCredential
		extends  AddCredentialMessage
		implements EusMessageHandlerInterface
	{
	/*
	***************************************************************************
	*/

	private final ContainerDeviceCollectionInterface m_cdc;


	private final ConnectionHandler m_connections;


	/*
	***************************************************************************
	*/

	/**
	******************************************************************************
	* The constructor takes parameters to initialize the parent class, and
	* to initialize the member variables.
	*
	* @param id
	*	The id tells who the client requester of the operation is.
	*
	* @param tokenName
	*	This is the name of the token.
	*
	* @param flags
	*	The flags holds some credential attributes to determine how to handle the
	*	opaque data.
	*
	* @param key
	*	The key is the key under which to store the data.
	*
	* @param value
	*	The value is the opaque part, a sequence of binary bytes.
	*
	* @param connections
	*	The connections are whose task it is to figure how to reach the client.
	*
	* @param cdc
	*	The cdc manages the smart cards.
	*******************************************************************************
	*/

	ProcessAddCredential(
			int id,
			final String tokenName,
			final int flags,
			final byte[] key,
			final byte[] value,
			final ConnectionHandler connections,
			final ContainerDeviceCollectionInterface cdc
			)
				throws IOException
		{
		super(id, tokenName, flags, key, value);

		m_connections = connections;

		m_cdc = cdc;
		}


	/**
	******************************************************************************
	* The constructor is given parameters copied from an input stream.
	*
	* @param header
	*	This is basic message data brought in from an input stream.
	*
	* @param in
	*	This is the input stream whence the other parameters come.
	*
	* @param connections
	*	This is the class that connects with the GUI client.
	*
	* @param cdc
	*	This is the class that connects with the smart cards.
	*
	* @throws IOException
	*	This exception is thrown when the raw input stream catches an exception.
	*******************************************************************************
	*/

	public ProcessAddCredential(
			EusMessage header,
			DataInput in,
			final ConnectionHandler connections,
			final ContainerDeviceCollectionInterface cdc
			)
				throws IOException
		{
		super(header, in);

		m_connections = connections;

		m_cdc = cdc;
		}


	/**
	 * Handles the request and answers the client with one result. Every early return passes
	 * through the finally block, which sends that result. Only a CCDebugException suppresses the
	 * answer.
	 */
	public void run()
		{
		EusResult result = null;
		Object object = null;
		try
			{
			// The result starts as success, and each check below overwrites its code before
			// returning.
			result = new AddCredentialResult(this, EusResult.EUS_SUCCESS);

			// A missing token name answers EUS_TOKEN_FILE_NOT_FOUND here, while the other handlers
			// use EUS_TOKEN_NOT_FOUND.
			if (this.getTokenName() == null)
				{
				result.setResult(EusResult.EUS_TOKEN_FILE_NOT_FOUND);

				return;
				}

			// A null or empty pin is rejected before any device is searched.
			if (this.getPin() == null)
				{
				result.setResult(EusResult.EUS_INVALID_TOKEN_PIN);

				return;
				}

			if (this.getPin().length == 0)
				{
				result.setResult(EusResult.EUS_INVALID_TOKEN_PIN);

				return;
				}

			String deviceNames[] = m_cdc.getContainerDeviceNames();

			ContainerDevice containerDevice = null;
			ContainerDevice containerDevice2 = null;
			boolean foundOne = false;
			// Devices are tried in the order the collection names them. The first one that holds
			// the token is used, so a token in two devices goes to the earlier one. An empty name
			// list leaves containerDevice null.
			for (int index = 0; index < deviceNames.length; index++)
				{
				containerDevice2 = m_cdc.getContainerDevice(deviceNames[index]);

				if ((containerDevice2 != null) && containerDevice2.isTokenInContainer(this.getTokenName()))
					{
					foundOne = true;

					containerDevice = containerDevice2;

					break;
					}
				}

			if ((containerDevice != null) && (foundOne))
				{
				TokenPin cardPin = null;
				try
					{
					EusTokenProperties tokenProperties = null;
					// The properties are looked up under the user name of the requesting client's
					// connection.
					tokenProperties = m_cdc.getTokenProperties(
							m_connections.getConnection(this.getClientId()).getUsername(),
							this.getTokenName());

					// While the token demands a pin change, nothing is written and the client gets
					// EUS_PIN_CHANGE_REQUIRED.
					if (tokenProperties.changePin() == true)
						{
						result.setResult(EusResult.EUS_PIN_CHANGE_REQUIRED);
						}
					else
						{
						// The pin is copied into a TokenPin before the message's own copy is
						// cleared, so the write below uses only the copy.
						cardPin = new TokenPin(this.getPin());
						this.clearPin();

						containerDevice.addCredential(
								this.getTokenName(),
								this.getKey(),
								this.getValue(),
								cardPin);
						}
					}
				catch (com.drarinor.cryptoadmin.token.CCBadPinFormatException exception)
					{
					result.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
					}
				catch (EusServerException exception)
					{
					result.setResult(exception.getErrorCode());
					}
				catch (NeedFullConnectException exception)
					{
					try
						{
						// If the container or its device is removed during the reconnect, the
						// answer is EUS_OBJECT_NOT_FOUND. Other server errors pass on their own
						// code. After a good reconnect the credential is written once more.
						containerDevice.doFullReconnect();

						if (cardPin != null)
							{
							containerDevice.addCredential(
									this.getTokenName(),
									this.getKey(),
									this.getValue(),
									cardPin);
							}
						}
					catch (ContainerRemovedException caughtObject)
						{
						result.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
						}
					catch (ContainerDeviceRemovedException caughtObject)
						{
						result.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
						}
					catch (EusServerException caughtObject)
						{
						result.setResult(caughtObject.getErrorCode());
						}
					catch (NeedFullConnectException caughtObject)
						{
						result.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
						}
					}
				}
			else
				{
				result.setResult(EusResult.EUS_TOKEN_NOT_FOUND);
				}
			}
		catch (CCDebugException caughtObject)
			{
			// nothing is sent back in this case
			result = null;

			return;
			}
		finally
			{
			// Send failures are swallowed so the handler always ends quietly, even when the client
			// has gone away.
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
