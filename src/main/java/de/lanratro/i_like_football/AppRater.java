/*
 * Each call to app_launched counts one launch in the private "apprater" preferences and stores the
 * time of the first one. Once there have been seven launches and three days have passed, it shows
 * the rating dialog. The dialog gets the same editor, and each of its stop buttons sets
 * dontshowagain. app_launched checks that flag before anything else.
 */
package de.lanratro.i_like_football;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the app once it has been launched often enough over enough days.
 * "Rate" and "No, thanks" stop the asking; "Later" asks again at the next launch.
 */
public class AppRater {
	private final static String APP_PNAME = "de.lanratro.i_like_football";

	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once the flag is set, this early return skips both the counting and the commit.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);

		long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no first launch yet, so the first call stores its own time and the
		// three days count from there.
		if (dateFirstLaunch == 0) {
			dateFirstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", dateFirstLaunch);
		}

		// Both limits must hold: three days is 3*24*60*60*1000 = 259,200,000 ms, and 24L keeps the
		// product a long. Because the count keeps rising, every later launch asks again until a
		// stop button is pressed.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis()
				>= dateFirstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(mContext, editor);
		}
		// The dialog does not block, so this commit stores the count before any button is pressed.
		editor.commit();
	}

	private static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Rate " + mContext.getString(R.string.app_name));
		builder.setMessage("If you enjoy the game, please take a moment to rate it. Thanks for your support!");
		builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + APP_PNAME)));
				editor.putBoolean("dontshowagain", true);
				editor.commit();
			}
		});
		// A null listener only closes the dialog and stores nothing, so the next qualifying launch
		// asks again.
		builder.setNeutralButton("Later", null);
		builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				editor.putBoolean("dontshowagain", true);
				editor.commit();
			}
		});
		builder.show();
	}
}
