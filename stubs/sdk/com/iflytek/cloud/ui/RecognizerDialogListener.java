/* Stand-in for the iFlytek speech SDK (a device and cloud recogniser that no registry serves): only the members Brasaria_XunFeiVoice calls. It records what the microphone gives and recognises no words. */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
