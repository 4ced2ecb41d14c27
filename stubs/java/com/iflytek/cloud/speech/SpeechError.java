// Stand-in for iFlytek MSC's SpeechError: a recognition failure code (the RecognizerDialog stand-in reports none).
package com.iflytek.cloud.speech;

public class SpeechError {
	private int errorCode;

	public int getErrorCode() {
		return errorCode;
	}
}
