/*
 * SQLite helper that creates the single device table the first time the database is opened.
 * MyCamera opens a new helper for each insert, update and read, using the column names declared
 * here.
 */
package com.elnodor.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database: one table of cameras, one row per uid. */
public class DatabaseManager extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "camhigh.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves the existing table
	 * unchanged.
	 */
	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_DEVICE = "device";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_USERNAME = "username";
	public static final String COLUMN_PASSWORD = "password";
	public static final String COLUMN_MAC = "mac";
	public static final String COLUMN_NO = "no";
	public static final String COLUMN_AUTHKEY = "authkey";
	public static final String COLUMN_DOMAIN = "domain";
	public static final String COLUMN_APPLY_NAME = "apply_name";

	public DatabaseManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE constraint on uid makes a second insert of the same uid fail, which
		// saveInDatabase reports as false. The autoincrement _id gives the order in which rows are
		// loaded.
		db.execSQL("CREATE TABLE " + TABLE_DEVICE + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUMN_UID + " TEXT NOT NULL UNIQUE, "
				+ COLUMN_USERNAME + " TEXT, "
				+ COLUMN_PASSWORD + " TEXT, "
				+ COLUMN_MAC + " TEXT, "
				+ COLUMN_NO + " TEXT, "
				+ COLUMN_AUTHKEY + " TEXT, "
				+ COLUMN_DOMAIN + " TEXT, "
				+ COLUMN_APPLY_NAME + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only one version so far.
	}
}
