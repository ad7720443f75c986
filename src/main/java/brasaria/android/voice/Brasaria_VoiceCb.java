/*
 * Receives a recording's file path and recognized text, or a failure.
 */
package brasaria.android.voice;

/**
 * 开始录音回调
 * 
 * 
 */
public  interface Brasaria_VoiceCb {
public void Success(String path,String word);//路径 语音翻译过的文字
public void Fail();
}
