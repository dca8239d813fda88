package cn.m4399.recharge.manager;

import java.util.ArrayList;
import java.util.List;

/** Records the orders paid: recordOrder notes one, commit adds the noted ones to sCommitted. */
public class PayRecorder {
    public static final List<String> sCommitted = new ArrayList<>();
    private static final List<String> sPending = new ArrayList<>();
    private static boolean sResultHandled;

    public static void setResultHandled(boolean handled) {
        sResultHandled = handled;
    }

    public static void recordOrder(String orderId) {
        sPending.add(orderId);
    }

    public static void commit() {
        sCommitted.addAll(sPending);
        sPending.clear();
    }
}
