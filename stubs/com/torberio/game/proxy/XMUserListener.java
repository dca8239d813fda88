/* Stand-in for the Lengjing SDK's sign-in listener. */
package com.torberio.game.proxy;

public interface XMUserListener {
    void onLoginFailed(String reason, Object customParams);

    void onLoginSuccess(XMUser user, Object customParams);

    void onLogout(Object customParams);
}
