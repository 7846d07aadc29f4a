/*
 * Runs the main scale screen: it shows the current user's profile and latest body measurement,
 * takes live readings from the scale over Bluetooth LE through DeviceControlActivity callbacks,
 * and stores a reading in BodyScaleDatabase when the user presses save. initContentView binds the
 * views, shows the user and loads that user's stored history. onServicesDiscovered then looks up
 * the scale's service and characteristic and enables notifications. onDataReceived parses each
 * packet into currentRecord and redraws it. currentRecord and newReading are shared by the
 * receive, display and save paths, and btConnected decides whether tapping the status icon
 * reconnects.
 */
package com.gk.care.bodyscale.ui;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cr.scale.ble.DeviceControlActivity;
import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.example.bluetooth.le.BleUuids;
import com.example.bluetooth.le.util.BleUtils;
import com.gk.care.bodyscale.app.App;
import com.gk.care.bodyscale.app.BodyDataParser;
import com.gk.care.bodyscale.c.BodyScaleDatabase;
import com.gk.care.bodyscale.b.BodyMeasurement;
import com.gk.care.bodyscale.b.ScaleRecord;
import com.gk.care.bodyscale.util.AppHelper;
import com.view.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity extends DeviceControlActivity {

    /**
     * Static reference set to this activity in bindViews; it points at whichever instance bound
     * its views last.
     */
    public static MainActivity instance;

	TextView userNameView;
	
	TextView weightText;
	TextView weightUnitText;

	TextView bodyFatText;
	TextView waterText;
	TextView muscleText;
	TextView boneText;
	TextView calorieText;
	
	TextView bmiValueText;

	TextView disconnectedView;
	TextView targetWeightText;
	ImageView btStatusImage;

	CircleImageView headImage;

	ThermometerView1 weightThermometer;

	/**
	 * The measurement on screen. It is an empty BodyMeasurement or the user's last stored one
	 * after loadHistory, and a freshly parsed reading after onDataReceived; it is null when
	 * parsing returned null.
	 */
	BodyMeasurement currentRecord;
	// Set by a reading from the scale and cleared once it is saved or the history is shown, so
	// save stores only a reading that is not yet stored.
	boolean newReading;

    App app;

    private BluetoothGattCharacteristic characteristic;

    private final String TAG = "MainActivity";

	/**
	 * Replaced on every loadHistory by the whole list from the database; userRecords keeps, in the
	 * same order, only the entries whose userId matches the current user.
	 */
	ArrayList allRecords = new ArrayList<>();
	ArrayList userRecords = new ArrayList<>();

    /**
     * Written only by setConnectionState; the status-icon tap in onClick reconnects only while
     * this is false.
     */
    boolean btConnected=false;

    RelativeLayout bmiProgressLayout;
    RelativeLayout bmiLayout;

    TextView bmiLabel;

    TextView underweightView;
    TextView normalView;
    TextView overweightView;
    TextView obeseView;


    /**
     * Picks one of four BMI bands: below 18.5, 18.5 to below 25.0, 25.0 to 28.0, and above 28. Each
     * branch highlights one label and resets the other three to bmi_p, so a label from an earlier
     * reading never stays lit. For example, 26.3 lights only overweightView.
     */
    private void showBmiCategory(double bmi) {
        if (bmi < 18.5) {
            underweightView.setBackgroundResource(R.drawable.piandi);
            normalView.setBackgroundResource(R.drawable.bmi_p);
            overweightView.setBackgroundResource(R.drawable.bmi_p);
            obeseView.setBackgroundResource(R.drawable.bmi_p);
        } else if (bmi >=18.5 && bmi < 25.0) {
            underweightView.setBackgroundResource(R.drawable.bmi_p);
            normalView.setBackgroundResource(R.drawable.zhengchang);
            overweightView.setBackgroundResource(R.drawable.bmi_p);
            obeseView.setBackgroundResource(R.drawable.bmi_p);
        } else if (bmi >= 25.0 && bmi <= 28.0) {
            underweightView.setBackgroundResource(R.drawable.bmi_p);
            normalView.setBackgroundResource(R.drawable.bmi_p);
            overweightView.setBackgroundResource(R.drawable.chozhong);
            obeseView.setBackgroundResource(R.drawable.bmi_p);
        } else if (bmi > 28){
            underweightView.setBackgroundResource(R.drawable.bmi_p);
            normalView.setBackgroundResource(R.drawable.bmi_p);
            overweightView.setBackgroundResource(R.drawable.bmi_p);
            obeseView.setBackgroundResource(R.drawable.feipang);
        }
    }



    /**
     * Mirrors the link state in the status icon and the disconnected banner. When the link drops
     * it also calls disconnect() and scanDevice(true), so scanning starts again without user
     * action.
     */
    private void setConnectionState(boolean connected) {
        btConnected = connected;
        if (btConnected) {
            btStatusImage.setImageResource(R.drawable.bt_on);
            disconnectedView.setVisibility(View.GONE);
        } else {
            btStatusImage.setImageResource(R.drawable.bt_off);
            disconnectedView.setVisibility(View.VISIBLE);
            disconnect();
            scanDevice(true);
        }
    }





    /**
     * Resets the screen to stored data. It starts from an empty BodyMeasurement and clears
     * newReading, so a live reading not yet saved can no longer be saved. When the current user
     * has records, the last one in the list order returned by getMeasurements becomes
     * currentRecord. With none, the empty measurement is displayed.
     */
    final void loadHistory() {
        currentRecord = new BodyMeasurement();
        newReading = false;
        // The list is refilled on each call, so it is cleared first; without this, repeated calls
        // would add the same records again.
        userRecords.clear();

        allRecords = BodyScaleDatabase.instance.getMeasurements();

        for (Iterator iterator = allRecords
                .iterator(); iterator.hasNext();) {
            ScaleRecord record = (ScaleRecord) iterator.next();
            // equals is called on record.userId, so every stored record needs a non-null userId
            // here.
            if (record.userId.equals(App.currentUser.userId)) {
                userRecords.add(record);
            }
        }
        if (userRecords.size() > 0) {
            ScaleRecord record = (ScaleRecord) userRecords.get(userRecords.size() - 1);

            currentRecord = record.measurement;
        }
		refreshDisplay();
    }

    
    /**
     * Must run after setContentView, because each lookup searches the main1 layout; an id absent
     * from that layout leaves its field null.
     */
    private void bindViews() {

        instance = this;

        disconnectedView = (TextView) findViewById(R.id.tv_disconnected);

        userNameView=(TextView)findViewById(R.id.tv_user_name);


        weightText = (TextView) findViewById(R.id.tv_user_weight);
        weightUnitText = (TextView) findViewById(R.id.tv_user_weight_kg);

        bodyFatText = (TextView) findViewById(R.id.tv_user_tizhi);
        waterText = (TextView) findViewById(R.id.tv_user_shuifen);
        muscleText = (TextView) findViewById(R.id.tv_user_jirou);
        boneText = (TextView) findViewById(R.id.tv_user_guliang);
        calorieText = (TextView) findViewById(R.id.tv_user_kaluli);

        bmiValueText = (TextView) findViewById(R.id.tv_user_bmi);

        underweightView = (TextView) findViewById(R.id.tv_piandi);
        normalView = (TextView) findViewById(R.id.tv_zhengchang);
        overweightView = (TextView) findViewById(R.id.tv_chaozhong);
        obeseView = (TextView) findViewById(R.id.tv_feipang);

        btStatusImage = (ImageView) findViewById(R.id.iv_bt_statue);

        targetWeightText= (TextView) findViewById(R.id.tv_user_target_weight);
        headImage = (CircleImageView) findViewById(R.id.iv_user_head);
        bmiProgressLayout=(RelativeLayout) findViewById(R.id.rl_bmi_progress);
        bmiLayout=(RelativeLayout) findViewById(R.id.ll_bmi_progress);
        bmiLabel = (TextView) findViewById(R.id.tv_bmi);
        weightThermometer = (ThermometerView1) findViewById(R.id.weightView);

    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {
        // If the scale's service is absent, nothing further happens: no notification is enabled
        // and no rescan is started.
        BluetoothGattService RxService = gatt.getService(BleUuids.serviceUuid);
        if (RxService != null) {
            Log.e("BluetoothLeService", "find service:" + RxService.getUuid().toString());
            characteristic = RxService.getCharacteristic(BleUuids.characteristicUuid);
            // A device that has the service but lacks the expected characteristic is disconnected
            // and scanning restarts.
            if (characteristic == null) {
                disconnect();
                scanDevice(true);
            } else {
                Log.e("BluetoothLeService", "find chra:" + characteristic.getUuid().toString());
                // Subscribes to the characteristic so the scale's value updates reach this
                // activity.
                enableNotification(characteristic);
            }
        }
    }

    @Override
    public void onDataReceived(byte[] data) {
        // A null result makes newReading false and makes refreshDisplay skip all its work, so the
        // old values stay on screen and save reports no data.
        currentRecord = BodyDataParser.parse(data);
        newReading = currentRecord != null;
        refreshDisplay();
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        setConnectionState(connected);
    }


    /**
     * Order matters: the layout is set before bindViews looks up views, and views are bound before
     * showUserInfo and loadHistory write into them.
     */
    @Override
    public void initContentView() {

        setContentView(R.layout.main1);

        bindViews();
        app = (App) getApplication();
        handler=new MainHandler(this);
        app.getClass();
        showUserInfo();
        loadHistory();
    }
	
	/**
	 * An empty headImgPath shows the add_head_img placeholder. A path that BitmapFactory cannot
	 * decode returns null, which leaves whatever image the view already holds.
	 */
	public void showUserInfo()
	{

        userNameView.setText(App.currentUser.name);
        if (App.currentUser.headImgPath.equals("")) {
            headImage.setImageResource(R.drawable.add_head_img);
        } else {
            Bitmap bm = BitmapFactory.decodeFile(App.currentUser.headImgPath);
            if (bm != null) {
                headImage.setImageBitmap(bm);
            }
        }
    }

    /**
     * Writes every field of currentRecord to the screen and does nothing when it is null. Each
     * body value shows "---" when it is zero or negative.
     */
    public void refreshDisplay() {

        if (currentRecord != null) {

            // Bit 0x80 of the reading's status chooses the status icon here, apart from
            // btConnected, so a reading can change the icon that setConnectionState set.
            if ((currentRecord.status & 0x80) > 0) {
                btStatusImage.setImageResource(R.drawable.bt_off);
            } else {
                btStatusImage.setImageResource(R.drawable.bt_on);
            }

            weightThermometer.setWeight((float) currentRecord.getWeight());

            bodyFatText
                    .setText(currentRecord.fat > 0 ? BodyMeasurement
                            .formatDecimal(currentRecord.fat) : "---");
            waterText
                    .setText(currentRecord.water > 0 ? BodyMeasurement
                            .formatDecimal(currentRecord.water) : "---");
            muscleText
                    .setText(currentRecord.muscle > 0 ? BodyMeasurement
                            .formatDecimal(currentRecord.muscle) : "---");
            boneText.setText(currentRecord.bone > 0 ? BodyMeasurement
                    .formatDecimal(currentRecord.bone) : "---");
            calorieText.setText(currentRecord.calorie > 0 ? currentRecord.calorie
                    + "" : "---");

            // Height is divided by 100 before calcBmi; for example, 170 becomes 1.7. The 1.0
            // factor makes the division floating-point, so an integer height is not truncated (170
            // / 100 alone would give 1).
            double bmi=currentRecord.calcBmi(App.currentUser.height * 1.0 / 100);

            // Round-trips the BMI through formatDecimal so the stored field and the label hold the
            // formatted value. showBmiCategory below still receives the unformatted bmi.
            currentRecord.bmi=Double.parseDouble(BodyMeasurement
                    .formatDecimal(bmi));

            bmiValueText
                    .setText((bmi) > 0 ? currentRecord.bmi
                            + "" : "---");

            showBmiCategory(bmi);

            // Any unit above zero shows pounds via getWeightPounds. Zero or a negative value shows
            // getWeight unformatted with KG.
            if (App.currentUser.unit > 0) {
                weightText
                        .setText(currentRecord.getWeight() > 0 ? BodyMeasurement
                                .formatDecimal(currentRecord.getWeightPounds()) : "---");
                weightUnitText.setText("LB");
            } else {
                weightText
                        .setText(currentRecord.getWeight() > 0 ? (currentRecord.getWeight()) + ""
                                : "---");

                weightUnitText.setText("KG");
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topbar_set:
                startActivity(new Intent(this,
                        SettingActivity.class));
                break;
            case R.id.iv_bt_statue:
                // Reconnecting happens only while disconnected: it resets BLE, drops any half-open
                // link and scans. A tap while connected does nothing.
                if(!btConnected) {
                    BleUtils.resetBle(this);
                    disconnect();
                    scanDevice(true);
                }
                break;
            case R.id.iv_user_head:
                Intent intent = new Intent(this, UserSettingActivity.class);
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;
            case R.id.rl_user_target_weight:
                startActivity(new Intent(
                        this, TargetActivity.class));
                break;
            case R.id.btn_save:
                // resetBle runs on every save press, even when there is nothing to save.
                BleUtils.resetBle(this);
                // Only a reading not yet stored is saved; otherwise the no-data notice shows.
                if (newReading) {
                    newReading = false;
                    app.getClass();
                    ScaleRecord record = new ScaleRecord();
                    // The record time is the current epoch time in milliseconds, stored as a
                    // decimal string.
                    record.time =System.currentTimeMillis()+"";
                    record.userId = App.currentUser.userId;
                    // The record takes the currentRecord object, including the bmi that
                    // refreshDisplay rounded into it.
                    record.measurement = currentRecord;
                    BodyScaleDatabase.instance.insertMeasurement(record);
                    Toast.makeText(this,
                            getString(R.string.main_save_success), Toast.LENGTH_SHORT)
                            .show();

                } else {
                    Toast.makeText(this,
                            getString(R.string.main_save_no_data), Toast.LENGTH_SHORT)
                            .show();
                }

                break;
        }
    }


    @Override
    protected void onResume() {

        super.onResume();
        app.getClass();
        // Show the saved target weight
        String targetWeight = AppHelper.getStringPreference("md_targetWeight", "");
        String unit = AppHelper.getStringPreference("md_targetWeight_unit", "KG");

        // With no saved target, the label keeps its layout text. Otherwise the value and unit are
        // joined without a space; for example, 60 and KG give 60KG.
        if(!targetWeight.isEmpty())
        targetWeightText.setText(targetWeight + unit);
    }
}
