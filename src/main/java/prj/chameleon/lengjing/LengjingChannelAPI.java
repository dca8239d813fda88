/*
 * Adapts the GameProxy SDK to SingleSDKChannelAPI. Lifecycle calls are forwarded to GameProxy.
 * Login, logout and payment finish asynchronously, and their outcomes reach the dispatcher
 * callbacks as integer codes. init() must run first: it initializes GameProxy and registers
 * LengjingUserListener. That listener answers through the loginCallback and logoutCallback fields
 * stored by login() and logout(). Payment results come through LengjingPayCallback. Values read in
 * initCfg() (rate, product name) feed buy().
 */
package prj.chameleon.lengjing;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.ijunhai.sdk.common.util.Log;
import com.torberio.game.proxy.GameProxy;
import com.torberio.game.proxy.PayCallBack;
import com.torberio.game.proxy.XMExitCallback;
import com.torberio.game.proxy.XMUser;
import com.torberio.game.proxy.XMUserListener;
import com.torberio.game.proxy.XMUtils;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;
import prj.chameleon.entry.Instantializer;

public class LengjingChannelAPI extends SingleSDKChannelAPI.SingleSDK
{
    /**
     * One instance per charge or buy call, bound to that call's dispatcher callback; the SDK
     * message is ignored and no payload is sent.
     */
    public class LengjingPayCallback
        implements PayCallBack
    {

        private IDispatcherCb callback;

        public void onFail(String msg)
        {
            // Every failure maps to code 11; success maps to 0.
            callback.onFinished(11, null);
        }

        public void onSuccess(String msg)
        {
            callback.onFinished(0, null);
        }

        public LengjingPayCallback(IDispatcherCb callback)
        {
            this.callback = callback;
        }
    }

    /**
     * Inner class, so it writes the outer userInfo and answers through the outer loginCallback,
     * logoutCallback and accountActionListener fields.
     */
    public class LengjingUserListener
        implements XMUserListener
    {

        public void onLoginFailed(String reason, Object extra)
        {
            Log.i("lengjing, login fail");
            // Relies on login() having stored loginCallback; failure is reported as code 4 with no
            // payload.
            loginCallback.onFinished(4, null);
        }

        public void onLoginSuccess(XMUser user, Object extra)
        {
            Log.d("lenging onLoginSuccess");
            userInfo = new UserInfo();
            userInfo.uid = user.getUserID();
            userInfo.name = user.getUsername();
            // Five fields joined by '#' in this fixed order: channel id, token, product code,
            // channel user id, channel label. For example "c#t#p#u#l", which is then
            // Base64-encoded below.
            userInfo.sessionID = user.getChannelID() + "#" + user.getToken() + "#" + user.getProdcutCode() + "#" + user.getChannelUserId() + "#" + user.getChannelLabel();
            // Base64.DEFAULT inserts line breaks into long output. getBytes() uses the platform
            // default charset.
            userInfo.sessionID = Base64.encodeToString(userInfo.sessionID.getBytes(), Base64.DEFAULT);
            String productCode = user.getProdcutCode();
            // The response is built from the encoded session, the superclass's mChannel and the
            // product code, and is handed to the login callback with code 0.
            JSONObject rspJson = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannel, false, productCode);
            // the response carries the session token, so only the uid is logged
            Log.i("LengJing, onLoginSuccess, uid: " + userInfo.uid);
            Log.i("xmuser: channelID: " + user.getChannelID() + ", ChannelLabel: " + user.getChannelLabel() + ", getChannelUserId: " + user.getChannelUserId() + ", getUserID: " + user.getUserID() + ", getUsername: " + user.getUsername());
            loginCallback.onFinished(0, rspJson);
        }

        /**
         * Prefers accountActionListener when one was given at login; only otherwise does
         * logoutCallback get code 22. If neither is set, nothing is reported.
         */
        public void onLogout(Object extra)
        {
            Log.i("lengjing onLogout");
            try
            {
                if(accountActionListener != null)
                {
                    accountActionListener.onAccountLogout();
                    Log.i("lengjing after accountActionListener");
                } else
                if(logoutCallback != null)
                {
                    logoutCallback.onFinished(22, null);
                    Log.i("lengjing after logoutCallback.onFinished");
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                Log.e("lenging onLogout exception: " + e.getMessage());
                logoutCallback.onFinished(23, null);
            }
        }
    }


    /**
     * Filled in init() from the channel list for mChannel, falling back to "17" when that key is
     * absent.
     */
    String channelID;
    private IAccountActionListener accountActionListener;
    private IDispatcherCb loginCallback;
    private IDispatcherCb logoutCallback;
    /**
     * Created once in the constructor and registered with GameProxy in init().
     */
    private XMUserListener xmUserListener;

    public LengjingChannelAPI()
    {
        xmUserListener = new LengjingUserListener();
    }

    public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId, 
            String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, 
            IDispatcherCb cb)
    {
        // All arguments use integer division. With rate 10 and realPayMoney 1000 this sends 10 and
        // 100. Rate 3 gives 33, and a rate above 100 gives 0. A rate of 0 throws
        // ArithmeticException.
        GameProxy.getInstance().charge(activity, currencyName, 100 / rate, realPayMoney * rate / 100, orderId, notifyUrl, new LengjingPayCallback(cb));
    }

    public void buy(Activity activity, String orderId, String roleId, String roleName, String serverId, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, 
            IDispatcherCb cb)
    {
        // By default the virtual amount sent to the SDK is just the product count.
        int virtualAmount = productCount;
        Log.e("product name = " + productName);
        // Only for channel label "yyb" with this escaped product-name literal: amount =
        // (realPayMoney / 100 * productCount) * rate. With 3000, 1 and rate "10" that is 30 * 1 *
        // 10 = 300. Integer division drops the remainder, so 150 gives 1 before scaling.
        // config.rate must parse as an integer or parseInt throws.
        if(XMUtils.getChannelLabel(activity).equals("yyb") && productName.equals("\u6708\u5361"))
            virtualAmount = (realPayMoney / 100 * productCount) * Integer.parseInt(config.rate);
        String realProductName;
        // For channel label "37", any product name other than config.productName is replaced by
        // config.productName.
        if(XMUtils.getChannelLabel(activity).equals("37") && !productName.equals(config.productName))
            realProductName = config.productName;
        else
            realProductName = productName;
        GameProxy.getInstance().pay(activity, realPayMoney, realProductName, virtualAmount, orderId, notifyUrl, new LengjingPayCallback(cb));
    }

    /**
     * Always returns true after the superclass handles the response.
     */
    public boolean onLoginRsp(String loginJson)
    {
        super.onLoginRsp(loginJson);
        Log.i("lengjing onLoginRsp: " + loginJson);
        return true;
    }

    /**
     * Order matters: the application init and onCreate run first, then channelID is resolved and
     * success (0) is reported. The user listener is registered only after cb has already been told
     * init succeeded.
     */
    public void init(Activity context, boolean isDebug, IDispatcherCb cb)
    {
        Log.d("lengjing init");
        GameProxy.getInstance().applicationInit(context);
        GameProxy.getInstance().onCreate(context);
        channelID = Instantializer.ChannelAPIImp.getChannelList().optString(mChannel, "17");
        cb.onFinished(0, null);
        GameProxy.getInstance().setUserListener(context, xmUserListener);
    }

    public void login(Activity context, IDispatcherCb cb, IAccountActionListener accountActionListener)
    {
        Log.d("lengjing login");
        // Login completes asynchronously. The result reaches loginCallback through
        // LengjingUserListener, so both fields must be set before the call.
        this.accountActionListener = accountActionListener;
        loginCallback = cb;
        GameProxy.getInstance().login(context, "lengjing login");
    }

    /**
     * The cb is stored as logoutCallback. On the new path the outcome arrives later through
     * onLogout (code 22) rather than from here, and only when no accountActionListener was set at
     * login.
     */
    public void logout(Activity context, IDispatcherCb cb)
    {
        Log.i("lengjing logout");
        logoutCallback = cb;
        if(isOldVersionGame())
        {
            Log.i("lengjing, old agent sdk api, logout -> exit");
            // On the old path logout is turned into an SDK exit. If the user confirms, the
            // lifecycle is torn down (pause, stop, destroy, application destroy) and code 30 is
            // reported with content 32.
            GameProxy.getInstance().exit(context, new XMExitCallback() {

                public void onExit()
                {
                    try
                    {
                        GameProxy.getInstance().onPause(context);
                        GameProxy.getInstance().onStop(context);
                        GameProxy.getInstance().onDestroy(context);
                        GameProxy.getInstance().applicationDestroy(context);
                        JSONObject jo = new JSONObject();
                        jo.put("msg", "\u9000\u51fa\u6e38\u620f");
                        jo.put("content", 32);
                        jo.put("extra", "");
                        cb.onFinished(30, jo);
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                        cb.onFinished(-1, null);
                    }
                }

                // No teardown happens here; code 31 is reported with the same message and content
                // 32.
                public void onNo3rdExiterProvide()
                {
                    try
                    {
                        JSONObject jo = new JSONObject();
                        jo.put("msg", "\u9000\u51fa\u6e38\u620f");
                        jo.put("content", 32);
                        jo.put("extra", "");
                        cb.onFinished(31, jo);
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                        Log.e("lengjing  " + e.getMessage());
                        cb.onFinished(-1, null);
                    }
                }

            });
        } else
        {
            Log.i("lengjing, new agent sdk, logout -> logout");
            GameProxy.getInstance().logout(context, "logout");
        }
    }

    public void onStop(Activity context)
    {
        super.onStop(context);
        Log.d("lengjing onStop");
        GameProxy.getInstance().onStop(context);
    }

    /**
     * Values come from the channel config JSON. RATE stays a string, default "1", and is parsed
     * only in buy(). PRODUCT_NAME falls back to an escaped literal.
     */
    public void initCfg()
    {
        super.initCfg();
        JSONObject pConf = getConfigJson();
        config.rate = pConf.optString("RATE", "1");
        config.productName = pConf.optString("PRODUCT_NAME", "\u949e\u7968");
        config.cpID = pConf.optString("CPID", "30");
        config.channelGameID = pConf.optString("CHANNEL_GAME_ID", "YOUR_CHANNEL_GAME_ID");
    }

    /**
     * Old-version games destroy the application and report 0 at once. Newer ones go through the
     * SDK exit: confirming tears down the lifecycle and reports 25 with content 32; with no
     * third-party exiter it reports 26 with content 33 and a different message.
     */
    public void exit(Activity context, IDispatcherCb cb)
    {
        Log.i("lengjing exit");
        if(isOldVersionGame())
        {
            GameProxy.getInstance().applicationDestroy(context);
            cb.onFinished(0, null);
        } else
        {
            GameProxy.getInstance().exit(context, new XMExitCallback() {

                public void onExit()
                {
                    try
                    {
                        GameProxy.getInstance().onPause(context);
                        GameProxy.getInstance().onStop(context);
                        GameProxy.getInstance().onDestroy(context);
                        GameProxy.getInstance().applicationDestroy(context);
                        JSONObject jo = new JSONObject();
                        jo.put("msg", "\u9000\u51fa\u6e38\u620f");
                        jo.put("content", 32);
                        jo.put("extra", "");
                        cb.onFinished(25, jo);
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                        cb.onFinished(-1, null);
                    }
                }

                public void onNo3rdExiterProvide()
                {
                    try
                    {
                        JSONObject jo = new JSONObject();
                        jo.put("msg", "\u7ee7\u7eed\u6e38\u620f");
                        jo.put("content", 33);
                        jo.put("extra", "");
                        cb.onFinished(26, jo);
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                        Log.e("lengjing  " + e.getMessage());
                        cb.onFinished(-1, null);
                    }
                }

            });
        }
    }

    /**
     * cb receives 0 only if GameProxy.onResume does not throw; on an exception, cb is never called
     * and only logs are written.
     */
    public void onResume(Activity context, IDispatcherCb cb)
    {
        super.onResume(context, cb);
        try
        {
            GameProxy.getInstance().onResume(context);
            cb.onFinished(0, null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.e("lengjing onResume. \u542f\u52a8\u51fa\u73b0\u8fd9\u4e2a\u662f\u6b63\u5e38\u7684");
            Log.e("lengjing onResume. exception: " + e.getMessage());
        }
    }

    public void onCreate(Activity context)
    {
        GameProxy.getInstance().onCreate(context);
    }

    public void onRestart(Activity context)
    {
        GameProxy.getInstance().onRestart(context);
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent pData)
    {
        GameProxy.getInstance().onActivityResult(context, requestCode, resultCode, pData);
    }

    public void uploadUserData(Activity context, JSONObject pUserData)
    {
        super.uploadUserData(context, pUserData);
        Log.d("lengjing uploadUserData: " + pUserData);
        // Fallback role id: getUid() parsed as an int, or 101 when it is not numeric.
        int roleIdInt = 101;
        try {
			roleIdInt = Integer.parseInt(getUid());
		} catch (Exception e) {
		}
        String roleName = pUserData.optString("roleName", config.appName + getUid());
        int vipLevel = pUserData.optInt("vipLevel", 1);
        int roleLevel = pUserData.optInt("roleLevel", 1);
        String partyName = pUserData.optString("partyName", "unknown");
        // Levels are clamped to at least 1, so 0 or a negative level is sent as 1.
        if(vipLevel <= 0)
            vipLevel = 1;
        if(roleLevel <= 0)
            roleLevel = 1;
        // "unknown" in any letter case is replaced by an escaped literal.
        if(partyName.toUpperCase().equals("UNKNOWN"))
            partyName = "\u65e0\u5e2e\u6d3e";
        // optString returns a present-but-empty value unchanged, so empty names are replaced here
        // as well.
        if(roleName.isEmpty())
            roleName = config.appName + getUid();
        JSONObject lengjing = new JSONObject();
        try
        {
            lengjing.put("roleId", pUserData.optInt("roleID", roleIdInt));
            lengjing.put("roleName", roleName);
            lengjing.put("roleLevel", roleLevel);
            lengjing.put("zoneId", pUserData.optInt("serverID", 1));
            lengjing.put("zoneName", pUserData.optString("serverName", config.appName + "1\u533a"));
            lengjing.put("balance", pUserData.optInt("balance", 0));
            lengjing.put("vip", vipLevel);
            lengjing.put("partyName", partyName);
        }
        catch(JSONException e1)
        {
            e1.printStackTrace();
        }
        try
        {
            String id;
            // Action 1 maps to enterServer, and a missing action defaults to 3 (levelUp). Any
            // other value, for example 2, becomes createRole.
            switch(pUserData.optInt("action", 3))
            {
            case 1:
                id = "enterServer";
                break;

            case 3:
                id = "levelUp";
                break;

            default:
                id = "createRole";
                break;
            }
            lengjing.put("_id", id);
            Log.d("uploadUserData lengjing setExtra: " + lengjing);
            // GameProxy receives the whole object as a JSON string, including the "_id" event
            // name.
            GameProxy.getInstance().setExtData(context, lengjing.toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onDestroy(Activity context)
    {
        super.onDestroy(context);
        Log.d("lengjing onDestroy");
        GameProxy.getInstance().onDestroy(context);
    }

    public void onPause(Activity context)
    {
        super.onPause(context);
        GameProxy.getInstance().onPause(context);
    }

    public void onNewIntent(Activity context, Intent intent)
    {
        super.onNewIntent(context, intent);
        // Only the intent is forwarded; this GameProxy call takes no activity.
        GameProxy.getInstance().onNewIntent(intent);
    }




}
