package de.lanratro.i_like_football.sprite_man;

import android.graphics.Canvas;
import android.os.SystemClock;

/**
 * Draws the GameView about FPS times a second until stopped, and ends the round through
 * view.gameOver() once its PLAY_TIME has run out.
 */
public class GameLoopThread extends Thread {
	static final long FPS = 10;
	static final long PLAY_TIME = 20000;

	private GameView view;
	private volatile boolean running = false;

	public GameLoopThread(GameView view) {
		this.view = view;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {
		long ticksPS = 1000 / FPS;
		long roundStart = SystemClock.uptimeMillis();
		while (running) {
			long startTime = System.currentTimeMillis();
			Canvas c = null;
			try {
				c = view.getHolder().lockCanvas();
				if (c != null) {
					// the same lock onTouchEvent takes while it changes the sprites
					synchronized (view.getHolder()) {
						view.onDraw(c);
					}
				}
			} finally {
				if (c != null) {
					view.getHolder().unlockCanvasAndPost(c);
				}
			}
			if (SystemClock.uptimeMillis() - roundStart > PLAY_TIME) {
				view.gameOver();
			}
			long sleepTime = ticksPS - (System.currentTimeMillis() - startTime);
			try {
				sleep(sleepTime > 0 ? sleepTime : 10);
			} catch (InterruptedException e) {
			}
		}
	}
}
