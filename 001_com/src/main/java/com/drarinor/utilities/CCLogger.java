package com.drarinor.utilities;

/**
 * The interface all loggers must provide to support the 
 * Log4j based logging system.
 *  
 */
public interface CCLogger 
{
	/**
	 * Returns the operational logger.
	 * @return the operational logger.
	 */
	public CCCategoryIf getOperationalLogger();

	/**
	 * Returns the operational Alarm logger.
	 * @return the operational Alarm logger.
	 */
	public CCCategoryIf getOperationalAlarmLogger();

	/**
	 * Returns the Audit logger.
	 * @return the Audit logger.
	 */
	public CCCategoryIf getAuditLogger();

	/**
	 * Returns the Audit Alarm logger.
	 * @return the Audit Alarm logger.
	 */
	public CCCategoryIf getAuditAlarmLogger();

	/**
	 * Returns the Trace logger.
	 * @return the Trace logger.
	 */
	public CCCategoryIf getTraceLogger();
}
