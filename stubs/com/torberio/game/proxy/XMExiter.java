/* Stand-in for the Lengjing SDK's exiter type, which a build's XMExiterImpl implements. */
package com.torberio.game.proxy;

import android.app.Activity;

public interface XMExiter {
    void exit(Activity activity, XMExitCallback callback);
}
