/*
 * Receives UDP datagrams on the server port and host address taken from the connection properties,
 * and dispatches each one by its message id. The constructor binds the socket and starts the
 * thread. run loops on readPacket, which blocks until a non-empty packet arrives and wraps its
 * bytes in a DataInput. getMessageHeader then reads the EusMessage header from that stream and
 * refreshes the sender's connection. Most ids get a handler object built from the header, the same
 * stream, the ConnectionManager connections and the server manager's containers, service tokens or
 * the manager itself; null, shutdown, log and connect messages are answered inline. close nulls
 * the shared socket field, which makes readPacket return null and so ends run.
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

public class EusServerReceiver extends Thread {

  /**
   * The bound UDP socket, shared by run, readPacket and close; close sets it to null, and
   * readPacket treats null as the signal to stop receiving.
   */
  private  DatagramSocket socket = null;

  private EusClientConnectionProperties m_properties;

  /**
   * Message-number suffixes; each is combined below with the same two leading parts into a
   * CCUniqueMsgId that tags log entries and exceptions.
   */
  private static final String CCMSG_ID_SOCKET_COMM_CREATE= "001";
  private static final String CCMSG_ID_STREAM_COMM_CREATE= "002";
  private static final String CCMSG_ID_RECEIVE_MSG= "003";
  private static final String CCMSG_ID_UNKNOWN_MESSAGE= "004";
  private static final String CCMSG_ID_UNEXPECTED_ERROR1= "005";
  private static final String CCMSG_ID_SOCKET_ERROR= "006";
  private static final String CCMSG_ID_RECEIVED_MESSAGE= "007";
  private static final String CCMSG_ID_CLOSING_SOCKET= "008";
  private static final String CCMSG_ID_OPENING_SOCKET= "009";
  private static final String CCMSG_ID_RAW_MESSAGE= "010";
  private static final String CCMSG_ID_UNEXPECTED_ERROR2= "011";
  private static final String CCMSG_ID_UNEXPECTED_ERROR3= "012";
  private static final String CCMSG_ID_BAD_USER_NAME= "013";
  private static final String CCMSG_ID_CLIENT_LOG_MESSAGE= "100";

  /**
   * One CCUniqueMsgId per log point, built once per class so each debug, error or exception entry
   * carries a fixed identifier.
   */
  private static final CCUniqueMsgId SocketCommCreateId=
    new CCUniqueMsgId("012", "010", CCMSG_ID_SOCKET_COMM_CREATE);
  private static final CCUniqueMsgId StreamCommCreateId=
    new CCUniqueMsgId("012", "010", CCMSG_ID_STREAM_COMM_CREATE);
  private static final CCUniqueMsgId unexpectedError1=
    new CCUniqueMsgId("012", "010", CCMSG_ID_UNEXPECTED_ERROR1);
  private static final CCUniqueMsgId unexpectedError2=
    new CCUniqueMsgId("012", "010", CCMSG_ID_UNEXPECTED_ERROR2);
  private static final CCUniqueMsgId unexpectedError3=
    new CCUniqueMsgId("012", "010", CCMSG_ID_UNEXPECTED_ERROR3);
  private static final CCUniqueMsgId receiveMessageId=
    new CCUniqueMsgId("012", "010", CCMSG_ID_RECEIVE_MSG);
  private static final CCUniqueMsgId unknownMessageId=
    new CCUniqueMsgId("012", "010", CCMSG_ID_UNKNOWN_MESSAGE);
  private static final CCUniqueMsgId socketError=
    new CCUniqueMsgId("012", "010", CCMSG_ID_SOCKET_ERROR);
  private static final CCUniqueMsgId receivedMessage=
    new CCUniqueMsgId("012", "010", CCMSG_ID_RECEIVED_MESSAGE);
  private static final CCUniqueMsgId closingSocket=
    new CCUniqueMsgId("012", "010", CCMSG_ID_CLOSING_SOCKET);
  private static final CCUniqueMsgId openingSocket=
    new CCUniqueMsgId("012", "010", CCMSG_ID_OPENING_SOCKET);
  private static final CCUniqueMsgId rawMessage=
    new CCUniqueMsgId("012", "010", CCMSG_ID_RAW_MESSAGE);
  private static final CCUniqueMsgId clientLogMessage=
    new CCUniqueMsgId("012", "010", CCMSG_ID_CLIENT_LOG_MESSAGE);
  private static final CCUniqueMsgId badUserName=
    new CCUniqueMsgId("012", "010", CCMSG_ID_BAD_USER_NAME);

//=======================================================================================
/**
* Creates a server receiver bound to the server port and host address
* given in the connection properties, and starts the receiver thread.
*
* @param properties
*
* @throws EusServerException
*/
public EusServerReceiver(EusClientConnectionProperties properties)
throws EusServerException, CCDebugException{

  // Name this thread appropriately
  setName("Eus Server Receiver");
  // Stored before the socket is opened, so the field is set even when binding fails.
  m_properties = properties;

  // Create the socket
  try{
    // Binds to the configured port on the configured local address; a SocketException here, for
    // example a port already in use, is turned into an EusServerException below.
    socket = new DatagramSocket(properties.getServerPort(),
                                properties.getHostAddress());

    // The debug check avoids building the trace string when debug tracing is off; the same pattern
    // guards every trace call in this class.
    if (CCProgram.getTraceLog().isDebugEnabled())
      CCProgram.getTraceLog().debug(openingSocket,
	                                CCProgram.getThreadReport() +
                                    "Raw open of socket " + properties.getHostAddress().toString() +
				    " port " + Integer.toString(properties.getServerPort()));



    // The thread is started only after the bind succeeds, so run always begins with an open
    // socket.
    start();
  }catch(SocketException socketError){
    // Wraps the bind failure with EUS_CLIENT_COMMUNICATION_ERROR and keeps the SocketException as
    // its cause; it is logged, the receiver is closed and the exception rethrown, so no thread is
    // started.
    EusServerException ex = new EusServerException(
                   SocketCommCreateId,
                   CCProgram.getThreadReport() +
                   "Unable to start DrariNor Software Tools server receiver",
                   EusResult.EUS_CLIENT_COMMUNICATION_ERROR,
                   socketError);

    ex.log();
    // close checks for a null socket, so calling it after a failed bind is harmless.
    close();
    throw ex;
  }
}

//=======================================================================================
/**
* Will run forever - can be shutdown by closing the socket.
*
*
*/
public void run(){
  if (CCProgram.getTraceLog().isDebugEnabled())
    CCProgram.getTraceLog().debug(openingSocket,
                   CCProgram.getThreadReport() +
                   "Starting DrariNor Software Tools Server Receiver Thread");

  EusMessageHandlerInterface ehandler;
  // Fetched once before the loop; the same manager supplies containers or service tokens to every
  // handler built below.
  EusServerManager eManager= EusServerManager.getServerManager();

  // Besides interruption, the loop is left when readPacket returns null or a SHUTDOWN message
  // arrives.
  while(!interrupted()){
    try{
      // Blocks until a non-empty datagram arrives; null means the socket was closed or the thread
      // was interrupted while receiving.
      PacketReturn pr= readPacket();
      if( pr == null ){
        if (CCProgram.getTraceLog().isDebugEnabled())
          CCProgram.getTraceLog().debug(closingSocket,
                   CCProgram.getThreadReport() +
                   "Closing DrariNor Software Tools Server receiver socket after detection in ReadPacket()");

        // Closing again here is harmless, since close checks for a null socket.
        close();
	//we are done
        return;
      }

      // Header fields are read from the stream here, so the same stream, passed on to every case
      // below, continues after them.
      EusMessage messageHeader= getMessageHeader(pr.getStream());

      if (CCProgram.getTraceLog().isDebugEnabled())
        CCProgram.getTraceLog().debug(receivedMessage,
                                      CCProgram.getThreadReport() +
                                      "Received message: " +
                                      messageHeader.toString());

      // Reset each pass so the cases answered inline leave it null and skip the handler step after
      // the switch.
      ehandler= null;
      // Dispatch on the message id
      switch(messageHeader.getMessageId()){

      // Unlike the other handler cases, this one is given the whole server manager rather than
      // only its containers.
      case EusMessage.ADD_TOKEN_EVENT_LISTENER:
        ehandler=
          new ProcessAddTokenEventListener(messageHeader, pr.getStream(),
                                           ConnectionManager.getConnections(),
                                           eManager);
        break;
      case EusMessage.GET_CONTAINER_PROPERTIES:
        ehandler=
          new ProcessGetContainerProperties(messageHeader, pr.getStream(),
                                            ConnectionManager.getConnections(),
                                            eManager.getContainers());
        break;
      case EusMessage.ENUMERATE_ALL_TOKEN_NAMES:
        ehandler=
          new ProcessEnumerateTokenNames(messageHeader, pr.getStream(),
                                         ConnectionManager.getConnections(),
                                         eManager.getContainers());
        break;
      case EusMessage.GET_NEXT_RESPONSE:
        ehandler=
          new ProcessGetNextResponse(messageHeader, pr.getStream(),
                                     ConnectionManager.getConnections(),
                                     eManager.getContainers());
	break;
      case EusMessage.GET_TOKEN_PROPERTIES:
        ehandler=
          new ProcessGetTokenProperties(messageHeader, pr.getStream(),
                                        ConnectionManager.getConnections(),
                                        eManager.getContainers());
        break;
      case EusMessage.INITIALIZE_CONTAINER:
        ehandler=
          new ProcessInitializeContainer(messageHeader, pr.getStream(),
                                         ConnectionManager.getConnections(),
                                         eManager.getContainers());
        break;
      // Answered inline with no handler object: a success result goes straight back to the client
      // id read from the message.
      case EusMessage.NULL_MESSAGE:
       {
        EusNullMessage emessage= new EusNullMessage(messageHeader,
                                                       pr.getStream());
        ConnectionManager.getConnections().
          sendToConnection(emessage.getClientId(),
	                   new EusNullResult(emessage, EusResult.EUS_SUCCESS));
       }
	break;
      // The success reply is sent before eManager.shutdown, and run then returns, ending this
      // thread.
      case EusMessage.SHUTDOWN:
       {
        EusShutdownMessage emessage;
        EusShutdownResult eresult;
        emessage=
          new EusShutdownMessage(messageHeader, pr.getStream());

        eresult=
          new EusShutdownResult(emessage, EusResult.EUS_SUCCESS);

        if (emessage != null &&
            CCProgram.getTraceLog().isDebugEnabled())
          CCProgram.getTraceLog().debug(receivedMessage,
                                        CCProgram.getThreadReport() +
                                        "Received message: " +
                                        emessage.toString());

        ConnectionManager.getConnections().
          sendToConnection(emessage.getClientId(), eresult);

        eManager.shutdown();
        return;
       }

      // Client log text is written to the operational log under the clientLogMessage id; no reply
      // is sent.
      case EusMessage.LOG_MESSAGE:
       {
        EusLogMessage emessage;
        emessage=
          new EusLogMessage(messageHeader, pr.getStream());
	CCProgram.getOperationalLog().info(clientLogMessage, emessage.getMessage());
        ehandler= null;
       }
	break;
      // The only case that uses the datagram's source address, which processEusConnect needs to
      // build the new Connection.
      case EusMessage.EUS_CONNECT_MESSAGE:{
        ehandler= null;
        processEusConnect(pr.getAddress(),
                          new EusConnectMessage(messageHeader,
                                                pr.getStream()));
      }
        break;
      case EusMessage.GET_EUS_PROPERTIES:
        ehandler=
          new ProcessGetEusProperties(messageHeader, pr.getStream(),
                                        ConnectionManager.getConnections(),
                                        eManager.getContainers());

        break;
      case EusMessage.ENUMERATE_CONTAINER_DEVICE_NAMES:
        ehandler=
          new ProcessEnumerateContainerDevices(messageHeader, pr.getStream(),
                                               ConnectionManager.getConnections(),
                                               eManager.getContainers());
        break;
      case EusMessage.ADD_CONTAINER_EVENT_LISTENER:
        ehandler=
          new ProcessAddContainerEventListener(messageHeader, pr.getStream(),
                                               ConnectionManager.getConnections(),
                                               eManager.getContainers());
        break;
      case EusMessage.ADD_CREDENTIAL:
        ehandler=
          new ProcessAddCredential(messageHeader, pr.getStream(),
                                   ConnectionManager.getConnections(),
                                   eManager.getContainers());
        break;
      case EusMessage.REMOVE_CREDENTIAL:
        ehandler=
          new ProcessRemoveCredential(messageHeader, pr.getStream(),
                                      ConnectionManager.getConnections(),
                                      eManager.getContainers());
        break;
      case EusMessage.GET_CREDENTIAL:
        ehandler=
          new ProcessGetCredential(messageHeader, pr.getStream(),
                                   ConnectionManager.getConnections(),
                                   eManager.getContainers());
        break;
      // Both service token cases get the manager's service tokens instead of its containers.
      case EusMessage.GET_SERVICE_TOKEN_MESSAGE:
        ehandler=
          new ProcessGetServiceToken(messageHeader, pr.getStream(),
                                     ConnectionManager.getConnections(),
                                     eManager.getServiceTokens());
        break;
      case EusMessage.SET_SERVICE_TOKEN_MESSAGE:
        ehandler=
          new ProcessSetServiceToken(messageHeader, pr.getStream(),
                                     ConnectionManager.getConnections(),
                                     eManager.getServiceTokens());
        break;
      case EusMessage.GET_SIGNATURE:
        ehandler=
          new ProcessGetSignature(messageHeader, pr.getStream(),
                                  ConnectionManager.getConnections(),
                                  eManager.getContainers());
        break;
      case EusMessage.CHANGE_TOKEN_PIN:
        ehandler=
          new ProcessChangeTokenPin(messageHeader, pr.getStream(),
                                    ConnectionManager.getConnections(),
                                    eManager.getContainers());
        break;
      case EusMessage.VALIDATE_TOKEN_PIN:
        ehandler=
          new ProcessValidateTokenPin(messageHeader, pr.getStream(),
                                      ConnectionManager.getConnections(),
                                      eManager.getContainers());
        break;
      case EusMessage.ENUMERATE_TOKEN_DISPLAY_NAMES:
        ehandler=
          new ProcessEnumerateTokenDispNames(messageHeader, pr.getStream(),
                                             ConnectionManager.getConnections(),
                                             eManager.getContainers());
        break;
      case EusMessage.LOAD_TOKEN:
        ehandler=
          new ProcessLoadToken(messageHeader, pr.getStream(),
                               ConnectionManager.getConnections(),
                               eManager.getContainers());
        break;
      case EusMessage.DELETE_TOKEN:
        ehandler=
          new ProcessDeleteToken(messageHeader, pr.getStream(),
                                 ConnectionManager.getConnections(),
                                 eManager.getContainers());    
        break;
      case EusMessage.DELETE_ALL_TOKENS:
        ehandler=
          new ProcessDeleteAllTokens(messageHeader, pr.getStream(),
                                     ConnectionManager.getConnections(),
                                     eManager.getContainers());
        break;
      case EusMessage.REMOVE_APPLET:
        ehandler=
          new ProcessRemoveApplet(messageHeader, pr.getStream(),
                                  ConnectionManager.getConnections(),
                                  eManager.getContainers());
        break;
      // Unknown ids are logged and the packet is dropped; the loop goes on to the next datagram.
      default:
	CCProgram.getOperationalLog().error(unknownMessageId,
                                       CCProgram.getThreadReport() +
                                       "Unknown message type - " +
                                       Integer.toString(messageHeader.getMessageId()));
      }
      if (ehandler != null &&
          CCProgram.getTraceLog().isDebugEnabled())
        CCProgram.getTraceLog().debug(receivedMessage,
                                      CCProgram.getThreadReport() +
                                      "Received message:\n" +
                                      ehandler.toString());

      // runThreaded decides where the handler runs: true starts a new thread named after the
      // handler class, so the receive loop goes back to reading at once; false runs it on this
      // thread before the next packet is read.
      if (ehandler != null){
        if (ehandler.runThreaded()){
          // Create a thread for the message and startup
          new Thread(ehandler, ehandler.getClass().getName()).start();
        }else{
	  ehandler.run();
        }
      }
    }catch(Exception ex){
    // Any exception from header parsing, a handler constructor, an inline case or
    // processEusConnect is logged here and the loop continues, so one bad datagram does not stop
    // the receiver.
    CCException.logException( unexpectedError3,
                             CCProgram.getThreadReport() +
                             "Failure while reading socket data", ex);
    }
  }

  if (CCProgram.getTraceLog().isDebugEnabled())
    CCProgram.getTraceLog().debug(closingSocket,
                   CCProgram.getThreadReport() +
                   "Closing socket after DrariNor Software Tools Server receiver thread interrupted");

    // Reached only when the interrupt flag ends the loop; the other exits return earlier.
    close();
}
//=======================================================================================
private PacketReturn readPacket() throws EusServerException{

  DatagramPacket      datagram;
  InetAddress         inetAddress= null;
  int                 packetLength= 0;
  byte[]              msgArray;
  DataInputStream     istream= null;
  // Local copy of the field, so the null check and getReceiveBufferSize act on the same object
  // even if close nulls the field from another thread in between.
  DatagramSocket      s= socket;

  try{
    if (s == null)
      return null;
    // The buffer is as large as the socket's receive buffer; DatagramSocket.receive truncates any
    // datagram longer than the packet buffer.
    msgArray= new byte [s.getReceiveBufferSize()];
    datagram= new DatagramPacket(msgArray, msgArray.length);
  }catch(SocketException ex){
    // A SocketException on a socket that is already closed counts as a normal stop and yields
    // null; any other becomes a logged EusServerException.
    if (s.isClosed())
      return null;
    EusServerException err= new EusServerException(
                   socketError,
		   CCProgram.getThreadReport() +
		   "Unable to read packet from client",
		   EusResult.EUS_CLIENT_COMMUNICATION_ERROR,
		   ex);
    err.log(unexpectedError2, null);
    throw err;
  }

  // Wait until a non-empty packet arrives
  while(true){
    try{
      // Checked on each pass, because close, which may run on another thread, sets the field to
      // null.
      if (socket == null)
        return null;

      // Blocks until a datagram arrives; closing the socket from another thread makes receive
      // throw SocketException, which lands in the catch below.
      socket.receive(datagram);
      packetLength= datagram.getLength();
      inetAddress= datagram.getAddress();
      if (CCProgram.getTraceLog().isDebugEnabled())
        CCProgram.getTraceLog().debug(rawMessage,
                                      CCProgram.getThreadReport() +
                                      "Received " +
                                      packetLength +
                                      " bytes from host " +
                                      inetAddress.toString() +
                                      " port " +
                                      Integer.toString(datagram.getPort()));

      // The stream covers only the received length of the buffer: a 40-byte datagram yields a
      // 40-byte stream however large msgArray is.
      istream= new DataInputStream(
                    new ByteArrayInputStream(msgArray, 0, datagram.getLength()));


      // Zero-length datagrams are skipped and receive is called again.
      if (packetLength != 0)
        break;
    }catch(Throwable ex){

      // An InterruptedException closes the receiver and returns null, ending run.
      if (ex instanceof InterruptedException){
        if (CCProgram.getTraceLog().isDebugEnabled())
          CCProgram.getTraceLog().debug(closingSocket,
                   CCProgram.getThreadReport() +
                   "Closing DrariNor Software Tools receiver - 1");

	close();
        return null;
      }
      // Other failures discard the partial result; unless the thread is interrupted the loop
      // retries, and after a close the null check at the top returns null.
      packetLength= 0;
      istream= null;
      // interrupted() also clears the thread's interrupt flag, so this exit closes the socket
      // itself instead of relying on the flag in run.
      if ( interrupted() ){
        if (CCProgram.getTraceLog().isDebugEnabled())
          CCProgram.getTraceLog().debug(closingSocket,
                   CCProgram.getThreadReport() +
                   "Closing DrariNor Software Tools receiver - 2");

        close();
        return null;
      }
    }
  }
  
  // Pairs the sender's address with the payload stream; the address is needed only by connect
  // messages.
  return new PacketReturn(inetAddress, istream);
}
//=======================================================================================
private EusMessage getMessageHeader(DataInput istream)
throws IOException, ClassNotFoundException, EusServerException{


  // Builds the header by reading it from the shared stream, leaving the rest of the message for
  // the handlers.
  EusMessage messageHeader= new EusMessage(istream);

  // If this is not a connect message (15), refresh the client
  // connection associated with the client id in the message.
  if (messageHeader.getMessageId() != EusMessage.EUS_CONNECT_MESSAGE){

    // Refreshes the sender's connection, looked up by the client id from the header.
    ConnectionManager.getConnections().
                        refreshConnection(messageHeader.getClientId());
  }

  return messageHeader;
}
//=======================================================================================
// Terminates the receiver
public synchronized void close(){
  // synchronized with the null check, so concurrent or repeated calls close the socket once;
  // nulling the field is what readPacket later detects.
  if(socket != null){
    socket.close();
    socket= null;
  }

  if (CCProgram.getTraceLog().isDebugEnabled())
    CCProgram.getTraceLog().debug(closingSocket,
                   CCProgram.getThreadReport() +
                   "Closed socket in DrariNor Software Tools Server Receiver");
}
//=======================================================================================
public void finalize(){
  // Closes the socket if the object is collected while still open; unlike close, it leaves the
  // field unchanged.
  if (socket != null)
    socket.close();
}

//=======================================================================================
private void processEusConnect(InetAddress clientAddr,
                               EusConnectMessage emsg)
throws CCDebugException, EusServerException{

 EusConnectResult       econnectResult;

 EusServerManager.getServerManager();

 if (CCProgram.getTraceLog().isDebugEnabled())
   CCProgram.getTraceLog().debug(receivedMessage,
                                 emsg.toString());

 String userName= emsg.getClientUsername();

 // An empty username is rejected with EUS_RESULT_NOT_KNOWN; the exception is logged here and
 // thrown to run, whose catch logs it again and continues.
 if (userName.length() == 0){

   EusServerException x= new EusServerException(badUserName,
                                         CCProgram.getThreadReport() +
                                         "Invalid username creating a connection",
                                         EusResult.EUS_RESULT_NOT_KNOWN);
   x.log();
   throw x;
 }

 try{

   // The connection pairs the datagram's source address with the listener port carried in the
   // message, not the datagram's source port.
   Connection newConnection = new Connection(clientAddr,
                                             emsg.getClientListenerPort(),
                                             userName);

   // addConnection returns the client id for the new connection; the result below carries that id
   // and its time to live back to the client.
   int newClientId= ConnectionManager.getConnections().addConnection(newConnection);

   econnectResult=
     new EusConnectResult(emsg, EusResult.EUS_SUCCESS);

   econnectResult.setNewClientId(newClientId);
   econnectResult.setTimeToLive(ConnectionManager.getConnections().
                                getConnectionTimeToLive(newClientId));

   // Sent through the newly added connection, so this first reply already goes to the client's
   // listener port.
   ConnectionManager.getConnections().
     sendToConnection(newClientId, econnectResult);
 }catch(Exception ex){
   // Failures after validation are only logged; the client gets no connect result.
   CCException.logException( unexpectedError1,
                                 CCProgram.getThreadReport() +
                                 "Internal error creating a connection",
                                 ex);
 }
}
}
