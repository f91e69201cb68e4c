/*
 * Shows the level splash layout full screen for 1500 ms, then opens BGActivity and finishes,
 * forwarding the "level" string it was started with.
 */
package de.lanratro.i_like_football;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class SplashLevel extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_level);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(SplashLevel.this, BGActivity.class);
                Bundle bundle = new Bundle();
                // Expects the launching intent to carry extras with a "level" string; the value is
                // read when the delayed runnable fires, not in onCreate.
                bundle.putString("level", getIntent().getExtras().getString("level"));
                intent.putExtras(bundle);
                SplashLevel.this.startActivityForResult(intent, 0);
                SplashLevel.this.finish();
            }
        }, 1500);
    }
}
