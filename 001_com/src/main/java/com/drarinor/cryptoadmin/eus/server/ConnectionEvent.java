/*
 * Tells listeners that a connection was added, modified or removed. It carries the connection's id
 * and a reason code, which is meant to be one of the three constants below.
 */
package com.drarinor.cryptoadmin.eus.server;

import java.util.EventObject;

public class ConnectionEvent extends EventObject {

	public static final int CONNECTION_ADDED = 1;
	public static final int CONNECTION_MODIFIED = 2;
	public static final int CONNECTION_REMOVED = 3;
	
	private final int m_connectionId;
	private final int m_reason;
	
	public ConnectionEvent(Object source, int connectionId, int reason) {
		super(source);
		m_connectionId = connectionId;
		m_reason = reason;
	}
	
	public int getConnectionId() {
		return m_connectionId;
	}
	
	public int getReason() {
		return m_reason;
	}
	
	/**
	 * Shows only the id, so events with different reasons for the same connection print alike.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("ConnectionEvent[");
		buffer.append("id=");
		buffer.append(getConnectionId());
		buffer.append("]");
		return buffer.toString();
	}
	
	/**
	 * Maps each reason constant to a label. Any other value gives "out-of-range".
	 */
	private static final String getReasonString(int reason) {
		String str;
		switch (reason) {
		case CONNECTION_ADDED:
			str = "connection-added";
			break;
			
		case CONNECTION_MODIFIED:
			str = "connection-modified";
			break;
			
		case CONNECTION_REMOVED:
			str = "connection-removed";
			break;
			
		default:
			str = "out-of-range";
			break;
		}
		return str;
	}
}
