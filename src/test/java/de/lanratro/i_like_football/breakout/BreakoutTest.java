/*
 * Tests the breakout round by reaching into its Board, the first child of panelBR, and calling its
 * steps directly: ball moves, checkCollision and ScheduleTask. start leaves the info dialog open
 * so the game stays paused and only the test moves it; only the back-key test closes the dialog
 * and lets the game run. Results are read from the ball, paddle and bricks fields and from the
 * next started intent.
 */
package de.lanratro.i_like_football.breakout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import de.lanratro.i_like_football.BreakoutActivity;
import de.lanratro.i_like_football.ClickOnActivity;
import de.lanratro.i_like_football.MainActivity;
import de.lanratro.i_like_football.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BreakoutTest {

	/**
	 * Kept for the intents and views that the tests and swipe use.
	 */
	private BreakoutActivity activity;

	// the info dialog stays open, so the game is paused and the test moves it on
	private Board start() {
		activity = Robolectric.buildActivity(BreakoutActivity.class, new Intent().putExtra("level", "1")).setup().get();
		return (Board) ((LinearLayout) activity.findViewById(R.id.panelBR)).getChildAt(0);
	}

	@Test
	public void ballMovedIntoABrickDestroysItAndTurns() {
		Board board = start();
		Brick brick = board.bricks[0];
		// The ball is put 2 px inside the brick's left edge at its bottom line, heading up and
		// right, so the next move enters the brick.
		board.ball.x = brick.getX() + 2;
		board.ball.y = brick.getY() + brick.getRect().height();
		board.ball.setXDir(1);
		board.ball.setYDir(-1);

		board.ball.move();
		board.checkCollision();

		assertTrue(brick.isDestroyed());
		// Hitting the brick turns the ball's y direction from -1 to 1.
		assertEquals(1, board.ball.getYDir());
		assertFalse(board.bricks[1].isDestroyed());
	}

	@Test
	public void clearedMatchWithEnoughPointsOpensTheLastRound() {
		Board board = start();
		for (Brick brick : board.bricks) {
			// With every brick destroyed, checkCollision treats the match as won.
			brick.setDestroyed(true);
		}
		board.checkCollision();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClickOnActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("level"));
		// The isPoints extra of "0" is passed on unchanged, and the score text reads "10".
		assertEquals("0", next.getStringExtra("isPoints"));
		assertEquals("10", ((android.widget.TextView) activity.findViewById(R.id.bScoreTextBR)).getText());
	}

	@Test
	public void lostMatchBelowThePointsGoesBackToTheLevels() {
		Board board = start();
		// A ball at BOTTOM counts as lost; with no points this leads back to the levels.
		board.ball.y = board.BOTTOM;
		board.checkCollision();

		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scoreChartClosedWithTheBackKeyLetsTheMatchGoOn() throws Exception {
		Board board = start();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK3).performClick();
		// Idling after closing the dialog lets the game start before the chart is opened.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.bScoreBR).performClick();
		ShadowDialog.getLatestDialog().onBackPressed();

		int y = board.ball.getY();
		// The loop waits up to 30 times 100 ms of real time, idling the looper each time, for the
		// ball to move.
		for (int i = 0; i < 30 && board.ball.getY() == y; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotEquals(y, board.ball.getY());
	}

	@Test
	public void swipesMoveThePaddleWithinTheScreen() {
		Board board = start();
		assertTrue(board.paddle.getY() + board.paddle.getHeight() <= board.getHeight());
		int start = board.paddle.getX();
		// A 30 px swipe moves the paddle by exactly 30 on the next ScheduleTask.
		swipe(100, 130);
		board.new ScheduleTask().run();
		assertEquals(start + 30, board.paddle.getX());

		// A swipe past the edge stops the paddle at PADDLE_RIGHT, and one past the other edge
		// stops it at x 2.
		swipe(100, 5000);
		board.new ScheduleTask().run();
		assertEquals(board.paddle.PADDLE_RIGHT, board.paddle.getX());

		swipe(5000, 100);
		board.new ScheduleTask().run();
		assertEquals(2, board.paddle.getX());
	}

	/**
	 * Sends down and then move at the same time and y 400, with no up event.
	 */
	private void swipe(float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 400, 0));
	}
}
