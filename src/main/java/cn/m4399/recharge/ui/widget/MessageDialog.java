package cn.m4399.recharge.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

/** A dialog with a title and a message. */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context) {
        super(context);
    }
}
