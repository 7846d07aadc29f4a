/*
 * Holds one body composition reading and converts the scale's raw weight into kilograms, pounds
 * and stones, plus BMI from a given height.
 */
package com.gk.care.bodyscale.b;

public class BodyMeasurement {
	public int status;
	public int rawWeight;

	public double
	weight,		//体重
	fat,		//脂肪
	water,		//水分
	bone,		//骨量
	muscle,		//肌肉
	bmi;		//BMI
	
	public int
	calorie;	//卡路里

	public BodyMeasurement(){
		status = 0x80;
		rawWeight = 0;
	}

	public static String formatDecimal(double decimal){
		// Truncates rather than rounds to one decimal, so 60.05 becomes 60.0.
		return Double.toString(decimal).substring(0, Double.toString(decimal).indexOf(".") + 2);
	}
	
	//获取体重(KG)
	public double getWeight(){
		if(rawWeight == 0){
			return weight;
		}else{
			// For example, rawWeight 1200 gives (600 + 0.5) / 10 = 60.05, truncated to 60.0; the
			// result is also cached in weight.
			weight = (rawWeight / 2.0 + 0.5) / 10;
			weight = Double.parseDouble(formatDecimal(weight));
			return weight;
		}
	}
	
	//计算BMI指数
	public double calcBmi(double height){
		if(height <= 0.0D){
			return 0.0D;
		}else{
			bmi = getWeight() / (height * height);
			return bmi;
		}
	}

	//获取体重(磅)
	public double getRawWeightPounds(){
		// Uses integer arithmetic until the final /10d: rawWeight 1200 gives 6000 * 11023 / 50000
		// = 1322, then +1 = 1323, then /2*2 = 1322, so the result is 132.2.
		return ((rawWeight * 10) / 2 * 11023 / 50000 + 1) / 2 * 2 / 10d;
	}
		
	//获取体重(磅) 四舍五入
	public double getWeightPounds(){
		// Reads the weight field, which is set only by getWeight or when a record is loaded from
		// storage.
		return ((int)((weight * 10 - 0.5) * 2) * 10 / 2 * 11023 / 50000 + 1) / 2 * 2 / 10d;
	}
		
	//获取体重(石 磅)
	public String getRawStonePounds(){
		int i = (int)getRawWeightPounds()/14;
		int j = (int)getRawWeightPounds()%14;
		return String.valueOf(i) + ":" + String.valueOf(j);
	}
		
	//获取体重(石 磅) 四舍五入
	public String getStonePounds(){
		int i = (int)getWeightPounds()/14;
		int j = (int)getWeightPounds()%14;
		return String.valueOf(i) + ":" + String.valueOf(j);
	}
		
	//获取体重(石)
	public int getStones(){
		return (int)getWeightPounds()/14;
	}
}
