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
	 * Replaces all comments of the vendor with the list by deleting first and then inserting each
	 * item. Nothing here wraps this in a transaction. Returns the number of rows inserted, or the
	 * count so far if an exception stops the loop.
	 */
	public static int insertComments(SQLiteDatabase db,
			ArrayList<Comment> comments, String vendorId) {
		int i = 0;
		int inserted = 0;

		try {
			int count = comments.size();
			db.delete("vendor_comment", "vendorId=?", new String[] { vendorId });
			i = 0;
			inserted = 0;
			long rowId;
			for (; i < count; i++) {
			Comment comment;
			 comment = comments
					.get(i);

			 ContentValues contentvalues = new ContentValues();
			 contentvalues.put("id", comment.id);
			 contentvalues.put("vendorId", comment.vendorId);
			 contentvalues.put("message", comment.content);
			 contentvalues.put("sourceName", comment.sourceName);
			 contentvalues.put("commitTime", comment.commitTime);
			 contentvalues.put("commentsCount", Integer.valueOf(comment.commentsCount));

			 rowId = db.insert("vendor_comment", null,
					contentvalues);
			 
			// insert returns -1 on failure, and such rows are not counted.
			if (rowId != -1L)
				inserted++;
			 String s1 = "vendor_comment insert rowid=" + rowId;
			}
			String s1 = "vendor_comment insert inserted=" + inserted;

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return inserted;
	}

	/**
	 * Returns the vendor's comments sorted by commitTime descending. The list is empty when
	 * there are none or when the query throws.
	 */
	public static ArrayList<Comment> loadComments(SQLiteDatabase db,
			String vendorId) {
		ArrayList<Comment> comments = new ArrayList<Comment>();
		Cursor cursor = null;
		try {
			cursor = db
					.query("vendor_comment", null, "vendorId=?",
							new String[] { vendorId }, null, null, "commitTime desc");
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
							comments.add(comment);
						
					}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return comments;
	}
}
