/*
 * Keeps one points value per date string in the points table and reads it back as Point objects.
 * open must run before any other method, since database stays null until then, and close releases
 * the helper's connection. createOrUpdatePoint writes a day's value, getTodayPoints and
 * getMaxPoint return single values as strings, and cursorToPoint maps each row by the column order
 * in allColumns. Points are stored as text, which is why getMaxPoint casts them for sorting.
 */
package de.lanratro.db.points;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PointsDataSource {

	// Database fields
	private SQLiteDatabase database;
	private PointsSQLiteHelper dbHelper;
	/**
	 * This order fixes the indexes cursorToPoint reads: 0 is id, 1 is date, 2 is points.
	 */
	private String[] allColumns = { PointsSQLiteHelper.COLUMN_ID,
			PointsSQLiteHelper.COLUMN_DATE, PointsSQLiteHelper.COLUMN_POINTS };

	public PointsDataSource(Context context) {
		dbHelper = new PointsSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Queries by date first. When a row exists, its points column is updated through its id;
	 * otherwise a new row is inserted. In both cases the returned Point carries the new points
	 * value and the row's id.
	 */
	public Point createOrUpdatePoint(String date, String points) {
		ContentValues values = new ContentValues();
		values.put(PointsSQLiteHelper.COLUMN_DATE, date);
		values.put(PointsSQLiteHelper.COLUMN_POINTS, points);
		Cursor cursor = null;
		Point newPoint = null;
		cursor = database.query(PointsSQLiteHelper.TABLE_POINTS, allColumns,
				" " + PointsSQLiteHelper.COLUMN_DATE + " = ? ",
				new String[] { date }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			ContentValues args = new ContentValues();
			args.put(PointsSQLiteHelper.COLUMN_POINTS, points);
			cursor.moveToFirst();
			database.update(
					PointsSQLiteHelper.TABLE_POINTS,
					args,
					PointsSQLiteHelper.COLUMN_ID + " = "
							+ cursorToPoint(cursor).getId(), null);
            // The cursor was read before the update and still holds the old value, for example "3"
            // when points is "7", so setPoints makes the returned object show "7".
            newPoint = cursorToPoint(cursor);
            newPoint.setPoints(points);
		} else {
			// The row id returned by the insert is used to read the stored row back with its
			// assigned _id.
			long insertId = database.replace(PointsSQLiteHelper.TABLE_POINTS,
					null, values);
			cursor = database.query(PointsSQLiteHelper.TABLE_POINTS, allColumns,
					PointsSQLiteHelper.COLUMN_ID + " = " + insertId, null, null,
					null, null);
			cursor.moveToFirst();
			newPoint = cursorToPoint(cursor);
		}
		// Make sure to close the cursor
		cursor.close();
		return newPoint;
	}

	public void deletePoint(Point point) {
		// Only the id of the argument is used; its date and points are ignored.
		long id = point.getId();
		System.out.println("Question deleted with id: " + id);
		database.delete(PointsSQLiteHelper.TABLE_POINTS,
				PointsSQLiteHelper.COLUMN_ID + " = " + id, null);
	}

	public List<Point> getAllPoints() {
		List<Point> points = new ArrayList<Point>();

		Cursor cursor = database.query(PointsSQLiteHelper.TABLE_POINTS,
				allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Point point = cursorToPoint(cursor);
			points.add(point);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return points;
	}

	public String getTodayPoints() {
		Cursor cursor = null;
		Point newPoint = null;
		// The default Point carries "0" and today's date in the default locale's date format. A
		// stored row matches only if its date string was written in exactly the same form.
		newPoint = new Point(DateFormat.getDateInstance().format(new Date()), "0");
		cursor = database.query(PointsSQLiteHelper.TABLE_POINTS,
				allColumns, " "+PointsSQLiteHelper.COLUMN_DATE +" = ? ", 
				new String[] { newPoint.getDate() }, null, null, null);
		cursor.moveToFirst();
		// If several rows share today's date, the loop leaves the last one read.
		while (!cursor.isAfterLast()) {
			Point point = cursorToPoint(cursor);
			newPoint = point;
			cursor.moveToNext();
		}
		cursor.close();
		return newPoint.getPoints();
	}
	
	private Point cursorToPoint(Cursor cursor) {
		Point point = new Point("","");
		point.setId(cursor.getLong(0));
		point.setDate(cursor.getString(1));
		point.setPoints(cursor.getString(2));
		return point;
	}

    /**
     * Returns the highest day's points, ordered by their number, or "20" when the table is empty.
     */
    public String getMaxPoint() {
        Cursor cursor = null;
        Point newPoint = new Point(DateFormat.getDateInstance().format(new Date()), "20");
        // Sorting the text column as integers puts "10" above "9"; compared as text, "9" would
        // come first.
        String orderBy = "CAST(" + PointsSQLiteHelper.COLUMN_POINTS + " AS INTEGER) DESC";
        cursor = database.query(PointsSQLiteHelper.TABLE_POINTS,
                allColumns, null,null, null, null, orderBy);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            Point point = cursorToPoint(cursor);
            newPoint = point;
        }
        cursor.close();
        return newPoint.getPoints();
    }
}
