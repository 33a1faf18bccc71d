/*
 * Stores bitmaps as PNG blobs in the "resources" table, keyed by a type string. It uses a writable
 * database taken from the SqliteHelper instance. Adding and updating compress the bitmap to PNG.
 * Reading decodes the first non-empty blob with a matching type.
 */
package com.qualerex.vip.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public class ResourceHelper {

	private SQLiteDatabase db;

	public ResourceHelper(Context mContext) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance(mContext);
		// The database is opened once here and reused by every method.
		db = sqliteHelper.getWritableDatabase();
	}

	// 添加Bitmap到数据库
	public long addResource(String type, Bitmap bitmap) {
		long ds = -1;
		// An empty type or a null bitmap returns -1 without touching the database. This is the
		// same value SQLiteDatabase.insert returns on failure.
		if (TextUtils.isEmpty(type) || null == bitmap) {
			return ds;
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		ContentValues cv = new ContentValues();
		cv.put("type", type);
		cv.put("drawable", os.toByteArray());
		// Insert does not replace an existing row of the same type, so duplicates can exist.
		// getResourceByType then returns the first non-empty one.
		ds = db.insert("resources", null, cv);
		return ds;
	}

	// 删除符合条件的记录
	public int deleteResource(String type) {
		return db.delete("resources", "type=?",
				new String[] { type });
	}

	// 删除table中所有的记录
	public int deleteAllResource() {
		return db.delete("resources", null, null);
	}

	// 根据type获取一个指定的bitmap
	public Bitmap getResourceByType(String type) {
		Bitmap resource = null;
		Cursor cs = db.rawQuery("SELECT *FROM resources WHERE type=?",
				new String[] { type });
		// Rows whose blob is null or empty are skipped. If no row matches, null is returned.
		while (cs.moveToNext()) {
			byte[] b = cs.getBlob(cs.getColumnIndex("drawable"));
			if (null != b && b.length > 0) {
				resource = BitmapFactory.decodeByteArray(b, 0, b.length);
				break;
			}
		}
		closeCursor(cs);
		return resource;
	}

	// 根据type更新记录
	public int updateResoure(String type, Bitmap bitmap) {
		int update = -1;
		if (TextUtils.isEmpty(type) || null == bitmap) {
			return update;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		ContentValues cv = new ContentValues();
		cv.put("type", type);
		cv.put("drawable", stream.toByteArray());
		// Returns the number of rows changed, which is 0 when no row has that type. In that case
		// addResource is needed to create the row.
		update = db.update("resources", cv, "type=?",
				new String[] { type });
		return update;
	}

	/**
	 * 关闭Cursor
	 * 
	 * @param cursor
	 */
	private void closeCursor(Cursor cursor) {
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}
	}

}
