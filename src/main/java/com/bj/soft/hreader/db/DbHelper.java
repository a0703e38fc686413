/*
 * Opens hreader.db at version 1 and creates both tables the first time the file is opened; the
 * shelf table is keyed by book_id.
 */
package com.bj.soft.hreader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bj.soft.hreader.push.ReaderUtils;

/**
 * The app's database: the book_lastread table and the shelf table.
 */
public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		super(context, "hreader.db", null, 1);
	}

	public SQLiteDatabase getDatabase() {
		// Opening writable makes SQLiteOpenHelper run onCreate when the database is new.
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(ReaderUtils.buildBookLastReadTableSql());
		// With book_id as primary key each book has one row, which addShelfBook's replace relies
		// on.
		db.execSQL("create table if not exists book_shelf (book_id text primary key, book_name text,"
				+ " has_update integer, chap_id_last integer, start_chap_id integer, online integer,"
				+ " add_time integer, last_open_time integer, mec text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
