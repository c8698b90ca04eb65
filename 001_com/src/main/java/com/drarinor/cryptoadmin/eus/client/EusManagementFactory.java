package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusManagementClient;
import com.drarinor.cryptoadmin.api.eus.EusUserException;

/**
 * A factory method for retrieving references to
 * the ESM management proxy.
 *
 * @see com.drarinor.cryptoadmin.eus.client.EusManagementProxy
 * @see com.drarinor.cryptoadmin.api.eus.EusManagementClient
 */
public class EusManagementFactory {
	private static EusManagementClient m_manage = null;
	private EusManagementFactory() {}

	/**
	 * Returns a reference to the currently loaded
	 * ESMManagement interface.
	 *
	 * @return a reference to an EsmManagement client proxy
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 */
	public static synchronized EusManagementClient getManagementClient()
		throws InterruptedException, EusUserException {
		// Created on first use under the class lock, and later calls get the same proxy. If the
		// constructor throws, m_manage stays null and the next call tries again.
		if (null == m_manage) {
			m_manage = new EusManagementProxy();
		}
		return m_manage;
	}

	/**
	 * Shut down the receiver and free the client instance.
	 */
	public static synchronized void releaseManagementClient() {
		// shutdown receiver threads
		if (m_manage != null) {
			// The receiver is stopped before the reference is dropped, so a later
			// getManagementClient builds a new proxy.
			m_manage.shutdownReceiver();
		}

		// set instances to invalid state
		m_manage = null;
	}
}
