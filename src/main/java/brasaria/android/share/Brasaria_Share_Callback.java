/*
 * Share result. Brasaria_Fail receives SHARE_EMPTY (1) or SHARE_NO_TARGET (2) from Brasaria_Entry.
 */
package brasaria.android.share;

public interface Brasaria_Share_Callback {

	public void Brasaria_Success();

	public void Brasaria_Fail(int retcode);
}
