/*
 * Checked exception that carries only a message, with no error code, unlike EusUserException.
 */
package com.drarinor.cryptoadmin.api.eus;

public class EusDomainException extends Exception {

    // ===================================================================================
    // Constructor
    // ===================================================================================

    public EusDomainException(String message) {
        super(message);
    }
}
