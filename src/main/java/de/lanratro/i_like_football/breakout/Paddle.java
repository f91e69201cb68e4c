package de.lanratro.i_like_football.breakout;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import de.lanratro.i_like_football.R;

/**
 * Player-controlled bat that stays inside the screen width.
 */
public class Paddle extends Sprite {

	public int PADDLE_RIGHT;

	public int middleX;
	public int middleY;

	// this is like a bat, we will touch it with finger
	public Paddle(Context context) {

		image = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.paddle0);

		width = image.getWidth();
		heigth = image.getHeight();

		// more information about screen size
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// Rightmost x that keeps the whole paddle on screen. Example: a 1080 px screen with a 200
		// px paddle gives 880.
		PADDLE_RIGHT = dm.widthPixels - getWidth();

		// set middle coordinates
		middleX = (dm.widthPixels - getWidth()) / 2;
		middleY = dm.heightPixels - getHeight();

		// reset to middle
		resetState();
	}

	// move bat
	public void move(int xTouch) {
		x += xTouch;

		// stay on the screen (left)
		if (x <= 2) {
			// The left limit is 2 px, not 0.
			x = 2;
		}

		// stay on the screen (right)
		if (x >= PADDLE_RIGHT) {
			x = PADDLE_RIGHT;
		}
	}

	// put the bat back to the bottom middle of the screen
	public void resetState() {
		x = middleX;
		y = middleY;
	}

}
