package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Asks to initialize the container in the named device. It uses message code 23, with one UTF
 * string after the header.
 */
public class InitializeContainerMessage extends EusMessage {
	private final String m_containerDeviceName;

	/** constructor */
	public InitializeContainerMessage(int sequence, String deviceId) {
		super(EusMessage.INITIALIZE_CONTAINER, sequence);
		m_containerDeviceName = deviceId;
	}

	/**
	 * extended constructor
	 * @param in DataInput input stream
	 * @exception IOException a socket error has occured
	 */
	public InitializeContainerMessage(EusMessage msg, DataInput in) throws IOException {
		super(msg);
		// The device name is the only payload, so read and write must stay in step.
		m_containerDeviceName = in.readUTF();
	}

	// accessors
	public String getContainerDeviceName() { return m_containerDeviceName; }

	/** @return String output */
	public String toString() {
		StringBuffer sBuff = new StringBuffer();
		sBuff.append("Initialize Container Message: ");
		sBuff.append(super.toString());
		sBuff.append(" for container in device ");
		sBuff.append(m_containerDeviceName);
		return sBuff.toString();
	}

	/**
	 * @param out an output stream
	 * @exception IOException a socket error has occurred
	 */
	public void write(DataOutput out) throws IOException {
		super.write( out );
		// writeUTF fails on null or on names over 65535 encoded bytes.
		out.writeUTF(m_containerDeviceName);
	}
}
