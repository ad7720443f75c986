/*
 * Dialog with a message, a confirm button and an optional cancel button. The buttons only call the
 * listener and never close the dialog, so the listener must dismiss it, as Brasaria_Quick_Exit
 * does.
 */
package brasaria.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldelix.basicsdk.R;

/**
 * 提示框: a message with a confirm button and, when asked, a cancel button.
 */
public class Brasaria_Tip extends Dialog {

	public interface OnTipClickListener {
		public void onClickConfirm();

		public void onClickCancel();
	}

	/**
	 * @param showCancel  show the cancel button
	 * @param title       the title, or null for none
	 * @param confirmText the confirm button's text, or null for the default
	 */
	public Brasaria_Tip(Activity activity, boolean showCancel, String title, String confirmText, String message,
			final OnTipClickListener listener) {
		super(activity);
		// The content is set first because findViewById searches only the layout already set, so
		// the lookups below find their views.
		setContentView(R.layout.brasaria_tip);
		// Back presses and touches outside do not close it; only the listener's dismiss does.
		setCancelable(false);
		if (title != null) {
			setTitle(title);
		}
		((TextView) findViewById(R.id.brasaria_tip_msg)).setText(message);
		Button confirm = (Button) findViewById(R.id.brasaria_tip_confirm_btn);
		if (confirmText != null) {
			confirm.setText(confirmText);
		}
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickConfirm();
			}
		});
		Button cancel = (Button) findViewById(R.id.brasaria_tip_cancel_btn);
		// GONE rather than INVISIBLE, so a hidden cancel button takes no space. Its click listener
		// is set either way.
		cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickCancel();
			}
		});
	}
}
