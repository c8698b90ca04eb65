package com.drarinor.utilities;

/**
 * interface CCCategoryIf provides an interface definition of the
 * CCCategory class. <b>NOTE</b> the interface needs to look like the Logger
 * class.
 *
 */
public interface CCCategoryIf
{
	/**
	 * getName returns the name given to the Logger upon creation.
	 * @return String
	 */
	public String getName();

	/**
	 * debug is used to log debug messages when the message's priority is
	 * DEBUG or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 */
	public void debug(CCUniqueMsgId msgId, String msg);

	/**
	 * debug is used to log messages when the message's priority is
	 * DEBUG or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param t - an Throwable
	 */
	public void debug(CCUniqueMsgId msgId, String msg, Throwable t);

	/**
	 * debug is used to log messages when the message's priority is
	 * DEBUG or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param addInfo - a CCAdditionalInfo object
	 */
	public void debug(
		CCUniqueMsgId msgId,
		String msg,
		CCAdditionalInfo addInfo);


	/**
	 * debug is used to log messages when the message's priority is
	 * DEBUG or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param addInfo - a CCAdditionalInfo object
	 * @param t - an Throwable
	 */
	public void debug(
		CCUniqueMsgId msgId,
		String msg,
		CCAdditionalInfo addInfo,
		Throwable t);


	/**
	 * debug is used to log messages when the category's priority is
	 * DEBUG or greater.
	 * @param msg - a String
	 */
	public void debug(String msg);

	/**
	 * error is used to log messages when the message's priority is
	 * ERROR or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 */
	public void error(CCUniqueMsgId msgId, String msg);

	/**
	 * error is used to log messages when the message's priority is
	 * ERROR or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param t - an Throwable
	 */
	public void error(CCUniqueMsgId msgId, String msg, Throwable t);

	/**
	 * error is used to log messages when the message's priority is
	 * ERROR or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param addInfo - a CCAdditionalInfo object
	 */
	public void error(
		CCUniqueMsgId msgId,
		String msg,
		CCAdditionalInfo addInfo);


	/**
	 * error is used to log messages when the message's priority is
	 * ERROR or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param addInfo - a CCAdditionalInfo object
	 * @param t - an Throwable
	 */
	public void error(
		CCUniqueMsgId msgId,
		String msg,
		CCAdditionalInfo addInfo,
		Throwable t);



	/**
	 * error is used to log messages when the category's priority is
	 * ERROR or greater.
	 * @param msg - a String
	 */
	public void error(String msg);
	
	/**
	 * fatal is used to log messages when the message's priority is
	 * FATAL or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 */
	public void fatal(CCUniqueMsgId msgId, String msg);


	/**
	 * fatal is used to log messages when the message's priority is
	 * FATAL or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param t - an Throwable
	 *
	 */
	public void fatal(CCUniqueMsgId msgId, String msg, Throwable t);


	/**
	 * fatal is used to log messages when the message's priority is
	 * FATAL or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param addInfo - a CCAdditionalInfo object
	 *
	 */
	public void fatal(
		CCUniqueMsgId msgId,
		String msg,
		CCAdditionalInfo addInfo);


	/**
	 * fatal is used to log messages when the message's priority is
	 * FATAL or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param addInfo - a CCAdditionalInfo object
	 * @param t - an Throwable
	 *
	 */
	public void fatal(
		CCUniqueMsgId msgId,
		String msg,
		CCAdditionalInfo addInfo,
		Throwable t);



	/**
	 * fatal is used to log messages when the category's priority is
	 * FATAL or greater.
	 * @param msg - a String
	 */
	public void fatal(String msg);
	
	/**
	 * info is used to log messages when the message's priority is
	 * INFO or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 *
	 */
	public void info( CCUniqueMsgId msgId, String msg );
	
	
	/**
	 * info is used to log messages when the message's priority is
	 * INFO or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param t - an Throwable
	 */
	public void info( CCUniqueMsgId msgId, String msg, Throwable t );

	
	/**
	 * info is used to log messages when the message's priority is
	 * INFO or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param addInfo - a CCAdditionalInfo object
	 */
	public void info( CCUniqueMsgId msgId, 
		String msg, CCAdditionalInfo addInfo );

	
	/**
	 * info is used to log messages when the message's priority is
	 * INFO or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param addInfo - a CCAdditionalInfo object
	 * @param t - an Throwable
	 */
	public void info( CCUniqueMsgId msgId, 
		String msg, CCAdditionalInfo addInfo, Throwable t);


	/**
	 * info is used to log messages when the category's priority is
	 * INFO or greater.
	 * @param msg - a String
	 */
	public void info( String msg );

	/**
	 * warn is used to log messages when the message's priority is
	 * WARN or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 *
	 */
	public void warn( CCUniqueMsgId msgId, String msg );

	
	/**
	 * warn is used to log messages when the message's priority is
	 * WARN or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param t - an Throwable
	 *
	 */
	public void warn( CCUniqueMsgId msgId, String msg, Throwable t );

	
	/**
	 * warn is used to log messages when the message's priority is
	 * WARN or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param addInfo - a CCAdditionalInfo object
	 */
	public void warn( CCUniqueMsgId msgId, String msg, CCAdditionalInfo addInfo );

	
	/**
	 * warn is used to log messages when the message's priority is
	 * WARN or greater.
	 * @param msgId - a CCUniqueMsgId
	 * @param msg - a message
	 * @param addInfo - a CCAdditionalInfo object
	 * @param t - an Throwable
	 */
	public void warn( CCUniqueMsgId msgId, String msg, 
	    CCAdditionalInfo addInfo, Throwable t);

	
	/**
	 * warn is used to log messages when the category's priority is
	 * WARN or greater.
	 * @param msg - a String
	 */
	public void warn( String msg );
	
	/**
	 * isDebugEnabled() tests to determine if the category is enabled
	 * for debug logging.
	 */
	public boolean isDebugEnabled();

	/**
	 * isInfoEnabled() tests to determine if the category is enabled
	 * for info logging.
	 */
	public boolean isInfoEnabled();
}
