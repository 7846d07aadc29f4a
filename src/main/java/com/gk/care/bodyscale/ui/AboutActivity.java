/*
 * Help-topic menu under the shared top bar. A click builds one intent for AboutContentActivity,
 * fills a title and a body from string resources chosen by the clicked view's id, and starts it.
 * The two extras are keyed "about_content_title" and "about_content", the keys
 * AboutContentActivity reads back.
 */
package com.gk.care.bodyscale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;

public class AboutActivity extends BaseViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title can only be set after super.onCreate, because that call is where titleView is
        // looked up.
        titleView.setText(getString(R.string.setting_about));
        addContentLayout(R.layout.about);
    }

    public void onClick(View view) {
        Intent intent = new Intent(this, AboutContentActivity.class);
        switch (view.getId()) {
            case R.id.btn_about_bodyscale:
                intent.putExtra("about_content_title", getString(R.string.about_body_scale));
                intent.putExtra("about_content", getString(R.string.about_body_scale_content));
                break;
            case R.id.btn_about_guzhangpaichu:
                intent.putExtra("about_content_title", getString(R.string.about_Trouble_shooting));
                intent.putExtra("about_content", getString(R.string.about_Trouble_shooting_content));
                break;
            case R.id.btn_about_faq:
                // The FAQ title is a literal rather than a string resource, so it reads the same
                // in every locale.
                intent.putExtra("about_content_title", "FAQ");
                intent.putExtra("about_content", getString(R.string.about_faq_content));
                break;
            case R.id.btn_about_bmi:
                intent.putExtra("about_content_title", getString(R.string.about_bmi));
                intent.putExtra("about_content", getString(R.string.about_bmi_content));
                break;
            default:
                break;
        }
        // The launch sits after the switch so all cases share it.
        this.startActivity(intent);
    }
}
