/*
 * Stand-in for the ad SDK's failure type (the SDK is not served by any registry).
 */
package com.smaato.soma;

public class SynchronizationException extends Exception {

	public static final int REASON_IO = 1;
	public static final int REASON_ACCESS_NOT_ALLOWED_BY_USER = 2;

	private final int reason;

	public SynchronizationException(int reason) {
		this.reason = reason;
	}

	public int getReason() {
		return reason;
	}
}
