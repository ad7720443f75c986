/*
 * Callback the game hands to Brasaria_Entry.Brasaria_SetSpreadsCallBack for channel spreads
 * events.
 */
package brasaria.android.callback;

public interface Brasaria_SpreadsCallBack {

	public void Brasaria_Spreads(String id, String... args);
}
