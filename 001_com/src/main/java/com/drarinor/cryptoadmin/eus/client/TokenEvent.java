package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusEventIds;
import com.drarinor.cryptoadmin.api.eus.EusTokenEvent;

import java.awt.AWTEvent;

/**
 * @see com.drarinor.cryptoadmin.api.eus.EusTokenEvent
 */
public final class TokenEvent extends AWTEvent
	implements EusTokenEvent, EusEventIds {
	private int m_reason;

	/**
	 * Returns the reason for this event.
	 */
	public int getReason() {
		return m_reason;
	}

	/**
	 * Returns a description of the event.
	 * String representation of this event.
	 */
	public String toString() {
		// Unknown reasons are shown with their number; for example, reason 7 gives "unknown token
		// event - 7".
		switch (m_reason) {
		case TOKEN_ADDED_REASON:
			return "token added event";
		case TOKEN_REMOVED_REASON:
			return "token removed event";
		case TOKEN_CHANGED_REASON:
			return "token changed event";
		}
		return "unknown token event - "+ m_reason;
	}

	/**
	 * Constructs a TokenEvent object.
	 * This event is used as token status change notification.
	 *
	 * @param source is the source of this event
	 * @param reason is the event type (1 added, 2 removed, 3 changed)
	 */
	public TokenEvent(Object source, int reason) {
		// 2000 is the id TokenEventHandler.processEvent checks for, and both must change together.
		// It lies above AWTEvent.RESERVED_ID_MAX, the range AWT keeps for itself.
		super(source, EUS_TOKEN_EVENT_ID);
		m_reason = reason;
	}
}
