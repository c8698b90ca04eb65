/*
 * Background loop that turns container change results into AWT events. run waits on the shared
 * PendingResult until a result is set, and stops on a shutdown result or on interruption. For an
 * add-listener result it maps the reason to a ContainerEvent, clears the slot and posts the event
 * to the system event queue. Because the event's source is this component, it comes back through
 * processEvent, which hands it to the ContainerEventHandler. Whoever sets a result must hold the
 * PendingResult monitor and notify it, since run waits on that monitor.
 */
package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusDomainException;
import com.drarinor.cryptoadmin.eus.AddContainerEventListenerResult;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.EusShutdownResult;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;

public class ContainerListChangedHandler extends Component implements Runnable {

    private final PendingResult m_pendingResult;
    private final ContainerEventHandler m_handler;

    private static final String CCMSG_ID_TRACE_RESPONSE = "001";

    /**
     * Trace message identifier for the debug line logged for each result.
     */
    private static final CCUniqueMsgId TRACE_RESPONSE = new CCUniqueMsgId("010",
                                                                "035",
                                                                CCMSG_ID_TRACE_RESPONSE);

    public ContainerListChangedHandler(PendingResult pendingResult, ContainerEventHandler handler) {
        m_pendingResult = pendingResult;
        m_handler = handler;
        enableEvents(0);
    }


    /**
     * Waits for container results and posts them as container events
     * until a shutdown result arrives or the thread is interrupted.
     */
    public void run() {

        for (;;) {
            // The whole check, wait, clear and post cycle runs under the PendingResult monitor, so
            // a producer cannot replace the result between reading and clearing it.
            synchronized (m_pendingResult) {

                EusResult result = m_pendingResult.getResult();

                if (null == result) {
                    try {
                        // Releases the monitor until another thread notifies the PendingResult.
                        m_pendingResult.wait();
                        result = m_pendingResult.getResult();
                    } catch (InterruptedException ie) {
                        // Interruption ends the loop and with it the thread.
                        break;
                    }
                }

                if (CCProgram.getTraceLog().isDebugEnabled())
                    CCProgram.getTraceLog().debug(TRACE_RESPONSE,
                        new StringBuffer()
                              .append(CCProgram.getThreadReport())
                              .append("Final disposition for -- ")
                              .append(result.toString())
                              .toString()
                    );

                if (result instanceof EusShutdownResult) break;
                else if (result instanceof AddContainerEventListenerResult) {

                    AddContainerEventListenerResult addListenerResult =
                                    (AddContainerEventListenerResult) result;

                    ContainerEvent event = null;

                    switch (addListenerResult.getReason()) {
                    case ContainerEvent.CONTAINER_ADDED_REASON:
                        // The container name is left empty; only the reason is taken from the
                        // result.
                        event = new ContainerEvent(this, "", ContainerEvent.CONTAINER_ADDED_REASON);
                        break;
                    case ContainerEvent.CONTAINER_READY_REASON:
                        event = new ContainerEvent(this, "", ContainerEvent.CONTAINER_READY_REASON);
                        break;
                    case ContainerEvent.CONTAINER_REMOVED_REASON:
                        event = new ContainerEvent(this, "", ContainerEvent.CONTAINER_REMOVED_REASON);
                        break;
                    case ContainerEvent.CONTAINER_CHANGED_REASON:
                        event = new ContainerEvent(this, "", ContainerEvent.CONTAINER_CHANGED_REASON);
                        break;
                    }

                    // Clearing the slot makes the next pass wait for a new result instead of
                    // handling this one again.
                    m_pendingResult.setResult(null);

                    if (null != event)
                        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
                }
            }
        }

    }


    /**
     * @param  event
     */
    public void processEvent(AWTEvent event) {

        // Any other event id goes to the normal Component handling.
        if (event.getID() == ContainerEvent.EUS_CONTAINER_EVENT_ID) {
            try {
                m_handler.fireContainerEvent((ContainerEvent) event);
            } catch (EusDomainException de) {}
        } else super.processEvent(event);

    }


}
