/*
 * Handles a client request to be told about hardware token events. The message is read from the
 * stream, and running it registers a listener, built from this message and the connection handler,
 * with the token event handler.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.AddTokenEventListenerMessage;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.TokenEventHandler;
import com.drarinor.cryptoadmin.eus.server.TokenEventListener;

import java.io.DataInput;
import java.io.IOException;

/**
******************************************************************************
* This creates an instance of a class that will communicate with the GUI
* client whenever something relating to a hardware token matters.
*******************************************************************************
*/
public class ProcessAddTokenEventListener
		extends  AddTokenEventListenerMessage
		implements EusMessageHandlerInterface
	{
	/*
	***************************************************************************
	*/

	private final ConnectionHandler m_connections;


	/**
	 * Set once by the constructor to the handler passed in; run adds the new listener to it.
	 */
	private final TokenEventHandler m_tokenEventHandler;


	/*
	***************************************************************************
	*/

	public ProcessAddTokenEventListener(
			EusMessage header,
			DataInput in,
			final ConnectionHandler connections,
			final TokenEventHandler tokenEventHandler
			)
				throws IOException
		{
		super(header, in);

		m_connections = connections;

		m_tokenEventHandler = tokenEventHandler;
		}


	public void run()
		{
		// No result message is sent to the client from here; run only registers the listener.
		m_tokenEventHandler.addTokenEventListener(new TokenEventListener(this, m_connections));

		return;
		}


	public boolean runThreaded()
		{
		// Returns false, while the card operations in this package return true.
		return false;
		}

	/*
	***************************************************************************
	*/
	}
