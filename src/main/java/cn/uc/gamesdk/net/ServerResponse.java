/*
 * Wraps an HTTP status; only exactly 200 counts as success, so other 2xx codes and -1 do not.
 */
package cn.uc.gamesdk.net;

/**
 * The log service's answer; a request that reached no service has the status -1.
 */
public class ServerResponse {

	private final int status;

	public ServerResponse(int status) {
		this.status = status;
	}

	public boolean isSuccess() {
		return status == 200;
	}
}
