/*
 * Decodes a raw scale packet into a BodyMeasurement and logs each decoded field.
 */
package com.gk.care.bodyscale.app;

import android.util.Log;

import com.telink.bledemo.ByteUtil;
import com.gk.care.bodyscale.b.BodyMeasurement;

public class BodyDataParser
{
	
	public static BodyMeasurement parse(final byte[] value){  
		BodyMeasurement bodyMeasurement;  
		// Only null or empty input yields null; any packet shorter than 15 bytes throws
		// ArrayIndexOutOfBoundsException, because the fields reach value[14].
		if(value!=null&&value.length>0){  
		
			Log.e("设备类型",ByteUtil.byteToHex(value[0]));
			Log.e("数据类型",ByteUtil.byteToHex(value[1]));
			Log.e("状态标志",ByteUtil.byteToHex(value[2]));	
			
			bodyMeasurement = new BodyMeasurement();
			bodyMeasurement.status = value[2];
			
			// Each field spans two bytes, passed to bytesToInt with the higher index first; weight
			// stays raw here and is converted later by getWeight.
			bodyMeasurement.rawWeight = ByteUtil.bytesToInt(new byte[] { value[4], value[3] });
			Log.e("体重", bodyMeasurement.rawWeight+"");
			// Tenths become decimals, so a raw 235 gives 23.5.
			bodyMeasurement.fat = ByteUtil.bytesToInt(new byte[] { value[6], value[5] }) / 10.0;
			Log.e("脂肪", bodyMeasurement.fat+"");
			bodyMeasurement.water = ByteUtil.bytesToInt(new byte[] { value[8], value[7] }) / 10.0;
			Log.e("水分", bodyMeasurement.water+"");
			bodyMeasurement.muscle = ByteUtil.bytesToInt(new byte[] { value[10], value[9] }) / 10.0;
			Log.e("肌肉", bodyMeasurement.muscle+"");
			bodyMeasurement.bone = ByteUtil.bytesToInt(new byte[] { value[12], value[11] }) / 10.0;
			Log.e("骨量", bodyMeasurement.bone+"");
			bodyMeasurement.calorie = ByteUtil.bytesToInt(new byte[] { value[14], value[13] });
			Log.e("卡路里", bodyMeasurement.calorie+"");
			
		} else {  
			bodyMeasurement = null;  
		}  
		return bodyMeasurement;  
	}  


}
