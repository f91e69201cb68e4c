/*
 * Each myDraw call first moves the sprite one step and flips its direction at the GameView's
 * edges. It then draws the frame whose column steps through the animation and whose row follows
 * the main direction of travel. isCollition tests a touch point against the current frame box.
 */
package de.lanratro.i_like_football.sprite_man;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Random;

/**
 * A player walking over the GameView. The sheet holds BMP_ROWS walking directions (down, left,
 * right, up) of BMP_COLUMNS frames each.
 */
public class SpriteMan {
	private static final int BMP_ROWS = 4;
	private static final int BMP_COLUMNS = 3;
	private static final int MAX_SPEED = 5;

	private GameView gameView;
	private Bitmap bmp;
	private int x;
	private int y;
	private int xSpeed;
	private int ySpeed;
	private int currentFrame = 0;
	private int width;
	private int height;

	public SpriteMan(GameView gameView, Bitmap bmp) {
		this.gameView = gameView;
		this.bmp = bmp;
		// Frame size: a 96x128 sheet gives 32x32 frames.
		width = bmp.getWidth() / BMP_COLUMNS;
		height = bmp.getHeight() / BMP_ROWS;
		Random rnd = new Random();
		// Math.max(1, ...) keeps nextInt's bound positive when the view is no larger than a frame,
		// or is still 0 wide before layout.
		x = rnd.nextInt(Math.max(1, gameView.getWidth() - width));
		y = rnd.nextInt(Math.max(1, gameView.getHeight() - height));
		// never 0, so every sprite walks
		xSpeed = (rnd.nextInt(MAX_SPEED) + 1) * (rnd.nextBoolean() ? 1 : -1);
		ySpeed = (rnd.nextInt(MAX_SPEED) + 1) * (rnd.nextBoolean() ? 1 : -1);
	}

	private void update() {
		// The check uses the position after the step, so the speed flips before the sprite would
		// leave the view and x stays within 0..view width minus frame width.
		if (x > gameView.getWidth() - width - xSpeed || x + xSpeed < 0) {
			xSpeed = -xSpeed;
		}
		x = x + xSpeed;
		if (y > gameView.getHeight() - height - ySpeed || y + ySpeed < 0) {
			ySpeed = -ySpeed;
		}
		y = y + ySpeed;
		// The frame cycles 0, 1, 2, 0 for BMP_COLUMNS 3.
		currentFrame = ++currentFrame % BMP_COLUMNS;
	}

	public void myDraw(Canvas canvas) {
		update();
		int srcX = currentFrame * width;
		int srcY = getAnimationRow() * height;
		Rect src = new Rect(srcX, srcY, srcX + width, srcY + height);
		Rect dst = new Rect(x, y, x + width, y + height);
		canvas.drawBitmap(bmp, src, dst, null);
	}

	// row of the sheet for the main direction of the walk
	private int getAnimationRow() {
		if (Math.abs(xSpeed) > Math.abs(ySpeed)) {
			// A tie between the speeds goes to the vertical rows.
			return xSpeed > 0 ? 2 : 1;
		}
		return ySpeed > 0 ? 0 : 3;
	}

	/**
	 * The bounds are strict, so a touch exactly on the frame's edge misses.
	 */
	public boolean isCollition(float x2, float y2) {
		return x2 > x && x2 < x + width && y2 > y && y2 < y + height;
	}
}
