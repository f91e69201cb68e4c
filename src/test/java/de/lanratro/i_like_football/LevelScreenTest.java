/*
 * Stores the reached level in the "i_l_f" preferences before MainActivity is built, then checks
 * which level images are open. It follows an open level through its intro to BGActivity with the
 * level number kept in the intent. The second test runs the typing intro for level 4.
 */
package de.lanratro.i_like_football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LevelScreenTest {

	@Test
	public void openLevelLeadsThroughItsIntroToTheQuizAndALockedOneIgnoresTheTap() {
		// Level "2" unlocks levels up to 2, so level 2 shows its open picture l2o and level 3 its
		// locked picture l3.
		RuntimeEnvironment.getApplication().getSharedPreferences("i_l_f", 0).edit().putString("level", "2").commit();
		MainActivity levels = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView level2 = (ImageView) levels.findViewById(R.id.imageView2);
		ImageView level3 = (ImageView) levels.findViewById(R.id.imageView3);
		assertEquals(R.drawable.l2o, shadowOf(level2.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.l3, shadowOf(level3.getDrawable()).getCreatedFromResId());

		level3.performClick();
		// A tap on a locked level starts nothing.
		assertNull(shadowOf(levels).getNextStartedActivity());

		level2.performClick();
		Intent intro = shadowOf(levels).getNextStartedActivity();
		assertEquals(SplashLevel.class.getName(), intro.getComponent().getClassName());
		assertEquals("2", intro.getStringExtra("level"));
		// Opening a level also finishes the level screen.
		assertTrue(levels.isFinishing());

		SplashLevel splash = Robolectric.buildActivity(SplashLevel.class, intro).setup().get();
		// Right after setup the intro has opened nothing; 1500 ms of idling later it opens the
		// quiz.
		assertNull(shadowOf(splash).getNextStartedActivity());
		Screens.idle(1500);
		Intent quiz = shadowOf(splash).getNextStartedActivity();
		assertEquals(BGActivity.class.getName(), quiz.getComponent().getClassName());
		assertEquals("2", quiz.getStringExtra("level"));
	}

	@Test
	public void animatedIntroTypesTheLevelAndOpensTheQuiz() throws Exception {
		SplashLevelAnim intro = Robolectric.buildActivity(SplashLevelAnim.class,
				new Intent().putExtra("level", "4")).setup().get();
		Intent quiz = Screens.next(intro, 10000);
		// By the time the quiz opens, the whole line has been typed.
		assertEquals("Are you ready for Level 4?", ((TextView) intro.findViewById(R.id.writerText)).getText().toString());
		assertEquals(BGActivity.class.getName(), quiz.getComponent().getClassName());
		assertEquals("4", quiz.getStringExtra("level"));
	}
}
