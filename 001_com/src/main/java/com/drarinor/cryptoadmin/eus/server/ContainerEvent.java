/*
 * Names a container device and carries a reason code for a container change. The reason constants
 * come from the EusContainerEvent interface this class implements.
 */
package com.drarinor.cryptoadmin.eus.server;

import com.drarinor.cryptoadmin.api.eus.EusContainerEvent;

public final class ContainerEvent
implements EusContainerEvent {

	private String m_containerDeviceName;
	private int m_reason;

	public ContainerEvent(
		Object source,
		String containerDeviceName,
		int reason) {
		

		m_containerDeviceName = containerDeviceName;
		m_reason = reason;
	}

	public int getReason() {
		
		return m_reason;
	}

	/**
     * This method is responsible for returning the reason for this ContainerEvent
     * 
	 * @return the reason for this ContainerEvent
     */
	public String getReasonToString() {
		// Each of the four known reasons maps to fixed text. Any other code is returned as
		// "unknown container event - " followed by the number.
		switch (m_reason) {
			case CONTAINER_ADDED_REASON :
				return "container added event";
			case CONTAINER_READY_REASON :
				return "container ready event";
			case CONTAINER_REMOVED_REASON :
				return "container removed event";
			case CONTAINER_CHANGED_REASON :
				return "container changed event";
			default :
				return "unknown container event - " + m_reason;
		}
	}

	public String getContainerName() {
		return(m_containerDeviceName);
	}
}
