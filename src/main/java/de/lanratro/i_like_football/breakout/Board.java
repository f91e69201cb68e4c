package de.lanratro.i_like_football.breakout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import de.lanratro.db.points.PointsDataSource;
import de.lanratro.i_like_football.ClickOnActivity;
import de.lanratro.i_like_football.MainActivity;
import de.lanratro.i_like_football.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Game view for one breakout match. A Timer posts ticks onto the UI thread, and each finished
 * match opens a result dialog that either starts a new match or leaves the level.
 */
public class Board extends View
{
	String message = "Game Over";

	Ball ball;

	public Paddle paddle;

	public int xTouch;

	int timerId;

	// define speed of the game (smaller - faster)
	int speed = 5;

	// define count of brick matches
	int rowCount = 4;
	int columnCount = 5;

	// check game is running/stopped/win/lost
	boolean ingame = true;

	// check is dialog shown (is game running or in statistic mode)
	boolean dialogShown = false;

	// difficulty level
	// values - 1 to 6
	String level = "1";

	int isGames = 0;
	int isPoints = 0;

	public int mustGames = 0;
	public int mustPoints = 0;

	Context myContext;

	private PointsDataSource datasourceP;

	public int BOTTOM;

	private Paint paint;

	Brick[] bricks;

	ImageView imageView;

	public Timer timer;

	// create game
	// prepare everything
	public Board(Context context)
	{
		super(context);
		// The board paints itself in onDraw, so drawing must stay enabled for this view.
		setWillNotDraw(false);

		myContext = context;

		datasourceP = new PointsDataSource(myContext);
		datasourceP.open();

		TextView text = (TextView) ((Activity) myContext)
				.findViewById(R.id.bScoreTextBR);
		// showStatisticDialog later parses this text as an integer, so it must always hold a plain
		// number string.
		text.setText(datasourceP.getTodayPoints());

		Button btStat = (Button) ((Activity) myContext)
				.findViewById(R.id.bScoreBR);
		btStat.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showScoresDialog();
			}
		});

		// Any level other than "1" to "6" keeps mustGames and mustPoints at 0 and speed at 5, so
		// the first finished match already leaves the level.
		level = ((Activity) myContext).getIntent().getExtras().getString(
				"level");

		// define matches and speed values (more difficult - more matches -
		// faster speed)
		if (("1").equals(level))
		{
			mustGames = 1;
			mustPoints = 3;
			speed = 5;
		}

		else if (("2").equals(level))
		{
			mustGames = 1;
			mustPoints = 4;
			speed = 4;
		}

		else if (("3").equals(level))
		{
			mustGames = 2;
			mustPoints = 8;
			speed = 3;
		}

		else if (("4").equals(level))
		{
			mustGames = 3;
			mustPoints = 13;
			speed = 3;
		}

		else if (("5").equals(level))
		{
			mustGames = 4;
			mustPoints = 18;
			speed = 2;
		}

		else if (("6").equals(level))
		{
			mustGames = 5;
			mustPoints = 23;
			speed = 1;
		}

		paint = new Paint();
		xTouch = 0;

		setFocusable(true);

		// create count of matches - count of rows (random in this case)
		Random r = new Random();
		int rand = r.nextInt(5) + 4; // random 4 to 8
		rowCount = rand;

		// create count of matches - count of columns (random in this case)
		rand = r.nextInt(5) + 4; // random 4 to 8
		columnCount = rand;

		// The array must be sized before gameInit, which fills every one of the rowCount *
		// columnCount slots.
		bricks = new Brick[rowCount * columnCount];

		// initate game elements
		gameInit();

		// more information about screen size
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) myContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// set BOTTOM to Board to not write over screen
		BOTTOM = dm.heightPixels - paddle.heigth / 20;

		timer = new Timer();
		// The period is speed milliseconds after a 1000 ms start delay, so a smaller speed means
		// more ticks per second.
		timer.scheduleAtFixedRate(new ScheduleTask(), 1000, speed);
	}

	// initate game
	public void gameInit()
	{
		// New ball and paddle objects each match put both back at their start positions.
		ball = new Ball(myContext);
		paddle = new Paddle(myContext);

		// more information about screen size
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) myContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// load the current brick picture
		Bitmap bitmapOrg = BitmapFactory.decodeResource(
				myContext.getResources(), Brick.imageId);

		// compute the size of one brick
		int newWidth = ((dm.widthPixels - 20) / columnCount) - 20;
		// Example for a 1080x1920 screen with 5 columns and 4 rows: width (1060 / 5) - 20 = 192,
		// height (940 / 4) - 20 = 215.
		int newHeight = ((dm.heightPixels / 2) - 20) / rowCount - 20;

		// resize the bit map
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg, newWidth,
				newHeight, false);

		int width = resizedBitmap.getWidth();
		int heigth = resizedBitmap.getHeight();

		int heightD = 100; // first important value - height of top bricks
		int widthD = 0;
		int disnaceY = 20; // between the matches

		// The free width is split into columnCount + 1 equal gaps. Example: 1080 - 5 * 192 = 120,
		// and 120 / 6 = 20.
		if (dm.widthPixels - columnCount * width > 0)
		{
			widthD = (dm.widthPixels - columnCount * width) / (columnCount + 1);
		}

		// Bricks are stored column by column, so brick (i, j) sits at index i * rowCount + j.
		int k = 0;
		for (int i = 0; i < columnCount; i++)
		{
			for (int j = 0; j < rowCount; j++)
			{
				// The first column sits at x = widthD, which is the same value the general formula
				// gives for i = 0.
				if (i == 0)
				{
					Brick tempBrick = new Brick(myContext, widthD, ((heigth + disnaceY) * j + heightD));
					tempBrick.image = resizedBitmap;
					bricks[k] = tempBrick;
				}
				else
				{
					Brick tempBrick = new Brick(myContext, ((width + widthD) * i + widthD),
							(heigth + disnaceY) * j + heightD);
					tempBrick.image = resizedBitmap;
					bricks[k] = tempBrick;
				}

				k++;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (ingame)
		{
			canvas.drawBitmap(ball.getImage(), ball.getX(), ball.getY(), paint);
			canvas.drawBitmap(paddle.getImage(), paddle.getX(), paddle.getY(),
					paint);

			for (int i = 0; i < rowCount * columnCount; i++)
			{
				if (bricks[i].isDestroyed() == false)
				{
					canvas.drawBitmap(bricks[i].getImage(), bricks[i].getX(),
							bricks[i].getY(), paint);
				}
			}
		}

		// Invalidating inside onDraw requests the next frame, so the view keeps redrawing even
		// while the timer is cancelled.
		invalidate();
	}

	public void pauseGame()
	{
		// A cancelled Timer cannot be scheduled again, which is why resumeGame creates a new one.
		timer.cancel();
	}

	public void resumeGame()
	{
		timer = new Timer();
		timer.scheduleAtFixedRate(new ScheduleTask(), 1000, speed);
	}

	public void stopGame()
	{
		ingame = false;
		timer.cancel();

		// One checkCollision pass can call stopGame twice (ball below BOTTOM and all bricks gone),
		// and this flag keeps that to a single dialog.
		if (!dialogShown)
		{
			showStatisticDialog();
		}
	}

	public void checkCollision()
	{
		// if lower of ball lower of screen - game will be stopped
		if (ball.getRect().top + ball.getRect().height() > BOTTOM)
		{
			stopGame();
		}

		// count destroyed bricks
		int j = 0;

		// j only reaches the total at the last index, so the win check fires at most once per
		// pass.
		for (int i = 0; i < rowCount * columnCount; i++)
		{
			if (bricks[i].isDestroyed())
			{
				j++;
			}

			// if all bricks destroyed - game is won
			if (j == rowCount * columnCount)
			{
				message = "Super";
				stopGame();
			}
		}

		// collision of ball with Paddle
		if (ball.getRect().intersect(paddle.getRect()))
		{
			int paddleLPos = paddle.getRect().left;
			int ballLPos = ball.getRect().left;

			// define four positions on the bat
			int first = paddleLPos + 8;
			int second = paddleLPos + 16;
			int third = paddleLPos + 24;
			int fourth = paddleLPos + 32;

			// ball hits the far left part of the bat - bounce up to the left
			if (ballLPos < first)
			{
				ball.setXDir(-1);
				ball.setYDir(-1);
			}

			// ball hits the second part of the bat - go left, reverse
			// vertical direction
			if (ballLPos >= first && ballLPos < second)
			{
				ball.setXDir(-1);
				ball.setYDir(ball.getYDir() * -1);
			}

			// ball hits the middle of the bat - bounce straight up
			if (ballLPos >= second && ballLPos < third)
			{
				ball.setXDir(0);
				ball.setYDir(-1);
			}

			// ball hits the fourth part of the bat - go right, reverse
			// vertical direction
			if (ballLPos >= third && ballLPos < fourth)
			{
				ball.setXDir(1);
				ball.setYDir(ball.getYDir() * -1);
			}

			if (ballLPos >= fourth)
			{
				ball.setXDir(1);
				ball.setYDir(-1);
			}
		}

		for (int i = 0; i < rowCount * columnCount; i++)
		{
			if (ball.getRect().intersect(bricks[i].getRect()))
			{

				// Ball's coordinates
				int ballLeft = ball.getRect().left;
				int ballHeight = ball.getRect().height();
				int ballWidth = ball.getRect().width();
				int ballTop = ball.getRect().top;

				// Probe points one pixel outside the ball's top-left corner show which side of the
				// ball touches the brick.
				Point pointRight = new Point(ballLeft + ballWidth + 1, ballTop);
				Point pointLeft = new Point(ballLeft - 1, ballTop);
				Point pointTop = new Point(ballLeft, ballTop - 1);
				Point pointBottom = new Point(ballLeft, (ballTop + ballHeight + 1));

				// Destroyed bricks still intersect the ball but never deflect it.
				if (!bricks[i].isDestroyed())
				{
					if (bricks[i].getRect().contains(pointRight.x, pointRight.y))
					{
						ball.setXDir(-1);
					}
					else if (bricks[i].getRect().contains(pointLeft.x, pointLeft.y))
					{
						ball.setXDir(1);
					}
					// The horizontal and vertical checks are independent, so a corner hit can flip
					// both directions.
					if (bricks[i].getRect().contains(pointTop.x, pointTop.y))
					{
						ball.setYDir(1);
					}
					else if (bricks[i].getRect().contains(pointBottom.x, pointBottom.y))
					{
						ball.setYDir(-1);
					}

					// set destroyed brick
					bricks[i].setDestroyed(true);
				}
			}
		}
	}

	// statistics (statistics means current match)
	// dialog of match results
	private void showStatisticDialog()
	{
		dialogShown = true;

		// create dialog from dialog.xml
		final Dialog dialog = new Dialog(myContext, R.style.DialogSlideAnim);
		dialog.setContentView(R.layout.dialog);

		// ratingBar in this case is like a bar for show the percents :)
		RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar1);
		ratingBar.setNumStars(5);
		ratingBar.setMax(5);

		int destroyed = 0;

		// count destroyed bricks
		for (int i = 0; i < rowCount * columnCount; i++)
		{
			if (bricks[i].isDestroyed())
			{
				destroyed++;
			}
		}

		Integer result = 0;

		// Every finished match counts, won or lost.
		isGames++;

		// calculate reached result in tenths of destroyed bricks
		if (destroyed == rowCount * columnCount)
		{
			// reached 100%
			result = 10;
			ratingBar.setProgress(5);
			isPoints = isPoints + 5;
		}

		else if (destroyed > (rowCount * columnCount) * 9 / 10)
		{
			result = 9;
			ratingBar.setProgress(5);
			isPoints = isPoints + 5;
		}

		else if (destroyed > (rowCount * columnCount) * 8 / 10)
		{
			result = 8;
			ratingBar.setProgress(4);
			isPoints = isPoints + 4;
		}

		else if (destroyed > (rowCount * columnCount) * 7 / 10)
		{
			result = 7;
			ratingBar.setProgress(4);
			isPoints = isPoints + 4;
		}

		else if (destroyed > (rowCount * columnCount) * 6 / 10)
		{
			result = 6;
			ratingBar.setProgress(3);
			isPoints = isPoints + 3;
		}

		else if (destroyed > (rowCount * columnCount) * 5 / 10)
		{
			result = 5;
			ratingBar.setProgress(3);
			isPoints = isPoints + 3;
		}

		else if (destroyed > (rowCount * columnCount) * 4 / 10)
		{
			result = 4;
			ratingBar.setProgress(2);
			isPoints = isPoints + 2;
		}

		else if (destroyed > (rowCount * columnCount) * 3 / 10)
		{
			result = 3;
			ratingBar.setProgress(2);
			isPoints = isPoints + 2;
		}

		else if (destroyed > (rowCount * columnCount) * 2 / 10)
		{
			result = 2;
			ratingBar.setProgress(1);
			isPoints = isPoints + 1;
		}

		else if (destroyed > (rowCount * columnCount) * 1 / 10)
		{
			result = 1;
			ratingBar.setProgress(1);
			isPoints = isPoints + 1;
		}

		else
		{
			result = 0;
			ratingBar.setProgress(0);
		}

		// add the points shown for current day
		result = Integer
				.parseInt((String) ((TextView) ((Activity) myContext)
						.findViewById(R.id.bScoreTextBR)).getText()) + result;

		// set points for current day
		datasourceP.createOrUpdatePoint(DateFormat.getDateInstance().format(
				new Date()), String.valueOf(result));

		TextView text = (TextView) ((Activity) myContext)
				.findViewById(R.id.bScoreTextBR);
		text.setText(datasourceP.getTodayPoints());

		// enough games played or enough points reached - leave the level
		if (mustGames <= isGames || mustPoints <= isPoints)
		{
			Toast.makeText(
					(Activity) myContext,
					((Activity) myContext).getApplicationContext()
							.getString(R.string.you_have)
							+ " "
							+ isPoints
							+ " "
							+ ((Activity) myContext)
									.getApplicationContext().getString(
											R.string.and_you_needed)
							+ " " + mustPoints, Toast.LENGTH_LONG).show();
			((Activity) myContext).finish();
			Intent intent = new Intent((Activity) myContext,
					MainActivity.class);
			Bundle bundle = new Bundle();
			if (timer != null)
			{
				timer.cancel();
			}
			if (isPoints >= mustPoints)
			{
				intent = new Intent((Activity) myContext,
						ClickOnActivity.class);
			}
			bundle.putString("level", level);
			bundle.putString("isPoints", "0");

			intent.putExtras(bundle);
			((Activity) myContext).startActivityForResult(intent,
					Activity.RESULT_CANCELED);
			datasourceP.close();
			((Activity) myContext).finish();
		}

		else
		{
			// otherwise a new match starts when the dialog is closed
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface arg0)
				{
					int destroyed = 0;

					for (int i = 0; i < rowCount * columnCount; i++)
					{
						if (bricks[i].isDestroyed())
						{
							destroyed++;
						}
					}

					// set speed up and updating values (how much bricks
					// will be); the timer period has to stay positive
					if (destroyed > (rowCount * columnCount) - 1)
					{
						if (speed > 1)
						{
							speed = speed - 1;
							Toast.makeText(
									myContext,
									myContext.getApplicationContext()
											.getString(
													R.string.speed_update),
									Toast.LENGTH_LONG).show();
						}
					}

					// create new matches
					Random r = new Random();
					// The new row and column counts must be set before the bricks array is created
					// and gameInit reads them.
					int random = r.nextInt(5) + 4;
					rowCount = random;

					random = r.nextInt(5) + 4;
					columnCount = random;

					setWillNotDraw(false);

					paint = new Paint();
					xTouch = 0;

					setFocusable(true);

					// genetate random image for match bricks
					int min = 1;
					int max = 5;

					Random r1 = new Random();
					// Picks a value from 1 to 5 inclusive.
					int i1 = r1.nextInt(max - min + 1) + min;

					// set concrete image
					switch (i1)
					{
					case 1:
						Brick.imageId = R.drawable.brick1;
						break;
					case 2:
						Brick.imageId = R.drawable.brick2;
						break;
					case 3:
						Brick.imageId = R.drawable.brick3;
						break;
					case 4:
						Brick.imageId = R.drawable.brick4;
						break;
					case 5:
						Brick.imageId = R.drawable.brick5;
						break;
					default:
						Brick.imageId = R.drawable.brick1;
						break;
					}

					// create new bricks with new parameters
					bricks = new Brick[rowCount * columnCount];

					// call game initiation
					gameInit();

					// more information about screen size
					DisplayMetrics dm = new DisplayMetrics();
					((Activity) myContext).getWindowManager().getDefaultDisplay()
							.getMetrics(dm);

					// Recomputed because gameInit replaced the paddle.
					BOTTOM = dm.heightPixels - paddle.heigth / 20;

					timer = new Timer();
					timer.scheduleAtFixedRate(new ScheduleTask(), 1000, speed);

					// Drawing resumes only after the new bricks exist.
					ingame = true;

					invalidate();

					// Cleared last so the next stopGame can show a dialog again.
					dialogShown = false;
				}
			});

			Button dialogButton = (Button) dialog
					.findViewById(R.id.dialogButtonOK);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					dialog.dismiss();

				}
			});
			dialog.show();

		}
	}

	// statistics for level
	// simple graphic of up to 7 days
	private void showScoresDialog()
	{
		// The game is paused while the chart is open. The OK button, the back key or a tap
		// outside restarts it with a new Timer.
		timer.cancel();
		final Dialog dialog = new Dialog(myContext, R.style.DialogSlideAnim2);
		dialog.setContentView(R.layout.dialog_score);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface arg0)
			{
				resumeGame();
			}
		});

		XYMultipleSeriesDataset multipleSeriesDataset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();

		XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
		seriesRenderer.setColor(Color.GREEN);

		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer.setInScroll(true); 
		mRenderer.setPanEnabled(false, false); 
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setAntialiasing(true);
		mRenderer.setShowLabels(true);
		mRenderer.setShowLegend(false);
		mRenderer.setYLabelsAlign(Align.LEFT);
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setMargins(new int[] { 20, 3, 0, 0 });
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.addSeriesRenderer(seriesRenderer);

		mRenderer.setXLabelsAlign(Align.CENTER);
		final float scale = this.getResources().getDisplayMetrics().density;

		mRenderer.setLabelsTextSize((int) (12 * scale + 0.5f));
		mRenderer.setXLabelsColor(Color.BLUE);
		mRenderer.setYLabelsColor(0, Color.BLUE);

		mRenderer.setShowAxes(false);

		mRenderer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		mRenderer.setYAxisMin(0);
		// The axis top is 1.5 times the best day, using integer division: a best of 9 gives 9 + 4
		// = 13.
		mRenderer.setYAxisMax(Integer.parseInt(datasourceP.getMaxPoint())
				+ Integer.parseInt(datasourceP.getMaxPoint()) / 2);

		// The range 0.5 to 7.5 gives seven bar slots centred on x = 1 to 7.
		mRenderer.setXAxisMax(7.5);
		mRenderer.setXAxisMin(.5);

		mRenderer.setBarSpacing(0.1);

		XYSeries series = new XYSeries("scores");

		List<de.lanratro.db.points.Point> point = datasourceP.getAllPoints();

		// With fewer than seven records, the remaining slots are padded with Double.MAX_VALUE and
		// empty labels, so the axis always has seven positions.
		if (point.size() < 7)
		{
			for (int i = 0; i < point.size(); i++)
			{
				series.add(i + 1, Integer.parseInt(point.get(i).getPoints()));
				// Drops the last five characters of the stored date, so each date string needs at
				// least five characters.
				mRenderer.addXTextLabel(i + 1, point.get(i).getDate()
						.substring(0, point.get(i).getDate().length() - 5));
			}

			for (int i = point.size(); i < 7; i++)
			{
				series.add(i + 1, Double.MAX_VALUE);
				mRenderer.addXTextLabel(i + 1, "");
			}
		}

		else
		{
			// Only the first seven records, in list order, are shown.
			for (int i = 0; i < 7; i++)
			{
				series.add(i + 1, Integer.parseInt(point.get(i).getPoints()));
				mRenderer.addXTextLabel(i + 1, point.get(i).getDate()
						.substring(0, point.get(i).getDate().length() - 5));
			}
		}

		multipleSeriesDataset.addSeries(series);

		// Hides numeric x labels so only the date text labels appear.
		mRenderer.setXLabels(0);

		LinearLayout graphpie = (LinearLayout) dialog
				.findViewById(R.id.scoreChartL);
		GraphicalView mChartView = ChartFactory.getBarChartView(myContext,
				multipleSeriesDataset, mRenderer, BarChart.Type.DEFAULT);
		graphpie.addView(mChartView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button dialogButton = (Button) dialog
				.findViewById(R.id.dialogButtonOK2);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				timer = new Timer();
				timer.scheduleAtFixedRate(new ScheduleTask(), 1000, speed);

			}
		});
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());

		dialog.show();

		dialog.getWindow().setAttributes(lp);

	}

	// update case
	// update ball and paddle
	class ScheduleTask extends TimerTask
	{
		@Override
		public void run()
		{
			((Activity) myContext).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					ball.move();
					paddle.move(xTouch);
					// Each touch offset is applied to the paddle only once.
					xTouch = 0;
					// Collisions are checked after the move, against the new positions.
					checkCollision();

					invalidate();
				}
			});
		}
	}
}
