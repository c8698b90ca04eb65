/*
 * Registers a client as a listener for container events and forwards each event to that client as
 * an AddContainerEventListenerResult. The receiver builds it from the message header and stream,
 * then calls run on its own thread because runThreaded is false; run adds it to the container
 * event handler. Each of the four container callbacks sends a success result carrying a reason
 * code and the container name to the client id read from the request. connectionRemoved
 * unregisters it, and the same object serves as both the decoded request and the live listener.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.api.eus.EusContainerEvent;
import com.drarinor.cryptoadmin.api.eus.EusContainerEventListener;
import com.drarinor.cryptoadmin.eus.AddContainerEventListenerMessage;
import com.drarinor.cryptoadmin.eus.AddContainerEventListenerResult;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionEvent;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.ConnectionListener;
import com.drarinor.cryptoadmin.eus.server.ContainerEventHandler;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.DataInput;
import java.io.IOException;

public class ProcessAddContainerEventListener
      extends AddContainerEventListenerMessage
  implements EusMessageHandlerInterface,
             EusContainerEventListener,
             ConnectionListener{

  /**
   * Used for every event result, each sent to the client id from the request.
   */
  private final ConnectionHandler m_connections;
  private final ContainerEventHandler m_containerEventHandler;

  private static final CCUniqueMsgId exceptionCaught=
    new CCUniqueMsgId("012", "004", "099");


  public ProcessAddContainerEventListener(EusMessage emessage, DataInput istream,
                               ConnectionHandler connections,
                               ContainerEventHandler containerEventHandler)
  throws IOException{

    // AddContainerEventListenerMessage builds the request from the header and the rest of the
    // stream.
    super(emessage, istream);
    m_connections= connections;
    m_containerEventHandler= containerEventHandler;
  }


  public void run(){
    // Registration is all run does; events arrive later through the callbacks below.
    m_containerEventHandler.addContainerEventListener(this);
  }
  
  public boolean runThreaded(){
    // false, so registration completes on the receiver thread before the next packet is read.
    return false;
  }

  public void containerAdded(EusContainerEvent ctrEvent){

  try{
    AddContainerEventListenerResult emessage=
      new AddContainerEventListenerResult(this, EusResult.EUS_SUCCESS);

    // Reason codes tell the client which event occurred: added 1, ready 2, removed 3, changed 4.
    emessage.setReason(1);
    emessage.setContainerDeviceName(ctrEvent.getContainerName());

    m_connections.sendToConnection(getClientId(), emessage);
  }catch(Throwable t){
    // Failures are logged by message text only and go no further, so a failed send for one event
    // does not reach the handler that raised it.
    CCProgram.getOperationalLog().error(exceptionCaught,
                                        t.getMessage());
  }
  }

  public void containerReady(EusContainerEvent ctrEvent){
  try{
    AddContainerEventListenerResult emessage=
          new AddContainerEventListenerResult(this, EusResult.EUS_SUCCESS);

    emessage.setReason(2);
    emessage.setContainerDeviceName(ctrEvent.getContainerName());

    m_connections.sendToConnection(getClientId(), emessage);
  }catch(Throwable t){
    CCProgram.getOperationalLog().error(exceptionCaught,
                                        t.getMessage());
  }
  
  }

  public void containerChanged(EusContainerEvent ctrEvent){
  try{
    AddContainerEventListenerResult emessage=
          new AddContainerEventListenerResult(this, EusResult.EUS_SUCCESS);

    // Changed uses 4 while removed uses 3, so the codes do not follow the order of the methods.
    emessage.setReason(4);
    emessage.setContainerDeviceName(ctrEvent.getContainerName());

    m_connections.sendToConnection(getClientId(), emessage);
  }catch(Throwable t){
    CCProgram.getOperationalLog().error(exceptionCaught,
                                        t.getMessage());
  }

  }

  public void containerRemoved(EusContainerEvent ctrEvent){
  try{
    AddContainerEventListenerResult emessage=
          new AddContainerEventListenerResult(this, EusResult.EUS_SUCCESS);

    emessage.setReason(3);
    emessage.setContainerDeviceName(ctrEvent.getContainerName());

    m_connections.sendToConnection(getClientId(), emessage);
  }catch(Throwable t){
    CCProgram.getOperationalLog().error(exceptionCaught,
                                        t.getMessage());
  }
  

  }


  // Listener callbacks
  public void connectionAdded(ConnectionEvent connectionEvent){
  }

  /**
   * Unregisters this object, so no further event results are sent to the client once its
   * connection is removed.
   */
  public void connectionRemoved(ConnectionEvent connectionEvent){
    // Disconnect from the event handler
    m_containerEventHandler.removeContainerEventListener(this);
  }
}
