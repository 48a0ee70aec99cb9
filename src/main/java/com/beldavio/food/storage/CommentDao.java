package com.beldavio.food.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldavio.food.model.Comment;

import java.util.ArrayList;

/**
 * Static helpers for the vendor_comment table. The caller owns the database and closes it.
 */
public final class CommentDao {

	/**
	 * Replaces all comments of vendor s with the list by deleting first and then inserting each
	 * item. Nothing here wraps this in a transaction. Returns the number of rows inserted, or the
	 * count so far if an exception stops the loop.
	 */
	public static int insertComments(SQLiteDatabase sqlitedatabase,
			ArrayList arraylist, String s) {
		int i = 0;
		int j = 0;

		try {
			int k = arraylist.size();
			sqlitedatabase.delete("vendor_comment", "vendorId=?", new String[] { s });
			i = 0;
			j = 0;
			long l;
			for (; i < k; i++) {
			Comment comment;
			 comment = (Comment) arraylist
					.get(i);

			 ContentValues contentvalues = new ContentValues();
			 contentvalues.put("id", comment.id);
			 contentvalues.put("vendorId", comment.vendorId);
			 contentvalues.put("message", comment.content);
			 contentvalues.put("sourceName", comment.sourceName);
			 contentvalues.put("commitTime", comment.commitTime);
			 contentvalues.put("commentsCount", Integer.valueOf(comment.commentsCount));

			 l = sqlitedatabase.insert("vendor_comment", null,
					contentvalues);
			 
			// insert returns -1 on failure, and such rows are not counted.
			if (l != -1L)
				j++;
			 String s1 = "vendor_comment insert rowid=" + l;
			}
			String s1 = "vendor_comment insert inserted=" + j;

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return j;
	}

	/**
	 * Returns the comments of vendor s sorted by commitTime descending. The list is empty when
	 * there are none or when the query throws.
	 */
	public static ArrayList loadComments(SQLiteDatabase sqlitedatabase,
			String s) {
		ArrayList arraylist = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = sqlitedatabase
					.query("vendor_comment", null, "vendorId=?",
							new String[] { s }, null, null, "commitTime desc");
			if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Comment comment = null;

							if (cursor != null && !cursor.isClosed()) {
							Comment comment2 = new Comment();

							comment2.id = cursor.getString(cursor.getColumnIndex("id"));
							comment2.vendorId = cursor.getString(cursor.getColumnIndex("vendorId"));
							comment2.content = cursor.getString(cursor.getColumnIndex("message"));
							comment2.sourceName = cursor.getString(cursor.getColumnIndex("sourceName"));
							comment2.commitTime = cursor.getString(cursor.getColumnIndex("commitTime"));
							comment2.commentsCount = cursor.getInt(cursor.getColumnIndex("commentsCount"));
						 	comment = comment2;
							}
							arraylist.add(comment);
						
					}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return arraylist;
	}
}
