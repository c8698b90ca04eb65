package com.drarinor.cryptoadmin.eus.client;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The PendingResultList class represents a vector
 * used for the processing of ESM results and replies
 * received by the receiver thread. A vector containing
 * multiple PendingResult objects is used to help
 * facilitate the processing of multiple pending results.
 *
 * @see com.drarinor.cryptoadmin.eus.client.PendingResult
 */
public class PendingResultList {
	private final Vector m_list;

	/**
	 * Constructs a new PendingResultList class.
	 */
	public PendingResultList() {
		// Starts with room for four entries and grows as more requests are pending.
		m_list = new Vector(4);
    }

	/**
	 * Adds this PendingResult object to PendingResultList.
	 */
	public synchronized void add(PendingResult pending) {
		m_list.addElement(pending);
    }

	/**
	 * Finds and returns the PendingResult object inside
	 * vector with specified requestId.
	 *
	 * @param  requestId to find pending result for.
	 * @return the result object found or null.
	 */
	public synchronized PendingResult find(int requestId) {
		// Looks up without removing. If request ids are duplicated, the entry added earliest wins.
		Enumeration select = m_list.elements();
		while (select.hasMoreElements()) {
			PendingResult result = (PendingResult) select.nextElement();
			if (requestId == result.getRequestId()) {
				return result;
            }
        }
		return null;
    }

	/**
	 * Finds and returns the PendingResult object inside
	 * vector with specified requestId. Additionally, if
	 * the result found is not persistent, it is removed
	 * from the vector.
	 *
	 * @param  requestId to find pending result for.
	 * @return the result object found or null.
	 */
	public synchronized PendingResult get(int requestId) {
		Enumeration select = m_list.elements();
		while (select.hasMoreElements()) {
			PendingResult result = (PendingResult) select.nextElement();
			if (requestId == result.getRequestId()) {
				// A one-shot entry is removed on its first get, so a second get for that id
				// returns null. Persistent entries stay until remove or clearAll.
				if (!result.isPersistent()) {
					// The enumeration is not advanced after this removal, because the method
					// returns at once.
					m_list.removeElement(result);
                }
				return result;
            }
        }
		return null;
    }

	/**
	 * Removes the specified PendingResult object.
	 */
	public synchronized void remove(PendingResult result) {
		// A null argument is ignored.
		if (null != result) {
			m_list.removeElement(result);
        }
    }

	/**
	 * Removes all PendingResult objects from the vector.
	 */
	public synchronized void clearAll() {
		m_list.clear();
    }
}
