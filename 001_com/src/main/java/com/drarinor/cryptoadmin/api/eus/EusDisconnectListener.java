package com.drarinor.cryptoadmin.api.eus;

import java.util.EventListener;

/**
 * Registered through EusCommonClient.addDisconnectListener.
 */
public interface EusDisconnectListener extends EventListener {
    /**
     * Called when the connection to the EUS server is lost.
     *
     * @param event the disconnect event
     * @see com.drarinor.cryptoadmin.api.eus.EusDisconnectEvent
     */
    void disconnected(EusDisconnectEvent event);
}
