/*
 * Opens one shared SQLite database for the app and creates its two tables. getInstance keeps a
 * single helper built on the application context, so the static instance holds no activity.
 */
package com.qualerex.vip.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app database: table resources (ResourceHelper) and table userinfo (DataHelper).
 */
public class SqliteHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "think_o2o.db";
    /**
     * Raising this version runs onUpgrade, which drops both tables and recreates them empty,
     * discarding every stored row.
     */
    private static final int DB_VERSION = 1;
    private static SqliteHelper instance;

    public static synchronized SqliteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SqliteHelper(context.getApplicationContext());
        }
        return instance;
    }

    private SqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS resources (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, drawable BLOB)");
        // DataHelper's replace relies on userId being the primary key to overwrite a user's row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DataHelper.TABLE + " (userId TEXT PRIMARY KEY, userName TEXT, userPhone TEXT,"
                + " userPic TEXT, token TEXT, tokenSecret TEXT, address TEXT, uFinName TEXT, uFinAccountID TEXT,"
                + " uFinType TEXT, uIsfinance INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS resources");
        db.execSQL("DROP TABLE IF EXISTS " + DataHelper.TABLE);
        onCreate(db);
    }
}
