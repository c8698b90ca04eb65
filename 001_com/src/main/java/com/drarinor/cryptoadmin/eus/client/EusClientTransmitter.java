package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EusClientTransmitterStream;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusTransmitterInterface;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Manages the transmission of messages from the client to the server.
 *
 * Implements interface <code>EusTransmitterInterface</code>.
 * 
 * @see EusTransmitterInterface
 * 
 */
public class EusClientTransmitter implements EusTransmitterInterface
{
	// Constants.
    private static final String CCMSG_ID_TRANSMIT_MSG = "001"; //$NON-NLS-1$
    private static final String CCMSG_ID_SENT_DATA   = "002"; //$NON-NLS-1$

    private static final CCUniqueMsgId TRANSMIT_MESSAGE_ID   = new CCUniqueMsgId("011", "006", CCMSG_ID_TRANSMIT_MSG);
    private static final CCUniqueMsgId SENT_DATA_ID          = new CCUniqueMsgId("011", "006", CCMSG_ID_SENT_DATA);

    private static final int MAX_SEND_BUFFER_SIZE = 4096;
    
    /**
     * Creates a new transmitter. 
     * 
     * @exception EusUserException (currently never thrown)
     *             Thrown if an error occurs during the construction of a new
     *             transmitter.
     */
    public EusClientTransmitter(EusClientConnectionProperties connection) throws EusUserException
    {
    	super();
    }

    /**
     * Sends a message to a server on an address and port - the message is sent using
     * UDP and no guarantees of delivery are made.
     * 
     * @param msg The message to send.
     * @param address The server's network address.
     * @param port The server's port number.
     * 
     * @exception EusUserException Thrown if any error occurs during the send operation.
     * 
     * @see EusUserException#getErrorCode()
     */
    public final void send(EusMessage msg, InetAddress address, int port) throws EusUserException
    {
        DatagramSocket   socket = null;

        try
        {
            // initialize the byte stream to write
            final EusClientTransmitterStream	byteStream = new EusClientTransmitterStream(getSendBufferSize());
            final DataOutputStream 				dataOutputStream = new DataOutputStream(byteStream);

            // marshal the data
            msg.write(dataOutputStream);
            dataOutputStream.flush();

            // get the array of bytes that is being sent
            final byte[] bytes = byteStream.toByteArray();
            
            // debug output of what we are sending
            if (CCProgram.getTraceLog().isDebugEnabled()) {
                CCProgram.getTraceLog().debug(SENT_DATA_ID, new StringBuffer()
                        .append(CCProgram.getThreadReport()).append("Sending ").append( //$NON-NLS-1$
                            bytes.length).append(" bytes").append( //$NON-NLS-1$
                            " to host ").append(address.toString()).append( //$NON-NLS-1$
                            " port ").append(Integer.toString(port)).append( //$NON-NLS-1$
                            ": ").append(msg.toString()).toString()); //$NON-NLS-1$
            }            

            // CreateClient a datagram socket in order to talk to the server
            socket = new DatagramSocket();

            // send the data-gram
            socket.send(new DatagramPacket(bytes, byteStream.getCurrentSize(), address, port));
        }
        catch (Throwable e)
        {
            final EusUserException eusException = new EusUserException("Unable to transmit message to Sample Auth Suite server", EusUserException.USER_EX_CLIENT_COMMUNICATION_ERROR); //$NON-NLS-1$
            CCException.logException(TRANSMIT_MESSAGE_ID, "Unable to transmit message to Sample Auth Suite server", e); //$NON-NLS-1$
            throw eusException;
        }
        finally
        {
            if (socket != null)
            {
                socket.close();
            }
        }
    }

    /**
     * Get the size of the datagram transmit buffer size.
     */
    private final int getSendBufferSize()
    {
        return MAX_SEND_BUFFER_SIZE;
    }
}
