package cn.m4399.recharge;

/** The game's hold on recharge: who is told when a payment finishes. */
public class RechargeCenter {
    public static OnPayFinishedListener sOnPayFinishedListener;

    public interface OnPayFinishedListener {
        void onPayFinished(boolean success, int resultCode, String msg);
    }
}
