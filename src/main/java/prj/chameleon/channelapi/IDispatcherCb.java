package prj.chameleon.channelapi;

import org.json.JSONObject;

/** Answers a call the game made on a channel: a result code and its JSON, or null. */
public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
