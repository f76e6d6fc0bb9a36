package com.garlevel.utils;

import org.apache.log4j.Logger;

/**
 * The <code>PaymentLogger</code> class is used to log messages in different loggers
 * 
 */
public class PaymentLogger
{
	/**
	 * All three loggers are fetched by name, so output goes wherever the log4j configuration
	 * routes those names.
	 */
	public static final Logger	logConsole	= Logger.getLogger("consoleLogger");
	public static final Logger	logError	= Logger.getLogger("errorLogger");
	public static final Logger	xmlLogger	= Logger.getLogger("xmlLogger");

	/**
	 * Constructor for {@link PaymentLogger} class
	 */
	private PaymentLogger()
	{
	}
}
