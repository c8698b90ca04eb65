/*
 * Handles a validate-token-PIN request. It finds the first container device that reports the named
 * token and asks it to validate the message's PIN, retrying after a full reconnect whenever
 * validation asks for one. Each outcome is written into one ValidateTokenPinResult that is sent
 * back to the client: success, token not found, pin change required or a server error code. An
 * invalid PIN or a locked token also fires a TokenEvent through the device collection. Nearly
 * every step is traced to the operational debug log under a single message id.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.ValidateTokenPinMessage;
import com.drarinor.cryptoadmin.eus.ValidateTokenPinResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDevice;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.NeedFullConnectException;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.DataInput;
import java.io.IOException;

public class ProcessValidateTokenPin extends ValidateTokenPinMessage implements EusMessageHandlerInterface
{
	private final ConnectionHandler						m_connections;
	private ContainerDeviceCollectionInterface			m_cdc;
	/**
	 * Shared by every debug line in this class, including plain progress messages, not only caught
	 * exceptions.
	 */
	private static final CCUniqueMsgId exceptionCaught = new CCUniqueMsgId("012","004","099");


	public ProcessValidateTokenPin(int iClientId, String sTokenName, byte[] aPin, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc)
	{
		super(iClientId, sTokenName, aPin);
		m_connections = connections;
		m_cdc = cdc;
	}


	public ProcessValidateTokenPin(EusMessage msg, DataInput dis, ConnectionHandler connections, ContainerDeviceCollectionInterface cdc) throws IOException
	{
		super(msg, dis);
		m_connections = connections;
		m_cdc = cdc;
	}


	public void run()
	{
		ValidateTokenPinResult		rsResult;
		ContainerDevice				cdf			= null;
		ContainerDevice				device		= null;

		try
		{
			CCProgram.getOperationalLog().debug(exceptionCaught,"About to call: new ValidateTokenPinResult()");
			rsResult = new ValidateTokenPinResult(this, EusResult.EUS_SUCCESS);

			try
			{
				CCProgram.getOperationalLog().debug(exceptionCaught,"About to call: getContainerDeviceNames()");
				String[] asDevices = m_cdc.getContainerDeviceNames();
				int i;
				// Here cdf is the candidate for each device name and device receives only the
				// match, so device stays null when no container holds the token.
				for (i = 0; i < asDevices.length; i++)
				{
					CCProgram.getOperationalLog().debug(exceptionCaught,"ContainerDevice[i]: " + asDevices[i]);
					cdf = m_cdc.getContainerDevice(asDevices[i]);
					if ((cdf != null) && cdf.isTokenInContainer(getTokenName()))
					{
						CCProgram.getOperationalLog().debug(exceptionCaught,"Found token in container.");
						device = cdf;
						break;
					}
				}

				if (device == null || i >= asDevices.length)
				{
					rsResult.setResult(EusResult.EUS_TOKEN_NOT_FOUND);
				}
				else
				{
					// The loop ends only through a break: after a successful validation, a removed
					// container or device, a pin change demand or a server error. A
					// NeedFullConnectException followed by a successful reconnect goes round
					// again, rebuilding the TokenPin from getPin() each time.
					while (true)
					{
						try
						{
							byte[] bPin;

							CCProgram.getOperationalLog().debug(exceptionCaught,"Getting the pin.");
							bPin = getPin();
							CCProgram.getOperationalLog().debug(exceptionCaught,"Creating a tokenPin.");
							TokenPin	tpPin	= new TokenPin(bPin);
							String		sTn;

							CCProgram.getOperationalLog().debug(exceptionCaught,"Getting the TokenName.");
							sTn = getTokenName();
							CCProgram.getOperationalLog().debug(exceptionCaught,"About to call: cdf.validateTokenPin().");
							device.validateTokenPin(sTn, tpPin, true);
							break;
						}
						catch (NeedFullConnectException e)
						{
							try
							{
								CCProgram.getOperationalLog().debug(exceptionCaught,"About to call: cdf.doFullReconnect()");
								// Exceptions other than the two caught here are not handled by the
								// sibling catches of this try and escape the loop to the outer
								// handlers; an EusServerException from the reconnect sets its own
								// error code, and a RuntimeException becomes EUS_INTERNAL_ERROR.
								device.doFullReconnect();
							}  catch (ContainerRemovedException e1)
								{
									CCProgram.getOperationalLog().debug(exceptionCaught,"About to call: setResult(ContainerRemovedException)");
									rsResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
									break;
								}
								catch (ContainerDeviceRemovedException e1)
								{
									CCProgram.getOperationalLog().debug(exceptionCaught,"About to call: setResult(ContainerDeviceRemovedException)");
									rsResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
									break;
								}
						}
						catch (NeedPinChangeException e)
						{

							CCProgram.getOperationalLog().debug(exceptionCaught,"About to call: setResult(NeedPinChangeException)");
							rsResult.setResult(EusResult.EUS_PIN_CHANGE_REQUIRED);
							break;
						}
						catch (EusServerException e)
						{
							CCProgram.getOperationalLog().debug(exceptionCaught,"Checking if Invalid Pin || token Locked.");
							// The code is recorded before the event check, so listeners are
							// notified in addition to the error reply, not instead of it.
							rsResult.setResult(e.getErrorCode());

							// Notify listeners when the pin is invalid or the token is locked.
							if (e.getErrorCode() == EusResult.EUS_INVALID_TOKEN_PIN ||
								e.getErrorCode() == EusResult.EUS_TOKEN_LOCKED)
							{
								m_cdc.fireTokenEvent(new TokenEvent(this, 3));
							}
							break;
						}
					}
				}
				
			}
			catch (EusServerException ese)
			{
				CCProgram.getOperationalLog().debug(exceptionCaught,"catch (EusServerException): " + ese.toString());
				CCProgram.getOperationalLog().debug(exceptionCaught,"catch (EusServerException): " + ese.getMessage());
				CCProgram.logStackTrace(ese);
				rsResult.setResult(ese.getErrorCode());
			}
			catch (Throwable t)
			{
				// Catches anything else from the lookup and validation, so an unexpected failure
				// still produces an internal error reply instead of silence.
				CCProgram.getOperationalLog().debug(exceptionCaught,"In catch(Throwable t).");
				CCProgram.logStackTrace(t);
				rsResult.setResult(EusResult.EUS_INTERNAL_ERROR);
			}

			// Runs after both inner handlers, so every path that got past building the result
			// attempts one reply.
			m_connections.sendToConnection(getClientId(), rsResult);
		}
		catch (Throwable tt)
		{
			// Reached when building the result, logging or sending throws; the failure is logged
			// and the client gets no reply.
			CCProgram.getOperationalLog().debug(exceptionCaught,"catch (Throwable (outter)): " + tt.toString());
			CCProgram.logStackTrace(tt);
			return;
		}
	}



	public boolean runThreaded()
	{
		return	true;
	}
}
