package com.torberio.game.proxy;

import android.app.Activity;
import android.util.Log;

import cn.m4399.operate.OperateCenter;

public class XMExiterImpl implements XMExiter
{

    public XMExiterImpl()
    {
    }

    /**
     * callback.onExit runs only when OperateCenter reports shouldQuit true. Otherwise the callback
     * is never called.
     */
    public void exit(Activity activity, final XMExitCallback callback)
    {
        OperateCenter.getInstance().shouldQuitGame(activity, new cn.m4399.operate.OperateCenter.OnQuitGameListener() {

            public void onQuitGame(boolean shouldQuit)
            {
                Log.i("XM", (new StringBuilder("shouldQuit is")).append(shouldQuit).toString());
                if(shouldQuit)
                {
                    Log.i("XM", (new StringBuilder("shouldQuit is x")).append(shouldQuit).toString());
                    callback.onExit();
                }
            }

        });
    }
}
