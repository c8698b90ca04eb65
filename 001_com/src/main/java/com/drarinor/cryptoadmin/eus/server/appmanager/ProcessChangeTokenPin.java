/*
 * Changes a token's pin on the card reader that holds it and sends a ChangeTokenPinResult back to
 * the requesting client. Run checks the request, picks the first device holding the token, and
 * tests the new pin against the old one and the token's minimum length. It then asks the device to
 * change the pin, doing a full reconnect and retrying whenever the device asks for one. The
 * finally block wipes the pin copies and sends the result, so early returns still answer the
 * client.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.ChangeTokenPinMessage;
import com.drarinor.cryptoadmin.eus.ChangeTokenPinResult;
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
import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.IOException;

/**
Changes the pin (security password) of a smart card device.
*******************************************************************************
*/
public class ProcessChangeTokenPin
		extends  ChangeTokenPinMessage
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

	public ProcessChangeTokenPin(
			final int clientId,
			final String tokenName,
			final byte[] oldPin,
			final byte[] newPin,
			final ConnectionHandler connections,
			final ContainerDeviceCollectionInterface cdc
			)
				throws IOException
		{
		super(clientId, tokenName, oldPin, newPin);

		m_connections = connections;

		m_cdc = cdc;
		}


	public ProcessChangeTokenPin(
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


	public void run()
		{
		ChangeTokenPinResult result = null;
		Object object = null;
		ContainerDevice containerDevice = null;
		TokenPin oldPin = null;
		TokenPin newPin = null;
		CCBytes receivedPin = null;
		CCBytes compareOldPin = null;
		try
			{
			result = new ChangeTokenPinResult(this, EusResult.EUS_SUCCESS);

			if (this.getTokenName() == null)
				{
				result.setResult(EusResult.EUS_TOKEN_NOT_FOUND);

				return;
				}

			// A null or empty old pin and, next, a null or empty new pin both give
			// EUS_INVALID_TOKEN_PIN before any device is searched.
			if ((this.getOldPin() == null) ||
					(this.getOldPin().length == 0))
				{
				result.setResult(EusResult.EUS_INVALID_TOKEN_PIN);

				return;
				}

			if ((this.getNewPin() == null) ||
					(this.getNewPin().length == 0))
				{
				result.setResult(EusResult.EUS_INVALID_TOKEN_PIN);

				return;
				}

			String deviceNames[] = m_cdc.getContainerDeviceNames();

			// Takes the first device whose container holds the token; a miss resets
			// containerDevice to null, so after the loop null means no device has it. With devices
			// A and B and the token on B, A is reset and B is kept.
			for (int index = 0; index < deviceNames.length; index++)
				{
				containerDevice = m_cdc.getContainerDevice(deviceNames[index]);

				if ((containerDevice != null) && containerDevice.isTokenInContainer(this.getTokenName()))
					{
					break;
					}
				else
					{
					containerDevice = null;
					}
				}

			if (containerDevice == null)
				{
				result.setResult(EusResult.EUS_TOKEN_NOT_FOUND);

				return;
				}

			try
				{
				EusTokenProperties tokenProperties = null;
				tokenProperties = containerDevice.getTokenProperties(this.getTokenName());

				// receivedPin wraps the old pin and compareOldPin wraps the new pin; equal bytes,
				// such as old 1234 and new 1234, give EUS_DUPLICATE_TOKEN_PIN.
				receivedPin = new CCBytes(this.getOldPin());
				compareOldPin = new CCBytes(this.getNewPin());

				if (receivedPin.equals(compareOldPin))
					{
					result.setResult(EusResult.EUS_DUPLICATE_TOKEN_PIN);

					return;
					}

				// A new pin shorter than the token's minimum gives EUS_INVALID_CHANGED_PIN: with a
				// minimum of 6, a new pin of 5 bytes is refused.
				if (compareOldPin.getLength() < tokenProperties.getMinimumPinLength())
					{
					result.setResult(EusResult.EUS_INVALID_CHANGED_PIN);

					return;
					}

				// A format error for the old pin reaches the outer catch as EUS_INVALID_TOKEN_PIN,
				// while one for the new pin gives EUS_INVALID_CHANGED_PIN.
				oldPin = new TokenPin(this.getOldPin());
				this.clearOldPin();

				try
					{
					newPin = new TokenPin(this.getNewPin());
					this.clearNewPin();
					}
				catch (CCBadPinFormatException exception)
					{
					result.setResult(EusResult.EUS_INVALID_CHANGED_PIN);

					return;
					}

				// retry after each successful full reconnect
				for (;;)
					{
					try
						{
						containerDevice.changeTokenPin(
								this.getTokenName(),
								oldPin,
								newPin);

						break;
						}
					catch (NeedFullConnectException caughtObject)
						{
						// After a full reconnect the loop runs again and retries the change. If
						// the container or its device is removed meanwhile, the answer is
						// EUS_OBJECT_NOT_FOUND.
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
					}
				}
			catch (CCBadPinFormatException exception)
				{
				result.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
				}
			catch (EusServerException exception)
				{
				result.setResult(exception.getErrorCode());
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
			// The pin copies are cleared on every way out of run, including early returns and
			// failures.
			if (oldPin != null)
				{
				oldPin.clear();
				}

			if (newPin != null)
				{
				newPin.clear();
				}

			if (receivedPin != null)
				{
				receivedPin.clear();
				}

			if (compareOldPin != null)
				{
				compareOldPin.clear();
				}

			try
				{
				// A null result, as after a CCDebugException, sends nothing; any Throwable from
				// sending is swallowed.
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
