package prj.chameleon.entry;

import android.app.Activity;

import org.json.JSONObject;

import java.io.InputStream;

import prj.chameleon.channelapi.SingleSDKChannelAPI.SingleSDK;

/** The game's way in: creates the channel named by the config in assets/channel_config.json. */
public class Instantializer {

    public static SingleSDK instantialize(Activity activity) throws Exception {
        JSONObject cfg;
        try (InputStream in = activity.getAssets().open("channel_config.json")) {
            cfg = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
        ChannelAPIImp.channelList = cfg.getJSONObject("channelList");
        SingleSDK api = (SingleSDK) Class.forName(cfg.getString("class")).getDeclaredConstructor().newInstance();
        api.setChannel(cfg.getString("channel"), cfg.getJSONObject("config"));
        return api;
    }

    public static class ChannelAPIImp {
        private static JSONObject channelList = new JSONObject();

        /** The channel list of the config: channel name to channel id. */
        public static JSONObject getChannelList() {
            return channelList;
        }
    }
}
