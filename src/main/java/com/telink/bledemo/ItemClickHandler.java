/*
 * A click listener that keeps the PeripheralActivity it was made for in a package-visible field.
 */
package com.telink.bledemo;

import android.view.View;
import android.widget.AdapterView;

/**
 * A listener for a list that PeripheralActivity does not show, so a click does nothing.
 */
class ItemClickHandler implements AdapterView.OnItemClickListener {
    final PeripheralActivity activity;

    ItemClickHandler(PeripheralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
