package com.drarinor.cryptoadmin.eus.server;

import com.drarinor.cryptoadmin.eus.AddTokenEventListenerResult;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.utilities.CCDebugException;

/**
 *  Adapter between the implementation of the token event listener in the
 *  cryptoadmin API library and the subscription between an EUS client and
 *  this server.
 */
public class TokenEventListener {
  private final EusMessage m_request;
  private final ConnectionHandler m_connections;

  public TokenEventListener(EusMessage request, ConnectionHandler connections) {
    m_request = request;
    m_connections = connections;
  }

  public int getClientId() {
    return m_request.getClientId();
  }

  public void notifyListener(TokenEvent event) {
    // Failures are swallowed so that one unreachable client cannot stop the event from reaching
    // the remaining listeners in the collection loop.
    try {
      // Each notification reuses the original subscription request, marked as a success and
      // carrying the event reason.
      AddTokenEventListenerResult result = new AddTokenEventListenerResult(m_request, EusResult.EUS_SUCCESS);
      result.setReason(event.getReason());

      m_connections.sendToConnection(this.getClientId(), result);
    }
    catch (CCDebugException e) {
      // Notification failures are ignored.
    }
    catch (EusServerException e) {
      // Notification failures are ignored.
    }
  }
}
