package com.belnotix.consumer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the lists' last refresh times: table time (id, category, lasttime).
 */
public class UpdateOpenHelper extends SQLiteOpenHelper {

	public UpdateOpenHelper(Context context) {
		super(context, "updatetime.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE time (id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, lasttime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
