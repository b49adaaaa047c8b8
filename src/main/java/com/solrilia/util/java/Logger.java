/*
 * Sink that Log forwards debug, info and warning messages to, each tagged with a source name.
 */
package com.solrilia.util.java;

public interface Logger {
	public abstract boolean isEnabled();
	public abstract void debug(String source, String message);
	public abstract void info(String source, String message);
	public abstract void warning(String source, String message);
}
