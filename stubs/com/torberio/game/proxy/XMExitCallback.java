/* Stand-in for the Lengjing SDK's exit callback. */
package com.torberio.game.proxy;

public interface XMExitCallback {
    void onExit();

    void onNo3rdExiterProvide();
}
