/*
 * Lazily created SQLite helper for the app database named by Const.DB_NAME, opened with the
 * application context. App writes point values through execSQL, and reads go through queryTable or
 * rawQuery, which return null instead of throwing when a query fails. onCreate and onUpgrade do
 * nothing, so no tables are created or migrated here. execTansaction hands a whole SQL script to
 * the native layer instead of this connection.
 */
package com.pririren.hsmart.home.core;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pririren.hsmart.home.tools.TNDKTools;

import pw.mj.devkit.log.MLog;

public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DataBaseHelper.class.getName();
    private static DataBaseHelper instance;
    private static final int VERSION = 1;

    private DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    private DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, factory, version);
    }

    private DataBaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    /**
     * When the database file is missing, getReadableDatabase makes SQLiteOpenHelper create it
     * straight away instead of on first use.
     */
    public static DataBaseHelper getInstance() {
        if (instance == null) {
            instance = new DataBaseHelper(App.getAppContext(), Const.DB_NAME);
            if (!App.getAppContext().getDatabasePath(Const.DB_NAME).exists()) {
                // 创建数据库
                instance.getReadableDatabase();
            }
        }
        return instance;
    }

    /**
     * Closes and forgets the instance, so the next getInstance reopens using whatever
     * Const.DB_NAME holds then.
     */
    public static void resetDataBaseHelper() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void execSQL(String sql) {
        // SQLiteOpenHelper keeps the opened database, so this reopens it only after close.
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql, bindArgs);
    }

    public int execTansaction(StringBuilder sb) {
        return TNDKTools.execSQLTansaction(sb.toString());
    }

    /**
     * Runs a DISTINCT query with no grouping, ordering or limit; the caller must check for null
     * and close the cursor.
     */
    public Cursor queryTable(String tableName, String[] columns,
                             String selection, String[] selectionArgs) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            c = db.query(true, tableName, columns, selection,
                    selectionArgs, null, null, null, null);
        } catch (Exception e) {
                MLog.e(TAG, "数据库查询异常");
                MLog.e(TAG, e.getMessage());
        }
        return c;
    }
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            c = db.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
                MLog.e(TAG, "数据库查询异常");
                MLog.e(TAG, e.getMessage());
        }
        return c;
    }
}
