/*
 * Checks log.switch on every call; only an exact lowercase "off" disables, so a missing key or
 * "OFF" leaves uploads on.
 */
package cn.uc.gamesdk.log;

import cn.gundam.sdk.shell.base.SdkLoaderBase;

/**
 * The config's log switch: uploads are on unless it says "off".
 */
public class LogSwitch {

	private static final String SWITCH_KEY = "log.switch";

	public static boolean isEnabled() {
		return !"off".equals(SdkLoaderBase.getConfig().getProperty(SWITCH_KEY));
	}
}
