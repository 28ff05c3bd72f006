/*
 * Static lookups of device and install ids, all through the Context held by ContextHolder, so
 * initConfig must have run first. The four hardware ids catch any exception, such as a missing
 * permission or a null manager, and turn it into an empty string, as they do a null result.
 * getInstallId has no such catch: with no context it throws. Otherwise it makes a random UUID
 * once, commits it to private preferences and gives that same value on every later call.
 */
package cn.gundam.sdk.shell.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.gundam.sdk.shell.ContextHolder;

import java.util.UUID;

/**
 * Device ids for the analytics log, each "" where the platform refuses it.
 */
public class DeviceInfo {

	private static final String PREFS_NAME = "ucgamesdk_device";
	private static final String INSTALL_ID_KEY = "install_id";

	public static String getImei() {
		try {
			return orEmpty(telephony().getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi() {
		try {
			return orEmpty(telephony().getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMac() {
		try {
			WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
			return orEmpty(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidId() {
		try {
			return orEmpty(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	/** An id made on first use and kept in the app's preferences. */
	public static synchronized String getInstallId() {
		SharedPreferences prefs = context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String installId = prefs.getString(INSTALL_ID_KEY, null);
		if (installId == null) {
			installId = UUID.randomUUID().toString();
			// commit writes before returning and the method is synchronized, so two first calls in
			// one process can't store two different ids.
			prefs.edit().putString(INSTALL_ID_KEY, installId).commit();
		}
		return installId;
	}

	private static Context context() {
		return ContextHolder.getContext().getApplicationContext();
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
