/*
 * Level-intro splash that types a question naming the requested level, plays the same two-phase
 * ball animation as the start splash, and then moves on to BGActivity. The level comes from the
 * "level" extra of the launching intent and is read twice: once for the typed text and again when
 * forwarding it. The animation drives the navigation rather than a background task. When phase two
 * ends the ball is hidden, and 1500 ms later BGActivity starts with the level and this activity
 * finishes.
 */
package de.lanratro.i_like_football;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SplashLevelAnim extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_level);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Typewriter writer = (Typewriter) findViewById(R.id.writerText);
        Typeface faceBold = Typeface.createFromAsset(getAssets(), "fonts/RussoOne-Regular.ttf");
        writer.setTypeface(faceBold);
        writer.setCharacterDelay(3);
        // getExtras() must be non-null with a "level" entry; a missing string would be
        // concatenated into the sentence as "null".
        writer.animateText("Are you ready for Level " + getIntent().getExtras().getString("level") + "?");

        final ImageView sBall = (ImageView) findViewById(R.id.sBall);
        final ImageView sGlass = (ImageView) findViewById(R.id.sGlass);
        sBall.setVisibility(View.VISIBLE);
        // Measured here, before the first layout pass, so the size offsets below use its width.
        sBall.measure(0, 0);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int[] originalPos = new int[2];
        sBall.getLocationOnScreen(originalPos);
        int xDest = 0;
        // The rise distance is half the screen height plus four ball widths; it is negated below
        // because an upward translation is negative.
        int yDest = dm.heightPixels / 2;
        // Example: height 1920 and width 100 give 960 + 400 = 1360, so the ball rises to -1360.
        yDest += sBall.getMeasuredWidth() * 8 / 2;
        ObjectAnimator translationX = ObjectAnimator.ofFloat(sBall, "translationX", 0f, xDest);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(sBall, "translationY", 0f, -yDest);
        translationX.setDuration(2000);
        translationX.setInterpolator(new LinearInterpolator());
        translationY.setDuration(2000);
        translationY.setInterpolator(new LinearInterpolator());
        AnimatorSet animSetTranslation = new AnimatorSet();
        animSetTranslation.setInterpolator(new LinearInterpolator());
        animSetTranslation.play(translationX).with(translationY);

        // Single-value animators take their start from the ball's current scale when they begin,
        // so phase one grows it to 10.7 times its size.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(sBall, "scaleX", 10.7f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(sBall, "scaleY", 10.7f);
        scaleDownX.setDuration(2000);
        scaleDownX.setInterpolator(new LinearInterpolator());
        scaleDownY.setDuration(2000);
        scaleDownY.setInterpolator(new LinearInterpolator());
        AnimatorSet animSetScale = new AnimatorSet();
        animSetScale.setInterpolator(new LinearInterpolator());
        animSetScale.play(scaleDownX).with(scaleDownY);

        //create set of animation scale and translate
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        // Phase one plays the rise and the growth together for 2000 ms.
        animatorSet.play(animSetTranslation).with(animSetScale);

        //Start ball to glass animation
        sBall.getLocationOnScreen(originalPos);
        // Phase two continues from phase one's end point. Example with a 1080 x 1920 screen and a
        // 100 px ball: the target becomes (540 - 50, -(1920 + 100)) = (490, -2020), reached from
        // (0, -1360) in 1000 ms.
        int oldX = xDest;
        int oldY = -yDest;
        xDest = dm.widthPixels / 2;
        xDest -= sBall.getMeasuredWidth() / 2;
        yDest = dm.heightPixels;
        yDest += sBall.getMeasuredWidth();
        translationX = ObjectAnimator.ofFloat(sBall, "translationX", oldX, xDest);
        translationY = ObjectAnimator.ofFloat(sBall, "translationY", oldY, -yDest);
        translationX.setDuration(1000);
        translationX.setInterpolator(new LinearInterpolator());
        translationY.setDuration(1000);
        translationY.setInterpolator(new LinearInterpolator());

        AnimatorSet animSetTranslation2 = new AnimatorSet();
        animSetTranslation2.setInterpolator(new LinearInterpolator());
        animSetTranslation2.play(translationX).with(translationY);

        // Shrinks the ball from the 10.7 left by phase one down to 0.7 over the same 1000 ms as
        // the move.
        scaleDownX = ObjectAnimator.ofFloat(sBall, "scaleX", 0.7f);
        scaleDownY = ObjectAnimator.ofFloat(sBall, "scaleY", 0.7f);
        scaleDownX.setDuration(1000);
        scaleDownX.setInterpolator(new LinearInterpolator());
        scaleDownY.setDuration(1000);
        scaleDownY.setInterpolator(new LinearInterpolator());
        AnimatorSet animSetScale2 = new AnimatorSet();
        animSetScale2.setInterpolator(new LinearInterpolator());
        animSetScale2.play(scaleDownX).with(scaleDownY);

        final AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.setInterpolator(new LinearInterpolator());
        animatorSet2.play(animSetTranslation2).with(animSetScale2);

        animatorSet2.addListener(new AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The ball is hidden as soon as phase two ends, leaving the glass on screen for
                // the 1500 ms pause posted on the ball's own view queue.
                sBall.setVisibility(View.INVISIBLE);

                sBall.postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(SplashLevelAnim.this, BGActivity.class);
                        Bundle bundle = new Bundle();
                        // The level is read again from the incoming intent and forwarded unchanged
                        // to BGActivity.
                        bundle.putString("level", getIntent().getExtras().getString("level"));
                        intent.putExtras(bundle);
                        SplashLevelAnim.this.startActivityForResult(intent, 0);
                        SplashLevelAnim.this.finish();
                    }
                }, 1500);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
            }

        });

        animatorSet.addListener(new AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The glass appears between the two phases, when the rise ends.
                sGlass.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
            }

        });

        AnimatorSet animatorSetFinal = new AnimatorSet();
        animatorSetFinal.setInterpolator(new LinearInterpolator());
        // Phase two is scheduled after phase one, so the full run is 3000 ms; with the 1500 ms
        // delay that follows, the switch comes about 4500 ms after the start.
        animatorSetFinal.play(animatorSet2).after(animatorSet);
        animatorSetFinal.start();
    }
}
