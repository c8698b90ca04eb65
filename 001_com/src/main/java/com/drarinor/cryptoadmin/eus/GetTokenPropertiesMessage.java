package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Requests a token's properties using message code 7. Only the token name travels.
 */
public class GetTokenPropertiesMessage extends EusMessage {
	private final String m_tokenName;
	/**
	 * constructor
	 */
	public GetTokenPropertiesMessage( int sequence, String tokenName, byte[] pin ) {
		// The pin argument is ignored; none of it is stored or sent.
		super( EusMessage.GET_TOKEN_PROPERTIES, sequence );
		m_tokenName = tokenName;
	}
	public GetTokenPropertiesMessage( int sequence, String tokenName) {
		super( EusMessage.GET_TOKEN_PROPERTIES, sequence );
		m_tokenName = tokenName;
	}
	
	/** extended constructor
         * @param in DataInput input stream
         * @exception IOException a socket error has occurred
	 */
	public GetTokenPropertiesMessage( EusMessage msg, DataInput in ) throws IOException {
		super( msg );
		// the password is not transmitted
		m_tokenName = in.readUTF();
	}

	// accessors
	public String getTokenName() { return m_tokenName; }
	/**
	 * Always returns an empty array, since no PIN is held, so clearPin has nothing to clear.
	 */
	public byte[] getTokenPin() { return new byte[0]; }
	public void clearPin() {}

        /**
         * @return String output
         */
        public String toString() {
	    StringBuffer sBuff = new StringBuffer();
            sBuff.append("Get Token Properties Message: ");
	    sBuff.append(super.toString());
            sBuff.append(" for token ");
            sBuff.append(m_tokenName);
	    return sBuff.toString();
        }

        /**
         * @param out an output stream
	 * @exception IOException a socket error has occurred
         */
        public void write( DataOutput out ) throws IOException {
		super.write( out );
        // Only the name is written, and the reading constructor expects exactly that.
        out.writeUTF(m_tokenName);
	}
}
