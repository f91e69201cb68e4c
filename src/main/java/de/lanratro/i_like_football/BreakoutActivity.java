/*
 * Runs a full-screen game around a Board view placed in a layout panel, with an ad banner and a
 * clickable image banner. onCreate builds the board and then opens an info dialog that calls
 * board.pauseGame before showing and board.resumeGame when it closes. The dialog reads mustPoints
 * and mustGames from the board, so the board has to exist first. Touch events turn horizontal
 * finger movement into board.xTouch and pick the paddle image by direction. The back key pauses
 * the board and asks whether to leave, and onDestroy destroys the ad and cancels the board's
 * timer.
 */
package de.lanratro.i_like_football;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.lanratro.i_like_football.breakout.Board;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class BreakoutActivity extends Activity {
	private AdView adView;
	private Board board;
	
	/**
	 * Set once the info dialog has been shown. As an instance field it starts false for every new
	 * activity instance, so each onCreate shows the dialog.
	 */
	boolean infoDialogShown = false;
	
	/**
	 * Previous and latest touch x positions; their difference is the movement since the last touch
	 * event.
	 */
	int downX,currentX;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_breakout);
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Look up the AdView as a resource and load a request.
	    adView = (AdView)this.findViewById(R.id.adViewBR);
	    adView.loadAd(new AdRequest.Builder().build());
	    
		LinearLayout l = (LinearLayout) findViewById(R.id.panelBR);
		// nextInt(2) yields 0 or 1, so i is 4 or 5.
		int i=new Random().nextInt(2) + 4;
		board = new Board(this);
		LayoutParams myFrameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		board.setLayoutParams(myFrameLayoutParams);
		l.addView(board);
		ImageView banner = (ImageView) findViewById(R.id.imageBanner);
		 // Tapping the banner opens a fixed web address in a browser through an ACTION_VIEW intent
		 // with the BROWSABLE category.
		 banner.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browserIntent = new Intent();
					browserIntent.setAction(Intent.ACTION_VIEW);
					browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);    
					browserIntent.setData(Uri.parse("http://publisher.example"));
					startActivity(browserIntent);
				}
			});
		
        if(!infoDialogShown)
        	showInfoDialog();
	}
	
	@SuppressLint("InlinedApi")
	private void showInfoDialog() {
        final Dialog dialog = new Dialog(this,R.style.DialogSlideAnim);
        dialog.setContentView(R.layout.dialog_info);
        ImageView img = (ImageView) dialog.findViewById(R.id.imgDialog);
        img.setImageResource(R.drawable.swipe);
        // Runs on any dismissal, by the OK button or otherwise, so the board resumes however the
        // dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface arg0) {
            	board.resumeGame();
            }
        });

        TextView reqPointsTxt = (TextView) dialog.findViewById(R.id.txtPoints);
        reqPointsTxt.setText( String.valueOf(board.mustPoints) );
        
        TextView maxPointsTxt = (TextView) dialog.findViewById(R.id.txtMaxPoints);
        // The maximum shown is five times mustGames; for example, 3 games give 15.
        maxPointsTxt.setText(String.valueOf(board.mustGames*5));
        
        TextView lblTxt = (TextView) dialog.findViewById(R.id.lblText);
        lblTxt.setText(getApplicationContext().getString(R.string.lblText_break));


        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK3);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                
            }
        });
        infoDialogShown = true;
        
        // The board is paused before the dialog appears and is resumed only by the dismiss
        // listener above.
        board.pauseGame();

        dialog.show();
    }
	
	/**
	 * Down sets both positions to the touch x, so xTouch is 0 and the paddle1 image is used. Every
	 * other action except up, move included, shifts currentX into downX and reads the new x: going
	 * from 100 to 112 gives xTouch 12 and paddle2, and going from 100 to 95 gives -5 and paddle1.
	 * Up resets both positions to 0, so xTouch is 0, and shows paddle0. Returning true consumes
	 * each event so the rest of the gesture keeps arriving.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	   if(event.getAction() == MotionEvent.ACTION_DOWN) {
	      downX = (int) event.getX();
	      currentX = (int) event.getX();
	      board.xTouch=currentX-downX;
	      Bitmap image = BitmapFactory.decodeResource(this.getResources(), R.drawable.paddle1);
	      if(board.xTouch>0){
	    	  image = BitmapFactory.decodeResource(this.getResources(), R.drawable.paddle2);
	      }
	      board.paddle.image=image;
	   }
	   else if (event.getAction() == MotionEvent.ACTION_UP) {
		      downX = 0;
		      currentX = 0;
		      board.xTouch=currentX-downX;
		      Bitmap image = BitmapFactory.decodeResource(this.getResources(), R.drawable.paddle0);
		      board.paddle.image=image;
	   }else {
	      downX = currentX;
	      currentX = (int) event.getX();
	      board.xTouch=currentX-downX;
	      Bitmap image = BitmapFactory.decodeResource(this.getResources(), R.drawable.paddle1);
	      if(board.xTouch>0){
	    	  image = BitmapFactory.decodeResource(this.getResources(), R.drawable.paddle2);
	      }
	      board.paddle.image=image;
	   }
	   return true;
	}
	
	/**
	 * The ad and the board's timer are each checked for null before being released.
	 */
	@Override
	public void onDestroy() {
	  if (adView != null) {
		  adView.removeAllViews();
		  adView.destroy();
	  }
	  if(board!=null&&board.timer!=null)
		  board.timer.cancel();
	  super.onDestroy();
	}
	
	/**
	 * Back pauses the board and shows a yes/no dialog: yes finishes this activity and starts
	 * MainActivity, and no resumes the board. Other keys fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   if (keyCode == KeyEvent.KEYCODE_BACK) {
		   board.pauseGame();
		   AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		   alertbox.setTitle( 
				   getApplicationContext().getString(R.string.exitIQ)   );

		    alertbox.setPositiveButton(getApplicationContext().getString(R.string.exitY), new DialogInterface.OnClickListener() {
		 
		        public void onClick(DialogInterface arg0, int arg1) {
		        	finish();

			    	  Intent newActivity = new Intent(BreakoutActivity.this, MainActivity.class);
			    	  BreakoutActivity.this.startActivityForResult(newActivity, 0);
		        }

		    });

		    alertbox.setNegativeButton(getApplicationContext().getString(R.string.exitN), new DialogInterface.OnClickListener() {

		        public void onClick(DialogInterface arg0, int arg1) {
		        	board.resumeGame();
		        }
		    });
		    alertbox.show();
		    // consume the key so the activity waits for the dialog answer
		    return true;
	    }           
	    return super.onKeyDown(keyCode, event);
	}
	
	 /**
	  * Downloads a bitmap from url off the UI thread and sets it on imageView once done. Any
	  * exception is printed and yields null, and setImageBitmap(null) then clears the view's
	  * image.
	  */
	 public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

	        private String url;
	        private ImageView imageView;

	        public ImageLoadTask(String url, ImageView imageView) {
	            this.url = url;
	            this.imageView = imageView;
	        }

	        @Override
	        protected Bitmap doInBackground(Void... params) {
	            try {
	                URL urlConnection = new URL(url);
	                HttpURLConnection connection;
	                connection = (HttpURLConnection) urlConnection.openConnection();
	                connection.setDoInput(true);
	                connection.connect();
	                InputStream input = connection.getInputStream();
	                Bitmap myBitmap = BitmapFactory.decodeStream(input);
	                input.close();
	                connection.disconnect();
	                return myBitmap;
	            } catch (Exception e) {
	                e.printStackTrace();
	                return null;
	            }
	        }

	        @Override
	        protected void onPostExecute(Bitmap result) {
	            super.onPostExecute(result);
	            imageView.setImageBitmap(result);
	        }
	    }
	
}
