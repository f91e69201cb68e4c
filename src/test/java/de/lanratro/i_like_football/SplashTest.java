/*
 * Starts the app through its launcher intent, taken from the package manager so the test follows
 * whichever activity the manifest marks as launcher. It checks the typed title, the switch to
 * MainActivity, the stored questions of set "1" and the level images.
 */
package de.lanratro.i_like_football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.lanratro.db.QuestionsDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launcherTypesTitleSeedsQuestionsAndOpensLevelScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		Screens.idle(1000);
		// After 1000 ms of looper time the whole title is expected on screen.
		assertEquals("I like football", ((TextView) splash.findViewById(R.id.writerText)).getText().toString());

		// Screens.next idles and sleeps in real time and throws AssertionError if no screen is
		// started within 20 seconds.
		Intent next = Screens.next(splash, 20000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		QuestionsDataSource questions = new QuestionsDataSource(context);
		questions.open();
		assertTrue(questions.getAllQuestions("1").size() > 0);
		questions.close();

		// MainActivity is built from the very intent the splash started, so its extras carry over.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ImageView level1 = (ImageView) main.findViewById(R.id.imageView1);
		ImageView level2 = (ImageView) main.findViewById(R.id.imageView2);
		assertEquals(View.VISIBLE, level1.getVisibility());
		assertNotNull(level1.getDrawable());
		// A width above 0 shows that setup() already laid out the level image.
		assertTrue(level1.getWidth() > 0);
		assertNotNull(level2.getDrawable());
	}
}
