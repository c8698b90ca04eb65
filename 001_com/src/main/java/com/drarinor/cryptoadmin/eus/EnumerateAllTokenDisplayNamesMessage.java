/*
 * Asks for the display names of tokens for a container device name, and adds that one UTF string
 * after the EusMessage header on the wire.
 */
package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EnumerateAllTokenDisplayNamesMessage extends EusMessage {
	public final static String ALL_CONTAINERS = "";
	private final String m_containerDeviceName;

	public EnumerateAllTokenDisplayNamesMessage(
			final int sessionIdentifier,
			final String containerDeviceName
	) {
		// subcall the inherited 2-arg message constructor
		super(EusMessage.ENUMERATE_TOKEN_DISPLAY_NAMES, sessionIdentifier);
		m_containerDeviceName = containerDeviceName;
	}
	
	/**
	 * read in once from file EusMessage and then more from this file
	 * @param msg
	 * @param in
	 * @throws IOException
	 */
	public EnumerateAllTokenDisplayNamesMessage(
			final EusMessage msg, 
			final DataInput in
	) throws IOException {
		super(msg);
		// Reads the device name right after the header that msg already holds, matching the single
		// writeUTF in write.
		m_containerDeviceName = in.readUTF();
	}

	public String getContainerDeviceName() {
		return m_containerDeviceName;
	}
	
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Enumerate All Token Display Names Message: ");
		strBuf.append(super.toString());
		// Null or empty device names are left out of the text, so only a named device is printed.
		if (m_containerDeviceName != null && m_containerDeviceName.length() != 0) {
			strBuf.append("Container Device Name: - ");
			strBuf.append(m_containerDeviceName);
		}
		return strBuf.toString();
	}
	
	/**
	 * replicate to DataOutput
	 */
	@Override
	public void write(
			final DataOutput out
	) throws IOException {
		super.write(out);
		// The header goes first and the device name after it; the reading constructor expects this
		// order.
		out.writeUTF(m_containerDeviceName);
	}

}
