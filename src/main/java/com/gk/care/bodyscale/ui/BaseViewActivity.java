/*
 * Adds a shared frame to BaseActivity. On create it installs a layout holding a top bar and a
 * content area. The bar has a title, a back button wired to FinishClickListener and a right
 * button, and subclasses inflate their own layout into the content area through addContentLayout.
 */
package com.gk.care.bodyscale.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;

public class BaseViewActivity extends BaseActivity {
    TextView titleView;
    Button backButton;
    Button rightButton;
    RelativeLayout contentContainer;

    /**
     * Works only after onCreate has set contentContainer, so subclasses call super.onCreate first.
     * MATCH_PARENT params make the inflated layout fill the content area.
     */
    protected void addContentLayout(int layoutId) {
        View view = View.inflate(this, layoutId, null);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentContainer.addView(view, param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        titleView = findTextView(R.id.topbar_title_tv);
        backButton = findButtonWithClick(R.id.topbar_back_btn, new FinishClickListener(this));
        rightButton = findButton(R.id.topbar_right_btn);
        contentContainer = findRelativeLayout(R.id.center_content);
    }
}
