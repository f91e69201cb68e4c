/*
 * Shows a full-screen splash that types a title and plays a two-phase ball animation while the
 * question database is prepared in the background. onCreate sets up the window and text, starts
 * the background task, then chains two animator sets. In the first, the ball rises while growing
 * to 10.7 times its size, and the glass appears when it ends. In the second, the ball moves to the
 * horizontal centre and shrinks to 0.7. The inner AsyncLoadXMLFeed task owns the navigation: when
 * its work finishes it opens MainActivity with the "lng" extra and finishes this activity, whether
 * or not the animation has ended.
 */
package de.lanratro.i_like_football;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import de.lanratro.db.QuestionsDataSource;

public class SplashAnimation extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why the title removal
        // and the full-screen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The cast requires R.id.writerText in the splash layout to be a Typewriter; the font is
        // loaded from the app's assets each time the activity is created.
        Typewriter writer = (Typewriter) findViewById(R.id.writerText);
        Typeface faceBold = Typeface.createFromAsset(getAssets(), "fonts/RussoOne-Regular.ttf");
        writer.setTypeface(faceBold);
        writer.setCharacterDelay(20);
        writer.animateText("I like football");

        // Started before the animations are built, so the loading runs on a background thread
        // while the UI thread drives the animators; the data source is opened with the application
        // context rather than the activity.
        new AsyncLoadXMLFeed(getApplicationContext()).execute();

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
        // Vertical distance of the first rise is half the screen height plus four ball widths; it
        // is negated below because a negative translationY moves the view upward.
        int yDest = dm.heightPixels / 2;
        // Example: height 1920 and width 100 give 960 + 400 = 1360, so the ball rises to -1360.
        yDest += sBall.getMeasuredWidth() * 8 / 2;
        // xDest is 0 here, so this animator keeps the ball on its layout column; it is paired with
        // the Y animator so both run together for 2000 ms.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(sBall, "translationX", 0f, xDest);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(sBall, "translationY", 0f, -yDest);
        translationX.setDuration(2000);
        translationX.setInterpolator(new LinearInterpolator());
        translationY.setDuration(2000);
        translationY.setInterpolator(new LinearInterpolator());
        AnimatorSet animSetTranslation = new AnimatorSet();
        animSetTranslation.setInterpolator(new LinearInterpolator());
        animSetTranslation.play(translationX).with(translationY);

        // With a single value, the animator starts from the current scale when it runs, so the
        // ball grows from its layout scale to 10.7 during the rise.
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
        // Phase one plays translation and scaling in parallel as one 2000 ms step.
        animatorSet.play(animSetTranslation).with(animSetScale);
        
        //Start ball to glass animation
        sBall.getLocationOnScreen(originalPos);
        // Phase two starts where phase one ended, so the stored end values become its start
        // values. Example on a 1080 x 1920 screen with a 100 px ball: xDest = 540 - 50 = 490 and
        // yDest = 1920 + 100 = 2020, so the ball slides from (0, -1360) to (490, -2020).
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

        // These single-value animators read the scale at the moment phase two starts, which is
        // 10.7 after phase one, so the ball shrinks from 10.7 to 0.7 within 1000 ms.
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

        // The glass view is revealed only once phase one ends, just before the ball begins its
        // move toward it.
        animatorSet.addListener(new AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator arg0) {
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
        // after() makes phase two wait for phase one, so the whole sequence lasts 3000 ms;
        // starting only the outer set is enough because it drives both children.
        animatorSetFinal.play(animatorSet2).after(animatorSet);
        animatorSetFinal.start();
    }

    /**
     * Background task that pauses, makes sure the questions for "1" have content, then switches to
     * the main screen on the UI thread.
     */
    private class AsyncLoadXMLFeed extends AsyncTask<Void, Void, Void> {
        private Context applicationContext;
        private QuestionsDataSource datasource;

        public AsyncLoadXMLFeed(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void params) {
            // Runs on the UI thread after loadData returns; it passes "GB" under the "lng" key and
            // finishes the splash so back navigation does not return to it.
            Intent intent = new Intent(SplashAnimation.this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("lng", "GB");
            intent.putExtras(bundle);
            SplashAnimation.this.startActivityForResult(intent, 0);
            SplashAnimation.this.finish();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            loadData();
            return null;
        }

        private void loadData() {

            try {
                // The fixed 5000 ms pause keeps the splash up longer than the 3000 ms animation;
                // an interruption only prints the trace and continues to the loading step.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            datasource = new QuestionsDataSource(applicationContext);
            datasource.open();

            // Seeds the data only when getAllQuestions("1") returns an empty list, so later
            // launches skip firstLoad; the source is closed on both branches before the task ends.
            if (datasource.getAllQuestions("1").size() < 1) {
                datasource.firstLoad();
            }
            datasource.close();

        }
    }
}
