/*
 * Defines the questions table and opens its database file through SQLiteOpenHelper. The helper
 * calls onCreate when the file has no schema yet and onUpgrade when the stored version is lower
 * than DATABASE_VERSION. The public column constants are the names other code has to use to read
 * and write question rows.
 */
package de.lanratro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_QUESTIONS = "questions";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_QUESTION = "question";
	public static final String COLUMN_ANSWER_T = "answer_t";
	public static final String COLUMN_ANSWER_F1 = "answer_f1";
	public static final String COLUMN_ANSWER_F2 = "answer_f2";
	public static final String COLUMN_ANSWER_F3 = "answer_f3";
	public static final String COLUMN_ART = "art";

	private static final String DATABASE_NAME = "qaIlikeFootH.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, and that drops every stored
	 * question.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table " + TABLE_QUESTIONS + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_QUESTION
			+ " text not null, " + COLUMN_ANSWER_T
			+ " text not null, " + COLUMN_ANSWER_F1
			+ " text not null, " + COLUMN_ANSWER_F2
			+ " text not null, " + COLUMN_ANSWER_F3
			+ " text not null, " + COLUMN_ART
			+ " integer not null);";

	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(SQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// The old table is dropped before onCreate rebuilds it, so no rows survive an upgrade; IF
		// EXISTS keeps the drop from failing when the table is absent.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUESTIONS);
		onCreate(db);
	}

}
