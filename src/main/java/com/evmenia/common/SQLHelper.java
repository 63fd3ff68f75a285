/*
 * SQLite open helper for database.db, which holds one channel table. onCreate and onUpgrade share
 * one path. userTypeExist looks in sqlite_master for a channel table whose stored CREATE statement
 * mentions userType. If it does not, deleteChannel drops the table, and createChannel then creates
 * it if absent, so an older layout without that column is rebuilt empty.
 */
package com.evmenia.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "database.db"; //数据库名称
    public static final int VERSION = 1; //数据库版本
    public static final String TABLE_CHANNEL = "channel"; //数据表名
    public static final String ID = "id";//学校相关应用id

    public static final String NAME = "name";//学校相关应用名称
    public static final String ORDERID = "orderId";//学校相关应用排序id
    public static final String IMAGEID = "imageId";//学校相关应用图标id
    public static final String SELECTED = "selected";//学校相关应用是否选中
    public static final String USER_TYPE = "userType";//用户类型

    private Context context;

    public SQLHelper(Context context) {
        //CursorFactory设置为null,使用默认值
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //数据库实际被创建是在getWritableDatabase()或getReadableDatabase()方法调用时
        if (!userTypeExist(db)) {
            deleteChannel(db);
        }
        createChannel(db);
    }

    /**
     * LIKE with wildcards around the column name counts any match in the schema text. Any
     * exception is caught and reported as false, which leads onCreate to drop the table.
     */
    public boolean userTypeExist(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{TABLE_CHANNEL, "%" + USER_TYPE + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    public void deleteChannel(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);//删除表

    }

    public void createChannel(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_CHANNEL + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ID + " INTEGER , " + NAME + " TEXT , " + ORDERID + " INTEGER , " + IMAGEID + " TEXT, " + SELECTED + " SELECTED, " + USER_TYPE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs the same check, drop and create sequence as onCreate. Rows survive an upgrade only
        // when the existing table already has userType.
        onCreate(db);
    }

}
