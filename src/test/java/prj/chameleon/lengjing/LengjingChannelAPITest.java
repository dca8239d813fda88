/*
 * Tests LengjingChannelAPI as the game would reach it, through Instantializer and the channel
 * config. Every callback code is kept in codes and the latest JSON in last, and what the channel
 * passed to the SDK is read back from log lines under the GameProxy tag. start loads and
 * configures a fresh channel and clears the logs. reset signs out, clears the paid flag and
 * restores the default label, because GameProxy and XMUtils keep that state between tests.
 */
package prj.chameleon.lengjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.torberio.game.proxy.GameProxy;
import com.torberio.game.proxy.XMUser;
import com.torberio.game.proxy.XMUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.entry.Instantializer;

@RunWith(RobolectricTestRunner.class)
public class LengjingChannelAPITest {
    /**
     * JUnit makes a new test instance for each test, so the activity and both recorders start
     * empty each time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> codes = new ArrayList<>();
    private JSONObject last;
    private final IDispatcherCb cb = (code, data) -> {
        codes.add(code);
        last = data;
    };
    private LengjingChannelAPI api;

    @Before
    public void start() throws Exception {
        // The config's class must be LengjingChannelAPI or the cast throws; instantialize also
        // replaces the static channel list, undoing any earlier test's removals.
        api = (LengjingChannelAPI) Instantializer.instantialize(activity);
        api.initCfg();
        // Drops earlier log lines, so sdk() holds only the test's own calls.
        ShadowLog.clear();
    }

    @After
    public void reset() {
        GameProxy.signIn(null);
        GameProxy.setPaid(false);
        XMUtils.setChannelLabel("4399");
    }

    /** What reached the SDK stand-in, in order. */
    private static List<String> sdk() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameProxy")) {
            calls.add(item.msg);
        }
        return calls;
    }

    private static void answerQuitDialog(int button) {
        // Clicks the latest dialog's button, then idles so the click's queued work runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject uploaded(String userData) throws Exception {
        ShadowLog.clear();
        api.uploadUserData(activity, new JSONObject(userData));
        // Takes the first SDK line, assumed to be setExtData, and parses the JSON after its
        // prefix.
        return new JSONObject(sdk().get(0).substring("setExtData ".length()));
    }

    @Test
    public void initCfgReadsSettingsAndDefaults() {
        // From the config: rate 10, a currency name, cpID 30, channel game id 1860 and the app
        // name.
        assertEquals(Arrays.asList("10", "元宝", "30", "1860", "guaji"), Arrays.asList(api.config.rate,
                api.config.productName, api.config.cpID, api.config.channelGameID, api.config.appName));
        for (String key : new String[] {"RATE", "PRODUCT_NAME", "CPID", "CHANNEL_GAME_ID"}) {
            api.getConfigJson().remove(key);
        }
        // With those keys gone, rate falls back to 1, the product name to another default and the
        // game id to a placeholder; cpID still reads 30.
        api.initCfg();
        assertEquals(Arrays.asList("1", "钞票", "30", "YOUR_CHANNEL_GAME_ID"), Arrays.asList(api.config.rate,
                api.config.productName, api.config.cpID, api.config.channelGameID));
    }

    @Test
    public void initTakesChannelIdFromListElse17() {
        api.init(activity, false, cb);
        assertEquals(Arrays.asList(0), codes);
        // init answers 0, takes channelID 176 from the channel list's lengjing entry, and calls
        // applicationInit then onCreate.
        assertEquals("176", api.channelID);
        assertEquals(Arrays.asList("applicationInit", "onCreate"), sdk());
        Instantializer.ChannelAPIImp.getChannelList().remove("lengjing");
        api.init(activity, false, cb);
        // Without that entry, the id falls back to 17.
        assertEquals("17", api.channelID);
    }

    @Test
    public void loginAnswersLoginJsonOrFailure() throws Exception {
        api.init(activity, false, cb);
        codes.clear();
        api.login(activity, cb, null);
        // With no signed-in user, login answers 4.
        assertEquals(Arrays.asList(4), codes);
        GameProxy.signIn(new XMUser("1001", "player", "176", "tok", "P7", "cu9", "4399"));
        api.login(activity, cb, null);
        // Once signed in, login answers 0 with the user's uid, name and product code, the channel
        // name, and a Base64 sessionID.
        assertEquals(Arrays.asList(4, 0), codes);
        assertEquals("1001", last.getString("uid"));
        assertEquals("player", last.getString("name"));
        assertEquals("lengjing", last.getString("channel"));
        assertEquals("P7", last.getString("productCode"));
        // The session decodes to the user's five fields after uid and name, joined by '#'.
        assertEquals("176#tok#P7#cu9#4399", new String(Base64.decode(last.getString("sessionID"), 0)));
        assertTrue(api.onLoginRsp(last.toString()));
    }

    @Test
    public void logoutTellsListenerElse22AndOlderGameExitsWith30() throws Exception {
        api.init(activity, false, cb);
        codes.clear();
        boolean[] told = {false};
        api.login(activity, cb, () -> told[0] = true);
        api.logout(activity, cb);
        // With a listener, logout calls it and sends no code; the 4 comes from the failed login.
        assertTrue(told[0]);
        assertEquals(Arrays.asList(4), codes);
        api.login(activity, cb, null);
        api.logout(activity, cb);
        // Without a listener, logout answers 22.
        assertEquals(Arrays.asList(4, 4, 22), codes);

        api.getConfigJson().put("OLD_VERSION_GAME", true);
        ShadowLog.clear();
        api.logout(activity, cb);
        // An old-version game's logout asks to quit; confirming answers 30 with content 32 and
        // runs the SDK from onPause to applicationDestroy.
        answerQuitDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(30, (int) codes.get(3));
        assertEquals(32, last.optInt("content"));
        assertEquals(Arrays.asList("onPause", "onStop", "onDestroy", "applicationDestroy"), sdk());
    }

    @Test
    public void chargeSendsAmountsFromRate() {
        api.charge(activity, "o1", "r", "role", "s1", "元宝", "", 10, 1000, false, "url", cb);
        GameProxy.setPaid(true);
        api.charge(activity, "o2", "r", "role", "s1", "元宝", "", 10, 1000, false, "url", cb);
        // Rate 10 and 1000 reach the SDK as 10 and 100; the charge answers 11 while unpaid and 0
        // once paid.
        assertEquals(Arrays.asList("charge 元宝 10 100 o1", "charge 元宝 10 100 o2"), sdk());
        assertEquals(Arrays.asList(11, 0), codes);
    }

    @Test
    public void buyAppliesLabelRules() {
        XMUtils.setChannelLabel("yyb");
        api.buy(activity, "o1", "r", "role", "s1", "月卡", "p1", "", 1, 3050, "url", cb);
        XMUtils.setChannelLabel("37");
        GameProxy.setPaid(true);
        api.buy(activity, "o2", "r", "role", "s1", "礼包", "p2", "", 2, 600, "url", cb);
        XMUtils.setChannelLabel("4399");
        api.buy(activity, "o3", "r", "role", "s1", "月卡", "p1", "", 1, 3000, "url", cb);
        // Label yyb sends 3050 with count 300; label 37 swaps the product name for the currency
        // name and keeps count 2; the default label passes the name and count unchanged.
        assertEquals(Arrays.asList("pay 3050 月卡 300 o1", "pay 600 元宝 2 o2", "pay 3000 月卡 1 o3"), sdk());
        assertEquals(Arrays.asList(11, 0, 0), codes);
    }

    @Test
    public void exitAsksOperateCenterOnNewerGames() throws Exception {
        api.exit(activity, cb);
        // The negative button cancels the exit and sends nothing.
        answerQuitDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(), codes);
        api.exit(activity, cb);
        answerQuitDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming answers 25 with content 32 and shuts the SDK down in order.
        assertEquals(Arrays.asList(25), codes);
        assertEquals(32, last.optInt("content"));
        assertEquals(Arrays.asList("onPause", "onStop", "onDestroy", "applicationDestroy"), sdk());

        api.getConfigJson().put("OLD_VERSION_GAME", true);
        api.exit(activity, cb);
        // An old-version game answers 0 at once, with no dialog click.
        assertEquals(Arrays.asList(25, 0), codes);
    }

    @Test
    public void uploadUserDataFillsDefaultsAndClamps() throws Exception {
        // Missing fields get defaults: roleId 101, the app name as role name, the zone as app name
        // plus 1区, and the no-party text. vip 0 and level -3 both become 1, and action 1 maps to
        // enterServer.
        JSONObject sent = uploaded("{\"vipLevel\": 0, \"roleLevel\": -3, \"action\": 1}");
        assertEquals(101, sent.getInt("roleId"));
        assertEquals("guaji", sent.getString("roleName"));
        assertEquals(1, sent.getInt("vip"));
        assertEquals(1, sent.getInt("roleLevel"));
        assertEquals("guaji1区", sent.getString("zoneName"));
        assertEquals("无帮派", sent.getString("partyName"));
        assertEquals("enterServer", sent.getString("_id"));

        GameProxy.signIn(new XMUser("1001", "player", "176", "tok", "P7", "cu9", "4399"));
        api.init(activity, false, cb);
        api.login(activity, cb, null);
        sent = uploaded("{\"roleName\": \"\", \"partyName\": \"UnKnown\", \"vipLevel\": 5, \"action\": 2}");
        // Once signed in, roleId falls back to the uid, an empty name becomes the app name plus
        // the uid, party UnKnown takes the default, and action 2 maps to createRole.
        assertEquals(1001, sent.getInt("roleId"));
        assertEquals("guaji1001", sent.getString("roleName"));
        assertEquals("无帮派", sent.getString("partyName"));
        assertEquals(5, sent.getInt("vip"));
        assertEquals("createRole", sent.getString("_id"));
        // With no action, the event is levelUp, and a given roleID wins over the uid.
        assertEquals("levelUp", uploaded("{\"roleID\": 7, \"partyName\": \"Red\"}").getString("_id"));
        assertEquals(7, uploaded("{\"roleID\": 7}").getInt("roleId"));
    }

    @Test
    public void lifecycleReachesGameProxy() {
        api.onCreate(activity);
        api.onResume(activity, cb);
        api.onPause(activity);
        api.onStop(activity);
        api.onDestroy(activity);
        api.onRestart(activity);
        api.onNewIntent(activity, new Intent("open"));
        api.onActivityResult(activity, 3, -1, null);
        // Only onResume answers, with 0; every hook reaches GameProxy in order, onNewIntent with
        // the intent's action and onActivityResult with its codes.
        assertEquals(Arrays.asList(0), codes);
        assertEquals(Arrays.asList("onCreate", "onResume", "onPause", "onStop", "onDestroy", "onRestart",
                "onNewIntent open", "onActivityResult 3 -1"), sdk());
    }
}
