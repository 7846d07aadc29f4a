/*
 * Charts one body-composition value (fat, water, muscle, bone or calories) across the records
 * RecordActivity already loaded. onCreate reads the value code from the user_data_info extra, sets
 * the matching title, borrows the list from RecordActivity.instance and calls initChart. initChart
 * builds a LineChart in code, sets the y cap for that code, fills the chart through setChartData,
 * and adds it to contentContainer at 450 dp tall.
 */
package com.gk.care.bodyscale.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.gk.care.bodyscale.b.ScaleRecord;
import com.gk.care.bodyscale.util.AppHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordActivity1 extends BaseViewActivity {
	private LineChart chart;

	/**
	 * This is the same list object as RecordActivity.instance.records, not a copy, so both screens
	 * see any change to it.
	 */
	public ArrayList records;

	private String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * The codes are 1 fat, 2 water, 3 muscle, 4 bone and 5 calories; the value is read from the
	 * intent in onCreate before initChart uses it.
	 */
	int dataType;

	private void initChart() {

		chart = new LineChart(this);

		chart.setDrawGridBackground(false);
		chart.setDescription("");

		// enable touch gestures
		chart.setTouchEnabled(true);
		// enable scaling and dragging
		chart.setDragEnabled(true);
		chart.setScaleEnabled(true);

		// if disabled, scaling can be done on x- and y-axis separately
		chart.setPinchZoom(true);

		// ############## X axis ###############
		XAxis xLabels = chart.getXAxis();
		xLabels.setAvoidFirstLastClipping(true);
		xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);

		// ############## Y axis ###############
		YAxis leftAxis = chart.getAxisLeft();

		// Calories get a 5000 cap; every other code, including the percentages and bone in
		// kilograms, gets 100.
		if (dataType == 5) {
			leftAxis.setAxisMaxValue(5000f);
		} else {
			leftAxis.setAxisMaxValue(100f);
		}
		leftAxis.setAxisMinValue(0f);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);

		setChartData();

		// get the legend (only possible after setting data)
		Legend l = chart.getLegend();
		l.setForm(Legend.LegendForm.LINE);

		// do not forget to refresh the chart
		chart.invalidate();

		// The chart is made in code, so it appears only once it is added here; dpToPx turns 450 dp
		// into pixels for its height.
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				AppHelper.dpToPx(this, 450f));
		contentContainer.addView(chart, rlParams);
	}

	private void setChartData() {

		int count = records.size();
		ArrayList xVals = new ArrayList();
		ArrayList<Entry> yVals = new ArrayList<Entry>();

		for (int i = 0; i < count; i++) {
			// Reads the list back to front. With three records, x 0 plots record 2 and x 2 plots
			// record 0, the reverse of RecordActivity's order.
			ScaleRecord record = (ScaleRecord) records.get(count - 1 - i);
			xVals.add(formatTime(Long.parseLong(record.time)));
			// A code outside 1 to 5 adds time labels but no points, leaving the line empty.
			switch (dataType) {
			case 1:// 脂肪
				yVals.add(new Entry((float) record.measurement.fat, i));
				break;
			case 2:// 水
				yVals.add(new Entry((float) record.measurement.water, i));
				break;
			case 3:// 肌肉
				yVals.add(new Entry((float) record.measurement.muscle, i));
				break;
			case 4:// 骨骼
				yVals.add(new Entry((float) record.measurement.bone, i));
				break;
			case 5:// 卡路里
				yVals.add(new Entry(record.measurement.calorie, i));
				break;
			}
		}

		String lableName = "";
		// Bone is labelled KG, calories use the main_cal string, and all other codes use %.
		switch (dataType) {
		case 4:
			lableName = "KG";
			break;
		case 5:
			lableName = getString(R.string.main_cal);

			break;

		default:
			lableName = "%";
			break;
		}

		LineDataSet set1 = new LineDataSet(yVals, lableName);

		set1.setLineWidth(2f);
		set1.setCircleSize(5f);
		set1.setColor(Color.DKGRAY);
		set1.setCircleColor(Color.rgb(230, 16, 27));
		set1.setDrawCircleHole(false);

		LineData data = new LineData(xVals, set1);

		chart.setData(data);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Defaults to 1, the fat chart, when no extra is given.
		dataType = intent.getIntExtra("user_data_info", 1);
		switch (dataType) {
		case 1:
			titleView.setText(getString(R.string.main_tizhi));
			break;
		case 2:
			titleView.setText(getString(R.string.main_body_water));

			break;
		case 3:
			titleView.setText(getString(R.string.main_muscle));
			break;
		case 4:
			titleView.setText(getString(R.string.main_guliang));
			break;
		case 5:
			titleView.setText(getString(R.string.main_cal));
			break;
		}

		// Requires RecordActivity to have been created in this process; otherwise instance is null
		// and this line throws NullPointerException.
		records = RecordActivity.instance.records;
		initChart();

	}
}
