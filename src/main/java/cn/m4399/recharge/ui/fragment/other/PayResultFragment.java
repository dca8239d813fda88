/*
 * Shows a payment result's message as one plain TextView.
 */
package cn.m4399.recharge.ui.fragment.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.recharge.model.PayResult;

/** The result page: shows the message of the "pay_result" it is given. */
public class PayResultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        // Needs arguments holding a PayResult under "pay_result"; without them this throws
        // NullPointerException.
        PayResult result = getArguments().getParcelable("pay_result");
        // Only the message shows; the code and order id are not displayed.
        view.setText(result.getMsg());
        return view;
    }
}
