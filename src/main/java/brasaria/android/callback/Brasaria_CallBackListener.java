/*
 * Callbacks the game implements for init, login, logout, account switch and exit. Brasaria_Statics
 * holds the listener set in Brasaria_Init and calls it with the results.
 */
package brasaria.android.callback;

/**
 * 账号与初始化回调
 */
public interface Brasaria_CallBackListener {

	public void Brasaria_InitSuccess();

	public void Brasaria_InitFail(int errorCode);

	public void Brasaria_LoginSuccess(String tokenId, String data);

	public void Brasaria_LoginFail(int errorCode);

	public void Brasaria_LogoutSuccess();

	public void Brasaria_LogoutFail(int errorCode);

	/**
	 * Success is false, with empty tokenId and data, when the switch's login check fails.
	 */
	public void Brasaria_SwitchingAccount(boolean Success, String tokenId, String data);

	public void Brasaria_PayInventorySuccess(String arg0, String arg1);

	public void Brasaria_ExitGame();
}
