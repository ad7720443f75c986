/*
 * Holds the appId, voiceDuration and language strings that setStr copies from the init reply's
 * data object; the fields stay null until set.
 */
package brasaria.android.voice;

/**
 * voice初始化接口的返回信息
 *
 */
public class Brasaria_Voice_Entity {
	
	private String appId;
	
	private String voiceDuration;
	
	private String language;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getVoiceDuration() {
		return voiceDuration;
	}

	public void setVoiceDuration(String voiceDuration) {
		this.voiceDuration = voiceDuration;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
	
	
}
