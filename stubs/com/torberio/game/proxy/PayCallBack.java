/* Stand-in for the Lengjing SDK's purchase callback. */
package com.torberio.game.proxy;

public interface PayCallBack {
    void onFail(String msg);

    void onSuccess(String msg);
}
