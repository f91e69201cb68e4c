package de.lanratro.db.points;

/**
 * One row of the points table held in memory: the points of one day, stored as text.
 */
public class Point {
	private long id;
	private String date;
	private String points;

	public Point(String date, String points) {
		this.date = date;
		this.points = points;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}
}
