/*
 * Tracks client connections, expires each one after a period without refresh, and sends messages
 * to clients as single UDP datagrams. Each entry pairs a connection with a TimerTask on one shared
 * Timer: addConnection schedules the task, refreshConnection cancels and replaces it, and when a
 * task fires on the timer thread it removes its connection unless a refresh has replaced it. Every
 * method that reads or changes the connection or listener lists runs under the manager's lock, as
 * does the firing task, and listeners are called while that lock is held. removeAllConnections
 * sends a shutdown result to every client and cancels the Timer, so it belongs at the end of the
 * manager's use.
 */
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
 * ConnectionManager that keeps track of the client connections, the time
 * to live for each client's connection objects, and so on.
 */

public class ConnectionManager
implements ConnectionHandler {

	/**
	 * The process-wide instance returned by getConnections; the public constructor can still
	 * create others.
	 */
	private static ConnectionManager m_activeConnections =
		new ConnectionManager();


	/**
	 * Pairs a connection with its current expiry task. The task is swapped on each refresh, and
	 * isRefreshed compares against that swap.
	 */
	private final class ConnectionInfo {

		private final Connection m_connection;

		private ConnectionTimer m_timer;


		ConnectionInfo(
				final Connection connection,
				final ConnectionTimer timer) {
			this.m_connection = connection;
			this.m_timer = timer;
		}


		final Connection getConnection() {
			return this.m_connection;
		}


		final ConnectionTimer getTimer() {
			return this.m_timer;
		}


		final void setTimer(final ConnectionTimer timer) {
			this.m_timer = timer;
		}

	}

	/**
	 * Inner class so that, on expiry, it can call back into the owning manager; it runs on the
	 * Timer thread and takes the manager lock.
	 */
	private final class ConnectionTimer
	extends TimerTask {

		private final Connection m_connection;


		ConnectionTimer(final Connection connection) {
			this.m_connection = connection;
		}


		/*
		 * @see java.util.TimerTask#run()
		 */
		@Override
		public final void run() {
			// The manager lock orders this expiry against refreshConnection and removeConnection.
			// TimerTask.cancel does not stop a run that has already begun, so the check below
			// catches a refresh that won the lock first.
			synchronized (ConnectionManager.this) {
				if (ConnectionManager.this.isRefreshed(this)) {
					return;
				}
				if (CCProgram.getTraceLog().isDebugEnabled()) {
					CCProgram.getTraceLog().debug(
					                              ConnectionManager.CCMSG_ID_INFO_CLIENT_REMOVED,
					                              new StringBuffer()
					                              .append(this.m_connection)
					                              .append(" removed due to inactivity")
					                              .toString());
				}
				// Removes by id and notifies listeners even when no entry was found for this
				// connection.
				ConnectionManager.this.removeConnection(this.m_connection.getConnectionId());
			}
		}

	}

	/**
	 * These ids refer to String constants declared further down. That is legal because those are
	 * compile-time constants, which Java inlines regardless of declaration order.
	 */
	static final CCUniqueMsgId CCMSG_ID_INFO_CLIENT_REMOVED =
		new CCUniqueMsgId("012",
				"006",
				ConnectionManager.CCMSG_CLIENT_REMOVED);

	private static final CCUniqueMsgId CCMSG_ID_ERR_SEND_ERROR =
		new CCUniqueMsgId("012",
				"006",
				ConnectionManager.CCMSG_TRANSMIT_MSG);

	private static final CCUniqueMsgId CCMSG_ID_INFO_SENT_DATA =
		new CCUniqueMsgId("012",
				"006",
				ConnectionManager.CCMSG_SENT_DATA);

	private static final CCUniqueMsgId CCMSG_ID_NO_CONNECTION_INFO =
		new CCUniqueMsgId("012",
				"006",
				ConnectionManager.CCMSG_NO_CONNECTION_INFO);

	private static final CCUniqueMsgId CCMSG_ID_NO_CONNECTION2 =
		new CCUniqueMsgId("012",
				"006",
				ConnectionManager.CCMSG_NO_CONNECTION_INFO2);

	private static final CCUniqueMsgId CCMSG_ID_CLIENT_COMM_ERROR =
		new CCUniqueMsgId("012",
				"006",
				ConnectionManager.CCMSG_CLIENT_COMM_ERROR);

	private static final String CCMSG_TRANSMIT_MSG = "001";

	private static final String CCMSG_SENT_DATA = "002";

	private static final String CCMSG_CLIENT_REMOVED = "003";

	private static final String CCMSG_NO_CONNECTION_INFO = "004";

	private static final String CCMSG_NO_CONNECTION_INFO2 = "005";

	private static final String CCMSG_CLIENT_COMM_ERROR = "006";

	/**
	 * Added to the time to live when scheduling, so expiry fires 300000 + 5000 = 305000 ms after
	 * the last add or refresh.
	 */
	private static final long CLIENT_CONNECTION_TIME_MARGIN = 5000L;

	/**
	 * A list of ConnectionInfo rather than a map, so every lookup is a linear scan by connection
	 * id.
	 */
	private final Collection m_clientConnections = new ArrayList();

	private final Collection m_connectionListeners = new ArrayList();

	/**
	 * One Timer thread, non-daemon as the no-argument constructor creates it, runs every expiry
	 * task. After removeAllConnections cancels it, Timer.schedule throws IllegalStateException, so
	 * addConnection and refreshConnection can no longer succeed.
	 */
	private final Timer m_timer = new Timer();

	private final long m_timeToLive;

	/**
	 * Volatile because setTransmissionAllowed writes it without the lock, while sendToConnection
	 * reads it under the lock.
	 */
	private volatile boolean m_transmissionIsAllowed = true;


	/**
	 * Creates a ConnectionManager with a connection time to live of five minutes.
	 */
	public ConnectionManager() {
		// Fixed at 300000 ms; getConnectionTimeToLive reports this same value for every client id.
		this.m_timeToLive = 300000L;
	}


	/**
	 * @see ConnectionHandler#addConnection(Connection)
	 */
	@Override
	public synchronized int addConnection(final Connection connection) {
		// Drops any existing entries equal to the new connection, so a re-added connection ends up
		// with a single entry.
		for (final Iterator itor = this.m_clientConnections.iterator(); itor
		.hasNext();) {
			if (((ConnectionInfo) itor.next()).getConnection().equals(connection)) {
				itor.remove();
			}
		}
		final ConnectionTimer timer = new ConnectionTimer(connection);
		this.m_clientConnections.add(new ConnectionInfo(connection, timer));
		this.m_timer.schedule(timer,
		                      this.m_timeToLive + ConnectionManager.CLIENT_CONNECTION_TIME_MARGIN);
		// Listeners get reason 1 while the manager lock is held; Java locks are reentrant, so a
		// listener may call back into this manager on the same thread.
		for (final Iterator e = this.m_connectionListeners.iterator(); e.hasNext();) {
			((ConnectionListener) e.next()).connectionAdded(new ConnectionEvent(this,
			                                                                    connection
			                                                                    .getConnectionId(),
			                                                                    1));
		}
		return connection.getConnectionId();
	}


	/**
	 * @see ConnectionHandler#getConnection(int)
	 */
	@Override
	public synchronized Connection getConnection(final int clientId) {
		Connection connection = null;
		for (final Iterator itor = this.m_clientConnections.iterator(); itor.hasNext();) {
			final ConnectionInfo ci = (ConnectionInfo) itor.next();
			// The scan does not stop at a match, so if several entries share an id the last one
			// wins; null comes back when none matches.
			if (ci.getConnection().getConnectionId() == clientId) {
				connection = ci.getConnection();
			}
		}
		return connection;
	}


	/**
	 * Static synchronized locks the class object, not the instance, so this does not contend with
	 * the instance methods.
	 */
	public static synchronized ConnectionManager getConnections() {
		return ConnectionManager.m_activeConnections;
	}


	/**
	 * @see ConnectionHandler#getConnectionTimeToLive(int)
	 */
	@Override
	public long getConnectionTimeToLive(final int clientId) {
		return this.m_timeToLive;
	}


	/**
	 * @see ConnectionHandler#refreshConnection(int)
	 */
	@Override
	public synchronized void refreshConnection(final int clientId) throws EusServerException {
		// An unknown id is logged and thrown as not found, and no timer is touched in that case.
		ConnectionInfo ci = null;
		for (final Iterator itor = this.m_clientConnections.iterator(); itor.hasNext();) {
			final ConnectionInfo aci = (ConnectionInfo) itor.next();
			if (aci.getConnection().getConnectionId() == clientId) {
				ci = aci;
			}
		}
		if (ci == null) {
			final EusServerException ex =
				new EusServerException(ConnectionManager.CCMSG_ID_NO_CONNECTION_INFO,
				                       "Attempt to refresh an invalid connection",
				                       EusResult.EUS_OBJECT_NOT_FOUND);
			ex.log();
			throw ex;
		}
		// A cancelled TimerTask can't be scheduled again, hence a fresh ConnectionTimer after each
		// cancel. Storing it in the entry is what makes the old task's isRefreshed check return
		// true.
		ci.getTimer().cancel();
		final ConnectionTimer ct = new ConnectionTimer(ci.getConnection());
		ci.setTimer(ct);
		this.m_timer.schedule(ct,
		                      this.m_timeToLive + ConnectionManager.CLIENT_CONNECTION_TIME_MARGIN);
	}


	/**
	 * @see ConnectionHandler#removeConnection(int)
	 */
	@Override
	public synchronized void removeConnection(final int clientId) {
		// Cancels and removes every entry with this id, then notifies listeners with reason 3
		// whether or not anything was removed. TokenEventListenerCollection acts only on reason 3
		// and drops that client's listeners.
		for (final Iterator itor = this.m_clientConnections.iterator(); itor.hasNext();) {
			final ConnectionInfo ci = (ConnectionInfo) itor.next();
			if (ci.getConnection().getConnectionId() == clientId) {
				ci.getTimer().cancel();
				itor.remove();
			}
		}
		for (final Iterator e = this.m_connectionListeners.iterator(); e.hasNext();) {
			((ConnectionListener) e.next()).connectionRemoved(new ConnectionEvent(this,
			                                                                      clientId,
			                                                                      3));
		}
	}


	/**
	 * Returns true if a refresh has replaced the given timer as the timeout task of its
	 * connection. The caller must hold the lock on this object.
	 */
	private boolean isRefreshed(final ConnectionTimer timer) {
		// Finds the entry by identity of the connection object. A different current timer means a
		// refresh replaced this task. With no entry at all it returns false, and the caller goes
		// on to removeConnection.
		for (final Iterator itor = this.m_clientConnections.iterator(); itor.hasNext();) {
			final ConnectionInfo ci = (ConnectionInfo) itor.next();
			if (ci.getConnection() == timer.m_connection) {
				return ci.getTimer() != timer;
			}
		}
		return false;
	}


	/**
	 * @see ConnectionHandler#sendToConnection(int, EusMessage)
	 */
	@Override
	public synchronized void sendToConnection(final int clientId, final EusMessage message)
	throws EusServerException {
		// only want to send message if not shutting down
		if (this.m_transmissionIsAllowed) {
			// Reached only while transmission is allowed; otherwise the method returns without
			// lookup, send or exception.
			Connection connection = null;
			for (final Iterator itor = this.m_clientConnections.iterator(); itor.hasNext();) {
				final ConnectionInfo ci = (ConnectionInfo) itor.next();
				if (ci.getConnection().getConnectionId() == clientId) {
					connection = ci.getConnection();
				}
			}
			// An unknown id is logged and thrown as not found before any socket is opened.
			if (connection == null) {
				final EusServerException ex =
					new EusServerException(ConnectionManager.CCMSG_ID_NO_CONNECTION2,
					                       "Attempt to send on invalid connection",
					                       EusResult.EUS_OBJECT_NOT_FOUND);
				ex.log();
				throw ex;
			}
			sendToConnection(connection, message);
		}
	}


	/**
	 * Opens a new unbound DatagramSocket per message and serializes the message through
	 * DataOutputStream into a byte array. It then sends the array in one packet to the
	 * connection's address and port, with no reply awaited.
	 */
	private void sendToConnection(final Connection connection, final EusMessage message)
	throws EusServerException {
		DatagramSocket out = null;
		try {
			// Send the message to the given connection as a single datagram.
			out = new DatagramSocket();
			// 4 KB is only the initial capacity and the stream grows past it. The whole message
			// must still fit in one UDP datagram, at most 65507 bytes over IPv4, or send fails.
			final ByteArrayOutputStream bos = new ByteArrayOutputStream(4 * 1024);
			final DataOutputStream frame = new DataOutputStream(bos);
			message.write(frame);
			frame.flush();
			final byte[] sndBuffer = bos.toByteArray();
			if (CCProgram.getTraceLog().isDebugEnabled()) {
				CCProgram.getTraceLog().debug(ConnectionManager.CCMSG_ID_INFO_SENT_DATA,
				                              new StringBuffer()
				                              .append("Sending ")
				                              .append(sndBuffer.length)
				                              .append(" bytes to ")
				                              .append(connection.toString())
				                              .append("\n")
				                              .append(message.toString())
				                              .toString());
			}
			final DatagramPacket packet =
				new DatagramPacket(sndBuffer,
				                   sndBuffer.length,
				                   connection.getAddress(),
				                   connection.getPort());

			out.send(packet);
			out.close();
		} catch (final Throwable t) {
			// Any failure, including one from message.write, becomes a client communication error.
			// The underlying Throwable is logged separately under the send-error id and is not
			// passed to the exception that is thrown.
			final EusServerException ex =
				new EusServerException(ConnectionManager.CCMSG_ID_CLIENT_COMM_ERROR,
				                       "Unable to transmit message on client connection",
				                       EusResult.EUS_CLIENT_COMMUNICATION_ERROR);
			CCException.logException(ConnectionManager.CCMSG_ID_ERR_SEND_ERROR,
			                         "Unable to transmit message to DrariNor Software Tools",
			                         t);
			throw ex;
		} finally {
			// Closes the socket on every path, including when creation succeeded but the send
			// failed.
			if (out != null) {
				out.close();
			}
		}
	}


	/**
	 * @see ConnectionHandler#removeAllConnections()
	 */
	@Override
	public synchronized void removeAllConnections() {
		// iterate over clients and notify each of them
		// that EusServer is going down
		for (final Iterator it = this.m_clientConnections.iterator(); it.hasNext();) {
			// Each client is tried on its own, and a failure is swallowed so the remaining clients
			// still get the shutdown result.
			try {
				final Connection conn = ((ConnectionInfo) it.next()).getConnection();
				// Calls the private overload directly, so shutdown results go out even after
				// setTransmissionAllowed(false).
				sendToConnection(conn,
				                 new EusShutdownResult(new EusShutdownMessage(conn.getConnectionId()),
				                                       EusResult.EUS_SUCCESS));
			} catch (final Throwable t) {
				// socket has probably been closed, ignore.
			}
		}
		// Stops all pending expiry tasks; the entries stay in the list and no listener is
		// notified.
		this.m_timer.cancel();
	}


	/**
	 * Duplicates are not checked, so a listener added twice is notified twice.
	 */
	public synchronized void addConnectionListener(final ConnectionListener connectionListener) {
		this.m_connectionListeners.add(connectionListener);
	}


	public synchronized void removeConnectionListener(final ConnectionListener connectionListener) {
		// Removes every entry equal to the argument, so duplicates go in one call.
		for (final Iterator itor = this.m_connectionListeners.iterator(); itor.hasNext();) {
			if (connectionListener.equals(itor.next())) {
				itor.remove();
			}
		}
	}


	/**
	 * Unsynchronized; through the volatile field the change reaches the next sendToConnection
	 * check, while a send already past that check still completes.
	 */
	public void setTransmissionAllowed(final boolean allowed) {
		this.m_transmissionIsAllowed = allowed;
	}

}
