/*
 * A tap game drawn on a SurfaceView. When the surface is first created it reads "level" and
 * "isPoints" from the launching Activity's intent extras and spawns a level-dependent number of
 * SpriteMan objects, and a GameLoopThread is started with it. onDraw paints the field, leftover
 * TempSprite marks and the live sprites. Each accepted tap removes the topmost sprite under the
 * finger and leaves a mark. When no sprites remain, or gameOver is called, the loop stops and
 * showStatisticDialog rates the result, adds it to today's stored points and, on dismiss, reopens
 * MainActivity and may raise the saved level.
 */
package de.lanratro.i_like_football.sprite_man;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import de.lanratro.db.points.PointsDataSource;
import de.lanratro.i_like_football.MainActivity;
import de.lanratro.i_like_football.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GameView extends SurfaceView {

	public GameLoopThread gameLoopThread;
	/**
	 * Sprites still on the field, drawn in list order, so later entries appear on top; taps search
	 * from the end to hit the topmost one first.
	 */
	private List<SpriteMan> sprites = new ArrayList<SpriteMan>();
	/**
	 * Marks left by taps; each TempSprite receives this list when it is created.
	 */
	private List<TempSprite> temps = new ArrayList<TempSprite>();
	/**
	 * Time of the last accepted tap; taps within 300 ms of it are ignored.
	 */
	private long lastClick;
	private Bitmap bmpBlood;
	private Context context;
	String level = "1";
	/**
	 * Points carried in through the "isPoints" extra, raised by each rating; compared against
	 * mustPoints on dismiss.
	 */
	int isPoints = 0;
	/**
	 * createSprites sets this, but showStatisticDialog overwrites it before the dismiss check, so
	 * the dismiss check uses the dialog's values.
	 */
	public int mustPoints = 0;
	
	/**
	 * Shared by the tap path and gameOver so the result dialog is posted only once.
	 */
	boolean dialogShown = false; 

	public GameView(Context context) {
		super(context);
		this.context = context;
		gameLoopThread = new GameLoopThread(this);
		getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				boolean retry = true;
				gameLoopThread.setRunning(false);
				// join is retried after an interruption, so the callback returns only once the
				// loop thread has ended.
				while (retry) {
					try {
						gameLoopThread.join();
						retry = false;
					} catch (InterruptedException e) {
					}
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// A Thread object can be started only once, so a surface created again after the
				// player left gets a new loop thread and keeps its sprites.
				if (gameLoopThread.getState() == Thread.State.NEW) {
					createSprites();
				} else {
					gameLoopThread = new GameLoopThread(GameView.this);
				}
				// The running flag is set before start so the new thread begins in the running
				// state.
				gameLoopThread.setRunning(true);
				gameLoopThread.start();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});
		bmpBlood = BitmapFactory.decodeResource(getResources(), R.drawable.blood);
		
	}

	/**
	 * Reads the level and carried points and fills the sprite list. Without extras the level is
	 * "1" and the points are 0. With extras, "isPoints" must hold an integer string, because
	 * parseInt rejects anything else. Level "3", for example, gives mustPoints 16 and 20 sprites.
	 * An unknown level keeps 10 sprites.
	 */
	private void createSprites() {

		int alleAnz = 10;
		String levelTemp = "1";
		if (((Activity) this.context).getIntent().getExtras() != null) {
			levelTemp = ((Activity) this.context).getIntent().getExtras()
					.getString("level");
		}
		level = levelTemp;
		
		String isPointsTemp = "0";
		if (((Activity) this.context).getIntent().getExtras() != null) {
			isPointsTemp = ((Activity) this.context).getIntent().getExtras()
					.getString("isPoints");
		}
		isPoints = Integer.parseInt(isPointsTemp);
		
		if ("1".equals(level)) {
			mustPoints = 7;
			alleAnz = 10;
		} else if ("2".equals(level)) {
			mustPoints = 13;
			alleAnz = 15;
		} else if ("3".equals(level)) {
			mustPoints = 16;
			alleAnz = 20;
		} else if ("4".equals(level)) {
			mustPoints = 21;
			alleAnz = 25;
		} else if ("5".equals(level)) {
			mustPoints = 25;
			alleAnz = 30;
		} else if ("6".equals(level)) {
			mustPoints = 31;
			alleAnz = 35;
		}
		
		Toast.makeText(context, String.valueOf(alleAnz), Toast.LENGTH_LONG).show();
		
		for (int i = 0; i < alleAnz; i++) {
			sprites.add(createSprite(R.drawable.sprite));
		}
	}

	private SpriteMan createSprite(int resouce) {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), resouce);
		return new SpriteMan(this, bmp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Filling the whole canvas first clears the previous frame.
		canvas.drawColor(Color.rgb(53, 104, 45));
		// Marks are drawn before the sprites, so the sprites stay above them.
		for(int i = temps.size() - 1; i >= 0; i--)
		{
			temps.get(i).myDraw(canvas);
		}
		for(SpriteMan sprite : sprites)
		{
			sprite.myDraw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(System.currentTimeMillis() - lastClick  > 300)
		{
			lastClick = System.currentTimeMillis();
			float x = event.getX();
			float y = event.getY();
			// The holder is locked while the sprite and mark lists change.
			synchronized (getHolder()) {
				for (int i = sprites.size() - 1; i >= 0; i--) {
					SpriteMan sprite = sprites.get(i);
					if(sprite.isCollition(x,y))
					{
						sprites.remove(sprite);
						temps.add(new TempSprite(temps,this, x, y, bmpBlood));
						// Stopping at the first hit means one tap removes at most one sprite.
						break;
					}
				}
			}
			
			if (sprites.size() < 1){
				if(!dialogShown){
					// Set at once, so a tap before the dialog shows posts no second one.
					dialogShown = true;
					// Touch events arrive on the UI thread, so this Handler runs the delayed
					// dialog there, one second after the last sprite is gone.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
				      @Override
				      public void run() {
						gameLoopThread.setRunning(false);
						showStatisticDialog();
				      }
					}, 1000);
				}
			
			}
			
			
		}
		return true;
	}
	
	// Run this on UI Thread
	private void showStatisticDialog() {
		dialogShown = true;

		final Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);
		dialog.setContentView(R.layout.dialog);

		// RatingBar
		RatingBar ratingBar = (RatingBar) dialog
				.findViewById(R.id.ratingBar1);
		ratingBar.setNumStars(5);
		ratingBar.setMax(5);
		
		// The level table is repeated here with lower mustPoints values, for example 3 for level
		// 1. These values are the ones checked on dismiss.
		int alleAnz = 7;
		
		if ("1".equals(level)) {
			mustPoints = 3;
			alleAnz = 10;
		} else if ("2".equals(level)) {
			mustPoints = 3;
			alleAnz = 15;
		} else if ("3".equals(level)) {
			mustPoints = 4;
			alleAnz = 20;
		} else if ("4".equals(level)) {
			mustPoints = 4;
			alleAnz = 25;
		} else if ("5".equals(level)) {
			mustPoints = 5;
			alleAnz = 30;
		} else if ("6".equals(level)) {
			mustPoints = 5;
			alleAnz = 35;
		}
		
		// The sprites taken off the field, rated from the highest share down.
		Integer points = alleAnz - sprites.size();

		if (points > (alleAnz * 9 / 10)) {
			ratingBar.setProgress(5);
			isPoints = isPoints + 5;
			points = 5;
		} else if (points > (alleAnz * 8 / 10)) {
			ratingBar.setProgress(4);
			isPoints = isPoints + 4;
			points = 4;
		} else if (points > (alleAnz * 7 / 10)) {
			ratingBar.setProgress(4);
			isPoints = isPoints + 4;
			points = 4;
		} else if (points > (alleAnz * 7 / 10)) {
			ratingBar.setProgress(4);
			isPoints = isPoints + 4;
			points = 4;
		} else if (points > (alleAnz * 6 / 10)) {
			ratingBar.setProgress(3);
			isPoints = isPoints + 3;
			points = 3;
		} else if (points > (alleAnz * 5 / 10)) {
			ratingBar.setProgress(3);
			isPoints = isPoints + 3;
			points = 3;
		} else if (points > (alleAnz * 4 / 10)) {
			ratingBar.setProgress(2);
			isPoints = isPoints + 2;
			points = 2;
		} else if (points > (alleAnz * 3 / 10)) {
			ratingBar.setProgress(2);
			isPoints = isPoints + 2;
			points = 2;
		} else if (points > (alleAnz * 2 / 10)) {
			ratingBar.setProgress(1);
			isPoints = isPoints + 1;
			points = 1;
		} else if (points > (alleAnz * 1 / 10)) {
			ratingBar.setProgress(1);
			isPoints = isPoints + 1;
			points = 1;
		} else if (sprites.size() == 0) {
			ratingBar.setProgress(5);
			isPoints = isPoints + 5;
			points = 5;
		} else {
			ratingBar.setProgress(0);
		}
		
		
		PointsDataSource datasourceP = new PointsDataSource(context);
	    datasourceP.open();
		// Today's stored total comes back as a string. The new rating is added to it, and the sum
		// is saved under today's formatted date.
		Integer pointsU = Integer.parseInt(datasourceP.getTodayPoints());
		datasourceP.createOrUpdatePoint(DateFormat.getDateInstance().format(new Date()), String.valueOf(points + pointsU));
		
		datasourceP.close();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			   @Override
			   public void onDismiss(DialogInterface dialog) {
				  // Extras for MainActivity: "isPoints" only on failure, so a failed player keeps
				  // the points gathered so far.
				  Bundle bundle = new Bundle();
			      if (gameLoopThread != null)
						gameLoopThread.setRunning(false);
					Intent intent = new Intent((Activity) context, MainActivity.class);

				      if(isPoints>=mustPoints)
				      {
				    	  Toast.makeText(context, ((Activity) context).getApplicationContext().getString(R.string.cong_next_level), Toast.LENGTH_LONG).show();
				    	  
				    	  SharedPreferences settings = ((Activity) context).getSharedPreferences("i_l_f", Context.MODE_PRIVATE);
				    	  // The stored level is a string, defaulting to "1".
				    	  Integer levelOld = Integer.parseInt(settings.getString("level", "1"));
				    	  
				    	  // The saved level only goes up when this level is at least the saved
				    	  // one, so replaying an earlier level never lowers it.
				    	  if(Integer.parseInt(level)>=levelOld){
				    		  SharedPreferences.Editor editor = settings.edit();
					    	  editor.putString("level", String.valueOf(Integer.parseInt(level)+1));
					    	  editor.commit();
				    	  }
				    	  
				      }
				      else
				      {
				    	  Toast.makeText((Activity) context, ((Activity) context).getApplicationContext().getString(R.string.you_have)+" "+isPoints+" "+((Activity) context).getApplicationContext().getString(R.string.and_you_needed)+" "+mustPoints+" "+((Activity) context).getApplicationContext().getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
				    	  bundle.putString("isPoints", String.valueOf(isPoints));
				      }
				      // Both outcomes pass the level plus one as the "level" extra.
				      bundle.putString("level", String.valueOf(Integer.parseInt(level)+1));
				      
				      intent.putExtras(bundle);
				      
						((Activity) context).startActivityForResult(intent, 0);
						((Activity) context).finish();

			   }
			  });

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * This can be called from a thread other than UI, since the dialog is built through
	 * runOnUiThread. The dialogShown check keeps it from racing the tap path into a second dialog.
	 */
	public void gameOver(){
		if (!dialogShown){
			dialogShown = true;
			gameLoopThread.setRunning(false);
			((Activity) context).runOnUiThread(new Runnable() {
				  @Override
				  public void run() {
					  showStatisticDialog();
				  }
			});
		}
	}
}
