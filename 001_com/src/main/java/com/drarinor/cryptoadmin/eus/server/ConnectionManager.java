package com.drarinor.cryptoadmin.eus.server;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.EusShutdownMessage;
import com.drarinor.cryptoadmin.eus.EusShutdownResult;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The ConnectionManager is a singleton class that keeps track of the active
 * Eus client connections and removes those that time out.
 */
public class ConnectionManager implements ConnectionHandler {

    // ----------------------------------------------------------------------

    /**
     * The static instance of this class
     */
    private static ConnectionManager m_activeConnections = new ConnectionManager();

    /**
     * Client connection time out margin in milliseconds
     */
    private static final long CLIENT_CONNECTION_TIME_MARGIN = (5000);

    // ----------------------------------------------------------------------

    /**
     * Message number for a message that cannot be transmitted to a client
     */
    private static final String CCMSG_TRANSMIT_MSG = "001";

    /**
     * Message number for data sent to a client.
     */
    private static final String CCMSG_SENT_DATA = "002";

    /**
     * Message number for a client that has been removed due to inactivity.
     */
    private static final String CCMSG_CLIENT_REMOVED = "003";

    /**
     * Message number for a refresh of an unknown connection.
     */
    private static final String CCMSG_NO_CONNECTION_INFO = "004";

    /**
     * Message number for a send on an unknown connection.
     */
    private static final String CCMSG_NO_CONNECTION_INFO2 = "005";

    /**
     * Message number for an error while communicating on the client connection.
     */
    private static final String CCMSG_CLIENT_COMM_ERROR = "006";

    /**
     * Message ID logged when a client is removed due to inactivity.
     */
    static final CCUniqueMsgId CCMSG_ID_INFO_CLIENT_REMOVED = new CCUniqueMsgId(
        "012", "006", CCMSG_CLIENT_REMOVED);

    /**
     * Message ID logged when a message cannot be transmitted.
     */
    private static final CCUniqueMsgId CCMSG_ID_ERR_SEND_ERROR = new CCUniqueMsgId(
        "012", "006", CCMSG_TRANSMIT_MSG);

    /**
     * Message ID logged when data is sent to a client.
     */
    private static final CCUniqueMsgId CCMSG_ID_INFO_SENT_DATA = new CCUniqueMsgId(
        "012", "006", CCMSG_SENT_DATA);

    /**
     * Message ID for a refresh of an unknown connection.
     */
    private static final CCUniqueMsgId CCMSG_ID_NO_CONNECTION_INFO = new CCUniqueMsgId(
        "012", "006", CCMSG_NO_CONNECTION_INFO);

    /**
     * Message ID for a send on an unknown connection.
     */
    private static final CCUniqueMsgId CCMSG_ID_NO_CONNECTION2 = new CCUniqueMsgId(
        "012", "006", CCMSG_NO_CONNECTION_INFO2);

    /**
     * Message ID for an error while communicating on the client connection.
     */
    private static final CCUniqueMsgId CCMSG_ID_CLIENT_COMM_ERROR = new CCUniqueMsgId(
        "012", "006", CCMSG_CLIENT_COMM_ERROR);

    // ----------------------------------------------------------------------

    /**
     * The list of active client connections.
     */
    private final Collection m_clientConnections = new ArrayList();

    /**
     * The list of active listeners that will be notified of changes in the
     * client connections.
     */
    private final Collection m_connectionListeners = new ArrayList();

    /**
     * The timer which schedules the client connection timeout tasks.
     */
    private final Timer m_timer = new Timer();

    /**
         * The duration (in milliseconds) that a client will be allowed to live
         * without being told to refresh its connection.
     */
    private final long m_timeToLive;

    /**
     * This data member will enable or disable transmission of messages down the
     * network.
     */
    private volatile boolean m_transmissionIsAllowed = true;

    // ----------------------------------------------------------------------

    /**
     * This inner class will contain a connection object a timer so that we can
     * keep track of all the current active client connections.
     */
    private final class ConnectionInfo {

		/**
		 * The client connection we are keeping track of
		 */
		private final Connection m_connection;

        /**
         * The timer which keeps track of a client connection
         */
		private ConnectionTimer m_timer;

        /**
         * Default constructor for this inner class
         * 
         * @param connection
         *            - the client connection that this object will represent.
         * @param timer
         *            - the timer associated with this client connection.
         */
        ConnectionInfo(Connection connection, ConnectionTimer timer) {
			// Each entry pairs a connection with its current timeout task. refreshConnection
			// replaces the task, so only the latest one is scheduled.
			m_connection = connection;
			m_timer = timer;
		}

        /**
         * Helper function which allows this class to access the connection
         * data members of the ConnectionInfo class
         * 
         * @return the connection data member
         */
        final Connection getConnection() {
			return m_connection;
		}

        /**
         * Helper function which allows this class to access the timer
         * data members of the ConnectionInfo class
         * 
         * @return the timer data member
         */
		final ConnectionTimer getTimer() {
			return m_timer;
		}

        /**
         * Helper function which allows this class to set the timer
         * data members of the ConnectionInfo class
         * 
         * @param timer
         *            - the timer to be attached to the connection
         */
		final void setTimer(ConnectionTimer timer) {
			// The caller must cancel the previous task first. Otherwise it still fires and removes
			// the connection at its old deadline.
			m_timer = timer;
		}
	}

    /**
     * This method will return the singleton version of the
     * ConnectionManager class.
     * 
     * @return the singleton instance of the ConnectionManager class. This
     *         class will manage all the current active client connections.
     */
    public static synchronized ConnectionManager getConnections() {
        // Always returns the same eagerly created instance. The constructor is public, so separate
        // instances can still be made.
        return m_activeConnections;
    }

    // ----------------------------------------------------------------------

    /**
     * This inner class binds a connection to a timer task so that
     * we can detect client disconnections for timeout.
     */
    private static final class ConnectionTimer extends TimerTask {

        /**
         * The ConnectionManager class that handles all client connections
         */
		private final ConnectionManager manager;

        /**
         * The Connection that this timer represents
         */
		private final Connection m_connection;

        /**
         * The standard constructor for our timer that binds and timer to a
         * connection.
         * 
         * @param manager
         *            - the ConnectionManager controller that is caching all
         *            the active client connections.
         * @param connection
         *            - the new client connection that is being cached by the
         *            ConnectionManager
         */
        ConnectionTimer(ConnectionManager manager, Connection connection) {
			this.manager = manager;
			m_connection = connection;
		}

        /**
         * This method is called when the client connection has timed out
         * and removes it.
         */
        public final void run() {
			// Runs on the Timer thread. removeConnection is synchronized, so this waits for any
			// call already holding the manager.
			synchronized (manager) {
				if (manager.isRefreshed(this))
					return;
				if (CCProgram.getTraceLog().isDebugEnabled()) {
					StringBuffer buffer = new StringBuffer();
					buffer.append(m_connection);
					buffer.append(" removed due to inactivity");
					CCProgram.getTraceLog()
							.debug(CCMSG_ID_INFO_CLIENT_REMOVED, buffer.toString());
				}
				manager.removeConnection(m_connection.getConnectionId());
			}
		}
	}

    /**
     * Standard constructor for a ConnectionManager object.
     */
    public ConnectionManager() {
        // 300000 ms is 5 minutes. Timeouts fire after 300000 + 5000 = 305000 ms, which gives a
        // margin beyond the value reported by getConnectionTimeToLive.
        m_timeToLive = 300000L;
    }

	// ----------------------------------------------------------------------

    /**
     * This method is responsible for adding an active client connection to
     * the list of connections that this object caches and also attach a timer
     * to the connection so that we can monitor its activity and determine if
     * the connection has timed out.
     * 
     * @param connection
     *            - the new connection being added to this connection manager.
     * @return the connection ID of the added connection
     */
    public synchronized int addConnection(Connection connection) {
        // An existing entry with the same address and port is dropped, so one endpoint holds at
        // most one entry. Its timeout task still runs at its deadline and reports the old id
        // removed, which releases that id's token event subscriptions.
        Iterator iterator = m_clientConnections.iterator();
		while (iterator.hasNext()) {
			ConnectionInfo info = (ConnectionInfo)iterator.next();
			if (info.getConnection().equals(connection)) {
				iterator.remove();
			}
		}
		ConnectionTimer timer = new ConnectionTimer(this, connection);
		m_clientConnections.add(new ConnectionInfo(connection, timer));
        // Timer.schedule throws IllegalStateException once removeAllConnections has cancelled the
        // timer. After that, adds and refreshes fail.
        m_timer.schedule(timer, (m_timeToLive + CLIENT_CONNECTION_TIME_MARGIN));

        // notify all the connection listeners of the new connection
		iterator = m_connectionListeners.iterator();
		// Listeners run on the caller's thread while the manager lock is held. A listener must not
		// wait on another thread that needs this manager.
		while (iterator.hasNext()) {
	        ConnectionListener listener = (ConnectionListener)iterator.next();
			listener.connectionAdded(new ConnectionEvent(
					this,
	                connection.getConnectionId(),
					ConnectionEvent.CONNECTION_ADDED));
		}
		
		// The id comes from the Connection itself, not from the manager.
		return connection.getConnectionId();
	}

    /**
     * This method is responsible for returning an active client connection to
     * the specified connection ID parameter
     * 
     * @param connectionId
     *            - integer that is the ID of the connection we are attempting
     *            to retrieve
     * @return the connection with the specified connection ID or null if there
     *         are no active client connections with the given ID
     */
    public synchronized Connection getConnection(int connectionId) {
        // Returns null when no entry has this id.
        Connection connection = null;
        for (Iterator iterator = m_clientConnections.iterator(); iterator.hasNext();) {
			ConnectionInfo info = (ConnectionInfo)iterator.next();
			if (info.getConnection().getConnectionId() == connectionId) {
				connection = info.getConnection();
			}
		}
		return connection;
	}

    /**
     * This method is responsible for returning the amount of time that a
     * client connection is allowed to live without refreshing. The time
     * is return in milliseconds. 
     * 
     * @param connectionId
     *            - the ID of the connection we want to check
     * @return the amount of time in milliseconds that the connection is
     *         allowed to live without refreshing the connection.
     */
    public long getConnectionTimeToLive(int connectionId) {
        // The argument is ignored. Every connection gets the same value.
        return m_timeToLive;
    }

    /**
     * This method is responsible for refreshing a connection that is still
     * alive so that it will not time out.
     * 
     * @param connectionId
     *            - the ID of the connection we are trying to refresh
     * @throws EusServerException
     *             if no active connection has the given connection ID
     */
    public synchronized void refreshConnection(int connectionId)
        throws EusServerException {

        ConnectionInfo info = null;
        for (Iterator iterator = m_clientConnections.iterator(); iterator.hasNext();) {
            ConnectionInfo element = (ConnectionInfo)iterator.next();
            if (element.getConnection().getConnectionId() == connectionId) {
                info = element;
            }
        }
        // An unknown id is logged and then thrown, so callers should not log it again.
        if (info == null) {
            EusServerException e = new EusServerException(
                CCMSG_ID_NO_CONNECTION_INFO,
                "Attempt to refresh an invalid connection",
                EusResult.EUS_OBJECT_NOT_FOUND);
            e.log();
            throw e;
        }
        // A TimerTask can be scheduled only once. The old task is cancelled, and a fresh one
        // restarts the full 305000 ms countdown.
        info.getTimer().cancel();
        ConnectionTimer timer = new ConnectionTimer(this, info.getConnection());
        info.setTimer(timer);
        m_timer.schedule(timer, (m_timeToLive + CLIENT_CONNECTION_TIME_MARGIN));
    }

    /**
     * This method will remove the connection with the given connection ID
     * from the list of currently active client connections.
     * 
     * @param connectionId
     *            - the connection id of the client connection we are trying
     *            to remove from the list
     */
    public synchronized void removeConnection(int connectionId) {
        for (Iterator iterator = m_clientConnections.iterator(); iterator.hasNext();) {
            ConnectionInfo info = (ConnectionInfo)iterator.next();
			if (info.getConnection().getConnectionId() == connectionId) {
                // remove the connection from our list
                info.getTimer().cancel();
                iterator.remove();
			}
		}
        // Listeners get a removal event even when no entry matched the id.
        Iterator iterator = m_connectionListeners.iterator();
		while (iterator.hasNext()) {
	        ConnectionListener listener = (ConnectionListener)iterator.next();
            listener.connectionRemoved(new ConnectionEvent(
                this, connectionId, ConnectionEvent.CONNECTION_REMOVED));
		}
		
	}

	/**
	 * Returns true if a refresh has replaced the given timer as the timeout task
	 * of its connection. The caller must hold the lock on this object.
	 */
	private boolean isRefreshed(ConnectionTimer timer) {
		for (Iterator iterator = m_clientConnections.iterator(); iterator.hasNext();) {
			ConnectionInfo info = (ConnectionInfo)iterator.next();
			if (info.getConnection() == timer.m_connection)
				return info.getTimer() != timer;
		}
		return false;
	}

	/**
	 * This method is responsible for sending the passed in EusMessage to the
	 * active client connection with the given ID.
	 * 
	 * @param id
	 *            - an integer representing the ID of the client connection
	 *            that we want to send the message to.
	 * @param message
	 *            - the message that is being sent to the given client
	 *            connection.
	 *
     * @throws EusServerException
     *             if trying to send a message to a connection that does
     *             not exist.
     */
    public synchronized void sendToConnection(int id, EusMessage message)
        throws EusServerException {

		// While transmission is off, this returns silently before the lookup, so an unknown id
		// raises no exception.
		if (m_transmissionIsAllowed == false)
			return;
		Connection connection = null;
		for (Iterator iterator = m_clientConnections.iterator(); iterator.hasNext();) {
			ConnectionInfo info = (ConnectionInfo)iterator.next();
			if (info.getConnection().getConnectionId() == id) {
				connection = info.getConnection();
			}
		}

		if (connection == null) {
			EusServerException e = new EusServerException(
					CCMSG_ID_NO_CONNECTION2,
					"Attempt to send on invalid connection",
					EusResult.EUS_OBJECT_NOT_FOUND);
			e.log();
			throw e;
		}
		else {
			// Resolves to the private overload taking a Connection.
			sendToConnection(connection, message);
		}
	}

	/**
	 * This method is responsible for sending the passed in EusMessage as a
	 * datagram to the given client connection.
	 * 
	 * @param connection
	 *            - the Connection that we want to send the message to.
	 *
	 * @param message
	 *            - the message that is being sent to the given client
	 *            connection.
	 *
	 * @throws EusServerException
	 *             if the message could not be transmitted.
	 */
    private void sendToConnection(Connection connection, EusMessage message)
        throws EusServerException {

		DatagramSocket sendSok = null;
		try {
	        // A new socket on an ephemeral port is used for each message. UDP gives no delivery
	        // confirmation, so success here only means the packet was handed to the network.
	        sendSok = new DatagramSocket();
			// 4096 is only the starting capacity. The stream grows for larger messages.
			ByteArrayOutputStream byos = new ByteArrayOutputStream(4096);
			DataOutputStream dos = new DataOutputStream(byos);
			message.write(dos);
			dos.flush();
			byte[] byarr = byos.toByteArray();
			if (CCProgram.getTraceLog().isDebugEnabled()) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("Sending ");
				buffer.append(byarr.length);
				buffer.append(" bytes to ");
				buffer.append(connection.toString());
				buffer.append("\n");
				buffer.append(message.toString());
				CCProgram.getTraceLog().debug(CCMSG_ID_INFO_SENT_DATA, buffer.toString());
			}
			DatagramPacket sendPkt = new DatagramPacket(byarr, byarr.length,
					connection.getAddress(), connection.getPort());
			sendSok.send(sendPkt);
	        sendSok.close();
		}
		catch (Throwable t) {
			// Any Throwable, including Errors, becomes an EusServerException. The original cause
			// is logged separately under CCMSG_ID_ERR_SEND_ERROR and is not attached.
			EusServerException se = new EusServerException(
                    CCMSG_ID_CLIENT_COMM_ERROR,
					"Unable to transmit message on client connection",
					EusResult.EUS_CLIENT_COMMUNICATION_ERROR);
			CCException.logException(
					CCMSG_ID_ERR_SEND_ERROR,
					"Unable to transmit message to DrariNor Software Tools",
                    t);
			throw se;
		}
		finally {
			if (sendSok != null)
				sendSok.close();
		}
	}

    /**
     * This method sends a shutdown result to every active client connection
     * and stops the timeout timer.
     */
    public synchronized void removeAllConnections() {
        // Calls the private overload directly, so this bypasses m_transmissionIsAllowed. A failure
        // for one client is ignored so that the others are still notified, and the entries stay in
        // the list.
        for (Iterator iterator = m_clientConnections.iterator(); iterator.hasNext();) {
			try {
                ConnectionInfo info = (ConnectionInfo)iterator.next();
                Connection connection = info.getConnection();
				sendToConnection(connection,
					new EusShutdownResult(
							new EusShutdownMessage(connection.getConnectionId()),
					        EusResult.EUS_SUCCESS));
			}
			catch (Throwable ignore) {}
		}
		// Discards every pending timeout. The timer cannot schedule again afterwards.
		m_timer.cancel();
	}

    /**
     * This method allows EUS listeners to subscribe to a connection manager.
     * Once a connection manager has been subscribed to, the connection
     * manager will notify this listener of any updates to the list of client
     * connections.
     * 
     * @param listener
     *            - the listener object that will monitor the list for any
     *            updates.
     */
    public synchronized void addConnectionListener(ConnectionListener listener) {
        // Duplicates are allowed, and each one is notified. removeConnectionListener drops every
        // equal entry.
        m_connectionListeners.add(listener);
    }
	
    /**
     * This method allows EUS listeners to remove their subscription from a
     * Connection Manager object.
     * 
     * @param listener
     *            - the listener object to be removed.
     */
    public synchronized void removeConnectionListener(
        ConnectionListener listener) {
        Iterator iterator = m_connectionListeners.iterator();
		while (iterator.hasNext()) {
			ConnectionListener element = (ConnectionListener)iterator.next();
			if (listener.equals(element)) {
                iterator.remove();
			}
		}
	}
	
    /**
     * This method will set the client connection data member to
     * allow for transmission on all of the available connection objects that
     * are cached by this object.
     * 
     * @param isAllowed
     *            - sets the data member as to whether or not this object's
     *            connection objects are allowed to transmit information.
     */
    public void setTransmissionAllowed(boolean isAllowed) {
        // Affects only the public sendToConnection. removeAllConnections still transmits.
        m_transmissionIsAllowed = isAllowed;
    }
	
}
