package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;

/**
 * A singleton class for managing LDAP connection pools.
 *
 * Provides a mechanism to obtain the Java LDAP environment.
 * Provides CCLDAPConnection Objects.
*/
public class LDAPConnectCentre implements Serializable {

    //Static Reference for the messaging interface
    private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "058");

    private	static LDAPConnectCentre	s_singleton	= null;
    private static LDAPConfig m_config = null;
    private static String m_baseDN;
    private static DirectoryType m_DirectoryType = null;
    private static Properties	m_ldapEnv	= null;

    //variable to manage network connectivity to ldap server.
    private static boolean	m_online = true;
    
    //for logging owner type, used to owner of LDAP config
    private static String m_owner = null;

    // The Connection Monitor Thread that monitors the 
    // LDAP Connection.
    private static LDAPConnectionMonitor	m_monitor	= null;

    //Static Reference for error messages
    private static final String ERR_NO_INSTANCE_LDAP_CONNECT_CENTRE = "001";

    //Static Reference for log messages
    private static final String INITIATING_LDAP_CONNECTION			= "002";
    private static final String ERR_INITIATING_LDAP_CONNECTION		= "003";
    private static final String RETRIEVE_CCLDAP_CONNECTION			= "004";
    private static final String UNUSED 								= "005";
    private static final String LOADING_LDAP_URL					= "006";
    private static final String ERR_GETTING_LDAP_CONNECTION			= "007";
    private static final String CONNECTED_TO_LDAP					= "008";
    private static final String GET_CONNETION_FINISHED				= "009";
    private static final String LDAP_ROTATED_HOSTS					= "010";

    private static final String ERR_LDAP_AUTHENTICATION				= "016";
    
    private static final String ERR_LDAP_CONNECT_ATTEMPTS_EXHAUSTED	= "017";
    private static final String ERR_LDAP_COMMUNICATION				= "117";
    private static final String LDAP_CONNECTION_TIMED_OUT			= "040";

    public static DirectoryType getDirType() {
		return m_DirectoryType;
	}


	/**
	 * Sets the type of directory.
	 */
	public static void setDirType(DirectoryType m_DirectoryType) {
		LDAPConnectCentre.m_DirectoryType = m_DirectoryType;
	}

    public static void setBaseDN(String baseDN) {
		m_baseDN = baseDN;
	}


	public static String getBaseDN() {
		return m_baseDN;
	}


	/**
     *  Private 1 parameter Constructor Enforces the singleton pattern.
	 * @throws CCLDAPException if the configuration cannot be loaded.
     */
	private	LDAPConnectCentre(Properties ldapProperties) throws CCLDAPException
	{
		// The configuration must be set before the two init calls, which both read it. All these
		// fields are static, so a new instance overwrites state shared by every caller.
		m_config = new LDAPConfig(ldapProperties);
		initLdapEnv();
		initSystemEnv();
		//create connection monitor
		m_monitor = new LDAPConnectionMonitor();	
		//Log who the LDAP config connection pool is for.
		CCBeanProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, "999"),"LDAP Connection Manager for: " + m_owner + " has started.");
	}


	/**
     * Explicit Constructor for creation of the
     * LDAPConnectCentre singleton object.
	 * @throws CCLDAPException if the configuration cannot be loaded.
     */
	public synchronized static LDAPConnectCentre create (Properties ldapProperties) throws CCLDAPException
	{
		// Only the first call builds the instance. Later calls return it and ignore the properties
		// passed.
		if (s_singleton == null){
			s_singleton = new LDAPConnectCentre(ldapProperties);
		}
		return s_singleton;
		
	}
	
	  
    public synchronized static LDAPConnectCentre create (String owner, Properties ldapProperties) throws CCLDAPException
    {
        if (s_singleton == null){
        	// The owner is set before construction because the constructor logs it. The
        	// one-argument create never sets it, so that log line shows null. A later call with a
        	// different owner changes nothing.
        	m_owner = owner; 
            s_singleton = new LDAPConnectCentre(ldapProperties);
        }
        return s_singleton;
        
   }

	/**
     * Get Instance of the LDAPConnectCentre singleton Object.
     * @return The instance of the LDAPConnectCentre
     * @throws CCLDAPConnectionException
     */
    public synchronized static LDAPConnectCentre getInstance () throws CCLDAPConnectionException {

        if (s_singleton == null) {
			throw new CCLDAPConnectionException(new CCUniqueMsgId(sm_umiBase, LDAPConnectCentre.ERR_NO_INSTANCE_LDAP_CONNECT_CENTRE), "The LDAPConnectCentre singleton object is not instantiated.");
        }

        return s_singleton;
    }
	
    public static String rotateHosts() {
    	return m_config.rotateHosts();
    }
    
    private static void failoverHosts(){
    	// Rotation changes the shared configuration, so every later connection, and isHostOnline,
    	// sees the new primary.
    	String host = m_config.rotateHosts();
    	CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase,  LDAPConnectCentre.LDAP_ROTATED_HOSTS), "Lost connection to LDAP host. Rotated LDAP hosts. Primary host is now: " + host);
    	
        //rebuild ldap env with new host order.
        String hostlist = m_config.getHostList();
        m_ldapEnv.remove("Context.PROVIDER_URL");
        // setProperty replaces the previous value, so new contexts get the list starting at the
        // rotated host. Contexts already open keep their host.
        m_ldapEnv.setProperty(Context.PROVIDER_URL, hostlist);
    }

	public static String getCurrentHost() {
		return m_config.getCurrentHost();
	}

	public static void setOnlineStatus(boolean online) {
		m_online = online;		
	}

	//destroy the instance of LDAPConnectCentre
    public static void remove() {
    	// Only the reference is cleared. The static config, environment and monitor stay until the
    	// next create rebuilds them.
    	s_singleton =  null;
    }

	/**
	 * Builds the JNDI environment used for new LDAP contexts from the configuration.
	 */
    private void initLdapEnv() 
    {	    
	    //make a new and empty property set.
	    m_ldapEnv = null;
	    m_ldapEnv = new Properties();
	        
	    //Load Config Settings
	    boolean sslEnabled 		= m_config.isSSLEnabled();
	    boolean poolingEnabled  = m_config.isPoolingEnabled();
	    String  hostlist 		= m_config.getHostList();
	    String  principal		= m_config.getPrincipal();
	    String  credentials		= m_config.getCredentials();
	    m_baseDN		        = m_config.getBaseDN();
	   
	    //the following properties are not defined by a context and are basically default values for ALL new contexts - used in conjunction with defining values at the context level. 

	    // Sun's LDAP compliant provider 
	    m_ldapEnv.setProperty(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
	   
	    // LDAP version 3 
	    m_ldapEnv.setProperty("java.naming.ldap.version", String.valueOf(3));
	    // These attributes come back as byte arrays instead of strings, because their values are
	    // binary.
	    m_ldapEnv.setProperty("java.naming.ldap.attributes.binary", "objectGUID objectSid");
	        
	    //LDAP Timeout property if the network is too slow to resolve
	    m_ldapEnv.setProperty("com.sun.jndi.ldap.connect.timeout", String.valueOf(m_config.getConnectionTimeout()));
	    if (sslEnabled == true){
	    	m_ldapEnv.setProperty(Context.SECURITY_PROTOCOL, "ssl");
	    }
	        
	    if (poolingEnabled  == true) {
	        m_ldapEnv.setProperty("com.sun.jndi.ldap.connect.pool", "true");
	    }
	    else{
	   	 m_ldapEnv.setProperty("com.sun.jndi.ldap.connect.pool", "false");
	    }
	        
        //Hostlist
        m_ldapEnv.setProperty(Context.PROVIDER_URL, hostlist);
	         
	    //Principal Credentials - Optional for Basic Authentication
	    if (m_ldapEnv.containsKey(Context.SECURITY_AUTHENTICATION)){
	   	 	m_ldapEnv.remove(Context.SECURITY_AUTHENTICATION);
	    }
        if (m_ldapEnv.containsKey(Context.SECURITY_PRINCIPAL)){
        	m_ldapEnv.remove(Context.SECURITY_PRINCIPAL);
        }
        if (m_ldapEnv.containsKey(Context.SECURITY_CREDENTIALS)){
       	 m_ldapEnv.remove(Context.SECURITY_CREDENTIALS);
        }   
        
        // An empty principal leaves out all security properties, so the bind is anonymous. The
        // principal must not be null or this call fails.
        if (principal.equals("") == false) {   		
        	//simple (username/password) authentication
        	m_ldapEnv.setProperty(Context.SECURITY_AUTHENTICATION, "simple");
        	m_ldapEnv.setProperty(Context.SECURITY_PRINCIPAL, principal);
        	m_ldapEnv.setProperty(Context.SECURITY_CREDENTIALS, credentials);
        }
    }
     
    /**
     * These are JVM-wide system properties, so they affect every JNDI LDAP pool in the process,
     * not just this one.
     */
    private void initSystemEnv() 
    {
	    boolean sslEnabled 		= m_config.isSSLEnabled();
	    boolean poolingEnabled  = m_config.isPoolingEnabled();
	    String  idleTO			= String.valueOf(m_config.getIdleTimeout());
	    String  truststore 		= m_config.getTruststorePath();
	    String  passphrase 		= m_config.getTruststorePassphrase();
	    String  maxPool			= m_config.getMaxPoolSize();
	    String  initPool		= m_config.getInitPoolSize();
	    String  prefPool		= m_config.getPrefPoolSize();
	    String  debugOn			= m_config.getDebug();
	    // If we are using SSL, then we need to load the trustStore details //
	    if (sslEnabled == true)
	    {
		    System.setProperty("javax.net.ssl.trustStore", truststore);
		    System.setProperty("javax.net.ssl.trustStorePassword", passphrase);
		    if (poolingEnabled == true){
		        // By default the JDK pools only plain connections. "plain ssl" lets SSL
		        // connections be pooled too.
		        System.setProperty("com.sun.jndi.ldap.connect.pool.protocol", "plain ssl");
		    }
		}
	  
		if (poolingEnabled == true){
		    System.setProperty("com.sun.jndi.ldap.connect.pool.timeout", idleTO);
		    if (debugOn != null) {
		   	  System.setProperty("com.sun.jndi.ldap.connect.pool.debug", debugOn);
		    }
			if (maxPool != null){
				System.setProperty("com.sun.jndi.ldap.connect.pool.maxsize", maxPool);
			}
			// Unlike maxsize and debug, these two are set without a null check. When pooling is
			// on, both sizes must be non-null or setProperty throws.
			System.setProperty("com.sun.jndi.ldap.connect.pool.initsize", initPool);	
			System.setProperty("com.sun.jndi.ldap.connect.pool.prefsize", prefPool);
		}
	        
    }
    
    /**
     * Health check placeholder for the given connection.
     * @param ldapConnection to test.
     * @return always <b>true</b>
     */
    private static boolean isConnectionAlive(CCLDAPConnection ldapConnection) 
	{
     
        return true;
    }
 
    /** 
     * Returns an LDAP connection obtained through getConnection().
     *
     * @throws CCLDAPConnectionException if there is an error getting the connection.
     * @return CCLDAPConnection An LDAP Connection that can be used against the underlying LDAP implementation.
     */
    public synchronized CCLDAPConnection getCCLDAPConnection() throws CCLDAPConnectionException 
	{
    	//Just getting connection.  No longer really doing the checking/creating.
    	CCLDAPConnection ldapConnection = null;
    	CCProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, LDAPConnectCentre.RETRIEVE_CCLDAP_CONNECTION) , "Retrieving CCLDAPConnection using LDAPConnectCentre.getConnection()");
    	ldapConnection = getConnection();
    	return ldapConnection;
    }    
    
    /**
     * This method is now performing to make the LDAP connection.
     * Will loop through specified number of attempts and will rotate the hosts if command fails. (saves the current host that is connected on the connection)
     */
    private static CCLDAPConnection getConnection() throws CCLDAPConnectionException 
	{
		//return value for current connection.
		CCLDAPConnection ldapConnection	= null;	  
	     
		//for logging the current host attempting connection
        String ldapName = "";
		
        //make X number of tries before giving up.
        int attempts = 0;
        int maxFails = m_config.getMaxFails();
        
        // Each pass is one attempt. A success leaves through the continue below, which skips the
        // trailing attempts++, so attempts stays below maxFails; the check after the loop relies
        // on that. With maxFails 5 there are at most 5 tries. A maxFails of zero or less never
        // enters the loop and ends in the attempts-exhausted exception.
        while (ldapConnection == null && attempts < maxFails)
        {    
	        // With no environment built, nothing is tried, but the pass still counts through the
	        // attempts++ at the end of the loop.
	        if (m_ldapEnv != null) 
	        {	    
	            ldapName = m_ldapEnv.getProperty(Context.PROVIDER_URL);	        	                
	            CCProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, LDAPConnectCentre.LOADING_LDAP_URL), "getConnection trying [" + ldapName + "]");	  
	            try 
	            {
	            	// When offline, each attempt fails at once without reaching the server and
	            	// still counts toward maxFails.
	            	if (m_online == true){
	            		//get connection from monitor thread with specified timeout limit.
	            		ldapConnection = m_monitor.getConnectionWithTimeout(m_ldapEnv, m_config.getNetworkTimeout());
	            		// ldapName is the whole provider URL, so this records the full host list
	            		// in its current order, not one host.
	            		ldapConnection.setConnectedURL(ldapName);
	            		continue;
	            	}
	            	else{
    					throw new CCLDAPConnectionException(new CCUniqueMsgId(sm_umiBase, ERR_LDAP_COMMUNICATION), "Cannot communicate with the LDAP Server.");
	            	}
	            }
	            catch (Exception e) //If the configured host is down or network issues occur, this will be thrown.
	            { 
	            	CCProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, LDAPConnectCentre.ERR_GETTING_LDAP_CONNECTION), "Error establishing an LDAP Connection. Caught an exception: " + e.toString());
	               
	            	// A failed attempt is counted here and then leaves through continue or a
	            	// throw, so it is never counted twice.
	            	attempts++;
	               
	            	//Only if the attempts are less than the max allowed, do we rotate hosts just in case its the current host dying.
	            	if (attempts < maxFails) {   
	            		//Rotate through the HostList incase something is amiss
	            		if (e instanceof CCLDAPException){
	            			// Only CCLDAPException failures reorder the hosts; the next pass then
	            			// starts at the new primary. Other errors retry the same order.
	            			failoverHosts();
	               		}  	
	            		continue;
	            	}
	            	else {
	            		// The last failure decides the exception type. Earlier failures are only
	            		// logged at debug level.
	            		if (e instanceof AuthenticationException){
	            			throw new CCLDAPConnectionException(new CCUniqueMsgId(sm_umiBase, ERR_LDAP_AUTHENTICATION), "LDAP authentication failed. Either username or password is invalid.");
	            		}
	            		else if (e instanceof CommunicationException){
	    					throw new CCLDAPConnectionException(new CCUniqueMsgId(sm_umiBase, ERR_LDAP_COMMUNICATION), "Cannot communicate with the LDAP Server.");
	            		}  
	            		else if (e instanceof CCLDAPException){
	    					//NOTE: if CCLDAPException is thrown, it will be a timeout waiting for a connection from monitor thread.
	    					throw new CCLDAPConnectionException(new CCUniqueMsgId(sm_umiBase, LDAP_CONNECTION_TIMED_OUT), "No LDAP connection was obtained within the timeout period."); 
	            		} 	
	            		else{
	            			throw new CCLDAPConnectionException(new CCUniqueMsgId(sm_umiBase, ERR_LDAP_CONNECT_ATTEMPTS_EXHAUSTED), "LDAP connection error.");  
	            		} 
	            	}
	            }
	        }
	        
	        attempts++;
		}
         
	    // Reached only after a success, since every failing path above has thrown or still counts.
	    // The connection is therefore non-null here.
	    if (attempts < maxFails){
			//set the base context to use for the connection
			ldapConnection.setBaseDN(LDAPConnectCentre.getBaseDN());
			CCProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, LDAPConnectCentre.CONNECTED_TO_LDAP), "LDAP Connection Established: connected to [" + ldapName + "]");
	    } 
		else 
		{
			CCProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, LDAPConnectCentre.GET_CONNETION_FINISHED), "Exiting  getConnection()");
			// Reached only when the environment was null on every pass, or maxFails is not
			// positive.
			throw new CCLDAPConnectionException(new CCUniqueMsgId(sm_umiBase, ERR_LDAP_CONNECT_ATTEMPTS_EXHAUSTED), "Could not connect to LDAP within maximum allowed attempts: " + maxFails + ".");
		}
	
		//return the connection in the end if successful
		CCProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, LDAPConnectCentre.GET_CONNETION_FINISHED), "Exiting  getConnection().");
        return ldapConnection;
    
    }
	
    
    /**
     * Checks whether the current host is reachable within the network timeout,
     * rotating through the configured hosts until one responds or all have been tried.
     */
    private static boolean isHostOnline() 
    {
		//for logging the current host attempting connection
        String ldapName 	= null;
	    ldapName 			= m_config.getCurrentHost();

        boolean isHostAlive = false;
        int hostCount 		= 0;
        int max				= m_config.getNumHosts();
        // A zero timeout skips probing, and the method reports the host alive without any network
        // check.
        int timeout 		= m_config.getNetworkTimeout(); //in ms. (value of 0 indicates no timeout). 
        
        if (timeout == 0){ //if timeout is zero, then don't bother sending icmp packets.
        	isHostAlive = true;
        }
        
        //loop through all hosts until one is alive or all hosts are dead. 
        while (isHostAlive == false  && hostCount < max){
			try {
				InetAddress addr = InetAddress.getByName(ldapName);
				// isReachable may use ICMP or a TCP echo request. A false result can mean the
				// probe was blocked, not that the host is down.
				isHostAlive = addr.isReachable(timeout);
				if (isHostAlive == false){
					//if host didn't respond, rotate through to see if others are alive.
					ldapName = m_config.rotateHosts();
					hostCount++;
				}
			} catch (UnknownHostException uhe) {
				//if an error occurred, rotate through to see if others are alive.
					ldapName = m_config.rotateHosts();
					hostCount++;
					continue;
			} catch (IOException ie) {
				//if an error occurred, rotate through to see if others are alive.
				ldapName = m_config.rotateHosts();
				hostCount++;
				continue;
			}
        }
			
		// False only when every configured host failed to respond. With zero hosts it is false
		// unless the timeout is zero.
		return isHostAlive;
	}

	/**
	 * THIS METHOD IS JUST FOR TESTING PURPOSES
	 */
	public static void main(String[] args)
	{
		String 	hostnames		= "192.168.10.28 192.168.10.29";
		String 	port			= "389 389";
		String 	pooling  		= "true";
		String 	sslenable 		= "false";
		String 	truststorepath 	= "";
		String 	truststorepass 	= "";
		String  timeout	 		= "1000"; //in ms.
		String  idleTO			= "600000"; //in ms.
		String  maxFails		= "5";
		String	 baseDN			= "DC=corp,DC=example";
		String  principal		= "administrator@corp.example";
		String  credentials		= "<PASSWORD>";
		String  initPool		= "25";
		String  prefPool		= "25";
		String  maxPool			= "";
		String  debugon			= "";

		String  netTO 			= "100"; //in ms.

		long timeStart = 0L;
		long timeEnd = 0L;
		
		long thousandGetTime = 0L;
		long successfulGet = 0L;
		long failGet = 0L;
		long exceptionGet = 0L;
		int loops = 0;
		int x = 0;
		Properties p = new Properties();
		p.put("BaseDN",baseDN);
		p.put("Credentials",credentials);
		p.put("Hostname",hostnames);
		p.put("Port",port);
		p.put("Passphrase",truststorepass);
		p.put("PoolingEnabled",pooling);
		p.put("Principal",principal);
		p.put("SSLEnabled",sslenable);
		p.put("Timeout",String.valueOf(timeout));
		p.put("IdleTimeout",String.valueOf(idleTO));
		p.put("TimeoutEnforced","false");
		p.put("Truststore",truststorepath);
		p.put("MaxFailures",String.valueOf(maxFails));
		p.put("InitPoolSize",String.valueOf(initPool));
		p.put("MaxPoolSize",maxPool);
		p.put("Debug",debugon);
		p.put("PrefPoolSize",String.valueOf(prefPool));
		p.put("NetworkTimeout",String.valueOf(netTO));

		
		try
		{
			LDAPConnectCentre lcc = LDAPConnectCentre.create(p);
			//do N LDAP Connections.
			loops = 910;
			
		}
		catch (Exception e)
		{     
			System.out.println("Thousand gets: " + thousandGetTime + "; Successes: " + successfulGet + "; Failures: " + failGet + "; Exceptions: " + exceptionGet + " "+e.toString());          	
			loops = 0;
		}        
		loops = 0;
			
		for (x = 0; x < loops; x++)        
		{ 
			try
			{
				timeStart = new GregorianCalendar().getTimeInMillis();
				LDAPConnectCentre lcc1 = LDAPConnectCentre.getInstance(); 
				CCLDAPConnection ccldap = lcc1.getCCLDAPConnection();
				ccldap.search(baseDN, "(objectClass=*)", null); 
				
				if (ccldap != null) 
				{ 
					// This is the elapsed time in milliseconds for one get and search. It is added
					// to the running total after the try block.
					timeEnd = new GregorianCalendar().getTimeInMillis() - timeStart;
					System.out.println("Success: Took " + timeEnd +" in ms."); 
					successfulGet++;
					ccldap.close();
				}     
				else
				{
					timeEnd = new GregorianCalendar().getTimeInMillis() - timeStart;
					System.out.println("Failed: Took " + timeEnd +" in ms."); 
					failGet++;
				}        
			}
			catch (Exception e)
			{
				timeEnd = new GregorianCalendar().getTimeInMillis() - timeStart;
				System.out.println("Failed - Exception: Took " + timeEnd +" in ms.\n"+e.toString()); 
				exceptionGet++;
			}
			thousandGetTime += timeEnd;
		} 


        System.out.println(loops+" Gets: " + thousandGetTime + "; Successes: " + successfulGet + "; Failures: " + failGet + "; Exceptions: " + exceptionGet);		
	}
}
