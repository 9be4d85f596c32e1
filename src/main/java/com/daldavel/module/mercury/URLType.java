/*
 * Holds URL string constants for use by other classes in the module.
 */
package com.daldavel.module.mercury;

public interface URLType
{
	/**
	 * Compile-time constants are inlined into referencing classes, so recompile those after
	 * changing values.
	 */
	public static final String START = "http://www.google.com";
	public static final String LAUNCHED = "";
	public static final String SHOP = "";
}
