/*
 * Serves the alarms table to content resolvers, sending each call by its matcher code. Reads use
 * the readable database and writes the writable one. Every write then notifies observers of a URI,
 * and each query cursor is registered on its own URI so it can hear of those changes. Inserts go
 * through the helper, which returns the new row's URI.
 */
package com.bradero.alarm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bradero.main.App;
import com.bradero.main.LogType;

/**
 * The alarms table (alarms.db) under AlarmColumns.CONTENT_URI. "alarm" is the whole table,
 * "alarm/#" one row, as AppConfig's UriMatcher tells (codes 1 and 2).
 */
public class AlarmProvider extends ContentProvider {
	/**
	 * Set in onCreate; every other method uses it, so they rely on onCreate having run.
	 */
	private AlarmDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new AlarmDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor;
		switch (App.getConfig().getUriMatcher().match(uri)) {
		case 1:
			cursor = db.query("alarms", projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case 2:
			// A single-row URI ignores the caller's selection and arguments; for example,
			// "alarm/3" queries _id = 3.
			cursor = db.query("alarms", projection, "_id = ?",
					new String[] { uri.getLastPathSegment() }, null, null,
					sortOrder);
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		if (cursor == null) {
			App.log("AlarmProvider - Alarms query failed!", LogType.LOG_TYPE_V);
		}
		else {
			// The cursor is then told when a later write notifies this URI.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		switch (App.getConfig().getUriMatcher().match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/alarms";
		case 2:
			return "vnd.android.cursor.item/alarms";
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only the whole-table URI accepts inserts. Observers are told of the new row's URI, not
		// the table's.
		if (App.getConfig().getUriMatcher().match(uri) != 1) {
			throw new IllegalArgumentException("Cannot insert into URL: " + uri);
		}

		Uri newUri = helper.insertAlarm(values);
		getContext().getContentResolver().notifyChange(newUri, null);
		return newUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int count;
		switch (App.getConfig().getUriMatcher().match(uri)) {
		case 1:
			count = db.update("alarms", values, selection, selectionArgs);
			break;
		case 2:
			// As in query, the caller's selection is dropped for a row URI.
			count = db.update("alarms", values, "_id = ?",
					new String[] { uri.getLastPathSegment() });
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + uri);
		}
		App.log("AlarmProvider - Updated " + count + " alarm(s) at " + uri,
				LogType.LOG_TYPE_V);
		// This runs even when count is 0 and no row matched.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Only a single row ("alarm/#") can be deleted.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (App.getConfig().getUriMatcher().match(uri) != 2) {
			throw new IllegalArgumentException("Cannot delete from URL: " + uri);
		}
		// The selection and selectionArgs passed in are not used.
		int count = helper.getWritableDatabase().delete("alarms", "_id = ?",
				new String[] { uri.getLastPathSegment() });
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
