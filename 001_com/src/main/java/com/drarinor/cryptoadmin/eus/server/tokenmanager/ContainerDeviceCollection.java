package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.api.eus.EusContainerEventListener;
import com.drarinor.cryptoadmin.eus.ContainerProperties;
import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EusProperties;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.ContainerEvent;
import com.drarinor.cryptoadmin.eus.server.ContainerEventHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.eus.server.TokenEventHandler;
import com.drarinor.cryptoadmin.eus.server.appmanager.EusServerManager;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.jpcsc.Context;
import com.drarinor.jpcsc.PCSC;
import com.drarinor.jpcsc.PCSCException;
import com.drarinor.utilities.CCDebugException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The class to maintain the collection of container devices.  The list of ContainerDevice
 * devices are saved in an ArrayList.
 */
public class ContainerDeviceCollection implements
												ContainerDeviceCollectionInterface,
												ContainerEventHandler
{
	/**
	 * Iteration and check-then-act sequences lock this list object itself. The synchronized
	 * wrapper only guards single calls such as add or size.
	 */
	private final List m_List;

	private Context m_Context;
	private SmartCardMonitor m_monitor;
	/**
	 * Stays null until setTokenEventHandler is called. Devices added afterwards receive it in
	 * addContainerDevice.
	 */
	private TokenEventHandler m_tokenEventHandler = null;

	private final Collection m_containerEventListeners = new ArrayList();

	private final EusProperties m_EusProperties;
	
	/**
	 * Milliseconds passed to wait() between EstablishContext attempts.
	 */
	private final static long   sm_ScTimeout = 1000;   // 1s

	private static final CCUmiBase sm_umiBase = new CCUmiBase("015", "005");
	private static final String  CCMSG_ID_NO_SMARTCARD_SUPPORT  = "001";
	private static final String  CCMSG_ID_NO_SMARTCARD_SUPPORT2 = "002";
	private static final String  CCMSG_ID_CONTAINER_EVENT_FIRING     = "003";
	private static final String  CCMSG_ID_NO_JPCSC              = "004";
	private static final String  CCMSG_ID_SMART_CARD_SUPPORT_OK = "005";
	private static final String  CCMSG_ID_CONTAINER_DEVICE_REMOVED = "006";
	private static final String  CCMSG_ID_CONTAINER_DEVICE_ADDED   = "007";
	

	

	/**
	 * Creates a new empty token list which is ready to be load and will be synchronized
	 * when loaded.
	 */
	public
	ContainerDeviceCollection()
	{
		m_List = Collections.synchronizedList( new ArrayList() );
		
		m_EusProperties = new EusProperties();
	}

	/**
	 * Creates a new empty token list which is ready to be load and will be synchronized
	 * when loaded.
	 */
	public
	ContainerDeviceCollection(
	    final EusProperties props
	    )
	    throws IOException, EusServerException
	{
		m_List = Collections.synchronizedList( new ArrayList() );
		
		m_EusProperties = props;
	}




	/**
	 * Initializes the collection of containers devices.  Loads in the information
	 * from the properties and continues updating the collection with new soft token
	 * and smart card readers.
	 * @param connectionProperties The connection properties used to pick up
	 * which devices to add to the collection.
	 * @throws IOException if a IO related exception occurs
	 * @throws EusServerException if an unrecoverable problem occurred.
	 */
	public void
	loadContainerDevices(
		final EusClientConnectionProperties connectionProperties
		)
		throws IOException, EusServerException
	{
		// Load the software tokens
		if ( connectionProperties != null )
		{
			try
			{
				// The path comes from the static root directory, not from connectionProperties,
				// which only decides whether a soft token device is added. Load failures are
				// swallowed so smart card setup still runs.
				m_List.add( new SoftTokenContainerDevice( this, EusClientConnectionProperties.getRootDirectory().getCanonicalPath()));
			}
			catch (EusServerException e)
			{
				// The container information could not be loaded
			}
			catch (IOException e)
			{
			}
		}
		
		// Only setup the smart card reader monitor thread when
		// not migrating tokens.
		if ( EusServerManager.M2M_MIGRATION == false )
		{
			// Initialize the Smart Card Resource Manager
			try
			{
				// Assigned before EstablishContext so the catch below can ask isLoaded() whether
				// the library itself was found.
				m_Context = new Context();
				
				// Starting at NO_SERVICE makes the loop run at least once. If the value never
				// changes, the service is reported as not installed.
				int result = PCSC.SCARD_E_NO_SERVICE;
				//
				// Retry once a second for up to 2 minutes while the
				// smart card service starts up.
				//
				for (int tries = 0; tries < 120 && result != PCSC.SCARD_S_SUCCESS; tries++)
				{
					result = m_Context.EstablishContext( PCSC.SCOPE_SYSTEM, null, null );
					
					if (result != PCSC.SCARD_S_SUCCESS)
					{
						// The call did not work so wait 1 second to give the
						// Smart card service a chance to start the service on this machine
						try
						{
							synchronized (this)
							{
								// A timed wait on this object serves as the pause. A notify on
								// this collection ends it early, and an interrupt is swallowed so
								// retries continue.
								this.wait( sm_ScTimeout );
							}
						}
						catch (final InterruptedException ie)
						{ ; }
					}
				}
	
				// The monitor starts and the three support flags are set only after a context is
				// established.
				if (result == PCSC.SCARD_S_SUCCESS)
				{
					// Start the card monitor thread only if connection context
					// was successfully established
					m_monitor = new SmartCardMonitor( this, connectionProperties, m_EusProperties);
					m_monitor.start();
					
					// Record that smart card support is available
					m_EusProperties.setJpcscPresent(true);
					m_EusProperties.setPcscInstalled(true);
					m_EusProperties.setPcscEnabled(true);
                    
					CCProgram.getOperationalLog().info (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SMART_CARD_SUPPORT_OK),
                            CCProgram.getThreadReport() + "Smart card support started normally");
				}
				else
				{
					// NO_SERVICE leaves the installed flag unset. Any other failure code means a
					// service answered.
					if (result != PCSC.SCARD_E_NO_SERVICE)
					{
						// The service was considered installed or running when the call failed
						m_EusProperties.setPcscInstalled(true);
					}
					CCProgram.getOperationalLog().info (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_SMARTCARD_SUPPORT),
						CCProgram.getThreadReport() + 
						"Smart card support is not available - " + 
						PCSC.getCodeDescription( result ));
				}
			}
			catch (final PCSCException pe)
			{
		        // isLoaded() separates "library present but the call failed" from "library not
		        // found". Only the first sets the JPCSC flag.
		        if (m_Context != null && m_Context.isLoaded() == true)
		        {
		            // JPCSC library was loaded
		            m_EusProperties.setJpcscPresent(true);
		        }
		        else
		        {
					// JPCSC could not be loaded
					CCProgram.getOperationalLog().info (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_JPCSC),
							CCProgram.getThreadReport() + "JPCSC could not be located");
		        }

				CCProgram.getOperationalLog().info (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_SMARTCARD_SUPPORT2),
					CCProgram.getThreadReport() + "Smart card support is not available", pe);

				// A monitor created before the exception is stopped and the context is dropped, so
				// isSmartCardSupportAvailable() returns false afterwards.
				if (m_monitor != null)
				{
				    m_monitor.stopMonitor();
				}
				// No smart card context is available
				m_Context = null;
			}
		}

		// Applies a handler set before loading to the devices added above.
		if ( m_tokenEventHandler != null )
		{
			synchronized (m_List)
			{
				for ( Iterator i = m_List.iterator(); i.hasNext(); )
				{
					((ContainerDevice)i.next()).setTokenEventHandler(m_tokenEventHandler);
				}
			}
		}
	}



	/**
	 * Determines if smart card support is available.  Smart card
	 * support is not available if the smart card library is not installed.  
	 * @return true if smart card support available, otherwise false.
	 */
	public boolean
	isSmartCardSupportAvailable()
	{
		// Both must be present. The context is cleared when PC/SC setup fails or everything is
		// removed, and the monitor is only created after a context is established.
		return (m_Context != null && m_monitor != null);
	}


	/**
	 * Determines if at least one smart card reader is configured
	 * @return true if a smart card device is available, otherwise false
	 */
	public boolean
	isSmartCardDeviceAvailable()
	{
		boolean isAvailable = false;
		
		// Without support this stays false even if devices of that type are listed.
		if (isSmartCardSupportAvailable() == true)
		{
			// At least one smart card device is available if the 
			// smart card container device list has one or more
			// items
		    isAvailable = (getContainerDevices(ContainerDevice.CC_SMART_CARD_CONTAINER_DEVICE).isEmpty() == false);
		}
		
		return isAvailable;
	}


	/**
	 * Obtains the EUS properties.
     * @return the EUS properties
     */
    public EusProperties
    getEusProperties()
    {
        return m_EusProperties;
    }
    
	/**
	 * Gets the PC/SC context for the monitor.
	 * @return The context for the monitor.
     */
    // Synchronized so it coordinates with removeAllContainerDevices()
	public synchronized Context
	getSmartCardContext()
	{
		return m_Context;
	}

	/**
	 * Gets the smart card monitor.
	 * @return The smart card monitor.
     */
    // Synchronized so it coordinates with removeAllContainerDevices()
	public synchronized SmartCardMonitor 
	getMonitor()
	{
		return m_monitor;
	}
	
	/**
	 * Clears the monitor from the card reader manger.
     */
	public void 
	clearMonitor()
	{
		// Stop the monitor if it is present
		if ( m_monitor != null )
		{
		    // Blocks with no timeout until the monitor thread has ended, also when it ended before
		    // the wait. m_monitor is cleared only if that wait returns normally, and stays set after
		    // an interrupt.
		    m_monitor.stopMonitor();

			synchronized( m_monitor)
			{
				try
				{
					m_monitor.join(); // wait for the thread to complete
					m_monitor = null;
				}
				catch(InterruptedException ex)
				{
				}
			}
		}
	}
	
	/**
	 * Determines if a given container device collection is of a given type.  This method
	 * always returns false if the container is not in the list.
	 * @param name The name of the container.
	 * @param containerType The container type to check against
	 * @return true if the container is of the given type, otherwise false.
	 * @see EusProperties
	 */
	public boolean
	isContainerDeviceType(
		final String name,
		final int    containerType
		)
	{
		boolean correctType = false;
		// name must not be null, since the lookup calls name.equals. An unknown name gives false.
		ContainerDevice container = getContainerDevice( name );
		
		if ( container != null )
		{
			correctType = (container.getType() == containerType);
		}
		
		return correctType;
	}

	/**
	 * Adds a new container device to the list.
	 * @param element The element to be added to the list.
	 */
	public void
	addContainerDevice(
		final ContainerDevice element
		)
		throws CCDebugException
	{
	    boolean deviceAdded = false;
	    
		// The duplicate check and the add share one lock so two threads cannot add the same name.
		// deviceAdded is true when a device of that name is already listed; the new element is
		// then dropped without an error and gets no handler.
		synchronized (m_List)
		{
	        Iterator iterator = m_List.iterator();

	        while ( iterator.hasNext() )
	        {
	        	ContainerDevice device = (ContainerDevice)iterator.next();

	            if ( device.getName().equals(element.getName()) )
	            {
	            	deviceAdded = true;
	                break;
	            }
	        }
			
	        if ( deviceAdded == false )
	        {
	        	// The container could not be found and the container device
	        	// is added to the collection. (This is the most common case)
	            m_List.add(element);

	            CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_DEVICE_ADDED),
	            	"Container device " + element.getName() + " added");
	            
	            // Set the token event handler to report the token events
	            // to the proper servicing routine
	    		if ( m_tokenEventHandler != null )
	    		{
	    			element.setTokenEventHandler(m_tokenEventHandler);
	    		}
	        }
		}
	}
	

	/**
	 * Gets a container device from the list given the name.
	 * @param name The name of the container device.
	 * @return The container device associated with the name,
	 * or null if it could not be found.
	 */
	public ContainerDevice
	getContainerDevice(
		final String name
		)
	{
		ContainerDevice device = null;

		synchronized (m_List)
		{
			Iterator iterator = m_List.iterator();
			
			while ( iterator.hasNext() )
			{
				ContainerDevice test = (ContainerDevice)iterator.next();

				// A null name throws NullPointerException here. Only the first match is returned.
				if ( name.equals(test.getName()) )
				{
					// We found the one we need to get
					device = test;
					break;
				}
			}
		}

		return device;
	}

	/**
	 * Gets a collection of the container device names.
	 * @return the collection of the names.
	 */
	public String[]
	getContainerDeviceNames()
	{
		String[] names = null;

		synchronized (m_List)
		{
			// Sized and filled under the same lock so the array length matches the entries copied.
			names = new String[m_List.size()];
			int i = 0;
			Iterator iterator = m_List.iterator();
			
			while ( iterator.hasNext() )
			{
				ContainerDevice device = (ContainerDevice)iterator.next();
				
				names[i++] = device.getName();
			}
		}

		return names;
	}

	 /**
     * Gets the collection of containers specified by the containerType.
     * @param containerType the type of the container which must match.
     * @return the collection of the devices.
     */
    public ArrayList 
    getContainerDevices(
        final int containerType)
    {
        // The size read before locking is only a capacity hint.
        ArrayList devices = new ArrayList(m_List.size());

        synchronized (m_List)
        {
            Iterator iterator = m_List.iterator();
            
            while ( iterator.hasNext() )
            {
                ContainerDevice device = (ContainerDevice)iterator.next();
                
                if (device.getType() == containerType)
                    devices.add(device);
            }
        }

        return devices;
    }

	/**
	 * Removes a particular container device from the list
	 * @param name The name of the container device
	 */
	public void
	removeContainerDevice(
		final String name
		)
	{
		synchronized (m_List)
		{
			Iterator iterator = m_List.iterator();

			while ( iterator.hasNext() )
			{
				ContainerDevice element = (ContainerDevice)iterator.next();

				// Only the first entry with that name is dropped. Unlike
				// removeAllContainerDevices, removeContainer is not called on it.
				if ( name.equals(element.getName()) )
				{
					CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase,  CCMSG_ID_CONTAINER_DEVICE_REMOVED),
		            	"Container device " + name + " removed");

					iterator.remove();
					break;
				}
			}
		}
	}

	/**
	 * Removes all the container devices from the collection.
	 * @throws EusServerException if the collection could not be removed.
	 */
	public synchronized void
	removeAllContainerDevices() throws EusServerException
	{
		// Stop the monitor so it can no longer send any information
		if ( m_monitor != null )
		{
		    // The monitor is told to stop and woken if it is waiting on itself. It is then dropped
		    // without waiting for its thread to finish, unlike clearMonitor.
		    m_monitor.stopMonitor();

		    synchronized(m_monitor) {
		        m_monitor.notify();
		    }
			m_monitor = null;
		}
		
		// get out of status calls
		cancelCardStatus();

		// Blocked PC/SC calls on the context are cancelled before devices are closed and the
		// context released.
		if ( m_Context != null )
		{
			getSmartCardContext().Cancel();
		}
		
		synchronized (m_List)
		{
			// Remove and close all open smart cards
			while ( m_List.size() != 0 )
			{
	        	// Takes entries from the tail so each removal shifts nothing. removeContainer runs
	        	// before the entry leaves the list.
	        	ContainerDevice device = (ContainerDevice)m_List.get(m_List.size() - 1);
			
				if ( device != null )
				{
					device.removeContainer();
			        m_List.remove(m_List.size() - 1);
				}
			}
		}
		
		// This shut down will work once the monitor thread is no
		// longer calling in
		if ( m_Context != null )
		{
			// Release happens last, after the monitor is stopped and the devices closed, and under
			// the context's own lock.
			synchronized (m_Context)
			{
				m_Context.ReleaseContext();
				m_Context = null;
		    }
		}
	}

    /**
     * The card status routine is cancelled by calling the context
     * cancel routine.
     */
    public void
    cancelCardStatus()
    {
        // Does nothing when no context was established or it was already released.
        if ( m_Context != null )
        {
            m_Context.Cancel();
        }
    }

	/**
	 * Gets a token from the container list and loads it into the container with the
	 * given pin.
	 * @param ownerId unique name of the user related to the token
	 * @param name the token name
	 * @param tokenPin The PIN to load the token into the token manager with.
	 * @throws EusServerException if the given token could not be found for a token in
	 * a container or if the PIN is incorrect.
	 */
	public EusToken
	getToken(
		final String   ownerId, 
		final String   name, 
		final TokenPin tokenPin
		)
		throws EusServerException
	{
		try
		{
			// Works on a snapshot of names. The list itself is not locked while a token loads, so
			// slow device calls do not block other list users.
			final String[] list = getContainerDeviceNames();

			for ( int i=0; i<list.length; i++ )
			{
				ContainerDevice device = getContainerDevice( list[i] );
				Container container = (device != null) ? device.getContainer() : null;
				
				// Containers are tried in list order, and the first that loads the token ends the
				// search.
				if ( (container != null) && (container.isTokenInContainer(name)) )
				{
					boolean loop;
					do
					{
						loop = false;
						try
						{
							// Load the token into the token manager
							return container.loadToken( name, tokenPin, false );
						}
						catch ( NeedPinChangeException pce )
						{
							// The same load is retried for as long as it keeps throwing this.
							loop = true;
						}
						catch ( ContainerRemovedException cre )
						{
							// The container is closed and the search moves to the next device.
							device.removeContainer();
							loop = false;
						}
						catch ( ContainerDeviceRemovedException cre )
						{
							loop = false;
						}
						catch ( NeedFullConnectException nfc )
						{
							try
							{
								// After a successful reconnect the load is retried. If
								// reconnecting fails, the search moves on.
								device.doFullReconnect();
								loop = true;
							}
							catch ( Exception e2 )
							{
							    loop = false;
							}
						}
					} while ( loop == true );
				}
			}
	
			// No container loaded the token. An EusServerException from loadToken is not caught
			// and reaches the caller.
			return null;
		}
		finally
		{
			// Runs on every exit, including a successful return, so the caller's PIN is cleared
			// once this method ends.
			tokenPin.clear();
		}
	}


	/**
	 * Gets the properties associated with the token name from
	 * container or containers loaded when autoLoad is set to true.
	 * @param name the name of the token
	 * @return The properties associated with the token name.
	 * @throws EusServerException if there was a problem getting
	 * the token from the container list.
	 */
	public EusTokenProperties
	getTokenProperties(
		final String ownerId,
		final String name
		)
		throws EusServerException
	{
		EusTokenProperties properties = null;
		final String[] list = getContainerDeviceNames();

		for ( int i=0; i<list.length; i++ )
		{
			ContainerDevice device = getContainerDevice( list[i] );
			Container container = (device != null) ? device.getContainer() : null;
			
			// The first container reporting the token supplies the properties. The result is null
			// when none does.
			if ( (container != null) && (container.isTokenInContainer(name)) )
			{
				properties = (EusTokenProperties)container.getTokenProperties( name );
				break;
			}
		}
		
		return properties;
	}

	/**
	 * Gets the container properties from the container list.  If the container
	 * device is the software token directory, it gets the software token properties.
	 * @param name the name of the token container device
	 * @return the properties of the container, of null if no container or token
	 * when not loaded with autoLoad with a set to true
	 */
	public ContainerProperties
	getContainerProperties(
		final String name
		)
	{
		ContainerDevice device = getContainerDevice( name );
		
		if ( device == null )
		{
			return null;
		}
		else if (device.getContainer() != null)
		{
			return device.getContainer().getContainerProperties();
		}
		
		// Also null when the device exists but has no container.
		return null;
	}

	/**
	 * Defines a new container event handler.
	 * @param handler The new container event handler
	 */
	public void
	setTokenEventHandler(
		final TokenEventHandler handler
		)
	{
		// A null handler is passed to every device too. Devices added later get the current
		// handler in addContainerDevice.
		m_tokenEventHandler = handler;
		
		synchronized (m_List)
		{
			Iterator iterator = m_List.iterator();
				
			while ( iterator.hasNext() )
			{
				ContainerDevice device = (ContainerDevice)iterator.next();
				
				device.setTokenEventHandler( m_tokenEventHandler );
			}
		}
	}
	
	/**
	 * Fires a token event to the registered token event handler.
	 * @param event the token event to fire.
	 * @see #setTokenEventHandler(TokenEventHandler)
	 */
	public void
	fireTokenEvent(
		final TokenEvent event
		)
	{
		// Events are dropped when no handler is set.
		if ( m_tokenEventHandler != null )
		{
			m_tokenEventHandler.fireTokenEvent(event);
		}
	}
	
	/**
	 * Adds a container event listener which will be fired when the
	 * collection changes
	 */
	public void
	addContainerEventListener(
		final EusContainerEventListener listener
		)
	{
		synchronized ( m_containerEventListeners )
		{
			m_containerEventListeners.add(listener);
		}
	}
	
	/**
	 * Removes a container event listener.  The method does nothing
	 * if the event is not currently registered.
	 */
	public void
	removeContainerEventListener(
		final EusContainerEventListener listener
		)
	{
		synchronized ( m_containerEventListeners )
		{
			m_containerEventListeners.remove(listener);
		}
	}
	
	/**
	 * Fires all container events to the listeners.
	 * @param event the event to be fired.
	 */
	public void
	fireContainerEvent(
		final ContainerEvent event
		)
	{
		// Listeners run while this lock is held. Other threads adding or removing listeners wait
		// until dispatch ends, and a callback that changes the listener list breaks the iteration.
		synchronized ( m_containerEventListeners )
		{
			if ( CCProgram.getTraceLog().isDebugEnabled() == true )
			{
                CCProgram.getTraceLog().debug (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_EVENT_FIRING),
                        CCProgram.getThreadReport() + "  Container event dispatch: " + 
						event.getReasonToString());
			}
			
			for ( Iterator i = m_containerEventListeners.iterator(); i.hasNext(); )
			{
				EusContainerEventListener listener = (EusContainerEventListener)i.next();
					
				// Reasons other than the four cases here reach no listener.
				switch ( event.getReason() )
				{
				case ContainerEvent.CONTAINER_REMOVED_REASON:
					listener.containerRemoved(event);
					break;
				case ContainerEvent.CONTAINER_ADDED_REASON:
                    listener.containerAdded(event);
					break;
				case ContainerEvent.CONTAINER_READY_REASON:
					listener.containerReady(event);
					break;
				case ContainerEvent.CONTAINER_CHANGED_REASON:
					listener.containerChanged(event);
					break;
				}
			}
		}
	}

	/**
	 * Gets the properties associated with the token name from
	 * container or containers loaded when autoLoad is set to true.
	 * @param name the name of the token
	 * @return The properties associated with the token name.
	 * @throws EusServerException if there was a problem getting
	 * the token from the container list.
	 */
	
	public EusTokenProperties
	retrieveTokenProperties(
		final String name
		)
		throws EusServerException
	{
		EusTokenProperties properties = null;
		final String[] list = getContainerDeviceNames();

		for ( int i=0; i<list.length; i++ )
		{
			ContainerDevice device = getContainerDevice( list[i] );
			Container container = (device != null) ? device.getContainer() : null;
			
			if ( container != null )
			{
				// Every container is asked in order, with no isTokenInContainer check first. The
				// first non-null result wins, otherwise the result is null.
				properties = (EusTokenProperties)container.retrieveTokenProperties( name );
				if ( properties != null )
				{
					// Found the token properties so return them
					return properties;
				}
			}

		}
		return properties;
	}

}
