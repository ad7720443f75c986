/*
 * A singleton that records speech through a recognizer, uploads the recording with role details to
 * a voice server, and plays voices back from a local file or a download URL. init reads the server
 * URL from config, posts a voiceInit request in an AsyncTask, and on either reply builds the
 * XunFei recognizer; it also clears the local voice folder on a pool thread. OupalmStartRecord
 * gives the recognizer a callback whose success path calls upload, which posts the file and
 * reports to mSendListener. The Context fields, listeners, localVoiceId and mPlayer are shared and
 * overwritten by every call, so a result arriving after a newer call goes to the newer listener.
 * Call init, then setGameInfo, before recording; the Context passed must be an Activity, since it
 * is cast for the service code and network check.
 */
package brasaria.android.voice;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.servicecode.entry.Brasaria_ServiceCode_Entry;
import brasaria.android.voice.utils.Brasaria_ThreadPoolExecutor;
import brasaria.android.voice.utils.Brasaria_UploadUtil;
import brasaria.android.voice.utils.Ourpam_Voice_Utils;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;

/**
 * 此类用户处理发送语音以及播放语音事宜
 * 
 *         外部方法：
 *         <p>
 * 
 *         1.Brasaria_Voice.getInstance();
 *         <br>
 * 
 *         2.Voice.init(Context);
 *         <br>
 * 
 *         3.Voice.OupalmStartRecord(ctx,localVoiceId,isUi,SendVoiceListener);
 *         4.Voice.OupalmStopRecord(); <br>
 *         5.Voice.BrasariaSendVoice(context,localVoiceId
 *         ,word,sendVoiceListener);
 *         <br>
 * 
 *         6.Voice.OupalmPlayVocie(Ctx,voiceId,listener);
 *         <br>
 * 
 *         7.Voice.OupalmStopPlayVoice();
 *         <br>
 * 
 *         8.Voice.Destory();
 *         <br>
 * 
 *         9.Voice.SetLogs(islog);
 *         <br>
 * 
 *         </p>
 */
public class Brasaria_Voice {

	/**
	 * Created eagerly; getInstance always returns this instance, and Brasaria_Voice_GameInfo reads
	 * mGameInfoSetting through it.
	 */
	private static Brasaria_Voice mBrasaria_Voice = new Brasaria_Voice();

	/**
	 * Read from the "initVoiceUrl" config value in init; used for the init request, uploads and
	 * download URLs, and empty until init runs.
	 */
	private String base_url = "";
	/**
	 * The one active player; startPlay releases any previous player before creating a new one, and
	 * stopPlay releases it and sets it to null.
	 */
	private MediaPlayer mPlayer = null;

	private Brasaria_BaseVoice mVoice;

	/**
	 * Id of the current send, written into the upload request and the status 1 reply; each record
	 * or resend call overwrites it.
	 */
	private String localVoiceId;

	/**
	 * Stored by the private init so setStr, run from onPostExecute, can report the outcome.
	 */
	private VoiceInitListener mVoiceInitListener;
	
    /**
     * Each upload callback reads this field when it fires, so it reaches the listener given by the
     * latest record or send call.
     */
    private BrasariaSendVoiceListener mSendListener;
    
    private BrasariaVoicePlayListener mPlayListener;

	/**
	 * Set by setGameInfo; Brasaria_Voice_GameInfo returns empty strings while it is null.
	 */
	public Brasaria_GameInfoCallBack mGameInfoSetting;

	private Brasaria_Voice_GameInfo mGameInfo;

	/**
	 * Replaced by setStr on every non-empty init reply and filled from its data object.
	 */
	public Brasaria_Voice_Entity mEntity;
	
	private Context mContext;

	public Brasaria_VoiceCb mBrasaria_VoiceCb;

	/**
	 * 1.	初始化回调
	 */
	private interface VoiceInitListener {
		public void initSuccess();

		public void initFail();
	}
	/**
	 * 2. 发送语音获取voiceId
	 */
	public interface BrasariaSendVoiceListener {
		/**
		 * 
		 * @param status = 0,上传语音到服务器成功,json = {status = 0,voiceId,localVoiceId,voiceToWord,data}
		 * 
		 *               status = 1,上传语音服务器失败,json = {status = 1,localVoiceId,voiceToWord}
		 *               
		 *               status = 2.无法识别的语音,网络已断开,json = ""
		 * 
		 * @param json
		 */
		public void result(int status,String json);
	}

	/**
	 * 3.播放语音
	 */
	public interface BrasariaVoicePlayListener {
		public void PlayError();// 播放错误

		public void PlayEnd();// 播放完毕
	}

	private Brasaria_Voice() {
	}

	public static Brasaria_Voice getInstance(){
		return mBrasaria_Voice;
	}
	/**
	 * 初始化
	 * @param context
	 */
	public void init(final Context context){

		// Must be set before the private init, which casts it to Activity to get the service code.
		mContext = context;
		
		// Read before the request because the private init posts to base_url.
		base_url = Ourpam_Voice_Utils.get_cfg_value(context, "initVoiceUrl");
		
		// Both outcomes build the same recognizer, so a failed init request only differs in that
		// mEntity may be empty or unset.
		init(new VoiceInitListener() {
			
			@Override
			public void initSuccess() {
				
				Logs.i("info","initSuccess");
				// mVoice is assigned only after the init request returns; a recording started
				// before that is answered with status 2.
				mVoice = new Brasaria_XunFeiVoice();
				mVoice.init(mContext);
			}
			
			@Override
			public void initFail() {
				Logs.i("info","initFail");
				mVoice = new Brasaria_XunFeiVoice();
				mVoice.init(mContext);
			}
		});
		
		// Runs at once on a pool thread, alongside the init request, and clears the brasaria_voice
		// folder under the app files directory.
		delete();
		
	}


	/**
	 * 开始录音
	 * 
	 * @param context
	 * @param localVoiceId
	 * @param isUi
	 * @param sendListener
	 */
	public  synchronized void OupalmStartRecord(Context context,String localVoiceId,boolean isUi,BrasariaSendVoiceListener sendListener){
		
		this.mContext = context;
		
		// With a null listener the whole call does nothing and no recording starts.
		if(sendListener != null){
			 mSendListener = sendListener;
			// An empty id or a missing recognizer is answered with status 2 without recording.
			if( TextUtils.isEmpty(localVoiceId)){
				mSendListener.result(2, "");
				return;
			}
			if (mVoice == null) {
				mSendListener.result(2, "");
				return;
			}
	    	// Stored before start so upload can put it into the request when the recognizer
	    	// reports back.
	    	this.localVoiceId = localVoiceId;
			// The callback is replaced on each record; success hands the recorded file path and
			// recognized text to upload, failure reports status 2.
			mVoice.set(new Brasaria_VoiceCb() {
				
				@Override
				public void Success(String path, String word) {
					upload(path, word);
				}
				
				@Override
				public void Fail() {
					Logs.i("info","upload error");
					mSendListener.result(2, "");
				}
			});
			mVoice.start(mContext, localVoiceId, isUi);
		}
	}


	/**
	 * 停止录音
	 */
	public void OupalmStopRecord() {
		// Does nothing before the recognizer exists.
		if (mVoice != null) {
			mVoice.stop();
		}
	}


	/**
	 * 上传服务器
	 * 
	 * @param path
	 * @param word
	 */
	private void upload(final String path,final String word) {

		JSONObject mJson = new JSONObject();

		try {
			mJson.put("service", "com.voiceServer.uploadVoice");
			mJson.put("voiceToWord", word);
			// mGameInfo exists only after setGameInfo; without it this throws and is caught below,
			// answered with status 2.
			mJson.put("roleId", mGameInfo.getRoleId());
			mJson.put("roleName", mGameInfo.getRoleName());
			mJson.put("roleLevel", mGameInfo.getRoleLv());
			mJson.put("roleVipLevel", mGameInfo.getRoleVipLv());
			mJson.put("serverId", mGameInfo.getGameServerId());
			mJson.put("localVoiceId", localVoiceId);
			// The cast throws for a non-Activity Context; the generic catch below turns that into
			// status 2.
			mJson.put("serviceCode", Brasaria_ServiceCode_Entry.getInstance((Activity)mContext).Brasaria_getServiceCode(""));
			Map<String, String> map = new HashMap<String, String>();
			map.put("jsonStr", mJson.toString());
			// The uploader is a shared instance, so its listener is set right before each
			// uploadFile and the latest upload's listener replaces earlier ones.
			Brasaria_UploadUtil.getInstance().setOnUploadProcessListener(
					new Brasaria_UploadUtil.OnUploadProcessListener() {

						@Override
						public void onUploadSuccess(int responseCode,String result) {
							// 成功获取voiceId,进行存储,并且将录音文件重命名,将回调传给用户
							try {
								JSONObject mObj = new JSONObject(result);
								// The server's status 1 means success; the caller receives status
								// 0, also written as "0" into data. Any other status is answered
								// with status 2.
								if (mObj.getInt("status") == 1) {
									JSONObject data = mObj.getJSONObject("data");
									String voiceId = data.getString("voiceId");
									Logs.i("info","voiceId="+voiceId);
									// Renames the recording to the path getFilePath gives for the
									// server voiceId, so a later OupalmPlayVocie for that voiceId
									// plays the local file; a failed rename is only logged.
									File file = new File(path);
									if (file.exists()) {
										String localPath = Ourpam_Voice_Utils.getFilePath(mContext, voiceId);
										File mFile = new File(localPath);
										boolean flag = file.renameTo(mFile);
										Logs.i("info","file renameTo: "+mFile.getName()+" flag:   "+flag);
									}
									data.put("status", "0");
									mSendListener.result(0, data.toString());
								} else {
									mSendListener.result(2, "");
								}
							} catch (Exception e) {
								mSendListener.result(2, "");
								e.printStackTrace();
							}

						}

						@Override
						public void onUploadFail(int responseCode,String result) {
							// An uploader code of 2 becomes status 2; any other code becomes
							// status 1 carrying localVoiceId and the text, e.g.
							// {"status":1,"localVoiceId":"a1","voiceToWord":"hi"}, which the
							// caller can pass back to BrasariaSendVoice.
							if(responseCode == 2){
								mSendListener.result(2, "");
							}else{
								JSONObject json = new JSONObject();
								try {
									json.put("status", 1);
									json.put("localVoiceId", localVoiceId);
									json.put("voiceToWord", word);
									mSendListener.result(1, json.toString());
								} catch (JSONException e) {
									e.printStackTrace();
									mSendListener.result(2, "");
								}
							}
						}
					});
			// Posts the file under form field "file" with the request JSON as the "jsonStr"
			// parameter.
			Brasaria_UploadUtil.getInstance().uploadFile(path, "file", base_url,
					map);

		} catch (JSONException e) {
			e.printStackTrace();
			mSendListener.result(2, "");
		} catch (Exception e) {
			e.printStackTrace();
			mSendListener.result(2, "");
		}
	}

	/**
	 * 重新发送语音
	 * 
	 * @param context
	 * @param localVoiceId
	 * @param word
	 * @param sendListener
	 */
	public synchronized void BrasariaSendVoice(Context context,String localVoiceId,String word,
			BrasariaSendVoiceListener sendListener) {
		this.mContext = context;
		// With a null listener nothing is sent.
		if(sendListener != null){
			 mSendListener = sendListener;
		 		if(TextUtils.isEmpty(localVoiceId)){
		 			mSendListener.result(2, "");
		 			return;
		 		}
		
		 		this.localVoiceId = localVoiceId;
		 		// The file is looked up by localVoiceId, so a resend finds the recording only
		 		// while it still sits at that id's path; after a successful upload it has been
		 		// renamed to the voiceId path.
		 		String path = Ourpam_Voice_Utils.getFilePath(mContext, localVoiceId);
		 		upload(path, word);
		 }
	}
	/**
	 * 4.播放录音
	 * 
	 * @param context
	 * @param voiceId
	 * @param playListener
	 */
	public synchronized void OupalmPlayVocie(Context context,String voiceId,BrasariaVoicePlayListener playListener){
		mContext = context;
		if(playListener != null){
			mPlayListener = playListener;
			// An empty voiceId is answered with PlayError and nothing plays.
			if(TextUtils.isEmpty(voiceId)){
				mPlayListener.PlayError();
				return;
			}
			// A file stored under this voiceId plays locally; otherwise the voice streams from the
			// download URL.
			String filePath = Ourpam_Voice_Utils.getFilePath(mContext, voiceId);
			File file = new File(filePath);
			if (file.exists()) {
				startPlay(filePath);
			} else {
				String url=getVoiceUrl(voiceId);
				startPlay(url);
			}
			
		}
	}
	/**
	 * 停止播放
	 */
	public synchronized void OupalmStopPlayVoice(){
		stopPlay();
	}

	/**
	 * 开始播放
	 * 
	 * @param fileName
	 */
	public void startPlay(String fileName) {
		Logs.i("info","FileName"+fileName);
		// The network check only shows a toast; playback is still attempted, including for a local
		// file.
		boolean flag = DK_GetPhoneInfo.getInstance((Activity) mContext).NetworkIsAvailable();
		if(!flag){
			Toast.makeText(mContext, "网络已断开", Toast.LENGTH_SHORT).show();
		}
		if(mPlayer != null){
			mPlayer.release();
			mPlayer = null;
		}
		mPlayer = new MediaPlayer();
		try {
			// setDataSource takes either a local path or the download URL built by getVoiceUrl.
			mPlayer.setDataSource(fileName);
			// A stream that fails while loading or playing is answered with PlayError.
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Logs.i("info","播放错误"+what);
					mPlayListener.PlayError();
					return true;
				}
			});
			mPlayer.prepareAsync();
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					Logs.i("info","加载完毕"+mp.getAudioSessionId());
					mPlayer.start();
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							Logs.i("info","播放完毕");
							mPlayListener.PlayEnd();
						}
					});
				}
			});

		} catch (IOException e) {
			mPlayListener.PlayError();
			if (mPlayer != null) {
				mPlayer.reset();
			}
			e.printStackTrace();
		}catch (Exception e) {
			mPlayListener.PlayError();
			if(mPlayer != null){
				mPlayer.reset();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Releases without calling any listener, so a stopped voice gets neither PlayEnd nor
	 * PlayError.
	 */
	private void stopPlay() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
/**
 * 销毁
 */
	public void Destory(){
		
		// The recognizer is released but mVoice stays assigned.
		if(mVoice != null){
			mVoice.Destory();
		}
		stopPlay();
	}
	/**
	 * 语音地址
	 * 
	 * @param voiceId
	 * @return
	 */
	private String getVoiceUrl(String voiceId) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("service", "com.voiceServer.downloadVoice");
			mJsonObject.put("voiceId", voiceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Builds a GET URL: base_url, then "?jsonStr=", then the Uri.encode form of the service
		// and voiceId JSON, so braces, quotes and colons are escaped.
		String url = base_url + "?jsonStr=" + Uri.encode(mJsonObject.toString());
		Logs.i("info","url="+url);
		return url;
	}
/**
 * 设置游戏信息回调
 * @param callback
 */
	public void setGameInfo(Brasaria_GameInfoCallBack callback){
		try {
			mGameInfoSetting = callback;
			// The GameInfo holds no values itself; it asks the callback at upload time, so a null
			// callback still yields empty role fields instead of an exception.
			mGameInfo = new Brasaria_Voice_GameInfo();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
/**
 * 初始化
 * @param initListener
 */
	private synchronized void init(VoiceInitListener initListener) {
		JSONObject mJson = new JSONObject();
		mVoiceInitListener = initListener;
		try {
			mJson.put("service", "com.voiceServer.voiceInit");
			Logs.i("info", " serviceCode="+Brasaria_ServiceCode_Entry.getInstance((Activity)mContext).Brasaria_getServiceCode(""));
			mJson.put("serviceCode", Brasaria_ServiceCode_Entry.getInstance((Activity)mContext).Brasaria_getServiceCode(""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VoiceExecuteTask voiceExecuteTask = new VoiceExecuteTask();
		// params[0] is the URL and params[1] the "jsonStr=..." query that doInBackground passes to
		// Get_HttpString.
		voiceExecuteTask.execute(new String[] { base_url,
				"jsonStr=" + mJson.toString() });
	}

	/**
	 * 解析初始化接口返回的数据
	 * 
	 * @param result
	 */
	private void setStr(String result) {
		Logs.i("info", "result="+result);
		try {
			// An empty result comes from doInBackground's default when the request failed.
			if (TextUtils.isEmpty(result)) {
				mVoiceInitListener.initFail();
			} else {
				// Expects {"data":{"appId":...,"voiceDuration":...,"language":...}}; a missing key
				// throws JSONException and leads to initFail, after mEntity has already been
				// replaced by an empty entity.
				JSONObject mObject = new JSONObject(result);
				mEntity = new Brasaria_Voice_Entity();
				Logs.i("info","appId="+mObject.getJSONObject("data").getString("appId"));
				Logs.i("info","voiceDuration="+mObject.getJSONObject("data").getString("voiceDuration"));
				Logs.i("info","language="+mObject.getJSONObject("data").getString("language"));
				mEntity.setAppId(mObject.getJSONObject("data").getString("appId"));
				mEntity.setVoiceDuration(mObject.getJSONObject("data").getString("voiceDuration"));
				mEntity.setLanguage(mObject.getJSONObject("data").getString("language"));
				mVoiceInitListener.initSuccess();
			}
		} catch (JSONException e) {
			mVoiceInitListener.initFail();
			e.printStackTrace();
		} catch (Exception e) {
			mVoiceInitListener.initFail();
			e.printStackTrace();
		}
	}

    /**
     * 删除本地语音目录下的文件
     */
    private void delete(){
    	Brasaria_ThreadPoolExecutor.executeOnExecutor(new Runnable(){

			@Override
			public void run() {
				try {
					Logs.i("info",mContext.getFilesDir().getParent());
					// Built from the parent of the files directory plus "/files/brasaria_voice/".
					File mFolder = new File(mContext.getFilesDir().getParent()+"/files/brasaria_voice/");
					if(mFolder.exists()){
						File[] files = mFolder.listFiles();
						// listFiles returns null when the path is not a readable directory, so the
						// loop is skipped.
						if(files != null){
							for(int i=0;i<files.length;i++){
								Logs.i("info", "files="+files[i].getName());
								boolean flag = files[i].delete();
								Logs.i("info", "flag="+flag);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    		
    	});
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so setStr, the
     * init listener and recognizer creation run on the main thread.
     */
    private class VoiceExecuteTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Stays empty on any request exception, which setStr treats as initFail.
			String str = "";
			try {
				Brasaria_Go_Http http = new Brasaria_Go_Http(mContext);
				str = http.Get_HttpString(params[0], params[1], false, true, null,
						0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			setStr(result);
		}
	}
/**
 * 是否打印log
 * @param islog
 */
	public void SetLogs(boolean islog){
		 // Sets a static flag on Logs, so it affects every class logging through Logs.
		 Logs.isShowLog = islog;
	}
}
