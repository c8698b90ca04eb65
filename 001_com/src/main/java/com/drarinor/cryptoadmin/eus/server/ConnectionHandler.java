package com.drarinor.cryptoadmin.eus.server;

import com.drarinor.cryptoadmin.eus.EusMessage;

/**
 * The ConnectionHandler is able to manage all client connections to a
 * server.  The ConnectionHandler will add and remove
 * connections as appropriate when a client authenticates with a connection or when
 * a connection times out.
 */
public interface ConnectionHandler {

	/**
	 * Add a valid new connection to the list when a client authenticates with
	 * the server.
	 * 
	 * @param c
	 *            - a new Connection
	 * @return an integer which represents the Connection it was given.
	 */
	public int addConnection(Connection c);

	/**
	 * Return a reference to a single connection from the list of all connections.
	 * 
	 * @param connectionId
	 *            - an integer which represents the Connection
	 * @return a Connection which can be sent information.
	 */
	public Connection getConnection(int connectionId);

	/**
	 * Remove a connection from the list of all connections.
	 * 
	 * @param connectionId
	 *            - an integer which represents the Connection
	 */
	public void removeConnection(int connectionId);

	/**
	 * Sends an EusMessage out on a connection.  If the Connection could
	 * not be found because it has timed out, an EusServerException will be thrown.
	 *
	 * @param connectionId
	 *            - an integer which represents the Connection
	 * @param message
	 *            - an EusMessage to be sent to the connection.
	 * @throws EusServerException
	 *             if the Connection could not be found.
	 */
	public void sendToConnection(int connectionId, EusMessage message)
			throws EusServerException;

	/**
	 * Any class listening for changes to the ConnectionHandler may add themselves as
	 * listeners.
	 * 
	 * @param listener
	 *            - an object which implements ConnectionListener.
	 */
	public void addConnectionListener(ConnectionListener listener);

	/**
	 * Any class listening for changes to the ConnectionHandler may remove themselves as
	 * listeners by using this call.
	 * 
	 * @param listener
	 *            - an object which implements ConnectionListener.
	 */
	public void removeConnectionListener(ConnectionListener listener);
}
