package com.drarinor.utilities;

//
//	Name:		CCTimer
//
//	Description:
//		A timer: its CCTimerThread runs the tasks of its CCTaskQueue.
//
public class CCTimer
{
	private final CCTaskQueue m_queue = new CCTaskQueue();
	private final CCTimerThread m_thread = new CCTimerThread(m_queue);

	public CCTimer(boolean isDaemon)
	{
		m_thread.setDaemon(isDaemon);
		m_thread.start();
	}

	/** Runs the task after delay ms, then every period ms counted from its last run. */
	public void schedule(CCTimerTask task, long delay, long period)
	{
		synchronized (m_queue)
		{
			synchronized (task.lock)
			{
				task.nextExecutionTime = System.currentTimeMillis() + delay;
				task.period = -period;
				task.state = 1;
			}
			m_queue.add(task);
			m_queue.notify();
		}
	}
}
