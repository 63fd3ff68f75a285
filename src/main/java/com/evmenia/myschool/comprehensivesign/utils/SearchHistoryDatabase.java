/*
 * Keeps a local SQLite table of search history entries, each an integer id plus a name, and turns
 * rows into HistoryBean objects and back. onCreate builds the table and stores the database handle
 * in the db field, which the check, insert, select and clear methods all use. Insertion first
 * looks the name up, so a name already stored is not added again.
 */
package com.evmenia.myschool.comprehensivesign.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmenia.common.CommonTool;
import com.evmenia.myschool.comprehensivesign.entity.student.HistoryBean;

import java.util.ArrayList;

public class SearchHistoryDatabase extends SQLiteOpenHelper {
	public static final String DB_NAME = "database.db";// 数据库名字
	public static final String TABLE_CHANNEL = "history";// 表名
	public static final int VERSION = 1;// 数据库版本
	public static final String ID = "id";
	public static final String NAME = "name";
	/**
	 * Handle used by every query method; only onCreate assigns it, so those methods need onCreate
	 * to have run on this instance first.
	 */
	public SQLiteDatabase db = null;
	private Context context;

	public Context getContext() {
		return context;
	}

	public SearchHistoryDatabase(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		this.db = db;
		createChannel(db);

	}

	/**
	 * 删除历史记录表
	 * 
	 * @param db
	 */
	public void deleteChannel(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// Drops the whole table, unlike deleteAllTable, which only empties it.
		sb.append("DROP TABLE IF EXISTS ").append(TABLE_CHANNEL);
		db.execSQL(sb.toString());
	}

	/**
	 * 创建历史记录表
	 * 
	 * @param db
	 */
	public void createChannel(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ").append(TABLE_CHANNEL);
		sb.append("(");
		// _id is the SQLite row key; the id column beside it holds the bean's own id and is not
		// unique.
		sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append(ID + " INTEGER , ");
		sb.append(NAME + " TEXT");
		sb.append(")");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because the create statement uses if not exists, an upgrade keeps the existing table and
		// its rows.
		onCreate(db);

	}

	/**
	 * 根据名称查看是否重复
	 * 
	 * @param name
	 * @return
	 */
	public boolean checkDialEntityIsexit(String name) {

		Cursor cursor = null;
		boolean isexit = false;
		try {
			cursor = db.query(TABLE_CHANNEL, null, "name=?", new String[] { name }, null, null, null, null);
			// A match counts only when the first row with that name has a non-null id column.
			if (cursor.moveToFirst() && cursor != null && cursor.getString(cursor.getColumnIndex(ID)) != null) {
				isexit = true;
			} else {
				isexit = false;
			}
			CommonTool.showLog("select * from " + TABLE_CHANNEL + " where " + NAME + " =  '" + name + "'");

		} catch (Exception e) {
			
			// A failed query is logged and leaves isexit false, so the caller treats the name as
			// new.
			CommonTool.showLog(String.valueOf(e));
		} finally {

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return isexit;
	}

	/**
	 * 插入值到数据库中
	 * 
	 * @param table
	 * @return
	 */
	public long insertEntityTable(HistoryBean table) {

		long id = 0;
		// Inserting the same name twice returns the new row id the first time and 0 the second;
		// SQLiteDatabase.insert returns -1 if the insert itself fails.
		if (!checkDialEntityIsexit(table.name)) {

			ContentValues values = new ContentValues();

			values.put(ID, table.id);

			values.put(NAME, table.name);

			id = db.insert(TABLE_CHANNEL, null, values);
		}

		CommonTool.showLog("HistoryBean" + " --- " + table.name + " id" + " --- " + id);
		return id;

	}

	/**
	 * 查询
	 * 
	 * @return
	 */
	public ArrayList<HistoryBean> selectEntityTable() {

		Cursor mCursor = db.query(TABLE_CHANNEL, null, null, null, null, null, null);

		ArrayList<HistoryBean> list = new ArrayList<HistoryBean>();

		mCursor.moveToFirst();

		// On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
		// an empty list is returned.
		while (!mCursor.isAfterLast()) {

			HistoryBean data = new HistoryBean();

			data.id = mCursor.getInt(mCursor.getColumnIndex(ID));

			data.name = mCursor.getString(mCursor.getColumnIndex(NAME));

			list.add(data);
			mCursor.moveToNext();
		}

		return list;
	}

	
	/**
	 * 删除
	 */
	public void deleteAllTable()
	{
		// Removes every row but keeps the table, so later inserts still work.
		db.execSQL("DELETE FROM "+TABLE_CHANNEL);
		
	}
}
