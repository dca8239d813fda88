package cn.m4399.recharge.ui.fragment.other;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.OnPayResultListener;

/**
 * The countdown while an SMS payment of the "porder" order waits for its confirmation. That
 * confirmation is 4399's billing service, which this build lacks, so the countdown ends unpaid.
 */
public class SmsTimerFragment extends Fragment {
    public static final long TIMEOUT_MILLIS = 60000;
    public static final int UNPAID = 6001;
    private OnPayResultListener listener;

    public void setOnPayResultListener(OnPayResultListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView view = new TextView(getActivity());
        final String order = getArguments().getString("porder");
        new CountDownTimer(TIMEOUT_MILLIS, 1000) {
            @Override
            public void onTick(long left) {
                view.setText(order + ": " + left / 1000 + " s");
            }

            @Override
            public void onFinish() {
                listener.onResult(new PayResult(UNPAID, PayResult.getCodeMessage(view.getContext(), UNPAID), order));
            }
        }.start();
        return view;
    }
}
