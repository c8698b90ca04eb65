package com.drarinor.cryptoadmin.eus.server;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class maintains the collection of TokenEventListener
 * objects in the EUS runtime server.
 */
public class TokenEventListenerCollection implements ConnectionListener {
  private final ArrayList m_listenerList = new ArrayList(4);

  public TokenEventListenerCollection() {
    // Registers itself with the connection manager so that subscriptions of closed connections can
    // be released.
    ConnectionManager.getConnections().addConnectionListener (this);
  }

  public synchronized void add (TokenEventListener listener) {
    m_listenerList.add (listener);
  }

  /**
   * Removes every listener belonging to the client, not just the first one.
   */
  synchronized void remove (int clientId) {
    for (Iterator itr = m_listenerList.iterator();  itr.hasNext(); ) {
           if (clientId == ((TokenEventListener) itr.next()).getClientId())
             itr.remove();
    }
  }

  /**
   * Runs under the collection lock, so add and remove wait until all listeners have been notified.
   */
  public synchronized void fireTokenEvent (TokenEvent event) {
    for (Iterator itr = m_listenerList.iterator();  itr.hasNext(); )
      ((TokenEventListener) itr.next()).notifyListener(event);
  }

  /**
   * Notification that a connection was added. It is ignored; only removed
   * events are used to release subscription objects.
   * @param event The connection event.
   */
  public void connectionAdded (ConnectionEvent event) {
  }

  /**
   * Notification that a connection was removed. A removal with reason 3
   * releases the subscriptions of that connection.
   * @param event The connection event.
   */
  public void connectionRemoved (ConnectionEvent event) {
    // Only removal reason 3 releases subscriptions; for any other reason the listeners stay
    // registered.
    if (ConnectionEvent.CONNECTION_REMOVED == event.getReason())
      remove(event.getConnectionId());
  }

}
