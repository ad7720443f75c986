/*
 * Exercises Brasaria_Voice's recording, upload and playback against StubServer, driving the
 * singleton through its public calls. Both listeners write into one list, as "status json" or as
 * "end"/"error", and the tests poll that list with Await. Status 0 is a finished upload. Status 1
 * is a recording whose upload failed and can be sent again. Status 2 is a refusal: no init, no
 * game info, no file, or a server answer of status 0.
 */
package brasaria.android.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;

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

    /**
     * CopyOnWriteArrayList, because the listeners may add from background threads while the test
     * thread polls the list.
     */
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
        // The singleton outlives each test, so the entity and the recogniser field are cleared;
        // otherwise init's waits would pass on values left by an earlier test.
        voice.mEntity = null;
        field("mVoice").set(voice, null);
    }

    @After
    public void tearDown() throws Exception {
        StubServer.start();
    }

    private static Field field(String name) throws Exception {
        Field field = Brasaria_Voice.class.getDeclaredField(name);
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
                return field("mVoice").get(voice) != null;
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
        // The 100 ms pause lets the recorder capture something before it stops. The result is then
        // removed, so the next record call waits for its own result.
        Thread.sleep(100);
        voice.OupalmStopRecord();
        Await.until(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void failedInitStillRecordsAndAFailedUploadIsSentAgain() throws Exception {
        // With the server down, init leaves mEntity null, yet recording still completes. Status 1
        // comes with JSON that holds the local id and an empty transcript, which is what a later
        // BrasariaSendVoice needs.
        StubServer.stop();
        init();
        assertEquals(null, voice.mEntity);
        String result = record("local2");
        JSONObject retry = new JSONObject(result.substring(2));
        assertEquals("1", result.substring(0, 1));
        assertEquals("local2", retry.getString("localVoiceId"));
        assertEquals("", retry.getString("voiceToWord"));
        assertEquals("1", record("local3").substring(0, 1));

        // Once the server is back, resending local2 with its empty transcript yields status 0 for
        // the same local id.
        StubServer.start();
        voice.BrasariaSendVoice(activity, "local2", "", sent);
        Await.until(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("0 {"));
        assertEquals("local2", new JSONObject(results.get(0).substring(2)).getString("localVoiceId"));
    }

    @Test
    public void recordingBeforeInitOrGameInfoAndARefusedUploadGiveStatus2() throws Exception {
        // Before init, the listener is called synchronously, so the result is already present
        // without waiting.
        voice.OupalmStartRecord(activity, "early", false, sent);
        assertEquals("[2 ]", results.toString());
        results.clear();
        init();
        // Clearing only mGameInfo after a full init is enough to give status 2.
        field("mGameInfo").set(voice, null);
        assertEquals("2 ", record("noinfo"));

        init();
        HttpServer server = StubServer.start();
        server.createContext("/refused", exchange -> {
            byte[] refused = "{\"status\":0,\"msg\":\"refused\"}".getBytes();
            exchange.sendResponseHeaders(200, refused.length);
            exchange.getResponseBody().write(refused);
            exchange.close();
        });
        try {
            // Prefixing "http:/" expects getAddress to print as "/host:port". The /refused context
            // answers status 0 with a message, which the upload reports as status 2.
            field("base_url").set(voice, "http:/" + server.getAddress() + "/refused");
            assertEquals("2 ", record("refused"));
        } finally {
            server.removeContext("/refused");
        }
    }

    @Test
    public void missingFileGivesStatus2() throws Exception {
        init();
        // Nothing was recorded under "missing", so the send fails with status 2 and no JSON.
        voice.BrasariaSendVoice(activity, "missing", "", sent);
        Await.until(() -> !results.isEmpty());
        assertEquals("2 ", results.get(0));
    }

    @Test
    public void playsTheServerStreamWithoutALocalFile() throws Exception {
        init();
        // Builds the exact URL the player should open: initVoiceUrl plus a URL-encoded
        // downloadVoice request for v2. ShadowMediaPlayer needs MediaInfo registered for that
        // source.
        String stream = Ourpam_Voice_Utils.get_cfg_value(activity, "initVoiceUrl") + "?jsonStr=" + Uri.encode(
                new JSONObject().put("service", "com.voiceServer.downloadVoice").put("voiceId", "v2").toString());
        // MediaInfo(100, 0) is a 100 ms duration with no preparation delay. Idling one second
        // therefore lets v2 end, which adds "end".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(100, 0));

        voice.OupalmPlayVocie(activity, "v2", played);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener is set only after v2 has played, so players.get(0) is the v3 player.
        // Its 1000 ms preparation delay keeps it preparing when the error is forced, which adds
        // the first "error".
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream.replace("v2", "v3")), new ShadowMediaPlayer.MediaInfo(100, 1000));
        voice.OupalmPlayVocie(activity, "v3", played);
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        // An empty id produces the second "error".
        voice.OupalmPlayVocie(activity, "", played);
        assertEquals("[end, error, error]", results.toString());
    }
}
