/*
 * Sends a fixed status code with an empty message to the browser fragment when run: mode 0 sends 3
 * and any other mode sends 4.
 */
package com.paytm.pgsdk.easypay.actions;

public final class FragmentStateRunnable implements Runnable
{
    public final int mode;
    public final EasypayBrowserFragment fragment;

    public FragmentStateRunnable(EasypayBrowserFragment easypayBrowserFragment, int i) {
        this.mode = i;
        this.fragment = easypayBrowserFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                EasypayBrowserFragment fragment = this.fragment;
                fragment.notifyStatus(3, "");
                return;
            // Every nonzero mode falls to status 4, not only mode 1.
            default:
                fragment = this.fragment;
                fragment.notifyStatus(4, "");
                return;
        }
    }
}
