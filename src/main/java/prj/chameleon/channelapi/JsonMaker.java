/*
 * Builds the login answer a channel hands the game, with keys uid, name, sessionID, channel,
 * isNewUser and productCode.
 */
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON that a channel hands back to the game. */
public class JsonMaker {

    public static JSONObject makeLoginResponse(String uid, String name, String sessionID, String channel,
            Boolean isNewUser, String productCode) {
        try {
            return new JSONObject().put("uid", uid).put("name", name).put("sessionID", sessionID)
                    .put("channel", channel).put("isNewUser", isNewUser).put("productCode", productCode);
        } catch (JSONException e) {
            // Wraps the checked JSONException in an unchecked one, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }
}
