/*
 * Follows the history path from the main screen through settings to the record list, then into one
 * record and its body-fat chart. It uses three saved measurements, one of them for another user.
 * It reuses text from MainActivity2Test and open from SettingsScreensTest, and expects weights in
 * pounds because the current user's unit is set to 1.
 */
package com.gk.care.bodyscale.ui;

import static com.gk.care.bodyscale.ui.MainActivity2Test.text;
import static com.gk.care.bodyscale.ui.SettingsScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.gk.care.bodyscale.app.App;
import com.gk.care.bodyscale.b.ScaleRecord;
import com.gk.care.bodyscale.c.BodyScaleDatabase;
import com.gk.care.bodyscale.util.AppHelper;
import com.telink.bledemo.ScanningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * time holds epoch milliseconds as a string, and weight is set directly rather than through
     * rawWeight.
     */
    private static void save(String userId, long time, double weight, double fat) {
        ScaleRecord r = new ScaleRecord();
        r.userId = userId;
        r.time = String.valueOf(time);
        r.measurement.weight = weight;
        r.measurement.fat = fat;
        BodyScaleDatabase.instance.insertMeasurement(r);
    }

    /**
     * Builds a fresh row from the adapter instead of reading the list's children, so no layout
     * pass is needed.
     */
    private static String row(ListView list, int index, int id) {
        return ((TextView) list.getAdapter().getView(index, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void recordsShowNewestFirstChartTheWeightAndOpenOneRecordAndItsValues() {
        save(App.currentUser.userId, 1000000L, 70.0, 20.5);
        save("someone else", 1500000L, 90.0, 30.0);
        save(App.currentUser.userId, 2000000L, 71.0, 21.5);
        App.currentUser.unit = 1;
        // Cleared as in MainActivity2Test, so a value another test left in this static does not
        // carry over.
        ScanningActivity.instance = null;
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        SettingActivity settings = open(main, R.id.btn_topbar_set, SettingActivity.class);
        RecordActivity records = open(settings, R.id.rl_record, RecordActivity.class);

        ListView list = records.findViewById(R.id.lv_records);
        // Two rows: the other user's record is left out, and the newer one, at time 2000000, comes
        // first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(AppHelper.formatDate(2000000L, "yyyy-MM-dd HH:mm:ss"), row(list, 0, R.id.tv1));
        // In pounds, 71.0 shows as 156.4 and 70.0 as 154.2.
        assertEquals("156.4", row(list, 0, R.id.tv2));
        assertEquals("21.5", row(list, 0, R.id.tv3));
        assertEquals("20.5", row(list, 1, R.id.tv3));
        assertEquals("Weight (LB)", text(records, R.id.tv_weight_unit));
        // The weight chart runs oldest first, the reverse of the list: 154.2 then 156.4.
        List<Entry> weights = ((LineChart) records.findViewById(R.id.lineChart)).getData().getDataSet().getEntries();
        assertEquals(154.2f, weights.get(0).getVal(), 0.01f);
        assertEquals(156.4f, weights.get(1).getVal(), 0.01f);

        // Clicking the first row starts UserDataActivity with an intent for the newest record,
        // which the test then builds itself.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(records).getNextStartedActivity();
        UserDataActivity record = Robolectric.buildActivity(UserDataActivity.class, intent).setup().get();
        assertEquals("Weight : 156.4lb", text(record, R.id.tv_user_weight));
        assertEquals("Body fat : 21.5%", text(record, R.id.tv_user_fat));

        RecordActivity1 fat = open(record, R.id.rl_user_fat, RecordActivity1.class);
        assertEquals("Body fat", text(fat, R.id.topbar_title_tv));
        RelativeLayout content = fat.findViewById(R.id.center_content);
        // The fat chart sits as the first child of center_content and runs newest first, 21.5 then
        // 20.5, unlike the weight chart.
        List<Entry> fats = ((LineChart) content.getChildAt(0)).getData().getDataSet().getEntries();
        assertEquals(21.5f, fats.get(0).getVal(), 0.01f);
        assertEquals(20.5f, fats.get(1).getVal(), 0.01f);
    }
}
