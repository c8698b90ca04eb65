package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.eus.EusResult;

/**
 * The PendingResult class holds a request id and the
 * result received for it, used to aid in the
 * processing of ESM results and replies received
 * by the receiver thread. Multiple instances of this
 * class reside in a PendingResultList.
 *
 * @see com.drarinor.cryptoadmin.eus.client.PendingResultList
 */
public class PendingResult {
	/**
	 * The id is fixed, but the result starts null and may later be replaced or cleared.
	 * TokenEventHandler clears it after each event so the same entry can carry the next one.
	 */
	private final int m_requestId;
	private EusResult m_result;
	private boolean m_persistent;

	/**
	 * Constructs a new PendingResult class.
	 *
	 * @param   requestId the requested id.
	 * @param   persistent is this a persistent result
	 */
	public PendingResult(int requestId, boolean persistent) {
		m_requestId = requestId;
		m_result = null;
		m_persistent = persistent;
    }

	/**
	 * Returns the requested id.
	 *
	 * @return  the request id.
	 */
	public int getRequestId() {
		return m_requestId;
    }

	/**
	 * Returns the result if it has been set.
	 *
	 * @return  the result to the request.
	 */
	public EusResult getResult() {
		return m_result;
    }

	/**
	 * Returns whether this result request is
	 * single or persistent.
	 *
	 * @return  a flag specifying persistence.
	 */
	public boolean isPersistent() {
		return m_persistent;
    }

	/**
	 * Sets the result to the corresponding requestid.
	 */
	public void setResult(EusResult result) {
		// Neither this setter nor the getter synchronizes or notifies. A thread waiting on this
		// object wakes only if the setter's caller also notifies it under its monitor.
		m_result = result;
    }
}
