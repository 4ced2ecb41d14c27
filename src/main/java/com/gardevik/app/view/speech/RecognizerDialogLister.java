/*
 * Passes speech-dialog results to a SpeechResultLister. Each result string is parsed into text,
 * and non-empty text is forwarded. Two specific error codes are turned into readable messages.
 */
package com.gardevik.app.view.speech;

import android.content.Context;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public class RecognizerDialogLister implements RecognizerDialogListener {
    private SpeechResultLister speechResultLister;
    private Context context;

    public RecognizerDialogLister(Context context, SpeechResultLister speechResultLister) {
        this.context = context;
        this.speechResultLister = speechResultLister;
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        String content = JsonParser.parseIatResult(result
                .getResultString());

        // Empty parsed text is dropped, and with a null lister every result is ignored.
        if (!"".equals(content) && speechResultLister != null) {
            speechResultLister.speechResultSuccess(content);
        }
    }

    @Override
    public void onError(SpeechError error) {
        int errorCoder = error.getErrorCode();
        // Only these two codes produce a callback; any other error code is not reported.
        switch (errorCoder) {
            case 10118:
                speechResultLister.speechResultError("user don't speak anything");
                break;
            case 10204:
                speechResultLister.speechResultError("can't connect to internet");
                break;
        }
    }
}
