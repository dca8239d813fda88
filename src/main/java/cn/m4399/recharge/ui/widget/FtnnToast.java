package cn.m4399.recharge.ui.widget;

import android.content.Context;
import android.widget.Toast;

public class FtnnToast {

    /** Shows text for about the given milliseconds: a short toast up to 2000, else a long one. */
    public static void showToast(Context context, String text, int millis) {
        Toast.makeText(context, text, millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
