/*
 * Keeps the user's search settings as rows in the settings table of settings.db, schema version 2.
 * toContentValues turns a SearchParams into column values, with boolean arrays stored as
 * comma-separated "1"/"0" text and single booleans as "1" or "0"; loadSettings reads the first row
 * back through the inverse helpers and records its _id, which updateSettings then uses as the row
 * key. insertSettings, loadSettings and updateSettings each open the database, catch and print any
 * exception, and close the database before returning.
 */
package com.beldavio.food.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldavio.food.utils.SearchParams;

public final class SettingsDatabase extends SQLiteOpenHelper {
	public SettingsDatabase(Context context) {
		// Version 2 is the schema built by onCreate; a database opened at version 1 goes through
		// onUpgrade.
		super(context, "settings.db", null, 2);
	}

	private static String boolToText(boolean flag) {
		return flag ? "1" : "0";
	}

	/**
	 * Joins flags as "1"/"0" with commas, e.g. {true,false,true} gives "1,0,1," trimmed to
	 * "1,0,1"; null or empty gives an empty string.
	 */
	private static String flagsToText(boolean[] flags) {
		String text;
		if (flags == null || flags.length == 0)
			text = "";
		else {
			StringBuffer buffer = new StringBuffer();
			int i = 0;
			do {
				if (i >= flags.length)
					break;
				buffer.append(boolToText(flags[i])).append(",");
				i++;
			} while (true);
			text = buffer.toString();
			// The buffer is non-empty whenever the loop ran, so this drops the single trailing
			// comma.
			if (buffer.length() > 0)
				text = text.substring(0, -1 + text.length());
		}
		return text;
	}

	private static boolean textToBool(String text) {
		boolean value = true;
		// Only text that trims to exactly "1" is true; null, "0", "true" or anything else is
		// false.
		if (text == null || !text.trim().equals("1"))
			value = false;
		return value;
	}

	private static boolean[] textToFlags(String text) {
		boolean[] flags;
		// Null or blank text yields null rather than an empty array, so an empty flags array
		// written by flagsToText reads back as null.
		if (text == null || text.trim().equals("")) {
			flags = null;
		} else {
			// String.split drops trailing empty parts, so "1,0," yields two flags; each part goes
			// through textToBool.
			String[] parts = text.split(",");
			flags = new boolean[parts.length];
			for (int i = 0; i < parts.length; i++)
				flags[i] = textToBool(parts[i]);

		}
		return flags;
	}

	private static ContentValues toContentValues(SearchParams searchparams) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("cuisines",
				flagsToText(searchparams.getSelectedCates()));
		contentvalues.put("taboos",
				flagsToText(searchparams.getSelectedTastes()));
		contentvalues.put("price", Integer.valueOf(searchparams.getPriceIndex()));
		contentvalues
				.put("priority", Integer.valueOf(searchparams.getOrderIndex()));
		contentvalues
				.put("distance", Integer.valueOf(searchparams.getRadiusIndex()));
		contentvalues
				.put("ambience", Integer.valueOf(searchparams.getEnvIndex()));
		contentvalues.put("sound", boolToText(searchparams.isSoundOn()));
		contentvalues.put("addressmd5", searchparams.getAddressMd5());
		contentvalues.put("firstFriends",
				boolToText(searchparams.isFirstFriends()));
		// lastuptime is stamped with the current time on every insert and update rather than taken
		// from the params.
		contentvalues.put("lastuptime", Long.valueOf(System.currentTimeMillis()));
		contentvalues.put("newfavcount",
				Integer.valueOf(searchparams.getNewFavCount()));
		contentvalues.put("lastphone", searchparams.getPhone());
		contentvalues.put("lastchecktime", searchparams.getLastCheckTime());
		contentvalues.put("bindlatortime", searchparams.getBindLaterTime());

		contentvalues.put("mainland", boolToText(searchparams.isMainland()));
		// The bindweibo column holds hasChanged(), and loadSettings reads it back through
		// setHasChanged.
		contentvalues.put("bindweibo", boolToText(searchparams.hasChanged()));
		contentvalues.put("avatar_url", searchparams.avatarUrl);
		return contentvalues;
	}

	/**
	 * Adds a new row on every call; returns the new row id, -1 when insert reports failure, or 0
	 * when an exception is thrown.
	 */
	public final long insertSettings(SearchParams searchparams) {
		long l = 0;

		SQLiteDatabase sqlitedatabase;
		sqlitedatabase = getWritableDatabase();
		try {
			l = sqlitedatabase.insert("settings", null,
					toContentValues(searchparams));
			String s = "settings insert=" + l;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (sqlitedatabase != null)
				sqlitedatabase.close();
		}
		return l;
	}

	/**
	 * Returns null when the table is empty or reading throws; otherwise the params come from the
	 * first row the unordered query returns.
	 */
	public final SearchParams loadSettings() {
		SQLiteDatabase sqlitedatabase = null;
		Cursor cursor;
		sqlitedatabase = getReadableDatabase();
		cursor = null;
		SearchParams searchparams = null;
		try {
			Cursor cursor2 = sqlitedatabase.query("settings", null, null, null,
					null, null, null);
			cursor = cursor2;

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst())
					searchparams = new SearchParams();
				// _id is kept in rowId, and updateSettings uses it as the key for this row.
				searchparams.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
				searchparams.setSelectedCates(textToFlags(cursor.getString(cursor.getColumnIndex("cuisines"))));
				searchparams.setSelectedTastes(textToFlags(cursor.getString(cursor.getColumnIndex("taboos"))));
				searchparams.setPriceIndex(cursor.getInt(cursor.getColumnIndex("price")));
				searchparams.setOrderIndex(cursor.getInt(cursor.getColumnIndex("priority")));
				searchparams.setRadiusIndex(cursor.getInt(cursor.getColumnIndex("distance")));
				searchparams.setEnvIndex(cursor.getInt(cursor.getColumnIndex("ambience")));
				searchparams.setSoundOn(textToBool(cursor.getString(cursor.getColumnIndex("sound"))));
				searchparams.setAddressMd5(cursor.getString(cursor.getColumnIndex("addressmd5")));
				searchparams.setFirstFriends(textToBool(cursor.getString(cursor.getColumnIndex("firstFriends"))));
				searchparams.setCateName(cursor.getString(cursor.getColumnIndex("lastuptime")));
				searchparams.setNewFavCount(cursor.getInt(cursor.getColumnIndex("newfavcount")));
				searchparams.setPhone(cursor.getString(cursor.getColumnIndex("lastphone")));
				searchparams.setLastCheckTime(cursor.getString(cursor.getColumnIndex("lastchecktime")));
				searchparams.setBindLaterTime(cursor.getString(cursor.getColumnIndex("bindlatortime")));

				searchparams.setMainland(textToBool(cursor.getString(cursor.getColumnIndex("mainland"))));
				searchparams.setHasChanged(textToBool(cursor.getString(cursor.getColumnIndex("bindweibo"))));
				searchparams.avatarUrl = cursor.getString(cursor.getColumnIndex("avatar_url"));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			// A failure part-way discards the partly filled params instead of returning them.
			searchparams = null;
		} finally {
			if (cursor != null)
				cursor.close();
			if (sqlitedatabase != null)
				sqlitedatabase.close();
		}
		return searchparams;
	}

	/**
	 * Updates the row whose _id equals getRowId(). If no row matches, nothing changes. The
	 * database is closed afterwards.
	 */
	public final void updateSettings(SearchParams searchparams) {
		SQLiteDatabase sqlitedatabase;
		sqlitedatabase = getWritableDatabase();
		try {
			String s = "settings updated="
					+ sqlitedatabase.update("settings",
							toContentValues(searchparams), "_id=?",
							new String[] { Long.toString(searchparams
									.getRowId()) });
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (sqlitedatabase != null)
				sqlitedatabase.close();
		}
	}

	/**
	 * Creates the version 2 schema; onUpgrade builds the same table.
	 */
	public final void onCreate(SQLiteDatabase sqlitedatabase) {
		sqlitedatabase
				.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY AUTOINCREMENT,cuisines TEXT,taboos TEXT,price SMALLINT,priority SMALLINT,distance SMALLINT,ambience TEXT,sound SMALLINT,addressmd5 TEXT,firstFriends SMALLINT,newfavcount INTEGER,lastphone TEXT,lastchecktime TEXT,lastuptime LONG,bindlatortime TEXT,mainland SMALLINT,bindweibo SMALLINT,avatar_url TEXT);");
	}

	/**
	 * Only an upgrade from version 1 changes anything; any other oldVersion leaves the table as it
	 * is.
	 */
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
		if (oldVersion == 1) {
			// A leftover temp_settings is dropped first so the CREATE ... AS that follows does not
			// fail on an existing name.
			sqlitedatabase.execSQL("DROP TABLE IF EXISTS temp_settings");
			sqlitedatabase
					.execSQL("CREATE TEMPORARY TABLE temp_settings AS SELECT * FROM settings");
			// The old rows survive only in temp_settings until the INSERT below copies them back.
			sqlitedatabase.execSQL(" DROP TABLE IF EXISTS settings");
			// The new table adds mainland, bindweibo and avatar_url after the fifteen copied
			// columns; the INSERT fills them with 1, 0 and empty text.
			sqlitedatabase
					.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY AUTOINCREMENT,cuisines TEXT,taboos TEXT,price SMALLINT,priority SMALLINT,distance SMALLINT,ambience TEXT,sound SMALLINT,addressmd5 TEXT,firstFriends SMALLINT,newfavcount INTEGER,lastphone TEXT,lastchecktime TEXT,lastuptime LONG,bindlatortime TEXT,mainland SMALLINT,bindweibo SMALLINT,avatar_url TEXT);");
			// _id values are copied as they are, so rowId keys already in use stay valid.
			sqlitedatabase
					.execSQL("INSERT INTO settings SELECT _id,cuisines,taboos,price,priority,distance,ambience,sound,addressmd5,firstFriends,newfavcount,lastphone,lastchecktime,lastuptime,bindlatortime,1,0,'' FROM temp_settings");
			sqlitedatabase.execSQL("DROP TABLE temp_settings");
		}
	}
}
