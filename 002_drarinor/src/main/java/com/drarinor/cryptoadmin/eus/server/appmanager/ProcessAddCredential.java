/*
 * Handles a client request to add a key/value credential to a named token. The message fields
 * inherited from the parent class carry the token name, PIN, key and value. run() checks them,
 * finds the container device that holds the token, and stores the credential under the PIN. Each
 * outcome becomes a result code on one AddCredentialResult, which is sent back to the client at
 * the end. A CCDebugException during the checks ends run() with no reply. When the device asks for
 * a full reconnect, run() reconnects once and repeats the add.
 */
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
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.IOException;

public class ProcessAddCredential extends AddCredentialMessage
									implements EusMessageHandlerInterface
{

	/**
	 * Supplies the requesting connection's username and carries the reply back to the client.
	 */
	private final ConnectionHandler m_connections;

	/**
	 * Supplies the container devices and the per-user token properties.
	 */
	private final ContainerDeviceCollectionInterface m_cdc;


	/**
	 * Package-private constructor that builds the message from explicit fields and keeps the two
	 * handler dependencies for run().
	 */
	ProcessAddCredential(
		int messageId,
		String clientInstance,
		int tokenTag,
		byte[] key,
		byte[] value,
		ConnectionHandler connections,
		ContainerDeviceCollectionInterface cdc )
	throws IOException
	{
		super(
			messageId,
			clientInstance,
			tokenTag,
			key,
			value
		);
		m_connections = connections;
		m_cdc = cdc;
	}


	/**
	 * Builds the handler from a received message header and the stream holding its body, both
	 * passed to the parent message constructor.
	 */
	public ProcessAddCredential( EusMessage msg,
								 DataInput input,
								 ConnectionHandler ch,
								 ContainerDeviceCollectionInterface cdc)
	throws IOException
	{
		super(msg,input);
		m_connections = ch;
		m_cdc = cdc;
	}

	public void run()
	{
		AddCredentialResult addCredentialResult = null;
		ContainerDevice cd = null;
		ContainerDevice cdObject;
		String connectUser;

		// Breaking out of this labelled block skips the remaining steps but still reaches the send
		// below, so each early error code is still reported.
		checkedRequest:
		{
			try
			{
				addCredentialResult = new AddCredentialResult(this, EusResult.EUS_SUCCESS);

				// Check token name
				if(getTokenName()==null)
				{
					addCredentialResult.setResult(EusResult.EUS_TOKEN_FILE_NOT_FOUND);
					break checkedRequest;
				}

				// Check Pin
				if(getPin()==null)
				{
					addCredentialResult.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
					break checkedRequest;
				}

				// An empty PIN array is rejected with the same code as a missing one.
				if (getPin().length==0)
				{
					addCredentialResult.setResult(EusResult.EUS_INVALID_TOKEN_PIN);
					break checkedRequest;
				}
			} catch ( CCDebugException e )
			{
				return;
			}

			String[] names = m_cdc.getContainerDeviceNames();

			int idx=0;
			// Scans names in the order the collection returns them, skips null devices, and takes
			// the first device that reports holding the token.
			for ( ; idx<names.length ; idx++)
			{
				cdObject = m_cdc.getContainerDevice(names[idx]);

				if ((cdObject != null) && cdObject.isTokenInContainer(getTokenName()))
				{
					cd=cdObject;
					break;
				}
			}

			// cd is assigned only just before the break, so idx is in range whenever cd is set. An
			// empty names array leaves cd null and gives EUS_TOKEN_NOT_FOUND.
			if(cd!=null && idx<names.length)
			{
				// token found.

				TokenPin pin = null;
				try {
					connectUser = m_connections.getConnection(getClientId()).getUsername();

					// A pending PIN change in the user's token properties takes precedence: no
					// credential is written and the client gets EUS_PIN_CHANGE_REQUIRED.
					if (m_cdc.getTokenProperties(connectUser,getTokenName()).changePin())
					{
						addCredentialResult.setResult(EusResult.EUS_PIN_CHANGE_REQUIRED);
					} else
					{
						pin = new TokenPin(getPin());
						// The PIN is wrapped in a TokenPin before clearPin(), and the retry path
						// below reuses that pin object rather than calling getPin() again.
						this.clearPin();
						cd.addCredential(getTokenName(), getKey(), getValue(), pin);
					}

				} catch ( CCBadPinFormatException e )
				{
					addCredentialResult.setResult(EusResult.EUS_INVALID_TOKEN_PIN);

				} catch ( EusServerException e )
				{
					addCredentialResult.setResult(e.getErrorCode());

				} catch ( NeedFullConnectException e )
				{
					// do a full reconnect of the container device

					try
					{
						cd.doFullReconnect();

						// pin is still null if the exception came before the TokenPin was built;
						// in that case only the reconnect is done.
						if (pin != null)
						{
							cd.addCredential(getTokenName(), getKey(), getValue(), pin);
						}
					} catch ( ContainerRemovedException er )
					{
						addCredentialResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);

					} catch ( ContainerDeviceRemovedException er )
					{
						addCredentialResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);

					} catch ( EusServerException er )
					{
						addCredentialResult.setResult(er.getErrorCode());

					} catch ( NeedFullConnectException er )
					{
						// A second NeedFullConnectException after the reconnect is not retried; it
						// is reported as EUS_OBJECT_NOT_FOUND.
						addCredentialResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
					}
				}
			} else
			{
				addCredentialResult.setResult(EusResult.EUS_TOKEN_NOT_FOUND);
			}
		}

		try
		{
			// Reached after the labelled block whichever path set the result. Send errors are
			// swallowed, so run() does not throw from here.
			m_connections.sendToConnection(getClientId(),addCredentialResult);
		} catch ( java.lang.Throwable t )
		{
			// a failed send is ignored
		}

	}

	/**
	 * Returns true for every instance, marking this handler as one to run threaded.
	 */
	public boolean runThreaded() { return true; }

}
