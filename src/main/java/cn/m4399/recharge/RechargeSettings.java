/*
 * Holds one process-wide settings object that each setup call replaces and getSettings returns. It
 * is null until setup runs, so anything that reads the context, union or game name through it must
 * come after setup.
 */
package cn.m4399.recharge;

import android.content.Context;

/** What the game gives when it sets recharge up. */
public class RechargeSettings {
    private static RechargeSettings sSettings;
    private final Context context;
    private final String gameUnion;
    private final String gameName;

    private RechargeSettings(Context context, String gameUnion, String gameName) {
        this.context = context;
        this.gameUnion = gameUnion;
        this.gameName = gameName;
    }

    public static void setup(Context context, String gameUnion, String gameName) {
        // Keeps the application context, so the static field holds no activity.
        sSettings = new RechargeSettings(context.getApplicationContext(), gameUnion, gameName);
    }

    public static RechargeSettings getSettings() {
        return sSettings;
    }

    public Context getContext() {
        return context;
    }

    public String getGameUnion() {
        return gameUnion;
    }

    public String getGameName() {
        return gameName;
    }
}
