/*
 * animateText posts characterAdder on a Handler of the creating thread. Each run shows one more
 * character and posts the next run until the whole text is shown.
 */
package de.lanratro.i_like_football;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that types its text one character after another, setCharacterDelay ms apart, on the UI
 * thread.
 */
public class Typewriter extends TextView {

	private CharSequence text = "";
	private int index;
	private long delay = 150;
	private final Handler handler = new Handler();

	private final Runnable characterAdder = new Runnable() {
		@Override
		public void run() {
			// The index is increased after the cut, so a 3-character text shows 0, 1, 2 and then 3
			// characters, and the loop stops once index reaches 4.
			setText(text.subSequence(0, index++));
			if (index <= text.length()) {
				handler.postDelayed(characterAdder, delay);
			}
		}
	};

	public Typewriter(Context context) {
		super(context);
	}

	public Typewriter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void animateText(CharSequence text) {
		this.text = text;
		index = 0;
		setText("");
		// Dropping the pending step lets a new text restart the typing instead of two loops
		// writing at once.
		handler.removeCallbacks(characterAdder);
		handler.postDelayed(characterAdder, delay);
	}

	public void setCharacterDelay(long millis) {
		delay = millis;
	}
}
