/*
 * Reads and writes the userinfo table through the shared SqliteHelper database, mapping each
 * column to the UserInfo field of the same name. A whole record is written with a replace keyed on
 * userId. The two update methods change selected columns of an existing row and change nothing
 * when no row matches.
 */
package com.qualerex.vip.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Local copy of the logged-in user's record, one row per userId.
 */
public class DataHelper {

    static final String TABLE = "userinfo";

    private SQLiteDatabase db;

    public DataHelper(Context context) {
        // The helper is a process-wide singleton, so every DataHelper works on the same database.
        db = SqliteHelper.getInstance(context).getWritableDatabase();
    }

    /** Inserts the user, replacing an existing row with the same userId. */
    public void addUserInfo(UserInfo info) {
        // Without a userId there is no key to store under, so nothing is written.
        if (info == null || info.userId == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("userId", info.userId);
        cv.put("userName", info.userName);
        cv.put("userPhone", info.userPhone);
        cv.put("userPic", info.userPic);
        cv.put("token", info.token);
        cv.put("tokenSecret", info.tokenSecret);
        cv.put("address", info.address);
        cv.put("uFinName", info.uFinName);
        cv.put("uFinAccountID", info.uFinAccountID);
        cv.put("uFinType", info.uFinType);
        cv.put("uIsfinance", info.uIsfinance);
        // replace removes any row with the same userId primary key and inserts this one. Columns
        // whose field is null are therefore stored as NULL rather than kept from the old row.
        db.replace(TABLE, null, cv);
    }

    public void SaveUserInfo(UserInfo info) {
        addUserInfo(info);
    }

    public void UpdateUserInfo(String userId, String userName) {
        ContentValues cv = new ContentValues();
        cv.put("userName", userName);
        // Changes only the name; when no row has this userId, no row is affected.
        db.update(TABLE, cv, "userId=?", new String[]{userId});
    }

    public void UpdateUserFinaceAccount(String userId, int isFinance, String finType, String finAccountID, String finName) {
        ContentValues cv = new ContentValues();
        cv.put("uIsfinance", isFinance);
        cv.put("uFinType", finType);
        cv.put("uFinAccountID", finAccountID);
        cv.put("uFinName", finName);
        db.update(TABLE, cv, "userId=?", new String[]{userId});
    }

    /** Returns the stored user, or null when there is none. */
    public UserInfo getUserInfoById(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = null;
        // userId is the primary key, so at most one row matches; with no match, info stays null.
        Cursor c = db.query(TABLE, null, "userId=?", new String[]{userId}, null, null, null);
        if (c.moveToFirst()) {
            info = new UserInfo();
            info.userId = c.getString(c.getColumnIndex("userId"));
            info.userName = c.getString(c.getColumnIndex("userName"));
            info.userPhone = c.getString(c.getColumnIndex("userPhone"));
            info.userPic = c.getString(c.getColumnIndex("userPic"));
            info.token = c.getString(c.getColumnIndex("token"));
            info.tokenSecret = c.getString(c.getColumnIndex("tokenSecret"));
            info.address = c.getString(c.getColumnIndex("address"));
            info.uFinName = c.getString(c.getColumnIndex("uFinName"));
            info.uFinAccountID = c.getString(c.getColumnIndex("uFinAccountID"));
            info.uFinType = c.getString(c.getColumnIndex("uFinType"));
            info.uIsfinance = c.getInt(c.getColumnIndex("uIsfinance"));
        }
        c.close();
        return info;
    }
}
