/*
 * Asks the OperateCenter singleton whether the game should quit and calls callback.onExit() only
 * when the answer is true; on false, nothing is called back.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.util.Log;

import cn.m4399.operate.OperateCenter;

public class XMExiterImpl implements XMExiter
{

    public void exit(Activity activity, final XMExitCallback callback)
    {
        OperateCenter.getInstance().shouldQuitGame(activity, new OperateCenter.OnQuitGameListener() {

            public void onQuitGame(boolean shouldQuit)
            {
                Log.i("XM", "shouldQuit is" + shouldQuit);
                // Both log lines record the flag, but only a true answer reaches the callback.
                if(shouldQuit)
                {
                    Log.i("XM", "shouldQuit is x" + shouldQuit);
                    callback.onExit();
                }
            }

        });
    }
}
