package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Request for the token bound to a service. It uses message code 17, with two UTF strings after
 * the base header.
 */
public class GetServiceTokenMessage extends EusMessage {
	private final String m_ServiceName;
	private final String m_ServiceTag;
	/**
	 * constructor
	 */
	public
	GetServiceTokenMessage( int sequence, String serviceName, String serviceTag ) {
		super( EusMessage.GET_SERVICE_TOKEN_MESSAGE, sequence );
		m_ServiceName = serviceName;
		m_ServiceTag = serviceTag;
	}

	/** extended constructor
         * @param in DataInput input stream
         * @exception IOException a socket error has occured
	 */
	public
	GetServiceTokenMessage( EusMessage msg, DataInput in )
	    throws IOException
	{
		super( msg );
		// The read order, name then tag, must match write().
		m_ServiceName = in.readUTF();
		m_ServiceTag = in.readUTF();
	}

	// accessors
	public String getServiceName() { return m_ServiceName; }
	public String getServiceTag() { return m_ServiceTag; }
	
        /**
         * @return String output
         */
        public
        String toString() {
	    StringBuffer sBuff = new StringBuffer();
            sBuff.append("Get Service Token Message: ");
	    sBuff.append(super.toString());
            sBuff.append(" serviceName=\"");
	    sBuff.append(m_ServiceName);
            sBuff.append("\" serviceTag=\"");
	    sBuff.append(m_ServiceTag);
            sBuff.append("\"");
	    return sBuff.toString();
        }

        /**
         * @param out an output stream
	 * @exception IOException a socket error has occurred
         */
        public void write( DataOutput out ) throws IOException {
		super.write( out );
		// writeUTF rejects a null string and any string over 65535 encoded bytes, so both fields
		// must be set and within that size.
		out.writeUTF(m_ServiceName);
		out.writeUTF(m_ServiceTag);
	}

}
