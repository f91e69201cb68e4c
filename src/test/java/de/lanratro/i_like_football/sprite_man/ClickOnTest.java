package de.lanratro.i_like_football.sprite_man;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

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
		SurfaceHolder holder = view.getHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
				shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		return view;
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int field(Object on, String name) throws Exception {
		Field f = on.getClass().getDeclaredField(name);
		f.setAccessible(true);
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
		List<SpriteMan> sprites = sprites(view);
		assertEquals(10, sprites.size());
		while (!sprites.isEmpty()) {
			SpriteMan sprite;
			float x, y;
			synchronized (view.getHolder()) {
				sprite = sprites.get(sprites.size() - 1);
				x = field(sprite, "x") + field(sprite, "width") / 2f;
				y = field(sprite, "y") + field(sprite, "height") / 2f;
			}
			Thread.sleep(310);
			long now = SystemClock.uptimeMillis();
			view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			assertFalse(sprites.contains(sprite));
		}
		idle(1100);
		closeRating();

		assertEquals("2", activity.getSharedPreferences("i_l_f", 0).getString("level", null));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void roundThatRunsOutOfTimeStoresNothingAndPassesItsPointsOn() throws Exception {
		start();
		// the loop thread notes when the round starts before the clock moves on
		Thread.sleep(300);
		idle(GameLoopThread.PLAY_TIME + 1000);
		for (int i = 0; i < 50 && ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar1) == null; i++) {
			Thread.sleep(100);
			idle(10);
		}
		closeRating();

		assertEquals(null, activity.getSharedPreferences("i_l_f", 0).getString("level", null));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("isPoints"));
	}
}
