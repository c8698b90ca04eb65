package com.apple.mrj;

/**
 * Every register method ignores its handler, so registering has no effect and no registered
 * handler is ever called. Callers can register unconditionally, on any platform, without checking
 * for support.
 */
public class MRJApplicationUtils
{
	/** 
	 *  Register the handler that is triggered when "About ..." is selected
	 *  from the Apple menu.
	 */
	public static void registerAboutHandler(MRJAboutHandler handler) {
		// No-Op
	}

	/** 
	 *  Register the handler that is triggered when an Application is to be   
	 *  started.
	 */
	public static void registerOpenApplicationHandler(MRJOpenApplicationHandler handler) {
		// No-Op
	}

	/** 
	 *  Register the handler that is triggered when a document is to be opened. 
	 */
	public static void registerOpenDocumentHandler(MRJOpenDocumentHandler handler) {
		// No-Op
	}

	/** 
	 *  Register the handler that is triggered when a document is to be printed. 
	 */
	public static void registerPrintDocumentHandler (MRJPrintDocumentHandler handler) {
		// No-Op
	}

	/** 
	 *  Register the handler that is triggered when an application is quit.
	 */
	public static void registerQuitHandler (MRJQuitHandler handler) {
		// No-Op
	}	

	/** 
	 *  Register the handler that is triggered when "Preferences ..." is selected 
	 *  from the Apple menu.
	 */
	public static void registerPrefsHandler (MRJPrefsHandler handler) {
		// No-Op
	}
}
