/*
 * Base for the SDK loader. initConfig records the context in ContextHolder and loads one static
 * Properties from an asset, which other classes read through getConfig. copyAssetFile extracts one
 * asset into a folder. initConfig has to run before anything reads the config or the held context,
 * and a read failure is only reported through the recorder.
 */
package cn.gundam.sdk.shell.base;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import cn.gundam.sdk.shell.ContextHolder;
import cn.gundam.sdk.shell.ILogRecorder;
import cn.gundam.sdk.shell.ISdk;
import cn.gundam.sdk.shell.util.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Loads the SDK config and copies files out of the assets for SdkLoader.
 */
public abstract class SdkLoaderBase {

	private static final String TAG = SdkLoaderBase.class.getSimpleName();

	/** The key=value lines of the SDK config, loaded by initConfig. */
	private static final Properties config = new Properties();

	public abstract ISdk getSdk(Application application);

	public static Properties getConfig() {
		return config;
	}

	protected void initConfig(Context context, String assetPath, ILogRecorder recorder) {
		ContextHolder.setContext(context);
		InputStream in = null;
		try {
			in = context.getAssets().open(assetPath);
			// Properties.load adds to what is already there, so a second initConfig overwrites
			// matching keys and keeps the rest.
			config.load(in);
		} catch (IOException e) {
			recorder.e(TAG, "initConfig", "cannot read " + assetPath, e, 1);
		} finally {
			IoUtil.closeQuietly(in);
		}
	}

	/**
	 * Copies assets/assetDir/fileName to destDir/fileName; a file already there is kept unless
	 * overwrite. Gives true when the file is in place.
	 */
	protected boolean copyAssetFile(AssetManager assets, String assetDir, String destDir, String fileName,
			boolean overwrite) {
		File dest = new File(destDir, fileName);
		if (dest.exists() && !overwrite) {
			return true;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			new File(destDir).mkdirs();
			in = assets.open(assetDir + File.separator + fileName);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			// Removes a partial copy, since a later call without overwrite would otherwise take it
			// as complete.
			dest.delete();
			return false;
		} finally {
			IoUtil.closeQuietly(in);
			IoUtil.closeQuietly(out);
		}
	}
}
