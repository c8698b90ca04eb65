package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusDomainException;
import com.drarinor.cryptoadmin.api.eus.EusTokenEvent;
import com.drarinor.cryptoadmin.api.eus.EusTokenEventListener;

/**
 * This interface is responsible for all token listener operations.
 * Operations include the insertion, removal, and firing of token
 * events.
 *
 * @see com.drarinor.cryptoadmin.api.eus.EusTokenEvent
 * @see com.drarinor.cryptoadmin.api.eus.EusTokenEventListener
 */
public interface EusTokenEventHandler {
	/**
	 * Add a token event listener.
	 *
	 * @param listener token listener
	 */
	public void addTokenEventListener(EusTokenEventListener listener)
		throws EusDomainException;

	/**
	 * Removes the specified token event listeners.
	 *
	 * @param listener token listener
	 */
	public void removeTokenEventListener(EusTokenEventListener listener)
		throws EusDomainException;

	/**
	 * Fires the specified token event.
	 *
	 * @param evt token event
	 */
	public void fireTokenEvent(EusTokenEvent evt)
		throws EusDomainException;

	/**
	 * Removes all token event listeners.
	 */
	public void clearTokenEventListeners()
		throws EusDomainException;
}
