package com.gardevik.app.view.speech;

import android.content.Context;

import com.iflytek.cloud.ui.RecognizerDialog;

/**
 * Speech input: shows the iFlytek recogniser dialog, whose text goes to the listener.
 */
public class VoiceToWord {
    private Context context;
    private SpeechResultLister listener;

    public VoiceToWord(Context context, String appId, SpeechResultLister listener) {
        this.context = context;
        this.listener = listener;
    }

    public void GetWordFromVoice() {
        RecognizerDialog dialog = new RecognizerDialog(context);
        dialog.setListener(new RecognizerDialogLister(context, listener));
        dialog.show();
    }
}
