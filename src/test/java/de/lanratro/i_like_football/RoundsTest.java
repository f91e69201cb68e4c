/*
 * Covers the penalty, goalkeeper and back-key flows, each round started with level "1" and
 * isPoints "0" extras. touch feeds MotionEvents straight to an activity's onTouchEvent at y 200.
 * Screens.idle moves the main looper clock forward so that delayed steps run. The goalkeeper tests
 * pause the Choreographer with a 16 ms frame delay before the activity is built, so frames advance
 * with that clock. Results are read from the activities' package-visible counters isPenalty,
 * isPoints and mustPoints and from the next started intent.
 */
package de.lanratro.i_like_football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoundsTest {

	private static <T extends Activity> T start(Class<T> round) {
		Intent intent = new Intent().putExtra("level", "1").putExtra("isPoints", "0");
		return Robolectric.buildActivity(round, intent).setup().get();
	}

	private static void touch(Activity activity, int action, float x) {
		// Down time and event time are both now, and meta state is 0.
		long now = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(now, now, action, x, 200, 0));
	}

	@Test
	public void penaltySwipesCountShotsAndEnoughGoalsOpenTheLetterRound() {
		PenaltyActivity penalty = start(PenaltyActivity.class);
		for (int shot = 1; shot <= 3; shot++) {
			touch(penalty, MotionEvent.ACTION_DOWN, 100);
			// Shot 2 swipes to the left (100 to 20) and the other shots swipe to the right (100 to
			// 250).
			touch(penalty, MotionEvent.ACTION_UP, shot == 2 ? 20 : 250);
			// 3100 ms lets the shot play out before isPenalty is checked, and the next 2000 ms
			// brings the layout for the next shot.
			Screens.idle(3100);
			assertEquals(shot, (int) penalty.isPenalty);
			Screens.idle(2000);
			if (shot == 1) {
				// the layout inflated anew for the next shot keeps its handlers
				assertTrue(penalty.findViewById(R.id.penatlyButtonMiddle).hasOnClickListeners());
				penalty.findViewById(R.id.imageBannerP).performClick();
				// Reading this intent takes it off the queue, so after the loop only the round's
				// own next screen is left.
				assertEquals(Intent.ACTION_VIEW, shadowOf(penalty).getNextStartedActivity().getAction());
			}
		}
		Intent next = shadowOf(penalty).getNextStartedActivity();
		// The expected screen depends on isPoints against mustPoints, so either outcome passes.
		Class<?> expected = penalty.isPoints >= penalty.mustPoints ? BesActivity.class : MainActivity.class;
		assertEquals(expected.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("level"));
	}

	@Test
	public void keeperSavesCountAndEnoughSavesOpenBreakout() {
		// frames advance with the clock, so the shot takes its time and the keeper can follow it
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		PenaltyGoalkeeperActivity keeper = start(PenaltyGoalkeeperActivity.class);
		// The intro dialog must be closed before the round takes shots.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK3).performClick();

		for (int shot = 1; shot <= 3; shot++) {
			// GoTask runs here on the test thread instead of waiting for its schedule.
			keeper.new GoTask().run();
			boolean follow = shot != 2;
			// Each shot gets 12 steps of 100 ms; between shots the ball view may be absent, so the
			// move is skipped.
			for (int step = 0; step < 12; step++) {
				Screens.idle(100);
				View ball = keeper.findViewById(R.id.penatlyViewBall);
				if (ball != null) {
					int[] at = new int[2];
					ball.getLocationOnScreen(at);
					// When following, the keeper is moved to the ball's x on screen; otherwise it
					// is moved to 1000, away from the ball.
					touch(keeper, MotionEvent.ACTION_MOVE, follow ? at[0] : 1000);
				}
			}
			assertEquals(shot, keeper.isPenalty);
			// Shots 1 and 3 are followed and shot 2 is not, so the saves run 1, 1, 2.
			assertEquals(shot < 3 ? 1 : 2, keeper.isPoints);
		}
		Intent next = shadowOf(keeper).getNextStartedActivity();
		assertEquals(BreakoutActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("level"));
	}

	/** Each of its shots goes to the middle. */
	public static class MiddleShotKeeper extends PenaltyGoalkeeperActivity {
		/**
		 * getRandom is package-private, so it can only be overridden because this test shares the
		 * activity's package; the class is public static so Robolectric can build it as an
		 * activity.
		 */
		@Override
		int getRandom() {
			return 3;
		}
	}

	@Test
	public void keeperStandingInTheShotsWaySavesItWithoutATouch() {
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		PenaltyGoalkeeperActivity keeper = start(MiddleShotKeeper.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK3).performClick();
		// The keeper is put at its own button's x before the shot and is not moved while the shot
		// runs.
		touch(keeper, MotionEvent.ACTION_DOWN, keeper.findViewById(R.id.penatlyButtonMan).getX());

		keeper.new GoTask().run();
		for (int step = 0; step < 12; step++) {
			Screens.idle(100);
		}
		assertEquals(1, keeper.isPenalty);
		assertEquals(1, keeper.isPoints);
		// the layout reloaded for the shot is the keeper's, set up as at the start
		assertEquals(View.INVISIBLE, keeper.findViewById(R.id.penatlyButtonLeft).getVisibility());
		keeper.findViewById(R.id.imageBannerP).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(keeper).getNextStartedActivity().getAction());
	}

	@Test
	public void backKeyAsksFirstAndYesReturnsToTheLevels() {
		// Every round gets the same level and isPoints extras, even where it does not read them.
		Class<?>[] rounds = { BGActivity.class, PenaltyActivity.class, BesActivity.class,
				PenaltyGoalkeeperActivity.class, BreakoutActivity.class, ClickOnActivity.class };
		for (Class<?> type : rounds) {
			@SuppressWarnings("unchecked")
			Activity round = start((Class<? extends Activity>) type);
			// Back first only opens a question: nothing is started and the round does not finish.
			round.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			round.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertNull(type.getSimpleName(), shadowOf(round).getNextStartedActivity());
			assertFalse(type.getSimpleName(), round.isFinishing());
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Screens.idle(10);
			Intent next = shadowOf(round).getNextStartedActivity();
			// The null check makes a missing intent fail as an assertion, with the class name,
			// instead of a NullPointerException.
			assertEquals(type.getSimpleName(), MainActivity.class.getName(),
					next == null ? null : next.getComponent().getClassName());
			assertTrue(round.isFinishing());
		}

		MainActivity levels = start(MainActivity.class);
		// The level screen is only checked for finishing after Yes; no next screen is expected.
		levels.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(10);
		assertTrue(levels.isFinishing());
	}
}
