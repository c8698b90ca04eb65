/*
 * Callbacks for connection additions and removals, each receiving the event.
 */
package com.drarinor.cryptoadmin.eus.server;

import java.util.EventListener;

public interface ConnectionListener extends EventListener {

	public void connectionAdded(ConnectionEvent e);

	public void connectionRemoved(ConnectionEvent e);

}
