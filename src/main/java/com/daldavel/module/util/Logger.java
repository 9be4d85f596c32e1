/*
 * Writes debug messages to the Android log, tagged with the name given at construction.
 */
package com.daldavel.module.util;

import android.util.Log;

/**
 * Logs under its name.
 */
public class Logger {

	private final String name;

	Logger(String name) {
		this.name = name;
	}

	public void d(String message) {
		Log.d(name, message);
	}
}
