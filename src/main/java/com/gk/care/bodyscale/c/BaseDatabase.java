package com.gk.care.bodyscale.c;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BaseDatabase
{

	//下面的方法是基本操作
	protected Context context;
	/**
	 * Static, so every instance shares one connection, and each constructor call reopens it.
	 */
	protected static SQLiteDatabase database = null;

	public BaseDatabase(Context context)
	{
		this.context = context;
		//建立或打开数据库，存储路径为/data/data/包名/databases/xxx.db,数据库文件，对其他包不可见
		database = this.context.openOrCreateDatabase("bluetoothLock.db", Context.MODE_PRIVATE, null);
	}
	
	/*
	 * 从表中删除指定行
	 * @param table 表名
	 * @param key 字段名
	 * @param value 字段值
	 * @return 删除成功返回true 否则返回false
	 */
	public boolean deleteRows(String table,String key,String value)
	{
		// table and key go straight into the SQL text and must be fixed names. Only value is bound.
		boolean success = true;
		try{
			database.execSQL("DELETE FROM " + table + " WHERE "
					+ key + "=?", new String[] { value});
		}catch(Exception e){
			success = false;
			Log.e("database","删除数据出错:" + e.getMessage());
		}
		return success;
	}
	
	
	/*
	 * @param sql 执行的sql语句
	 * @param args 预处理中?对应的参数值
	 * @return 执行成功返回true,否则返回false
	 */
	public boolean executeSql(String sql,String[] args)
	{
		// Errors are logged and returned as false, never thrown.
		boolean success = true;
		try{
			database.execSQL(sql,args);
		}catch(Exception e){
			success = false;
			Log.d("MyTest","更新SQL出错:" + e.getMessage());
		}
		return success;
	}
	
}
