package com.drarinor.cryptoadmin.appserver.webservices.core.stub;

import com.drarinor.cryptoadmin.appserver.ejb.AdminBean;

/**
 * Ends the web-service session of AdminBean when no web-service call came for its interval:
 * start() begins the wait, reset() begins it anew after each call, and at its end
 * AdminBean.wsTimeout() drops the session. stopTimer() ends the wait.
 */
public class WSTimer extends Thread
{
	private final long m_lInterval;
	private long m_lDeadline;
	private boolean m_bStopped = false;

	public WSTimer(long interval)
	{
		m_lInterval = interval;
		m_lDeadline = System.currentTimeMillis() + interval;
		setDaemon(true);
	}

	public synchronized void reset()
	{
		m_lDeadline = System.currentTimeMillis() + m_lInterval;
		notifyAll();
	}

	public synchronized void stopTimer()
	{
		m_bStopped = true;
		notifyAll();
	}

	public void run()
	{
		synchronized (this) {
			long lWait;
			while (!m_bStopped && (lWait = m_lDeadline - System.currentTimeMillis()) > 0) {
				try {
					wait(lWait);
				} catch (InterruptedException e) {
					return;
				}
			}
			if (m_bStopped) return;
		}
		AdminBean.wsTimeout();
	}
}
