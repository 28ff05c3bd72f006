/*
 * Pairs a Params with an int type, which stays 0 until setLogType; the content is rebuilt on every
 * getLogContent call.
 */
package cn.uc.gamesdk.log.param;

import cn.gundam.sdk.shell.param.Params;

/**
 * A record and its log type, as sent to the log service.
 */
public class LogRequest {

	private final Params params;
	private int logType;

	public LogRequest(Params params) {
		this.params = params;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public int getLogType() {
		return logType;
	}

	public String getLogContent() {
		// Null params gives null content, which makes ServerRequest.send fail with status -1.
		return params == null ? null : params.toLogContent();
	}
}
