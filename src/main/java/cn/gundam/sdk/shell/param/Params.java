package cn.gundam.sdk.shell.param;

/**
 * A record for the log service.
 */
public interface Params {

	/** The record's fields as one line of text. */
	String toLogContent();
}
