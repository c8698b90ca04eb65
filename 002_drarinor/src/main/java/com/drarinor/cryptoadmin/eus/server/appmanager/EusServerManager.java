/*
 * Builds and holds the single server-side manager. The constructor checks the host address and
 * prepares the working directory and a .eus marker file. It then creates the EUS properties, the
 * container device collection and the service token collection. Unless M2M_MIGRATION is set, it
 * also creates the UDP receiver thread and the token event listener list. The static
 * sm_theEusManager is assigned before any of that, because the receiver thread starts inside its
 * own constructor and finds this object through getServerManager. main creates the manager,
 * registers a VM shutdown hook and blocks on the manager's monitor until shutdown notifies it,
 * while container token events come back through fireTokenEvent to the listeners.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EusProperties;
import com.drarinor.cryptoadmin.eus.server.ConnectionManager;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.ServiceTokenCollectionInterface;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.eus.server.TokenEventHandler;
import com.drarinor.cryptoadmin.eus.server.TokenEventListener;
import com.drarinor.cryptoadmin.eus.server.TokenEventListenerCollection;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollection;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.File;

/**
 * 
 * This class manages the application that creates the server, receiver, and containers
 */
public class EusServerManager implements TokenEventHandler
{
	/**
	 * When true the constructor skips the receiver thread and the token event listener collection,
	 * so no client messages are read; it has to be set before createServerManager runs.
	 */
	public static boolean M2M_MIGRATION = false;
    /**
     * Overrides the working directory; when null the root directory from
     * EusClientConnectionProperties is used instead.
     */
    public static String WORKING_DIRECTORY  = null;  

    // the host and port this service is bound to.
    private EusClientConnectionProperties m_serverProperties     = null;
    
    /**
     * UDP receiver thread; stays null when M2M_MIGRATION is set, which is why shutdown checks it.
     */
    private EusServerReceiver			  m_receiver			 = null;
    /**
     * Container devices; built before the receiver because the receiver thread dispatches most
     * messages to them as soon as it starts.
     */
    private ContainerDeviceCollection	  m_containers			 = null;
    private ServiceTokenCollectionInterface			  m_serviceTokens		 = null;
    
    /**
     * Listeners that fireTokenEvent hands events to; created only when M2M_MIGRATION is false.
     */
    private TokenEventListenerCollection  m_tokenEventListeners  = null;
	
	private EusProperties                 m_EusProperties        = null;

    // hook to get to the one and only EUS Server Manager object held in static storage
    private static EusServerManager sm_theEusManager = null;
    
    
    // defines the internal state of the app
    private static final int EUS_RUNSTATE_RUNNING  = 0;
    private static final int EUS_RUNSTATE_STARTUP  = -1;
    private static final int EUS_RUNSTATE_SHUTDOWN = 42;
    
    /**
     * Written in this class only at the end of a successful constructor (RUNNING) and by shutdown
     * (SHUTDOWN).
     */
    private int m_runState = EUS_RUNSTATE_STARTUP;
    
    // message constants
    private static final String CCMSG_ID_CONSTRUCTOR    = "001";
    private static final String CCMSG_ID_BAD_CONFIG     = "002";
    private static final String CCMSG_ID_BAD_CONFIG2    = "003";
    private static final String CCMSG_ID_IN_MAIN        = "004";
    private static final String CCMSG_ID_EVENT_LOG      = "005";
    
    /**
     * Base combined with the message codes above to form each CCUniqueMsgId this class logs.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("012", "009");
        
    private  final static String CONSTRUCTOR_FAILURE = new String("Unable to initialize logging. Service will exit.");

    private EusServerManager(String arguments) throws Exception
    {
        try
        {
            // Published first so that the receiver thread, started from EusServerReceiver's
            // constructor below, can reach this instance through getServerManager;
            // createServerManager clears it again if construction fails.
            sm_theEusManager = this;

            m_serverProperties = new EusClientConnectionProperties();
        
            // The receiver binds its socket to this address, so a missing one logs an error and
            // aborts construction.
            if (m_serverProperties.getHostAddress() == null)
            {
                EusServerException e = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_CONFIG), 
            												  "Missing required host address property.",
                                                              new Integer(0));
                e.log();
                throw e;
            }
        
            // see if the working directory exists
            File workingDir;
            if (WORKING_DIRECTORY != null)
            {
                workingDir = new File(WORKING_DIRECTORY);
            }
            else
            {    
                workingDir = EusClientConnectionProperties.getRootDirectory();
            }
            // A path that exists but is not a directory is rejected; a path that does not exist
            // yet is created with mkdirs.
            if (!workingDir.isDirectory())
            {
                if (workingDir.exists())
                {
                    EusServerException e = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_CONFIG2),
                    		                                      "Can't create working directory.", 
                                                                  new Integer(0));
                    e.log();
                    throw e;
                }

                // Create the dir
                workingDir.mkdirs();
            }
        
            // Containers and service tokens are created before the receiver, since the receiver
            // thread starts at once and hands messages to both.
            m_EusProperties       = new EusProperties();
            m_containers          = new ContainerDeviceCollection(m_EusProperties);
            m_serviceTokens       = new ServiceTokenCollection(m_serverProperties);
        
            if (!M2M_MIGRATION)
            {
                m_receiver            = new EusServerReceiver(m_serverProperties);
                m_tokenEventListeners = new TokenEventListenerCollection();
                // Container token events are routed back to this manager's fireTokenEvent.
                m_containers.setTokenEventHandler(this);
            }

            // create the marker file in the working directory; it is removed on exit
            File tokenFile = new File(workingDir, ".eus");
            // A stale marker is deleted so createNewFile makes a fresh one; deleteOnExit removes
            // it again when the VM exits normally.
            if (tokenFile.exists())
            {
                tokenFile.delete();
            }
            tokenFile.createNewFile();
            tokenFile.deleteOnExit();
        
            m_runState = EUS_RUNSTATE_RUNNING;
        }
        catch (Exception ex)
        {
            // Every failure, including the two configuration errors already logged above, is
            // logged again under the constructor id and rethrown to createServerManager.
            CCException.logException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONSTRUCTOR),
                                     "Failed to construct the EusServerManager", ex);
            throw ex;
        }
    }

    /**
     * Stops the service in a fixed order: it disables transmission, closes the receiver socket and
     * interrupts its thread, removes all connections, and finally removes the containers. It then
     * wakes the thread waiting in main. It can run more than once, for example from a client
     * shutdown message and again from the VM shutdown hook.
     */
    public void shutdown()
    {
        m_runState = EUS_RUNSTATE_SHUTDOWN;
        
        // disallow transmissions
        ConnectionManager.getConnections().setTransmissionAllowed(false);
        
        if (m_receiver != null)
        {
            // close the receiver thread.
            m_receiver.close();
            
            // The interrupt is issued under the receiver's monitor, the same lock its synchronized
            // close takes; the socket has already been closed just above.
            synchronized (m_receiver)
            {
                m_receiver.interrupt();
            }
        }

        // we can now disable/remove all connections.
        ConnectionManager.getConnections().removeAllConnections();


        // remove the containers last; failures are ignored
        if (m_containers != null)
        {
            try
            {
                m_containers.removeAllContainerDevices();
            }
            catch (EusServerException ex)
            {
            }
        }
    
        // Wakes main, which waits on this same monitor after installing the shutdown hook.
        synchronized (this)
        {
            this.notify();
        }
    }

    public ContainerDeviceCollection getContainers()
    {
        return m_containers;
    }

    public EusProperties getEusProperties()
    {
        return m_EusProperties;
    }
    
    public EusClientConnectionProperties getServerProperties()
    {
    	return m_serverProperties;
    }
    
    public ServiceTokenCollectionInterface getServiceTokens()
    {
    	return m_serviceTokens;
    }

    public void addTokenEventListener(TokenEventListener listener)
    {
        m_tokenEventListeners.add(listener);
    }
	
	/**
	 * Logs the event at debug level, then passes it to the listener collection; the container
	 * collection calls this as its token event handler.
	 */
	public void fireTokenEvent(TokenEvent event)
    {
        if (CCProgram.getTraceLog().isDebugEnabled())
        {
            CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_EVENT_LOG), CCProgram.getThreadReport()
                                                                                             + "  Token event dispatch: "
                                                                                             + event.toString());
        }
        m_tokenEventListeners.fireTokenEvent(event);
    }

    /**
     * Creates the singleton at most once; later calls return the existing instance. After
     * construction the container devices are loaded with the server properties. Any failure in
     * construction or loading resets the singleton, including the reference the constructor
     * published, and returns null, which makes main exit.
     */
    public static EusServerManager createServerManager(String arguments)
    {
        if (sm_theEusManager == null)
        {
            try
            {
                sm_theEusManager = new EusServerManager(arguments);
                if (sm_theEusManager.getContainers() != null)
                {
                	sm_theEusManager.getContainers().loadContainerDevices(sm_theEusManager.getServerProperties());
                }
            }
            catch (Exception ex)
            {
                sm_theEusManager = null;
            }
        }
        return sm_theEusManager;
    }

    public static EusServerManager getServerManager()
    {
        return sm_theEusManager;
    }

    /**
     * Ignores its arguments and shuts down the existing singleton, so createServerManager must
     * have succeeded first.
     */
    public static void stop(String[] args)
    {
        getServerManager().shutdown();
    }

    public static void main(String[] args)
    {
        EusServerManager manager;

        // The first argument, if any, is passed to the factory; otherwise null is passed.
        if (args.length > 0)
        {
            manager = createServerManager((String)args[0]);
        }
        else
        {
        	manager = createServerManager((String)null);
        }
        
        if (manager == null)
        {
            return;
        }
        
        // add a shutdown hook so the service is shut down when the VM exits.
        try
        {
            // The hook runs shutdown when the VM exits, so connections and containers are released
            // even without a client shutdown message.
            Runtime.getRuntime().addShutdownHook(new Thread("Shutdown Hook")
            	    {
	                public void run()
	                {
	                    getServerManager().shutdown();
	                }
            	   });
        
            // Blocks the main thread until shutdown calls notify on this monitor; an interrupt
            // simply ends main.
            synchronized (manager)
            {
                manager.wait();
            }
        }
        catch (InterruptedException ex)
        {
            return;
        }
    }
}
