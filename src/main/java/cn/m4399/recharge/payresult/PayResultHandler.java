/*
 * Drives one payment channel's flow inside a fragment container. The constructor resolves the
 * channel from the container id. start() copies the order and then either shows a maintenance
 * dialog or runs the order check. Subclasses build request parameters and save or clear the order
 * in OrderStore, keyed by orderId. onPayResult() records the outcome, updates the stored order
 * state, shows a result fragment and notifies the global finished listener. payChecker and orderId
 * are never assigned in this class, and navigator is set only by start(), so those must be in
 * place before the check, storage and result paths run.
 */
package cn.m4399.recharge.payresult;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.m4399.recharge.RechargeCenter;
import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.control.check.base.PayChecker;
import cn.m4399.recharge.manager.ChannelManager;
import cn.m4399.recharge.manager.DeviceManager;
import cn.m4399.recharge.manager.PayRecorder;
import cn.m4399.recharge.manager.order.OrderStore;
import cn.m4399.recharge.model.OrderRecord;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.PayOrder;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.FragmentNavigator;
import cn.m4399.recharge.model.callback.OnPayResultListener;
import cn.m4399.recharge.thirdparty.http.RequestParams;
import cn.m4399.recharge.ui.fragment.other.PayResultFragment;
import cn.m4399.recharge.ui.fragment.other.SmsTimerFragment;
import cn.m4399.recharge.ui.widget.FtnnToast;
import cn.m4399.recharge.ui.widget.MessageDialog;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * 支付结果处理器
 */
public abstract class PayResultHandler {
    protected FragmentActivity activity;
    protected int containerId;
    /**
     * Resolved once in the constructor from containerId, so the container decides the channel for
     * the handler's whole life.
     */
    protected PayChannel channel;

    protected PayOrder order;
    /**
     * Key for every OrderStore call here (save, remove, updateState) and the "porder" argument of
     * the SMS timer; it is not assigned anywhere in this class.
     */
    protected String orderId;
    /**
     * Never assigned in this class; verifyChannel and canPay dereference it, so a subclass must
     * set it before either runs.
     */
    protected PayChecker payChecker;
    /**
     * Set only in start(); showSmsTimer and the result fragments go through it, so they depend on
     * start() having run.
     */
    protected FragmentNavigator navigator;

    public PayResultHandler(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
        this.channel = ChannelManager.getChannel(containerId);
    }

    public boolean verifyChannel(String clientId) {
        /*
            校验当前渠道
         */
        return payChecker.checkChannel(activity, channel.info.channelId, clientId);
    }

    protected boolean canPay() {
        /*
           对订单数据进行检查
         */
        return payChecker.checkOrder(activity, order, containerId);
    }

    private void showMtDialog(String channelName) {
        /*
            渠道不可用时的提示框
         */
        String title = String.format(RStringStr("m4399_rec_mt_title"),
                RStringStr("m4399_rec_mt_channel"));
        MessageDialog alert = new MessageDialog(activity);
        alert.setTitle(title);
        alert.setMessage(channelName);
        alert.show();
    }

    /**
     * Returns true when the caller should stop: either the channel is in maintenance (dialog
     * shown) or canPay() rejected the order. It returns false only when the order passes the
     * check. The copy and navigator are stored before either test, so they are set even when this
     * returns true.
     */
    public boolean start(PayOrder order, FragmentNavigator navigator) {
        /*
            开始支付
         */
        this.order = order.copy();
        this.navigator = navigator;

        // Maintenance is tested before canPay(), so no order check runs while the channel is down.
        if (this.channel.isMaintaining()) {
            showMtDialog(channel.info.maintainMessage);
            return true;
        }

        return !canPay();
    }

    /**
     * 保存订单数据
     */
    protected void saveOrder() {
        // The record stores the container id as a string next to orderId; clearOrder() later
        // removes it by orderId alone.
        OrderRecord savedOrder = order.toOrderRecord(String.valueOf(
                containerId), orderId);
        OrderStore.getInstance().save(savedOrder);
    }

    /**
     * 清除订单数据
     */
    protected void clearOrder() {
        OrderStore.getInstance().remove(orderId);
    }

    /**
     * Reads only the order argument, not the order field. sdk_sign is computed by the order from
     * payType, so the same order sent under another pay type gets its own signature value.
     */
    protected RequestParams buildRequestParams(String payType, PayOrder order) {
        RequestParams params = new RequestParams();
        params.put("pay_type", payType);
        params.put("uid", order.getUid());
        params.put("uname", order.getUname());
        params.put("token", order.getToken());
        params.put("server", order.getServer());
        params.put("game_union",
                RechargeSettings.getSettings().getGameUnion());
        params.put("game_name",
                RechargeSettings.getSettings().getGameName());
        params.put("mark", order.getMark());
        params.put("pay_money", order.getMoney());
        params.put("jelock", "1");
        params.put("subject", order.getSubject());
        params.put("sdk_sign", order.encode(payType));

        // 设置手机和设备信息
        params.put("phone", DeviceManager.getPhone());
        params.put("device", DeviceManager.getInstance().getDeviceInfo());

        return params;
    }

    public void showOrderError(String loadError) {
        /*
            显示创建订单的过程中出现的问题
         */
        String fmtError = RStringStr("m4399_rec_result_order_error");
        // Empty error text leaves the base message alone; otherwise it is appended in full-width
        // parentheses.
        if (!StringUtils.isEmpty(loadError)) {
            fmtError += "（" + loadError + "）";
        }
        FtnnToast.showToast(activity, fmtError, 2000);
    }

    /**
     * Steps run in a fixed order: mark the result handled, record a success, update the stored
     * state, show or add the result fragment, then notify the finished listener. The listener is
     * called for every result, whatever the action.
     */
    public void onPayResult(final PayResult result, final ResultAction resultAction) {
        /*
            根据支付结果，显示对应的 Fragment
         */
        PayRecorder.setResultHandled(true);

        // 记录支付内容
        recordPayResult(result);

        // 设置订单的支付状态
        int resultCode = result.getCode();
        // Code 9000 sets state 1. Codes 9001 and 9002 leave the stored state untouched. Any other
        // code, for example 6001, sets state 2.
        if (resultCode == 9000) {
            OrderStore.getInstance().updateState(orderId, 1);
        } else if (resultCode != 9001 && resultCode != 9002) {
            OrderStore.getInstance().updateState(orderId, 2);
        }

        switch (resultAction) {
            case SHOW:
                showResultFragment(result);
                break;

            case ADD:
                addResultFragment(result);
                break;

            default:
                break;
        }

        notifyPayFinished(result);

    }

    private void notifyPayFinished(PayResult result) {
        // Goes through a static listener on RechargeCenter, so that listener must be registered
        // before any result arrives.
        RechargeCenter.sOnPayFinishedListener.onPayFinished(result.isSuccess(), result.getCode(), result.getMsg());
    }

    /**
     * Differs from addResultFragment only in calling showFragment instead of addFragment; both
     * pass the result under the key "pay_result".
     */
    private void showResultFragment(PayResult result) {
        Bundle data = new Bundle();
        data.putParcelable("pay_result", result);
        PayResultFragment payResult = new PayResultFragment();
        payResult.setArguments(data);
        navigator.showFragment(payResult, containerId);
    }

    private void addResultFragment(PayResult result) {
        Bundle data = new Bundle();
        data.putParcelable("pay_result", result);
        PayResultFragment payResult = new PayResultFragment();
        payResult.setArguments(data);
        navigator.addFragment(payResult, containerId);
    }

    public void recordPayResult(PayResult result) {
        // Only successful results are recorded and committed, once per call, keyed by the result
        // id.
        if (result.isSuccess()) {// 支付成功时记录一次支付行为
            PayRecorder.recordOrder(result.getId());
            PayRecorder.commit();
        }
    }

    public void showSmsTimer() {
        /*
            展示支付倒计时，并在返回支付结果时显示结果页
         */
        Bundle data = new Bundle();
        // The timer fragment gets the order id under "porder"; its result is then routed through
        // onPayResult with SHOW.
        data.putString("porder", this.orderId);
        SmsTimerFragment timing = new SmsTimerFragment();
        timing.setArguments(data);

        timing.setOnPayResultListener(new OnPayResultListener() {
            @Override
            public void onResult(final PayResult result) {
                PayResultHandler.this.onPayResult(result, ResultAction.SHOW);
            }
        });
        navigator.addFragment(timing, containerId);

    }

    public String getResultMessage(int resultCode) {
        return PayResult.getCodeMessage(activity, resultCode);
    }

    /**
     * Lets callers create a handler for a given activity and container without knowing the
     * concrete subclass.
     */
    public interface PayHandlerFactory {

        PayResultHandler create(FragmentActivity activity, int containerId);
    }

    public enum ResultAction {
        SHOW, ADD
    }

    /**
     * 获取资源描述
     * @param res 资源名称
     */
    public static String RStringStr(String res) {
        return FtnnRes.RStringStr(res);
    }
}
