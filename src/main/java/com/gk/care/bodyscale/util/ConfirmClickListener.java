/*
 * Dialog button listener that runs its Runnable on any click, whatever index it gets;
 * AppHelper.showConfirmDialog uses it as the OK button.
 */
package com.gk.care.bodyscale.util;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final Runnable runnable;

    ConfirmClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.run();
    }
}
