/*
 * Creates and versions a separate database file that holds the points table, using the same
 * SQLiteOpenHelper pattern as SQLiteHelper: onCreate builds the table and onUpgrade rebuilds it.
 */
package de.lanratro.db.points;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PointsSQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_POINTS = "points";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_DATE = "date";
	/**
	 * Points are declared as text, not integer, so numeric ordering needs a cast, as in
	 * PointsDataSource.getMaxPoint.
	 */
	public static final String COLUMN_POINTS = "points";

	private static final String DATABASE_NAME = "poIlikeFootH.db";
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table " + TABLE_POINTS + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_DATE
			+ " text not null, " + COLUMN_POINTS
			+ " text not null);";

	public PointsSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(PointsSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// Dropping the table on a version change discards every saved day's points before onCreate
		// recreates it.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_POINTS);
		onCreate(db);
	}

}
