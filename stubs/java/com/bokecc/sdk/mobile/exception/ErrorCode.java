// Stand-in for the CC video SDK's ErrorCode: why a download failed; Value() is the number broadcast.
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
	NETWORK_ERROR(1),
	INVALID_REQUEST(2);

	private final int value;

	ErrorCode(int value) {
		this.value = value;
	}

	public int Value() {
		return value;
	}
}
