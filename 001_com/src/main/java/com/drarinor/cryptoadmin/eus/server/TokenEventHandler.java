package com.drarinor.cryptoadmin.eus.server;

/**
* This interface defines the operations of the component responsible for
* firing Token events and manages the token event listeners.
*/
public interface TokenEventHandler {
  public void addTokenEventListener(TokenEventListener listener);
  /**
   * EusServerManager passes each event to every listener added here.
   */
  public void fireTokenEvent(TokenEvent event);
}
