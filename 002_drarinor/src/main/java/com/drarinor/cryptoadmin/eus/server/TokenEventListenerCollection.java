package com.drarinor.cryptoadmin.eus.server;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Provides a collection of {@link TokenEventListener} objects so that token
 * events can be passed along to all listeners. Listeners belonging to a removed
 * connection are dropped from the collection.
 */

public class TokenEventListenerCollection
implements ConnectionListener {

	private final ArrayList m_listenerList = new ArrayList(4);


	/**
	 * Constructor. Registers the collection for connection events.
	 */
	public TokenEventListenerCollection() {
		// Registers with the shared manager instance, so listeners belonging to a connection are
		// dropped when that connection is removed.
		ConnectionManager.getConnections().addConnectionListener(this);
	}


	/**
	 * Adds a TokenEventListener to the collection.
	 * 
	 * @param listener
	 *            The {@link TokenEventListener TokenEventListener} to add.
	 */
	public synchronized void add(final TokenEventListener listener) {
		this.m_listenerList.add(listener);
	}


	/**
	 * Removes all TokenEventListeners with the specified Client ID.
	 * 
	 * @param id
	 *            The ID of the Client.
	 */
	synchronized void remove(final int id) {
		// Drops every listener for the client. This is called from the manager's removeConnection
		// while that lock is held, so the locks are taken manager first, then this collection.
		for (final Iterator itor = this.m_listenerList.iterator(); itor.hasNext();) {
			final TokenEventListener tel = (TokenEventListener) itor.next();
			if (id == tel.getClientId()) {
				itor.remove();
			}
		}
	}


	/**
	 * Notifies all TokenEventListeners that a token event has occurred.
	 * 
	 * @param evt
	 *            The TokenEvent
	 */
	public synchronized void fireTokenEvent(final TokenEvent evt) {
		// Listeners are notified while this collection's lock is held, so a listener that calls
		// add or remove from another thread would block until the loop ends.
		for (final Iterator itor = this.m_listenerList.iterator(); itor.hasNext();) {
			((TokenEventListener) itor.next()).notifyListener(evt);
		}
	}


	/*
	 * @see com.drarinor.cryptoadmin.eus.server.ConnectionListener#connectionAdded(com.drarinor.cryptoadmin.eus.server.ConnectionEvent)
	 */
	@Override
	public void connectionAdded(final ConnectionEvent evt) {
		// Not interested in this event
	}


	/*
	 * @see com.drarinor.cryptoadmin.eus.server.ConnectionListener#connectionRemoved(com.drarinor.cryptoadmin.eus.server.ConnectionEvent)
	 */
	@Override
	public void connectionRemoved(final ConnectionEvent evt) {
		// 3 is the reason ConnectionManager.removeConnection reports, both on expiry and on
		// explicit removal.
		if (3 == evt.getReason()) {
			remove(evt.getConnectionId());
		}
	}

}
