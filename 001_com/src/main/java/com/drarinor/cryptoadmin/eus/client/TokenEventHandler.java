package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusDomainException;
import com.drarinor.cryptoadmin.api.eus.EusTokenEvent;
import com.drarinor.cryptoadmin.eus.AddTokenEventListenerResult;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.EusShutdownResult;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;

/**
 * Waits for token event results and posts them as AWT events,
 * which are then passed to an EusTokenEventHandler for firing.
 *
 * @see com.drarinor.cryptoadmin.eus.client.EusTokenEventHandler
 * @see com.drarinor.cryptoadmin.api.eus.EusTokenEvent
 */
public class TokenEventHandler extends Component
	implements Runnable {
	private final PendingResult m_pendingResult;
	private final EusTokenEventHandler m_handler;

	/**
	 * Constructs and returns a TokenEventHandler object.
	 *
	 * @param pendingResult the result (reply) of the token addition
	 * @param handler of token listener (add, remove, and firing)
	 */
	TokenEventHandler(PendingResult pendingResult, EusTokenEventHandler handler) {
		m_pendingResult = pendingResult;
		m_handler = handler;
		// Even with an empty mask, enableEvents moves this component to the newer event model.
		// Under it, posted events with ids above AWTEvent.RESERVED_ID_MAX are handed to
		// processEvent.
		enableEvents(0L);
	}

	/**
	 * Runs the Token Listener thread.
	 */
	public void run() {
		while (true) {
			// The monitor is held while the result is read and cleared. wait() releases it so the
			// thread that sets the result can take it.
			synchronized(m_pendingResult) {
				EusResult result = m_pendingResult.getResult();
				if (null == result) {
					try {
						m_pendingResult.wait();
					} catch (InterruptedException e) {
						// An interrupt ends the listener thread quietly.
						return;
					}
				} else if (result instanceof EusShutdownResult) {
					// A shutdown result ends the thread and is left in place.
					return;
				} else if (result instanceof AddTokenEventListenerResult) {
					// map the reported reason to a token event
					AddTokenEventListenerResult addResult = (AddTokenEventListenerResult) result;
					TokenEvent event = null;
					// Reasons other than 1, 2 and 3 post no event, but the result is still cleared
					// below.
					switch (addResult.getReason()) {
					case EusTokenEvent.TOKEN_ADDED_REASON:
						event = new TokenEvent(this, EusTokenEvent.TOKEN_ADDED_REASON);
						break;
					case EusTokenEvent.TOKEN_REMOVED_REASON:
						event = new TokenEvent(this, EusTokenEvent.TOKEN_REMOVED_REASON);
						break;
					case EusTokenEvent.TOKEN_CHANGED_REASON:
						event = new TokenEvent(this, EusTokenEvent.TOKEN_CHANGED_REASON);
						break;
					}

					// clear pending result
					m_pendingResult.setResult(null);

					// make notification
					if (event != null) {
						// This component is the event's source, so the system queue sends the
						// event back to processEvent on the AWT event thread, where listeners are
						// fired.
						Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
					}
				}
			}
		}
	}

	/**
	 * Processes the token events. Calls fireTokenEvent().
	 */
    public void processEvent(AWTEvent ev) {
		if (ev.getID() == TokenEvent.EUS_TOKEN_EVENT_ID) {
			try {
				// A domain failure while firing is dropped so the event thread carries on.
				m_handler.fireTokenEvent((EusTokenEvent) ev);
			} catch (EusDomainException ex) {
				;
			}
        } else {
            super.processEvent(ev);
        }

    }
}
