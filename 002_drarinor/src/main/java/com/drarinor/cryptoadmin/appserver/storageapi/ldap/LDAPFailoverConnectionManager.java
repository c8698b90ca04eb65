/*
 * Keeps one process-wide manager that opens JNDI LDAP connections, failing over between the
 * configured hosts. create builds the singleton from properties, or from one host's settings
 * stored under keys ending in .1. Building it parses the failover configuration into a static
 * field, then opens and closes one connection to prove the setup works. After that, getInstance
 * returns the manager and getCCLDAPConnection hands out new connections. Each request asks the
 * configuration for a viable host, binds, checks that the connection answers, and on failure marks
 * the host offline and retries, up to five consecutive failures.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.storageapi.CCEnvContext;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingException;

public class LDAPFailoverConnectionManager implements Serializable
{
	private static final CCUmiBase sm_umiBase = 
		new CCUmiBase( "017","056" );	

	/**
	 * Limit on consecutive failed attempts in getConnection; the count restarts whenever the
	 * chosen host URL differs from the previous attempt's.
	 */
	private static final int MAX_CONSECUTIVE_FAILURES = 5;

	//Idle pooled connections time out after 5 minutes.
	private static final int IDLE_POOLED_CONNECTION_TIMEOUT = 5*60*1000;

	/**
	 * Set on the first successful create and cleared only by remove; getInstance fails until
	 * create has succeeded.
	 */
	private static LDAPFailoverConnectionManager s_singleton = null;
				
	/**
	 * Static, so every call to getConnection reads whichever configuration the most recent
	 * constructor parsed.
	 */
	private static CCLDAPFailoverConfiguration m_config = null;

	/**
	 * Overwritten with the base DN of the host that served the latest successful connection.
	 */
	private static String m_baseDN;
	
	private static DirectoryType m_DirectoryType = null;

	public static synchronized LDAPFailoverConnectionManager create( 
		Properties initProps
	)	throws CCLDAPException 
	{		
		// Later calls return the existing instance and ignore their properties; the only way to
		// reconfigure is remove followed by create.
		if( s_singleton == null )
		{			
			s_singleton = new LDAPFailoverConnectionManager( initProps );
		}

		return s_singleton;
	}
	public static synchronized LDAPFailoverConnectionManager create( 
		String host,
		String port,
		String baseDN,
		String principal,
		String credentials
	)	throws CCLDAPException 
	{		
		if( s_singleton == null )
		{			
			Properties props = new Properties();
			// The suffix marks these keys as the first host entry in the properties the failover
			// configuration parses; any null argument is simply left out.
			String num = ".1";
			if (host != null)
				props.setProperty("Hostname" + num, host);
			if (port != null)	
				props.setProperty("Port" + num, port);
			if (baseDN != null)	
				props.setProperty("BaseDN" + num, baseDN);
			if (principal != null)	
				props.setProperty("Principal" + num, principal);
			if (credentials != null)	
				props.setProperty("Credentials" + num, credentials);				

			s_singleton = create( props );
		}

		return s_singleton;
	}	
	
	public static synchronized LDAPFailoverConnectionManager getInstance( ) throws CCLDAPConnectionException
	{		
		if( s_singleton == null )		
		{
			throw new CCLDAPConnectionException( new CCUniqueMsgId( 
							sm_umiBase, "001" ), "The LDAPFailoverConnectionManager singleton object is not "
							+ "instantiated." );
		}
		
		return s_singleton;
	}

	public static void remove( ) 
	{
		s_singleton = null;
	}

	private LDAPFailoverConnectionManager( Properties initProps 
		) throws CCLDAPException 
	{		
		m_config = new CCLDAPFailoverConfiguration( initProps );
		// Runs in the constructor, so a host that cannot be reached or bound makes create throw
		// and leaves s_singleton null.
		initConnectionPool( );
	}

	private void initConnectionPool( ) throws CCLDAPException
	{		
		CCLDAPConnection conn = null;
		
		try
		{
			CCProgram.getOperationalLog( ).debug( new CCUniqueMsgId( sm_umiBase,
				"002" ),
				"initConnectionPool " +
				" calling LDAPFailoverConnectionManager.getConnection" );
			conn = getConnection( );
			// The connection only proves the setup works and is closed at once; a failure while
			// closing is reported as CCLDAPException 003.
			conn.close( );
		}
		catch( NamingException e )
		{
			throw new CCLDAPException( new CCUniqueMsgId( 
							sm_umiBase, "003" ), "Error closing the CAServer Default connections." );
		}
	}
	
	public synchronized CCLDAPConnection getCCLDAPConnection( )
		throws CCLDAPConnectionException 
	{
		CCLDAPConnection conn = null;
		
		CCProgram.getOperationalLog( ).debug( new CCUniqueMsgId( sm_umiBase,
			"004" ),
			"getCCLDAPConnection " +
			" calling LDAPFailoverConnectionManager.getConnection" );

		conn = getConnection( );				

		return conn;
	}

	public static DirectoryType getDirType() {
		return m_DirectoryType;
	}
	
	public static void setDirType(DirectoryType m_DirectoryType) {
		LDAPFailoverConnectionManager.m_DirectoryType = m_DirectoryType;
	}

	public static void setBaseDN( String s ) 
	{
		m_baseDN = s;
	}

	public static String getBaseDN( )
	{
		return m_baseDN;
	}

	/**
	 * Formats the gap from g1 to g2, for example 2345 ms as "2 s 345 ms" and 250 ms as "250 ms";
	 * the seconds part appears only from 1000 ms upward.
	 */
	private static String formatTimeDifference( GregorianCalendar g1,
		GregorianCalendar g2 )
	{
		StringBuffer timeDiffStrBuff = new StringBuffer( 10 );
		long timeDiff = g2.getTimeInMillis( ) - g1.getTimeInMillis( );
		if ( timeDiff >= 1000 )
		{
			timeDiffStrBuff.append( "" + timeDiff / 1000 + " s " );
		}
		timeDiffStrBuff.append( timeDiff % 1000 + " ms" );

		return timeDiffStrBuff.toString( );
	}
	/**
	 * Builds a fresh JNDI environment on every call, then loops over viable hosts until one binds
	 * and answers a read, or the failure limit is hit.
	 */
	private static CCLDAPConnection getConnection( ) throws CCLDAPConnectionException
	{
		CCLDAPConnection conn = null;

		CCLDAPHostInfo hostInfo = null;
		
		String prevUrl = "";
		String url = "";

		int i = 0;

		int fails = 0;
		
		GregorianCalendar g1 = new GregorianCalendar( );

		Properties props = new Properties( );

		props.setProperty( Context.INITIAL_CONTEXT_FACTORY,
			"com.sun.jndi.ldap.LdapCtxFactory" );
		boolean sslEnabled = m_config.isSSLEnabled( );
		if( sslEnabled )
		{
			props.setProperty( Context.SECURITY_PROTOCOL, "ssl" );
			// These are JVM-wide system properties, so they affect every SSL connection in the
			// process, not only this one.
			System.setProperty( "javax.net.ssl.trustStore",
				m_config.getTruststorePath( ) );
			System.setProperty( "javax.net.ssl.trustStorePassword",
				m_config.getTruststorePassphrase( ) );
		}
		props.setProperty( "java.naming.ldap.version", String.valueOf( 3 ) );
		props.setProperty( "java.naming.ldap.attributes.binary",
			"objectGUID objectSid" );
		
		//add connection timeout setting to JNDI Properties.
		props.setProperty("com.sun.jndi.ldap.connect.timeout" , 
				new String(""+ m_config.getConnectionTimeout()));
				
		if( m_config.isPoolingEnabled( ) )
		{
			props.setProperty( "com.sun.jndi.ldap.connect.pool", "true" );
			// The pool idle timeout is read from a system property rather than the environment, so
			// it is set process-wide.
			System.setProperty( "com.sun.jndi.ldap.connect.pool.timeout", new String("" + LDAPFailoverConnectionManager.IDLE_POOLED_CONNECTION_TIMEOUT ));
			if( sslEnabled )
			{
				// By default the JNDI pool keeps only plain connections, so ssl must be listed for
				// SSL connections to be pooled.
				System.setProperty( "com.sun.jndi.ldap.connect.pool.protocol",
					"plain ssl" );
			}
		}
		else
		{
			props.setProperty( "com.sun.jndi.ldap.connect.pool", "false" );
		}

		while( conn == null && fails < MAX_CONSECUTIVE_FAILURES )
		{
			hostInfo = m_config.getViableHost( );						
			// A missing or offline host counts as a failure but leaves the URL unchanged, so it
			// never resets the counter.
			if( hostInfo != null && hostInfo.isHostOnline( ) )
			{
				prevUrl = url;
				url = hostInfo.toString( sslEnabled );

				// Reaching a different URL restarts the count, so the limit applies per host. For
				// example, five failures in a row against the same URL end the loop.
				if( !( url.equals( prevUrl ) ) )
				{
					fails = 0;
				}				

				props.setProperty( Context.PROVIDER_URL,
					CCEnvContext.fetchConnectionParametersFromURL( url ) );
				CCProgram.getOperationalLog( ).debug( new CCUniqueMsgId(
					sm_umiBase, "006" ),					
					"getConnection trying ["
					+ props.getProperty( Context.PROVIDER_URL ) + "]" );					

				// clear any credentials left over from the previous host
				if( props.containsKey( Context.SECURITY_AUTHENTICATION ) )
				{
					props.remove( Context.SECURITY_AUTHENTICATION );
				}
				if( props.containsKey( Context.SECURITY_PRINCIPAL ) )
				{
					props.remove( Context.SECURITY_PRINCIPAL );
				}
				if( props.containsKey( Context.SECURITY_CREDENTIALS ) )
				{
					props.remove( Context.SECURITY_CREDENTIALS );
				}
				
				// if a username and password is given, then bind with it.
				// otherwise, do nothing and bind anonymously
				String username = hostInfo.getPrincipal( );
				if( !username.equals( "" ) )
				{
					props.setProperty(Context.SECURITY_AUTHENTICATION, "simple");
					props.setProperty(Context.SECURITY_PRINCIPAL, username);
					props.setProperty(Context.SECURITY_CREDENTIALS, hostInfo
							.getCredentials());
				}

				try
				{
					if( m_config.isTimeoutEnforced( ) )
					{
						// The monitor opens the connection on another thread and throws
						// CCLDAPException if nothing arrives within the timeout; that case maps to
						// message 040 below.
						conn = new LDAPFailoverConnectionMonitor( ).getConnectionWithTimeout( props );
					}
					else
					{
						conn = new CCLDAPConnection( props );
					}
					conn.setConnectedURL(CCEnvContext.fetchConnectionParametersFromURL( hostInfo.toString( sslEnabled ) ));
					// If the liveness check fails, the connection is closed, fails is increased
					// and, below the limit, the host is marked offline before the loop retries.
					boolean isAlive = isConnectionAlive( conn );
					if ( !isAlive )
					{
						conn.close( );
						conn = null;
						fails += 1;
						// On the attempt that reaches the limit the host is not marked offline;
						// the loop just exits and the method throws error 017.
						if( fails < MAX_CONSECUTIVE_FAILURES )
						{
							hostInfo.markHostOffline( );
						}
					}
				}
				catch( Exception e )
				{
					CCProgram.getOperationalLog( ).debug( new CCUniqueMsgId(
						sm_umiBase, "007" ), "getConnection caught "
						+ e.toString( ) );

					fails += 1;
					if( fails < MAX_CONSECUTIVE_FAILURES )
					{
						hostInfo.markHostOffline( );						
					}					
					else//tried MAX_CONSECUTIVE_FAILURES times
					{
						// Only the exception from the final allowed attempt picks the message.
						// Earlier exceptions are logged at debug level and then dropped.
						if (e instanceof AuthenticationException)
						{
							throw new CCLDAPConnectionException( new CCUniqueMsgId( 
												sm_umiBase, "016" ), "LDAP authentication error." );
						}
						if (e instanceof CommunicationException)
						{
							throw new CCLDAPConnectionException( new CCUniqueMsgId( 
									sm_umiBase,"117" ), "Cannot communicate with the LDAP Server." );
						}
						if (e instanceof CCLDAPException )
						{
							throw new CCLDAPConnectionException( new CCUniqueMsgId(
									sm_umiBase, "040" ), "No LDAP connection was obtained within the timeout period." );									
						}
						throw new CCLDAPConnectionException( new CCUniqueMsgId(
								sm_umiBase, "017" ), "LDAP connection error." );
					}
				}
			}
			else
			{
				fails += 1;
			}
		}

		GregorianCalendar g2 = new GregorianCalendar( );

		// Below the limit, the loop can only have ended with a non-null conn, and hostInfo is the
		// host it came from.
		if( fails < MAX_CONSECUTIVE_FAILURES )
		{
			// The static base DN is updated here, so concurrent callers of getBaseDN see the host
			// that answered most recently.
			setBaseDN(hostInfo.getBaseDN());
			conn.setBaseDN(getBaseDN());
			
			CCProgram.getOperationalLog( ).debug( new CCUniqueMsgId( sm_umiBase,
				"008" ),
				"getConnection connected to ["
				+ props.getProperty( Context.PROVIDER_URL ) + "]" );									
			CCProgram.getOperationalLog( ).debug( new CCUniqueMsgId( sm_umiBase,
				"009" ), "exiting  getConnection after "
				+ formatTimeDifference( g1, g2 ) );

			return conn;
		}
		else
		{
			CCProgram.getOperationalLog( ).debug( new CCUniqueMsgId( sm_umiBase,
				"009" ), "exiting  getConnection after "
				+ formatTimeDifference( g1, g2 ) );
			
			throw new CCLDAPConnectionException( new CCUniqueMsgId( 
							sm_umiBase, "017" ), "LDAP connection error." );
		}		
	}

	private static boolean isConnectionAlive( CCLDAPConnection conn )
	{
		
		boolean isStillAlive = true;

		try
		{
			// Reads namingContexts from the root DSE (the empty name); any NamingException means
			// the connection is treated as dead.
			conn.getAttributes( "", new String[] {"namingContexts"});
		}
		catch( NamingException ne )
		{
			isStillAlive = false;
		}		
		
		return isStillAlive;
	}

	
}
