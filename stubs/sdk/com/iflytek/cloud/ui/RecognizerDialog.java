/* Stand-in for the iFlytek speech SDK (a device and cloud recogniser that no registry serves): only the members Brasaria_XunFeiVoice calls. It records what the microphone gives and recognises no words. */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/** The recogniser's own dialog: listens while it shows; its one button ends the speech. */
public class RecognizerDialog extends Dialog {

    private final SpeechRecognizer recognizer;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        Button done = new Button(context);
        done.setText("说完了");
        done.setOnClickListener(v -> recognizer.stopListening());
        setContentView(done);
        setTitle("请说话");
    }

    public void setParameter(String key, String value) {
        recognizer.setParameter(key, value);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        recognizer.startListening(new RecognizerListener() {
            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                dismiss();
                listener.onResult(result, isLast);
            }

            @Override
            public void onError(SpeechError error) {
                dismiss();
                listener.onError(error);
            }
        });
    }
}
