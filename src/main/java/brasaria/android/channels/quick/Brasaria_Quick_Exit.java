/*
 * Exit confirmation for the Quick channel, built on a Brasaria_Tip with a cancel button.
 * Confirming closes the tip and reports Brasaria_ExitGame to the game.
 */
package brasaria.android.channels.quick;

import android.app.Activity;

import com.meldelix.basicsdk.R;

import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Tip;

/**
 * 退出游戏提示: confirm ends the game, cancel closes the question.
 */
public class Brasaria_Quick_Exit {

	private final Brasaria_Tip mTip;

	/**
	 * @param type 0, the only exit question there is
	 */
	public Brasaria_Quick_Exit(Activity activity, int type) {
		// mTip is assigned here, and the listener reads it only on a click, after construction has
		// finished, so the field is always set by then.
		mTip = new Brasaria_Tip(activity, true, activity.getString(R.string.brasaria_exit_title), null,
				activity.getString(R.string.brasaria_exit_msg), new Brasaria_Tip.OnTipClickListener() {
					@Override
					public void onClickConfirm() {
						mTip.dismiss();
						Brasaria_Statics.exitGame();
					}

					@Override
					public void onClickCancel() {
						mTip.dismiss();
					}
				});
	}

	public void show() {
		mTip.show();
	}
}
