/*
 * Screen for editing a user profile, either the current user (flag 0) or a new profile created
 * offline (flag 1). onCreate binds the views and seeds the working fields. Taps on gender,
 * exercise level and unit change the profile at once. Height and birth date go through dialogs,
 * whose confirm actions copy the picker values into the profile. The picker listener classes share
 * the working height and birth fields with this activity and write them as the pickers turn. OK
 * either updates the stored user and refreshes the main screen, or inserts the new profile; both
 * then finish.
 */
package com.gk.care.bodyscale.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.example.bluetooth.le.util.BitmapUtil;
import com.gk.care.bodyscale.app.App;
import com.gk.care.bodyscale.c.BodyScaleDatabase;
import com.gk.care.bodyscale.b.UserProfile;
import com.gk.care.bodyscale.util.AppHelper;
import com.view.circleimageview.CircleImageView;

import java.util.Calendar;

public class UserSettingActivity extends BaseViewActivity implements OnClickListener {

	CircleImageView headImage;
	/**
	 * The profile being edited in place: every form choice is written straight into this object.
	 */
	UserProfile userInfo;
	TextView genderMaleView, genderFemaleView;
	Button exerciseNormalButton;
	Button exerciseSportButton;
	Button kgButton, lbButton, stButton;
	EditText nickNameEdit;
	Button okButton;
	TextView birthDateView;
	TextView heightView;
	/**
	 * Taken from the launching Intent's flag extra, defaulting to 0; it decides both the setup in
	 * onCreate and what the OK button does.
	 */
	int flag;
	/**
	 * Working height in centimetres for the cm picker; it reaches userInfo.height only when that
	 * dialog is confirmed.
	 */
	int heightCm;
	/**
	 * Working feet and inches, written by HeightFeetPickerListener and HeightInchPickerListener
	 * and combined by HeightInchesUpdater.
	 */
	int heightFeet;
	int heightInches;
	int dataFlag;

	/**
	 * Working birth date, written by the picker listeners and copied into userInfo only when the
	 * date dialog is confirmed.
	 */
	int birthYear;
	int birthMonth;
	int birthDay;
	String birthDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleView.setText(getString(R.string.setting_user_info));
		addContentLayout(R.layout.user_setting);

		genderMaleView = findTextViewWithClick(R.id.tv_gender_b, this);
		genderFemaleView = findTextViewWithClick(R.id.tv_gender_g, this);

		exerciseNormalButton = findButtonWithClick(R.id.btn_putong, this);
		exerciseSportButton = findButtonWithClick(R.id.btn_yundong, this);

		kgButton = findButtonWithClick(R.id.btn_kg, this);
		lbButton = findButtonWithClick(R.id.btn_lb, this);
		stButton = findButtonWithClick(R.id.btn_st, this);

		nickNameEdit = findEditText(R.id.edt_set_nikeName);

		findRelativeLayoutWithClick(R.id.rl_set_born_date, this);
		findRelativeLayoutWithClick(R.id.rl_set_height, this);


		birthDateView = findTextView(R.id.tv_set_born_date);
		heightView = findTextView(R.id.tv_set_height);

		okButton = findButtonWithClick(R.id.btn_setting_ok, this);

		headImage = (CircleImageView) findViewById(R.id.iv_set_user_head);
		headImage.setOnClickListener(this);

		flag = getIntent().getIntExtra("flag", 0);
		// 0:update userInfo ; 1:create userInfo offline.
		switch (flag) {
		case 0:
			// For flag 0 the profile is App.currentUser itself, so edits show there in memory even
			// before OK.
			userInfo = App.currentUser;
			loadUserInfo();
			break;
		case 1:
			// For flag 1 loadUserInfo is skipped, so the height fields stay 0 and the views keep
			// their layout defaults.
			userInfo = new UserProfile();
			// The birth-date pickers start from the new profile's date, as loadUserInfo does.
			birthYear = userInfo.birthYear;
			birthMonth = userInfo.birthMonth;
			birthDay = userInfo.birthDay;
			break;
		}
	}

	/**
	 * Zero-pads the month and the day but not the year, e.g. 1990, 3, 7 gives 1990-03-07.
	 */
	private String formatDate(int year, int month, int day) {
		String sMonth = month < 10 ? ("0" + month) : month + "";
		String sDay = day < 10 ? ("0" + day) : day + "";

		return year + "-" + sMonth + "-" + sDay;
	}

	/**
	 * Pickers from the most recent date dialog. updateDayRange uses dayPicker, so it can run only
	 * after showBirthDatePicker has assigned them.
	 */
	NumberPicker yearPicker;
	NumberPicker monthPicker;
	NumberPicker dayPicker;
	

	/**
	 * Sets the day picker's maximum to the month's length, e.g. 2023 and 2 give 28; the minimum of
	 * 1 is set in showBirthDatePicker.
	 */
	void updateDayRange(int year, int month){
		int maxDays = getDaysInMonth(year, month);
		dayPicker.setMaxValue(maxDays);
	}

	/**
	 * check if the year is leap year
	 * 
	 * @param y
	 * @return 1: leap year, 0: normal
	 */
	private int isLeapYear(int y) {
		int isLeap = 0;
		switch (y % 4) {
		case 0:
			// A year divisible by 4 is a leap year unless it is a century year not divisible by
			// 400: 2024 gives 1, 1900 gives 0, 2000 gives 1.
			isLeap = y % 100 != 0 || y % 400 == 0 ? 1 : 0;
			break;
		default:
			isLeap = 0;
		}
		return isLeap;
	}

	/**
	 * get max days of the month , include leap year check
	 * 
	 * @param y
	 *            the year
	 * @param m
	 *            the month
	 * @return the max days of the month
	 */
	private int getDaysInMonth(int y, int m) {
		// A month outside 1 to 12 falls to the default branch and gives 30.
		switch (m) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 2:
			return isLeapYear(y) == 1 ? 29 : 28;
		default:
			return 30;
		}
	}

	/**
	 * Fills every view from userInfo and seeds the working height and birth fields; it runs only
	 * for flag 0, after onCreate has found all the views.
	 */
	private void loadUserInfo() {
		dataFlag = userInfo.age;

		// A null or empty path, or a file that fails to decode, keeps the layout's default head
		// image.
		if (userInfo.headImgPath != null && !userInfo.headImgPath.equals("")) {
			Bitmap bitmap=BitmapFactory.decodeFile(userInfo.headImgPath);
			if (bitmap != null) {
				headImage.setImageBitmap(bitmap);
			}
		}

		// Gender 0 highlights male and any other value highlights female; in all three groups
		// set_gender_p marks the selected choice.
		switch (userInfo.gender) {
		case 0:
			genderMaleView.setBackgroundResource(R.drawable.set_gender_p);
			genderFemaleView.setBackgroundResource(R.drawable.set_gender);
			break;
		default:
			genderMaleView.setBackgroundResource(R.drawable.set_gender);
			genderFemaleView.setBackgroundResource(R.drawable.set_gender_p);
			break;
		}

		switch (userInfo.athleticAbility) {
		case 0:
			exerciseNormalButton.setBackgroundResource(R.drawable.set_gender_p);
			exerciseSportButton.setBackgroundResource(R.drawable.set_gender);
			break;
		default:
			exerciseNormalButton.setBackgroundResource(R.drawable.set_gender);
			exerciseSportButton.setBackgroundResource(R.drawable.set_gender_p);
			break;
		}

		// Unit 0 shows centimetres, while 1 and 2 both show inches, e.g. 175 cm becomes
		// round(68.9), which is 69 in. Any other unit leaves the buttons and the height text as
		// they are.
		switch (userInfo.unit) {
		case 0:
			kgButton.setBackgroundResource(R.drawable.set_gender_p);
			lbButton.setBackgroundResource(R.drawable.set_gender);
			stButton.setBackgroundResource(R.drawable.set_gender);
			heightView.setText(userInfo.height + getString(R.string.setting_cm));
			
			break;
		case 1:
			kgButton.setBackgroundResource(R.drawable.set_gender);
			lbButton.setBackgroundResource(R.drawable.set_gender_p);
			stButton.setBackgroundResource(R.drawable.set_gender);
			heightView.setText((int) Math.round(userInfo.height / 2.54)
					+ getString(R.string.setting_in));
			break;
		case 2:
			kgButton.setBackgroundResource(R.drawable.set_gender);
			lbButton.setBackgroundResource(R.drawable.set_gender);
			stButton.setBackgroundResource(R.drawable.set_gender_p);

			heightView.setText((int) Math.round(userInfo.height / 2.54)
					+ getString(R.string.setting_in));

			break;
		}

		nickNameEdit.setText(userInfo.name);

		// The pickers start from the stored height, in feet and inches as shown above.
		heightCm = userInfo.height;
		// For example, 175 cm rounds to 69 in, which splits into 5 ft and 9 in.
		int inches = (int) Math.round(userInfo.height / 2.54);
		heightFeet = inches / 12;
		heightInches = inches % 12;

		birthYear = userInfo.birthYear;
		birthMonth = userInfo.birthMonth;
		birthDay = userInfo.birthDay;

		birthDate = formatDate(birthYear, birthMonth, birthDay);
		birthDateView.setText(birthDate);
	}

	/**
	 * Saves the bitmap through saveBitmap, shows it, and writes only the headImgPath column, so
	 * the new image is stored even if OK is never pressed.
	 */
	private void saveHeadImage(Bitmap bitmap) {
		String imagePath = saveBitmap(bitmap);

		headImage.setImageBitmap(bitmap);

		userInfo.headImgPath = imagePath;
		BodyScaleDatabase.instance.updateUserColumn("headImgPath", userInfo.headImgPath, userInfo.userId);

		// The main screen is refreshed only when the edited profile is the current user; this
		// relies on MainActivity2.instance being set.
		if (userInfo.userId.equals(App.currentUser.userId)) {
			App.currentUser = userInfo;
			MainActivity2.instance.showUserInfo();
		}
	}

	/**
	 * Saves the whole profile, including the nickname read at this point. For the current user it
	 * also notifies MainActivity2 with message 4 and calls its refresh methods directly, then
	 * closes.
	 */
	private void updateUserInfo() {
		userInfo.name = nickNameEdit.getText().toString();

		BodyScaleDatabase.instance.updateUser(userInfo);

		if (userInfo.userId.equals(App.currentUser.userId)) {
			App.currentUser = userInfo;
			MainActivity2.handler.sendEmptyMessage(4);

			MainActivity2.instance.showUserInfo();
			MainActivity2.instance.refreshDisplay();
		}
		finish();
	}

	/**
	 * Inserts the new profile with the typed nickname and closes; App.currentUser is not changed.
	 */
	private void saveUserInfoOffline() {
		userInfo.name = nickNameEdit.getText().toString();

		BodyScaleDatabase.instance.insertUser(userInfo);

		finish();
	}

	/**
	 * Handles the two avatar sources. Request 1 reads the captured photo from tempImageFile;
	 * request 4 reads the picked path from the photos extra. Both are decoded with
	 * BitmapUtil.decodeSampledBitmap, passing 150, and then saved by saveHeadImage. Results other
	 * than RESULT_OK are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// image captured
				if (tempImageFile != null && tempImageFile.exists()) {
					saveHeadImage(BitmapUtil.decodeSampledBitmap(
							tempImageFile.getAbsolutePath(), 150));
				}

			} else if (requestCode == 4) {
				// image picked
				String photoPath = data.getExtras().getString("photos");
				Log.e("photo path2", photoPath + "");
				saveHeadImage(BitmapUtil.decodeSampledBitmap(photoPath, 150));

			}
		}
	}

	/**
	 * Each choice sets the highlighted backgrounds and the matching profile field together, so the
	 * form and userInfo always agree.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_set_user_head:
			showAvatarDialog();
			break;
		case R.id.tv_gender_b:
			genderMaleView.setBackgroundResource(R.drawable.set_gender_p);
			genderFemaleView.setBackgroundResource(R.drawable.set_gender);
			userInfo.gender = 0;
			break;
		case R.id.tv_gender_g:
			genderMaleView.setBackgroundResource(R.drawable.set_gender);
			genderFemaleView.setBackgroundResource(R.drawable.set_gender_p);
			userInfo.gender = 1;
			break;
		case R.id.btn_putong:
			exerciseNormalButton.setBackgroundResource(R.drawable.set_gender_p);
			exerciseSportButton.setBackgroundResource(R.drawable.set_gender);
			userInfo.athleticAbility = 0;

			break;
		case R.id.btn_yundong:
			exerciseNormalButton.setBackgroundResource(R.drawable.set_gender);
			exerciseSportButton.setBackgroundResource(R.drawable.set_gender_p);

			userInfo.athleticAbility = 1;

			break;
		case R.id.btn_kg:
			kgButton.setBackgroundResource(R.drawable.set_gender_p);
			lbButton.setBackgroundResource(R.drawable.set_gender);
			stButton.setBackgroundResource(R.drawable.set_gender);
			userInfo.unit = 0;
			// The unit buttons also change the defaultAthleticAbility bits: kg sets bits 0 and 3
			// (value 9), while lb and st clear every bit except bit 3.
			userInfo.defaultAthleticAbility |= 9;
			break;
		case R.id.btn_lb:
			kgButton.setBackgroundResource(R.drawable.set_gender);
			lbButton.setBackgroundResource(R.drawable.set_gender_p);
			stButton.setBackgroundResource(R.drawable.set_gender);
			userInfo.unit = 1;
			userInfo.defaultAthleticAbility &= 8;
			break;
		case R.id.btn_st:
			kgButton.setBackgroundResource(R.drawable.set_gender);
			lbButton.setBackgroundResource(R.drawable.set_gender);
			stButton.setBackgroundResource(R.drawable.set_gender_p);
			userInfo.unit = 2;
			userInfo.defaultAthleticAbility &= 8;
			break;

		case R.id.rl_set_born_date:
			showBirthDatePicker();
			break;

		case R.id.rl_set_height:

			// 0: kg shows centimetres, 1: lb and 2: st show feet and inches
			switch (userInfo.unit) {
			case 0:
				showHeightCmPicker();
				break;
			case 1:
			case 2:
				showHeightFeetPicker();
				break;
			}

			break;
		case R.id.btn_setting_ok:
				// Any other flag value makes OK do nothing.
				switch (flag) {
				case 0:
					updateUserInfo();
					break;
				case 1:
					saveUserInfoOffline();
					break;
				}
			break;
		}
	}

	/**
	 * Shows a 130 to 230 cm picker in a dialog. Turning it updates heightCm, and the confirm
	 * action writes heightCm to the height text and to userInfo.height.
	 */
	private void showHeightCmPicker() {
		LinearLayout numLayout = new LinearLayout(this);
		numLayout.setGravity(Gravity.CENTER);
		numLayout.setOrientation(LinearLayout.HORIZONTAL);

		NumberPicker heightCmPicker = new NumberPicker(this);
		heightCmPicker.setMinValue(130);
		heightCmPicker.setMaxValue(230);

		heightCmPicker.setValue(heightCm);
		// OK without turning the picker keeps the height it shows.
		heightCm = heightCmPicker.getValue();

		heightCmPicker
				.setOnValueChangedListener(new OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						// The range check repeats the picker's bounds, so heightCm stays within
						// 130 to 230.
						if (newVal >= 130 && newVal <= 230) {
							heightCm = newVal;
						}
					}
				});
		numLayout.addView(heightCmPicker);

		TextView tv = new TextView(this);
		tv.setText("cm");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 0, 0);
		numLayout.addView(tv, params);

		// The Runnable is the dialog's confirm action; until it runs, the profile keeps its old
		// height.
		AppHelper.showDialog(this,
				getString(R.string.setting_Height),
				null, numLayout, new Runnable() {
					@Override
					public void run() {
						heightView.setText(heightCm
								+ getString(R.string.setting_cm));
						userInfo.height = heightCm;
					}
				});
	}

	/**
	 * Builds two pickers side by side, feet from 0 to 9 and inches from 0 to 11, seeded from
	 * heightFeet and heightInches. The listener classes update those fields, and
	 * HeightInchesUpdater converts them on confirm.
	 */
	private void showHeightFeetPicker() {
		LinearLayout numLayout = new LinearLayout(this);
		numLayout.setGravity(Gravity.CENTER);
		numLayout.setOrientation(LinearLayout.HORIZONTAL);

		NumberPicker heightFeetPicker = new NumberPicker(this);
		heightFeetPicker.setMinValue(0);
		heightFeetPicker.setMaxValue(9);
		heightFeetPicker.setValue(heightFeet);

		heightFeetPicker
				.setOnValueChangedListener(new HeightFeetPickerListener(this));
		numLayout.addView(heightFeetPicker);

		TextView tvFeet = new TextView(this);
		tvFeet.setText(getString(R.string.setting_ft));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 0, 0);
		numLayout.addView(tvFeet, lp);

		NumberPicker heightInchesPicker = new NumberPicker(this);
		heightInchesPicker.setMinValue(0);
		heightInchesPicker.setMaxValue(11);
		heightInchesPicker.setValue(heightInches);

		heightInchesPicker
				.setOnValueChangedListener(new HeightInchPickerListener(this));

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Margins are in pixels; the wider 30-pixel gap sets the inch picker apart from the ft
		// label.
		lp2.setMargins(30, 0, 0, 0);
		numLayout.addView(heightInchesPicker, lp2);

		TextView tvInches = new TextView(this);
		tvInches.setText(getString(R.string.setting_in));
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.setMargins(10, 0, 0, 0);
		numLayout.addView(tvInches, lp3);

		AppHelper.showDialog(this,
				getString(R.string.setting_Height), null, numLayout,
				new HeightInchesUpdater(this));
	}

	/**
	 * Inflates the date dialog and keeps its three pickers in fields so that the listener classes
	 * and updateDayRange can reach them. It then seeds the pickers from the working birth fields.
	 */
	private void showBirthDatePicker() {
		View dlgview = View.inflate(this, R.layout.date_dialog, null);

		yearPicker = (NumberPicker) dlgview.findViewById(R.id.np_year);
		monthPicker = (NumberPicker) dlgview.findViewById(R.id.np_month);
		dayPicker = (NumberPicker) dlgview.findViewById(R.id.np_day);

		// Year and month changes both call updateDayRange, so the day maximum follows the selected
		// month.
		yearPicker.setOnValueChangedListener(new BirthYearPickerListener(this));

		monthPicker.setOnValueChangedListener(new BirthMonthPickerListener(this));

		dayPicker.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				birthDay = newVal;
			}
		});

		Calendar calendar = Calendar.getInstance();
		// Years run from 1900 to the current year, read each time the dialog opens.
		int currYear = calendar.get(Calendar.YEAR);
		
		yearPicker.setMinValue(1900);
		yearPicker.setMaxValue(currYear);

		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);

		dayPicker.setMinValue(1);
		// The day maximum is set before dayPicker.setValue so that a stored day such as 29 in
		// February 2000 lies inside the range.
		updateDayRange(birthYear, birthMonth);
		
		yearPicker.setValue(birthYear);
		monthPicker.setValue(birthMonth);
		dayPicker.setValue(birthDay);

		AppHelper.showDialog(this,
				getString(R.string.setting_DateOfBirth), null, dlgview,
				new Runnable() {
					@Override
					public void run() {
						// Confirming copies the working birth fields into userInfo; cancelling
						// leaves the profile's date unchanged.
						birthDate = formatDate(birthYear, birthMonth, birthDay);
						birthDateView.setText(birthDate);
						userInfo.birthYear = birthYear;
						userInfo.birthMonth = birthMonth;
						userInfo.birthDay = birthDay;
					}
				});
	}
}
