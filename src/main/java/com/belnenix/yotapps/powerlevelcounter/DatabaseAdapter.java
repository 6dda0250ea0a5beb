/*
 * Stores heroes in one SQLite table with an autoincrement _id and text columns for name,
 * description and power. Rows are only inserted or updated here. PowerLevelCounter.populateList
 * fetches them by _id from 1 to the row count, so it relies on ids running unbroken from 1.
 * dropTheBase deletes the whole file, so numbering restarts at 1. Player scores are rows whose
 * description is the you_desc string.
 */
package com.belnenix.yotapps.powerlevelcounter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseAdapter {
	BaseHelper helper;
	Context c;

	/**
	 * Create the openHelper
	 * @param context
	 */
	public  DatabaseAdapter(Context context) {
		helper = new BaseHelper(context);
		c = context;
	}

	/**
	 * Inner helper class
	 */
	class BaseHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "heroDataBase";
		private static final String TABLE_NAME = "HEROTABLE";
		private static final int DATABASE_VERSION = 1;
		private static final String UID = "_id";
		private static final String NAME  = "Name";
		private static final String DESC  = "Desc";
		private static final String POWER  = "Power";
		/**
		 * Power is kept as text, either a seed string or Double.toString output such as "12.5";
		 * Hero parses it later.
		 */
		private static final String CREATE_TABLE = "CREATE TABLE "+ TABLE_NAME 
				+" ("+UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+ NAME +" VARCHAR(255), "+DESC+" VARCHAR(255), "+ POWER +" VARCHAR(255))";
		private static final String DROP_TABLE = "DROP TABLE IF EXISTS "+TABLE_NAME;

		public BaseHelper(Context context) {
			// Raising DATABASE_VERSION makes onUpgrade run, which drops and recreates the table
			// and so loses every row, seeds and saved scores alike.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(CREATE_TABLE);
			} catch (SQLException e)
			{
				e.printStackTrace();
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
			try {
				db.execSQL(DROP_TABLE);
				onCreate(db);
			} catch (SQLException e)
			{
				e.printStackTrace();
			}

		}
	}
	/**
	 * Fetch the row count
	 * @return
	 */
	public int getRowCount() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The count is taken by selecting every row and reading the cursor's size.
		String selectQuery = "SELECT * FROM "+ helper.TABLE_NAME;
		Cursor c = db.rawQuery(selectQuery, null);
		int count  = c.getCount();
		c.close();
		return count;
	}
	
	/**
	 * Inserts the information in the database table
	 * @param name
	 * @param desc
	 * @param power
	 */
	public void insertData(String name, String desc, String power) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(helper.NAME, name);
		cv.put(helper.DESC, desc);
		cv.put(helper.POWER, power);
		// The new row takes the next _id, which is what lets callers fetch it by the new row
		// count.
		db.insert(helper.TABLE_NAME, null, cv);
	}
	
	public void insertDataWithNameCheck(String name, String desc, String power) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The match always uses the you_desc string, not the desc argument, so only player rows
		// with this name are found.
		String[] strArray = {name, c.getString(R.string.you_desc)};
		Cursor cursor= db.query(helper.TABLE_NAME, null, "Name =? AND Desc = ?", strArray, null, null, null, null);
		if (cursor.getCount() == 0) {
			ContentValues cv = new ContentValues();
			cv.put(helper.NAME, name);
			cv.put(helper.DESC, desc);
			cv.put(helper.POWER, power);
			db.insert(helper.TABLE_NAME, null, cv);
		} else {
			cursor.moveToLast();
			ContentValues cv = new ContentValues();
			cv.put(helper.POWER, power);
			String[] whereArgs = {name, c.getString(R.string.you_desc)};
			// Only Power changes, on every matching row, so the row count stays the same;
			// PowerLevelCounter compares counts before and after to tell an insert from an update.
			db.update(helper.TABLE_NAME, cv, "Name =? AND Desc = ?", whereArgs);			
		}
		cursor.close();
	}

	/**
	 * Get the data from the database
	 * @param uid
	 * @return
	 */
	public Hero getData(int uid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] columns = { helper.NAME, helper.DESC, helper.POWER };
		Cursor cursor = db.query(helper.TABLE_NAME, columns, helper.UID +" = '"+uid+"'", null , null, null, null, null);
		// Precondition: uid must be an existing _id, from 1 to the row count; on an empty cursor
		// the getString calls throw.
		cursor.moveToFirst();
		int heroName = cursor.getColumnIndex(helper.NAME);
		int heroDesc = cursor.getColumnIndex(helper.DESC);
		int heroPower = cursor.getColumnIndex(helper.POWER);
		String hName = cursor.getString(heroName);
		String hDesc = cursor.getString(heroDesc);
		String hPower = cursor.getString(heroPower);
		cursor.close();

		Hero hero = new Hero (hName, hDesc, hPower);

		return hero;
	}
	/**
	 * Drop the Database
	 */
	public void dropTheBase() {
		// Closes the open connection before deleting the file; the reset dialog then builds a new
		// adapter and reseeds it.
		helper.close();
		c.deleteDatabase(helper.DATABASE_NAME);
	}

}
