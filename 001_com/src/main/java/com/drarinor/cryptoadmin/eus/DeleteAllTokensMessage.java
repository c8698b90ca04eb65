/*
 * Carries a request to delete every token in one named container device, together with the
 * administrator password, and serializes both after the common EusMessage header.
 */
package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DeleteAllTokensMessage extends EusMessage {

	private final String m_sContainerDeviceName;
	private final byte[] m_byAdministratorPassword;
	
	public DeleteAllTokensMessage(int sessionIdentifier,
			String containerDeviceName,
			byte[] administratorPassword
	) {
		// subcall the inherited 2-arg message constructor
		super(EusMessage.DELETE_ALL_TOKENS, sessionIdentifier);
		m_sContainerDeviceName = containerDeviceName;
		m_byAdministratorPassword = administratorPassword;
	}
	
	/**
	 * read in once from file EusMessage and then more from this file
	 * @param msg
	 * @param in
	 * @throws IOException
	 */
	public DeleteAllTokensMessage(final EusMessage msg, final DataInput in) throws IOException {
		// The header fields come from msg, which was already read from the stream; the rest is
		// read in the order write emits: UTF device name, unsigned 16-bit password length, then
		// that many raw bytes.
		super(msg);
		m_sContainerDeviceName = in.readUTF();
		int len = in.readUnsignedShort();
		m_byAdministratorPassword = new byte[len];
		// readFully waits until len bytes are read, or throws if the stream ends first, so a
		// length from 0 to 65535 gives a filled array.
		in.readFully(m_byAdministratorPassword, 0, len);
	}
	
	public String getContainerDeviceName() {
		return m_sContainerDeviceName;
	}

	public byte[] getAdministratorPassword() {
		return m_byAdministratorPassword;
	}
	
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Delete All Tokens Message: ");
		strBuf.append(super.toString());
		strBuf.append(" Container Device Name: ");
		strBuf.append(m_sContainerDeviceName);
		return strBuf.toString();
	}

	/**
	 * replicate to DataOutput
	 */
	@Override
	public void write(final DataOutput out) throws IOException {
		super.write(out);
		out.writeUTF(m_sContainerDeviceName);
		// The length goes out as a 16-bit short to match readUnsignedShort in the reading
		// constructor.
		out.writeShort(m_byAdministratorPassword.length);
		out.write(m_byAdministratorPassword);
	}

}
