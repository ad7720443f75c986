package brasaria.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.meldelix.basicsdk.R;
import com.quicksdk.Payment;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_PaymentCallBack;
import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class Brasaria_EntryTest {

    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private Brasaria_Entry entry;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        entry = Brasaria_Entry.getInstance(activity);
        entry.Brasaria_Init("1", "", "", new Brasaria_CallBackListener() {
            public void Brasaria_InitSuccess() { events.add("init"); }
            public void Brasaria_InitFail(int errorCode) { events.add("initFail " + errorCode); }
            public void Brasaria_LoginSuccess(String tokenId, String data) { events.add("login " + tokenId + " " + data); }
            public void Brasaria_LoginFail(int errorCode) { events.add("loginFail " + errorCode); }
            public void Brasaria_LogoutSuccess() { events.add("logout"); }
            public void Brasaria_LogoutFail(int errorCode) { events.add("logoutFail"); }
            public void Brasaria_SwitchingAccount(boolean success, String tokenId, String data) { events.add("switch " + success + " " + data); }
            public void Brasaria_PayInventorySuccess(String arg0, String arg1) { }
            public void Brasaria_ExitGame() { events.add("exit"); }
        });
    }

    @After
    public void tearDown() throws Exception {
        Payment.getInstance().setPaid(false);
        StubServer.start();
    }

    private String last(String prefix) {
        Await.until(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
        return events.stream().filter(e -> e.startsWith(prefix)).reduce((a, b) -> b).get();
    }

    @Test
    public void initLoadsTheQuickChannel() {
        assertEquals("init", events.get(0));
        assertTrue(Sdk.getInstance().calls.contains("init"));
    }

    @Test
    public void loginPassesTheLoginCheck() throws Exception {
        entry.Brasaria_Login();
        String login = last("login ");
        JSONObject data = new JSONObject(login.substring(login.indexOf('{')));
        assertTrue(data.getString("userId").startsWith("base_qk"));
        assertTrue(data.getString("userName").endsWith("@base"));
        assertEquals("0522", new JSONObject(data.getString("returnJson")).getString("platformId"));
    }

    @Test
    public void cancelledLoginFails() {
        User.getInstance().cancelNextLogin();
        entry.Brasaria_Login();
        assertEquals("loginFail 11", last("loginFail"));
    }

    @Test
    public void logout() {
        entry.Brasaria_Logout();
        assertEquals("logout", last("logout"));
    }

    @Test
    public void accountSwitchedInTheChannel() {
        User.getInstance().switchAccount();
        assertTrue(last("switch ").startsWith("switch true {"));
    }

    @Test
    public void exitQuestion() {
        entry.Brasaria_ExitGame(true);
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.brasaria_tip_cancel_btn).performClick();
        assertFalse(question.isShowing());
        assertFalse(events.contains("exit"));

        entry.Brasaria_ExitGame(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.brasaria_tip_confirm_btn).performClick();
        assertTrue(events.contains("exit"));
    }

    @Test
    public void roleInfoReachesTheChannelByAction() {
        entry.Brasaria_SetGameInfo(1, "S1", "1", "hero", "r1", "30", "5");
        GameRoleInfo created = User.getInstance().getGameRoleInfo();
        assertTrue(User.getInstance().isRoleCreated());
        assertEquals("S1", created.getServerName());
        assertEquals("30", created.getGameUserLevel());
        assertEquals("5", created.getVipLevel());

        entry.Brasaria_SetGameInfo(2, "S1", "1", "hero", "r1", "31", "5");
        assertFalse(User.getInstance().isRoleCreated());
        GameRoleInfo entered = User.getInstance().getGameRoleInfo();
        assertEquals("31", entered.getGameUserLevel());

        entry.Brasaria_SetGameInfo(3, "S1", "1", "hero", "r1", "32", "5");
        assertSame(entered, User.getInstance().getGameRoleInfo());
    }

    private void pay(String propId) {
        entry.Brasaria_Pay(propId, "6", "CNY", "gems", "1", "60 gems", "http://game/notify", "ext", new Brasaria_PaymentCallBack() {
            public void Brasaria_OrderSuccess(int paytype, String info, String pbid) { events.add("order " + info + " " + pbid); }
            public void Brasaria_PaymentSuccess(int paytype, String info, String pbid) { events.add("paid " + info + " " + pbid); }
            public void Brasaria_PaymentFail(int paytype, String info, String pbid) { events.add("payFail " + paytype + " " + info); }
        }, "30", "5");
    }

    @Test
    public void onlyLogoutIsEnabled() throws Exception {
        JSONObject enabled = new JSONObject(entry.Brasaria_GetEnableInterface());
        assertEquals("Enabled", enabled.getString("Logout"));
        assertEquals("Disabled", enabled.getString("SwitchAccount"));
        assertEquals("Disabled", enabled.getString("UserCenter"));
    }

    @Test
    public void unreachableServicesFail() {
        StubServer.stop();
        entry.Brasaria_Login();
        assertEquals("loginFail 12", last("loginFail"));
        User.getInstance().switchAccount();
        assertEquals("switch false ", last("switch "));
        Payment.getInstance().setPaid(true);
        pay("p3");
        assertEquals("payFail 101 ", last("payFail"));
        assertFalse(events.stream().anyMatch(e -> e.startsWith("order") || e.startsWith("paid")));
    }

    @Test
    public void refusedOrderIsNotPaid() {
        Payment.getInstance().setPaid(true);
        pay("");
        assertEquals("payFail 101 ", last("payFail"));
        assertNull(events.stream().filter(e -> e.startsWith("paid")).findAny().orElse(null));
    }
}
