/*
 * Runs a penalty shoot-out round. The level extra fixes how many shots are taken and how many
 * goals are needed, and a keeper dive picked by getRandom meets each shot, whether it comes from a
 * swipe or from one of three buttons. A shot starts property animators for the ball and view
 * animations for the keeper and the goal text, and a handler post 3000 ms later colours the ball
 * and stores a penaltyResult of 1 or -1 on the activity result. Only the swipe path counts shots
 * and goals, locks touch input and re-inflates the layout after 5000 ms. Once its shot count
 * reaches the level's limit, the round finishes and opens BesActivity when enough goals were
 * scored, else MainActivity.
 */
package de.lanratro.i_like_football;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

/**
 * Game state lives in fields shared by the touch handler, the Handler runnables and the
 * CountDownTimer. All of these are created and run on the main thread, so the counters change
 * without locking.
 */
public class PenaltyActivity extends Activity {

	/**
	 * Ad banner of the current layout. The reset timer destroys it and replaces it with the banner
	 * of each new layout, and onDestroy releases whichever one it holds at the end.
	 */
	private AdView adView;

	/**
	 * Keeper and ball views, set only in onCreate from the first inflated layout. The animation
	 * methods read the keeper's measured size and the ball's screen position from them.
	 */
	ImageView man;
	ImageView ball;
	/**
	 * Looked up afresh by each goTo method before its animators are built, so those animators act
	 * on the ball of the current layout.
	 */
	View balle;
	int yAchse = 0;

	/**
	 * Finger x positions in pixels at ACTION_DOWN and ACTION_UP. Their difference picks the shot
	 * side, and both are set back to 0 after each swipe.
	 */
	int downX;
	int currentX;

	/**
	 * True from the end of a swipe until the reset timer finishes. Touches in that time are
	 * ignored, so only one swiped shot runs at a time.
	 */
	boolean isLocked = false;
	/**
	 * Level key read from the starting intent. The table in onCreate knows "1" to "6", and the key
	 * is passed on unchanged to the next activity.
	 */
	String level = "1";
	/**
	 * Shots taken and goals scored on the swipe path. Both are raised only inside the 3000 ms
	 * runnable of a shot.
	 */
	Integer isPenalty = 0;
	Integer isPoints = 0;

	/**
	 * Shot limit and goal target of the level, set in onCreate. Both stay 0 when the level string
	 * is outside "1" to "6".
	 */
	int mustPenalty = 0;
	int mustPoints = 0;
	
	// Controls if dialog showing is triggered
	boolean infoDialogShown = false;

	// Click handlers of the shot buttons and the banner, set again on each new layout
	OnClickListener shotRight, shotLeft, shotMiddle, openBanner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the screen: full screen with the display kept on, the ad loaded, the level limits
		// read, and the tap and banner handlers created and kept in fields so the timer can attach
		// them to a new layout. The level table must run before showInfoDialog, which prints its
		// values.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_penalty);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// AD
		adView = (AdView) this.findViewById(R.id.adViewP);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		Bundle bundle = getIntent().getExtras();
		// The starting intent has to carry extras with a level string, because the table below
		// reads it.
		level = bundle.getString("level");

		// Each level maps to a shot limit and a goal target; for example, level 3 allows 5 shots
		// and needs 3 goals. Any other string leaves both at 0, so the first swiped shot already
		// ends the round and, since isPoints >= 0 holds, opens BesActivity.
		if ("1".equals(level)) {
			mustPenalty = 3;
			mustPoints = 1;
		} else if ("2".equals(level)) {
			mustPenalty = 3;
			mustPoints = 2;
		} else if ("3".equals(level)) {
			mustPenalty = 5;
			mustPoints = 3;
		} else if ("4".equals(level)) {
			mustPenalty = 6;
			mustPoints = 4;
		} else if ("5".equals(level)) {
			mustPenalty = 6;
			mustPoints = 5;
		} else if ("6".equals(level)) {
			mustPenalty = 6;
			mustPoints = 6;
		}

		Button buttonRight = (Button) this
				.findViewById(R.id.penatlyButtonRight);
		// Tap handler for a right shot. It hides the buttons, picks the dive and, 3000 ms later,
		// turns the ball green and sets penaltyResult on the result. It does not count the shot,
		// set isLocked or start the reset timer. A random 1 is the save (keeper dives right,
		// result -1), while 2 and 3 score.
		buttonRight.setOnClickListener(shotRight = new OnClickListener() {

			public void onClick(View v) {
				Handler handlerUI = new Handler();

				setInvisible();

				switch (getRandom()) {
				case 1:
					goToRight();
					manGoToRight();

					// 1000 ms equals the duration of goToRight's animators, so the deflection
					// starts as the ball reaches the keeper.
					handlerUI.postDelayed(new Runnable() {
						public void run() {
							goToRightOut();
						}
					}, 1000);

					handlerUI.postDelayed(new Runnable() {
						public void run() {
							ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
							ball.setImageResource(R.drawable.ball_green);

							// The extra is put on the intent that started this activity, and that
							// intent is handed back as the result. A later shot overwrites the
							// same key.
							Intent intent = getIntent();
							intent.putExtra("penaltyResult", "-1");
							setResult(RESULT_OK, intent);
						}
					}, 3000);
					break;

				case 2:
					goToRight();
					manGoToLeft();
					showGoal();

					handlerUI.postDelayed(new Runnable() {
						public void run() {
							ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
							ball.setImageResource(R.drawable.ball_green);

							Intent intent = getIntent();
							intent.putExtra("penaltyResult", "1");
							setResult(RESULT_OK, intent);
						}

					}, 3000);
					break;

				case 3:
					goToRight();
					manGoToMiddle();
					showGoal();

					handlerUI.postDelayed(new Runnable() {
						public void run() {

							ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
							ball.setImageResource(R.drawable.ball_green);

							Intent intent = getIntent();
							intent.putExtra("penaltyResult", "1");
							setResult(RESULT_OK, intent);

						}

					}, 3000);
					break;
				}

			}
		});

		Button buttonLeft = (Button) this.findViewById(R.id.penatlyButtonLeft);
		// Tap handler for a left shot. Here a random 3 is the save, with the keeper diving left
		// and the ball sent out after 1000 ms, while 1 and 2 score.
		buttonLeft.setOnClickListener(shotLeft = new OnClickListener() {

			public void onClick(View v) {
				Handler handlerUI = new Handler();

				setInvisible();

				switch (getRandom()) {
				case 1:
					goToLeft();
					manGoToRight();
					showGoal();

					handlerUI.postDelayed(new Runnable() {
						public void run() {
							ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
							ball.setImageResource(R.drawable.ball_green);

							Intent intent = getIntent();
							intent.putExtra("penaltyResult", "1");
							setResult(RESULT_OK, intent);

						}

					}, 3000);
					break;

				case 2:
					goToLeft();
					manGoToMiddle();
					showGoal();

					handlerUI.postDelayed(new Runnable() {
						public void run() {
							ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
							ball.setImageResource(R.drawable.ball_green);

							Intent intent = getIntent();
							intent.putExtra("penaltyResult", "1");
							setResult(RESULT_OK, intent);

						}

					}, 3000);
					break;

				case 3:
					goToLeft();
					manGoToLeft();

					handlerUI.postDelayed(new Runnable() {
						public void run() {
							goToLeftOut();
						}
					}, 1000);

					handlerUI.postDelayed(new Runnable() {
						public void run() {

							ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
							ball.setImageResource(R.drawable.ball_green);

							Intent intent = getIntent();
							intent.putExtra("penaltyResult", "-1");
							setResult(RESULT_OK, intent);

						}
					}, 3000);
					break;
				}

			}
		});

		Button buttonMiddle = (Button) this
				.findViewById(R.id.penatlyButtonMiddle);
		// Tap handler for a middle shot. A random 2 is the save, with the keeper staying central,
		// while 1 and 3 score.
		buttonMiddle.setOnClickListener(shotMiddle = new OnClickListener() {

			public void onClick(View v) {

				Handler handlerUI = new Handler();

				setInvisible();

				switch (getRandom()) {
				case 1:
					goToMiddle();
					manGoToRight();
					showGoal();

					handlerUI.postDelayed(new Runnable() {
						public void run() {
							ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
							ball.setImageResource(R.drawable.ball_green);

							Intent intent = getIntent();
							intent.putExtra("penaltyResult", "1");
							setResult(RESULT_OK, intent);

						}

					}, 3000);
					break;

				case 2:
					goToMiddle();
					manGoToMiddle();

					handlerUI.postDelayed(new Runnable() {
						public void run() {
							goToMiddleOut();
						}
					}, 1000);

					handlerUI.postDelayed(new Runnable() {
						public void run() {

							ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
							ball.setImageResource(R.drawable.ball_green);

							Intent intent = getIntent();
							intent.putExtra("penaltyResult", "-1");
							setResult(RESULT_OK, intent);

						}
					}, 3000);

					break;

				case 3:
					goToMiddle();
					manGoToLeft();
					showGoal();

					handlerUI.postDelayed(new Runnable() {
						public void run() {

							ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
							ball.setImageResource(R.drawable.ball_green);

							Intent intent = getIntent();
							intent.putExtra("penaltyResult", "1");
							setResult(RESULT_OK, intent);

						}

					}, 3000);
					break;
				}

			}
		});

		ImageView bannerP = (ImageView) findViewById(R.id.imageBannerP);
		// Opens a store listing with ACTION_VIEW in whatever app handles the URI. The handler is
		// kept in a field so the banner of a re-inflated layout gets it too.
		bannerP.setOnClickListener(openBanner = new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(Uri
						.parse("http://play.google.com/store/apps/details?id=com.example.promo_app"));
				startActivity(intent);
			}
		});
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		man = (ImageView) findViewById(R.id.penatlyButtonMan);
		ball = (ImageView) findViewById(R.id.penatlyViewBall);
		// Half the screen height; for example, 960 on a screen 1920 pixels tall.
		yAchse = dm.heightPixels / 2;
		
		// The flag starts false on every new instance, so each creation of the activity shows the
		// dialog.
		if (!infoDialogShown) {
			showInfoDialog();
		}
		
	}
	
	/**
	 * Shows the rules with the goal target and the shot limit of the level, so it needs mustPoints
	 * and mustPenalty already set. The OK button only dismisses the dialog.
	 */
	private void showInfoDialog() {
		final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
		dialog.setContentView(R.layout.dialog_info);
		
		ImageView gestureImg = (ImageView) dialog.findViewById(R.id.imgDialog);
		gestureImg.setImageResource(R.drawable.swide_diagonal);
		
		TextView reqPointsTxt = (TextView) dialog.findViewById(R.id.txtPoints);
		reqPointsTxt.setText(String.valueOf(mustPoints));
		
		TextView maxPointsTxt = (TextView) dialog.findViewById(R.id.txtMaxPoints);
		maxPointsTxt.setText(String.valueOf(mustPenalty));

		TextView lblTxt = (TextView) dialog.findViewById(R.id.lblText);
		lblTxt.setText(getApplicationContext().getString(R.string.lblText_pen));

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK3);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		infoDialogShown = true;
		dialog.show();
	}

	/**
	 * Sends the ball up and to the right while shrinking it to 70 % over 1000 ms. xDest and yDest
	 * are the screen centre minus half the keeper's size, measured unconstrained by measure(0, 0).
	 * Example with a 1080 × 1920 screen and a 200 × 200 keeper: xDest = 440 and yDest = 860, so
	 * translationX runs 0 → 440·2/3 + 50 ≈ 343.3 and translationY ends at −880. originalPos is {0,
	 * 0}, so it subtracts nothing.
	 */
	void goToRight() {

		balle = this.findViewById(R.id.penatlyViewBall);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int[] originalPos = new int[] { 0, 0 };
		man.measure(0, 0);

		int xDest = dm.widthPixels / 2;
		xDest -= (man.getMeasuredWidth() / 2);
		int yDest = (dm.heightPixels / 2) - (man.getMeasuredHeight() / 2);

		// Animation
		ObjectAnimator translationX = ObjectAnimator.ofFloat(balle,
				"translationX",
				0f, xDest * 2f / 3f - originalPos[0] + 50);
		// With one value, the animator starts from the ball's current translationY.
		ObjectAnimator translationY = ObjectAnimator.ofFloat(
				balle,
				"translationY",
				-(float) (yDest - originalPos[1]) - 20);
		translationX.setDuration(1000);
		translationY.setDuration(1000);
		AnimatorSet animSetTranslation = new AnimatorSet();
		animSetTranslation.play(translationX).with(translationY);

		// Animation
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(balle, "scaleX",
				0.7f);
		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(balle, "scaleY",
				0.7f);
		scaleDownX.setDuration(1000);
		scaleDownY.setDuration(1000);
		AnimatorSet animSetScale = new AnimatorSet();
		animSetScale.play(scaleDownX).with(scaleDownY);

		// The outer set starts the translation pair and the scale pair together, so all four
		// properties move over the same 1000 ms.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(animSetTranslation).with(animSetScale);
		animatorSet.start();

	}

	/**
	 * Mirror of goToRight, with a single-value translationX that starts from the current
	 * translation. xDest * 2 / 3 is int arithmetic done before the cast; for xDest = 440 it gives
	 * 880 / 3 = 293, so the ball ends at −393.
	 */
	void goToLeft() {

		balle = this.findViewById(R.id.penatlyViewBall);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int[] originalPos = new int[] { 0, 0 };
		man.measure(0, 0);

		int xDest = dm.widthPixels / 2;
		xDest -= (man.getMeasuredWidth() / 2);
		int yDest = (dm.heightPixels / 2) - (man.getMeasuredHeight() / 2);

		// Animation
		ObjectAnimator translationX = ObjectAnimator.ofFloat(balle,
				"translationX", -(float) (xDest * 2 / 3 - originalPos[0]) - 100);
		ObjectAnimator translationY = ObjectAnimator.ofFloat(
				balle,
				"translationY",
				-(float) (yDest - originalPos[1]) - 20);
		translationX.setDuration(1000);
		translationY.setDuration(1000);
		AnimatorSet animSetTranslation = new AnimatorSet();
		animSetTranslation.play(translationX).with(translationY);

		// Animation
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(balle, "scaleX",
				0.7f);
		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(balle, "scaleY",
				0.7f);
		scaleDownX.setDuration(1000);
		scaleDownY.setDuration(1000);
		AnimatorSet animSetScale = new AnimatorSet();
		animSetScale.play(scaleDownX).with(scaleDownY);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(animSetTranslation).with(animSetScale);
		animatorSet.start();

	}

	/**
	 * Straight shot: the ball drifts to a translationX of 20 px while rising to −yDest − 20 (−880
	 * for yDest = 860), shrinking to 70 % over the same 1000 ms.
	 */
	void goToMiddle() {

		balle = this.findViewById(R.id.penatlyViewBall);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int[] originalPos = new int[] { 0, 0 };
		man.measure(0, 0);

		int xDest = dm.widthPixels / 2;
		xDest -= (man.getMeasuredWidth() / 2);
		int yDest = (dm.heightPixels / 2) - (man.getMeasuredHeight() / 2);

		// Animation
		ObjectAnimator translationX = ObjectAnimator.ofFloat(balle,
				"translationX", 20f);
		ObjectAnimator translationY = ObjectAnimator.ofFloat(
				balle,
				"translationY",
				0f, -(float) (yDest - originalPos[1]) - 20);
		translationX.setDuration(1000);
		translationY.setDuration(1000);
		AnimatorSet animSetTranslation = new AnimatorSet();
		animSetTranslation.play(translationX).with(translationY);

		// Animation
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(balle, "scaleX",
				0.7f);
		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(balle, "scaleY",
				0.7f);
		scaleDownX.setDuration(1000);
		scaleDownY.setDuration(1000);
		AnimatorSet animSetScale = new AnimatorSet();
		animSetScale.play(scaleDownX).with(scaleDownY);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(animSetTranslation).with(animSetScale);
		animatorSet.start();

	}

	/**
	 * Second leg of a saved right shot, run 1000 ms after goToRight. It is a view animation added
	 * on top of the ball's property translation, with absolute pixel deltas starting offset by the
	 * ball's screen position. Each axis end gets its own getRandom factor k of 1, 2 or 3. Example
	 * with screen position (300, 900), xDest 440 and yDest 860: the x end is (440 − 300 + 230)·k =
	 * 370·k and the y end is 160·k.
	 */
	void goToRightOut() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int[] originalPos = new int[2];
		ball.getLocationOnScreen(originalPos);

		int xDest = dm.widthPixels / 2;
		xDest -= (man.getMeasuredWidth() / 2);
		int yDest = (dm.heightPixels / 2) - (man.getMeasuredHeight() / 2);
		TranslateAnimation anim = new TranslateAnimation(originalPos[0],
				(xDest - originalPos[0] + 230) * getRandom(),
				originalPos[1], -(yDest - originalPos[1] - 120)
						* getRandom());
		anim.setDuration(1000);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);

		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(anim);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f,
				0.7f);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setFillEnabled(true);
		animSet.addAnimation(scaleAnimation);
		// Fill-after on the set keeps the ball at its last frame instead of snapping back when the
		// animation ends.
		animSet.setFillAfter(true);
		animSet.setFillEnabled(true);

		this.findViewById(R.id.penatlyViewBall).startAnimation(animSet);
	}

	/**
	 * Like goToRightOut, but with −130 in place of +230 in the x end. With the same example
	 * numbers, x ends at 10·k and y ends at 160·k.
	 */
	void goToLeftOut() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int[] originalPos = new int[2];
		ball.getLocationOnScreen(originalPos);

		int xDest = dm.widthPixels / 2;
		xDest -= (man.getMeasuredWidth() / 2);
		int yDest = (dm.heightPixels / 2) - (man.getMeasuredHeight() / 2);
		TranslateAnimation anim = new TranslateAnimation(originalPos[0],
				(xDest - originalPos[0] - 130) * getRandom(),
				originalPos[1], -(yDest - originalPos[1] - 120)
						* getRandom());
		anim.setDuration(1000);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);

		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(anim);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f,
				0.7f);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setFillEnabled(true);
		animSet.addAnimation(scaleAnimation);
		animSet.setFillAfter(true);
		animSet.setFillEnabled(true);

		this.findViewById(R.id.penatlyViewBall).startAnimation(animSet);
	}

	/**
	 * The x end is (xDest − x)·k, and the y end carries an extra factor 2. With the example
	 * numbers, these are 140·k and 320·k, and the two getRandom calls vary the axes independently.
	 */
	void goToMiddleOut() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int[] originalPos = new int[2];
		ball.getLocationOnScreen(originalPos);

		int xDest = dm.widthPixels / 2;
		xDest -= (man.getMeasuredWidth() / 2);
		int yDest = (dm.heightPixels / 2) - (man.getMeasuredHeight() / 2);
		TranslateAnimation anim = new TranslateAnimation(originalPos[0],
				(xDest - originalPos[0]) * getRandom(), originalPos[1],
				-(yDest - originalPos[1] - 120) * getRandom() * 2);
		anim.setDuration(1000);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);

		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(anim);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f,
				0.7f);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setFillEnabled(true);
		animSet.addAnimation(scaleAnimation);
		animSet.setFillAfter(true);
		animSet.setFillEnabled(true);

		this.findViewById(R.id.penatlyViewBall).startAnimation(animSet);
	}

	/**
	 * Keeper dive to the right: a 70° turn over 400 ms and a 150 px slide over 1000 ms in one set.
	 * Its fill-after leaves him in the end pose until the layout is re-inflated.
	 */
	void manGoToRight() {

		AnimationSet animSet = new AnimationSet(true);

		// The pivot 0.5f, 0.5f relative to the keeper itself is its centre.
		RotateAnimation ranim = new RotateAnimation(0f, 70f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ranim.setDuration(400);
		ranim.setFillAfter(true);
		ranim.setInterpolator(new DecelerateInterpolator());
		animSet.addAnimation(ranim);

		TranslateAnimation moveLefttoRight = new TranslateAnimation(0f, 150f,
				0f, 0f);
		moveLefttoRight.setDuration(1000);
		moveLefttoRight.setFillAfter(true);
		animSet.addAnimation(moveLefttoRight);

		animSet.setFillAfter(true);
		this.findViewById(R.id.penatlyButtonMan).startAnimation(animSet);
	}

	/**
	 * Mirror of manGoToRight, with −70° and −150 px. The set's fill-after holds the final pose.
	 */
	void manGoToLeft() {

		AnimationSet animSet = new AnimationSet(true);

		RotateAnimation ranim = new RotateAnimation(0f, -70f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ranim.setDuration(400);
		ranim.setInterpolator(new DecelerateInterpolator());
		animSet.addAnimation(ranim);

		TranslateAnimation moveLefttoRight = new TranslateAnimation(0f, -150f,
				0f, 0f);
		moveLefttoRight.setDuration(1000);
		moveLefttoRight.setFillAfter(true);
		animSet.addAnimation(moveLefttoRight);

		animSet.setFillAfter(true);
		this.findViewById(R.id.penatlyButtonMan).startAnimation(animSet);
	}

	/**
	 * Central stand: a 40° turn and a 20 px shift to the left, with the same timings as the dives.
	 */
	void manGoToMiddle() {

		AnimationSet animSet = new AnimationSet(true);

		RotateAnimation ranim = new RotateAnimation(0f, 40f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ranim.setDuration(400);
		ranim.setInterpolator(new DecelerateInterpolator());
		animSet.addAnimation(ranim);

		TranslateAnimation moveLefttoRight = new TranslateAnimation(0f, -20f,
				0f, 0f);
		moveLefttoRight.setDuration(1000);
		moveLefttoRight.setFillAfter(true);
		animSet.addAnimation(moveLefttoRight);

		animSet.setFillAfter(true);
		this.findViewById(R.id.penatlyButtonMan).startAnimation(animSet);
	}

	/**
	 * Returns 1, 2 or 3 with equal chance, using a new generator on each call. In the shot code,
	 * each side has exactly one saving value, so a shot scores with chance 2/3.
	 */
	int getRandom() {
		Random generator = new Random();
		int randomInt = generator.nextInt(3) + 1;
		return randomInt;
	}

	/**
	 * INVISIBLE keeps the buttons' space, so the rest of the layout does not move while the shot
	 * plays. Only a newly inflated layout shows them again.
	 */
	private void setInvisible() {
		Button buttonRight = (Button) this
				.findViewById(R.id.penatlyButtonRight);
		buttonRight.setVisibility(View.INVISIBLE);

		Button buttonLeft = (Button) this.findViewById(R.id.penatlyButtonLeft);
		buttonLeft.setVisibility(View.INVISIBLE);

		Button buttonMiddle = (Button) this
				.findViewById(R.id.penatlyButtonMiddle);
		buttonMiddle.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the goal text and, over 2500 ms, moves it 48 px left and 100 px up while scaling it to
	 * four times its size. The four-argument ScaleAnimation scales about the view's top-left
	 * corner. Fill-after keeps the text large until the layout is replaced.
	 */
	void showGoal() {
		TextView goalTxt = (TextView) this.findViewById(R.id.titleGOOAL);
		goalTxt.setVisibility(View.VISIBLE);

		TranslateAnimation anim = new TranslateAnimation(0f, -48f, 0f, -100f);
		anim.setDuration(2500);
		anim.setFillAfter(true);

		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(anim);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 4.0f, 1.0f,
				4.0f);
		scaleAnimation.setDuration(2500);
		scaleAnimation.setFillAfter(true);
		animSet.addAnimation(scaleAnimation);

		animSet.setFillAfter(true);
		goalTxt.startAnimation(animSet);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (isLocked == false) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
				currentX = (int) event.getX();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Locking before the shot starts stops a later up event from starting another shot
				// while this one and its delayed steps run.
				isLocked = true;
				currentX = (int) event.getX();

				int xTouch = currentX - downX;

				if (xTouch > 20) {
					buttonRight();
				} else if (xTouch < -20) {
					buttonLeft();
				} else {
					buttonMiddle();
				}

				// After 5000 ms the layout is inflated again. That brings back the buttons, puts
				// ball and keeper at their layout positions with the normal ball image, and
				// accepts swipes again. The new views get the handlers and ad of the first ones.
				// The 3000 ms result step runs well before this.
				CountDownTimer myCountDownPause = new CountDownTimer(5000, 1000) {

					// Ticks do nothing; only onFinish matters.
					public void onTick(long millisUntilFinished) {

					}

					public void onFinish() {
						setContentView(R.layout.activity_penalty);
						findViewById(R.id.penatlyButtonRight).setOnClickListener(shotRight);
						findViewById(R.id.penatlyButtonLeft).setOnClickListener(shotLeft);
						findViewById(R.id.penatlyButtonMiddle).setOnClickListener(shotMiddle);
						findViewById(R.id.imageBannerP).setOnClickListener(openBanner);
						// The old banner is destroyed before the field moves on to the banner of
						// the new layout.
						adView.destroy();
						adView = (AdView) findViewById(R.id.adViewP);
						adView.loadAd(new AdRequest.Builder().build());
						isLocked = false;
					}
				};
				myCountDownPause.start();
				downX = 0;
				currentX = 0;
			}
		}

		return true;
	}

	/**
	 * Counted middle shot from a swipe. A random 2 is the save: the ball goes out after 1000 ms,
	 * turns red and adds no goal, while 1 and 3 score and turn it green. In each case the 3000 ms
	 * runnable adds one shot and then either shows a short toast or ends the round.
	 */
	private void buttonMiddle() {
		Handler handlerUI = new Handler();

		setInvisible();

		switch (getRandom()) {
		case 1:
			goToMiddle();
			manGoToRight();
			showGoal();

			handlerUI.postDelayed(new Runnable() {
				public void run() {
					ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
					ball.setImageResource(R.drawable.ball_green);

					// A goal raises both counters. For level 1 (3 shots, 1 goal), isPenalty is 3
					// after the third shot, so 3 > 3 fails and the round ends.
					isPoints = isPoints + 1;
					isPenalty = isPenalty + 1;

					// While shots remain, only the result and a toast are set; the else branch
					// ends the round.
					if (mustPenalty > isPenalty) {
						Intent intent = getIntent();
						intent.putExtra("penaltyResult", "1");
						setResult(RESULT_OK, intent);

						TextView textView = new TextView(getApplicationContext());
						textView.setText("you win 1 POINTS");
						Toast toast = new Toast(getApplicationContext());
						toast.setView(textView);
						toast.show();

					} else {
						// The closing toast joins the two texts with the numbers. For 2 goals with
						// 1 needed, it reads the you_have text, 2, the and_you_needed text, then
						// 1.
						Toast.makeText(
								PenaltyActivity.this,
								getApplicationContext().getString(R.string.you_have)
										+ " " + isPoints + " "
										+ getApplicationContext().getString(R.string.and_you_needed)
										+ " " + mustPoints, Toast.LENGTH_LONG)
								.show();
						// finish only schedules closing, so the next activity below is still
						// started.
						PenaltyActivity.this.finish();

						// Next activity
						Bundle bundle = new Bundle();
						Intent intent = new Intent(PenaltyActivity.this,
								MainActivity.class);

						// The test is >=, so exactly mustPoints goals is enough for BesActivity;
						// fewer open MainActivity. Either way the level goes along in the bundle.
						if (isPoints >= mustPoints) {
							intent = new Intent(PenaltyActivity.this,
									BesActivity.class);
						}

						bundle.putString("level", level);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}

				}

			}, 3000);
			break;

		case 2:
			goToMiddle();
			manGoToMiddle();

			handlerUI.postDelayed(new Runnable() {
				public void run() {
					goToMiddleOut();
				}
			}, 1000);

			handlerUI.postDelayed(new Runnable() {
				public void run() {
					ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
					ball.setImageResource(R.drawable.ball_red);

					// A save adds a shot but no goal. On the last shot, the round still ends and
					// is judged on the goals so far.
					isPoints = isPoints + 0;
					isPenalty = isPenalty + 1;

					if (mustPenalty > isPenalty) {
						Intent intent = getIntent();
						intent.putExtra("penaltyResult", "-1");
						setResult(RESULT_OK, intent);

						TextView textView = new TextView(getApplicationContext());
						textView.setText("0 POINTS");
						Toast toast = new Toast(getApplicationContext());
						toast.setView(textView);
						toast.show();
					} else {
						Toast.makeText(
								PenaltyActivity.this,
								getApplicationContext().getString(R.string.you_have)
										+ " " + isPoints + " "
										+ getApplicationContext().getString(R.string.and_you_needed)
										+ " " + mustPoints, Toast.LENGTH_LONG)
								.show();
						PenaltyActivity.this.finish();

						// Next activity
						Bundle bundle = new Bundle();
						Intent intent = new Intent(PenaltyActivity.this,
								MainActivity.class);

						if (isPoints >= mustPoints) {
							intent = new Intent(PenaltyActivity.this,
									BesActivity.class);
						}

						bundle.putString("level", level);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}

				}

			}, 3000);

			break;

		case 3:
			goToMiddle();
			manGoToLeft();
			showGoal();

			handlerUI.postDelayed(new Runnable() {
				public void run() {
					ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
					ball.setImageResource(R.drawable.ball_green);

					isPoints = isPoints + 1;
					isPenalty = isPenalty + 1;

					if (mustPenalty > isPenalty) {
						Intent intent = getIntent();
						intent.putExtra("penaltyResult", "1");
						setResult(RESULT_OK, intent);

						TextView textView = new TextView(getApplicationContext());
						textView.setText("you win 1 POINTS");
						Toast toast = new Toast(getApplicationContext());
						toast.setView(textView);
						toast.show();

					} else {
						Toast.makeText(
								PenaltyActivity.this,
								getApplicationContext().getString(R.string.you_have)
										+ " " + isPoints + " "
										+ getApplicationContext().getString(R.string.and_you_needed)
										+ " " + mustPoints, Toast.LENGTH_LONG)
								.show();
						PenaltyActivity.this.finish();

						// Next activity
						Bundle bundle = new Bundle();
						Intent intent = new Intent(PenaltyActivity.this,
								MainActivity.class);

						if (isPoints >= mustPoints) {
							intent = new Intent(PenaltyActivity.this,
									BesActivity.class);
						}

						bundle.putString("level", level);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}

				}

			}, 3000);
			break;
		}
	}

	/**
	 * Counted left shot from a swipe. A random 3 is the save, using goToLeftOut and a red ball,
	 * while 1 and 2 are goals. Counting and ending the round follow buttonMiddle step for step.
	 */
	private void buttonLeft() {
		Handler handlerUI = new Handler();

		setInvisible();

		switch (getRandom()) {
		case 1:
			goToLeft();
			manGoToRight();
			showGoal();

			handlerUI.postDelayed(new Runnable() {
				public void run() {
					ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
					ball.setImageResource(R.drawable.ball_green);

					isPoints = isPoints + 1;
					isPenalty = isPenalty + 1;

					if (mustPenalty > isPenalty) {
						Intent intent = getIntent();
						intent.putExtra("penaltyResult", "1");
						setResult(RESULT_OK, intent);

						TextView textView = new TextView(getApplicationContext());
						textView.setText("you win 1 POINTS");
						Toast toast = new Toast(getApplicationContext());
						toast.setView(textView);
						toast.show();

					} else {
						Toast.makeText(
								PenaltyActivity.this,
								getApplicationContext().getString(R.string.you_have)
										+ " " + isPoints + " "
										+ getApplicationContext().getString(R.string.and_you_needed)
										+ " " + mustPoints, Toast.LENGTH_LONG)
								.show();
						PenaltyActivity.this.finish();

						// Next activity
						Bundle bundle = new Bundle();
						Intent intent = new Intent(PenaltyActivity.this,
								MainActivity.class);

						if (isPoints >= mustPoints) {
							intent = new Intent(PenaltyActivity.this,
									BesActivity.class);
						}

						bundle.putString("level", level);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}

				}

			}, 3000);
			break;

		case 2:
			goToLeft();
			manGoToMiddle();
			showGoal();

			handlerUI.postDelayed(new Runnable() {
				public void run() {
					ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
					ball.setImageResource(R.drawable.ball_green);

					isPoints = isPoints + 1;
					isPenalty = isPenalty + 1;

					if (mustPenalty > isPenalty) {
						Intent intent = getIntent();
						intent.putExtra("penaltyResult", "1");
						setResult(RESULT_OK, intent);

						TextView textView = new TextView(getApplicationContext());
						textView.setText("you win 1 POINTS");
						Toast toast = new Toast(getApplicationContext());
						toast.setView(textView);
						toast.show();

					} else {
						Toast.makeText(
								PenaltyActivity.this,
								getApplicationContext().getString(R.string.you_have)
										+ " " + isPoints + " "
										+ getApplicationContext().getString(R.string.and_you_needed)
										+ " " + mustPoints, Toast.LENGTH_LONG)
								.show();
						PenaltyActivity.this.finish();

						// Next activity
						Bundle bundle = new Bundle();
						Intent intent = new Intent(PenaltyActivity.this,
								MainActivity.class);

						if (isPoints >= mustPoints) {
							intent = new Intent(PenaltyActivity.this,
									BesActivity.class);
						}

						bundle.putString("level", level);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}

				}

			}, 3000);
			break;

		case 3:
			goToLeft();
			manGoToLeft();

			// Runs after goToLeft's 1000 ms animators, so the deflection follows the ball's
			// arrival at the keeper.
			handlerUI.postDelayed(new Runnable() {
				public void run() {
					goToLeftOut();
				}
			}, 1000);

			handlerUI.postDelayed(new Runnable() {
				public void run() {
					ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
					ball.setImageResource(R.drawable.ball_red);

					isPoints = isPoints + 0;
					isPenalty = isPenalty + 1;

					if (mustPenalty > isPenalty) {
						Intent intent = getIntent();
						intent.putExtra("penaltyResult", "-1");
						setResult(RESULT_OK, intent);

						TextView textView = new TextView(getApplicationContext());
						textView.setText("0 POINTS");
						Toast toast = new Toast(getApplicationContext());
						toast.setView(textView);
						toast.show();
					} else {
						Toast.makeText(
								PenaltyActivity.this,
								getApplicationContext().getString(R.string.you_have)
										+ " " + isPoints + " "
										+ getApplicationContext().getString(R.string.and_you_needed)
										+ " " + mustPoints, Toast.LENGTH_LONG)
								.show();
						PenaltyActivity.this.finish();

						// Next activity
						Bundle bundle = new Bundle();
						Intent intent = new Intent(PenaltyActivity.this,
								MainActivity.class);

						// Example for level 5 (6 shots, 5 goals): 4 goals after 6 shots gives 4 >=
						// 5 false, so MainActivity opens.
						if (isPoints >= mustPoints) {
							intent = new Intent(PenaltyActivity.this,
									BesActivity.class);
						}

						bundle.putString("level", level);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}

				}

			}, 3000);
			break;
		}
	}

	/**
	 * Counted right shot from a swipe. A random 1 is the save, using goToRightOut and a red ball,
	 * while 2 and 3 are goals. The 3000 ms runnable updates the counters and ends the round as in
	 * buttonMiddle.
	 */
	private void buttonRight() {
		Handler handlerUI = new Handler();

		setInvisible();

		switch (getRandom()) {
		case 1:
			goToRight();
			manGoToRight();

			handlerUI.postDelayed(new Runnable() {
				public void run() {
					goToRightOut();
				}
			}, 1000);

			handlerUI.postDelayed(new Runnable() {
				public void run() {
					ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
					ball.setImageResource(R.drawable.ball_red);

					isPoints = isPoints + 0;
					isPenalty = isPenalty + 1;

					if (mustPenalty > isPenalty) {
						Intent intent = getIntent();
						intent.putExtra("penaltyResult", "-1");
						setResult(RESULT_OK, intent);

						TextView textView = new TextView(getApplicationContext());
						textView.setText("0 POINTS");
						Toast toast = new Toast(getApplicationContext());
						toast.setView(textView);
						toast.show();
					} else {
						Toast.makeText(
								PenaltyActivity.this,
								getApplicationContext().getString(R.string.you_have)
										+ " " + isPoints + " "
										+ getApplicationContext().getString(R.string.and_you_needed)
										+ " " + mustPoints, Toast.LENGTH_LONG)
								.show();
						PenaltyActivity.this.finish();

						// Next activity
						Bundle bundle = new Bundle();
						Intent intent = new Intent(PenaltyActivity.this,
								MainActivity.class);

						// Example for level 2 (3 shots, 2 goals): 2 goals after the third shot
						// give 2 >= 2, so BesActivity opens.
						if (isPoints >= mustPoints) {
							intent = new Intent(PenaltyActivity.this,
									BesActivity.class);
						}

						bundle.putString("level", level);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}

				}

			}, 3000);
			break;

		case 2:
			goToRight();
			manGoToLeft();
			showGoal();

			handlerUI.postDelayed(new Runnable() {
				public void run() {
					ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
					ball.setImageResource(R.drawable.ball_green);

					isPoints = isPoints + 1;
					isPenalty = isPenalty + 1;

					if (mustPenalty > isPenalty) {
						Intent intent = getIntent();
						intent.putExtra("penaltyResult", "1");
						setResult(RESULT_OK, intent);

						TextView textView = new TextView(getApplicationContext());
						textView.setText("you win 1 POINTS");
						Toast toast = new Toast(getApplicationContext());
						toast.setView(textView);
						toast.show();

					} else {
						Toast.makeText(
								PenaltyActivity.this,
								getApplicationContext().getString(R.string.you_have)
										+ " " + isPoints + " "
										+ getApplicationContext().getString(R.string.and_you_needed)
										+ " " + mustPoints, Toast.LENGTH_LONG)
								.show();
						PenaltyActivity.this.finish();

						// Next activity
						Bundle bundle = new Bundle();
						Intent intent = new Intent(PenaltyActivity.this,
								MainActivity.class);

						if (isPoints >= mustPoints) {
							intent = new Intent(PenaltyActivity.this,
									BesActivity.class);
						}

						bundle.putString("level", level);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}

				}

			}, 3000);
			break;

		case 3:
			goToRight();
			manGoToMiddle();
			showGoal();

			handlerUI.postDelayed(new Runnable() {
				public void run() {
					ImageView ball = (ImageView) findViewById(R.id.penatlyViewBall);
					ball.setImageResource(R.drawable.ball_green);

					isPoints = isPoints + 1;
					isPenalty = isPenalty + 1;

					if (mustPenalty > isPenalty) {
						Intent intent = getIntent();
						intent.putExtra("penaltyResult", "1");
						setResult(RESULT_OK, intent);

						TextView textView = new TextView(getApplicationContext());
						textView.setText("you win 1 POINTS");
						Toast toast = new Toast(getApplicationContext());
						toast.setView(textView);
						toast.show();

					} else {
						Toast.makeText(
								PenaltyActivity.this,
								getApplicationContext().getString(R.string.you_have)
										+ " " + isPoints + " "
										+ getApplicationContext().getString(R.string.and_you_needed)
										+ " " + mustPoints, Toast.LENGTH_LONG)
								.show();
						PenaltyActivity.this.finish();

						// Next activity
						Bundle bundle = new Bundle();
						Intent intent = new Intent(PenaltyActivity.this,
								MainActivity.class);

						if (isPoints >= mustPoints) {
							intent = new Intent(PenaltyActivity.this,
									BesActivity.class);
						}

						bundle.putString("level", level);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}

				}

			}, 3000);
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Releases the banner held in adView, which after a re-inflation is the newest one.
		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();
		}
		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back asks for confirmation instead of closing at once: Yes finishes and opens
		// MainActivity, while No leaves the game as it is. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setTitle(getApplicationContext().getString(R.string.exitIQ));
			alertbox.setPositiveButton(getApplicationContext().getString(R.string.exitY),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							// finish only schedules closing, so MainActivity is still started on
							// the next line.
							PenaltyActivity.this.finish();
							Intent intent = new Intent(PenaltyActivity.this,MainActivity.class);
							startActivityForResult(intent, 0);
						}
					});

			alertbox.setNegativeButton(getApplicationContext().getString(R.string.exitN),new DialogInterface.OnClickListener() 
			{
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});

			alertbox.show();
			// consume the key so the activity waits for the dialog answer
			return true;

		}
		return super.onKeyDown(keyCode, event);

	}

}
