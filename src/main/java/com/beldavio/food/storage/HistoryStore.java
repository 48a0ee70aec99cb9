package com.beldavio.food.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldavio.food.model.Vendor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The local histories in history.db. Each vendor table (vendor_favourite, vendor_coupon,
 * vendor_shaked) keeps one serialized Vendor per id, and lists come back newest first, the order
 * of the in-memory lists. contact_invited, shaked_friends and vendor_comment are written by their
 * callers through getWritableDatabase.
 */
public final class HistoryStore extends SQLiteOpenHelper {

	private static final String[] VENDOR_TABLES = { "vendor_favourite", "vendor_coupon", "vendor_shaked" };

	public HistoryStore(Context context) {
		super(context, "history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (int i = 0; i < VENDOR_TABLES.length; i++) {
			db.execSQL("CREATE TABLE " + VENDOR_TABLES[i] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT UNIQUE,vendor BLOB);");
		}
		db.execSQL("CREATE TABLE contact_invited (phone TEXT,optTime TEXT,optLongTime INTEGER);");
		db.execSQL("CREATE TABLE shaked_friends (view_type TEXT,sort_key TEXT,uuid TEXT,phone TEXT,name TEXT,alike TEXT,news_sum TEXT,avatar_url TEXT,taste TEXT);");
		db.execSQL("CREATE TABLE vendor_comment (id TEXT,vendorId TEXT,message TEXT,sourceName TEXT,commitTime TEXT,commentsCount INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The vendors of the table, the most recently saved first. A row that no longer reads back as
	 * a Vendor is left out.
	 */
	public ArrayList loadList(String table) {
		ArrayList list = new ArrayList();
		Cursor cursor = getReadableDatabase().query(table, new String[] { "vendor" }, null, null, null, null, "_id DESC");
		try {
			while (cursor.moveToNext()) {
				try {
					ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)));
					list.add((Vendor) in.readObject());
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Replaces the table's rows with the list, whose first vendor is the newest.
	 */
	public void saveList(ArrayList list, String table) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(table, null, null);
			// Inserted from the last to the first, so that loadList gives back the same order.
			for (int i = list.size() - 1; i >= 0; i--) {
				insert(db, (Vendor) list.get(i), table);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Adds the vendor as the newest row, replacing the row with the same id.
	 */
	public void save(Vendor vendor, String table) {
		insert(getWritableDatabase(), vendor, table);
	}

	private static void insert(SQLiteDatabase db, Vendor vendor, String table) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(vendor);
			out.close();
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		ContentValues values = new ContentValues();
		values.put("id", vendor.getId());
		values.put("vendor", bytes.toByteArray());
		db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Phone number to the time of its last invitation in milliseconds; empty when there is none.
	 */
	public HashMap loadContactsInvited() {
		HashMap invited = new HashMap();
		Cursor cursor = getReadableDatabase().query("contact_invited", new String[] { "phone", "optLongTime" }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				invited.put(cursor.getString(0), Long.valueOf(cursor.getLong(1)));
			}
		} finally {
			cursor.close();
		}
		return invited;
	}

	/**
	 * The rows of shaked_friends as ContentValues, in the order they were saved.
	 */
	public ArrayList loadShakeFriends() {
		ArrayList friends = new ArrayList();
		Cursor cursor = getReadableDatabase().query("shaked_friends", null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				friends.add(values);
			}
		} finally {
			cursor.close();
		}
		return friends;
	}

}
