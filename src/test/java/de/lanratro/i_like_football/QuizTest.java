/*
 * Drives the question round of level 1 under Robolectric and checks scoring, the screen that
 * follows, text shrinking, the score chart and image loading. Each test builds BGActivity through
 * start and then works on its views. The shared step is answer: it looks up the right answer with
 * Screens.answer, clicks a given number of wrong choices, clicks the right one, closes the rating
 * dialog and idles the looper. The chart test writes rows to the points database before the
 * activity starts, so the score dialog reads those rows.
 */
package de.lanratro.i_like_football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.lanratro.db.points.PointsDataSource;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * LEGACY is the class default because the chart test casts the canvas shadow to
 * ShadowLegacyCanvas, which records draw calls; tests that need real text measuring or PNG
 * handling switch to NATIVE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class QuizTest {

	/**
	 * answer walks the choices in this order, so misses go to the first wrong choices it meets.
	 */
	private static final int[] ANSWERS = { R.id.wordA1, R.id.wordA2, R.id.wordA3, R.id.wordA4 };

	/**
	 * setup() runs create, start and resume, so the views are ready when this returns; the level
	 * travels as a String extra.
	 */
	private BGActivity start(String level) {
		Intent intent = new Intent().putExtra("level", level);
		return Robolectric.buildActivity(BGActivity.class, intent).setup().get();
	}

	/** Misses the given number of wrong answers, then picks the right one and closes its rating. */
	private void answer(BGActivity quiz, int misses) {
		// The right answer is matched by the shown question text against set "3"; an unknown
		// question makes Screens.answer throw AssertionError.
		String right = Screens.answer(quiz, R.id.wordQ, "3");
		TextView correct = null;
		for (int id : ANSWERS) {
			TextView answer = (TextView) quiz.findViewById(id);
			if (answer.getText().equals(right)) {
				correct = answer;
			} else if (misses > 0) {
				misses--;
				answer.performClick();
				assertFalse(answer.isEnabled());
				assertEquals(R.drawable.not_ok, shadowOf(answer.getBackground()).getCreatedFromResId());
			}
		}
		// If no choice shows the right text, correct is still null and this click throws
		// NullPointerException.
		correct.performClick();
		assertEquals(R.drawable.ok, shadowOf(correct.getBackground()).getCreatedFromResId());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		// The 100 ms of looper time lets the work posted after the rating run, such as showing the
		// next question.
		Screens.idle(100);
	}

	@Test
	public void rightAnswersScoreByMissesAndEnoughPointsOpenThePenaltyRound() {
		BGActivity quiz = start("1");
		TextView score = (TextView) quiz.findViewById(R.id.bScoreText);
		assertEquals("0", score.getText());

		// Scores expected are 3 for no miss, 2 for one miss and 1 for two misses: 3, then 3+2=5,
		// then 5+1=6.
		answer(quiz, 0);
		assertEquals("3", score.getText());
		answer(quiz, 1);
		assertEquals("5", score.getText());
		answer(quiz, 2);
		assertEquals("6", score.getText());

		// After the third question a total of 6 points starts PenaltyActivity, passes the level on
		// and finishes the quiz.
		Intent next = shadowOf(quiz).getNextStartedActivity();
		assertEquals(PenaltyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("level"));
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void tooFewPointsGoBackToTheLevels() {
		BGActivity quiz = start("1");
		for (int i = 0; i < 3; i++) {
			// Three misses per question leave each question at 0 points, so the total stays 0 and
			// the level screen follows.
			answer(quiz, 3);
		}
		assertEquals("0", ((TextView) quiz.findViewById(R.id.bScoreText)).getText());
		assertEquals(MainActivity.class.getName(),
				shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void longQuestionIsShrunkToFit() {
		BGActivity quiz = start("1");
		AutoResizeTextView question = (AutoResizeTextView) quiz.findViewById(R.id.wordQ);
		question.setText("Who?");
		float shortSize = question.getTextSize();
		StringBuilder longText = new StringBuilder();
		// 30 copies of a 26-character phrase give 780 characters, far more than the short text.
		for (int i = 0; i < 30; i++) {
			longText.append("Which club won the league ");
		}
		question.setText(longText.toString());
		assertTrue(question.getTextSize() < shortSize);
		// The text is shrunk but kept whole, not cut.
		assertEquals(longText.toString(), question.getText());
	}

	@Test
	public void scoreButtonChartsTheStoredDays() {
		PointsDataSource points = new PointsDataSource(org.robolectric.RuntimeEnvironment.getApplication());
		points.open();
		List<String> days = new ArrayList<String>();
		Calendar day = Calendar.getInstance();
		// The date starts three days back and each step adds one day first, so the rows are for
		// two days ago, yesterday and today.
		day.add(Calendar.DAY_OF_MONTH, -3);
		for (String value : new String[] { "10", "25", "40" }) {
			day.add(Calendar.DAY_OF_MONTH, 1);
			String date = DateFormat.getDateInstance().format(day.getTime());
			// The expected label is the formatted date without its last five characters.
			days.add(date.substring(0, date.length() - 5));
			points.createOrUpdatePoint(date, value);
		}
		points.close();

		BGActivity quiz = start("1");
		quiz.findViewById(R.id.bScore).performClick();
		Dialog chartDialog = ShadowDialog.getLatestDialog();
		GraphicalView chart = (GraphicalView) ((LinearLayout) chartDialog.findViewById(R.id.scoreChartL)).getChildAt(0);
		// Idling lets the dialog lay out, after which the chart is expected to be at least 200
		// wide.
		Screens.idle(10);
		assertTrue(chart.getWidth() >= 200);
		// A fixed 300 by 200 layout gives the bars a known size for the ratio checks.
		chart.layout(0, 0, 300, 200);
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
		chart.draw(canvas);

		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) Shadow.extract(canvas);
		// The chart fills its background with drawColor, so only the three bars show up as
		// rectangles.
		assertEquals(3, drawn.getRectPaintHistoryCount());
		float h10 = drawn.getDrawnRect(0).rect.height();
		float h25 = drawn.getDrawnRect(1).rect.height();
		float h40 = drawn.getDrawnRect(2).rect.height();
		// Bar heights are expected to be in proportion to the values, 25/10 = 2.5 and 40/10 = 4.0,
		// within 0.05.
		assertEquals(2.5, h25 / h10, 0.05);
		assertEquals(4.0, h40 / h10, 0.05);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			labels.add(drawn.getDrawnTextEvent(i).text);
		}
		// The failure message lists every drawn text, so a missing day label can be seen.
		assertTrue(labels.toString(), labels.containsAll(days));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageLoadTaskShowsTheServedPicture() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 7 by 5 PNG is served from the loopback address; port 0 lets the system pick a free
		// port.
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/banner.png", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			BGActivity quiz = start("1");
			ImageView view = new ImageView(quiz);
			// ImageLoadTask is an inner class of the activity, so it is created through the quiz
			// instance.
			quiz.new ImageLoadTask("http://localhost:" + server.getAddress().getPort() + "/banner.png", view).execute();
			// Each pass sleeps 50 ms for the download thread and then idles the looper so the
			// posted result can run; the loop gives up after about 5 seconds.
			for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
				Thread.sleep(50);
				Screens.idle(10);
			}
			// If the image never arrived, getDrawable is still null and this line throws.
			Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
			assertEquals(7, shown.getWidth());
			assertEquals(5, shown.getHeight());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
