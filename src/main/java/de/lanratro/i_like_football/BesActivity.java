/*
 * Runs one round of a letter-guessing word game, from loading the level's questions to handing off
 * to the next screen. onCreate sets the per-level targets, loads and shuffles the questions for
 * the device language, and shows the first answer masked with asterisks. Each letter button calls
 * menuClickHandler, which reveals matching letters or advances the miss picture; a solved word or
 * a seventh miss presses Next in code. nextClickHandler then awards points by miss count, stores
 * the day's running total through PointsDataSource, and either loads the next word or ends the
 * round. The fields answerTrue, wrongAnswers and isCorrect describe the current word and are reset
 * together whenever a new word is loaded.
 */
package de.lanratro.i_like_football;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.lanratro.db.Question;
import de.lanratro.db.QuestionsDataSource;
import de.lanratro.db.points.Point;
import de.lanratro.db.points.PointsDataSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BesActivity extends Activity {

	/* Data */
	private QuestionsDataSource datasource;
	/**
	 * Points store opened in onCreate and closed in onDestroy; it supplies today's total for the
	 * score label and the history drawn in the scores chart.
	 */
	private PointsDataSource datasourceP;
	/**
	 * Questions not yet played; the head is removed as each word is shown, so its size is the
	 * number of words still available.
	 */
	private List<Question> values = new ArrayList<Question>();
	/**
	 * Misses on the current word; it picks the picture, sets the award and the rating, and a
	 * seventh miss ends the word.
	 */
	private int wrongAnswers = 0;
	/**
	 * Set only when every letter of the word has been revealed; nextClickHandler awards points
	 * only while it is true.
	 */
	private Boolean isCorrect = false;
	/**
	 * Unmasked answer of the current word, compared in upper case against the displayed text.
	 */
	private String answerTrue = "";
	/**
	 * Level code from the starting intent; it selects the targets and is passed on to the next
	 * activity.
	 */
	String level = "1";
	/**
	 * Words finished before the current one; it is incremented only after the end-of-round check.
	 */
	int isWords = 0;
	/**
	 * Points earned in this round only, separate from the stored daily total; compared with
	 * mustPoints at the end.
	 */
	int isPoints = 0;

	/**
	 * Words per round; it stays 0 for an unknown level code, and since 0 <= isWords + 1 always
	 * holds, such a round ends after the first word.
	 */
	int mustWords = 0;
	/**
	 * Round points needed to reach PenaltyGoalkeeperActivity instead of MainActivity.
	 */
	int mustPoints = 0;

	private AdView adView;
	private AdRequest adRequest;
	/**
	 * Starts false for each new instance, so onCreate shows the info dialog every time the
	 * activity is created.
	 */
	boolean infoDialogShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or the window rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		// Keeps the display awake for the whole game.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/* Ads */
		adView = (AdView) findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		/* Get Level */
		level = getIntent().getExtras().getString("level");
		// Targets per level code; e.g. level "3" plays 8 words, can score at most 8 * 5 = 40 and
		// needs 12.
		if ("1".equals(level)) {
			mustWords = 3;
			mustPoints = 4;
		} else if ("2".equals(level)) {
			mustWords = 5;
			mustPoints = 8;
		} else if ("3".equals(level)) {
			mustWords = 8;
			mustPoints = 12;
		} else if ("4".equals(level)) {
			mustWords = 10;
			mustPoints = 20;
		} else if ("5".equals(level)) {
			mustWords = 10;
			mustPoints = 24;
		} else if ("6".equals(level)) {
			mustWords = 10;
			mustPoints = 30;
		}

		datasource = new QuestionsDataSource(this);
		datasource.open();
		// Only the "1" set is probed; an empty result leads to firstLoad being called before
		// either question set is read.
		List<Question> testQuestions = datasource.getAllQuestions("1");
		if (testQuestions.size() < 1) {
			datasource.firstLoad();
		}

		// A German default locale plays the "2" set, any other language the "1" set.
		if ("de".equals(Locale.getDefault().getLanguage())) {
			values = datasource.getAllQuestions("2");
		} else {
			values = datasource.getAllQuestions("1");
		}

		/* Score */
		datasourceP = new PointsDataSource(this);
		datasourceP.open();

		/* Score */
		TextView score = (TextView) findViewById(R.id.bScoreText);
		// nextClickHandler parses this label back as an integer, so the stored total must be a
		// plain number string.
		score.setText(datasourceP.getTodayPoints());

		// Shuffling randomizes the order; index 0 is always the current word, so at least one
		// question must exist or get(0) throws.
		Collections.shuffle(values);
		((AutoResizeTextView) findViewById(R.id.questionView)).setText(values.get(0).getQuestion());
		((AutoResizeTextView) findViewById(R.id.wordView)).setText(values
				.get(0)
				.getAnswerT()
				.replaceAll(
						getApplicationContext().getString(R.string.replaceChr),
						"*"));
		// Every match of the replaceChr pattern (a regular expression) became one "*", and
		// menuClickHandler writes letters back by position, so the mask has to keep one character
		// per answer character.
		answerTrue = values.get(0).getAnswerT();
		values.remove(0);
		wrongAnswers = 0;
		isCorrect = false;
		((ImageView) findViewById(R.id.imageChoveche))
				.setImageDrawable(getResources().getDrawable(R.drawable.i1));

		// Tapping the banner image opens an external page with an ACTION_VIEW browsable intent.
		ImageView requestImg = (ImageView) findViewById(R.id.imageBanner);
		requestImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browse = new Intent();
				browse.setAction(Intent.ACTION_VIEW);
				browse.addCategory(Intent.CATEGORY_BROWSABLE);
				browse.setData(Uri.parse("http://vendor-site.example"));
				startActivity(browse);
			}
		});
		
		/* Show Info Dialog */

		if (!infoDialogShown) {
			// Shown right after the first word is on screen, on top of the game.
			showInfoDialog();
		}		
	}

	/**
	 * Shows the level's targets before play: the points needed and the maximum reachable,
	 * mustWords * 5 because 5 is the largest award per word; e.g. level "4" shows 20 needed out of
	 * 50.
	 */
	private void showInfoDialog() {
		final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
		dialog.setContentView(R.layout.dialog_info);
		TextView reqPointsTxt = (TextView) dialog.findViewById(R.id.txtPoints);
		reqPointsTxt.setText(String.valueOf(mustPoints));
		TextView maxPointsTxt = (TextView) dialog.findViewById(R.id.txtMaxPoints);
		maxPointsTxt.setText(String.valueOf(mustWords * 5));
		TextView lblTxt = (TextView) dialog.findViewById(R.id.lblText);
		lblTxt.setText(getApplicationContext().getString(R.string.lblText_bes));
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK3);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Set before show, so a later check of the flag sees the dialog as handled even while it
		// is still open.
		infoDialogShown = true;
		dialog.show();
	}

	/**
	 * Runs both for a tap on Next and for performClick from menuClickHandler; it scores the
	 * finished word, ends the round when the word count is reached, or loads the next word.
	 */
	public void nextClickHandler(View view) {
		switch (view.getId()) {
        case R.id.buttonNext:

			((Button) findViewById(R.id.buttonNext)).setEnabled(false);

			/* Correct ? Add Points! */
			if (isCorrect == true) {
				// won becomes the new daily total: displayed score plus the award, which is 5 for
				// no misses, 4 for one or two, 3 for three, 2 for four or five, 1 for six, else 0.
				// E.g. a displayed 17 with 3 misses gives won 20 and isPoints += 3.
				Integer won = 0;
				switch (wrongAnswers) {
				case 0:
					if (isCorrect) {
						won = Integer.parseInt((String) ((TextView) findViewById(R.id.bScoreText))
								.getText()) + 5;
						isPoints += 5;
					} else {
						won = Integer.parseInt((String) ((TextView) findViewById(R.id.bScoreText))
								.getText()) + 0;
					}
					break;
				case 1:
					won = Integer.parseInt((String) ((TextView) findViewById(R.id.bScoreText))
							.getText()) + 4;
					isPoints += 4;
					break;
				case 2:
					won = Integer.parseInt((String) ((TextView) findViewById(R.id.bScoreText))
							.getText()) + 4;
					isPoints += 4;
					break;
				case 3:
					won = Integer.parseInt((String) ((TextView) findViewById(R.id.bScoreText))
							.getText()) + 3;
					isPoints += 3;
					break;
				case 4:
					won = Integer.parseInt((String) ((TextView) findViewById(R.id.bScoreText))
							.getText()) + 2;
					isPoints += 2;
					break;
				case 5:
					won = Integer.parseInt((String) ((TextView) findViewById(R.id.bScoreText))
							.getText()) + 2;
					isPoints += 2;
					break;
				case 6:
					won = Integer.parseInt((String) ((TextView) findViewById(R.id.bScoreText))
							.getText()) + 1;
					isPoints += 1;
					break;

				default:
					won = Integer.parseInt((String) ((TextView) findViewById(R.id.bScoreText))
							.getText()) + 0;
					break;
				}
				// Saved under today's date formatted with the default locale; the label is then
				// re-read from the store instead of being set to won.
				datasourceP.createOrUpdatePoint(
						DateFormat.getDateInstance().format(new Date()),
						String.valueOf(won));
				((TextView) findViewById(R.id.bScoreText)).setText(datasourceP
						.getTodayPoints());
			}

			/* End ? The word just finished is not yet counted in isWords. */
			if (mustWords <= isWords + 1) {
				// With mustWords 3 the round ends while the third word is scored (isWords is 2, 3
				// <= 3), so exactly three words are played; the toast compares isPoints with
				// mustPoints.
				Toast.makeText(
						this,
						getApplicationContext().getString(R.string.you_have)
								+ " " + isPoints + " "
								+ getApplicationContext().getString(R.string.and_you_needed)
								+ " " + mustPoints, Toast.LENGTH_LONG).show();

				// The activity finishes before the next one starts, and the return below keeps the
				// next-word code from running on it.
				finish();

				// Start the holder Activity
				Bundle extras = new Bundle();
				Intent intent = new Intent(this, MainActivity.class);

				// Reaching mustPoints leads to PenaltyGoalkeeperActivity instead of MainActivity;
				// either one receives the level extra.
				if (isPoints >= mustPoints) {
					intent = new Intent(this, PenaltyGoalkeeperActivity.class);
				}
				extras.putString("level", level);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
				return;
			}
			// The rating dialog reads isCorrect and wrongAnswers of the finished word, so it must
			// run before they are reset below.
			showStatisticDialog();
			isWords++;

			/* Next */
			if (values.size() > 0) {
				((AutoResizeTextView) findViewById(R.id.questionView))
						.setText(values.get(0).getQuestion());
				((AutoResizeTextView) findViewById(R.id.wordView))
						.setText(values
								.get(0)
								.getAnswerT()
								.replaceAll(
										getApplicationContext().getString(
												R.string.replaceChr), "*"));

				// Per-word state is reset here; resetButtons also re-enables Next, which was
				// disabled at the top of this handler.
				answerTrue = values.get(0).getAnswerT();
				values.remove(0);
				wrongAnswers = 0;
				isCorrect = false;
				((ImageView) findViewById(R.id.imageChoveche))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.i1));
				resetButtons();
			} else {
				((AutoResizeTextView) findViewById(R.id.questionView))
						.setText(getApplicationContext().getString(
								R.string.endMsg));
				((Button) view).setEnabled(false);
				// The question list ran out before the round target: the end message stays and
				// every button remains disabled.
				blockButtons();
			}



			break;
		default:
			break;
		}
	}

	/**
	 * Handles a letter button: a hit reveals every position of that letter, a miss advances the
	 * picture; either way the pressed button is then greyed out and disabled.
	 */
	public void menuClickHandler(View view) {
		// Both sides are upper-cased, so guesses match regardless of case.
		String machWord = answerTrue.toUpperCase();
		String toSearch = ((Button) view).getText().toString().toUpperCase();
		String currWord = "";

		if (machWord.contains(toSearch)) {
			// Walks every occurrence and writes the letter into the display at the same index;
			// e.g. answer "BALL" shown as "****" with "L" becomes "**L*" at index 2 and "**LL" at
			// index 3.
			int index = machWord.indexOf(toSearch);
			currWord = ((AutoResizeTextView) findViewById(R.id.wordView))
					.getText().toString();
			while (index >= 0) {
				currWord = currWord.substring(0, index) + toSearch
						+ currWord.substring(index + 1);
				((AutoResizeTextView) findViewById(R.id.wordView))
						.setText(currWord);
				// Searching from index + 1 finds the next occurrence; -1 ends the loop. The button
				// text is treated as a single character.
				index = machWord.indexOf(toSearch, index + 1);
			}
			// Solved when the upper-cased display equals the answer; performClick runs
			// nextClickHandler at once with isCorrect true, and the return skips the per-button
			// styling that blockButtons already applied.
			if (machWord.equals(currWord.toUpperCase())) {
				((AutoResizeTextView) findViewById(R.id.questionView))
						.setText(getApplicationContext().getString(
								R.string.correctMsg));
				isCorrect = true;
				blockButtons();
				((Button) findViewById(R.id.buttonNext)).performClick();
				return;
			}
		} else {
			// A miss: a letter not in the answer.
			wrongAnswers++;

			// The seventh miss shows the last picture and reveals the answer; Next then runs with
			// isCorrect false, so no points and a rating of 0.
			if (wrongAnswers > 6) {
				((ImageView) findViewById(R.id.imageChoveche))
						.setImageDrawable(getResources().getDrawable(R.drawable.i8));
				((AutoResizeTextView) findViewById(R.id.wordView))
						.setText(machWord);
				blockButtons();
				((Button) findViewById(R.id.buttonNext)).performClick();
				return;
			}
			// n misses show picture i(n + 1); e.g. 3 misses show i4.
			switch (wrongAnswers) {
			case 0:
				((ImageView) findViewById(R.id.imageChoveche))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.i1));
				break;
			case 1:
				((ImageView) findViewById(R.id.imageChoveche))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.i2));
				break;
			case 2:
				((ImageView) findViewById(R.id.imageChoveche))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.i3));
				break;
			case 3:
				((ImageView) findViewById(R.id.imageChoveche))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.i4));
				break;
			case 4:
				((ImageView) findViewById(R.id.imageChoveche))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.i5));
				break;
			case 5:
				((ImageView) findViewById(R.id.imageChoveche))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.i6));
				break;
			case 6:
				((ImageView) findViewById(R.id.imageChoveche))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.i7));
				break;
			default:
				((ImageView) findViewById(R.id.imageChoveche))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.i1));
				break;
			}
		}

		((Button) view).setBackgroundDrawable(getResources().getDrawable(
				R.drawable.button_shape_menu_clicked));
		((Button) view).setEnabled(false);
	}

	/**
	 * Only the bScore button opens the scores chart.
	 */
	public void scoreClickHandler(View view) {
		switch (view.getId()) {
		case R.id.bScore:
			showScoresDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows stored daily totals as a seven-slot bar chart in a dialog.
	 */
	private void showScoresDialog() {
		final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim2);
		dialog.setContentView(R.layout.dialog_score);
		dialog.setCancelable(true);

		// 1. Create series of values
		XYMultipleSeriesDataset multipleSeriesDataset = new XYMultipleSeriesDataset();

		// 2. Create renderer - this allows to customise of the graph
		final XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();

		XYSeriesRenderer renderer1 = new XYSeriesRenderer();
		renderer1.setColor(Color.GREEN);

		// Panning and zooming are off, so the chart is a fixed picture inside the dialog.
		multipleSeriesRenderer.setInScroll(true);
		multipleSeriesRenderer.setPanEnabled(false, false);
		multipleSeriesRenderer.setZoomEnabled(false, false);

		// Set some basic renderings
		multipleSeriesRenderer.setAntialiasing(true);
		multipleSeriesRenderer.setShowLabels(true);
		multipleSeriesRenderer.setShowLegend(false);

		// Set the renderer on Y axis
		multipleSeriesRenderer.setYLabelsAlign(Align.LEFT);

		// Set the renderer margins
		multipleSeriesRenderer.setApplyBackgroundColor(true);

		multipleSeriesRenderer.setMargins(new int[] { 20, 3, 0, 0 });
		multipleSeriesRenderer.setMarginsColor(Color.WHITE);

		// Add the renderer elements
		multipleSeriesRenderer.addSeriesRenderer(renderer1);
		// Set the renderer on X axis
		multipleSeriesRenderer.setXLabelsAlign(Align.CENTER);

		/* Label text size in dp */
		final float scale = getResources().getDisplayMetrics().density;
		// Converts 12 dp to pixels, rounding to nearest; e.g. density 1.5 gives 12 * 1.5 + 0.5 =
		// 18.5, cast to 18.
		multipleSeriesRenderer.setLabelsTextSize((int) (12 * scale + 0.5f));

		multipleSeriesRenderer.setXLabelsColor(Color.BLUE);
		multipleSeriesRenderer.setYLabelsColor(0, Color.BLUE);
		multipleSeriesRenderer.setShowAxes(false);
		multipleSeriesRenderer.setBackgroundColor(Color.TRANSPARENT);

		multipleSeriesRenderer.setYAxisMin(0);
		// The y axis runs from 0 to the highest stored total plus 5, so the tallest bar never
		// touches the top; getMaxPoint must return a number string.
		multipleSeriesRenderer.setYAxisMax(Integer.parseInt(datasourceP
				.getMaxPoint()) + 5);
		// The range 0.5 to 7.5 fits seven bars at x = 1..7 with half a unit on each side.
		multipleSeriesRenderer.setXAxisMax(7.5);
		multipleSeriesRenderer.setXAxisMin(0.5);
		multipleSeriesRenderer.setBarSpacing(0.1);

		XYSeries Series1 = new XYSeries("scores");

		// The order from getAllPoints decides which entries fill the seven slots.
		List<Point> point = datasourceP.getAllPoints();

		// With fewer than seven entries the real ones come first and the rest are padded; e.g. 3
		// entries fill x = 1..3 and x = 4..7 get padding.
		if (point.size() < 7) {
			int x = 0;
			for (x = 0; x < point.size(); x++) {
				// The label is the stored date string without its last five characters, so each
				// date must be at least five characters long.
				Series1.add(x + 1, Integer.parseInt(point.get(x).getPoints()));
				multipleSeriesRenderer
						.addXTextLabel(
								x + 1,
								point.get(x)
										.getDate()
										.substring(
												0,
												point.get(x).getDate().length() - 5));
			}

			for (x = point.size(); x < 7; x++) {
				// Padding slots get Double.MAX_VALUE and a blank label, so the chart always has
				// seven x positions.
				Series1.add(x + 1, Double.MAX_VALUE);
				multipleSeriesRenderer.addXTextLabel(x + 1, "");
			}

		} else {
			// With seven or more entries only the first seven in list order are drawn.
			for (int x = 0; x < 7; x++) {
				Series1.add(x + 1, Integer.parseInt(point.get(x).getPoints()));
				multipleSeriesRenderer
						.addXTextLabel(
								x + 1,
								point.get(x)
										.getDate()
										.substring(
												0,
												point.get(x).getDate().length() - 5));
			}
		}
		multipleSeriesDataset.addSeries(Series1);

		// Disable automatic X labels, only the text labels are shown
		multipleSeriesRenderer.setXLabels(0);

		// 3. Create intance of the chart
		LinearLayout graphpie = (LinearLayout) dialog
				.findViewById(R.id.scoreChartL);

		// The bar chart view is built from the dataset and renderer above and added to the
		// dialog's layout.
		GraphicalView mChartView = ChartFactory.getBarChartView(this,
				multipleSeriesDataset, multipleSeriesRenderer, Type.DEFAULT);

		graphpie.addView(mChartView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK2);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The dialog window's attributes are copied before show and applied again after it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());

		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Rates the finished word with a RatingBar in a dialog, shown between words.
	 */
	private void showStatisticDialog() {
		final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
		dialog.setContentView(R.layout.dialog);
		RatingBar ratingBar1 = (RatingBar) dialog.findViewById(R.id.ratingBar1);
		if (isCorrect) {
			// Progress is 10 minus 1.4 per miss, truncated: 0 misses give 10, 3 misses give (int)
			// 5.8 = 5, 6 misses give (int) 1.6 = 1.
			ratingBar1.setProgress((int) (10 - wrongAnswers * 1.4));
		} else {
			ratingBar1.setProgress(0);
		}

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/* Block Button */
	private void blockButtons() {
		((Button) findViewById(R.id.bq)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bw)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.be)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.br)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bt)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bz)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bu)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bi)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bo)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bp)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.ba)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bs)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bd)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bf)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bg)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bh)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bj)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bk)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bl)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.by)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bx)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bc)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bv)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bb)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bn)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.bm)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.b1)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.b2)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.b3)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));
		((Button) findViewById(R.id.b4)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu_clicked));

		((Button) findViewById(R.id.bq)).setEnabled(false);
		((Button) findViewById(R.id.bw)).setEnabled(false);
		((Button) findViewById(R.id.be)).setEnabled(false);
		((Button) findViewById(R.id.br)).setEnabled(false);
		((Button) findViewById(R.id.bt)).setEnabled(false);
		((Button) findViewById(R.id.bz)).setEnabled(false);
		((Button) findViewById(R.id.bu)).setEnabled(false);
		((Button) findViewById(R.id.bi)).setEnabled(false);
		((Button) findViewById(R.id.bo)).setEnabled(false);
		((Button) findViewById(R.id.bp)).setEnabled(false);
		((Button) findViewById(R.id.ba)).setEnabled(false);
		((Button) findViewById(R.id.bs)).setEnabled(false);
		((Button) findViewById(R.id.bd)).setEnabled(false);
		((Button) findViewById(R.id.bf)).setEnabled(false);
		((Button) findViewById(R.id.bg)).setEnabled(false);
		((Button) findViewById(R.id.bh)).setEnabled(false);
		((Button) findViewById(R.id.bj)).setEnabled(false);
		((Button) findViewById(R.id.bk)).setEnabled(false);
		((Button) findViewById(R.id.bl)).setEnabled(false);
		((Button) findViewById(R.id.by)).setEnabled(false);
		((Button) findViewById(R.id.bx)).setEnabled(false);
		((Button) findViewById(R.id.bc)).setEnabled(false);
		((Button) findViewById(R.id.bv)).setEnabled(false);
		((Button) findViewById(R.id.bb)).setEnabled(false);
		((Button) findViewById(R.id.bn)).setEnabled(false);
		((Button) findViewById(R.id.bm)).setEnabled(false);
		((Button) findViewById(R.id.b1)).setEnabled(false);
		((Button) findViewById(R.id.b2)).setEnabled(false);
		((Button) findViewById(R.id.b3)).setEnabled(false);
		((Button) findViewById(R.id.b4)).setEnabled(false);
	}

	/* Reset Button */
	private void resetButtons() {
		((Button) findViewById(R.id.buttonNext)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bq)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bw)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.be)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.br)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bt)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bz)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bu)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bi)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bo)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bp)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.ba)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bs)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bd)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bf)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bg)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bh)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bj)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bk)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bl)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.by)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bx)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bc)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bv)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bb)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bn)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.bm)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.b1)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.b2)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.b3)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));
		((Button) findViewById(R.id.b4)).setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.button_shape_menu));

		((Button) findViewById(R.id.buttonNext)).setEnabled(true);
		((Button) findViewById(R.id.bq)).setEnabled(true);
		((Button) findViewById(R.id.bw)).setEnabled(true);
		((Button) findViewById(R.id.be)).setEnabled(true);
		((Button) findViewById(R.id.br)).setEnabled(true);
		((Button) findViewById(R.id.bt)).setEnabled(true);
		((Button) findViewById(R.id.bz)).setEnabled(true);
		((Button) findViewById(R.id.bu)).setEnabled(true);
		((Button) findViewById(R.id.bi)).setEnabled(true);
		((Button) findViewById(R.id.bo)).setEnabled(true);
		((Button) findViewById(R.id.bp)).setEnabled(true);
		((Button) findViewById(R.id.ba)).setEnabled(true);
		((Button) findViewById(R.id.bs)).setEnabled(true);
		((Button) findViewById(R.id.bd)).setEnabled(true);
		((Button) findViewById(R.id.bf)).setEnabled(true);
		((Button) findViewById(R.id.bg)).setEnabled(true);
		((Button) findViewById(R.id.bh)).setEnabled(true);
		((Button) findViewById(R.id.bj)).setEnabled(true);
		((Button) findViewById(R.id.bk)).setEnabled(true);
		((Button) findViewById(R.id.bl)).setEnabled(true);
		((Button) findViewById(R.id.by)).setEnabled(true);
		((Button) findViewById(R.id.bx)).setEnabled(true);
		((Button) findViewById(R.id.bc)).setEnabled(true);
		((Button) findViewById(R.id.bv)).setEnabled(true);
		((Button) findViewById(R.id.bb)).setEnabled(true);
		((Button) findViewById(R.id.bn)).setEnabled(true);
		((Button) findViewById(R.id.bm)).setEnabled(true);
		((Button) findViewById(R.id.b1)).setEnabled(true);
		((Button) findViewById(R.id.b2)).setEnabled(true);
		((Button) findViewById(R.id.b3)).setEnabled(true);
		((Button) findViewById(R.id.b4)).setEnabled(true);

	}

	/* OnDestroy */
	@Override
	public void onDestroy() {
		/* Ads */
		if (adView != null) {
			// The ad view is torn down before super.onDestroy; both stores opened in onCreate are
			// closed after it.
			adView.removeAllViews();
			adView.destroy();
		}
		super.onDestroy();
		datasource.close();
		datasourceP.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation; only the positive button finishes and returns to
		// MainActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Choosing the negative button does nothing further, and the dialog closes as alert
			// buttons do by default.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setIcon(R.drawable.bes_icon);
			alertbox.setTitle(getApplicationContext().getString(R.string.exitIQ));
			alertbox.setPositiveButton(getApplicationContext().getString(R.string.exitY),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The game is finished and MainActivity is started without the level
							// extra.
							finish();
							Intent intent = new Intent(BesActivity.this,
									MainActivity.class);
							startActivityForResult(intent, 0);
						}
					});
			alertbox.setNegativeButton(getApplicationContext().getString(R.string.exitN),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							return;
						}
					});
			alertbox.show();
			// consume the key so the activity waits for the dialog answer
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Nachladen einer Remote Imagena Async
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

		/**
		 * Address of the image to fetch.
		 */
		private String url;
		/**
		 * View that receives the decoded bitmap.
		 */
		private ImageView imageView;

		/**
		 * Only stores its arguments; nothing loads until the task is executed.
		 */
		public ImageLoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		/**
		 * Runs off the main thread: opens an HTTP connection, decodes the body into a bitmap and
		 * returns it; any exception is printed and yields null.
		 */
		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				URL urlConnection = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) urlConnection
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				// decodeStream returns null when the data cannot be decoded, which also reaches
				// onPostExecute.
				Bitmap myBitmap = BitmapFactory.decodeStream(input);
				input.close();
				connection.disconnect();
				return myBitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * Runs on the main thread after loading and hands the result, null included, straight to
		 * the view.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			imageView.setImageBitmap(result);
		}
	}
}
