/*
 * Contract for keeping disconnect listeners: add or remove one, deliver a DisconnectEvent to them,
 * or clear them all; each may fail with EusDomainException.
 */
package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusDisconnectListener;
import com.drarinor.cryptoadmin.api.eus.EusDomainException;

public interface DisconnectHandler {

    abstract void addDisconnectListener(EusDisconnectListener eventListener) throws EusDomainException;
    abstract void removeDisconnectListener(EusDisconnectListener eventListener) throws EusDomainException;
    abstract void fireDisconnectEvent(DisconnectEvent event) throws EusDomainException;
    abstract void clearConnectionListeners() throws EusDomainException;
}
