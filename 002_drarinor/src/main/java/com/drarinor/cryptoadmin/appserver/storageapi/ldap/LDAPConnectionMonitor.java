/*
 * Opens an LDAP connection on a background thread while the calling thread waits, polling every
 * five milliseconds until the connection arrives or a timeout passes. The volatile fields and
 * m_lock are shared by the two threads: the caller resets them, run stores either a connection or
 * a NamingException, and the caller marks the wait ended. run keeps a connection only while the
 * caller is still waiting; one that arrives later is closed.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Hashtable;

import javax.naming.NamingException;

public class LDAPConnectionMonitor implements Runnable
{
    private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "057");
    /**
     * Poll interval in milliseconds; times 1000 it also sets the 5000 ms upper limit for accepted
     * timeouts.
     */
    private static final long TICK_IN_MS = 5L;
    private static final int DEFAULT_TIMEOUT = 500;

    private int m_timeout;
    /**
     * Set true by the caller once it stops waiting; run checks it under m_lock before storing a
     * result.
     */
    private volatile boolean m_timerExpired;
    private volatile CCLDAPConnection m_connection;
    private volatile Exception m_exception;
    private Hashtable m_initialEnv;
    private final Object m_lock = new Object();

    public LDAPConnectionMonitor()
    {
    }

    /**
     * Synchronized because each call reuses the instance fields, so only one wait per monitor can
     * run at a time.
     */
    public synchronized CCLDAPConnection getConnectionWithTimeout(Hashtable a_initialEnv, int a_timeout)
        throws Exception
    {
     // Negative timeouts and those over 5000 ms become 500 ms, so 7000 is treated as 500.
     if ((a_timeout < 0) || (a_timeout > (TICK_IN_MS * 1000)))
     {
      a_timeout = DEFAULT_TIMEOUT;
     }

        m_timeout = a_timeout;
        m_initialEnv = a_initialEnv;
        synchronized (m_lock)
        {
            m_timerExpired = false;
            m_connection = null;
            m_exception = null;
        }

     Thread timed_job = new Thread(this);

     timed_job.start();

     try
     {
      // A 500 ms timeout gives (499) / 5 = 99, so the loop sleeps 100 times, about 500 ms; a
      // timeout of 0 gives 0 and ends after one sleep.
      long num_ticks = (m_timeout - 1) / TICK_IN_MS;
      long ticks;

      // Poll until a connection arrives or the tick budget is used up
      for (ticks = 1; !m_timerExpired; ticks ++)
      {
       Thread.sleep(TICK_IN_MS);

       if ((m_connection != null) || (ticks > num_ticks))
        m_timerExpired = true;
      }

      if ((!m_timerExpired) && (m_connection == null))
      {
       Thread.sleep(m_timeout - (num_ticks * TICK_IN_MS));
      }
     }
     catch (InterruptedException e)
     {
     }
     finally
     {
      // Tells run to close any connection that arrives after the wait has ended.
      synchronized (m_lock)
      {
       // Setting this under m_lock ensures run either stores its connection before this point or
       // sees the flag and closes it.
       m_timerExpired = true;
      }
     }

     if (m_connection == null)
     {
      // With no connection, an exception recorded by run is rethrown; otherwise a timeout
      // exception with message id "040" is thrown.
      if (m_exception == null)
       throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "040"), "No LDAP connection was obtained within the timeout period.");
      else
       throw m_exception;
     }
     else
     {
      return m_connection;
     }
    }

    public void run()
    {
        try
        {
     CCLDAPConnection connection = new CCLDAPConnection(m_initialEnv);

            // The result is stored only while the caller is still waiting; a later one is closed.
            synchronized (m_lock)
            {
                if (!m_timerExpired)
                {
                    m_connection = connection;
                    return;
                }
            }
            // Reached only when the caller has stopped waiting, so the late connection is closed
            // rather than left open.
            connection.close();
        }
        catch (NamingException nex)
        {
            if (!m_timerExpired)
                m_exception = nex;
        }
    }
}
