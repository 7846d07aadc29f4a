/*
 * Runs its Runnable on any click, whatever index it gets; AppHelper.showDialog uses it as the OK
 * button of dialogs that may carry a custom view.
 */
package com.gk.care.bodyscale.util;

import android.content.DialogInterface;

class ConfirmWithViewClickListener implements DialogInterface.OnClickListener {
    private final Runnable runnable;

    ConfirmWithViewClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.run();
    }
}
