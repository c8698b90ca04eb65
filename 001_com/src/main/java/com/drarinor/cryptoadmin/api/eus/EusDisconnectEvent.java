/*
 * Carries the message that describes a lost connection and is passed to
 * EusDisconnectListener.disconnected.
 */
package com.drarinor.cryptoadmin.api.eus;

public interface EusDisconnectEvent {

    // ===================================================================================
    // Public Methods
    // ===================================================================================

    String getMessage();
}
