package de.lanratro.i_like_football.breakout;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Base of everything drawn on the Board: a bitmap at a position.
 */
public class Sprite {

	protected int x;
	protected int y;
	protected int width;
	protected int heigth;

	public Bitmap image;

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return heigth;
	}

	public Bitmap getImage() {
		return image;
	}

	/**
	 * A new Rect each call, since callers change it with intersect. Its size is the image's, which
	 * the Board may swap for a scaled one.
	 */
	public Rect getRect() {
		return new Rect(x, y, x + image.getWidth(), y + image.getHeight());
	}
}
