package com.drarinor.cryptoadmin.eus.server;

import com.drarinor.cryptoadmin.api.eus.EusTokenEvent;

/**
 *  This implementation of the token event interface in the cryptoadmin API
 *  is specific to the EUS runtime.
 */
public final class TokenEvent implements EusTokenEvent {
  private int m_reason;

  /**
   * Returns the event reason.
   * @return The event reason.
   */
  public int getReason() { return m_reason; }

  public String toString() {
    // Reasons 1, 2 and 3 have fixed texts; any other value is still reported, along with its
    // number.
    switch (m_reason) {
    case TOKEN_ADDED_REASON: return "token added event";
    case TOKEN_REMOVED_REASON:  return "token removed event";
    case TOKEN_CHANGED_REASON:  return "token changed event";
    default:  return "unknown token event - "+m_reason;
    }
  }

  /**
   * Construct an instance of the event object.
   */
  public TokenEvent(Object source, int reason) {
	// The source argument is not stored; only the reason is kept.
	m_reason = reason;
  }
}
