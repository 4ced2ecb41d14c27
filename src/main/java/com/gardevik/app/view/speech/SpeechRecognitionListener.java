/*
 * Declares one callback for signalling that speech has begun.
 */
package com.gardevik.app.view.speech;

public interface SpeechRecognitionListener {
    public void speechBegin();
}
