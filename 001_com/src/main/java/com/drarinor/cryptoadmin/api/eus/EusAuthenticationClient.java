/*
 * Declares the client calls that authenticate with a named token: finding a token, asking it for a
 * response with or without a caller-supplied challenge, changing its PIN and signing a hash. It
 * extends EusCommonClient, so one object also provides token enumeration, event listeners and PIN
 * validation. Every call but shutdownReceiver declares InterruptedException, so callers must
 * handle thread interruption.
 */
package com.drarinor.cryptoadmin.api.eus;

import com.drarinor.cryptoadmin.api.token.Challenge;
import com.drarinor.cryptoadmin.api.token.Hash;
import com.drarinor.cryptoadmin.api.token.Pin;
import com.drarinor.cryptoadmin.api.token.Response;
import com.drarinor.cryptoadmin.api.token.Signature;

public interface EusAuthenticationClient extends EusCommonClient {

    // ===================================================================================
    // Authentication and Cryptography Procedures
    // ===================================================================================

    String findToken(
            int searchType,
            int flags,
            String encodedInfo,
            String tokenName) throws InterruptedException, EusUserException, EusDomainException;

    /**
     * Both getNextResponse overloads take the token name and PIN; this one passes no challenge,
     * while the next one takes a Challenge as well.
     */
    Response getNextResponse(String name, Pin pin) throws InterruptedException, EusUserException, EusDomainException;

    Response getNextResponse(String name, Challenge next_challenge, Pin pin) throws InterruptedException, EusUserException, EusDomainException;

    void changeTokenPin(String name,Pin current_pin,Pin new_pin) throws InterruptedException, EusUserException, EusDomainException;

    Signature getSignature(String name,Hash hash,Pin pin) throws InterruptedException, EusUserException, EusDomainException;

    // ===================================================================================
    // Shutdown the receiver
    // ===================================================================================

    void shutdownReceiver();

}
