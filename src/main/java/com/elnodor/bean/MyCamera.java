/*
 * Camera model that adds five text fields to the SDK camera and persists all eight values as one
 * device row. Each database method opens its own helper inside a lock on DatabaseManager.class and
 * closes it in a finally block. Inserts, updates and loads from different threads therefore run
 * one at a time. MainActivity loads the stored list at start and saves a camera when the add
 * dialog confirms one.
 */
package com.elnodor.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.hichip.control.HiCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera of the app: the SDK camera (uid, user name, password) plus the cloud-stream keys, stored
 * as one row of the database's camera table (keyed by uid).
 */
public class MyCamera extends HiCamera {
	/**
	 * These exist only in memory until saved; null fields are stored as SQL NULL.
	 */
	private String mac;
	private String no;
	private String authkey;
	private String domain;
	private String applyName;

	public MyCamera(String uid, String username, String password) {
		super(uid, username, password);
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getAuthkey() {
		return authkey;
	}

	public void setAuthkey(String authkey) {
		this.authkey = authkey;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getApplyName() {
		return applyName;
	}

	public void setApplyName(String applyName) {
		this.applyName = applyName;
	}

	/**
	 * Maps every field, including the uid, to its column, so update also writes the uid back
	 * unchanged.
	 */
	private ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(DatabaseManager.COLUMN_UID, getUid());
		values.put(DatabaseManager.COLUMN_USERNAME, getUsername());
		values.put(DatabaseManager.COLUMN_PASSWORD, getPassword());
		values.put(DatabaseManager.COLUMN_MAC, mac);
		values.put(DatabaseManager.COLUMN_NO, no);
		values.put(DatabaseManager.COLUMN_AUTHKEY, authkey);
		values.put(DatabaseManager.COLUMN_DOMAIN, domain);
		values.put(DatabaseManager.COLUMN_APPLY_NAME, applyName);
		return values;
	}

	/** Inserts this camera; false when it could not be stored (e.g. its uid is already stored). */
	public boolean saveInDatabase(Context context) {
		synchronized (DatabaseManager.class) {
			DatabaseManager helper = new DatabaseManager(context);
			try {
				// SQLiteDatabase.insert returns -1 instead of throwing when the row is rejected,
				// for example by the unique uid.
				return helper.getWritableDatabase().insert(DatabaseManager.TABLE_DEVICE, null,
						toContentValues()) != -1;
			} finally {
				helper.close();
			}
		}
	}

	/** Writes this camera's fields to its row (found by uid); false when no row was updated. */
	public boolean updateInDatabase(Context context) {
		synchronized (DatabaseManager.class) {
			DatabaseManager helper = new DatabaseManager(context);
			try {
				// update returns the number of rows matched by uid, so 0 means this uid was never
				// saved.
				return helper.getWritableDatabase().update(DatabaseManager.TABLE_DEVICE,
						toContentValues(), DatabaseManager.COLUMN_UID + "=?",
						new String[] { getUid() }) > 0;
			} finally {
				helper.close();
			}
		}
	}

	/** All stored cameras, in the order they were saved. */
	public static List<MyCamera> loadFromDatabase(Context context) {
		List<MyCamera> list = new ArrayList<MyCamera>();
		synchronized (DatabaseManager.class) {
			DatabaseManager helper = new DatabaseManager(context);
			try {
				// Rows are ordered by _id, which grows with each insert, so the list keeps saving
				// order. An empty table yields an empty list.
				Cursor c = helper.getReadableDatabase().query(DatabaseManager.TABLE_DEVICE, null,
						null, null, null, null, "_id");
				try {
					while (c.moveToNext()) {
						MyCamera camera = new MyCamera(
								c.getString(c.getColumnIndexOrThrow(DatabaseManager.COLUMN_UID)),
								c.getString(c.getColumnIndexOrThrow(DatabaseManager.COLUMN_USERNAME)),
								c.getString(c.getColumnIndexOrThrow(DatabaseManager.COLUMN_PASSWORD)));
						// The fields are assigned directly, since the values come straight from
						// the row and the setters do nothing more.
						camera.mac = c.getString(c.getColumnIndexOrThrow(DatabaseManager.COLUMN_MAC));
						camera.no = c.getString(c.getColumnIndexOrThrow(DatabaseManager.COLUMN_NO));
						camera.authkey = c.getString(c.getColumnIndexOrThrow(DatabaseManager.COLUMN_AUTHKEY));
						camera.domain = c.getString(c.getColumnIndexOrThrow(DatabaseManager.COLUMN_DOMAIN));
						camera.applyName = c.getString(c.getColumnIndexOrThrow(DatabaseManager.COLUMN_APPLY_NAME));
						list.add(camera);
					}
				} finally {
					// The cursor is closed before the helper. Both close even if a read throws,
					// for example when getColumnIndexOrThrow cannot find a column.
					c.close();
				}
			} finally {
				helper.close();
			}
		}
		return list;
	}
}
