/*
 * Makes a new Logger for each call; Logger's own constructor is package-private.
 */
package com.daldavel.module.util;

public class LoggerGroup {

	public static Logger createLogger(String name) {
		return new Logger(name);
	}
}
