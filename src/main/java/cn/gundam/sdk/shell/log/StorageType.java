/*
 * Where a log is kept: on the SD card or in internal storage.
 */
package cn.gundam.sdk.shell.log;

public enum StorageType {
	SDCARD, INTERNAL
}
