/*
 * Tests PayResultHandler under Robolectric. setUp builds a FragmentActivity holding one
 * FrameLayout container and registers a working and a maintaining channel. It also installs a
 * navigator and a game listener that record every page opened and every result sent. Each test
 * drives start, saveOrder, buildRequestParams, onPayResult or the SMS timer, then checks the order
 * store, PayRecorder, the pages, dialogs or toasts.
 */
package cn.m4399.recharge.payresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.m4399.recharge.RechargeCenter;
import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.control.check.base.PayChecker;
import cn.m4399.recharge.manager.ChannelManager;
import cn.m4399.recharge.manager.PayRecorder;
import cn.m4399.recharge.manager.order.OrderStore;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.PayOrder;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.FragmentNavigator;
import cn.m4399.recharge.thirdparty.http.RequestParams;
import cn.m4399.recharge.ui.fragment.other.SmsTimerFragment;

@RunWith(RobolectricTestRunner.class)
public class PayResultHandlerTest {
    /**
     * Serves both as the container's view id and as the working channel's id, so the handler pays
     * on that channel and shows its pages in that view.
     */
    private static final int CONTAINER = 1001;
    private static final int MAINTAINING = 1002;
    /**
     * Positive amount, uid and token, so PayChecker.checkOrder passes.
     */
    private final PayOrder order = new PayOrder("u1", "player", "tok", "s1", "mark", 600, "60 元宝");
    /**
     * Each navigator call adds "show X" or "add X" here; each game notification adds "success code
     * msg" to finished.
     */
    private final List<String> pages = new ArrayList<>();
    private final List<String> finished = new ArrayList<>();
    private FragmentActivity activity;
    private FragmentNavigator navigator;
    private PayResultHandler handler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(CONTAINER);
        activity.setContentView(container);
        // Must come before anything that reads game_union, game_name or resource strings through
        // the settings.
        RechargeSettings.setup(activity, "union7", "guaji");
        ChannelManager.register(CONTAINER, new PayChannel("alipay", null));
        // A non-null maintenance message makes this channel maintaining.
        ChannelManager.register(MAINTAINING, new PayChannel("wechat", "until 18:00"));
        RechargeCenter.sOnPayFinishedListener = (success, code, msg) -> finished.add(success + " " + code + " " + msg);
        navigator = new FragmentNavigator() {
            public void showFragment(Fragment fragment, int containerId) {
                pages.add("show " + fragment.getClass().getSimpleName());
                // commit only schedules the transaction; tests idle the main looper before looking
                // the fragment up.
                activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
            }

            public void addFragment(Fragment fragment, int containerId) {
                pages.add("add " + fragment.getClass().getSimpleName());
                activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
            }
        };
        // An anonymous subclass with no overrides; payChecker and orderId are then set as fields,
        // and orderId is the id that gets saved, recorded and timed.
        handler = new PayResultHandler(activity, CONTAINER) {};
        handler.payChecker = new PayChecker();
        handler.orderId = "o1";
    }

    /**
     * Advances the main looper's clock, running due transactions and CountDownTimer ticks.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startShowsMaintenanceElseChecksOrder() {
        PayResultHandler maintaining = new PayResultHandler(activity, MAINTAINING) {};
        // On a maintaining channel, start returns true and shows a dialog with the maintenance
        // title and the channel's message.
        assertTrue(maintaining.start(order, navigator));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("充值渠道维护中", dialog.getTitle().toString());
        assertEquals("until 18:00", dialog.getMessage().toString());

        // start returns false only for a valid order on the working channel; zero money or an
        // empty token fails the check and returns true.
        assertFalse(handler.start(order, navigator));
        assertTrue(handler.start(new PayOrder("u1", "player", "tok", "s1", "mark", 0, "none"), navigator));
        assertTrue(handler.start(new PayOrder("u1", "player", "", "s1", "mark", 600, "60 元宝"), navigator));
    }

    @Test
    public void verifyChannelMatchesClient() {
        assertTrue(handler.verifyChannel("alipay"));
        assertFalse(handler.verifyChannel("wechat"));
    }

    @Test
    public void saveOrderThenClearOrder() {
        handler.start(order, navigator);
        handler.saveOrder();
        // The key is the channel id as text, and the money is the order's 600.
        assertEquals(String.valueOf(CONTAINER), OrderStore.getInstance().get("o1").key);
        assertEquals(600, OrderStore.getInstance().get("o1").money);
        handler.clearOrder();
        assertNull(OrderStore.getInstance().get("o1"));
    }

    @Test
    public void buildRequestParamsHoldsOrderAndDevice() {
        RequestParams params = handler.buildRequestParams("alipay", order);
        // RequestParams is a LinkedHashMap, so the keys must come in this insertion order.
        assertEquals(Arrays.asList("pay_type", "uid", "uname", "token", "server", "game_union", "game_name", "mark",
                "pay_money", "jelock", "subject", "sdk_sign", "phone", "device"), new ArrayList<>(params.keySet()));
        // pay_money stays an Integer, and game_union and game_name come from RechargeSettings.
        assertEquals(Arrays.asList("alipay", "u1", "union7", "guaji", 600, "60 元宝"), Arrays.asList(params.get("pay_type"),
                params.get("uid"), params.get("game_union"), params.get("game_name"), params.get("pay_money"),
                params.get("subject")));
        // sdk_sign equals the order's MD5 for this pay type, so another pay type signs
        // differently.
        assertEquals(order.encode("alipay"), params.get("sdk_sign"));
        assertFalse(order.encode("alipay").equals(order.encode("wechat")));
        assertEquals(android.os.Build.MODEL, params.get("phone"));
    }

    @Test
    public void showOrderErrorAddsErrorInBrackets() {
        // A null error shows only the base text; any other error is appended in full-width
        // brackets.
        handler.showOrderError(null);
        assertEquals("创建订单失败", ShadowToast.getTextOfLatestToast());
        handler.showOrderError("timeout");
        assertEquals("创建订单失败（timeout）", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onPayResultSetsStateShowsPageAndTellsGame() {
        handler.start(order, navigator);
        handler.saveOrder();
        // Code 9000 succeeds: the state becomes 1 and o1 is committed to PayRecorder.
        handler.onPayResult(new PayResult(9000, "paid", "o1"), PayResultHandler.ResultAction.SHOW);
        idle(1);
        assertEquals(1, OrderStore.getInstance().get("o1").state);
        assertTrue(PayRecorder.sCommitted.contains("o1"));
        // The fragment's view is a ViewGroup whose first child is the result TextView showing the
        // message.
        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(CONTAINER).getView();
        assertEquals("paid", ((TextView) page.getChildAt(0)).getText().toString());

        handler.orderId = "o2";
        handler.saveOrder();
        // 9001 is neither success nor failure: the state stays 0 and nothing is committed, but a
        // page still opens and the game is told false.
        handler.onPayResult(new PayResult(9001, "pending", "o2"), PayResultHandler.ResultAction.ADD);
        assertEquals(0, OrderStore.getInstance().get("o2").state);
        assertFalse(PayRecorder.sCommitted.contains("o2"));
        // 6001 marks the order failed, state 2.
        handler.onPayResult(new PayResult(6001, "failed", "o2"), PayResultHandler.ResultAction.ADD);
        assertEquals(2, OrderStore.getInstance().get("o2").state);
        // SHOW replaces the page and ADD stacks one, once per result.
        assertEquals(Arrays.asList("show PayResultFragment", "add PayResultFragment", "add PayResultFragment"), pages);
        assertEquals(Arrays.asList("true 9000 paid", "false 9001 pending", "false 6001 failed"), finished);
    }

    @Test
    public void smsTimerEndsUnpaidThroughOnPayResult() {
        handler.start(order, navigator);
        // Adds the SMS countdown page, whose porder argument is the handler's orderId.
        handler.showSmsTimer();
        idle(1);
        Fragment timer = activity.getSupportFragmentManager().findFragmentById(CONTAINER);
        assertEquals("o1", timer.getArguments().getString("porder"));
        // Running the full countdown makes the timer report 6001, so the handler shows the result
        // page and tells the game with the failure text.
        idle((int) (SmsTimerFragment.TIMEOUT_MILLIS / 1000));
        assertEquals(Arrays.asList("add SmsTimerFragment", "show PayResultFragment"), pages);
        assertEquals(Arrays.asList("false 6001 支付失败"), finished);
    }

    @Test
    public void getResultMessageByCode() {
        assertEquals("支付成功", handler.getResultMessage(9000));
        // 9000 has its own string; 1234 has none and gets the same failure text.
        assertEquals("支付失败", handler.getResultMessage(1234));
    }
}
