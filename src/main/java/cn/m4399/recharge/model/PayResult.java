/*
 * Carries a payment's code, message and order id across Parcel and Bundle boundaries, and turns a
 * code into the string resource named after it, with a generic failure string for codes that lack
 * one.
 */
package cn.m4399.recharge.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/** A payment's result: its code (9000 is success), message and order id. */
public class PayResult implements Parcelable {
    private final int code;
    private final String msg;
    private final String id;

    public PayResult(int code, String msg, String id) {
        this.code = code;
        this.msg = msg;
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public boolean isSuccess() {
        return code == 9000;
    }

    /** The string m4399_rec_result_CODE, or m4399_rec_result_failed for a code without one. */
    public static String getCodeMessage(Context context, int code) {
        // getIdentifier returns 0 when no string of that name exists; code 1234 has none and takes
        // the failed string.
        int res = context.getResources().getIdentifier("m4399_rec_result_" + code, "string", context.getPackageName());
        if (res == 0) {
            res = context.getResources().getIdentifier("m4399_rec_result_failed", "string", context.getPackageName());
        }
        // If the fallback is missing too, res stays 0 and getString throws.
        return context.getString(res);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order, int, then msg, then id, must match the reads in createFromParcel.
        out.writeInt(code);
        out.writeString(msg);
        out.writeString(id);
    }

    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order.
            return new PayResult(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };
}
