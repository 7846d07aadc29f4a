/*
 * Shows one help topic: the title and body extras from the launching intent fill the top-bar title
 * and the page's own title and body views.
 */
package com.gk.care.bodyscale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;

public class AboutContentActivity extends BaseViewActivity {
    TextView titleView2;
    TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        titleView.setText(intent.getStringExtra("about_content_title"));
        // The layout must be added before the lookups below, because those two views live in it
        // and not in the base layout.
        addContentLayout(R.layout.about_content);

        titleView2 = findTextView(R.id.tv_about_content_title);
        contentView = findTextView(R.id.tv_about_content_content);

        titleView2.setText(intent.getStringExtra("about_content_title"));
        contentView.setText(intent.getStringExtra("about_content"));
    }
}
