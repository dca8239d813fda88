/*
 * Stand-in for the Lengjing SDK's GameProxy, a sign-in and billing service that cannot be had here.
 * It logs what reaches it (tag "GameProxy"), signs in the player set through signIn, and answers
 * every purchase unpaid unless a test's own call to setPaid says otherwise.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GameProxy {
    private static final GameProxy INSTANCE = new GameProxy();
    private static XMUser player;
    private static boolean paid;
    private XMUserListener userListener;

    public static GameProxy getInstance() {
        return INSTANCE;
    }

    /** Signs a player in on the stand-in: the next login succeeds with this user. */
    public static void signIn(XMUser user) {
        player = user;
    }

    /** For tests only: whether purchases answer paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private static void log(String call) {
        Log.i("GameProxy", call);
    }

    public void applicationInit(Activity activity) {
        log("applicationInit");
    }

    public void applicationDestroy(Activity activity) {
        log("applicationDestroy");
    }

    public void onCreate(Activity activity) {
        log("onCreate");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onRestart(Activity activity) {
        log("onRestart");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent " + intent.getAction());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void setExtData(Context context, String extData) {
        log("setExtData " + extData);
    }

    public void setUserListener(Activity activity, XMUserListener listener) {
        userListener = listener;
    }

    public void login(Activity activity, Object customParams) {
        if (player != null) {
            userListener.onLoginSuccess(player, customParams);
        } else {
            userListener.onLoginFailed("no player signed in", customParams);
        }
    }

    public void logout(Activity activity, Object customParams) {
        player = null;
        userListener.onLogout(customParams);
    }

    public void charge(Activity activity, String currencyName, int ratio, int amount, String orderId,
            String notifyUrl, PayCallBack callback) {
        log("charge " + currencyName + " " + ratio + " " + amount + " " + orderId);
        answer(callback);
    }

    public void pay(Activity activity, int money, String productName, int count, String orderId,
            String notifyUrl, PayCallBack callback) {
        log("pay " + money + " " + productName + " " + count + " " + orderId);
        answer(callback);
    }

    private static void answer(PayCallBack callback) {
        if (paid) {
            callback.onSuccess("paid");
        } else {
            callback.onFail("unpaid");
        }
    }

    /** Hands exit on to the build's exiter, XMExiterImpl, when the build has one. */
    public void exit(Activity activity, XMExitCallback callback) {
        XMExiter exiter;
        try {
            exiter = (XMExiter) Class.forName("com.torberio.game.proxy.XMExiterImpl").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            callback.onNo3rdExiterProvide();
            return;
        }
        exiter.exit(activity, callback);
    }
}
