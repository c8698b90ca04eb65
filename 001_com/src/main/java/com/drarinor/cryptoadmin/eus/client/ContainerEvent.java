/*
 * AWT event carrying a container device name and a reason code, which getReasonToString turns into
 * readable text.
 */
package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusContainerEvent;
import com.drarinor.cryptoadmin.api.eus.EusEventIds;

import java.awt.AWTEvent;

public final class ContainerEvent extends AWTEvent implements EusContainerEvent, EusEventIds {

    private String m_containerDeviceName;
    private int m_reason;

    public ContainerEvent(Object source, String conDevName, int reason) {
           // Every instance uses the same EUS_CONTAINER_EVENT_ID, so only the reason field tells
           // the four kinds apart.
           super(source, EUS_CONTAINER_EVENT_ID);
            m_containerDeviceName = conDevName;
            m_reason = reason;
    }

    /**
     * @return  int
     */
    public int getReason() {
        return m_reason;
    }

    /**
     * @return  String
     */
    public String getReasonToString() {

        switch (m_reason) {
        case CONTAINER_ADDED_REASON:
            return "container added event";
        case CONTAINER_READY_REASON:
            return "container ready event";
        case CONTAINER_REMOVED_REASON:
            return "container removed event";
        case CONTAINER_CHANGED_REASON:
            return "container changed event";
        default:
            // Codes outside the four known reasons still yield text, e.g. reason 7 gives "unknown
            // container event - 7".
            return new StringBuffer().append("unknown container event - ").append(m_reason).toString();
        }
    }

    /**
     * @return  String
     */
    public String getContainerName() {

        return m_containerDeviceName;
    }
}
