/*
 * start follows the chain of started activities. Each one is built and run through setup, the main
 * looper is idled, and its decor view is drawn to a file. nextScreen polls the shadow for the next
 * started intent. The loop ends on MainActivity or with an exception when a screen opens nothing.
 */
package de.lanratro.i_like_football;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: resolves the launcher activity from the
 * manifest, starts it, lets the splash finish, and ends on the level screen it opens. Each screen
 * reached is saved as a PNG under target/screens. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the package's own manifest, so the chain starts wherever
		// the app declares it.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		int screen = 0;
		while (intent != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// One second of looper time lets delayed posts from onCreate run before the screen is
			// captured.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			save(activity, ++screen);
			intent = type == MainActivity.class ? null : nextScreen(activity);
		}
	}

	private static Intent nextScreen(Activity from) throws InterruptedException {
		// 600 rounds of 100 ms looper time give up to 60 s of simulated time. The 50 ms real sleep
		// gives background threads time to post their results.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new IllegalStateException(from.getClass().getSimpleName() + " opened no next screen");
	}

	private static void save(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup and the idle.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
		// mkdirs creates target/screens on the first save.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getAbsolutePath());
	}
}
