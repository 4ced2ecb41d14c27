// Stand-in for iFlytek MSC's SpeechError: a recognition failure code.
package com.iflytek.cloud.speech;

public class SpeechError {
	private final int errorCode;

	public SpeechError(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
