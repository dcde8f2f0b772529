/*
 * Keeps account names and their stored passwords in a SQLite table named user, keyed by name.
 * getInstance builds a new helper on each call. add inserts or replaces a row, so each name
 * appears at most once, and updatePWD changes the password of an existing name.
 */
package com.belreria.sdk.user.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本机登录过的账号
 */
public class DBManager extends SQLiteOpenHelper {

	public static DBManager getInstance(Context context) {
		return new DBManager(context);
	}

	private DBManager(Context context) {
		super(context, "teamtop_user.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because name is the primary key, replace in add overwrites a row instead of duplicating
		// it.
		db.execSQL("CREATE TABLE user (name TEXT PRIMARY KEY, pwd TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 记录登录成功的账号
	 */
	public void add(String name, String pwd) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("pwd", pwd);
		getWritableDatabase().replace("user", null, values);
	}

	/**
	 * The arguments are password first, then name. An unknown name updates zero rows and inserts
	 * nothing.
	 */
	public void updatePWD(String pwd, String name) {
		ContentValues values = new ContentValues();
		values.put("pwd", pwd);
		getWritableDatabase().update("user", values, "name = ?", new String[] { name });
	}
}
