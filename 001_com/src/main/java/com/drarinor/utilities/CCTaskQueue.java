package com.drarinor.utilities;

import java.util.PriorityQueue;

//
//	Name:		CCTaskQueue
//
//	Description:
//		The timer's queue of tasks, the earliest nextExecutionTime first.
//
class CCTaskQueue
{
	private final PriorityQueue<CCTimerTask> m_queue =
		new PriorityQueue<CCTimerTask>(16, (a, b) -> Long.compare(a.nextExecutionTime, b.nextExecutionTime));

	boolean isEmpty()
	{
		return m_queue.isEmpty();
	}

	CCTimerTask getMin()
	{
		return m_queue.peek();
	}

	void add(CCTimerTask task)
	{
		m_queue.add(task);
	}

	void removeMin()
	{
		m_queue.poll();
	}

	void rescheduleMin(long newTime)
	{
		CCTimerTask task = m_queue.poll();
		task.nextExecutionTime = newTime;
		m_queue.add(task);
	}

	void clear()
	{
		m_queue.clear();
	}
}
