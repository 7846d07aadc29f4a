/*
 * Carries one user's profile as kept in the user table. recordId is the row _id, while userId is
 * the text key that updates and deletes match on. The constructor fills in non-null strings and a
 * default birth date.
 */
package com.gk.care.bodyscale.b;

//用户资料
public class UserProfile {
	public int recordId;
	public int unit;
	public int gender;
	public int age;
	public int height;
	public int athleticAbility;
	public int defaultHeight = 161;
	public int defaultAthleticAbility = 8;
	public String userId;
	public String name;
	public String headImgPath;
	public int birthYear;		//年
	public int birthMonth;		//月
	public int birthDay;		//日
	
	public long targetUnit;		//目标体重单位 0 KG, 1 LB, 2 ST
	public long createTime;		//创建时间
	public long updateTime;		//更新时间

	public UserProfile()	{
		userId = "";
		headImgPath = "";
		name = "";
		birthYear = 1900;
		birthMonth = 1;
		birthDay = 1;
		defaultHeight = 161;
		defaultAthleticAbility = 8;
	}

}
