/*
 * Opens an app-private SQLite database file by name through SQLiteOpenHelper at fixed version 1.
 * The create and upgrade hooks are empty, so no schema is set up here.
 */
package com.quasavik.library.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.library.BS;

public class SQLite extends SQLiteOpenHelper {

	private String dbName = null; // 数据库创建维护使用

	private SQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

		try {
			// Creates the file if needed and closes it at once, so the file exists before
			// getDatabase opens it through the helper; a failure is logged.
			SQLiteDatabase base = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
			base.close();
		} catch (Exception e) {
			BS.sdk.log(this, "SqlHelper", e);
		}
	}

	public SQLite(Context context, String dbName) {
		this(context, dbName, null, 1);
		// dbName is kept only when non-empty, and getDatabase returns null without it.
		if (!BS.sys.isNull(dbName))
			this.dbName = dbName;
	}

	public SQLiteDatabase getDatabase() {

		SQLiteDatabase base = null;

		try {
			if (!BS.sys.isNull(dbName))
				base = this.getReadableDatabase();
		} catch (Exception e) {
			BS.sdk.log(this, "getDatabase", e);
		}

		return base;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Deletes any database by name through the given context, independent of this helper's dbName.
	 */
	public boolean deleteDatabase(Context context, String name) {
		return context.deleteDatabase(name);
	}

}
