package com.drarinor.cryptoadmin.eus.server;

import com.drarinor.cryptoadmin.api.eus.EusContainerEventListener;

/**
 * Implementations deliver ContainerEvent objects, which implement the API EusContainerEvent, to
 * EusContainerEventListener objects.
 */
public interface ContainerEventHandler {

	/**
	 *	Add an EUS listener to this object so that it can listen for
	 *	container events.
	 */
	public void addContainerEventListener(EusContainerEventListener listener);

	/**
	 *	Remove an EUS listener from this object so that it can no longer
	 *	listen for container events.
	 */
	public void removeContainerEventListener(EusContainerEventListener listener);

	/**
	 *	Fire a container event that will be received by all listeners of the
	 *	container event manager.
	 */
	public void fireContainerEvent(ContainerEvent event);

}
