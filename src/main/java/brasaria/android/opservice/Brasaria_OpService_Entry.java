/*
 * Customer-service question dialog. The player types a question, and it is sent to the configured
 * opServiceUrl through Brasaria_Statics.request together with the service id and the role and
 * server kept by Brasaria_SetGameInfo. Brasaria_Entry_Model.mActivity must be set, which
 * Brasaria_Init does, before EnterServiceQuestion is called.
 */
package brasaria.android.opservice;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.meldelix.basicsdk.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;

/**
 * 客服: the question screen, sent with the kept role and server to the config's opServiceUrl.
 */
public class Brasaria_OpService_Entry {

	private static final Brasaria_OpService_Entry mEntry = new Brasaria_OpService_Entry();

	public static Brasaria_OpService_Entry getInstance() {
		return mEntry;
	}

	public void EnterServiceQuestion() {
		final Activity activity = Brasaria_Entry_Model.mActivity;
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle(R.string.brasaria_service_question_title);
		dialog.setContentView(R.layout.brasaria_service_question);
		final EditText input = (EditText) dialog.findViewById(R.id.brasaria_service_question_input);
		dialog.findViewById(R.id.brasaria_service_question_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed so that a question of only spaces counts as empty and is
				// refused with a toast before any request is sent.
				String question = input.getText().toString().trim();
				if (question.isEmpty()) {
					Toast.makeText(activity, R.string.brasaria_service_question_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				// The role and server fields are empty strings until Brasaria_SetGameInfo is
				// called, so an early question sends them as empty values.
				Brasaria_Entry_Model.GameInfo game = Brasaria_Entry_Model.getInstance().mGameInfo;
				Map<String, String> params = new HashMap<String, String>();
				params.put("serviceId", Brasaria_Entry.getInstance(activity).getServiceId());
				params.put("question", question);
				params.put("serverId", game.getGameServerId());
				params.put("serverName", game.getGameServerName());
				params.put("roleId", game.getRoleId());
				params.put("roleName", game.getRoleName());
				Brasaria_Statics.request("opServiceUrl", params, new Brasaria_Statics.ResultListener() {
					@Override
					public void onResult(JSONObject data, String tokenId) {
						// The reply runs on the main thread, where Toast and dismiss belong. On
						// failure the dialog stays open, so the player can send the same text
						// again.
						Toast.makeText(activity, data != null ? R.string.brasaria_service_question_sent
								: R.string.brasaria_service_question_fail, Toast.LENGTH_SHORT).show();
						if (data != null) {
							dialog.dismiss();
						}
					}
				});
			}
		});
		dialog.show();
	}
}
