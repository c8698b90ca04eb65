/*
 * Runs as its own thread, started from the constructor, that reads UDP datagrams from a socket
 * bound to the configured host and port and dispatches each by message id. readPacket blocks until
 * a non-empty datagram arrives and wraps its bytes in a DataInputStream together with the sender
 * address. getMessageHeader reads the common header from that stream and refreshes the sender's
 * connection. Most ids build a handler object that receives the header, the same stream, the
 * connection manager and the collection it works on, and that runs either on a new thread or
 * inline; ids 0, 1, 15 and 100 are handled in place. Replies go out through ConnectionManager, and
 * the loop ends when close nulls the socket or the thread is interrupted.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EusConnectMessage;
import com.drarinor.cryptoadmin.eus.EusConnectResult;
import com.drarinor.cryptoadmin.eus.EusLogMessage;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusNullMessage;
import com.drarinor.cryptoadmin.eus.EusNullResult;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.EusShutdownMessage;
import com.drarinor.cryptoadmin.eus.EusShutdownResult;
import com.drarinor.cryptoadmin.eus.server.Connection;
import com.drarinor.cryptoadmin.eus.server.ConnectionManager;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.utilities.CCDebugException;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * 
 * This class listens for incoming DatagramPackets and handles them according to the message type 
 *
 */
public class EusServerReceiver extends Thread
{
    /**
     * Shared between this thread and close(); close sets it to null, which readPacket checks
     * before each receive and treats as the signal to stop.
     */
    private DatagramSocket           socket		 = null;
    /**
     * Host address and server port to bind, supplied by EusServerManager.
     */
    private EusClientConnectionProperties   m_properties = null;

    private static final String CCMSG_ID_SOCKET_COMM_CREATE  = "001";
    private static final String CCMSG_ID_STREAM_COMM_CREATE  = "002";
    private static final String CCMSG_ID_RECEIVE_MSG         = "003";
    private static final String CCMSG_ID_UNKNOWN_MESSAGE     = "004";
    private static final String CCMSG_ID_UNEXPECTED_ERROR1   = "005";
    private static final String CCMSG_ID_SOCKET_ERROR        = "006";
    private static final String CCMSG_ID_RECEIVED_MESSAGE    = "007";
    private static final String CCMSG_ID_CLOSING_SOCKET      = "008";
    private static final String CCMSG_ID_OPENING_SOCKET      = "009";
    private static final String CCMSG_ID_RAW_MESSAGE         = "010";
    private static final String CCMSG_ID_UNEXPECTED_ERROR2   = "011";
    private static final String CCMSG_ID_UNEXPECTED_ERROR3   = "012";
    private static final String CCMSG_ID_BAD_USER_NAME       = "013";

    private static final String CCMSG_ID_CLIENT_LOG_MESSAGE = "100";

    /**
     * Each id pairs the fixed component codes with one of the message codes above.
     */
    private static final CCUniqueMsgId SocketCommCreateId = new CCUniqueMsgId("012", "010", CCMSG_ID_SOCKET_COMM_CREATE);
    private static final CCUniqueMsgId StreamCommCreateId = new CCUniqueMsgId("012", "010", CCMSG_ID_STREAM_COMM_CREATE);
    private static final CCUniqueMsgId unexpectedError1   = new CCUniqueMsgId("012", "010", CCMSG_ID_UNEXPECTED_ERROR1);
    private static final CCUniqueMsgId unexpectedError2   = new CCUniqueMsgId("012", "010", CCMSG_ID_UNEXPECTED_ERROR2);
    private static final CCUniqueMsgId unexpectedError3   = new CCUniqueMsgId("012", "010", CCMSG_ID_UNEXPECTED_ERROR3);
    private static final CCUniqueMsgId receiveMessageId   = new CCUniqueMsgId("012", "010", CCMSG_ID_RECEIVE_MSG);
    private static final CCUniqueMsgId unknownMessageId   = new CCUniqueMsgId("012", "010", CCMSG_ID_UNKNOWN_MESSAGE);
    private static final CCUniqueMsgId socketError        = new CCUniqueMsgId("012", "010", CCMSG_ID_SOCKET_ERROR);
    private static final CCUniqueMsgId receivedMessage    = new CCUniqueMsgId("012", "010", CCMSG_ID_RECEIVED_MESSAGE);
    private static final CCUniqueMsgId closingSocket      = new CCUniqueMsgId("012", "010", CCMSG_ID_CLOSING_SOCKET);
    private static final CCUniqueMsgId openingSocket      = new CCUniqueMsgId("012", "010", CCMSG_ID_OPENING_SOCKET);
    private static final CCUniqueMsgId rawMessage         = new CCUniqueMsgId("012", "010", CCMSG_ID_RAW_MESSAGE);
    private static final CCUniqueMsgId clientLogMessage   = new CCUniqueMsgId("012", "010", CCMSG_ID_CLIENT_LOG_MESSAGE);
    private static final CCUniqueMsgId badUserName        = new CCUniqueMsgId("012", "010", CCMSG_ID_BAD_USER_NAME);


    /**
     * This is the EUS Server Receiver's constructor. Initialize the
     * object.
     */
    public EusServerReceiver(EusClientConnectionProperties properties) throws EusServerException, CCDebugException
    {
        this.setName("Eus Server Receiver");
        m_properties = properties;
        
        // The socket is bound before start(), so the thread never runs without one. If binding
        // fails, for example because the port is already in use, start is never reached. The error
        // is logged, close does nothing to the still-null socket, and the exception propagates to
        // EusServerManager's constructor.
        try
        {
            // setup the socket
            socket = new DatagramSocket(m_properties.getServerPort(), m_properties.getHostAddress());
            if (CCProgram.getTraceLog().isDebugEnabled())
            {
                CCProgram.getTraceLog().debug(openingSocket,
                                              CCProgram.getThreadReport()
                                               + "Raw open of socket "
                                               + m_properties.getHostAddress().toString()
                                               + " port "
                                               + Integer.toString(m_properties.getServerPort()));
            }
            // The thread begins reading before this constructor returns, so run gets its manager
            // through the static getServerManager rather than from the caller.
            this.start();
        }
        catch (SocketException ex)
        {
            EusServerException e = new EusServerException(SocketCommCreateId, CCProgram.getThreadReport()
                                                                              + "Unable to start DrariNor"
                                                                              + " Software Tools server receiver",
                                                          EusResult.EUS_CLIENT_COMMUNICATION_ERROR,
                                                          ex);
            e.log();
            this.close();
            throw e;
        }
    }


    // reads packets until interrupted and dispatches each message by its id
    public void run()
    {
        if (CCProgram.getTraceLog().isDebugEnabled())
        {
            CCProgram.getTraceLog().debug(openingSocket,
                                  CCProgram.getThreadReport() + "Starting " + "DrariNor Software Tools Server Receiver Thread");
        }
        
        // Read once; the manager publishes itself statically before creating this receiver, so
        // this returns the instance still being constructed.
        EusServerManager serverManager = EusServerManager.getServerManager();

        // interrupted() is Thread's static test-and-clear, so each call consumes a pending
        // interrupt; readPacket calls it as well.
        while (!interrupted())
        {
            EusMessageHandlerInterface emhi = null;
            try
            {
                PacketReturn pi = readPacket();
                
                // null means the socket was closed or the thread was interrupted while reading, so
                // the receiver stops.
                if (pi == null)
                {
                    if (CCProgram.getTraceLog().isDebugEnabled())
                    {
                        CCProgram.getTraceLog().debug(closingSocket,
                                                      CCProgram.getThreadReport()+ "Closing "
                                                       + "DrariNor Software Tools Server receiver socket after detection in ReadPacket()");
                    }
                    close();
                    return;
                }
                // Parses the header and, for every id except 15, refreshes that client's
                // connection before dispatch.
                EusMessage eusMsg = getMessageHeader(pi.getStream());
                if (CCProgram.getTraceLog().isDebugEnabled())
                {
                    CCProgram.getTraceLog().debug(receivedMessage,
                                                  CCProgram.getThreadReport()
                                                   + "Received message: "
                                                   + eusMsg.toString());
                }
                
                // Each handler below gets the parsed header, the stream the header was read from,
                // and the global connection set through which replies are sent.
                switch (eusMsg.getMessageId())
                {
                	case 3:
                    {
                        emhi = new ProcessEnumerateContainerDevices(eusMsg,
                                                                    pi.getStream(),
                                                                    ConnectionManager.getConnections(),
                                                                    serverManager.getContainers());
                        break;
                    }
    
                	case 5:	
                    {
                    	emhi = new ProcessDeleteAllTokens(eusMsg,
                                                          pi.getStream(),
                                                          ConnectionManager.getConnections(),
                                                          serverManager.getContainers());
                        break;
                    }
    
                	case 10:			
                    {
                        emhi = new ProcessDeleteToken(eusMsg,
                                                      pi.getStream(),
                                                      ConnectionManager.getConnections(),
                                                      serverManager.getContainers());
                        break;
                    }
    
                	case 11:
                    {
                        emhi = new ProcessChangeTokenPin(eusMsg,
                                                         pi.getStream(),
                                                         ConnectionManager.getConnections(),
                                                         serverManager.getContainers());
                        break;
                    }
    
                	case 4:   
                    {
                        emhi = new ProcessEnumerateTokenNames(eusMsg,
                                                              pi.getStream(),
                                                              ConnectionManager.getConnections(),
                                                              serverManager.getContainers());
                        break;
                    }
                    
                	case 23:   
                    {
                        emhi = new ProcessInitializeContainer(eusMsg,
                                                              pi.getStream(),
                                                              ConnectionManager.getConnections(),
                                                              serverManager.getContainers());
                        break;
                    }

                    case 22:
                	{
                		emhi = new ProcessGetContainerProperties(eusMsg,
                                pi.getStream(),
                                ConnectionManager.getConnections(),
                                serverManager.getContainers());
                		break;
                	}
                    case 24:
                    {
                		emhi = new ProcessGetEusProperties(eusMsg,
                                pi.getStream(),
                                ConnectionManager.getConnections(),
                                serverManager.getContainers());
                		break;
                    }
                    // Service token requests (17 and 18) work on the service token collection
                    // instead of the containers.
                    case 17:
                    {
                		emhi = new ProcessGetServiceToken(eusMsg,
                                pi.getStream(),
                                ConnectionManager.getConnections(),
                                serverManager.getServiceTokens());
                		break;
                    }
                    case 18:
                    {
                		emhi = new ProcessSetServiceToken(eusMsg,
                                pi.getStream(),
                                ConnectionManager.getConnections(),
                                serverManager.getServiceTokens());
                		break;
                    }                   
                    case 2:   
                    {
                        emhi = new ProcessLoadToken(eusMsg,
                                                    pi.getStream(),
                                                    ConnectionManager.getConnections(),
                                                    serverManager.getContainers());
                        break;
                    }
                    case 6:
                    {
                        emhi = new ProcessGetNextResponse(eusMsg,
                                                          pi.getStream(),
                                                          ConnectionManager.getConnections(),
                                                          serverManager.getContainers());
                        break;
                    }
                    case 7:
                    {
                        emhi = new ProcessGetTokenProperties(eusMsg,
                                                             pi.getStream(),
                                                             ConnectionManager.getConnections(),
                                                             serverManager.getContainers());
                        break;
                    }
                    // Receives the manager itself because token listeners are registered on it,
                    // and the containers pass token events to the manager's fireTokenEvent.
                    case 20:
                    {
                        emhi = new ProcessAddTokenEventListener(eusMsg,
                                                                pi.getStream(),
                                                                ConnectionManager.getConnections(),
                                                                serverManager);
                        break;
                	}
                	
                    case 21:
                	{
                		emhi = new ProcessAddContainerEventListener(eusMsg,
                                pi.getStream(),
                                ConnectionManager.getConnections(),
                                serverManager.getContainers());
                		break;
                	}
                    case 30:   
                    {
                        emhi = new ProcessEnumerateTokenDispNames(eusMsg,
                                                                  pi.getStream(),
                                                                  ConnectionManager.getConnections(),
                                                                  serverManager.getContainers());
                        break;
                    }
                    case 14:   
                    {
                        emhi = new ProcessValidateTokenPin(eusMsg,
                                                           pi.getStream(),
                                                           ConnectionManager.getConnections(),
                                                           serverManager.getContainers());
                        break;
                    }
                    case 13:   
                    {
                        emhi = new ProcessGetSignature(eusMsg,
                                                       pi.getStream(),
                                                       ConnectionManager.getConnections(),
                                                       serverManager.getContainers());
                        break;
                    }
                   	case 25:   
                    {
                        emhi = new ProcessAddCredential(eusMsg,
                                                        pi.getStream(),
                                                        ConnectionManager.getConnections(),
                                                        serverManager.getContainers());
                        break;
                    }
                    case 26:   
                    {
                        emhi = new ProcessGetCredential(eusMsg,
                                                        pi.getStream(),
                                                        ConnectionManager.getConnections(),
                                                        serverManager.getContainers());
                        break;
                    }                
                    case 27:   
                    {
                        emhi = new ProcessRemoveCredential(eusMsg,
                                                           pi.getStream(),
                                                           ConnectionManager.getConnections(),
                                                           serverManager.getContainers());
                        break;
                    }
            	
                    case 32:   
                    {
                        emhi = new ProcessRemoveApplet(eusMsg,
                                                       pi.getStream(),
                                                       ConnectionManager.getConnections(),
                                                       serverManager.getContainers());
                        break;
                    }
			
                	// Answered directly with a success result sent to the message's client id; no
                	// handler object is created.
                	case 0:
                	{
                		EusNullMessage null_msg = new EusNullMessage(eusMsg, pi.getStream());
                        ConnectionManager.getConnections().sendToConnection(null_msg.getClientId(), new EusNullResult(null_msg, EusResult.EUS_SUCCESS));
                		break;
                	}

                	// Connect needs the datagram's source address, which the handler objects are
                	// not given, so it is processed here.
                	case 15:
                    {
                        processEusConnect(pi.getAddress(), new EusConnectMessage(eusMsg, pi.getStream()));
                        break;
                    }

                    // Text sent by a client is written to the operational log at info level;
                    // nothing is sent back.
                    case 100:
                    {
                		EusLogMessage eus_msg = new EusLogMessage(eusMsg, pi.getStream());
                        CCProgram.getOperationalLog().info(clientLogMessage, eus_msg.getMessage());
                		break;
                    }
        
                    case 1:   
                    {
                		EusShutdownMessage shutdown_msg = new EusShutdownMessage(eusMsg, pi.getStream());
                		EusShutdownResult eus_out_msg = new EusShutdownResult(shutdown_msg, EusResult.EUS_SUCCESS);
                		
                		if (null != shutdown_msg)
                		{
	                        if (CCProgram.getTraceLog().isDebugEnabled())
	                        {
	                            CCProgram.getTraceLog().debug(receivedMessage, CCProgram.getThreadReport()
	                                                                            + "Received message: "
	                                                                            + shutdown_msg.toString());
	                        }
                		}
                		// The reply is sent before shutdown, which disables transmission and
                		// removes all connections; in the reverse order the client would get no
                		// answer. shutdown also closes this socket, so run returns at once instead
                		// of reading again.
                		ConnectionManager.getConnections().sendToConnection(shutdown_msg.getClientId(), eus_out_msg);		
                		serverManager.shutdown();	
                        return;
                    }

                    // Unknown ids are logged and dropped without a reply; the loop moves on to the
                    // next packet.
                    default:
                    {
                        CCProgram.getOperationalLog().error(unknownMessageId,
                                                            CCProgram.getThreadReport()
                                                             + "Unknown message "
                                                             + "type - "
                                                             + Integer.toString(eusMsg.getMessageId()));
                        break;
                    }
                    
                }   // end switch (eusMsg.getMessageId())
                
                if (emhi != null &&
                    CCProgram.getTraceLog().isDebugEnabled())
                {
                    CCProgram.getTraceLog().debug(receivedMessage,
                                                  CCProgram.getThreadReport()
                                                   + "Received message:\n"
                                                   + emhi.toString());
                }
        
                if (emhi != null)
                {
                    // Threaded handlers run on a new thread named after the handler class, so the
                    // receiver can read the next packet at once, and their exceptions do not reach
                    // the catch below. Other handlers run inline and block reading until they
                    // finish.
                    if (emhi.runThreaded() == true)
                    {
                        Thread thd = new Thread(emhi, emhi.getClass().getName());
                        thd.start();
                    }
                    else
                    {
                        emhi.run();
                    }
                }
            } 
			catch (Exception ex)
			{
                // Any failure while parsing or handling one packet is logged and the loop
                // continues with the next packet. This includes the empty-username rejection
                // thrown by processEusConnect.
                CCException.logException(unexpectedError3, 
                                         CCProgram.getThreadReport() + "Failure while reading socket data", ex);
			}
		} 
		
        // Reached only when interrupted() returns true at the loop test; close does nothing to the
        // socket if it is already null.
        if (CCProgram.getTraceLog().isDebugEnabled())
        {
            CCProgram.getTraceLog().debug(closingSocket,
                                          CCProgram.getThreadReport()
                                           + "Closing socket after DrariNor Software Tools Server receiver thread interrupted");
        }
        close();
    }
    
    // Our convention in this Routine will be to return null telling the receiver to close.
    // Otherwise we will return an object containing the address of the sender packet along with a data stream 
    // for all other cases.
    private PacketReturn readPacket()
        throws EusServerException
    {
    	// set up holders for the values we'll be returning
    	DataInputStream   string_in  = null;
    	int bytesRead = 0;
    	InetAddress sender = null;
    	
    	// create the datagrampacket to read from the datagramsocket
    	byte[] buf;
    	DatagramPacket dp;
    	// The local copy is used to size the buffer, so a concurrent close that nulls the field
    	// cannot break these calls; the loop below rereads the field itself.
    	DatagramSocket s = socket;

        try 
        {
            if (s == null)
            {
                return null;
            }
        	// create the DatagramPacket for this socket
        	buf = new byte[ s.getReceiveBufferSize()];
        	// The buffer is sized to the socket's receive buffer size and reused for every retry
        	// below.
        	dp  = new DatagramPacket( buf, buf.length);
        }
        catch (SocketException ex)
        {
            // A SocketException on a closed socket means close already ran, so it ends the read
            // normally. On an open socket the error is logged and thrown, run's catch logs it
            // again, and the next read is attempted.
            if (s.isClosed())
            {
                return null;
            }
            EusServerException e = new EusServerException(socketError,
                                                          CCProgram.getThreadReport()
                                                           + "Unable to read packet from client",
                                                          EusResult.EUS_CLIENT_COMMUNICATION_ERROR,
                                                          ex);
            e.log(unexpectedError2, null);
            throw e;
        }

        // note:  the DatagramSocket ( socket) receive method will block
        // read datagram packet from socket -> dp; failed reads are retried
        do
        {
            try
            {
                // Rechecked on each pass, so a close between retries ends the read with null.
                if (socket == null)
                {
                    return null;
                }

                // this method will read a packet. If the packet size exceeds
                // the buffer size, only the buffer size data will be read and
                // the remaining data will be discarded.
                socket.receive(dp);
                // A zero-length datagram gives 0 here and is retried by the loop condition, just
                // like a failed receive.
                bytesRead = dp.getLength();
                sender    = dp.getAddress();
                if (CCProgram.getTraceLog().isDebugEnabled())
                {
                    CCProgram.getTraceLog().debug(rawMessage,
                                                  CCProgram.getThreadReport()
                                                   + "Received "
                                                   + bytesRead
                                                   + " bytes from host "
                                                   + dp.getAddress().toString()
                                                   + " port "
                                                   + Integer.toString(dp.getPort()));
                }
                // Only the first getLength() bytes are wrapped. buf is a new array for each
                // readPacket call, so the stream still holds its data after the method returns.
                string_in = new DataInputStream(new ByteArrayInputStream(buf, 0, dp.getLength()));
            }
            catch (Throwable ex)
            {
                if (ex instanceof InterruptedException)
                {
                    if (CCProgram.getTraceLog().isDebugEnabled())
                    {
                        CCProgram.getTraceLog().debug(closingSocket,
                                                      CCProgram.getThreadReport()
                                                       + "Closing DrariNor Software Tools receiver - 1");
                    }
                    close();
                    return null;
                }

                // Any other failure clears the results and, unless the thread was interrupted,
                // retries. This includes the SocketException that a concurrent close raises in
                // receive. The retry then sees socket == null and returns null; for example,
                // shutdown closes the socket before interrupting, so either branch ends the read.
                string_in = null;
                bytesRead = 0;

                if (interrupted())
                {
                    if (CCProgram.getTraceLog().isDebugEnabled())
                    {
                        CCProgram.getTraceLog().debug(closingSocket,
                                                      CCProgram.getThreadReport()
                                                       + "Closing DrariNor Software Tools receiver - 2");
                    }
                    close();
                    return null;
                }
            }
        }
        // if we got any bytes, we're done
        while (bytesRead == 0);

        // Reached only with bytesRead > 0, so sender and string_in come from the same successful
        // receive.
        return new PacketReturn(sender, string_in);
	}



    private EusMessage getMessageHeader(DataInput in)
        throws IOException,
               ClassNotFoundException,
               EusServerException
    {
        // Reads the common header from the packet stream; the caller then passes that same stream
        // to the message-specific parser.
        EusMessage eusMsg = new EusMessage(in);

        // connect messages have no existing connection to refresh
        if (eusMsg.getMessageId() != 15)
        {
        	ConnectionManager.getConnections().refreshConnection(eusMsg.getClientId());
        }

        return eusMsg;
    }


    /**
     * This method is called to close down the receiver thread. 
     */
    public  synchronized void close()
    {
        // Synchronized so that concurrent callers close the socket at most once. Nulling the field
        // is what readPacket tests to stop. Closing also makes a receive blocked in readPacket
        // throw a SocketException.
        if (socket != null)
        {
            socket.close();
            socket = null;
        }        
        if (CCProgram.getTraceLog().isDebugEnabled())
        {
            CCProgram.getTraceLog().debug(closingSocket,
                                          CCProgram.getThreadReport()
                                           + "Closed socket in DrariNor "
                                           + "Software Tools Server Receiver");
        }
    }


    /**
     * Cleanup the connection if there was one when the garbage collector
     * releases this object.
     */
    public void finalize() 
    {
        // Closes a socket that close() has not already released when the object is collected.
        if (socket != null)
        {
            socket.close();
        }
    }

    /**
     * Registers a new client connection at the packet's source address and the listener port the
     * client named, then replies with the assigned client id and the connection's time to live. An
     * empty username is logged and thrown before any connection is made. Any failure after that
     * point is logged here and not rethrown, so the client gets no reply.
     */
    private void processEusConnect(InetAddress senderAddress, 
                                   EusConnectMessage msg) throws CCDebugException, EusServerException 
    {
        EusServerManager.getServerManager();
        if (CCProgram.getTraceLog().isDebugEnabled())
        {
            CCProgram.getTraceLog().debug(receivedMessage, msg.toString());
        }

        String clientUsername = msg.getClientUsername();
        
    	// Do some basic checks on the username provided by the client, to make  sure
        // it isn't malformed.
    	if (clientUsername.length() == 0)
    	{
        	EusServerException e = new EusServerException(badUserName,
        			                                      CCProgram.getThreadReport()
        			                                       	+ "Invalid username creating a connection",
        			 							          EusResult.EUS_RESULT_NOT_KNOWN);
        	e.log();
        	throw e;
    	}

        try
        {

            // addConnection assigns the client id that later message headers carry and that
            // getMessageHeader uses to refresh this connection.
            int newClientId = ConnectionManager.getConnections().addConnection(
                                                                new Connection(senderAddress,
                                                                               msg.getClientListenerPort(),
                                                                               clientUsername) );
            EusConnectResult eusMsg = new EusConnectResult(msg,
                                                           EusResult.EUS_SUCCESS);
            eusMsg.setNewClientId(newClientId);
            eusMsg.setTimeToLive(ConnectionManager.getConnections().getConnectionTimeToLive(newClientId));
            // Sent by client id through the connection just registered, which holds the client's
            // own listener port rather than the datagram's source port.
            ConnectionManager.getConnections().sendToConnection(newClientId, eusMsg);
        }
        catch (Exception ex)
        {
        	CCException.logException(unexpectedError1,
        			                 CCProgram.getThreadReport()
        			                  + "Internal error creating a connection",
        			                 ex);
        }
    }
}
