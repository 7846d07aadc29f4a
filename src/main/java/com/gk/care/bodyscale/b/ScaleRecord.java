/*
 * Pairs one body measurement with its database row id, owning user id and time text.
 */
package com.gk.care.bodyscale.b;

//称测量历史记录
public class ScaleRecord {
	public int recordId;
	public String userId;		//所属用户
	public BodyMeasurement measurement;
	public String time;	
	
	public ScaleRecord(){
		userId = "";
		measurement = new BodyMeasurement();
	}
}
