package cn.m4399.recharge.model;

/** A pay channel: maintaining while it has a maintenance message. */
public class PayChannel {
    public final Info info = new Info();

    public PayChannel(String channelId, String maintainMessage) {
        info.channelId = channelId;
        info.maintainMessage = maintainMessage;
    }

    public boolean isMaintaining() {
        return info.maintainMessage != null;
    }

    public static class Info {
        public String channelId;
        public String maintainMessage;
    }
}
