/*
 * Abstract recognizer base: init prepares it, set stores the callback in mBrasaria_VoiceCb for
 * subclasses to report to, start records, stop ends recording and Destory releases it.
 */
package brasaria.android.voice;

import android.content.Context;

/**
 * 功能:声音处理的抽象类
 * 1.初始化
 * 2.设置语音状态的回调
 * 3.开始录音
 * 4.停止录音
 * 5.销毁
 */
public abstract class Brasaria_BaseVoice {
	
	protected Brasaria_VoiceCb mBrasaria_VoiceCb;
	
	public abstract void init(Context context);
	
	public void set(Brasaria_VoiceCb mBrasaria_VoiceCb){
		this.mBrasaria_VoiceCb = mBrasaria_VoiceCb;
	}
	
	public abstract void start(Context context,String localVoiceId,boolean isUi);
	
	public abstract void stop();
	
	public abstract void Destory();
	

}
