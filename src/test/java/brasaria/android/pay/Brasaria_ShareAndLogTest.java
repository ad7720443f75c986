package brasaria.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brasaria.android.share.Brasaria_Share_Callback;
import stubserver.RecordHandler;
import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class Brasaria_ShareAndLogTest {

    private final List<String> results = new CopyOnWriteArrayList<>();
    private Activity activity;
    private final Brasaria_Share_Callback callback = new Brasaria_Share_Callback() {
        public void Brasaria_Success() { results.add("success"); }
        public void Brasaria_Fail(int retcode) { results.add("fail " + retcode); }
    };

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Brasaria_Entry_Model.mActivity = activity;
    }

    @Test
    public void linkReachesTheChooser() {
        Bundle bundle = new Bundle();
        bundle.putString("our_share_flag", "link");
        bundle.putString("our_share_linkurl", "http://game/share");
        bundle.putString("our_share_linktitle", "Come");
        bundle.putString("our_share_linkDescription", "Play with me");
        Brasaria_Entry.getInstance(activity).Brasaria_SendShare(0, bundle, callback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Play with me\nhttp://game/share", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Come", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("[success]", results.toString());
    }

    @Test
    public void emptyShareFails() {
        Bundle bundle = new Bundle();
        bundle.putString("our_share_flag", "text");
        Brasaria_Entry.getInstance(activity).Brasaria_SendShare(0, bundle, callback);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("[fail 1]", results.toString());
    }

    @Test
    public void logsReachTheLogService() throws Exception {
        Brasaria_Entry_Model.getInstance().mGameInfo.roleId = "r7";
        HashMap<String, Object> values = new HashMap<>();
        values.put("stage", "3");
        Brasaria_Entry.getInstance(activity).Brasaria_SendGameInfoLog("1001", "enter", values);
        Brasaria_Entry.getInstance(activity).Brasaria_SendAnalyticsInfoLog("purchase", values);
        List<Map<String, String>> records = RecordHandler.LOGS.records;
        Await.until(() -> records.stream().anyMatch(r -> "purchase".equals(r.get("type")))
                && records.stream().anyMatch(r -> "1001".equals(r.get("log_id"))));
        Map<String, String> game = records.stream().filter(r -> "1001".equals(r.get("log_id"))).findFirst().get();
        assertEquals("enter", game.get("log_key"));
        assertEquals("r7", game.get("roleId"));
        assertEquals("3", new JSONObject(game.get("data")).getString("stage"));
    }
}
