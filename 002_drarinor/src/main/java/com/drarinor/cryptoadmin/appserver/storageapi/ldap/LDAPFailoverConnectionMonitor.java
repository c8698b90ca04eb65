package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

import javax.naming.NamingException;

/**
 * Opens one connection on a worker thread while the caller polls for it, bounded by the connect
 * timeout. getConnectionWithTimeout is synchronized so that concurrent calls cannot share state.
 */
public class LDAPFailoverConnectionMonitor implements Runnable
{
	private static final CCUmiBase sm_umiBase = 
		new CCUmiBase( "017","057" );	

	private static final long TICK_IN_MS = 5;
	
	private static final String DEFAULT_TIMEOUT = "1000"; //1 Second.

	private long m_timeout;
	
	private volatile boolean m_timerExpired; 
	
	private CCLDAPConnection m_connection;
	
	private volatile Exception m_exception;
	
	private Properties m_initialEnv;
	
	private final Object m_lock = new Object();
	
	private long m_generation;
	
	public LDAPFailoverConnectionMonitor()
	{
		//do nothing constructor.
	}
	
	public synchronized CCLDAPConnection getConnectionWithTimeout( Properties initialEnv ) throws Exception
	{
		//read the connect timeout, falling back to the default.
		String enforcedTimeout = initialEnv.getProperty("com.sun.jndi.ldap.connect.timeout" );
		
		if (enforcedTimeout == null)
		{
			enforcedTimeout = DEFAULT_TIMEOUT;
		}
		
		// The timeout must parse as a long, otherwise NumberFormatException is thrown.
		m_timeout = new Long(enforcedTimeout).longValue();
		synchronized (m_lock)
		{
			m_generation++;
			m_initialEnv = initialEnv;
			m_timerExpired = false;
			m_connection = null;
			m_exception = null;
		}
		
		//calls run method.
		new Thread(this).start();

		try
		{
		   // With 1000 ms, targetTicks = 999 / 5 = 199. The loop stops after 200 sleeps of 5 ms,
		   // that is 1000 ms.
		   long targetTicks = (m_timeout - 1) / TICK_IN_MS;
		   long currentTicks = 0;

		   while(m_timerExpired == false)
		   {
		   
		   	currentTicks++;

		   	//run timer in 5 millisecond increments.
		   	Thread.sleep(TICK_IN_MS);

		   	if (m_connection != null || currentTicks > targetTicks)
		   		m_timerExpired = true;
		   }
		   
		   //connection might be found on last iteration, if not sleep.
		   if (m_timerExpired == false)
		   	if (m_connection == null) 
		   	   Thread.sleep(m_timeout - (targetTicks * TICK_IN_MS));
		   
		}
		catch (InterruptedException e)
		{
		   // Restore the interrupt status for the caller.
		   Thread.currentThread().interrupt();
		}
		finally
		{
		    // Setting this in finally makes a worker that finishes late close its connection
		    // instead of handing it over.
		    synchronized (m_lock)
		    {
		        m_timerExpired = true;
		    }
		}
		
		
		if (m_connection == null)
		{
			// No connection and no exception means the worker did not finish in time.
			if (m_exception == null)
			{
				throw new CCLDAPException( new CCUniqueMsgId( sm_umiBase,"040" ),
						"No LDAP connection was obtained within the timeout period." );
			}

			throw m_exception;
		}
		else
		{
			return m_connection;
		}
		
	}
	
	public void run()
	{
		final long generation;
		final Properties initialEnv;
		synchronized (m_lock)
		{
			generation = m_generation;
			initialEnv = m_initialEnv;
		}
		//Opens the connection on the worker thread.
		try 
		{
			CCLDAPConnection conn = new CCLDAPConnection(initialEnv); 
			boolean handedOver = false;
			
			//hand the connection over only if the timer of this call has not expired.
			synchronized (m_lock)
			{
				if (m_timerExpired == false && generation == m_generation && m_connection == null)
				{
					m_connection = conn;
					handedOver = true;
				}
			}
			if (!handedOver)
			{
				//timer expired, close the dangling connection.
				conn.close();
			}
		}
		catch (NamingException e)	
		{
		  //report the failure only if the timer has not expired.
		  synchronized (m_lock)
		  {
		  	if (m_timerExpired == false && generation == m_generation)
		  	{
		  		m_exception = e;
		  	}
		  }
		}
	}
}
