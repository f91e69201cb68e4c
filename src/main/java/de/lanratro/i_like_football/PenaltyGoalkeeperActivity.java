/*
 * Runs one level of a penalty game in which the player drags a goalkeeper sideways to stop timed
 * shots. onCreate reads the level from the intent, which sets the number of shots, the saves
 * needed and the shot speed, then shows an info dialog. Closing that dialog starts a Timer that
 * runs GoTask every eight seconds. Each GoTask reloads the layout on the UI thread and starts one
 * of goToRight, goToLeft or goToMiddle at random. When that animation ends it calls
 * checkCollision, which compares the screen rectangles of ball and keeper, counts the shot and any
 * save, and on the last shot cancels the timer and opens the next activity.
 */
package de.lanratro.i_like_football;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * All game state lives in fields shared by UI-thread callbacks: touch handling sets mane, the shot
 * methods set balle, and checkCollision reads both and updates isPenalty and isPoints.
 */
public class PenaltyGoalkeeperActivity extends Activity {

	/*
	 * Classen Variablen
	 */
	ImageView man;
	/**
	 * man and ball are looked up once in onCreate, and GoTask's layout reload does not reassign
	 * them.
	 */
	ImageView ball;

	/**
	 * Half the display height in pixels, set in onCreate.
	 */
	int yAchse = 0;

	Context myContext;
	/**
	 * Ball view of the current layout; each of goToRight, goToLeft and goToMiddle reassigns it
	 * before animating, and checkCollision returns early while it is still null.
	 */
	View balle;
	/**
	 * Keeper view of the current layout, reassigned by onTouchEvent, moveMan and checkCollision.
	 */
	View mane;
	/**
	 * Runs GoTask every 8000 ms once the info dialog is dismissed; cancelled at the end of a round
	 * and in onDestroy.
	 */
	Timer timerGo;
	/**
	 * Per-shot flag, cleared by each GoTask and set by checkCollision after a save.
	 */
	boolean shown = false;
	
	/**
	 * downX and currentX hold the last two touch x positions; both are 0 after the finger lifts.
	 */
	int downX;
	int currentX;
	/**
	 * Level as the string "1" to "6", passed on unchanged to the next activity.
	 */
	String level = "1";
	/**
	 * Shots taken in this round, counted by checkCollision whether saved or not.
	 */
	int isPenalty = 0;
	/**
	 * Saves so far, compared with mustPoints when the round ends.
	 */
	int isPoints = 0;
	/**
	 * Number of shots in the round; with an unknown level it stays 0.
	 */
	int mustPenalty = 0;
	int mustPoints = 0;
	/**
	 * Duration in ms of each shot animation; higher levels lower it from 1000 to 400.
	 */
	int speed = 1000;
	
	// Ads
	private AdView adView;
	// Click handler of the banner, set again on each new layout
	OnClickListener openBanner;
	
	/**
	 * Set by showInfoDialog; onCreate only opens the dialog while it is false.
	 */
	boolean infoDialogShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                         WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_penalty_goalkeeper);
		// Keeps the display awake, since shots arrive from the timer even while the player is not
		// touching the screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		myContext = this;
		
		// Ads
		adView = (AdView)findViewById(R.id.adViewP);
		adView.loadAd(new AdRequest.Builder().build());
		
		// get Level and set Points
		level = getIntent().getExtras().getString("level");
		// Each level sets shots per round, saves needed and shot speed, e.g. level 3 gives 5
		// shots, 3 saves and 700 ms. Any other value leaves mustPenalty and mustPoints at 0 and
		// speed at 1000.
		if ("1".equals(level)) {
			mustPenalty = 3;
			mustPoints = 1;
			speed = 1000;
		} else if ("2".equals(level)) {
			mustPenalty = 3;
			mustPoints = 2;
			speed = 800;
		} else if ("3".equals(level)) {
			mustPenalty = 5;
			mustPoints = 3;
			speed = 700;
		} else if ("4".equals(level)) {
			mustPenalty = 6;
			mustPoints = 4;
			speed = 600;
		} else if ("5".equals(level)) {
			mustPenalty = 6;
			mustPoints = 5;
			speed = 500;
		} else if ("6".equals(level)) {
			mustPenalty = 6;
			mustPoints = 6;
			speed = 400;
		}
		
		// Hides the three direction buttons; GoTask repeats this after each layout reload.
		setInvisible();

		// Banner Click
		ImageView bannerP = (ImageView)this.findViewById(R.id.imageBannerP);
		// Opens a store details page for the given package through a browsable ACTION_VIEW intent.
		bannerP.setOnClickListener(openBanner = new OnClickListener() {					
			@Override
			public void onClick(View v) {
				final String appPackageName = "com.example.hangman_city";
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
				startActivity(intent);
			}});
		
		// Only the height is used here, to derive yAchse.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);		
		
		man = (ImageView) findViewById(R.id.penatlyButtonMan);
		ball = (ImageView) findViewById(R.id.penatlyViewBall);

		yAchse = dm.heightPixels / 2;

		// Created here but scheduled only when the info dialog is dismissed.
		timerGo = new Timer();
		
		if (!infoDialogShown)
		    showInfoDialog();
	}
	
	/**
	 * Shows the level's required saves and total shots in a slide-in dialog. Any dismissal, by the
	 * OK button or otherwise, starts the shot timer.
	 */
	private void showInfoDialog() {
		final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
		dialog.setContentView(R.layout.dialog_info);
		ImageView img = (ImageView) dialog.findViewById(R.id.imgDialog);
        img.setImageResource(R.drawable.swipe);
        
        // the shots start only after the info dialog was closed
        dialog.setOnDismissListener(new OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// First shot 8000 ms after dismissal, then one every 8000 ms; at a fixed rate,
				// runs that start late are caught up rather than shifted.
				timerGo.scheduleAtFixedRate(new GoTask(), 8000, 8000);
			}
		}); 
        
        TextView reqPointsTxt = (TextView) dialog.findViewById(R.id.txtPoints);
        reqPointsTxt.setText(String.valueOf(mustPoints));
		TextView maxPointsTxt = (TextView) dialog.findViewById(R.id.txtMaxPoints);
		maxPointsTxt.setText(String.valueOf(mustPenalty));
        
        TextView lblTxt = (TextView) dialog.findViewById(R.id.lblText);
        lblTxt.setText(getApplicationContext().getString(R.string.lblText_keep));
        
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK3);
        dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 dialog.dismiss();
			}
		});

        infoDialogShown = true;
		dialog.show();
	}

	/**
	 * Moves the ball with property animators, so its translation really changes and
	 * getLocationOnScreen in checkCollision sees the end position. The x target is two thirds of
	 * xDest, minus the ball's screen x, plus 50. With a 1080 px display, a 200 px keeper and the
	 * ball at x 200: xDest = 540 - 100 = 440, so translationX ends at 293.3 - 200 + 50 = 143.3.
	 * translationY ends at ball y minus yDest, less 20.
	 */
	void goToRight() {
		
		balle = findViewById(R.id.penatlyViewBall);
						
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int originalPos[] = new int[2];
		ball.getLocationOnScreen(originalPos);
		// measure(0, 0) is an unspecified measure, so the measured width and height give the
		// keeper's wanted size even before layout.
		man.measure(0, 0);
		int xDest = dm.widthPixels/2;
		xDest -= man.getMeasuredWidth()/2;
		int yDest = dm.heightPixels/2  - man.getMeasuredHeight()/2;
		
		ObjectAnimator translationX = ObjectAnimator.ofFloat(balle, "translationX", 0f, ((xDest * 2f)/3f) -originalPos[0] + 50);
		ObjectAnimator translationY = ObjectAnimator.ofFloat(balle, "translationY", 0f, -(float)(yDest-originalPos[1]) - 20);
		translationX.setDuration(speed);
		translationY.setDuration(speed);
			
		AnimatorSet animSetTranslation = new AnimatorSet();
		animSetTranslation.play(translationX).with(translationY); 
			
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(balle, "scaleX", 0.7f);
		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(balle, "scaleY", 0.7f);
		scaleDownX.setDuration(speed);
		scaleDownY.setDuration(speed);
 
		AnimatorSet animSetScale = new AnimatorSet();
		animSetScale.play(scaleDownX).with(scaleDownY);
		
		AnimatorSet animatorSet = new AnimatorSet();
		// Translation and scale to 0.7 run together, so the whole shot lasts speed ms.
		animatorSet.play( animSetTranslation ).with( animSetScale );
		animatorSet.start();
		
		// checkCollision runs once the ball has stopped, which is where the shot is judged.
		animatorSet.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				checkCollision();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}

	/**
	 * Same as goToRight, but the x target is -(2*xDest/3 - ballX) - 100 with integer division. For
	 * xDest 440 and ball x 200: 880/3 = 293, so translationX ends at -93 - 100 = -193. Only end
	 * values are given, so these animators start from the current translation.
	 */
	void goToLeft() {
		
		balle = findViewById(R.id.penatlyViewBall);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int originalPos[] = new int[2];
		ball.getLocationOnScreen(originalPos);
		man.measure(0, 0);
		int xDest = dm.widthPixels/2;
		xDest -= man.getMeasuredWidth()/2;
		int yDest = dm.heightPixels/2  - man.getMeasuredHeight()/2;
		
		ObjectAnimator translationX = ObjectAnimator.ofFloat(balle, "translationX", -(float)((xDest*2)/3 -originalPos[0]) - 100);
		ObjectAnimator translationY = ObjectAnimator.ofFloat(balle, "translationY", -(float)(yDest-originalPos[1]) - 20);
		translationX.setDuration(speed);
		translationY.setDuration(speed);
			
		AnimatorSet animSetTranslation = new AnimatorSet();
		animSetTranslation.play(translationX).with(translationY); 
			
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(balle, "scaleX", 0.7f);
		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(balle, "scaleY", 0.7f);
		scaleDownX.setDuration(speed);
		scaleDownY.setDuration(speed);
 
		AnimatorSet animSetScale = new AnimatorSet();
		animSetScale.play(scaleDownX).with(scaleDownY);
		
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play( animSetTranslation ).with( animSetScale );
		animatorSet.start();
		
		animatorSet.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				checkCollision();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}

	/**
	 * Keeps the ball close to its own x, ending translationX at 20 px, while y moves as in
	 * goToRight.
	 */
	void goToMiddle() {
		
		balle = findViewById(R.id.penatlyViewBall);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int originalPos[] = new int[2];
		ball.getLocationOnScreen(originalPos);
		man.measure(0, 0);
		int xDest = dm.widthPixels/2;
		int xCenter = xDest -man.getMeasuredWidth()/2;
		int yDest = dm.heightPixels/2 - man.getMeasuredHeight()/2;
		
		ObjectAnimator translationX = ObjectAnimator.ofFloat(balle, "translationX", 20);
		ObjectAnimator translationY = ObjectAnimator.ofFloat(balle, "translationY", 0f, -(float)(yDest-originalPos[1]) - 20);
		translationX.setDuration(speed);
		translationY.setDuration(speed);
			
		AnimatorSet animSetTranslation = new AnimatorSet();
		animSetTranslation.play(translationX).with(translationY); 
			
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(balle, "scaleX", 0.7f);
		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(balle, "scaleY", 0.7f);
		scaleDownX.setDuration(speed);
		scaleDownY.setDuration(speed);
 
		AnimatorSet animSetScale = new AnimatorSet();
		animSetScale.play(scaleDownX).with(scaleDownY);
		
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(animSetTranslation).with(animSetScale);
		animatorSet.start();
		
		animatorSet.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				checkCollision();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}
	
	/**
	 * Deflects the ball after a save with a view Animation, which only changes how the ball is
	 * drawn. Its translation and screen position stay where the ObjectAnimator left them, and
	 * fillAfter holds the last frame; no checkCollision follows. The x end is (xDest - ballX +
	 * 230) times a random 1 to 3. For xDest 440 and ball x 200 that is 470, 940 or 1410 px.
	 * Separate draws give x and y their factors.
	 */
	void goToRightOut() {
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int originalPos[] = new int[2];
		ball.getLocationOnScreen(originalPos);
		
		int xDest = dm.widthPixels/2;
		xDest -= man.getMeasuredWidth()/2;
		int yDest = dm.heightPixels/2  - man.getMeasuredHeight()/2;
		
		TranslateAnimation anim = new TranslateAnimation(originalPos[0], (xDest - originalPos[0] + 230)*getRandom(), originalPos[1], -(yDest - originalPos[1] - 120)*getRandom());
		anim.setDuration(speed);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
				
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(anim);
		
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f);
		scaleAnimation.setDuration(speed);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setFillEnabled(true);		
		
		animSet.addAnimation(scaleAnimation);
		
		animSet.setFillAfter(true);
		animSet.setFillEnabled(true);
				
		findViewById(R.id.penatlyViewBall).startAnimation(animSet);
		
	}
	
	/**
	 * Like goToRightOut, but with -130 instead of +230 in the x offset: for xDest 440 and ball x
	 * 200, the random factor multiplies 110, giving 110, 220 or 330 px.
	 */
	void goToLeftOut() {		
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int originalPos[] = new int[2];
		ball.getLocationOnScreen(originalPos);
		int xDest = dm.widthPixels/2;
		xDest -= man.getMeasuredWidth()/2;
		int yDest = dm.heightPixels/2  - man.getMeasuredHeight()/2;
		
		TranslateAnimation anim = new TranslateAnimation(originalPos[0],(xDest - originalPos[0] - 130) * getRandom(), originalPos[1], -(yDest - originalPos[1] - 120)* getRandom());
		anim.setDuration(speed);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
				
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(anim);
		
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f);
		scaleAnimation.setDuration(speed);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setFillEnabled(true);		
		
		animSet.addAnimation(scaleAnimation);
		
		animSet.setFillAfter(true);
		animSet.setFillEnabled(true);
				
		findViewById(R.id.penatlyViewBall).startAnimation(animSet);
		
	}
	
	/**
	 * The x offset is (xDest - ballX) times 1 to 3. The y offset is doubled on top of its random
	 * factor, giving 2, 4 or 6 times -(yDest - ballY - 120).
	 */
	void goToMiddleOut() {
	
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int originalPos[] = new int[2];
		ball.getLocationOnScreen(originalPos);
		
		int xDest = dm.widthPixels/2;
		xDest -= man.getMeasuredWidth()/2;
		int yDest = dm.heightPixels/2 - man.getMeasuredHeight()/2;
		
		TranslateAnimation anim = new TranslateAnimation(originalPos[0], ( xDest - originalPos[0] ) * getRandom(), originalPos[1], -(yDest - originalPos[1] - 120) *getRandom() * 2);
		anim.setDuration(speed);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
			
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(anim);
		
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f);
		scaleAnimation.setDuration(speed);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setFillEnabled(true);		
		
		animSet.addAnimation(scaleAnimation);
		
		animSet.setFillAfter(true);
		animSet.setFillEnabled(true);
			
		findViewById(R.id.penatlyViewBall).startAnimation(animSet);
	}
	
	/**
	 * Tilts the keeper 70 degrees about its centre over 400 ms while sliding it 150 px right over
	 * 1000 ms. As a view Animation it moves only the drawing, so the keeper rectangle in
	 * checkCollision does not follow it.
	 */
	void manGoToRight() {
		
		AnimationSet animSet = new AnimationSet(true);
		RotateAnimation ranim = new RotateAnimation(0f, 70f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		ranim.setDuration(400);
		ranim.setFillAfter(true);
		ranim.setFillEnabled(true);
		
		ranim.setInterpolator(new DecelerateInterpolator());
		animSet.addAnimation(ranim);
		
		TranslateAnimation moveLefttoRight = new TranslateAnimation( 0f, 150f, 0f, 0f);
		moveLefttoRight.setDuration(1000);
		moveLefttoRight.setFillAfter(true);
		moveLefttoRight.setFillEnabled(true);
		animSet.addAnimation(moveLefttoRight);
		
		animSet.setFillAfter(true);
		animSet.setFillEnabled(true);
						
		findViewById(R.id.penatlyButtonMan).startAnimation(animSet);
	}
	
	/**
	 * Mirror of manGoToRight: -70 degrees and 150 px to the left, drawing only.
	 */
	void manGoToLeft() {
			
	AnimationSet animSet = new AnimationSet(true);
	RotateAnimation ranim = new RotateAnimation(0f, -70f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
	ranim.setDuration(400);
	ranim.setFillAfter(true);
	ranim.setFillEnabled(true);		
	ranim.setInterpolator(new DecelerateInterpolator());
	animSet.addAnimation(ranim);
	
	TranslateAnimation moveLefttoRight = new TranslateAnimation( 0f, -150f, 0f, 0f);
	moveLefttoRight.setDuration(1000);
	moveLefttoRight.setFillAfter(true);
	moveLefttoRight.setFillEnabled(true);
	animSet.addAnimation(moveLefttoRight);
	
	animSet.setFillAfter(true);
	animSet.setFillEnabled(true);
	
	findViewById(R.id.penatlyButtonMan).startAnimation(animSet);
	}

	/**
	 * Tilts the keeper 40 degrees and shifts it 20 px left, both as drawing-only animations.
	 */
	void manGoToMiddle() {
		AnimationSet animSet = new AnimationSet(true);
		RotateAnimation ranim = new RotateAnimation(0f, 40f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		ranim.setDuration(400);
		ranim.setFillAfter(true);
		ranim.setFillEnabled(true);		
		ranim.setInterpolator(new DecelerateInterpolator());
		animSet.addAnimation(ranim);
		
		TranslateAnimation moveLefttoRight = new TranslateAnimation( 0f, -20f, 0f, 0f);
		moveLefttoRight.setDuration(1000);
		moveLefttoRight.setFillAfter(true);
		moveLefttoRight.setFillEnabled(true);
		animSet.addAnimation(moveLefttoRight);
		
		animSet.setFillAfter(true);
		animSet.setFillEnabled(true);
		
		findViewById(R.id.penatlyButtonMan).startAnimation(animSet);
	}
	
	/**
	 * Returns 1, 2 or 3 with equal chance, since nextInt(3) yields 0 to 2; a new Random is made on
	 * each call.
	 */
	int getRandom() {
		
		int randomNumber =  1 + (new Random()).nextInt(3);
		return randomNumber; 
	}
	
	/**
	 * Needed after every setContentView, because a reload takes the buttons' visibility from the
	 * layout resource again.
	 */
	private void setInvisible() {
		Button buttonRight = (Button) findViewById(R.id.penatlyButtonRight);
		buttonRight.setVisibility(View.INVISIBLE);
		Button buttonLeft = (Button) findViewById(R.id.penatlyButtonLeft);
		buttonLeft.setVisibility(View.INVISIBLE);
		Button buttonMiddle = (Button) findViewById(R.id.penatlyButtonMiddle);
		buttonMiddle.setVisibility(View.INVISIBLE);
	
	}
	
	/**
	 * Makes the goal title visible, then over 2500 ms grows it to four times its size while
	 * drawing it 48 px left and 100 px up, holding the last frame.
	 */
	void showGoal() {
		
		TextView goalTxt = (TextView) findViewById(R.id.titleGOOAL);
		goalTxt.setVisibility(View.VISIBLE);
		
		TranslateAnimation anim = new TranslateAnimation(0, (float)-48, 0, (float)-100);
		anim.setDuration(2500);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
				
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(anim);
		
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f);
		scaleAnimation.setDuration(2500);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setFillEnabled(true);		
		
		animSet.addAnimation(scaleAnimation);
		
		animSet.setFillAfter(true);
		animSet.setFillEnabled(true);
				
		goalTxt.startAnimation(animSet);
	}
	
	/**
	 * Drags the keeper horizontally: every touch event sets the keeper's x to the touch x, so it
	 * follows the finger directly. Returning true keeps the move and up events of the gesture
	 * coming here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		mane = findViewById(R.id.penatlyButtonMan);
		
		if(event != null && mane != null) {
			
			mane.setX(event.getX());
			
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int)event.getX();	
				currentX = (int)event.getX();			
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				downX = 0;
				currentX = 0;				
			} else {
				// Shifting the pair makes currentX - downX the step since the previous event, e.g.
				// a move from 300 to 320 gives 20.
				downX = currentX;
				currentX = (int)event.getX();
			}
		}	
		
		return true;
	}
	
	/**
	 * Animates the keeper's translationX from 0 to xOffset in 10 ms, which is in effect a jump.
	 */
	private void moveMan(int xOffset) {
	
		mane = findViewById(R.id.penatlyButtonMan);		
		ObjectAnimator translationX = ObjectAnimator.ofFloat(mane, "translationX", 0, xOffset);
		translationX.setDuration(10);			
		translationX.start();
	}
	
	
	/**
	 * Judges a finished shot by intersecting the on-screen rectangles of ball and keeper: any
	 * overlap is a save worth one point, otherwise it is a goal. Each call counts one shot, and
	 * the round ends when isPenalty reaches mustPenalty. For level 3 (5 shots, 3 saves) the fifth
	 * call shows the result and opens BreakoutActivity with 3 or more saves. With fewer, it opens
	 * MainActivity after a saved last shot and this activity again after a goal.
	 */
	public void checkCollision() {
		
		// mane is assigned first in onTouchEvent and moveMan. Until the player has touched the
		// screen, a shot ends here without being counted.
		if(balle == null || mane == null) {
			return;
		}
		// The layout is reloaded for each shot, so the keeper shown now is looked up afresh.
		mane = findViewById(R.id.penatlyButtonMan);
		
		int lBall[] = new int[2];
		balle.getLocationOnScreen(lBall);
	    int xBall = lBall[0];
	    int yBall = lBall[1];
	    int wBall = balle.getWidth();
	    int hBall = balle.getHeight();
	    Rect rBall = new Rect(xBall, yBall, xBall +wBall, yBall +hBall);
	    
	    int lMan[] = new int[2];  	
	    mane.getLocationOnScreen(lMan);
	    int xMan = lMan[0];
	    int yMan = lMan[1];
	    int wMan = mane.getWidth();
	    int hMan = mane.getHeight();
	    Rect rMan = new Rect(xMan, yMan, xMan + wMan, yMan + hMan);
	    
		// Rect.intersect also shrinks rMan to the overlap; only its boolean result is used.
		if(rMan.intersect(rBall)) {
			
			/*
			 * wenn der Torwart den Ball hält = kein Tor, 1 Punkt
			 */
				isPoints = isPoints + 1;
				isPenalty = isPenalty + 1;
				// Checked after the increment, so with mustPenalty 3 the first two shots continue
				// and the third ends the round.
				if(mustPenalty > isPenalty) {
					// Only the first save reported for a shot shows the message and deflects the
					// ball, until the next GoTask clears shown.
					if(!shown) {
						TextView text = new TextView(getApplicationContext());
						text.setText("NOOO GOOALL you win 1 POINT");
						Toast toast = new Toast(getApplicationContext());
						toast.setView(text);
						toast.show();
						// if not finish
						switch (getRandom()){
					case 1 : 
						goToRightOut();
						
						break;
					case 2 : 
						goToLeftOut();
						break;
					case 3 :
						goToMiddleOut();
						break;
					}
						shown = true;
					}
					
				} else {
					Toast.makeText(this, getApplicationContext().getString(R.string.you_have) + " " + isPoints + " " + getApplicationContext().getString(R.string.and_you_needed) + " "+mustPoints,Toast.LENGTH_LONG).show();

					finish();
					Bundle bundle = new Bundle();					
					// The timer is cancelled so no further GoTask reloads the layout after the
					// round.
					if(timerGo != null) {
						timerGo.cancel();
					}
					Intent intent = new Intent(this, MainActivity.class);	
					// The level is passed on so the next activity keeps it; enough saves lead to
					// BreakoutActivity, otherwise the player returns to MainActivity.
					if(isPoints >= mustPoints) {
						intent = new Intent(this, BreakoutActivity.class);
					}
					bundle.putString("level", level);					
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
					finish();
				}		
		} else {
			/*
			 * wenn der Torwart den Ball nicht hält = Tor, 0 Punkte
			 */
				
				isPoints = isPoints + 0;
				// Every shot counts toward the round, so a goal advances isPenalty without adding
				// points.
				isPenalty = isPenalty + 1;
				
				// A goal only shows a message; the ball stays where the shot ended until the next
				// GoTask reloads the layout.
				if(mustPenalty > isPenalty) {
					
					TextView text = new TextView(getApplicationContext());
					text.setText("GOAAAAAALLLLL 0 POINTS");
					Toast toast = new Toast(getApplicationContext());
					toast.setView(text);
					toast.show();
					
				} else {
					Toast.makeText(this, getApplicationContext().getString(R.string.you_have) + " " + isPoints + " " + getApplicationContext().getString(R.string.and_you_needed) + " "+mustPoints,Toast.LENGTH_LONG).show();
					finish();
					Bundle bundle = new Bundle();					
					if(timerGo != null) {
						timerGo.cancel();
					}
					// After a goal on the last shot with too few saves, the same level starts
					// again in a new instance of this activity.
					Intent intent = new Intent(this, PenaltyGoalkeeperActivity.class);
					if(isPoints >= mustPoints) {
						intent = new Intent(this, BreakoutActivity.class);
					}
					bundle.putString("level", level);					
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
					finish();
				}
			}				
	}
	
	/**
	 * Cancelling the timer stops GoTask from posting shots to a destroyed activity; the ad view is
	 * released before the superclass call.
	 */
	@Override
	public void onDestroy() {
 
		if (timerGo != null) {
			timerGo.cancel();
		}
		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        //Yes/No dialog: exit to the main menu
	         	
		       AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		       alertbox.setTitle( getApplicationContext().getString(R.string.exitIQ));
		       alertbox.setPositiveButton(getApplicationContext().getString(R.string.exitY), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface arg0, int arg1) {
		            // Ends this game and opens MainActivity; the shot timer stops through
		            // onDestroy.
		            finish();
		    
					Intent intent = new Intent(PenaltyGoalkeeperActivity.this, MainActivity.class);					
					startActivityForResult(intent, 0);			       
		     
		        }
		       });
		     
		       alertbox.setNegativeButton(getApplicationContext().getString(R.string.exitN), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface arg0, int arg1) {
		        // do nothing
		        }
		       });
		     
		       alertbox.show();
		       // consume the key so the activity waits for the dialog answer
		       return true;
		}    
	    return super.onKeyDown(keyCode, event);     
	}
	
	/**
	 * Runs on the Timer's background thread, so all view work is posted to the UI thread through
	 * the activity held in myContext. Each run is one shot: reset shown, rebuild the screen, then
	 * start a shot whose end calls checkCollision.
	 */
	class GoTask extends TimerTask {
		@Override
		public void run() {

			((Activity) myContext).runOnUiThread(new Runnable() {
				public void run() {
					shown = false;
					// Reloads the layout for every shot, so views looked up by id afterwards are
					// fresh views at their layout positions. Its buttons are hidden and its banner
					// and ad set up as in onCreate. The chosen goTo method then reassigns balle.
					setContentView(R.layout.activity_penalty_goalkeeper);	
					setInvisible();
					findViewById(R.id.imageBannerP).setOnClickListener(openBanner);
					// The ad view of the previous layout is destroyed, and the one in the reloaded
					// layout replaces it and loads a new ad.
					adView.destroy();
					adView = (AdView) findViewById(R.id.adViewP);
					adView.loadAd(new AdRequest.Builder().build());
					// 1, 2 and 3 map to right, left and middle; getRandom returns no other value,
					// so exactly one case runs.
					switch (getRandom()){
					case 1 : 
						goToRight();
						
						break;
					case 2 : 
						goToLeft();
						break;
					case 3 :
						goToMiddle();
						break;
					}				
				}
			});

		}
	}	
}
