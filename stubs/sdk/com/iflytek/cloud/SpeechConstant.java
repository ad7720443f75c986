/* Stand-in for the iFlytek speech SDK (a device and cloud recogniser that no registry serves): only the members Brasaria_XunFeiVoice calls. It records what the microphone gives and recognises no words. */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String APPID = "appid";
    public static final String LANGUAGE = "language";
    public static final String ASR_AUDIO_PATH = "asr_audio_path";
    /** The longest recording, in milliseconds. */
    public static final String KEY_SPEECH_TIMEOUT = "speech_timeout";
}
