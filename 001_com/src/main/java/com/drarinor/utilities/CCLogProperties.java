/*
 * Fills a Properties table with default log4j settings: a file appender F that writes a fresh log
 * file on each start, a console appender C with the same pattern layout, and a root category at
 * WARN that sends to both.
 */
package com.drarinor.utilities;

import java.util.Properties;

/**
 * This class contains default values for the log4j logging mechanism.
 */ 
public class CCLogProperties extends Properties 
{
    //---- Properties for appenders
    private static final String APPENDER_PREFIX_FILE    = "log4j.appender.F";
    private static final String APPENDER_PREFIX_CONSOLE = "log4j.appender.C";

    //---- log4j properties
	private static final String ROOT_CATEGORY_PREFIX = "log4j.rootCategory";
	private static final String FILE_APPENDER        = "org.apache.log4j.FileAppender";
	private static final String CONSOLE_APPENDER     = "org.apache.log4j.ConsoleAppender";
	private static final String LAYOUT               = "org.apache.log4j.PatternLayout";
	/**
	 * Each line shows the level left-aligned in five characters, a dash, the message and a line
	 * separator.
	 */
	private static final String CONVERSION_PATTERN   = "%-5p - %m%n";

	//-- default file name
	private static final String LOG_FILE_NAME = "DrariNor.log"; // default log file name

    public CCLogProperties()
    {
		//---- set default threshold/priority
		String strRootCategory = "WARN";

		//---- create default appenders
		put("log4j.appender.F",                  FILE_APPENDER     );
		put("log4j.appender.F.layout",           LAYOUT            ); 
		put("log4j.appender.F.layout.ConversionPattern", CONVERSION_PATTERN);
		// With Append set to false, the log file is truncated whenever log4j is configured from
		// these properties.
		put("log4j.appender.F.Append",           "false"           ); 
		put("log4j.appender.F.File",             LOG_FILE_NAME     );
		put("log4j.appender.C",                  CONSOLE_APPENDER  );
		put("log4j.appender.C.layout",           LAYOUT            );
		put("log4j.appender.C.layout.ConversionPattern", CONVERSION_PATTERN); 
		// The threshold comes first, then the appender names, which must match the F and C key
		// prefixes above.
		put("log4j.rootCategory",                strRootCategory + ", F, C" ); 
    }
}
