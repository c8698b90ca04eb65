package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.EusShutdownResult;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Manages reception of messages results and notifications from the server.
 * 
 */
public class EusClientReceiver extends Thread {
    // Constants.
    private static final String CCMSG_ID_SOCKET_COMM_CREATE     = "001"; //$NON-NLS-1$
    private static final String CCMSG_ID_RECEIVE_MSG            = "003"; //$NON-NLS-1$
    private static final String CCMSG_ID_UNMATCHED_RESULT       = "004"; //$NON-NLS-1$
    private static final String CCMSG_ID_UNEXPECTED_ERROR       = "005"; //$NON-NLS-1$
    private static final String CCMSG_ID_UNRECOGNIZED_RESULT    = "008"; //$NON-NLS-1$
    private static final String CCMSG_ID_CORRUPTED_STREAM       = "009"; //$NON-NLS-1$
    private static final String CCMSG_ID_RECEIVED_RESULT        = "010"; //$NON-NLS-1$
    private static final String CCMSG_ID_RAW_MESSAGE            = "011"; //$NON-NLS-1$
    private static final String CCMSG_ID_RECEIVER_TERMINATING   = "012"; //$NON-NLS-1$
    private static final String CCMSG_ID_RESULT_POSTED          = "013"; //$NON-NLS-1$
    private static final String CCMSG_ID_RESULT_DISPLAY         = "014"; //$NON-NLS-1$

    private static final CCUniqueMsgId SOCKET_COMM_CREATE_ID	= new CCUniqueMsgId("011", "007", CCMSG_ID_SOCKET_COMM_CREATE);
    private static final CCUniqueMsgId RECEIVE_MESSAGE_ID		= new CCUniqueMsgId("011", "007", CCMSG_ID_RECEIVE_MSG);
    private static final CCUniqueMsgId UNMATCHED_RESULT_ID		= new CCUniqueMsgId("011", "007", CCMSG_ID_UNMATCHED_RESULT);
    private static final CCUniqueMsgId UNEXPECTED_ERROR_ID	    = new CCUniqueMsgId("011", "007", CCMSG_ID_UNEXPECTED_ERROR);
    private static final CCUniqueMsgId UNRECOGNIZED_RESULT_ID	= new CCUniqueMsgId("011", "007", CCMSG_ID_UNRECOGNIZED_RESULT);
    private static final CCUniqueMsgId CORRUPTED_STREAM_ID 		= new CCUniqueMsgId("011", "007", CCMSG_ID_CORRUPTED_STREAM);
    private static final CCUniqueMsgId RECEIVED_RESULT_ID		= new CCUniqueMsgId("011", "007", CCMSG_ID_RECEIVED_RESULT);
    private static final CCUniqueMsgId RAW_MESSAGE_ID		    = new CCUniqueMsgId("011", "007", CCMSG_ID_RAW_MESSAGE);
    private static final CCUniqueMsgId RECEIVER_TERMINATING	    = new CCUniqueMsgId("011", "007", CCMSG_ID_RECEIVER_TERMINATING);
    private static final CCUniqueMsgId RESULT_POSTED_ID		    = new CCUniqueMsgId("011", "007", CCMSG_ID_RESULT_POSTED);
    private static final CCUniqueMsgId RESULT_DISPLAY   		= new CCUniqueMsgId("011", "007", CCMSG_ID_RESULT_DISPLAY);
    
    private static final int MAX_DATAGRAM_PACKET_SIZE = 4096;

    // Instance data.
    private DatagramSocket		m_socket;
    private DatagramPacket		m_dataPacket;
    private PendingResultList	m_resultList;

    // reference to the disconnect handler
    private DisconnectHandler m_disconnectHandler;

    /**
     * Creates a new client receiver listening on a local datagram socket.
     * 
     * @throws EusUserException
     *             Thrown if the receiver socket can not be created.
     *             
     * @see EusUserException#getErrorCode() 
     */
    public EusClientReceiver(EusClientConnectionProperties props)  throws EusUserException
    {   	
    	super();
        setName("Eus Client Receiver"); //$NON-NLS-1$

    	try
    	{
    	    // CreateClient a datagram socket in order to talk to the server
    		m_socket = new DatagramSocket();

    		if (CCProgram.getTraceLog().isDebugEnabled()) {
    			CCProgram.getTraceLog().debug(new CCUniqueMsgId("000", "000", "000"), new StringBuffer()
    					.append(CCProgram.getThreadReport())
    					.append("Sample Auth Suite Client receiver").append( //$NON-NLS-1$
    							" listening at ").append( //$NON-NLS-1$
    							m_socket.getLocalAddress().toString())
    					.append(" on port ").append( //$NON-NLS-1$
    							Integer.toString(getPort())).toString());
    		}

    		// build the data packet in which to put the incoming results
    		m_dataPacket = new DatagramPacket(new byte[getReciveBufferSize()], getReciveBufferSize());

    		// Create the result list. This class is used to store and
    		// pair incoming results with the corresponding results
    		m_resultList = new PendingResultList();

    		// make sure that the jvm can be terminated without us and then start
    		setDaemon(true);
    		start();
    	}
    	catch (SocketException e) 
    	{
    		StringBuffer msg = new StringBuffer();
    		msg.append(CCProgram.getThreadReport()).append( //$NON-NLS-1$ //$NON-NLS-2$
    			"Unable to start Sample Auth Suite client")
    			.append(" receiver"); //$NON-NLS-1$

    		throw new EusUserException(msg.toString(), EusUserException.USER_EX_CLIENT_COMMUNICATION_ERROR);
    	}
    }
    
    /**
     * Main run loop for receiving messages. 
     * 
     * @see java.lang.Runnable
     */
    public void run()
    {
    	DataInput dataInput;
    	EusResult	   result;
    	PendingResult  pendingResult;

    	// Receive and dispatch result messages while not interrupted
    	while (false == Thread.interrupted())
    	{
    		try
    		{
                // read the next datagram as a data input stream
    			dataInput = readPacket();

                // make a result from the input - the type of result is
                // embedded in the stream - then log the result
                result = EusResult.factory(dataInput);                
                CCProgram.getTraceLog().debug(RESULT_DISPLAY, new StringBuffer()
                    .append(CCProgram.getThreadReport())                                         
                    .append("Got result - ")
                    .append(result.toString()).toString());
                
        		// Match result up with the pending result and post
    			pendingResult = m_resultList.get(result.getRequest());

    			if (null != pendingResult)
    			{
    				synchronized (pendingResult)
    				{
    		            pendingResult.setResult(result);
    		            pendingResult.notifyAll();
    				}
    			}
    			else if ((result instanceof EusShutdownResult) && (null != m_disconnectHandler))
    			{
    				m_disconnectHandler.fireDisconnectEvent(new DisconnectEvent("Sample Auth Suite shutdown"));
    			}
    			else
    			{
    	    		CCProgram.getTraceLog().debug(UNMATCHED_RESULT_ID, new StringBuffer()
    					.append(CCProgram.getThreadReport())
    					.append("Unsolicited result received - ")
    					.append(result.toString()).toString());

    			}
    		}
            catch(Exception e)
            {
                CCException.logException(CORRUPTED_STREAM_ID,
                	CCProgram.getThreadReport() + "Exception caught while reading socket",
                    e);
            }
    	}

    	CCProgram.getTraceLog().debug(RECEIVER_TERMINATING, new StringBuffer()
    		.append(CCProgram.getThreadReport())
    		.append("Client receiver is closing").toString());

        // clear the pending results and release the socket
    	shutdown();
    }
    
	/**
     * Gets the local client receiver port.
     */
    public int getPort()
    {
    	return ((m_socket != null) ? m_socket.getLocalPort() : 0);
    }
    
    /**
     * Add a pending result to the client receiver for evaluation.
     * @param pendingResult
     */
    public void addPendingResult(PendingResult pendingResult)
    {
    	if (m_resultList != null) m_resultList.add(pendingResult);
    }
    
    
    /**
     * Removes a pending result from the client receiver.
     * @param pendingResult
     */
    public void removePendingResult(PendingResult pendingResult)
    {
    	if (m_resultList != null) m_resultList.remove(pendingResult);
    }

    /**
     * Clears the list of pending results.
     */
    void clearPendingResultList()
    {
    	if (m_resultList != null) m_resultList.clearAll();
    }

    /**
     * Reads a packet from the incoming udp buffer.
     * 
     * @return A Data Input stream containing the packets bytes.
     * 
     * @exception java.io.IOException
     */
    
    private DataInput readPacket() throws IOException
    {
    	// Reset the length, as receive() adjusts it to the received datagram
    	m_dataPacket.setLength(getReciveBufferSize());

    	// receive the data-gram
    	m_socket.receive(m_dataPacket);

        if (CCProgram.getTraceLog().isDebugEnabled())
            CCProgram.getTraceLog().debug(RAW_MESSAGE_ID, new StringBuffer()
                .append(CCProgram.getThreadReport())
                .append("Received ").append(m_dataPacket.getLength()).append(" bytes") //$NON-NLS-1$ //$NON-NLS-2$
                .append(" from host ").append(m_dataPacket.getAddress().toString()) //$NON-NLS-1$
                .append(" port ").append(m_socket.getLocalPort()) //$NON-NLS-1$
                .toString());

        return new DataInputStream(new ByteArrayInputStream(m_dataPacket.getData(), 0, m_dataPacket.getLength()));
    }

    /**
     * Clean up the receiver - freeing the socket and clearing out the packet buffer.
     */
    final void shutdown()
    {
    	clearPendingResultList();
    	
    	// Close socket connection
        if (m_socket != null)
        {
        	m_socket.close();
        	m_socket = null;
        }

        // Free packet.
        m_dataPacket = null;

        // Free list
        m_resultList = null;
        m_disconnectHandler = null;
    }

    /**
     * Finalizer - releases the receiver's resources.
     */
    public void finalize()
    {
    	shutdown();
    }
    
    /**
     * Get the size of the datagram receive buffer.
     */
    private final int getReciveBufferSize()
    {
        return MAX_DATAGRAM_PACKET_SIZE;
    }
    
    /**
     * Sets the disconnect handler
     * @param disconnectHandler disconnect handler to be notified of shutdowns
     */
    void setDisconnectHandler(DisconnectHandler disconnectHandler)
    {
    	this.m_disconnectHandler = disconnectHandler;
    }
}
