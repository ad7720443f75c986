/* Stand-in for the iFlytek speech SDK (a device and cloud recogniser that no registry serves): only the members Brasaria_XunFeiVoice calls. It records what the microphone gives and recognises no words. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /** params: "appid=..." */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(params);
    }
}
