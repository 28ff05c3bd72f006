/*
 * Setter-filled event record; unset fields print as null and 0. After setting login, done and 5,
 * toLogContent gives evct=login`evac=done`lost_time=5.
 */
package cn.uc.gamesdk.log.param;

import cn.gundam.sdk.shell.param.Params;

/**
 * An event: its category, action and the time it lost.
 */
public class LogContentParams implements Params {

	private String evct;
	private String evac;
	private long lostTime;

	public void setEvct(String evct) {
		this.evct = evct;
	}

	public void setEvac(String evac) {
		this.evac = evac;
	}

	public void setLostTime(long lostTime) {
		this.lostTime = lostTime;
	}

	@Override
	public String toLogContent() {
		return "evct=" + evct + "`evac=" + evac + "`lost_time=" + lostTime;
	}
}
