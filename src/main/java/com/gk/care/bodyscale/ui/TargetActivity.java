/*
 * Lets the user type a target weight and pick kilograms, pounds or stones, then stores both as
 * preferences. The unit string in unit and App.currentUser.targetUnit (0 KG, 1 LB, 2 ST) are set
 * together, both in onCreate and in each unit button case. showUnit redraws the buttons and the
 * hint from unit. The confirm case checks the text, saves md_targetWeight and
 * md_targetWeight_unit, and closes the screen.
 */
package com.gk.care.bodyscale.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.gk.care.bodyscale.app.App;
import com.gk.care.bodyscale.util.AppHelper;

public class TargetActivity extends BaseViewActivity {
    EditText targetInput;
    Button kgButton;
    Button lbButton;
    Button stButton;

    /**
     * Holds KG, LB or ST; showUnit treats any other value as LB.
     */
    String unit;

    private void showUnit() {
        // Each unit switch clears the typed text instead of converting it, and the hint shows the
        // expected format.
        if (unit.equals("KG")) {
            targetInput.setText("");
            targetInput.setHint("0KG");
            kgButton.setBackgroundResource(R.drawable.set_gender_p);
            lbButton.setBackgroundResource(R.drawable.set_gender);
            stButton.setBackgroundResource(R.drawable.set_gender);
        } else if (unit.equals("ST")) {
            targetInput.setText("");
            targetInput.setHint("0:0ST");
            kgButton.setBackgroundResource(R.drawable.set_gender);
            lbButton.setBackgroundResource(R.drawable.set_gender);
            stButton.setBackgroundResource(R.drawable.set_gender_p);
        } else {
            targetInput.setText("");
            targetInput.setHint("0LB");
            kgButton.setBackgroundResource(R.drawable.set_gender);
            lbButton.setBackgroundResource(R.drawable.set_gender_p);
            stButton.setBackgroundResource(R.drawable.set_gender);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_kg:
            unit = "KG";
            App.currentUser.targetUnit = 0L;
            showUnit();
            break;
        case R.id.btn_lb:
            unit = "LB";
            App.currentUser.targetUnit = 1L;
            showUnit();
            break;
        case R.id.btn_st:
            unit = "ST";
            App.currentUser.targetUnit = 2L;
            showUnit();
            break;
        case R.id.btn_setting_ok:
            // Apart from the stones check, any non-empty text is saved as typed, without being
            // parsed as a number.
            String value = targetInput.getText().toString();
            if (value.isEmpty()) {
                showToast(getString(R.string.main_TargetWight_tips));
                return;
            }
            // stones are entered as "stones:pounds"
            if (App.currentUser.targetUnit == 2L) {
                if (!value.contains(":")) {
                    showToast(getString(R.string.main_st_tips2));
                    return;
                }

                // For 10:5 the parts are 10 and 5, which passes, while 10:14 fails the 13-pound
                // limit. 10: gives only one part, so parts[1] throws and the catch shows
                // main_st_tips2, as it does for 10:x. The stones part is not checked.
                String[] parts = value.split(":");
                try {

                    if (Integer.parseInt(parts[1]) > 13) {
                        showToast(getString(R.string.main_st_tips));
                        return;
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.main_st_tips2));
                    return;
                }

            }
            AppHelper.savePreference("md_targetWeight", value);
            AppHelper.savePreference("md_targetWeight_unit", unit);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(getString(R.string.main_TargetWight));

        addContentLayout(R.layout.target);
        targetInput = findEditText(R.id.edt_target);
        kgButton = findButton(R.id.btn_kg);
        lbButton = findButton(R.id.btn_lb);
        stButton = findButton(R.id.btn_st);

        unit = AppHelper.getStringPreference("md_targetWeight_unit", "KG");
        // Maps the saved unit back to its code: KG to 0, ST to 2 and anything else to 1, matching
        // showUnit's fallback.
        App.currentUser.targetUnit = unit.equals("KG") ? 0L : unit.equals("ST") ? 2L : 1L;
        showUnit();
    }
}
