package com.drarinor.utilities.gui;

import com.drarinor.utilities.CCUmiBase;

import java.awt.Window;
import java.util.Vector;

/**
 * Handles/encapsulates a queue for windows in an application.  This singleton should
 * be used any time this application spawns windows which are modeless.
 */
public class WindowQueue
{
	// define UMI data
	private static final CCUmiBase sm_umiBase = new CCUmiBase("453", "025");

	private static final String CC_MSG_ID_ADDWINDOW = "000";
	private static final String CC_MSG_ID_REMOVEWINDOW = "001";
	private static final String CC_MSG_ID_CLEARQUEUE = "002";

	/** singleton object */
	protected static WindowQueue m_windowQueue = null;

	// define the underlying vector data structure for storing the
	// window information
	private static Vector m_vecQueue = null;

	/**
	 * Default constructor for handling the loading of the window queue.
	 */
	private WindowQueue()
	{
		// The constructor assigns the static vector, so getInstance must run before any static
		// method touches m_vecQueue. Each of them calls it first.
		m_vecQueue = new Vector();
	}

	/**
	 * Retrieves the singleton window queue object.  This method must be called
	 * before any of the others are called.
	 * @return WindowQueue a reference to the singleton window queue object.
	 */
	synchronized public static WindowQueue getInstance()
	{
		// The instance is created lazily, once. Because the method is synchronized, two first
		// callers cannot create two queues and reset the vector twice.
		if(m_windowQueue == null)
		{
			m_windowQueue = new WindowQueue();
		}

		return m_windowQueue;
	}

	/**
	 * Retrieves the singleton window queue object.  This method must be called
	 * before any of the others are called.
	 * @return WindowQueue a reference to the singleton window queue object.
	 */
	public static WindowQueue getWindowQueue()
	{
		return getInstance();
	}

	/**
	 * Adds a new window to the queue.
	 * @param newWindow a Window reference to the newly added window
	 */
	public static void addWindow(Window newWindow)
	{
		// get the singleton object, to make sure it's created
		WindowQueue.getInstance();

		// Adding a window already in the queue is ignored, so each window is held at most once.
		if(m_vecQueue.indexOf(newWindow) < 0)
		{
			// we don't already have this object in our collection
			//   go ahead and store in the data structure
			m_vecQueue.add(newWindow);
		}
	}

	/**
	 * Removes a reference to a window from the queue.
	 * @param removeWindow a Window reference to the removed Window
	 */
	public static void removeWindow(Window removeWindow)
	{
		// get the singleton object, to make sure it's created
		WindowQueue.getInstance();

		// make sure the window is actually in the queue
		if(m_vecQueue.indexOf(removeWindow) >= 0)
		{
			// we do have the window object, go ahead and remove it,
			//   besides that make sure we handle hiding/disposing
			//   this window
			m_vecQueue.remove(removeWindow);
			// The window is hidden before it is disposed. This only happens for windows in the
			// queue; removing an unknown window does nothing at all.
			removeWindow.setVisible(false);
			removeWindow.dispose();
		}
	}

	/**
	 * Clears the queue, basically resetting this window queue.
	 */
	public static void clearQueue()
	{
		// get the singleton object, to make sure it's created
		WindowQueue.getInstance();

		// simply state the obvious, while we've got queued data
		//   we need to continue removing that data
		while (m_vecQueue.size() > 0)
		{
			// Each pass removes element 0, and removeWindow shrinks the vector, so the loop ends.
			// For example, three queued windows take three passes, each hidden and disposed in
			// insertion order.
			removeWindow((Window)m_vecQueue.elementAt(0));
		}
	}
}
