/*
 * Runs a full-screen game built on GameView, with an ad banner and a clickable image banner.
 * onCreate opens a PointsDataSource that stays open until onDestroy closes it. It then shows an
 * info dialog whose required and maximum points depend on the "level" intent extra. The GameView
 * is created and added to the layout only when the dialog's OK button is pressed, so view stays
 * null until then. The back key asks whether to leave and, unlike the breakout screen, pauses
 * nothing.
 */
package de.lanratro.i_like_football;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.lanratro.db.points.PointsDataSource;
import de.lanratro.i_like_football.sprite_man.GameView;

public class ClickOnActivity extends Activity {
	private AdView adView;
	  private PointsDataSource datasourceP;
	 public GameView view;
	/**
	 * Starts false for each activity instance, so every onCreate shows the dialog.
	 */
	boolean infoDialogShown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_click_on);
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Look up the AdView as a resource and load a request.
	    adView = (AdView)this.findViewById(R.id.adViewM);
	    adView.loadAd(new AdRequest.Builder().build());
	    // Opened here and closed in onDestroy, so the connection lives as long as the activity.
	    datasourceP = new PointsDataSource(this);
	    datasourceP.open();
	    ImageView banner = (ImageView) findViewById(R.id.imageBanner);
		 banner.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browserIntent = new Intent();
					browserIntent.setAction(Intent.ACTION_VIEW);
					browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);    
					browserIntent.setData(Uri.parse("http://publisher.example"));
					startActivity(browserIntent);
				}
			});
		
		// Defaults to "1" only when there are no extras at all; extras without a "level" key give
		// null.
		String level="1";
		if(getIntent().getExtras() != null)
        	level = getIntent().getExtras().getString("level");
        
        if(!infoDialogShown)
        	showInfoDialog();
	}
	
	private void showInfoDialog() {
        final Dialog dialog = new Dialog(this,R.style.DialogSlideAnim);
        dialog.setContentView(R.layout.dialog_info);
        ImageView img = (ImageView) dialog.findViewById(R.id.imgDialog);
        img.setImageResource(R.drawable.push);
        // The listener does nothing, so closing the dialog without the OK button starts no game.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface arg0) {
            }
        });

        TextView reqPointsTxt = (TextView) dialog.findViewById(R.id.txtPoints);
        TextView maxPointsTxt = (TextView) dialog.findViewById(R.id.txtMaxPoints);
        
      // The level is read from the intent again here rather than passed in, with the same default
      // rule as in onCreate.
      String  level="1";
        if(getIntent().getExtras() != null)
        	level = getIntent().getExtras().getString("level");
        
        // Levels 1 and 2 require 3 of 5, levels 3 and 4 require 4, and levels 5 and 6 require 5.
        // Any other value, null included, leaves both text views as the layout defines them.
        if("1".equals(level)){
    		maxPointsTxt.setText("5");
    		reqPointsTxt.setText("3");
    	 }else if("2".equals(level)){
    		 maxPointsTxt.setText("5");
     		reqPointsTxt.setText("3");
    	 }else if("3".equals(level)){
    		 maxPointsTxt.setText("5");
     		reqPointsTxt.setText("4");
    	 }else if("4".equals(level)){
    		 maxPointsTxt.setText("5");
     		reqPointsTxt.setText("4");
    	 }else if("5".equals(level)){
    		 maxPointsTxt.setText("5");
     		reqPointsTxt.setText("5");
    	 }else if("6".equals(level)){
    		 maxPointsTxt.setText("5");
     		reqPointsTxt.setText("5");
    	 }
        
        TextView lblTxt = (TextView) dialog.findViewById(R.id.lblText);
        lblTxt.setText(getApplicationContext().getString(R.string.lblText_click));

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK3);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The GameView is built only here, after dismissal, and added to the llGameClickOn
                // layout.
                LinearLayout ll = (LinearLayout) findViewById(R.id.llGameClickOn);
                 view = new GameView(ClickOnActivity.this);

        		ll.addView(view);

            }
        });
        infoDialogShown = true;
        dialog.show();
    }
	
	@Override
	public void onDestroy() {
	  if (adView != null) {
		  adView.removeAllViews();
		  adView.destroy();
	  }
	  // Closes the connection opened in onCreate.
	  datasourceP.close();
	  super.onDestroy();
	}
	
	/**
	 * Yes finishes this activity and starts MainActivity; no just closes the dialog, since nothing
	 * was paused.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   if (keyCode == KeyEvent.KEYCODE_BACK) {
		   AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

			   alertbox.setTitle( 
					   getApplicationContext().getString(R.string.exitIQ)   );

			    alertbox.setPositiveButton(getApplicationContext().getString(R.string.exitY), new DialogInterface.OnClickListener() {
			 
			        public void onClick(DialogInterface arg0, int arg1) {
			        	finish();

				    	  Intent newActivity = new Intent(ClickOnActivity.this, MainActivity.class);
				    	  ClickOnActivity.this.startActivityForResult(newActivity, 0);
			        }

			    });

			    alertbox.setNegativeButton(getApplicationContext().getString(R.string.exitN), new DialogInterface.OnClickListener() {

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
