/*
 * Receives token events, with one callback per EusTokenEvent reason.
 */
package com.drarinor.cryptoadmin.api.eus;

import java.util.EventListener;

public interface EusTokenEventListener extends EventListener {
    void tokenChanged(EusTokenEvent event);
    void tokenAdded(EusTokenEvent event);
    void tokenRemoved(EusTokenEvent event);
}
