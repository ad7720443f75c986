/* Stand-in for the iFlytek speech SDK (a device and cloud recogniser that no registry serves): only the members Brasaria_XunFeiVoice calls. It records what the microphone gives and recognises no words. */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    /** {"sn":1,"ls":true,"ws":[{"cw":[{"w":"word"}]}, ...]} */
    public String getResultString() {
        return json;
    }
}
