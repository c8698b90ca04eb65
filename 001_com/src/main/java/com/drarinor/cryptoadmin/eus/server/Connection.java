/*
 * Holds one client endpoint, an address, a port and a user name, under an id that the constructor
 * takes from a counter shared by every instance. Equality and hashing use only the address and
 * port, so two connections from the same endpoint are equal even when their ids or user names
 * differ.
 */
package com.drarinor.cryptoadmin.eus.server;

import java.net.InetAddress;

/**
 * This class represents a client's connection: its address, port and
 * user name, identified by a connection ID.
 */
public class Connection {

	private final int m_connectionId;
	private final InetAddress m_address;
	private final int m_port;
	private final String m_username;
	
	/**
	 * Last id handed out. Only newConnectionId reads or changes it.
	 */
	private static int s_nextConnectionId = 0;

	public Connection(InetAddress address, int port, String username) {
		m_connectionId = newConnectionId();
		m_address = address;
		m_port = port;
		m_username = username;
	}

	public final int getConnectionId() {
		return m_connectionId;
	}

	public final InetAddress getAddress() {
		return m_address;
	}

	public final int getPort() {
		return m_port;
	}

	public final String getUsername() {
		return m_username;
	}

	public boolean equals(Object o) {
		if (o instanceof Connection) {
			Connection c = (Connection)o;
			boolean address = getAddress().equals(c.getAddress());
			boolean port = (getPort() == c.getPort());
			return address && port;
		}
		return false;
	}
	
	public int hashCode() {
		return getAddress().hashCode() * 31 + getPort();
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(m_address.toString());
		buffer.append(":");
		buffer.append(m_port);
		return buffer.toString();
	}
	
	/**
	 * Pre-increments, so ids start at 1. After Integer.MAX_VALUE has been issued, the counter
	 * resets to 0 and the next id is 1 again, so 0 is never returned.
	 */
	private static int newConnectionId() {
		if (s_nextConnectionId == Integer.MAX_VALUE) {
			s_nextConnectionId = 0;
		}
		return ++s_nextConnectionId;
	}
}
