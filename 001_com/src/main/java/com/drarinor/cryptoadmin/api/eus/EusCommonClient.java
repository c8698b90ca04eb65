/*
 * Declares the operations shared by the authentication and management clients: listing token and
 * container device names, registering listeners for container, token and disconnect events,
 * reading token, container and server properties, and validating a token PIN. Each enumeration
 * comes in two forms, one over all tokens and one limited to a named container device. Every add
 * method has a remove counterpart that takes the same listener type. The query calls declare
 * InterruptedException and EusUserException, so they can be interrupted and can fail with a
 * numeric error code, while listener registration declares only EusDomainException.
 */
package com.drarinor.cryptoadmin.api.eus;

import com.drarinor.cryptoadmin.api.token.Pin;
import com.drarinor.cryptoadmin.api.token.TokenProperties;

public interface EusCommonClient {

    // ===================================================================================
    // Common Return Codes
    // ===================================================================================

    public static final int EUS_SUCCESS=0;

    /**
     * Same value, 15, as EUS_PIN_MUST_CHANGE below and as
     * EusUserException.EUS_PIN_CHANGE_REQUIRED, so a comparison against any of these names
     * matches.
     */
    public static final int EUS_PIN_CHANGE_REQUIRED=15;

    /**
     * Equals EusUserException.USER_EX_INVALID_TOKEN_PIN (1), and EUS_TOKEN_LOCKED below equals
     * EusUserException.EUS_TOKEN_LOCKED (17), so these return codes line up with the exception's
     * error codes.
     */
    public static final int EUS_INVALID_TOKEN_PIN = 1;
    public static final int EUS_TOKEN_LOCKED=17;
    public static final int EUS_PIN_MUST_CHANGE=15;

    // ===================================================================================
    // Token Enumeration and Information
    // ===================================================================================

    String[] enumerateTokenNames() throws InterruptedException, EusUserException;
    String[] enumerateTokenDisplayNames() throws InterruptedException, EusUserException;
    String[] enumerateTokenUserNames() throws InterruptedException, EusUserException;

    /**
     * Container-scoped forms of the three enumerations above; the argument names a container
     * device, such as one returned by enumerateContainerDeviceNames, and these forms also declare
     * EusDomainException.
     */
    String[] enumerateTokenNames(String containerDevice) throws InterruptedException, EusUserException, EusDomainException;
    String[] enumerateTokenDisplayNames(String containerDevice) throws InterruptedException, EusUserException, EusDomainException;
    String[] enumerateTokenUserNames(String containerDevice) throws InterruptedException, EusUserException, EusDomainException;

    String[] enumerateContainerDeviceNames() throws InterruptedException, EusUserException;

    void addContainerEventListener(EusContainerEventListener listener) throws EusDomainException;
    void addTokenEventListener(EusTokenEventListener listener) throws EusDomainException;
    void addDisconnectListener(EusDisconnectListener listener) throws EusDomainException;

    void removeContainerEventListener(EusContainerEventListener listener) throws EusDomainException;
    void removeTokenEventListener(EusTokenEventListener listener) throws EusDomainException;
    void removeDisconnectListener(EusDisconnectListener listener) throws EusDomainException;

    // ===================================================================================
    // Token Administration
    // ===================================================================================

    int validateTokenPin(String name, Pin pin) throws InterruptedException, EusUserException, EusDomainException;
    TokenProperties getTokenProperties(String name) throws InterruptedException, EusUserException, EusDomainException;
    TokenProperties getTokenPartialProperties(String name) throws InterruptedException, EusUserException, EusDomainException;

    // ===================================================================================
    // Container Access
    // ===================================================================================

    EusServerProperties getEusServerProperties() throws InterruptedException, EusUserException;
    EusContainerProperties getContainerDeviceProperties(String name) throws InterruptedException, EusUserException, EusDomainException;
    /**
     * isCommunicationEnabled declares no exceptions, so it can be polled before making the calls
     * that can fail.
     */
    boolean isCommunicationEnabled();

    // ===================================================================================
    // Handle transport shutdown
    // ===================================================================================

    void shutdownReceiver();

}
