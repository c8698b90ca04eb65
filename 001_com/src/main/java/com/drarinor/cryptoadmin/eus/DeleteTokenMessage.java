package com.drarinor.cryptoadmin.eus;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message type 10 asks to delete one named token. It carries the administrator password.
 */
public class DeleteTokenMessage extends EusMessage {
	
	private final String m_sTokenName;
	private final byte[] m_byAdministratorPassword;
	
	public DeleteTokenMessage(final int sessionIdentifier,
			final String tokenName,
			final byte[] administratorPassword
			) {
		// subcall the inherited 2-arg message constructor
		super(EusMessage.DELETE_TOKEN, sessionIdentifier);

		m_sTokenName = tokenName;
		m_byAdministratorPassword = administratorPassword;
	}
	
	/**
	 * @param msg message type EusMessage
	 * @param in data input stream
	 * @throws IOException 
	 */
	public DeleteTokenMessage(final EusMessage msg, final DataInput in) throws IOException {
		super(msg);
		
		// This constructor reads the parameters in the order write
		// below stores them from serial input class DataInput
		m_sTokenName = in.readUTF();
		// This length prefix is a 32-bit int, matching write. DeleteAllTokensMessage uses an
		// unsigned short instead.
		int len = in.readInt();
		m_byAdministratorPassword = readBytes(in, len);
	}
	
	/**
	 * Reads len bytes in chunks of at most 8192. A large claimed length is not allocated in one
	 * piece before the bytes arrive. A negative length throws. Zero gives an empty array. A stream
	 * that ends early fails in readFully.
	 */
	private static byte[] readBytes(final DataInput in, final int len) throws IOException {
		if (len < 0) {
			throw new IOException("Invalid password length: " + len);
		}
		// Example: len 20000 is read as 8192, 8192 and then 3616 bytes.
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, 8192));
		byte[] chunk = new byte[Math.min(len, 8192)];
		int remaining = len;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			in.readFully(chunk, 0, n);
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}
	
	public String getTokenName() {
		return m_sTokenName;
	}

	public byte[] getAdministratorPassword() {
		return m_byAdministratorPassword;
	}
	
	/*
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Delete Token Message: ");
				
		// Append the base message string to the Delete Token Message string
		strBuf.append(super.toString());
		
		// Add the token name to the message string
		strBuf.append(" for Token: ");
		// A null name prints as "unknown token". The password is never printed.
		strBuf.append(m_sTokenName != null ? m_sTokenName : "unknown token");
		
		return strBuf.toString();
		
	}
	
	/**
	 * replicate to DataOutput
	 */
	@Override
	public void write(final DataOutput out) throws IOException {
		super.write(out);
		// This method writes into data output
		out.writeUTF(m_sTokenName != null ? m_sTokenName : "");
		// The zero length written for a null password reads back as an empty array.
		if(m_byAdministratorPassword != null) {
			out.writeInt(m_byAdministratorPassword.length);
			out.write(m_byAdministratorPassword);
		}
		else {
			// a missing password is written as zero length
			out.writeInt(0);
		}
	}
}
