/*
 * Stores scale readings and user profiles in two SQLite tables on the shared connection opened by
 * the parent constructor. Measurements are written as text and parsed back on read. Users are
 * keyed by a text userId generated at insert time, and every update or delete matches rows on that
 * key.
 */
package com.gk.care.bodyscale.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.gk.care.bodyscale.b.ScaleRecord;
import com.gk.care.bodyscale.b.UserProfile;

import java.util.ArrayList;

public class BodyScaleDatabase extends BaseDatabase
{

	/**
	 * Assigned in App.onCreate before any user query runs.
	 */
	public static BodyScaleDatabase instance;
	public BodyScaleDatabase(Context context)
	{
		super(context);
		try
		{
			// IF NOT EXISTS lets this run on every launch; a table that already exists keeps its
			// old columns, so a column added here does not reach existing installs.
			database.execSQL("CREATE TABLE IF NOT EXISTS bodyscale_table (_id INTEGER PRIMARY KEY," +
					"userId TEXT," +
					"time TEXT," +
					"weight TEXT," +
					"fat TEXT," +
					"water TEXT," +
					"muscle TEXT," +
					"bone TEXT," +
					"cal TEXT," +
					"bmi TEXT" +
					")");
			
			database.execSQL("CREATE TABLE IF NOT EXISTS bodyscale_user_table (_id INTEGER PRIMARY KEY," +
					"userId TEXT," +
					"name TEXT," +
					"headImgPath TEXT," +
					"gender INTEGER," +
					"age INTEGER," +
					"height INTEGER," +
					"AthleticAbility INTEGER," +
					"unit INTEGER," +
					"year INTEGER," +
					"month INTEGER," +
					"day INTEGER)");
		}
		catch (Exception e)
		{
			// A failure here is only printed, and later queries on a missing table would then
			// throw.
			e.printStackTrace();
		}
	}
	
	public void insertMeasurement(ScaleRecord m) {
		ContentValues cv = new ContentValues();
		
		cv.put("userId", m.userId);	
		cv.put("time", m.time);	
		// getWeight recomputes from rawWeight when it is non-zero, so the converted kilograms are
		// stored, not the raw value.
		cv.put("weight", m.measurement.getWeight() + "");
		cv.put("fat", m.measurement.fat + "");
		cv.put("water", m.measurement.water + "");
		cv.put("muscle", m.measurement.muscle + "");			
		cv.put("bone", m.measurement.bone + "");	
		cv.put("cal", m.measurement.calorie + "");	
		// bmi is just the cached field, so it is 0 unless calcBmi ran on this measurement first.
		cv.put("bmi", m.measurement.bmi + "");	
		
		// The row id returned by insert is discarded, and the record's recordId is not filled in.
		database.insert("bodyscale_table", null, cv);
	}

	public void deleteMeasurements(String userId) {
		deleteRows("bodyscale_table", "userId", userId);
	}

	/**
	 * table and column are concatenated into the SQL text and must be fixed names; only the two
	 * values are bound.
	 */
	public void updateRow(String table, String column, String value, String whereColumn, String whereValue) {
		try {
			executeSql("Update " + table + " Set " + column + "=? Where " + whereColumn + "=?", new String[] { value, whereValue });
		} catch (Exception e) {
			Log.e("database", "更新数据出错:" + e.getMessage());
		}
	}

	/**
	 * Returns every record for every user in table order; an empty table yields an empty list
	 * because getCount is 0.
	 */
	public ArrayList getMeasurements() {
		ArrayList list = new ArrayList();
		Cursor cursor = database.rawQuery("select * from bodyscale_table",
				null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			ScaleRecord m = new ScaleRecord();
			m.recordId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			m.userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
			m.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
			// Values come back as text and are parsed here; rawWeight stays 0, so getWeight
			// returns this stored weight instead of recomputing it. A null or non-numeric cell
			// makes parseDouble throw.
			m.measurement.weight = Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("weight")));
			m.measurement.fat = Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("fat")));
			m.measurement.water = Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("water")));
			m.measurement.muscle = Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("muscle")));
			m.measurement.bone = Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("bone")));
			m.measurement.calorie = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("cal")));
			m.measurement.bmi = Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("bmi")));
			cursor.moveToNext();
			list.add(m);
		}
		cursor.close();
		return list;
	}
	
	
	public void insertUser(UserProfile u){
		ContentValues cv = new ContentValues();
		// The userId comes from the current time in milliseconds, and u.userId is neither used nor
		// updated, so callers must read users again to learn it; two inserts in the same
		// millisecond would share one id.
		cv.put("userId",System.currentTimeMillis()+"");
		cv.put("name", u.name);	
		cv.put("headImgPath", u.headImgPath);
		cv.put("gender", u.gender);
		cv.put("age", u.age);
		cv.put("height", u.height);
		cv.put("AthleticAbility", u.athleticAbility);
		cv.put("unit", u.unit);			
		cv.put("year", u.birthYear);	
		cv.put("month", u.birthMonth);	
		cv.put("day", u.birthDay);	
		database.insert("bodyscale_user_table", null, cv);
	}
	
	public ArrayList getUsers(){
		ArrayList <UserProfile>list = new ArrayList<UserProfile>();
		Cursor cursor = database.rawQuery("select * from bodyscale_user_table",null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			UserProfile u = new UserProfile();
			u.recordId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			u.userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
			u.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			u.headImgPath = cursor.getString(cursor.getColumnIndexOrThrow("headImgPath"));
			u.gender = cursor.getInt(cursor.getColumnIndexOrThrow("gender"));
			u.age = cursor.getInt(cursor.getColumnIndexOrThrow("age"));
			u.athleticAbility = cursor.getInt(cursor.getColumnIndexOrThrow("AthleticAbility"));	
			u.unit = cursor.getInt(cursor.getColumnIndexOrThrow("unit"));	
			u.birthYear = cursor.getInt(cursor.getColumnIndexOrThrow("year"));
			u.birthMonth = cursor.getInt(cursor.getColumnIndexOrThrow("month"));
			u.birthDay = cursor.getInt(cursor.getColumnIndexOrThrow("day"));
			u.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
			cursor.moveToNext();
			list.add(u);
		}
		cursor.close();
		return list;
	}
	
	public void updateUser(UserProfile u) {
		// Runs ten separate UPDATE statements, each matched by userId and not grouped in a
		// transaction; a failure part way leaves the earlier columns changed and is only logged.
		updateRow("bodyscale_user_table", "name", u.name, "userId", u.userId+"");
		updateRow("bodyscale_user_table", "headImgPath", u.headImgPath, "userId", u.userId+"");
		updateRow("bodyscale_user_table", "gender", u.gender+"", "userId", u.userId+"");
		updateRow("bodyscale_user_table", "age", u.age+"", "userId", u.userId+"");
		updateRow("bodyscale_user_table", "AthleticAbility", u.athleticAbility+"", "userId", u.userId+"");
		updateRow("bodyscale_user_table", "unit", u.unit+"", "userId", u.userId+"");
		updateRow("bodyscale_user_table", "year", u.birthYear+"", "userId", u.userId+"");
		updateRow("bodyscale_user_table", "month", u.birthMonth+"", "userId", u.userId+"");
		updateRow("bodyscale_user_table", "day", u.birthDay+"", "userId", u.userId+"");
		updateRow("bodyscale_user_table", "height", u.height+"", "userId", u.userId+"");
	}
	
	/**
	 * Removes only the user row; that user's measurements stay until deleteMeasurements is called
	 * with the same id.
	 */
	public void deleteUser(String userId) {
		deleteRows("bodyscale_user_table", "userId", userId);
	}
	public void updateUserColumn(String column, String value, String uid){
		// column goes into the SQL text unbound, just like updateRow's table and column.
		updateRow("bodyscale_user_table", column, value, "userId", uid);
	}
	
}
