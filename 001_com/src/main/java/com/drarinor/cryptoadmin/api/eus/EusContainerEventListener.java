/*
 * Receives container events, with one callback for each of the four reasons defined by
 * EusContainerEvent.
 */
package com.drarinor.cryptoadmin.api.eus;

import java.util.EventListener;

public interface EusContainerEventListener extends EventListener {
    void containerAdded(EusContainerEvent event);
    void containerReady(EusContainerEvent event);
    void containerChanged(EusContainerEvent event);
    void containerRemoved(EusContainerEvent event);
}
