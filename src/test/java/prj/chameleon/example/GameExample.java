/*
 * Plays out a whole session and prints it, with no assertions. It loads the channel from the
 * config, inits it, signs a user into GameProxy before login, uploads role data, buys, and exits
 * through the quit dialog. It then sets up recharge settings, a game listener and a channel, makes
 * a handler through PayHandlerFactory, starts an order and reports a successful result. The
 * console therefore shows each callback, log line and page in order.
 */
package prj.chameleon.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torberio.game.proxy.GameProxy;
import com.torberio.game.proxy.XMUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import cn.m4399.recharge.RechargeCenter;
import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.control.check.base.PayChecker;
import cn.m4399.recharge.manager.ChannelManager;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.PayOrder;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.FragmentNavigator;
import cn.m4399.recharge.payresult.PayResultHandler;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDKChannelAPI.SingleSDK;
import prj.chameleon.entry.Instantializer;

/** Plays the game's part, then 4399's recharge screen's: run with mvn test -Dtest=GameExample. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    private static IDispatcherCb print(String step) {
        // Prints the step, the result code and the JSON of each answer.
        return (code, data) -> System.out.println(step + ": " + code + " " + data);
    }

    @Test
    public void run() throws Exception {
        // Echoes Log output to stdout among the printed steps.
        ShadowLog.stream = System.out;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SingleSDK channel = Instantializer.instantialize(activity);
        // Must follow instantialize, which hands the channel its config.
        channel.initCfg();
        channel.init(activity, false, print("init"));
        // Signs in first, since login without a user answers failure.
        GameProxy.signIn(new XMUser("1001", "player", "176", "token", "P7", "cu9", "4399"));
        channel.login(activity, print("login"), null);
        channel.uploadUserData(activity, new JSONObject("{\"roleID\": 7, \"roleName\": \"hero\", \"action\": 1}"));
        channel.buy(activity, "order1", "7", "hero", "1", "月卡", "card", "", 1, 3000, "", print("buy"));
        channel.exit(activity, print("exit"));
        // exit waits on its quit dialog; the positive button lets it go on, and idling runs what
        // the click queued.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RechargeSettings.setup(activity, "union7", "guaji");
        RechargeCenter.sOnPayFinishedListener = (success, code, msg) ->
                System.out.println("pay finished: " + success + " " + code + " " + msg);
        ChannelManager.register(1, new PayChannel("alipay", null));
        // The initializer block sets payChecker and orderId as each handler is made.
        PayResultHandler.PayHandlerFactory factory = (a, id) -> new PayResultHandler(a, id) {
            {
                payChecker = new PayChecker();
                orderId = "order2";
            }
        };
        // Id 1 is the channel registered just above.
        PayResultHandler handler = factory.create(activity, 1);
        // The navigator only prints, so no fragment is really attached.
        handler.start(new PayOrder("1001", "player", "token", "1", "", 600, "60 元宝"),
                new FragmentNavigator() {
                    public void showFragment(Fragment fragment, int containerId) {
                        System.out.println("show " + fragment.getClass().getSimpleName());
                    }

                    public void addFragment(Fragment fragment, int containerId) {
                        System.out.println("add " + fragment.getClass().getSimpleName());
                    }
                });
        // 9000 counts as success, so the listener prints true.
        handler.onPayResult(new PayResult(9000, handler.getResultMessage(9000), "order2"),
                PayResultHandler.ResultAction.SHOW);
    }
}
