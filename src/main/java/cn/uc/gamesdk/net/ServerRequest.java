/*
 * Sends one LogRequest as a form-encoded POST of key, numeric type and content to the URL under
 * log.server in the loaded config, and keeps only the HTTP status. Any exception, whether from
 * encoding, a missing address, the connect or a timeout, is logged through ShellLog.w and becomes
 * status -1, so the caller always gets a response. The call blocks for up to the connect and read
 * timeouts, 10 s each.
 */
package cn.uc.gamesdk.net;

import cn.gundam.sdk.shell.base.SdkLoaderBase;
import cn.gundam.sdk.shell.util.IoUtil;
import cn.uc.gamesdk.log.ShellLog;
import cn.uc.gamesdk.log.param.LogRequest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a record, with its type and the request's key, to the log service at the config's address.
 */
public class ServerRequest {

	private static final String TAG = ServerRequest.class.getSimpleName();
	private static final String SERVER_KEY = "log.server";
	private static final int TIMEOUT_MILLIS = 10000;

	private final String key;

	private ServerRequest(String key) {
		this.key = key;
	}

	public static ServerRequest create(String key) {
		return new ServerRequest(key);
	}

	public ServerResponse send(LogRequest request) {
		HttpURLConnection connection = null;
		OutputStream out = null;
		try {
			String body = "key=" + URLEncoder.encode(key, "UTF-8") + "&type=" + request.getLogType() + "&content="
					+ URLEncoder.encode(request.getLogContent(), "UTF-8");
			// A missing log.server makes the URL constructor throw, which lands in the catch.
			connection = (HttpURLConnection) new URL(SdkLoaderBase.getConfig().getProperty(SERVER_KEY)).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setDoOutput(true);
			out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.flush();
			// getResponseCode is where the request waits for the answer; the response body is
			// never read.
			return new ServerResponse(connection.getResponseCode());
		} catch (Exception e) {
			ShellLog.w(TAG, "send", "", e);
			return new ServerResponse(-1);
		} finally {
			IoUtil.closeQuietly(out);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
