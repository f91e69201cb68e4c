package de.lanratro.i_like_football;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import de.lanratro.db.Question;
import de.lanratro.db.QuestionsDataSource;

import java.time.Duration;

/**
 * Runs the main looper while the app's background work (splash waits, posts) goes on in real
 * time, until a screen asks for the next one.
 */
final class Screens {

	static Intent next(Activity from, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no next screen from " + from.getClass().getSimpleName());
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The right answer of the question of the given set that the view shows. */
	static String answer(Activity round, int questionView, String art) {
		String shown = ((TextView) round.findViewById(questionView)).getText().toString();
		QuestionsDataSource questions = new QuestionsDataSource(round);
		questions.open();
		try {
			for (Question q : questions.getAllQuestions(art)) {
				if (q.getQuestion().equals(shown)) {
					return q.getAnswerT();
				}
			}
		} finally {
			questions.close();
		}
		throw new AssertionError("unknown question " + shown);
	}
}
