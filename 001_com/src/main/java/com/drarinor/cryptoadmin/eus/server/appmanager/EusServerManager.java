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
 * Implements the EUS server's program manager.
 * 
 * Instantiating the EUS server manager takes two steps: the object is first created, and then the
 * container devices are loaded using the server properties.
 * 
 * @see com.drarinor.cryptoadmin.eus.EusProperties
 */
public class EusServerManager implements TokenEventHandler  {

  /** When true, the receiver and token event listeners are not created **/
  static public boolean M2M_MIGRATION = false;

  /** Working directory override; when null the root directory is used **/
  static public String WORKING_DIRECTORY = null;
  
  /** The properties that define the runtime configuration */
  private EusClientConnectionProperties m_serverProperties = null;

  /** The object that manages incoming client requests */
  private EusServerReceiver m_receiver = null;
  
  /** The token ccollection container and devices */
  private ContainerDeviceCollection m_containers = null;

  /** The service token collection container */
  private ServiceTokenCollectionInterface m_serviceTokens = null;
  
  /** EUS token event listeners. */
  private TokenEventListenerCollection m_tokenEventListeners = null;
  
  private EusProperties m_EusProperties;

  
  /** Reference to the only instance of this class in the process */
  private static EusServerManager sm_theEusManager = null;

  /** EUS runtime state possible values */
  private static final int EUS_RUNSTATE_RUNNING = 0;
  private static final int EUS_RUNSTATE_STARTUP = -1;
  private static final int EUS_RUNSTATE_SHUTDOWN = 42;

  /**
   * Starts as STARTUP and becomes RUNNING only when the constructor completes without error;
   * shutdown sets it to SHUTDOWN.
   */
  private int m_runState = EUS_RUNSTATE_STARTUP;
  
  // Message identifiers used together with sm_umiBase.
  private static final String
      CCMSG_ID_CONSTRUCTOR = "001",
      CCMSG_ID_BAD_CONFIG = "002",    // lacking required configuration property
      CCMSG_ID_BAD_CONFIG2 = "003",   // improper configuration parameter
      CCMSG_ID_IN_MAIN = "004",
      CCMSG_ID_EVENT_LOG = "005";     // for event log generation

  // Provides access to the unique message identifiers in this application
  private static final CCUmiBase sm_umiBase = new CCUmiBase("012", "009");  
  private static final String CONSTRUCTOR_FAILURE
      = new String("Unable to initialize logging. Service will exit.");
  
  /**
   * Constructor for EusServerManager
   * @param encryptionKey Startup argument (not used).
   * @throws Exception
   *         CCException
   */
  private EusServerManager(String encryptionKey) throws Exception {
    EusServerException exception;
    try {
 
      // Assigned before anything can fail, so getServerManager returns this partly built object
      // during construction. createServerManager resets it to null if construction throws.
      sm_theEusManager = this;

      m_serverProperties = new EusClientConnectionProperties();
      
      // Check for the existence minimal properties required to communicate
      if (m_serverProperties.getHostAddress() == null) {
        exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_CONFIG),
            "Missing required host address property.", new Integer(0));
        exception.log();
        throw exception;
      }
      
      File workDir;
      
      if (null != WORKING_DIRECTORY)  {
        workDir = new File(WORKING_DIRECTORY);
      } else {
        workDir = EusClientConnectionProperties.getRootDirectory();
      }
      
      // A path that exists but is not a directory is a configuration error; a missing path is
      // created, including its parents.
      if (!workDir.isDirectory()) {
        if (workDir.exists()) {
          exception = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_CONFIG2),
              "Can't create working directory.", new Integer(0));
          exception.log();
          throw exception;
        }
        workDir.mkdirs();
      }

      m_EusProperties = new EusProperties();
      m_containers = new ContainerDeviceCollection(m_EusProperties);
      
      m_serviceTokens = new ServiceTokenCollection(m_serverProperties);
      
      // In migration mode the receiver and the listener collection stay null, and the containers
      // get no token event handler.
      if (!M2M_MIGRATION) {
        m_receiver = new EusServerReceiver(m_serverProperties);
        // Creating the collection registers it as a connection listener.
        m_tokenEventListeners = new TokenEventListenerCollection();
  
        // Listen for token change events so clients can be notified.
        m_containers.setTokenEventHandler(this);
      }
     
      // The .eus marker in the working directory is always recreated empty, and it is deleted when
      // the JVM exits normally.
      File eusRunState = new File(workDir, ".eus");
      if (eusRunState.exists()) eusRunState.delete();
      eusRunState.createNewFile();
      eusRunState.deleteOnExit();
      
      // Reached only after every step above succeeded.
      m_runState = EUS_RUNSTATE_RUNNING;
      
    } catch (Exception e) {
      // Logged here with the constructor message id, then rethrown so createServerManager can
      // discard the instance.
      CCException.logException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONSTRUCTOR),
          "Failed to construct the EusServerManager", e);
      throw e;
    }
  }

  /**
   * Shutdown the EUS server.
   */
  public void shutdown() {
    // A shutdown asked for while createServerManager still builds the manager or loads its devices
    // waits until that is done, so that it also stops what the loading started.
    synchronized (EusServerManager.class) { }

    // Set the run state to "shutdown".
    m_runState = EUS_RUNSTATE_SHUTDOWN;
    
    // Disable transmission to clients.
    ConnectionManager.getConnections().setTransmissionAllowed(false);

    if (null != m_receiver)  {
      // Close the receiver.
      m_receiver.close();
    
      // Interrupt the receiver thread.
      synchronized (m_receiver) {
        // The receiver is closed first, and only then is its thread interrupted.
        m_receiver.interrupt();
      }
    }
    
    // Remove all connections.
    ConnectionManager.getConnections().removeAllConnections();
    
    // Container removal errors are ignored so that shutdown still reaches the notify below.
    if (null != m_containers)  {
      try {
        m_containers.removeAllContainerDevices();
      }
      catch (EusServerException e) {}
    }
    // Wake the main thread waiting in main().
    synchronized(this) {
      // Wakes main(), which waits on this same monitor.
      this.notify();
    }
    
  }

  
  /**
   * Obtain an instance of the container device collection
   * @return The container device collection
   */
  public ContainerDeviceCollection getContainers() {
    return m_containers;
  }
  
  
  /**
   * Returns the EUS properties
   */
  public EusProperties getEusProperties() {
	  return m_EusProperties;
  }
  
  /**
   * Returns the server connection properties
   */
  public EusClientConnectionProperties getServerProperties() {
    return m_serverProperties;
  }

  
  /**
   * Get the service token collection
   * @return The service token collection
   */
  public ServiceTokenCollectionInterface getServiceTokens() {
    return m_serviceTokens;
  }
  
  /**
   * Add an event listener.
   * @param listener The event listener to be added
   */
  public void addTokenEventListener(TokenEventListener listener) {
    m_tokenEventListeners.add(listener);
  }
  
  /**
   * Propagate a token change event to the registered listeners.
   * @param event The token change event.
   */
  public void fireTokenEvent(TokenEvent event) {
    // The debug check avoids building the message text when debug tracing is off.
    if (CCProgram.getTraceLog().isDebugEnabled())  {
      CCProgram.getTraceLog().debug(
        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_EVENT_LOG),
        new StringBuffer().append(CCProgram.getThreadReport()).append("  Token event dispatch: ")
        .append(event.toString()).toString());
    }
    m_tokenEventListeners.fireTokenEvent(event);
  }
  
  /**
   * Create the EUS server manager if none exists yet, and load its container devices.
   * @param encryptionKey Startup argument passed to the constructor.
   * @return The server manager, or null if its creation failed
   */
  public static synchronized EusServerManager createServerManager(String encryptionKey) {
    // Only the first successful call builds the manager. Later calls return the existing one and
    // ignore the argument. After a failure, the next call tries again.
    if (sm_theEusManager == null)
      try {
        sm_theEusManager = new EusServerManager(encryptionKey);
        
        // Second step of instantiation. If loading fails, the manager is also dropped and null is
        // returned.
        if (null != sm_theEusManager.getContainers())
          sm_theEusManager.getContainers().loadContainerDevices(sm_theEusManager.getServerProperties());
      }
      catch (Exception e) {
        sm_theEusManager = null;
      }
  
    return sm_theEusManager;
  }

  /**
   * Get a reference to the EUS runtime services manager 
   * @return A reference to the singleton.
   */
  public static EusServerManager getServerManager() {
    return sm_theEusManager;
  }

  /**
   * This method uses the singleton instance to shutdown the EUS service.
   * @param args (not used)
   */
  public static void stop(String args[]) {
      // Requires that createServerManager has already succeeded.
      getServerManager().shutdown();
  }

  public static void main(String[] args) throws CCException {
    CCProgram.makeCCProgram("DrariNor End User Service", "EUS");
    // The argument is optional; without it, null is passed.
    String encKey = args.length > 0 ? args[0] : null;
    EusServerManager serverManager = createServerManager(encKey);
    if (null == serverManager) {
      return;
    }

    try {
      // Shutdown also runs when the JVM is terminated.
      Runtime.getRuntime().addShutdownHook(new Thread ("Shutdown Hook") {
        public void run() {
          getServerManager().shutdown();
        }
      });

      // Blocks until shutdown has run, even one asked for before this wait began (the receiver
      // already answers clients); an interrupt also ends main.
      synchronized (serverManager) {
        while (serverManager.m_runState != EUS_RUNSTATE_SHUTDOWN)
          serverManager.wait();
      }
    } catch (InterruptedException e) { }
  }
}
