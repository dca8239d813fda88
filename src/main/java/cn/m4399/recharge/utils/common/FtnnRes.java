package cn.m4399.recharge.utils.common;

import android.content.Context;

import cn.m4399.recharge.RechargeSettings;

/** The app's resources by name, through the Context the game gave at recharge set-up. */
public class FtnnRes {

    public static String RStringStr(String name) {
        Context context = RechargeSettings.getSettings().getContext();
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
