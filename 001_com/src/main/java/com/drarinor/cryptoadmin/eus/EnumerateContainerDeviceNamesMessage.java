/*
 * Requests the list of container device names; it adds no fields, so the inherited EusMessage
 * header is all it carries.
 */
package com.drarinor.cryptoadmin.eus;

public class EnumerateContainerDeviceNamesMessage extends EusMessage {

	/**
	 * The int fills the base constructor's second argument, where the other messages pass their
	 * session identifier.
	 */
	public EnumerateContainerDeviceNamesMessage(final int smartCardListenerIn) {
		super(EusMessage.ENUMERATE_CONTAINER_DEVICE_NAMES, 
				smartCardListenerIn);
	}
	
	public EnumerateContainerDeviceNamesMessage(final EusMessage msg) {
		super(msg);
	}
	
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Enumerate Container Device Names Message: ");
		strBuf.append(super.toString());
		return strBuf.toString();
	}
}
