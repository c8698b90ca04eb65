package com.drarinor.utilities;

//
//
//	Name:		CCSemaphore
//
//	Description:
//		Class implementing a Semaphore
//
//
public class CCSemaphore
{

	/**
	 * Non-reentrant: acquire ignores who holds the semaphore, so the holder calling acquire again
	 * waits like anyone else. release frees it whoever calls.
	 */
	private boolean m_bBlocked;
	private String m_strOwner;

	private static final CCUmiBase sm_umiBase = new CCUmiBase("001", "015");
	private static final String CCMSG_ID_TIMEOUT = "001";



	//
	//	Name:		acquire()
	//
	//	Description:
	//		Attempts to acquire the semaphore.  Returns true if the
	//		semaphore has been acquired, or false if the wait was
	//		interrupted.
	//
	//	Inputs:
	//		String 		-- (debugging) caller identification
	//		long		-- an amount of time in milliseconds to
	//				   wait for the semaphore.  If the timeout
	//				   expires, a timeout exception is
	//				   thrown.
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		boolean		-- an indication of whether the
	//						   semaphore was acquired.
	//
	//	Exceptions:
	//		CCSemaphoreException	-- thrown when the timeout expires
	//								before the semaphore is acquired.
	//
	//
	public synchronized boolean acquire (	String strOwner,
									long    lTimeoutMS)
	throws CCSemaphoreException
	{
		long lTimeLeft;
		long lSystemTime;

		try
		{
			lSystemTime = System.currentTimeMillis();

			// An absolute deadline, not a remaining time. At 1000 ms with a 500 ms timeout it is
			// 1500.
			lTimeLeft = lSystemTime + lTimeoutMS;

			do
			{
				if (!m_bBlocked)
				{
					m_bBlocked = true;

					m_strOwner = strOwner;

					return true;
				}
				else
				{
					// At least 1 ms, because wait(0) would wait with no limit and a negative value
					// throws. Even a zero timeout therefore waits once before failing.
					wait (Math.max (1, lTimeLeft - System.currentTimeMillis()));
				}

			}while (lTimeLeft>=System.currentTimeMillis());

			throw new CCSemaphoreException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TIMEOUT), "Semaphore timed out; held by " + m_strOwner);

		}
		catch (InterruptedException eolie)
		{
			// Passes on a notify this thread may have taken, so another waiter still wakes. The
			// caller gets false.
			notify();
		}

		return false;
	}


	//
	//	Name:		release()
	//
	//	Description:
	//		Releases a previously owned semaphore.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		nothing
	//
	//	Exceptions:
	//		None
	//
	public synchronized void release()
	{
		m_bBlocked = false;
		m_strOwner = "<free>";

		// Wakes a single waiter.
		notify();
	}

}
