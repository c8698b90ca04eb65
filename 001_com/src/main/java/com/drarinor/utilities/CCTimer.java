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
}
