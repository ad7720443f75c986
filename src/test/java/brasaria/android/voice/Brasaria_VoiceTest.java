package brasaria.android.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import brasaria.android.voice.utils.Ourpam_Voice_Utils;
import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class Brasaria_VoiceTest {

    private final List<String> results = new CopyOnWriteArrayList<>();
    private final Brasaria_Voice voice = Brasaria_Voice.getInstance();
    private final Brasaria_Voice.BrasariaSendVoiceListener sent = (status, json) -> results.add(status + " " + json);
    private final Brasaria_Voice.BrasariaVoicePlayListener played = new Brasaria_Voice.BrasariaVoicePlayListener() {
        public void PlayError() { results.add("error"); }
        public void PlayEnd() { results.add("end"); }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        voice.mEntity = null;
        recogniser().set(voice, null);
    }

    @After
    public void tearDown() throws Exception {
        StubServer.start();
    }

    private static Field recogniser() throws Exception {
        Field field = Brasaria_Voice.class.getDeclaredField("mVoice");
        field.setAccessible(true);
        return field;
    }

    /** Inits and waits for the recogniser and for the clearing of the voice folder, which runs beside it. */
    private void init() throws Exception {
        File old = new File(Ourpam_Voice_Utils.getFilePath(activity, "old"));
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        voice.init(activity);
        Await.until(() -> !old.exists());
        Await.until(() -> {
            try {
                return recogniser().get(voice) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        voice.setGameInfo(new Brasaria_GameInfoCallBack() {
            public String getGameServerId() { return "1"; }
            public String getGameRoleName() { return "hero"; }
            public String getGameRoleId() { return "r1"; }
            public String getGameRoleLevel() { return "30"; }
            public String getGameRoleVipLevel() { return "5"; }
        });
    }

    private String record(String localVoiceId) throws Exception {
        voice.OupalmStartRecord(activity, localVoiceId, false, sent);
        Thread.sleep(100);
        voice.OupalmStopRecord();
        Await.until(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void failedInitStillRecordsAndAFailedUploadIsSentAgain() throws Exception {
        StubServer.stop();
        init();
        assertEquals(null, voice.mEntity);
        String result = record("local2");
        JSONObject retry = new JSONObject(result.substring(2));
        assertEquals("1", result.substring(0, 1));
        assertEquals("local2", retry.getString("localVoiceId"));
        assertEquals("", retry.getString("voiceToWord"));

        StubServer.start();
        voice.BrasariaSendVoice(activity, "local2", "", sent);
        Await.until(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("0 {"));
    }

    @Test
    public void missingFileGivesStatus2() throws Exception {
        init();
        voice.BrasariaSendVoice(activity, "missing", "", sent);
        Await.until(() -> !results.isEmpty());
        assertEquals("2 ", results.get(0));
    }

    @Test
    public void playsTheServerStreamWithoutALocalFile() throws Exception {
        init();
        String stream = Ourpam_Voice_Utils.get_cfg_value(activity, "initVoiceUrl") + "?jsonStr=" + Uri.encode(
                new JSONObject().put("service", "com.voiceServer.downloadVoice").put("voiceId", "v2").toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(100, 0));

        voice.OupalmPlayVocie(activity, "v2", played);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        voice.OupalmPlayVocie(activity, "", played);
        assertEquals("[end, error]", results.toString());
    }
}
