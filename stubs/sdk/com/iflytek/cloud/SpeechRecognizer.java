/* Stand-in for the iFlytek speech SDK (a device and cloud recogniser that no registry serves): only the members Brasaria_XunFeiVoice calls. It records what the microphone gives and recognises no words. */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    /** Recording could not be done. */
    public static final int ERROR_AUDIO_RECORD = 20006;

    private static final int RATE = 16000;

    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechRecognizer();
    }

    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    /** Records 16 kHz mono PCM into the asr_audio_path as WAV until stopListening or the timeout, then answers. */
    public int startListening(final RecognizerListener listener) {
        listening = true;
        final String path = params.get(SpeechConstant.ASR_AUDIO_PATH);
        final long timeout = Long.parseLong(params.getOrDefault(SpeechConstant.KEY_SPEECH_TIMEOUT, "60000"));
        new Thread(() -> record(path, timeout, listener)).start();
        return 0;
    }

    public void stopListening() {
        listening = false;
    }

    /**
     * The iFlytek cancel ends the session without a result; here it only stops recording, so the
     * file is still written and an empty onResult follows.
     */
    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        return true;
    }

    private void record(String path, long timeout, RecognizerListener listener) {
        int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder = null;
        // With no asr_audio_path set, opening the file fails and onError follows, while the
        // iFlytek recogniser then listens without saving audio.
        try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            out.setLength(0);
            out.write(new byte[44]);
            recorder.startRecording();
            byte[] buffer = new byte[size];
            long start = System.currentTimeMillis();
            long bytes = 0;
            while (listening && System.currentTimeMillis() - start < timeout) {
                int read = recorder.read(buffer, 0, buffer.length);
                if (read < 0) {
                    throw new IllegalStateException("AudioRecord.read: " + read);
                }
                out.write(buffer, 0, read);
                bytes += read;
                // never ahead of the time the samples take
                long ahead = bytes * 1000 / (RATE * 2) - (System.currentTimeMillis() - start);
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
            }
            recorder.stop();
            out.seek(0);
            out.write(wavHeader((int) bytes));
            // This is always a single result with isLast true, where the iFlytek recogniser can
            // send several before its last.
            main.post(() -> listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[]}"), true));
        } catch (Exception e) {
            main.post(() -> listener.onError(new SpeechError(ERROR_AUDIO_RECORD, String.valueOf(e))));
        } finally {
            if (recorder != null) {
                recorder.release();
            }
        }
    }

    private static byte[] wavHeader(int dataLength) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(dataLength);
        return header.array();
    }
}
