package de.lanratro.i_like_football.breakout;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import de.lanratro.i_like_football.R;

/**
 * The ball: moves one pixel per step in its x and y direction and bounces off the left, right and
 * top edges of the screen. The Board decides what the bottom edge means.
 */
public class Ball extends Sprite {

	private int xdir = 1;
	private int ydir = -1;

	private int screenWidth;

	public Ball(Context context) {

		image = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ball);

		width = image.getWidth();
		heigth = image.getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenWidth = dm.widthPixels;

		// start in the middle, a quarter of the screen above the paddle
		x = (dm.widthPixels - width) / 2;
		y = dm.heightPixels * 3 / 4;
	}

	public void move() {
		x += xdir;
		y += ydir;

		if (x <= 0) {
			xdir = 1;
		}

		if (x >= screenWidth - width) {
			xdir = -1;
		}

		if (y <= 0) {
			ydir = 1;
		}
	}

	public void setXDir(int x) {
		xdir = x;
	}

	public void setYDir(int y) {
		ydir = y;
	}

	public int getYDir() {
		return ydir;
	}
}
