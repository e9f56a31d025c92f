/*
 * Stand-in for the promotion library's log switch, which no registry serves.
 */
package com.service.promotion.util.log;

public class LogHelper {
	public static boolean sDebug = false;

	public static void setDebug(boolean debug) {
		sDebug = debug;
	}
}
