package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusContainerEventListener;
import com.drarinor.cryptoadmin.api.eus.EusContainerProperties;
import com.drarinor.cryptoadmin.api.eus.EusDisconnectListener;
import com.drarinor.cryptoadmin.api.eus.EusDomainException;
import com.drarinor.cryptoadmin.api.eus.EusServerProperties;
import com.drarinor.cryptoadmin.api.eus.EusTokenEventListener;
import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.cryptoadmin.api.token.Pin;
import com.drarinor.cryptoadmin.api.token.TokenProperties;

/**
 * This interface represents the common operations that can be
 * performed by a client.
 *
 * @see com.drarinor.cryptoadmin.eus.client.EusManagementFactory
 * @see com.drarinor.cryptoadmin.api.eus.EusManagementClient
 */
public interface EusCommonClient {
	/**
	 * Used to indicate success.
	 */
	public static final int EUS_SUCCESS = 0;

	/**
	 * Used to indicate that a token pin must be changed.
	 */
	public static final int EUS_PIN_MUST_CHANGE = 15;

	/**
	 * Used to indicate that the token pin entered was not valid.
	 */
	public static final int EUS_INVALID_TOKEN_PIN = 1;

	/**
	 * Used to indicate that a token is locked.
	 */
	public static final int EUS_TOKEN_LOCKED = 17;

	/**
	 * Used to indicate that a token pin must be changed.
	 */
	public static final int EUS_PIN_CHANGE_REQUIRED = EUS_PIN_MUST_CHANGE;

	/**
	 * Retrieves a list of names of the loaded tokens in the default domain.
	 *
	 * @return a list of all loaded token names
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 */
	public abstract String[] enumerateTokenNames()
			throws InterruptedException, EusUserException;

	/**
	 * Retrieves a list of names of the loaded tokens in the specified domain.
	 *
	 * @param domainName the domain name, or null for the default domain
	 * @return a list of all loaded token names in the specified domain
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if an internal operation fails
	 */
	public abstract String[] enumerateTokenNames(String domainName)
			throws InterruptedException, EusUserException, EusDomainException;

	/**
	 * Retrieves a list of loaded container names.
	 *
	 * @return a list of all loaded container names
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 */
	public abstract String[] enumerateContainerDeviceNames()
			throws InterruptedException, EusUserException;

	/**
	 * Adds a container listener.
	 *
	 * @param listener the listener
	 * @exception EusDomainException
	 */
	public abstract void addContainerEventListener(
			EusContainerEventListener listener) throws EusDomainException;

	/**
	 * Adds a token listener.
	 *
	 * @param listener the listener
	 * @exception EusDomainException
	 */
	public abstract void addTokenEventListener(EusTokenEventListener listener)
		throws EusDomainException;

	/**
	 * Adds a disconnect listener.
	 *
	 * @param listener the listener
	 * @exception EusDomainException
	 */
	public abstract void addDisconnectListener(EusDisconnectListener listener)
		throws EusDomainException;

	/**
	 * Removes a container listener.
	 *
	 * @param listener the listener
	 * @exception EusDomainException
	 */
	public abstract void removeContainerEventListener(
			EusContainerEventListener listener) throws EusDomainException;

	/**
	 * Removes a token listener.
	 *
	 * @param listener the listener
	 * @exception EusDomainException
	 */
	public abstract void removeTokenEventListener(EusTokenEventListener listener)
		throws EusDomainException;

	/**
	 * Removes a disconnect listener.
	 *
	 * @param listener the listener
	 * @exception EusDomainException
	 */
	public abstract void removeDisconnectListener(EusDisconnectListener listener)
		throws EusDomainException;

	/**
	 * Validates the pin for the specified token.
	 *
	 * @return  the result of the validation.
	 * @param   tokenName name of the token
	 * @param   pin of the token to be validated.
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if an internal operation fails
	 */
	public abstract int validateTokenPin(String tokenName, Pin pin)
		throws InterruptedException, EusUserException, EusDomainException;

	/**
	 * Get properties for a token.
	 *
	 * @param tokenName the name of the token
	 * @return the token properties
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if an internal operation fails
	 */
	public abstract TokenProperties getTokenProperties(String tokenName)
	throws InterruptedException, EusUserException, EusDomainException;


	/**
	 * Get ESM properties.
	 *
	 * @return the ESM properties
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 */
	public abstract EusServerProperties getEusServerProperties()
			throws InterruptedException, EusUserException;

	/**
	 * Get properties for a container.
	 *
	 * @param containerName the name of the container
	 * @return the container properties
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if an internal operation fails
	 */
	public abstract EusContainerProperties getContainerDeviceProperties(
			String containerName) throws InterruptedException,
			EusUserException, EusDomainException;

	/**
	 * Returns the connection status.
	 *
	 * @return true if the ESM is communicating
	 */
	public abstract boolean isCommunicationEnabled();

	/**
	 * Closes the receiver thread.
	 */
	public abstract void shutdownReceiver();
}
