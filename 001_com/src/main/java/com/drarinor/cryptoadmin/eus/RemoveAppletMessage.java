package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Asks to remove the applet from the named device's container. It uses message code 32.
 */
public class RemoveAppletMessage extends EusMessage {
	private final String m_containerDeviceName;

	/** constructor */
	public RemoveAppletMessage(int sequence, String deviceId) {
		super(EusMessage.REMOVE_APPLET, sequence);
		m_containerDeviceName = deviceId;
	}

	/**
	 * extended constructor
	 * @param in DataInput input stream
	 * @exception IOException a socket error has occurred
	 */
	public RemoveAppletMessage(EusMessage eusMessage, DataInput in) throws IOException {
		super(eusMessage);
		// The device name is the sole payload, read from the position write() puts it.
		m_containerDeviceName = in.readUTF();
	}

	// accesors
	public String getContainerDeviceName() { return m_containerDeviceName; }

	/** @return String output */
	public String toString() {
		StringBuffer sBuff = new StringBuffer();
		sBuff.append("Remove Applet Message: ");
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
		// writeUTF rejects null and names over 65535 encoded bytes.
		out.writeUTF(m_containerDeviceName);
	}
}
