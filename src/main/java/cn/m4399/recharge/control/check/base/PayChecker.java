package cn.m4399.recharge.control.check.base;

import android.app.Activity;

import cn.m4399.recharge.model.PayOrder;
import cn.m4399.recharge.utils.common.StringUtils;

/** Checks a pay channel and an order before paying. */
public class PayChecker {

    /** True when the handler's channel is the one the client names. */
    public boolean checkChannel(Activity activity, String channelId, String clientId) {
        return channelId.equals(clientId);
    }

    /** True for an order with a positive amount and a signed-in user. */
    public boolean checkOrder(Activity activity, PayOrder order, int id) {
        return order.getMoney() > 0 && !StringUtils.isEmpty(order.getUid()) && !StringUtils.isEmpty(order.getToken());
    }
}
