package cn.m4399.recharge.model.callback;

import android.support.v4.app.Fragment;

/** The recharge screen's pages: show replaces the page in the container, add puts one over it. */
public interface FragmentNavigator {
    void showFragment(Fragment fragment, int containerId);

    void addFragment(Fragment fragment, int containerId);
}
