package de.lanratro.i_like_football.breakout;

import android.content.Context;

import de.lanratro.i_like_football.R;

/**
 * One brick of a match. Its image is the scaled one the Board sets; imageId names the picture the
 * Board scales for the next match.
 */
public class Brick extends Sprite {

	public static int imageId = R.drawable.brick1;

	private boolean destroyed = false;

	public Brick(Context context, int x, int y) {
		this.x = x;
		this.y = y;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}
}
