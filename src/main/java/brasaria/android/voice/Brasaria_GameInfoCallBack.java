package brasaria.android.voice;

/**
 * 
 * @param getGameServerId()
 * @param getGameRoleName()
 * @param getGameRoleId()
 * @param getGameRoleLevel()
 * @param getGameRoleVipLevel()
 */

public abstract class Brasaria_GameInfoCallBack {
	
	/**
	 * Implemented by the game; every value is read again at each upload instead of being cached.
	 */
	public abstract String getGameServerId();

	public abstract String getGameRoleName();

	public abstract String getGameRoleId();

	public abstract String getGameRoleLevel();

	public abstract String getGameRoleVipLevel();
	
}
