/*
 * Maps int ids to pay channels in one static table; registering an id again replaces its channel.
 */
package cn.m4399.recharge.manager;

import android.util.SparseArray;

import cn.m4399.recharge.model.PayChannel;

/** The pay channels, each registered under its id. */
public class ChannelManager {
    private static final SparseArray<PayChannel> sChannels = new SparseArray<>();

    public static void register(int id, PayChannel channel) {
        sChannels.put(id, channel);
    }

    public static PayChannel getChannel(int id) {
        // Null for an id never registered.
        return sChannels.get(id);
    }
}
