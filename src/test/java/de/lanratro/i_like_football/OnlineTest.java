/*
 * The first two tests start a local ScoreServer on port 80 and stop it in finally. They drive the
 * share and question dialogs, then wait for the server's lists to fill. The remaining tests cover
 * the offline dialog, the like, share and banner buttons, and the launch counting in the
 * "apprater" preferences.
 */
package de.lanratro.i_like_football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.lanratro.db.points.PointsDataSource;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	/**
	 * Takes the first child of the dialog's content frame and collects its direct children of the
	 * given type in layout order, so get(0) is the first such field.
	 */
	private static List<View> children(Dialog dialog, Class<?> type) {
		List<View> found = new ArrayList<View>();
		ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (type.isInstance(content.getChildAt(i))) {
				found.add(content.getChildAt(i));
			}
		}
		return found;
	}

	/**
	 * Polls up to 100 times 50 ms, about 5 s, for background threads to fill the list, then
	 * asserts its exact size.
	 */
	private static void waitFor(List<?> list, int size) throws InterruptedException {
		for (int i = 0; i < 100 && list.size() < size; i++) {
			Thread.sleep(50);
		}
		assertEquals(size, list.size());
	}

	@Test
	public void sharedPointsShowUpInTheScoreList() throws Exception {
		PointsDataSource points = new PointsDataSource(RuntimeEnvironment.getApplication());
		points.open();
		// Today's 17 points are what the share button sends.
		points.createOrUpdatePoint(DateFormat.getDateInstance().format(new Date()), "17");
		points.close();
		ScoreServer server = new ScoreServer(80);
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(R.id.ibShareP).performClick();
			Dialog share = ShadowDialog.getLatestDialog();
			((EditText) children(share, EditText.class).get(0)).setText("Müller");
			children(share, Button.class).get(0).performClick();
			waitFor(server.scores, 1);
			// Sharing also stores the name in the "igrata" preferences.
			assertEquals("Müller", main.getSharedPreferences("igrata", 0).getString("name", null));

			main.findViewById(R.id.ibShowStat).performClick();
			ListView list = null;
			// The list dialog appears only after the load finishes, so this polls with real sleeps
			// and looper idling.
			for (int i = 0; i < 100 && list == null; i++) {
				Thread.sleep(50);
				Screens.idle(10);
				list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvStatistika);
			}
			assertNotNull(list);
			@SuppressWarnings("unchecked")
			Map<String, String> row = (Map<String, String>) list.getAdapter().getItem(0);
			assertEquals("Müller", row.get("name"));
			assertEquals("17", row.get("tochki"));
			Screens.idle(10);
			TextView shown = (TextView) list.getChildAt(0).findViewById(R.id.name);
			// The name field is at least as wide as the measured text, so the name is not cut.
			assertTrue(shown.getWidth() >= shown.getPaint().measureText("Müller"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void sentQuestionReachesTheServerAndAnEmptyOneShowsTheError() throws Exception {
		ScoreServer server = new ScoreServer(80);
		try {
			BGActivity quiz = Robolectric.buildActivity(BGActivity.class, new Intent().putExtra("level", "1")).setup().get();
			quiz.findViewById(R.id.ibShareQuestion).performClick();
			Dialog form = ShadowDialog.getLatestDialog();
			List<View> fields = children(form, EditText.class);
			Button send = (Button) children(form, Button.class).get(0);
			((EditText) fields.get(1)).setText("Bayern");
			send.performClick();
			// With the question and one answer empty, pressing send shows a new dialog titled with
			// question_text instead of sending.
			assertTrue(ShadowDialog.getLatestDialog() != form);
			assertEquals(quiz.getString(R.string.question_text), shadowOf(ShadowDialog.getLatestDialog()).getTitle());

			((EditText) fields.get(0)).setText("Who won the 2020 Champions League?");
			((EditText) fields.get(2)).setText("PSG");
			send.performClick();
			// The second press sends one question, with the fields in order: question, answer one,
			// answer two.
			waitFor(server.questions, 1);
			assertEquals("Bayern", server.questions.get(0).get("a1"));
			assertEquals("PSG", server.questions.get(0).get("a2"));
			Thread.sleep(200);
			// Another 200 ms later there is still one question, so the first press sent nothing
			// and none was sent twice.
			assertEquals(1, server.questions.size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void withoutNetworkTheScoreButtonShowsTheOfflineDialog() {
		Context context = RuntimeEnvironment.getApplication();
		// With no active network, the score button shows the offline dialog instead of loading.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ibShowStat).performClick();
		assertEquals(main.getString(R.string.server_offline3), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void likeShareAndBannerOpenTheirPages() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ibLike).performClick();
		Intent like = shadowOf(main).getNextStartedActivity();
		// The like intent is built into FaceWebView, whose web view has loaded an http address.
		FaceWebView page = Robolectric.buildActivity(FaceWebView.class, like).setup().get();
		assertTrue(shadowOf((WebView) page.findViewById(R.id.faceWebView)).getLastLoadedUrl().startsWith("http://"));

		main.findViewById(R.id.ibShareApp).performClick();
		// Share opens a chooser that wraps an ACTION_SEND carrying the share text.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(main.getString(R.string.share), send.getStringExtra(Intent.EXTRA_TEXT));

		main.findViewById(R.id.imageBanner).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void rateDialogComesAfterEnoughLaunchesAndDaysAndNotAfterNever() {
		SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
		// Seven launches on one day reach the count but not the three days, so no dialog appears.
		for (int launch = 1; launch <= 7; launch++) {
			Robolectric.buildActivity(MainActivity.class).setup();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Moving the first launch four days back lets the eighth launch meet both limits.
		rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(rate);
		// The negative button is "No, thanks", which sets dontshowagain.
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle(10);
		assertTrue(rater.getBoolean("dontshowagain", false));

		// reset clears the latest dialog, so a null afterwards proves the ninth launch showed
		// none.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
