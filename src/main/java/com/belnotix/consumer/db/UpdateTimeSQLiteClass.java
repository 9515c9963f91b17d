/*
 * Keeps one last-time string per category in a "time" table opened through UpdateOpenHelper, with
 * insert, existence check, update, delete and lookup keyed by category. Each method gets its own
 * database from the helper, so the methods share no state other than the helper.
 */
package com.belnotix.consumer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UpdateTimeSQLiteClass
{

	private UpdateOpenHelper helper;

	public UpdateTimeSQLiteClass( Context context )
	{

		helper = new UpdateOpenHelper( context );
	}

	public long insert( String category ,String time )
	{
		
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put( "category" , category );
		values.put( "lasttime" , time );
		return db.insert( "time" , null , values );
	}

	/**
	 * True when at least one row has this category; the cursor is only advanced once, so duplicate
	 * rows give the same answer.
	 */
	public boolean find(String category)
	{
		
		boolean result;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query( "time" , null , "category=?" ,new String[] { category }, null , null , null );
		result = cursor.moveToNext();
		cursor.close();
		db.close();
		return result;
	}

	public int update( String category , String time )
	{
		
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put( "lasttime" , time );
		// Returns how many rows had this category; zero when none matched, and nothing is inserted
		// in that case.
		int number = db.update( "time" , values , "category=?" , new String[] { category } );
		db.close();
		return number;
	}

	public int delete( String category )
	{

		SQLiteDatabase db = helper.getWritableDatabase();
		int number = db.delete( "time" , "category=?" , new String[] { category } );
		db.close();
		return number;
	}

	/**
	 * Reads every row with no filter and compares the category in Java, returning the lasttime of
	 * the first match or null when none matches.
	 */
	public String select(String category)
	{
		
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query( "time" , new String[] { "category" , "id" , "lasttime" } , null, null, null, null, null);
		String time = null;
		while ( cursor.moveToNext() )
		{
			String cate = cursor.getString( cursor.getColumnIndex( "category" ) );
			String lastTime = cursor.getString( cursor.getColumnIndex( "lasttime" ) );
			if (cate.equals(category))
			{
				time = lastTime;
				break;
			}
		}
		cursor.close();
		db.close();
		
		return time;

	}
	
}
