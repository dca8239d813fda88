/*
 * Callback that receives a finished payment's PayResult once it is known.
 */
package cn.m4399.recharge.model.callback;

import cn.m4399.recharge.model.PayResult;

public interface OnPayResultListener {
    void onResult(PayResult result);
}
