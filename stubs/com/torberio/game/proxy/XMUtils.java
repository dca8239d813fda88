/* Stand-in for the Lengjing SDK's utilities: holds the build's channel label, settable by a caller. */
package com.torberio.game.proxy;

import android.content.Context;

public class XMUtils {
    private static String channelLabel = "4399";

    public static String getChannelLabel(Context context) {
        return channelLabel;
    }

    public static void setChannelLabel(String label) {
        channelLabel = label;
    }
}
