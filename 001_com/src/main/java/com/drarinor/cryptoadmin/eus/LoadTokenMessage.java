package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Asks to load a token file into a container device using message code 2. A PIN, login id and
 * friendly name follow.
 */
public class LoadTokenMessage extends EusMessage {
	private final String m_sContainerDeviceName,
		m_sTokenFileName,
		m_sLoginId,
		m_sFriendlyName;
	private final byte[] m_byPin;
	/**
	 * constructor
	 */
	public LoadTokenMessage( int sequence, String containerDeviceName, String tokenFileName, byte[] pin, String loginId, String friendlyName ) {
		super( EusMessage.LOAD_TOKEN, sequence );
		m_sContainerDeviceName = containerDeviceName;
		m_sTokenFileName = tokenFileName;
		m_sLoginId = loginId;
		m_sFriendlyName = friendlyName;
		m_byPin = pin;
	}
	/**
	 * This short form leaves login id and friendly name null, and write() then sends them as empty strings.
	 */
	public LoadTokenMessage( int sequence, String containerDeviceName, String tokenFileName, byte[] pin ) {
		super( EusMessage.LOAD_TOKEN, sequence );
		m_sContainerDeviceName = containerDeviceName;
		m_sTokenFileName = tokenFileName;
		m_byPin = pin;
		m_sLoginId = null;
		m_sFriendlyName = null;
	}

	/** extended constructor
	 * @param in DataInput input stream
	 * @exception IOException a socket error has occured
	 */
	public LoadTokenMessage( EusMessage msg, DataInput in ) throws IOException {
		super( msg );
		m_sContainerDeviceName = in.readUTF();
		m_sTokenFileName = in.readUTF();
		// The layout is device name, file name, 16-bit PIN length with PIN bytes, login id, then
		// friendly name. This reader always expects both trailing strings.
		short len = in.readShort();
		m_byPin = new byte[len];
		in.readFully( m_byPin, 0, len );
		m_sLoginId = in.readUTF();
		m_sFriendlyName = in.readUTF();
	}
	// accessors
	public String getContainerDeviceName() { return m_sContainerDeviceName; }
	public String getTokenFileName() { return m_sTokenFileName; }
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getPin() { return m_byPin; }
	public String getTokenFriendlyName() { return m_sFriendlyName; }
	public String getTokenLoginID() { return m_sLoginId; }
    /**
     * @return String output
     */
    public String toString() {
        StringBuffer sB = new StringBuffer();
        sB.append("Load Token Message: ");
        sB.append(super.toString());
        sB.append(" Container Name: ");
        sB.append(m_sContainerDeviceName);
        sB.append(" Token File Name: ");
        sB.append(m_sTokenFileName);
        // Optional fields are labeled only when set.
        if (m_sLoginId != null) {
        	sB.append("LoginId: ");
        	sB.append(m_sLoginId);
        }
        if (m_sFriendlyName != null ) {
        	sB.append("Friendly Name: ");
        	sB.append(m_sFriendlyName);
        }
        
        return sB.toString();
    }
    /**
     * @param out an output stream
	 * @exception IOException a socket error has occurred
     */
    public void write( DataOutput out ) throws IOException {
    	super.write( out );
    	out.writeUTF( m_sContainerDeviceName );
    	out.writeUTF( m_sTokenFileName );
    	out.writeShort( m_byPin.length );
    	out.write( m_byPin );
    	// Each optional string is written as an empty string when null, so the reader always finds both.
    	out.writeUTF( m_sLoginId != null ? m_sLoginId : "" );
    	out.writeUTF( m_sFriendlyName != null ? m_sFriendlyName : "" );
	}
}
