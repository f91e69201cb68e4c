/*
 * The first test runs Splash until it opens MainActivity, then reads back the four seeded question
 * sets. The other two tests exercise QuestionsDataSource and PointsDataSource directly. Each test
 * opens its data source and closes it at the end.
 */
package de.lanratro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import de.lanratro.db.points.PointsDataSource;
import de.lanratro.i_like_football.MainActivity;
import de.lanratro.i_like_football.Splash;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void splashSeedsAllFourQuestionSetsOnce() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Polls up to 200 times, 100 ms of looper time each, until Splash has started its next
		// activity.
		for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		QuestionsDataSource questions = new QuestionsDataSource(context);
		questions.open();
		for (String art : new String[] { "1", "2", "3", "4" }) {
			List<Question> set = questions.getAllQuestions(art);
			// The art number is passed as the message, so a failure names the set that came back
			// short of 12.
			assertTrue(art, set.size() >= 12);
			for (Question q : set) {
				assertEquals(Integer.parseInt(art), q.getArt());
				// Arts 3 and 4 hold four distinct choices. Arts 1 and 2 hold word answers made
				// only of maskable characters and spaces.
				if (q.getArt() > 2) {
					assertEquals(4, new java.util.HashSet<String>(Arrays.asList(q.getAnswerT(),
							q.getAnswerF1(), q.getAnswerF2(), q.getAnswerF3())).size());
				} else {
					// every character but the spaces is masked, and so has a letter key
					assertEquals("", q.getAnswerT().replaceAll(context.getString(
							de.lanratro.i_like_football.R.string.replaceChr), "").trim());
				}
			}
		}
		questions.close();
	}

	@Test
	public void questionsComeBackInTheOrderOfTheIdsGiven() {
		QuestionsDataSource questions = new QuestionsDataSource(context);
		questions.open();
		Question a = questions.createQuestion("A?", "a", "b", "c", "d", 3);
		Question b = questions.createQuestion("B?", "a", "b", "c", "d", 3);
		// Id 999 matches no row and is dropped, and the result follows the order of the ids given,
		// so B comes before A.
		List<Question> found = questions.getQuestionByIds(Arrays.asList(b.getId(), 999L, a.getId()));
		assertEquals(Arrays.asList("B?", "A?"), Arrays.asList(found.get(0).getQuestion(), found.get(1).getQuestion()));
		questions.deleteQuestion(a);
		// Splash never runs in this test, so after deleting a only b remains among art-3
		// questions.
		assertEquals(1, questions.getAllQuestions("3").size());
		questions.close();
	}

	@Test
	public void pointsKeepOneRowADayAndTheHighestDayTopsTheChart() {
		PointsDataSource points = new PointsDataSource(context);
		points.open();
		// Without rows, today's points read "0" and the top of the chart reads "20".
		assertEquals("0", points.getTodayPoints());
		assertEquals("20", points.getMaxPoint());

		String today = DateFormat.getDateInstance().format(new Date());
		points.createOrUpdatePoint(today, "9");
		// A second write for the same date replaces the row instead of adding one.
		points.createOrUpdatePoint(today, "12");
		assertEquals(1, points.getAllPoints().size());
		assertEquals("12", points.getTodayPoints());

		points.createOrUpdatePoint("Jan 1, 2026", "30");
		points.createOrUpdatePoint("Jan 2, 2026", "9");
		// Other dates add rows, and the highest day, 30, wins over 12 and 9. The comparison is
		// numeric, since as text "9" would top "30".
		assertEquals("30", points.getMaxPoint());
		points.close();
	}
}
