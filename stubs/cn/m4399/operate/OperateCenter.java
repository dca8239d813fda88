/*
 * Stand-in for 4399's operate SDK (sign-in and user centre), which cannot be had here: it only asks,
 * in a dialog, whether to quit the game.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.app.AlertDialog;

public class OperateCenter {
    private static final OperateCenter INSTANCE = new OperateCenter();

    public static OperateCenter getInstance() {
        return INSTANCE;
    }

    public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", (dialog, which) -> listener.onQuitGame(true))
                .setNegativeButton("Play on", (dialog, which) -> listener.onQuitGame(false))
                .show();
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }
}
