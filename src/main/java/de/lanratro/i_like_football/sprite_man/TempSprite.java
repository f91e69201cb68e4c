package de.lanratro.i_like_football.sprite_man;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.List;

/**
 * The blood mark left where a player was tapped. After LIFE frames it removes itself from temps.
 */
public class TempSprite {
	private static final int LIFE = 15;

	private float x;
	private float y;
	private Bitmap bmp;
	private int life = LIFE;
	private List<TempSprite> temps;

	public TempSprite(List<TempSprite> temps, GameView gameView, float x, float y, Bitmap bmp) {
		// centred on the touch
		this.x = x - bmp.getWidth() / 2;
		this.y = y - bmp.getHeight() / 2;
		this.bmp = bmp;
		this.temps = temps;
	}

	public void myDraw(Canvas canvas) {
		update();
		canvas.drawBitmap(bmp, x, y, null);
	}

	private void update() {
		if (--life < 1) {
			temps.remove(this);
		}
	}
}
