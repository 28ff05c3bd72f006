/*
 * Public fields set by the caller; toLogContent gives, for example,
 * class=Game`method=pay`level=2`content=declined, and unset strings print as null.
 */
package cn.uc.gamesdk.log.param;

import cn.gundam.sdk.shell.param.Params;

/**
 * An error: where it happened, its text and its level.
 */
public class ErrorReport implements Params {

	public String className;
	public String methodName;
	public String content;
	public int level;

	@Override
	public String toLogContent() {
		return "class=" + className + "`method=" + methodName + "`level=" + level + "`content=" + content;
	}
}
