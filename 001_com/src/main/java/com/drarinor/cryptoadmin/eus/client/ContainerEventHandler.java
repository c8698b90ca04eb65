/*
 * Contract for keeping a set of container event listeners: add or remove one listener, deliver an
 * event to them, or drop them all; each of these may fail with EusDomainException.
 */
package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusContainerEvent;
import com.drarinor.cryptoadmin.api.eus.EusContainerEventListener;
import com.drarinor.cryptoadmin.api.eus.EusDomainException;

public abstract interface ContainerEventHandler {

    abstract void addContainerEventListener(EusContainerEventListener eventListener) throws EusDomainException;
    abstract void removeContainerEventListener(EusContainerEventListener eventListener) throws EusDomainException;
    abstract void fireContainerEvent(EusContainerEvent event) throws EusDomainException;
    abstract void clearContainerListeners() throws EusDomainException ;
}
