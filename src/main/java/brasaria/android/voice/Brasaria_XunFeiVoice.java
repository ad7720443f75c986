/*
 * Speech input on the iFlytek SDK. init creates the utility and the recogniser from the entity in
 * Brasaria_Voice. start records to a file path for each voice id and listens, with or without the
 * SDK's dialog. ResultListener gathers the recognised words until the last result, then passes the
 * path and the words to mBrasaria_VoiceCb. init must come before start, stop or Destory, since all
 * of them use mRecognizer.
 */
package brasaria.android.voice;

import android.content.Context;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import brasaria.android.voice.utils.Ourpam_Voice_Utils;
import brasaria.tools.android.logs.Logs;

/**
 * 讯飞语音: records into the voice folder and recognises the words.
 */
public class Brasaria_XunFeiVoice extends Brasaria_BaseVoice {

	private SpeechRecognizer mRecognizer;

	private String mPath;

	/**
	 * Shared by all results of one session and cleared at each start, so a new recording never
	 * carries words from the previous one.
	 */
	private final StringBuilder mWords = new StringBuilder();

	@Override
	public void init(Context context) {
		// mEntity stays null when the init request failed; the recogniser is made all the same.
		Brasaria_Voice_Entity entity = Brasaria_Voice.getInstance().mEntity;
		if (entity != null) {
			SpeechUtility.createUtility(context, SpeechConstant.APPID + "=" + entity.getAppId());
		}
		mRecognizer = SpeechRecognizer.createRecognizer(context, null);
		if (entity != null) {
			mRecognizer.setParameter(SpeechConstant.LANGUAGE, entity.getLanguage());
			// voiceDuration is taken as seconds and set in milliseconds: "60" gives "60000". A
			// non-numeric value throws NumberFormatException.
			mRecognizer.setParameter(SpeechConstant.KEY_SPEECH_TIMEOUT,
					String.valueOf(Long.parseLong(entity.getVoiceDuration()) * 1000));
		}
	}

	@Override
	public void start(Context context, String localVoiceId, boolean isUi) {
		mPath = Ourpam_Voice_Utils.getFilePath(context, localVoiceId);
		// Creates the folder the recording goes into. mkdirs returns false without throwing when
		// the folder already exists.
		new File(mPath).getParentFile().mkdirs();
		mWords.setLength(0);
		if (isUi) {
			// The dialog gets only the audio path; the language and timeout from init are set on
			// mRecognizer alone.
			RecognizerDialog dialog = new RecognizerDialog(context, null);
			dialog.setParameter(SpeechConstant.ASR_AUDIO_PATH, mPath);
			dialog.setListener(new ResultListener());
			dialog.show();
		} else {
			mRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, mPath);
			mRecognizer.startListening(new ResultListener());
		}
	}

	/** Adds each result's words; the last result hands the recording and the words on. */
	private class ResultListener implements RecognizerListener, RecognizerDialogListener {
		@Override
		public void onResult(RecognizerResult result, boolean isLast) {
			try {
				// Each entry in ws holds candidate words in cw, and only the first candidate's w
				// is kept. For example, [{cw:[{w:"he"}]},{cw:[{w:"llo"}]}] appends "hello".
				JSONArray ws = new JSONObject(result.getResultString()).getJSONArray("ws");
				for (int i = 0; i < ws.length(); i++) {
					mWords.append(ws.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
				}
			} catch (Exception e) {
				// A malformed result adds nothing but does not end the session; the last result
				// still reports success.
				e.printStackTrace();
			}
			if (isLast) {
				mBrasaria_VoiceCb.Success(mPath, mWords.toString());
			}
		}

		@Override
		public void onError(SpeechError error) {
			Logs.i("info", "recognise error " + error.getErrorCode());
			// Fail takes no arguments, so the path and the words gathered so far are not passed
			// on.
			mBrasaria_VoiceCb.Fail();
		}
	}

	@Override
	public void stop() {
		mRecognizer.stopListening();
	}

	@Override
	public void Destory() {
		// cancel ends any session still running before destroy releases the recogniser.
		mRecognizer.cancel();
		mRecognizer.destroy();
	}
}
