/*
 * Reads role and server details on demand from the callback stored in the Brasaria_Voice
 * singleton's mGameInfoSetting. Each getter returns the callback's current value, or an empty
 * string when no callback is set. It keeps no state, so upload sends whatever the game reports at
 * that moment.
 */
package brasaria.android.voice;

public class Brasaria_Voice_GameInfo {

	
	public String getGameServerId(){
		String string="";
		if(Brasaria_Voice.getInstance().mGameInfoSetting!=null){
			string=Brasaria_Voice.getInstance().mGameInfoSetting.getGameServerId();
			
	}		
		
		return string;
	}
	
	public String getRoleName(){
		String string="";
		if(Brasaria_Voice.getInstance().mGameInfoSetting!=null){
			string=Brasaria_Voice.getInstance().mGameInfoSetting.getGameRoleName();
		
		}
		return string;
	}
	public String getRoleId(){
		String string="";
		if(Brasaria_Voice.getInstance().mGameInfoSetting!=null){
			string=Brasaria_Voice.getInstance().mGameInfoSetting.getGameRoleId();
		
		}
		return string;
	}
public String getRoleLv(){
	String string="";
	if(Brasaria_Voice.getInstance().mGameInfoSetting!=null){
		string=Brasaria_Voice.getInstance().mGameInfoSetting.getGameRoleLevel();
	
	}
		return string;
	}
	public String getRoleVipLv(){
		String string="";
		if(Brasaria_Voice.getInstance().mGameInfoSetting!=null){
			string=Brasaria_Voice.getInstance().mGameInfoSetting.getGameRoleVipLevel();
		
	}
		return string;
		
	}
	
}
