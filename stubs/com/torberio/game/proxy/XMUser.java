/* Stand-in for the Lengjing SDK's signed-in player: its values behind the getters the channel calls. */
package com.torberio.game.proxy;

/**
 * Holds seven strings fixed at construction, and each getter returns one unchanged, with
 * getProdcutCode giving productCode.
 */
public class XMUser {
    private final String userID, username, channelID, token, productCode, channelUserId, channelLabel;

    public XMUser(String userID, String username, String channelID, String token, String productCode,
            String channelUserId, String channelLabel) {
        this.userID = userID;
        this.username = username;
        this.channelID = channelID;
        this.token = token;
        this.productCode = productCode;
        this.channelUserId = channelUserId;
        this.channelLabel = channelLabel;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getToken() {
        return token;
    }

    public String getProdcutCode() {
        return productCode;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getChannelLabel() {
        return channelLabel;
    }
}
