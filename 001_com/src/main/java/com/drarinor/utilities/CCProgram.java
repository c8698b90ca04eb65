package com.drarinor.utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;

/**
 * Process-wide holder for the program name, its configuration, the detected operating system and
 * five named loggers. One instance is created through getInstance or makeCCProgram. The OS code
 * and the loggers live in static fields, so all callers share them.
 */
public class CCProgram implements CCLogger {

	/**
	 * Operating-system codes stored in m_OS. isUnix compares them numerically, so renumbering them
	 * changes its result.
	 */
	private static final int sm_UnknownOS = 0;
	private static final int sm_WindowsOS = 1;
	private static final int sm_Windows9xOS = 2;
	private static final int sm_LinuxOS = 3;
	private static final int sm_SolarisOS = 4;
	private static final int sm_MacOSX = 5;

	/**
	 * Stays sm_UnknownOS until a constructor runs. Before the first instance exists, every isXxx
	 * test and getVersionString therefore see an unknown system.
	 */
	protected static int m_OS;

	protected static CCProgram theProgram = null;

	protected String m_strProgramName;
	protected String m_strShortName;

	protected CCConfiguration m_cfgConfiguration;	// the program configuration

	/**
	 * Read once when the class loads, from the CRYPTORoot system property or else the working
	 * directory. Setting the property later has no effect.
	 */
	private static final String m_Cryptoroot = System.getProperty("CRYPTORoot", System.getProperty("user.dir"));

	// strings used to identify the Loggers for the process.
	protected static final String sm_Operational = "Operational";
	protected static final String sm_OperationalAlarm = "Operational.Alarm";
	protected static final String sm_Audit = "Audit";
	protected static final String sm_AuditAlarm = "Audit.alarm";
	protected static final String sm_Trace = "Trace";

	protected static CCCategoryIf sm_OperationalLog;
	protected static CCCategoryIf sm_OperationalAlarmLog;
	protected static CCCategoryIf sm_AuditLog;
	protected static CCCategoryIf sm_AuditAlarmLog;
	protected static CCCategoryIf sm_TraceLog;

	private static final Locale	sm_usLocale = Locale.US;

	/**
	 * CC_PRODUCT_NAME is a compile-time constant, so this gets the literal even though the
	 * constant is declared further down.
	 */
	private static final String  m_sProductName = CCProgram.CC_PRODUCT_NAME;

	// version numbers
	public static final String CC_PRODUCT_NAME = "CRYPTO-Server";
	/*
	 * Major version number
	 */
	public static final int CC_MAJOR_VERSION = 6;

	/*
	 * Minor version number reflects the main release of the product.
	 */
	public static final int CC_MINOR_VERSION = 4;

	/*
	 * Release version number.
	 */
	public static final int CC_RELEASE_VERSION = 0;


	/**
	* Build number - for internal development cycles.
	*/
	public static final int CC_BUILD_NUMBER = 81;

	// static version string in the form MAJOR_VERSION.MINOR_VERSION
	private static final String sm_strVersion = "6.4";

	// static build string in the form MAJOR_VERSION.MINOR_VERSION (build BUILD_NUMBER)
	private static final String sm_strBuild = getVersionStringWithBuild();

	// static log string
	private static final String sm_strLog = "6481";

	// static string with the copyright
	private static final String sm_strCopyright = "Copyright (c) 2008 Example Corp.";

	// static string with the company rights
	private static final String sm_strRights = "All rights reserved";


	// Messages Unique ID's
	private static final String CCMSG_ID_CONFIG_EXISTS = "001";
	private static final String CCMSG_ID_SYS_INFO = "002";
	private static final String CCMSG_ID_SYS_INFO_EXCP = "003";
	private static final String CCMSG_ID_CONFIG_NOT_FOUND = "004";
	private static final String CCMSG_ID_LOG_STACK_TRACE = "005";

	/**
	 * All five ids share the same group and code and differ only in the message id.
	 */
	public static final CCUniqueMsgId umiConfigExists = new CCUniqueMsgId("001", "001", CCMSG_ID_CONFIG_EXISTS);
	public static final CCUniqueMsgId umiSysLog = new CCUniqueMsgId("001", "001", CCMSG_ID_SYS_INFO);
	public static final CCUniqueMsgId umiSysLogException = new CCUniqueMsgId("001", "001", CCMSG_ID_SYS_INFO_EXCP);
	public static final CCUniqueMsgId umiConfigFileNotFound = new CCUniqueMsgId("001", "001", CCMSG_ID_CONFIG_NOT_FOUND);
	public static final CCUniqueMsgId umiLogStackTrace = new CCUniqueMsgId("001", "001", CCMSG_ID_LOG_STACK_TRACE);


	// this constructor should be used only when the user wants to configure the logging by configurng it in program;
	private CCProgram (String pn, String sn, Properties lp)
	throws CCInvalidControlFileException, CCInvalidConfigurationFileException, CCException {

		// Chains to the name/OS constructor first, so m_OS is set before logging starts.
		this(pn, sn);

		// A log4j.configuration system property takes precedence over any properties passed in.
		// log4j is left to configure itself from it, and only the logger handles are fetched.
		if (System.getProperty(LogManager.DEFAULT_CONFIGURATION_KEY) != null) {
			initLogging(null);
		} else if (lp == null) {
			// With no properties, the default file under the root directory is read. If it cannot
			// be read, CCLogProperties is used.
			initLogging(buildLogProps(null));
		} else {
			initLogging(lp);
		}
	}


	/**
	 * Stores the names and classifies os.name. On its own this constructor does not touch logging.
	 */
	private CCProgram (String pn, String sn)
	throws CCInvalidControlFileException, CCInvalidConfigurationFileException, CCException {

		m_strProgramName = pn;

		m_strShortName = sn;

		String strOS = System.getProperty("os.name", "unknown");

		if (strOS.indexOf("Windows") >= 0) {
			// Greater than zero, not at least zero, because the version text follows "Windows".
			// "Windows 98" matches here, while "Windows 10" falls to sm_WindowsOS.
			if (strOS.indexOf("95") > 0 ||
				strOS.indexOf("98") > 0 ||
				strOS.indexOf("ME") > 0)
				m_OS = sm_Windows9xOS;
			else
				m_OS = sm_WindowsOS;
		} else if (strOS.indexOf("Linux") >= 0) {
			m_OS = sm_LinuxOS;
		} else if (strOS.indexOf("SunOS") >= 0) {
			m_OS = sm_SolarisOS;
		} else if (strOS.indexOf("Mac OS X") >= 0) {
			m_OS = sm_MacOSX;
		} else {
			m_OS = sm_UnknownOS;
		}
	}


	/**
	 * For subclasses: empty names and no logging setup. The loggers keep whatever an earlier
	 * instance configured, or stay null.
	 */
	protected CCProgram ()
	throws CCInvalidControlFileException, CCInvalidConfigurationFileException, CCException {
		this("", "");
	}


	//
	//	Name:		getInstance ()
	//
	//	Description:
	//		Get this process' only instance.
	//
	//	Inputs:
	//		String	pn	-- the program name
	//		String	sn	-- the short name
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		CCProgram	-- this process' only instance
	//
	//	Exceptions:
	//		None
	//
	public static synchronized CCProgram getInstance (String pn, String sn)
	throws CCInvalidControlFileException, CCInvalidConfigurationFileException, CCException {
		// Only the first call creates the instance. Later calls return it unchanged and ignore
		// their names and logging arguments.
		if (theProgram == null) {
			theProgram = new CCProgram(pn, sn, null);
		}
		return theProgram;
	}


	public static synchronized CCProgram getInstance (String pn, String sn, String logFileName)
	throws CCInvalidControlFileException, CCInvalidConfigurationFileException, CCException {
		if (theProgram == null) {
			// The properties file is read only when the instance is actually created.
			theProgram = new CCProgram(pn, sn, buildLogProps(logFileName));
		}
		return theProgram;
	}


	public static synchronized CCProgram getInstance (Properties lc, String pn, String sn)
	throws CCInvalidControlFileException, CCInvalidConfigurationFileException, CCException {
		if (theProgram == null) {
			theProgram = new CCProgram(pn, sn, lc);

		}
		return theProgram;
	}
	
	/**
	 * Convenience method to make a CCProgram from a program name and a short name.
	 * 
	 * @param pn Program name
	 * @param sn Shortened name.
	 * @throws CCInvalidControlFileException if control file is invalid
	 * @throws CCInvalidConfigurationFileException if configuration file is invalid
	 * @throws CCException if a generic exception occurs.
	 */
	public static synchronized CCProgram makeCCProgram(String pn, String sn) 
	throws CCInvalidControlFileException, CCInvalidConfigurationFileException, CCException {
		// The null selects the String overload, so this reads the default logging file rather than
		// passing null properties.
		return CCProgram.getInstance(pn, sn, null);
	}
	
	
	public static synchronized CCProgram makeCCProgram(String pn, String sn, String logfile)
	throws CCInvalidControlFileException, CCInvalidConfigurationFileException, CCException {
		// Unlike getInstance with a file name, this reads the properties file on every call, even
		// when the instance already exists.
		return CCProgram.getInstance(buildLogProps(logfile), pn, sn);
	}

	public static synchronized CCProgram makeCCProgram(Properties lp, String pn, String sn)
	throws CCInvalidControlFileException, CCInvalidConfigurationFileException, CCException {
		return CCProgram.getInstance(lp, pn, sn);
	}


	//
	//	Name:		getOperationalLog()
	//
	//	Description:
	//		Returns a reference to this application's Operational Event log
	//		handler.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		CCCategoryIf		-- the Operational Event log for this
	//						   application.
	//
	//	Exceptions:
	//		None
	//
	public static CCCategoryIf getOperationalLog()
	{
		// Null until initLogging has run, that is, until an instance has been built through
		// getInstance or makeCCProgram.
		return sm_OperationalLog;
	}


	//
	//	Name:		getOperationalAlarmLog()
	//
	//	Description:
	//		Returns a reference to this application's Operational Event alarm
	//		log handler.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		CCCategoryIf		-- the Operational Event alarm log for
	//						   this application.
	//
	//	Exceptions:
	//		None
	//
	public static CCCategoryIf getOperationalAlarmLog()
	{
		return sm_OperationalAlarmLog;
	}


	//
	//	Name:		getAuditLog()
	//
	//	Description:
	//		Returns a reference to this application's Audit Event log
	//		handler.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		CCCategoryIf		-- the Audit Event log for this
	//						   application.
	//
	//	Exceptions:
	//		None
	//
	public static CCCategoryIf getAuditLog()
	{
		return sm_AuditLog;
	}


	//
	//	Name:		getAuditAlarmLog()
	//
	//	Description:
	//		Returns a reference to this application's Audit Event alarm
	//		log handler.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		CCCategoryIf		-- the Audit Event alarm log for
	//						   this application.
	//
	//	Exceptions:
	//		None
	//
	public static CCCategoryIf getAuditAlarmLog()
	{
		return sm_AuditAlarmLog;
	}


	//
	//	Name:		getTraceLog()
	//
	//	Description:
	//		Returns a reference to this application's Detailed Trace log
	//		handler.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		CCCategoryIf		-- the Detailed Trace log for this
	//						   application.
	//
	//	Exceptions:
	//		None
	//
	public static CCCategoryIf getTraceLog()
	{
		return sm_TraceLog;
	}


	//
	//	Name:		getOperationalLogger()
	//
	//	Description:
	//		Returns a reference to this application's Operational Event log
	//		handler.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		CCCategoryIf		-- the Operational Event log for this
	//						   application.
	//
	//	Exceptions:
	//		None
	//
	public CCCategoryIf getOperationalLogger()
	{
		// Instance forms of the static getters above. They return the same shared loggers.
		return sm_OperationalLog;
	}


	//
	//	Name:		getOperationalAlarmLogger()
	//
	//	Description:
	//		Returns a reference to this application's Operational Event alarm
	//		log handler.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		CCCategoryIf		-- the Operational Event alarm log for
	//						   this application.
	//
	//	Exceptions:
	//		None
	//
	public CCCategoryIf getOperationalAlarmLogger()
	{
		return sm_OperationalAlarmLog;
	}


	//
	//	Name:		getAuditLogger()
	//
	//	Description:
	//		Returns a reference to this application's Audit Event log
	//		handler.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		CCCategoryIf		-- the Audit Event log for this
	//						   application.
	//
	//	Exceptions:
	//		None
	//
	public CCCategoryIf getAuditLogger()
	{
		return sm_AuditLog;
	}


	//
	//	Name:		getAuditAlarmLogger()
	//
	//	Description:
	//		Returns a reference to this application's Audit Event alarm
	//		log handler.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		CCCategoryIf		-- the Audit Event alarm log for
	//						   this application.
	//
	//	Exceptions:
	//		None
	//
	public CCCategoryIf getAuditAlarmLogger()
	{
		return sm_AuditAlarmLog;
	}


	//
	//	Name:		getTraceLogger()
	//
	//	Description:
	//		Returns a reference to this application's Detailed Trace log
	//		handler.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		CCCategoryIf		-- the Detailed Trace log for this
	//						   application.
	//
	//	Exceptions:
	//		None
	//
	public CCCategoryIf getTraceLogger()
	{
		return sm_TraceLog;
	}


	//
	//	Name:		rootDirectory()
	//
	//	Description:
	//		Returns the application's root directory.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		String		-- the application's root directory.
	//
	//	Exceptions:
	//		None
	//
	public static String rootDirectory ()
	{
		return m_Cryptoroot;
	}


	//
	//	Name:		setConfiguration()
	//
	//	Description:
	//		Sets the configuration information for our application
	//
	//	Inputs:
	//		CCConfiguration	cc		-- the configuration information
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		nothing
	//
	//	Exceptions:
	//		CCConfigExistsException		-- thrown when a configuration
	//						   object has already been set.
	//
	public void setConfiguration (CCConfiguration cc)
	throws CCConfigExistsException
	{
		// The configuration can be set only once; a second call throws even with the same object.
		// Passing null leaves it unset, so a later call still succeeds.
		if (m_cfgConfiguration == null)
		{
			m_cfgConfiguration = cc;
		}
		else
		{
			throw new CCConfigExistsException(umiConfigExists, "Configuration object already exists");
		}
	}

	//
	//	Name:	initLogging()
	//
	//	Description:
	//		Performs the basic initialization for Java logging
	//
	//	Inputs:
	//		Properties  lp   -- the logging properties object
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
	private void initLogging (Properties lp) {
		// Null keeps log4j's current configuration. The named loggers are fetched either way.
		if (lp != null) {
			PropertyConfigurator.configure (lp);
		}

		sm_OperationalLog = (CCCategoryIf) CCCategory.getLogger(sm_Operational);
		sm_OperationalAlarmLog = (CCCategoryIf) CCCategory.getLogger(sm_OperationalAlarm);
		sm_AuditLog = (CCCategoryIf) CCCategory.getLogger(sm_Audit);
		sm_AuditAlarmLog = (CCCategoryIf) CCCategory.getLogger(sm_AuditAlarm);
		sm_TraceLog = (CCCategoryIf) CCCategory.getLogger(sm_Trace);
	}

	//
	//	Name:	changeLogging()
	//
	//	Description:
	//		Changes the status of the logging
	//
	//	Inputs:
	//		Properties  lp   -- the logging properties object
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
	public static void changeLogging(Properties lp) {
		if (theProgram == null) {
			return;
		}
		// Reset first so the new properties replace the existing appenders rather than add to
		// them. With null properties, log4j is left with no configuration after the reset.
		LogManager.resetConfiguration();
		theProgram.initLogging(lp);
	}



	//
	//	Name:	buildLogProps()
	//
	//	Description:
	//		Loads the logging properties file from the root directory,
	//		falling back to the default logging properties.
	//
	//	Inputs:
	//		String	fileName	-- name of the logging properties file,
	//					   or null for the default one
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		Properties	-- the logging properties
	//
	//	Exceptions:
	//		None
	//
	private static Properties buildLogProps (String fileName) {

		// Root, then a separator unless the root already ends with one, then the file name. With
		// root "/opt/cc" and no name this gives "/opt/cc/cryptoadmin_log.properties".
		String m_Log = new StringBuffer()
				.append(m_Cryptoroot)
				.append(m_Cryptoroot.endsWith(File.separator) ? "" : File.separator)
				.append( fileName != null ? fileName : "cryptoadmin_log.properties" ) // default logger properties file name
				.toString();

		Properties lp = new Properties();

		FileInputStream in = null;
		try {
			in = new FileInputStream( m_Log );
			lp.load( in );
		} catch (IOException ioe) {
			// Any read failure, including a missing file, discards whatever was loaded and uses
			// the built-in CCLogProperties.
			lp = new CCLogProperties();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return lp;
	}

	//
	//	Name:		isWindows()
	//
	//	Description:
	//		Determine if this is a Windows variant or not.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		boolean		-- flag indicating whether this is a
	//						   Windows variant.
	//
	//	Exceptions:
	//		None
	//
	public static boolean isWindows ()
	{
		return ( m_OS == sm_WindowsOS || m_OS == sm_Windows9xOS);
	}


	//
	//	Name:		isWin9x()
	//
	//	Description:
	//		Determine if this is a Windows 95 or 98, or Windows ME.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		boolean		-- flag indicating whether this is a
	//						   Windows 95/98/ME.
	//
	//	Exceptions:
	//		None
	//
	public static boolean isWin9x ()
	{
		return (m_OS == sm_Windows9xOS);
	}


	//
	//	Name:		isLinux()
	//
	//	Description:
	//		Determine if this is a Linux variant or not.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		boolean		-- flag indicating whether this is a Linux
	//						   variant.
	//
	//	Exceptions:
	//		None
	//
	public static boolean isLinux ()
	{
		return (m_OS == sm_LinuxOS);
	}


	//
	//	Name:		isSolaris()
	//
	//	Description:
	//		Determine if this is a Solaris variant or not.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		boolean		-- flag indicating whether this is a
	//						   Solaris variant.
	//
	//	Exceptions:
	//		None
	//
	public static boolean isSolaris ()
	{
		return (m_OS == sm_SolarisOS);
	}

	//
	//	Name:		isMac()
	//
	//	Description:
	//		Determine if this is a Mac.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		boolean		-- flag indicating whether this is a
	//						   Mac.
	//
	//	Exceptions:
	//		None
	//
	public static boolean isMac ()
	{
		return (m_OS == sm_MacOSX );
	}


	//
	//	Name:		isUnix()
	//
	//	Description:
	//		Determine if this is a Unix variant or not.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		boolean		-- flag indicating whether this is a
	//						   Unix  variant.
	//
	//	Exceptions:
	//		None
	//
	public static boolean isUnix ()
	{
		return (m_OS > sm_Windows9xOS);
	}


	//
	//	Name:		getNeutralLocale()
	//
	//	Description:
	//		Returns a Locale that can be used to generate uniform string
	//		representations for network communications.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		Locale		-- a Locale that ensures string form.
	//
	//	Exceptions:
	//		None
	//
	public static Locale getNeutralLocale ()
	{
		// A fixed US locale keeps numbers and dates formatted the same on every machine, whatever
		// the local default.
		return sm_usLocale;
	}


	//
	//	Name:		invariant()
	//
	//	Description:
	//		Ensure the class invariants are as expected.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		boolean		-- flag indicating whether the class
	//						   invariants are as expected.
	//
	//	Exceptions:
	//		None
	//
	public boolean invariant ()
	{
		return true;
	}


	//
	//	Name:		logSysInfo()
	//
	//	Description:
	//		Log various local system information variable.
	//
	//	Inputs:
	//		CCCategoryIf	cLog_p		-- the logger to use.
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		boolean 	-- a flag indicating success
	//					   (true) or failure (false)
	// 								for this function.
	//
	//	Exceptions:
	//		None.  All errors are logged internally.
	//
	public boolean logSysInfo (CCCategoryIf cLog_p)
	{
		// Any exception, including one from a null logger, is reported through
		// CCException.logException and turns into false.
		try
		{
			String strVar;

			// First, put out the Java JRE information
			strVar = System.getProperty("java.version", "unknown");
			strVar = "JRE version " + strVar;

			strVar += " by " +
				 System.getProperty("java.vendor", "unknown");

			cLog_p.info(umiSysLog, strVar );

			strVar = System.getProperty("java.specification.name", "unknown");
			strVar = "JRE specification '" + strVar + "'";

			strVar += ", version " +
				 System.getProperty("java.specification.version", "unknown");

			strVar += " by " +
				 System.getProperty("java.specification.vendor", "unknown");

			cLog_p.info(umiSysLog, strVar );

			// Next, put out the JVM information
			strVar = System.getProperty("java.vm.specification.name", "unknown");
			strVar = "JVM specification '" + strVar + "'";

			strVar += ", version " +
				 System.getProperty("java.vm.specification.version", "unknown");

			strVar += " by " +
				 System.getProperty("java.vm.specification.vendor", "unknown");

			cLog_p.info(umiSysLog, strVar );

			strVar = System.getProperty("java.vm.name", "unknown");
			strVar = "JVM implementation '" + strVar + "'";

			strVar += ", version " +
				 System.getProperty("java.vm.version", "unknown");

			strVar += " by " +
				 System.getProperty("java.vm.vendor", "unknown");

			cLog_p.info(umiSysLog, strVar );

			// Next, put out some of the other fun stuff
			strVar = "Java class format version ";

			strVar += System.getProperty("java.class.version", "unknown");

			cLog_p.info(umiSysLog, strVar );

			strVar = "Java class path: ";

			strVar += System.getProperty("java.class.path", "unknown");

			cLog_p.info(umiSysLog, strVar );

			strVar = "Operating system '";

			strVar += System.getProperty("os.name", "unknown");

			strVar += "', version " +
				 System.getProperty("os.version", "unknown");

			strVar += " running on " +
				 System.getProperty("os.arch", "unknown");

			cLog_p.info(umiSysLog, strVar );

			strVar = "User name '";

			strVar += System.getProperty("user.name", "unknown");

			strVar += "', home directory '" +
				 System.getProperty("user.home", "unknown");

			strVar += "', current working directory '" +
				 System.getProperty("user.dir", "unknown");

			strVar += "'";

			cLog_p.info(umiSysLog, strVar );
		}
		catch (Exception ex_p)
		{
			CCException.logException(umiSysLogException,
						     "Error Logging system Properties",
						     ex_p);
			return false;
		}

		return true;
	}


	//
	//	Name:		getProgram()
	//
	//	Description:
	//		Returns a reference to this application's unique
	//		CCProgram object
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		CCProgram	-- this applications unique program
	//						   object
	//
	//	Exceptions:
	//		None
	//
	public static CCProgram getProgram ()
	{
		return theProgram;
	}


	//
	//	Name:		getBuildString()
	//
	//	Description:
	//		Gets a string form of the build string based on the CC_MAJOR_VERSION,
	//		CC_MINOR_VERSION, CC_RELEASE_VERSION, and CC_BUILD_NUMBER constants.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		String - the build string.
	//
	//	Exceptions:
	//		None
	//
	public static String getBuildString() {
		// With the current constants (6, 4, 0, 81) this yields "6.04.081".
		StringBuffer sbVersion = new StringBuffer(8);
		final char cZero = '0';
		final char cDot = '.';

		sbVersion.append(CC_MAJOR_VERSION);
		sbVersion.append(cDot);
		if (CC_MINOR_VERSION<10)
			sbVersion.append(cZero);
		sbVersion.append(CC_MINOR_VERSION);
		sbVersion.append(cDot);
		if (CC_RELEASE_VERSION<10)
			sbVersion.append(cZero);
		sbVersion.append(CC_BUILD_NUMBER);

		return sbVersion.toString();
	}


	//
	//	Name:		getThreadReport()
	//
	//	Description:
	//		Returns a line/prefix for use as part of
	//		a multiple-line debug log.
	//
	//	Inputs:
	//		None
	//
	//	Outputs:
	//		None
	//
	//	Returns:
	//		String	-- the requested line/prefix
	//
	//	Exceptions:
	//		None
	//
	public static String getThreadReport ()
	{
		// Returns the current thread's name followed by ": ", for example "main: ".
		final Thread t = Thread.currentThread();
		StringBuffer sbReport = new StringBuffer();

		sbReport.append(t.getName());
		final String strSep = ": ";
		return sbReport.append(strSep)
			   .toString();
	}


	/**
	 * Log the stacktrace if it's a NullPointerException or another error.
	 * 
	 * @param e The exception or error to log.
	 */
	public static void logStackTrace(Throwable e){
		// Only Errors, other non-Exception throwables and NullPointerException are logged. Any
		// other exception returns without output.
		if (!(e instanceof Exception) || (e instanceof NullPointerException)) {
			ByteArrayOutputStream stack = new ByteArrayOutputStream();
			// The trace is captured in memory and logged as a single message text.
			e.printStackTrace(new PrintStream(stack));

			CCException iex = new CCException(umiSysLog, "Stack Trace: " + stack.toString());
			iex.log();
		}
	}


	public static String getVersionString() {
		// Returns "X 6.4" on Mac OS X and "6.4" elsewhere. Because m_OS is read, the Mac form
		// appears only after an instance has been created.
		return isMac() ? "X "+CC_MAJOR_VERSION+"."+CC_MINOR_VERSION : CC_MAJOR_VERSION+"."+CC_MINOR_VERSION;
	}

	public static String getVersionStringWithBuild() {
		return getVersionString() + " (build " + CC_BUILD_NUMBER + ")";
	}

	public static String getLogString() {
		return "6481";
	}

	public static String getCopyright() {
		return "Copyright (c) 2008 Example Corp.";
	}

	public static String getRights() {
		return "All rights reserved";
	}


	public static String getProgramName() {
		// Throws NullPointerException if no instance has been created yet; getConfiguration
		// behaves the same.
		return getProgram().m_strProgramName;
	}

	public static CCConfiguration getConfiguration() {
		// Null until setConfiguration has been called.
		return getProgram().m_cfgConfiguration;
	}
	public static String getProductName(){
		return m_sProductName;
	}

}
