package brasaria.android.opservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.meldelix.basicsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.pay.Brasaria_Entry_Model;
import stubserver.RecordHandler;
import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class Brasaria_OpService_EntryTest {

    @Test
    public void questionIsSentUnlessEmpty() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Brasaria_Entry_Model.mActivity = activity;
        int sent = RecordHandler.QUESTIONS.records.size();

        Brasaria_OpService_Entry.getInstance().EnterServiceQuestion();
        Dialog screen = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.brasaria_service_question_send).performClick();
        assertEquals(activity.getString(R.string.brasaria_service_question_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.brasaria_service_question_input)).setText("I lost my gems");
        screen.findViewById(R.id.brasaria_service_question_send).performClick();
        Await.until(() -> !screen.isShowing());
        assertEquals(sent + 1, RecordHandler.QUESTIONS.records.size());
        assertEquals("I lost my gems", RecordHandler.QUESTIONS.records.get(sent).get("question"));
        assertTrue(RecordHandler.QUESTIONS.records.get(sent).containsKey("roleName"));
    }
}
