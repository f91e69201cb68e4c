/*
 * Each test starts BesActivity on level 1 and reads the hidden answer. It presses keys found by
 * their captions, both correct ones and ones outside the answer. It then checks the masked word,
 * the picture, the score and the next screen.
 */
package de.lanratro.i_like_football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LetterRoundTest {

	/**
	 * Thirty keyboard button ids. key() finds a button by the first character of its upper-cased
	 * caption.
	 */
	private static final int[] KEYS = { R.id.bq, R.id.bw, R.id.be, R.id.br, R.id.bt, R.id.bz, R.id.bu,
			R.id.bi, R.id.bo, R.id.bp, R.id.b4, R.id.ba, R.id.bs, R.id.bd, R.id.bf, R.id.bg, R.id.bh,
			R.id.bj, R.id.bk, R.id.bl, R.id.by, R.id.bx, R.id.bc, R.id.bv, R.id.bb, R.id.bn, R.id.bm,
			R.id.b1, R.id.b2, R.id.b3 };

	private BesActivity start() {
		return Robolectric.buildActivity(BesActivity.class, new Intent().putExtra("level", "1")).setup().get();
	}

	private String answer(BesActivity round) {
		// Upper-cased, so it compares with the upper-cased key captions.
		return Screens.answer(round, R.id.questionView, "1").toUpperCase();
	}

	private Button key(BesActivity round, char letter) {
		for (int id : KEYS) {
			Button key = (Button) round.findViewById(id);
			if (key.getText().toString().toUpperCase().charAt(0) == letter) {
				return key;
			}
		}
		// Fails the test when no caption starts with the letter.
		throw new AssertionError("no key for " + letter);
	}

	private void miss(BesActivity round, String answer, int times) {
		for (int id : KEYS) {
			Button key = (Button) round.findViewById(id);
			// Only enabled keys whose caption does not occur in the answer count as misses, and at
			// most times of them are pressed, in KEYS order.
			if (times > 0 && key.isEnabled() && !answer.contains(key.getText().toString().toUpperCase())) {
				times--;
				key.performClick();
			}
		}
	}

	// presses the answer's letters until the word is solved and the next one shows
	private void solve(BesActivity round, String answer) {
		TextView question = (TextView) round.findViewById(R.id.questionView);
		String asked = question.getText().toString();
		for (char c : answer.toCharArray()) {
			// A changed question means the word was solved and the next one is shown, so further
			// presses would land on the new word.
			if (!asked.equals(question.getText().toString())) {
				return;
			}
			// A space has no key of its own, so 'A' stands in for the lookup, but the c != ' '
			// test keeps it from being pressed.
			Button key = key(round, c == ' ' ? 'A' : c);
			// A repeated letter's key is already disabled after its first press and is skipped.
			if (c != ' ' && key.isEnabled()) {
				key.performClick();
			}
		}
	}

	private String score(BesActivity round) {
		return ((TextView) round.findViewById(R.id.bScoreText)).getText().toString();
	}

	@Test
	public void keysUncoverLettersAndSolvedWordsScoreByMisses() {
		BesActivity round = start();
		String answer = answer(round);
		char letter = answer.charAt(0);
		key(round, letter).performClick();
		String shown = ((TextView) round.findViewById(R.id.wordView)).getText().toString();
		for (int i = 0; i < answer.length(); i++) {
			// Expected mask: the pressed letter shows, spaces stay spaces, and every other
			// position is '*'.
			char expected = answer.charAt(i) == letter ? letter : answer.charAt(i) == ' ' ? ' ' : '*';
			assertEquals(shown, expected, shown.charAt(i));
		}
		assertFalse(key(round, letter).isEnabled());

		solve(round, answer);
		// A word solved without a miss gives 5.
		assertEquals("5", score(round));

		answer = answer(round);
		miss(round, answer, 2);
		// After two misses the picture is i3.
		assertEquals(R.drawable.i3, shadowOf(((ImageView) round.findViewById(R.id.imageChoveche)).getDrawable()).getCreatedFromResId());
		solve(round, answer);
		// Two misses add 4, so the total is 9.
		assertEquals("9", score(round));

		answer = answer(round);
		miss(round, answer, 6);
		solve(round, answer);
		// Six misses still add 1, so the total is 10.
		assertEquals("10", score(round));

		// the level's third word was its last
		Intent next = shadowOf(round).getNextStartedActivity();
		// The next screen keeps level "1".
		assertEquals(PenaltyGoalkeeperActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("level"));
	}

	@Test
	public void sevenMissesEndTheWordWithoutPoints() {
		BesActivity round = start();
		String answer = answer(round);
		miss(round, answer, 6);
		// Six misses show the last picture, i7, and the seventh ends the word.
		assertEquals(R.drawable.i7, shadowOf(((ImageView) round.findViewById(R.id.imageChoveche)).getDrawable()).getCreatedFromResId());
		miss(round, answer, 1);

		// The answer changed, no points were added, and the latest dialog's rating bar shows 0.
		assertNotEquals(answer, answer(round));
		assertEquals("0", score(round));
		assertEquals(0, ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar1)).getProgress());
	}
}
