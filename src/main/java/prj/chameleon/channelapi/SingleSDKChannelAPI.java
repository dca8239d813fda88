/*
 * Defines the channel the game talks to. Instantializer creates a subclass by name and passes the
 * channel name and config JSON to setChannel, and initCfg then copies settings into config. The
 * game then calls init, login, charge or buy, logout and exit, each of which answers through an
 * IDispatcherCb. The lifecycle and user-data hooks do nothing unless a channel overrides them.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/** The channel API of a build that drives one channel SDK. */
public class SingleSDKChannelAPI {

    /** The settings a channel reads from its config in initCfg. */
    public static class Config {
        public String appName;
        public String rate;
        public String productName;
        public String cpID;
        public String channelGameID;
    }

    /** The base class of a channel: the game drives every channel through these calls. */
    public abstract static class SingleSDK {
        protected String mChannel;
        public Config config = new Config();
        /**
         * Left null here; until a subclass sets it, getUid answers an empty string.
         */
        protected UserInfo userInfo;
        /**
         * Null before setChannel, so initCfg and isOldVersionGame throw if they are called
         * earlier.
         */
        private JSONObject configJson;

        /** Called by Instantializer: the channel's name and its settings. */
        public void setChannel(String channel, JSONObject configJson) {
            mChannel = channel;
            this.configJson = configJson;
        }

        public JSONObject getConfigJson() {
            return configJson;
        }

        public String getUid() {
            return userInfo == null ? "" : userInfo.uid;
        }

        public boolean isOldVersionGame() {
            // False when the key is absent.
            return configJson.optBoolean("OLD_VERSION_GAME");
        }

        public void initCfg() {
            // Only appName is set here; optString gives an empty string when APP_NAME is missing.
            config.appName = configJson.optString("APP_NAME");
        }

        public boolean onLoginRsp(String loginJson) {
            // Accepts every login answer unless a channel overrides this.
            return true;
        }

        public abstract void init(Activity context, boolean isDebug, IDispatcherCb cb);

        public abstract void login(Activity context, IDispatcherCb cb, IAccountActionListener accountActionListener);

        public abstract void logout(Activity context, IDispatcherCb cb);

        /**
         * charge takes a currency name and a rate, while buy takes a product name, id and count;
         * both answer through cb.
         */
        public abstract void charge(Activity activity, String orderId, String roleId, String roleName, String serverId,
                String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange,
                String notifyUrl, IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String roleId, String roleName, String serverId,
                String productName, String productID, String payInfo, int productCount, int realPayMoney,
                String notifyUrl, IDispatcherCb cb);

        public abstract void exit(Activity context, IDispatcherCb cb);

        public void uploadUserData(Activity context, JSONObject pUserData) {
        }

        public void onCreate(Activity context) {
        }

        /**
         * The only lifecycle hook that is given a callback.
         */
        public void onResume(Activity context, IDispatcherCb cb) {
        }

        public void onPause(Activity context) {
        }

        public void onStop(Activity context) {
        }

        public void onDestroy(Activity context) {
        }

        public void onRestart(Activity context) {
        }

        public void onNewIntent(Activity context, Intent intent) {
        }

        public void onActivityResult(Activity context, int requestCode, int resultCode, Intent pData) {
        }
    }
}
