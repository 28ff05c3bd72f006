/*
 * Six kinds of log record; their ordinals follow this order.
 */
package cn.gundam.sdk.shell.log;

public enum LogType {
	INFO, DEBUG, WARN, ERROR, STAT, ANAL
}
