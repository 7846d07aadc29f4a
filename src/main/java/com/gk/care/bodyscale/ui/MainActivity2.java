/*
 * Runs the same main scale screen on top of PeripheralActivity's GATT callbacks. It shows the
 * user, the latest reading and its BMI band, and saves new readings to BodyScaleDatabase.
 * initViews binds the views, loads the user's history and starts scanning. onReadyChanged drives
 * the connection state, which stops scanning on connect and restarts it on a drop.
 * onCharacteristicChanged subscribes to the matching characteristic, and onBytesReceived parses
 * each packet into currentRecord for display. Weight can be shown in kilograms, pounds or stone,
 * chosen by the user's unit setting.
 */
package com.gk.care.bodyscale.ui;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.example.bluetooth.le.util.BleUtils;
import com.gk.care.bodyscale.app.App;
import com.gk.care.bodyscale.app.BodyDataParser;
import com.gk.care.bodyscale.c.BodyScaleDatabase;
import com.gk.care.bodyscale.b.BodyMeasurement;
import com.gk.care.bodyscale.b.ScaleRecord;
import com.gk.care.bodyscale.util.AppHelper;
import com.telink.bledemo.PeripheralActivity;
import com.view.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class MainActivity2 extends PeripheralActivity {

    /**
     * Static reference set to this activity in bindViews; after several instances it refers to the
     * last one bound.
     */
    public static MainActivity2 instance;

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
	 * The measurement on screen: set by loadHistory from the store and by onBytesReceived from the
	 * scale. It becomes null when a packet does not parse.
	 */
	BodyMeasurement currentRecord;
	// Set by a reading from the scale and cleared once it is saved or the history is shown, so
	// save stores only a reading that is not yet stored.
	boolean newReading;

    App app;

    /**
     * Static, so all instances share one handler; each initViews replaces it with a
     * MainActivity2Handler bound to the newest activity.
     */
    public static Handler handler;
    public static final UUID serviceUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * Only a characteristic with this UUID is read and subscribed to in onCharacteristicChanged.
     */
    public static final UUID characteristicUuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    private final String TAG = "MainActivity";

	/**
	 * Reassigned by every loadHistory; userRecords is the current user's subset, kept in store
	 * order.
	 */
	ArrayList allRecords = new ArrayList<>();
	ArrayList userRecords = new ArrayList<>();

    /**
     * Tracks the last value passed to setConnectionState and gates the reconnect tap in onClick.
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
     * branch highlights one label and resets the other three to bmi_p, so an earlier highlight
     * never lingers. For example, 17.9 lights only underweightView.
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
     * A connection also stops the scan. A drop restarts scanning unless the activity is already
     * destroyed, so a closed screen does not start a new scan.
     */
    private void setConnectionState(boolean connected) {
        btConnected = connected;
        if (btConnected) {
            btStatusImage.setImageResource(R.drawable.bt_on);
            disconnectedView.setVisibility(View.GONE);
            stopScan();
        } else {
            btStatusImage.setImageResource(R.drawable.bt_off);
            disconnectedView.setVisibility(View.VISIBLE);
            if (!isDestroyed()) {
                startScan();
            }
        }
    }



    /**
     * Rebuilds the display from the store. It resets to an empty BodyMeasurement and clears
     * newReading, so an unsaved live value is no longer savable. The last matching entry in
     * getMeasurements order, if any, becomes currentRecord; otherwise the empty measurement is
     * shown.
     */
    final void loadHistory() {
        currentRecord = new BodyMeasurement();
        newReading = false;
        // Cleared because the list persists between calls; skipping it would stack duplicate
        // records on each reload.
        userRecords.clear();

        allRecords = BodyScaleDatabase.instance.getMeasurements();

        for (Iterator iterator = allRecords
                .iterator(); iterator.hasNext();) {
            ScaleRecord record = (ScaleRecord) iterator.next();
            // Calls equals on the stored userId, so each record in the store must carry a non-null
            // one.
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
     * Depends on setContentView having run, since findViewById searches the main1 layout; missing
     * ids leave their fields null.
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

    /**
     * Views come first because showUserInfo and loadHistory write into them. startScan runs last,
     * after the screen already shows stored data.
     */
    @Override
    public void initViews() {

        setContentView(R.layout.main1);

        bindViews();

        this.app = (App) getApplication();

        this.handler = new MainActivity2Handler(this);

        this.app.getClass();
        showUserInfo();
        loadHistory();
        startScan();
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        UUID uuid = characteristic.getUuid();
        // Characteristics with any other UUID are ignored.
        if (uuid.equals(characteristicUuid)) {
            Log.i(this.TAG, "find C:" + uuid.toString());
            // The current value is read once, then notifications deliver later readings to
            // onBytesReceived.
            this.gattManager.requestCharacteristicValue(characteristic);
            this.gattManager.setNotificationForCharacteristic(characteristic, true);
        }
    }

    @Override
    public void onReadyChanged(boolean enabled) {
        // The only caller of setConnectionState here, so btConnected follows the ready state
        // reported by the base class.
        setConnectionState(enabled);
    }



    @Override
    public void onBytesReceived(byte[] data) {
        // When parse returns null, newReading becomes false and refreshDisplay returns without
        // changes, so the previous numbers stay visible and save shows the no-data notice.
        currentRecord = BodyDataParser.parse(data);
        newReading = currentRecord != null;
        refreshDisplay();
    }

	
	/**
	 * An empty headImgPath gives the add_head_img placeholder. If decodeFile returns null, the
	 * view keeps its current image.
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
     * Renders currentRecord and does nothing while it is null. Fat, water, muscle, bone and
     * calorie each show "---" unless positive.
     */
    public void refreshDisplay() {

        if (currentRecord != null) {

            // When bit 0x80 of status is set, bt_off is shown, regardless of btConnected.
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

            // The 1.0 factor keeps the division by 100 floating-point: a height of 165 gives 1.65,
            // whereas integer division would give 1.
            double bmi=currentRecord.calcBmi(App.currentUser.height * 1.0 / 100);

            // Saves the formatted BMI back into the record so the label and a later save use it.
            // showBmiCategory gets the raw bmi instead.
            currentRecord.bmi=Double.parseDouble(BodyMeasurement
                    .formatDecimal(bmi));

            bmiValueText
                    .setText((bmi) > 0 ? currentRecord.bmi
                            + "" : "---");

            showBmiCategory(bmi);

            // Unit 1 shows pounds and unit 2 shows stone via getStonePounds. Any other value,
            // including 0, falls through to kilograms.
            if (App.currentUser.unit == 1) {
                weightText
                        .setText(currentRecord.getWeight() > 0 ? BodyMeasurement
                                .formatDecimal(currentRecord.getWeightPounds()) : "---");
                weightUnitText.setText("LB");
            } else if (App.currentUser.unit == 2) {
                // The stone value is shown as getStonePounds returns it, without formatDecimal.
                weightText
                        .setText(currentRecord.getWeight() > 0 ? (currentRecord.getStonePounds()): "---");
                weightUnitText.setText("ST");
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
                // Resets BLE and starts a scan only while disconnected; a tap while connected is
                // ignored.
                if(!btConnected) {
                    BleUtils.resetBle(this);
                    startScan();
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
                // resetBle is called before the check, so it runs on every save press.
                BleUtils.resetBle(this);
                if (newReading) {
                    newReading = false;
                    app.getClass();
                    ScaleRecord record = new ScaleRecord();
                    // Time is stored as epoch milliseconds converted to a decimal string.
                    record.time =System.currentTimeMillis()+"";
                    record.userId = App.currentUser.userId;
                    // Stores currentRecord as it stands, with the bmi that refreshDisplay rounded
                    // into it.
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
        String targetWeight = AppHelper.getStringPreference("md_targetWeight", "0");
        String unit = AppHelper.getStringPreference("md_targetWeight_unit", "KG");

        targetWeightText.setText(targetWeight + unit);
    }
}
