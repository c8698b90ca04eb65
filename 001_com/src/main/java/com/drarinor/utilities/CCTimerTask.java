package com.drarinor.utilities;

//
//	Name:		CCTimerTask
//
//	Description:
//		A task run by the CCTimerThread of a CCTimer. state: 0 virgin, 1 scheduled,
//		2 executed, 3 cancelled. period: 0 runs once; see CCTimerThread for the sign.
//
public abstract class CCTimerTask implements Runnable
{
	final Object lock = new Object();
	int state = 0;
	long nextExecutionTime;
	long period = 0;
}
