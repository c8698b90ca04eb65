package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.ContainerProperties;
import com.drarinor.cryptoadmin.eus.EusProperties;
import com.drarinor.cryptoadmin.eus.server.ContainerEvent;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDebugException;

import java.util.ArrayList;

/**
 * The interface to maintain the collection of container devices.  The list of ContainerDevice
 * devices are saved in an ArrayList.
 */
public interface ContainerDeviceCollectionInterface
{
	/**
	 * Adds a new container device to the list.
	 * @param element The element to be added to the list.
	 */
	void
	addContainerDevice(
		final ContainerDevice element
		)
		throws CCDebugException;
	

	/**
	 * Gets a container device from the list given the name.
	 * @param name The name of the container device.
	 * @return The container device associated with the name,
	 * or null if it could not be found.
	 */
	ContainerDevice
	getContainerDevice(
		final String name
		);

	/**
	 * Gets a collection of the container device names.
	 * @return the collection of the names.
	 */
	String[]
	getContainerDeviceNames();

	/**
	 * Gets a collection of the container devices  
	 * @return the collection of the container devices.
	 */
	ArrayList
	getContainerDevices(
	    final int containerType);
	
	/**
	 * Removes a particular container device from the list
	 * @param name The name of the container device
	 */
	void
	removeContainerDevice(
		final String name
		);

	/**
	 * Removes all the container devices from the collection.
	 * @throws EusServerException if the collection could not be removed.
	 */
	void
	removeAllContainerDevices()
	    throws EusServerException;

	/**
	 * Gets a token from the container list and loads it into the container with the
	 * given pin.
	 * @param ownerId unique name of the user related to the token
	 * @param tokenName the token name
	 * @param tokenPin The PIN to load the token into the token manager with.
	 * @throws EusServerException if the given token could not be found for a token in
	 * a container or if the PIN is incorrect.
	 */
	EusToken
	getToken(
		final String   ownerId,
		final String   tokenName,
		final TokenPin tokenPin
		)
		throws EusServerException;


	/**
	 * Gets the properties associated with the token name from
	 * container or containers loaded when autoLoad is set to true.
	 * @param ownerId unique name of the user related to the token
	 * @param tokenName the name of the token
	 * @return The properties associated with the token name.
	 * @throws EusServerException if there was a problem getting
	 * the token from the container list.
	 */
	EusTokenProperties
	getTokenProperties(
		final String ownerId,
		final String tokenName
		)
		throws EusServerException;

    /**
     * Gets the properties of the named token from the first container
     * that has them.
     * @param tokenName the name of the token
     * @return The properties associated with the token name, or null
     * @throws EusServerException if there was a problem getting
     * the token from the container list.
     */
	public EusTokenProperties
	retrieveTokenProperties(
		final String tokenName
		)
		throws EusServerException;
	
	/**
	 * Gets the container properties from the container list.  If the container
	 * device is the software token directory, it gets the software token properties.
	 * @param name the name of the token container device
	 * @return the properties of the container, of null if no container or token
	 * when not loaded with autoLoad with a set to true
	 */
	ContainerProperties
	getContainerProperties(
		final String name
		)
		throws EusServerException;

	/**
	 * Obtains the EUS properties.
	 * @return the EUS properties
	 */
	EusProperties
	getEusProperties();

	/**
	 * Fires a token event to the registered token event handler.
	 * @param event the token event to fire.
	 */
	void
	fireTokenEvent(
		final TokenEvent event
		);

	/**
	 * Fires all container events to the listeners.
	 * @param event the event to be fired.
	 */
	void
	fireContainerEvent(
		final ContainerEvent event
		);

}
