/*
 * Static front for one replaceable Logger: each call forwards to it when set and does nothing
 * otherwise, and isEnabled returns false while no logger is set.
 */
package com.solrilia.util.java;

public class Log {
	private static Logger logger;
	
	public static void setLogger(Logger value) {
		logger = value;
	}
	
	public static void debug(String source, String message) {
		if (logger != null) {
			logger.debug(source, message);
		}
	}
	
	public static boolean isEnabled() {
		return (logger == null) ? false : logger.isEnabled();
	}
	
	public static void info(String source, String message) {
		if (logger != null) {
			logger.info(source, message);
		}
	}
	
	public static void warning(String source, String message) {
		if (logger != null) {
			logger.warning(source, message);
		}
	}
}
