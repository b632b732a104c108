/*
 * Creates the SQLite "alarms" table, seeds it with two default alarms and inserts new rows.
 * onCreate builds the schema and the default rows. onUpgrade drops the table and reruns onCreate,
 * so any version change loses every stored alarm. insertAlarm does an id check and the insert
 * inside one transaction, then returns AlarmColumns.CONTENT_URI with the new row id appended.
 */
package com.bradero.alarm;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.bradero.main.App;
import com.bradero.main.LogType;

/**
 * Manages the SQLite database that stores the alarms.
 */
class AlarmDatabaseHelper extends SQLiteOpenHelper {

	public AlarmDatabaseHelper(Context context) {
		// Database version 1; raising this number makes the framework call onUpgrade, which wipes
		// and recreates the table.
		super(context, "alarms.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY,"
						+ "hour INTEGER, "
						+ "minutes INTEGER, "
						+ "daysofweek INTEGER, "
						+ "alarmtime INTEGER, "
						+ "enabled INTEGER, "
						+ "vibrate INTEGER, "
						+ "message TEXT, "
						+ "alert TEXT);"
		);

		// insert default alarms
		String insertMe = "INSERT INTO alarms (hour"
				+ ", " + "minutes" + ", " + "daysofweek"
				+ ", " + "alarmtime" + ", " + "enabled"
				+ ", " + "vibrate" + ", "
				+ "message" + ", "
				+ "alert" + ") VALUES ";
		// The daysofweek bits follow DaysOfWeek (bit 0 Monday through bit 6 Sunday): 31 is Monday
		// to Friday at 8:30, and 96 (0x20|0x40) is Saturday and Sunday at 9:00. Both rows start
		// disabled with vibrate on.
		db.execSQL(insertMe + "(8, 30, 31, 0, 0, 1, '', '');");
		db.execSQL(insertMe + "(9, 00, 96, 0, 0, 1, '', '');");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int currentVersion) {
		App.log(
				"Upgrading alarms database from version " + oldVersion +
						" to " + currentVersion + ", which will destroy all old data",
				LogType.LOG_TYPE_V);
		// The table must be gone before onCreate runs, because its CREATE TABLE has no IF NOT
		// EXISTS.
		db.execSQL("DROP TABLE IF EXISTS alarms");
		onCreate(db);
	}

	Uri insertAlarm(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();

		// Insert the new row, will return the row number if
		// successful.
		db.beginTransaction();
		long rowId;
		try {
			// If the requested id is already taken, let the database
			// assign a new one.
			Object id = values.get("_id");
			// A requested id is honoured only when it is stored as an Integer of 0 or more;
			// otherwise the value is passed to insert unchanged.
			if (id != null && (Integer) id > -1) {
				int alarmId = (Integer) id;
				Cursor c = db.query("alarms",
						new String[] { "_id" },
						"_id = ?",
						new String[] { alarmId + "" },
						null,
						null,
						null);
				try {
					if (c.moveToFirst()) {
						// Inserting NULL into an INTEGER PRIMARY KEY makes SQLite assign the next
						// free rowid, so a taken id never causes a constraint failure.
						values.putNull("_id");
					}
				} finally {
					c.close();
				}
			}
			// "message" is the null-column hack, so an empty ContentValues still produces a valid
			// INSERT.
			rowId = db.insert("alarms",
					"message",
					values);
			// Without this call, endTransaction rolls back the insert.
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}

		// insert returns -1 on failure; the check runs after endTransaction so the transaction is
		// always closed before the exception leaves.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row");
		}
		App.log("Added alarm rowId = " + rowId,
				LogType.LOG_TYPE_V);

		return ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, rowId);
	}
}
