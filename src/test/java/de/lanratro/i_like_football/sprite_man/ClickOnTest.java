/*
 * Plays the tap-the-players round. start builds ClickOnActivity with level "1" and isPoints "0",
 * closes the intro dialog and calls surfaceCreated by hand on each callback of the fake surface
 * holder. Sprite state is read by reflection from GameView's private sprites list and SpriteMan's
 * x, y, width and height fields. tap takes the last sprite, waits out the tap guard and taps its
 * center. Results are checked in the points database, the i_l_f shared preferences and the next
 * intent.
 */
package de.lanratro.i_like_football.sprite_man;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import de.lanratro.db.points.PointsDataSource;
import de.lanratro.i_like_football.ClickOnActivity;
import de.lanratro.i_like_football.MainActivity;
import de.lanratro.i_like_football.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClickOnTest {

	private ClickOnActivity activity;

	private GameView start() {
		Intent intent = new Intent().putExtra("level", "1").putExtra("isPoints", "0");
		activity = Robolectric.buildActivity(ClickOnActivity.class, intent).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK3).performClick();
		idle(100);
		GameView view = activity.view;
		surface(view, true);
		return view;
	}

	private static void surface(GameView view, boolean created) {
		// The callbacks are copied first so the loop does not depend on the holder's list staying
		// unchanged while callbacks run.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
				shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
			if (created) {
				callback.surfaceCreated(view.getHolder());
			} else {
				callback.surfaceDestroyed(view.getHolder());
			}
		}
	}

	// taps the topmost player, after the 300 ms in which the view ignores taps
	private static void tap(GameView view, List<SpriteMan> sprites) throws Exception {
		SpriteMan sprite;
		float x, y;
		// Position and size are read while holding the holder's lock, so they are taken together.
		synchronized (view.getHolder()) {
			sprite = sprites.get(sprites.size() - 1);
			x = field(sprite, "x") + field(sprite, "width") / 2f;
			y = field(sprite, "y") + field(sprite, "height") / 2f;
		}
		// 310 ms covers the 300 ms in which taps are ignored.
		Thread.sleep(310);
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The tapped player must be gone as soon as ACTION_DOWN is handled.
		assertFalse(sprites.contains(sprite));
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int field(Object on, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so a field inherited from a superclass
		// is not found here.
		Field f = on.getClass().getDeclaredField(name);
		f.setAccessible(true);
		// The cast to Integer needs the field to be an int.
		return (Integer) f.get(on);
	}

	@SuppressWarnings("unchecked")
	private static List<SpriteMan> sprites(GameView view) throws Exception {
		Field f = GameView.class.getDeclaredField("sprites");
		f.setAccessible(true);
		return (List<SpriteMan>) f.get(view);
	}

	private void closeRating() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		idle(10);
	}

	@Test
	public void tappingEveryPlayerOpensTheNextLevel() throws Exception {
		GameView view = start();
		// the player leaves and comes back: the surface goes and is created again
		surface(view, false);
		surface(view, true);
		List<SpriteMan> sprites = sprites(view);
		// The round begins with 10 players.
		assertEquals(10, sprites.size());
		while (!sprites.isEmpty()) {
			tap(view, sprites);
		}
		// a tap while the rating is still to come
		Thread.sleep(310);
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// 1100 ms of looper time lets the rating dialog appear.
		idle(1100);
		closeRating();

		PointsDataSource points = new PointsDataSource(activity);
		points.open();
		// A cleared round stores 5 points for today and saves level "2".
		assertEquals("5", points.getTodayPoints());
		points.close();
		assertEquals("2", activity.getSharedPreferences("i_l_f", 0).getString("level", null));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void roundThatRunsOutOfTimeStoresNothingAndPassesItsPointsOn() throws Exception {
		GameView view = start();
		List<SpriteMan> sprites = sprites(view);
		// Four players are taken and the round is then left to run out of time.
		for (int i = 0; i < 4; i++) {
			tap(view, sprites);
		}
		// Looper time is moved past PLAY_TIME, and the loop then waits up to 5 seconds of real
		// time for the rating dialog with ratingBar1.
		idle(GameLoopThread.PLAY_TIME + 1000);
		for (int i = 0; i < 50 && ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar1) == null; i++) {
			Thread.sleep(100);
			idle(10);
		}
		closeRating();

		// A round that runs out of time saves no level.
		assertEquals(null, activity.getSharedPreferences("i_l_f", 0).getString("level", null));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// four of ten players taken give two stars
		assertEquals("2", next.getStringExtra("isPoints"));
	}
}
