package com.bradero.main;

/**
 * Represents the logs level.
 */
public enum LogType {
	
	/**
	 * Log level VERBOSE.
	 */
	LOG_TYPE_V,
	
	/**
	 * Log level INFO.
	 */
	LOG_TYPE_I,

	/**
	 * Log level DEBUG.
	 */
	LOG_TYPE_D,
	
	/**
	 * Log level ERROR.
	 */
	LOG_TYPE_E,
	
	/**
	 * Log level WTF.
	 */
	LOG_TYPE_WTF,
	
	/**
	 * Log level WARNING.
	 */
	LOG_TYPE_W

}
