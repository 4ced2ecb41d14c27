/*
 * Receives recognized text on success, or an error message string.
 */
package com.gardevik.app.view.speech;

public interface SpeechResultLister {
    void speechResultSuccess(String content);

    void speechResultError(String error);
}
