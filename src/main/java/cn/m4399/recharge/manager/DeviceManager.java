package cn.m4399.recharge.manager;

import android.os.Build;

/** The phone and device that a pay request names. */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public static String getPhone() {
        return Build.MODEL;
    }

    public String getDeviceInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }
}
