/*
 * Adds administrative calls to the common client. These activate a token under a name with a
 * backup name and PIN, optionally with display and user names. They also delete a PIN-protected
 * token, remove a smart card applet and initialize a container by name. Each call returns nothing
 * and reports failure by throwing.
 */
package com.drarinor.cryptoadmin.api.eus;

import com.drarinor.cryptoadmin.api.token.Pin;

public interface EusManagementClient extends EusCommonClient {

    // ===================================================================================
    // Token Administration
    // ===================================================================================

    void activateToken(String name,String backupName,Pin pin) throws InterruptedException, EusUserException, EusDomainException;
    void activateToken(String name,String backupName,Pin pin,String displayName,String userName) throws InterruptedException, EusUserException, EusDomainException;
    void deleteToken(String name,Pin pin) throws InterruptedException, EusUserException, EusDomainException;

    // ===================================================================================
    // Container Access
    // ===================================================================================

    void removeSmartCardApplet(String name) throws InterruptedException, EusUserException, EusDomainException;
    void initializeContainer(String name) throws InterruptedException, EusUserException, EusDomainException;
}
