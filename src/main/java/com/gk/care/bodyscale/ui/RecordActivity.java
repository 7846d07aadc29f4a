/*
 * Shows the current user's weight history as a list and a line chart. onCreate picks the unit
 * label and wires RecordListAdapter and RecordItemClickListener to the list. It then copies into
 * records only those database records whose userId matches App.currentUser.userId, and calls
 * initChart. initChart sizes the y axis by App.currentUser.unit and calls setChartData, which
 * turns each record into a time label and a weight point in that same unit. The static instance
 * lets RecordActivity1 reuse this records list.
 */
package com.gk.care.bodyscale.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.gk.care.bodyscale.app.App;
import com.gk.care.bodyscale.c.BodyScaleDatabase;
import com.gk.care.bodyscale.b.ScaleRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordActivity extends BaseViewActivity {
	/**
	 * Points at the most recently created RecordActivity and is set in onCreate. RecordActivity1
	 * reads records through it, so it stays null until this screen has been opened once.
	 */
	public static RecordActivity instance = null;
	private RecordListAdapter recordAdapter;
	private LineChart chart;

	/**
	 * Holds ScaleRecord objects for the current user only, in the order getMeasurements returns
	 * them; each record's list position becomes its x index on the chart.
	 */
	public ArrayList records = new ArrayList();

	/**
	 * Converts epoch milliseconds to local date and time using the default time zone and locale; a
	 * new formatter is made on each call.
	 */
	private String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * Must run after records is filled, because setChartData reads it to build the chart data.
	 */
	private void initChart() {

		chart = (LineChart) findViewById(R.id.lineChart);
		assert chart != null;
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

		// weight unit: 1 = pounds, 2 = stones, otherwise kilograms
		leftAxis.setAxisMaxValue(180f);
		// The cap defaults to 180 for kilograms, is raised to 360 for pounds and cut to 30 for
		// stones; any other unit code keeps 180.
		if (App.currentUser.unit == 1) {
			leftAxis.setAxisMaxValue(360f);
		} else if (App.currentUser.unit == 2) {
			leftAxis.setAxisMaxValue(30f);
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
	}

	private void setChartData() {
		int count = records.size();
		ArrayList xVals = new ArrayList();
		ArrayList<Entry> yVals = new ArrayList<Entry>();

		// Points are spaced by list index, not by time, so two records a day apart sit as far
		// apart as two a month apart. record.time must be a decimal millisecond string, or
		// Long.parseLong throws and onCreate fails.
		for (int i = 0; i < count; i++) {
			ScaleRecord record = (ScaleRecord) records.get(i);
			xVals.add(formatTime(Long.parseLong(record.time)));
			switch (App.currentUser.unit) {
			case 1:
				yVals.add(new Entry((float) record.measurement
						.getWeightPounds(), i));
				break;
			case 2:
				yVals.add(new Entry(record.measurement
						.getStones(), i));
				break;

			default:
				yVals.add(new Entry((float) record.measurement.getWeight(),
						i));
				break;
			}

		}

		LineDataSet set1 = null;
		// These unit cases must stay in step with the axis setup in initChart and the unit
		// label chosen in onCreate.
		switch (App.currentUser.unit) {
		case 1:
			set1 = new LineDataSet(yVals, "LB");

			break;
		case 2:
			set1 = new LineDataSet(yVals, "ST");
			break;

		default:
			set1 = new LineDataSet(yVals, "KG");
			break;
		}

		set1.setLineWidth(2f);
		set1.setCircleSize(5f);
		set1.setColor(Color.DKGRAY);
		set1.setCircleColor(Color.rgb(230, 16, 27));
		set1.setDrawCircleHole(false);
		// Numbers are not printed beside the points; only the grey line and solid red dots show.
		set1.setDrawValues(false);
		// create a data object with the datasets
		LineData data = new LineData(xVals, set1);

		// set data
		chart.setData(data);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText(getString(R.string.setting_records));

		addContentLayout(R.layout.record);

		TextView weightUnit = findTextView(R.id.tv_weight_unit);

		instance = this;

		switch (App.currentUser.unit) {
		case 1:
			weightUnit.setText(getString(R.string.record_weight_lb));
			break;
		case 2:
			weightUnit.setText(getString(R.string.record_weight_st));
			break;

		default:
			weightUnit.setText(getString(R.string.record_weight));
			break;
		}

		ListView lv = (ListView) this.findViewById(R.id.lv_records);
		recordAdapter = new RecordListAdapter(this);
		lv.setAdapter(recordAdapter);
		lv.setOnItemClickListener(new RecordItemClickListener(this));

		BodyScaleDatabase db = BodyScaleDatabase.instance;
		ArrayList allrecords = db.getMeasurements();
		for (ScaleRecord r : (ArrayList<ScaleRecord>) allrecords) {
			// Keeps only the current user's records; for example, if two users have records
			// stored, the other user's rows are skipped. r.userId must be non-null, or equals
			// throws.
			if (r.userId.equals(App.currentUser.userId)) {
				records.add(r);
			}

		}
		initChart();
	}
}
