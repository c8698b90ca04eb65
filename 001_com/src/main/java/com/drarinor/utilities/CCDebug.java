package com.drarinor.utilities;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/** ***************************************************************** * <p>
 * Debug helpers. Messages are written to the program's trace log; the
 * assertion methods do nothing.
 * </p>
 *
 ******************************************************************* */

public class CCDebug {
	
	/** Simple boolean used elsewhere throughout the source. */
	public static final boolean DEBUG = false;
	
	/**
	 * Message ID for when debug options are parsed and message for comment
	 * is found to create option.
	 */
	private static final String	CCMSG_ID_DEBUG_OPTIONS 	= "998";
	
	
	/**
	 * Unique Id for when an assertion failed
	 */
	private static final String	CCMSG_ID_ASSERT_TRACE 	= "999";
	
	/** Whether stack traces are also printed to the console. */
	private static final boolean CONSOLE_DUMP = true;
	
	/** Category holds the data output mechanism for debug output. */
	private static CCCategoryIf dCat = CCProgram.getTraceLog();
	
	/** UMI for when parsing of debug options is erroneous.
	 */
	public static final CCUniqueMsgId	umiDebugOptionsMsg 	= 
										new CCUniqueMsgId("001", "005", 
														  CCMSG_ID_DEBUG_OPTIONS);
	
	/**
	 * Unique Id for when an assertion failed
	 */
	public static final CCUniqueMsgId umiAssertTraceMsg
										= new CCUniqueMsgId("001", "005", 
														  CCMSG_ID_ASSERT_TRACE);
	
	// ---------------------------------------------------- log
	/**
	 * <p>
	 * Writes the message with its CCUniqueMsgId to the trace log.
	 * </p> 
	 *
	 * @param umi Unique Id of the message
	 * @param str Message to be written
	 */

	public static void log(CCUniqueMsgId umi, String str) {
		// dCat is taken from CCProgram.getTraceLog() when the class loads. Unlike dumpStack, this
		// method does not fetch it again if it is null.
		dCat.debug(umi, str);
	}
	
	// ---------------------------------------------------- assert

	/**
	 * <p>
	 * Assertion hook; does nothing.
	 * </p>
	 *
	 * @param statement Condition which is expected to be true.
	 */
		public static void assertTrue(boolean statement) { 
			
		}
	// ---------------------------------------------------- assert

	/**
	 * <p>
	 * Assertion hook with a message id and message; does nothing.
	 * </p>
	 * 
	 * @param statement Condition which is expected to be true.
	 * @param umi CCUniqueMsgId identifying the assertion.
	 * @param strMessage String error description
	 */

	public static void assertTrue(boolean statement,CCUniqueMsgId umi,
								   String strMessage) {		
	}
	// ---------------------------------------------------- assertRethrow

	/**
	 * <p>
	 * Assertion hook which is declared to throw <tt>CCDebugException</tt>;
	 * does nothing.
	 * </p>
	 *
	 * @param statement Condition which is expected to be true.
	 */

	public static void assertTrueRethrow(boolean statement) 
									throws CCDebugException {	
	}
	// ---------------------------------------------------- dumpStack

	/**
	 * <p>
	 * Writes the stack trace of the exception, prefixed with the given
	 * string, to the trace log.
	 * </p>
	 *
	 * @param exp Exceptions to be printed out
	 * @param umi CCUniqueMsgId which identifies the exception
	 * @param str Exception string which identifies the problem
	 */

	private static void dumpStack(CCDebugException exp, CCUniqueMsgId umi, String str) {		
		// The trace goes to the console as well as to the log while CONSOLE_DUMP is true.
		if (CONSOLE_DUMP) {
			exp.printStackTrace(); // Also print the trace to the console.
		}

		ByteArrayOutputStream ba = new ByteArrayOutputStream ();
		PrintWriter pw = new PrintWriter (ba);
		exp.printStackTrace(pw);
		// PrintWriter buffers its output, so it must be flushed before ba.toString() or the trace
		// may be missing.
		pw.flush();

		// The result is the caller's text, a space, then the full stack trace.
		str = new StringBuffer ().append(str).append(" ").append(ba.toString()).
		toString();

		// The trace log is fetched again in case it was still null when the class loaded.
		if (dCat == null)
			dCat = CCProgram.getTraceLog();

		dCat.debug(umi, str);
	}

}
