package com.drarinor.cryptoadmin.eus.server.appmanager;

/**
 * Interface defines the methods that must be implemented by EUS message handling objects.
 */
public interface EusMessageHandlerInterface extends Runnable {
  /**
   * Tells whether the handler must be started as a separate thread instead of being run directly.
   * @return True if the handler must be run in its own thread.
   */
  boolean runThreaded();

}
