/*
 * Runs one quiz level: questions come from a local question store, four answers are shown in
 * shuffled order, and today's running score is written to a per-date points store. The level value
 * from the launching intent sets how many questions make up the level (mustFragen) and how many
 * points are needed (mustPoints). Correct-answer detection lives in onAntwClick, which opens the
 * star dialog. Dismissing that dialog clicks the next button, whose handler scores the question,
 * then either shows the next one or ends the level. The fields answ, words, wrongAnswers and
 * isCorrect carry each question's state between these handlers. Other buttons post today's points
 * or a user-written question as form data on background threads, fetch a JSON leaderboard through
 * an AsyncTask, and draw a seven-slot bar chart of stored daily points.
 */
package de.lanratro.i_like_football;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.lanratro.db.Question;
import de.lanratro.db.QuestionsDataSource;
import de.lanratro.db.points.Point;
import de.lanratro.db.points.PointsDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a single level; each launch starts a fresh level with zeroed counters, and ends by
 * finishing itself and starting either MainActivity or PenaltyActivity.
 */
public class BGActivity extends Activity {
	/**
	 * Question store, opened in onCreate and closed in onDestroy; getAllQuestions takes a set key
	 * ("3" or "4" here).
	 */
	private QuestionsDataSource datasource;
	/**
	 * Per-date points store; its getTodayPoints string is shown in bScoreText and parsed back to
	 * an int when points are added.
	 */
	private PointsDataSource datasourceP;
	/**
	 * Queue of questions not yet shown, shuffled once; the head is read and then removed each time
	 * a question is displayed, so its size is the number still unseen.
	 */
	private List<Question> valuesA = new ArrayList<Question>(); 
	/**
	 * Declared as View but always cast to AutoResizeTextView when text is set.
	 */
	private View wordQ;
	/**
	 * The four answer views; they are looked up again by id for each new question and filled from
	 * words in list order.
	 */
	AutoResizeTextView wordA1;
	AutoResizeTextView wordA2;
	AutoResizeTextView wordA3;
	AutoResizeTextView wordA4;
	
	/**
	 * Text of the current question's correct answer, stored before the answers are shuffled so
	 * that correctness is decided by text equality rather than by position.
	 */
	private String answ;
	/**
	 * Wrong taps on the current question, reset to 0 for each new one; it picks both the points
	 * (3, 2, 1 or 0) and the stars shown.
	 */
	private int wrongAnswers = 0;
	/**
	 * Set only when the correct answer is tapped; the next-button handler awards points only while
	 * this is true, so skipping a question earns nothing.
	 */
	private Boolean isCorrect = false;
	/**
	 * The four answer texts of the current question; cleared and refilled for each new question.
	 */
	List<String> words = new ArrayList<String>();
	/**
	 * Number of questions shown so far in this level; onCreate raises it to 1 for the first
	 * question and the next handler compares it with mustFragen.
	 */
	int iFragen = 0;
	/**
	 * Points earned in this level only, kept apart from the stored daily total and compared with
	 * mustPoints when the level ends.
	 */
	int iPoints = 0;
	/**
	 * Both stay 0 when the level string matches none of "1" to "6".
	 */
	int mustFragen = 0;
	int mustPoints = 0;
	private boolean isKa4iMeOn = false;
	
	private AdView adView;
	private AdRequest adRequest;
	
	/**
	 * Level key read from the intent extra "level" and handed on unchanged to the next screen.
	 */
	String level = "1";
	/**
	 * Held only in memory, so every new instance of this activity shows the instruction dialog
	 * again.
	 */
	boolean infoDialogShown = false;
	
	/**
	 * Leaderboard rows for SimpleAdapter, each a map with TAG_TOCHKI and TAG_NAME keys; replaced
	 * with an empty list before every fetch so rows from a previous fetch are not repeated.
	 */
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
	 /**
	  * Endpoint that JSONParse reads the leaderboard JSON from.
	  */
	 private static String url = "http://quiz-server.example/appIGRATAv.aspx";
     // JSON Node names
     private final String TAG_OS = "android";
     /**
      * Key read from each leaderboard entry and also used as the SimpleAdapter column key.
      */
     private final String TAG_TOCHKI = "tochki";
     private final String TAG_NAME = "name";
     
     /**
      * Assigned while the leaderboard is loaded; inside JSONParse.onPostExecute, local variables
      * named tochki and name shadow the two fields below.
      */
     ListView list;
     TextView tochki;
     TextView name;
     
     // scores JSONArray
     JSONArray liste = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, which Android requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_bg);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		adView = (AdView) findViewById(R.id.adViewT);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Callers must pass a "level" extra: getExtras() returns null when the intent has none,
		// and the chained call then throws.
		level = getIntent().getExtras().getString("level"); 
		
		// Level table: 1 needs 2 points from 3 questions; 2 to 6 use 10 questions and need 10, 12,
		// 20, 24 and 30 points. At most 3 points per question, so level 6 needs every answer right
		// on the first tap (10 × 3 = 30).
		if ("1".equals(level)){
			mustFragen = 3;
			mustPoints = 2;
		}
		else if ("2".equals(level)){
			mustFragen = 10;
			mustPoints = 10;
		}
		else if ("3".equals(level)){
			mustFragen = 10;
			mustPoints = 12;
		}
		else if ("4".equals(level)){
			mustFragen = 10;
			mustPoints = 20;
		}
		else if ("5".equals(level)){
			mustFragen = 10;
			mustPoints = 24;
		}
		else if ("6".equals(level)){
			mustFragen = 10;
			mustPoints = 30;
		}
		
		datasource = new QuestionsDataSource(this);
		datasource.open();
		
		// Seeds the question store when set "3" is empty, so a first run has questions to show.
		if (datasource.getAllQuestions("3").size() < 1){
			datasource.firstLoad();
		}
		
		datasourceP = new PointsDataSource(this);
		datasourceP.open();
		
		TextView tv = (TextView) findViewById(R.id.bScoreText);
		// Today's stored total becomes the start value that each awarded point is added to.
		String p = datasourceP.getTodayPoints();
		tv.setText(p);
		
		// A German device locale uses question set "4"; every other language uses set "3".
		if ("de".equals(Locale.getDefault().getLanguage())){
			valuesA = datasource.getAllQuestions("4");
		}
		else
		{
			valuesA = datasource.getAllQuestions("3");
		}
		
		Collections.shuffle(valuesA);
		
		// Counts the question displayed just below as question 1.
		iFragen++;

		wordQ = null;
		wordA1 = null;
		wordA2 = null;
		wordA3 = null;
		wordA4 = null;
		System.gc();
		
		wordQ = (AutoResizeTextView) findViewById(R.id.wordQ);
		wordQ.setVisibility(View.VISIBLE);
		
		wordA1 = (AutoResizeTextView) findViewById(R.id.wordA1);
		wordA2 = (AutoResizeTextView) findViewById(R.id.wordA2);
		wordA3 = (AutoResizeTextView) findViewById(R.id.wordA3);
		wordA4 = (AutoResizeTextView) findViewById(R.id.wordA4);
		
		// The first question is shown here, outside the next handler; valuesA must hold at least
		// one question at this point.
		answ = valuesA.get(0).getAnswerT();
		words.add(valuesA.get(0).getAnswerT());
		words.add(valuesA.get(0).getAnswerF1());
		words.add(valuesA.get(0).getAnswerF2());
		words.add(valuesA.get(0).getAnswerF3());
		
		((AutoResizeTextView) wordQ).setText(valuesA.get(0).getQuestion());
		wordQ.setVisibility(View.VISIBLE);
		// Removing the head now means the next handler's valuesA.size() counts only questions
		// still unseen.
		valuesA.remove(0);
		Collections.shuffle(words);
		
		wordA1.setText(words.get(0));
		wordA2.setText(words.get(1));
		wordA3.setText(words.get(2));
		wordA4.setText(words.get(3));
		
		wrongAnswers = 0;
		isCorrect = false;
		
		//banner image
 		ImageView banner = (ImageView) this.findViewById(R.id.imageBanner);
 		// Opens the banner address in a browser through a VIEW intent in the BROWSABLE category.
 		banner.setOnClickListener(new View.OnClickListener(){
 			  public void onClick(View v){
 				  //Go to the APP website
 				Intent intent = new Intent();
 				intent.setAction(Intent.ACTION_VIEW);
 				intent.addCategory(Intent.CATEGORY_BROWSABLE);
 				intent.setData(Uri.parse("http://app-maker.example"));
 				startActivity(intent);
 		    }});
 		   
		ImageButton image = (ImageButton) findViewById(R.id.ibNextQuestion);
		// Next-question handler, reached either by a direct tap or through performClick when the
		// star dialog closes. It scores the finished question, then ends the level or loads the
		// next question.
		image.setOnClickListener(new View.OnClickListener(){
			  public void onClick(View v){
				  // Disables the next button and the answers at once so repeated taps cannot score
				  // a question twice; resetButtons enables them again once a new question is
				  // loaded.
				  blockButtons();
				  if (isCorrect){
				  Integer points = 0;
				  
				  	// Worked example: the display shows 7 and the user tapped one wrong answer
				  	// first, so case 1 stores 7 + 2 = 9 and iPoints grows by 2. Three or more
				  	// wrong taps fall to default and add 0.
				  	switch (wrongAnswers){
				  		case 0:
				  			if (isCorrect){
					  			// The cast and parse need bScoreText to hold a plain integer
					  			// string, as written from getTodayPoints.
					  			points = Integer.parseInt((String) ((TextView)findViewById(R.id.bScoreText)).getText())+3;
					  			iPoints += 3;
				  			}
				  			else {
				  				points = Integer.parseInt((String) ((TextView)findViewById(R.id.bScoreText)).getText())+0;
				  			}
				  			break;
				  		case 1:
				  			points = Integer.parseInt((String) ((TextView)findViewById(R.id.bScoreText)).getText())+2;
				  			iPoints += 2;
				  			break;
				  		case 2:
				  			points = Integer.parseInt((String) ((TextView)findViewById(R.id.bScoreText)).getText())+1;
				  			iPoints += 1;
				  			break;
				  		default:
				  			points = Integer.parseInt((String) ((TextView)findViewById(R.id.bScoreText)).getText())+0;
				  			break;
				  	}
					// The points row is keyed by today's date in the default locale format, and
					// the display is then re-read from the store instead of being set from points.
					datasourceP.createOrUpdatePoint(DateFormat.getDateInstance().format(new Date()), String.valueOf(points));
					((TextView)findViewById(R.id.bScoreText)).setText(datasourceP.getTodayPoints());
				  }
				 // With no questions left, the else branch returns to MainActivity without
				 // comparing iPoints with mustPoints.
				 if (valuesA.size() > 0){
					 // The check runs before a new question is loaded. Level 1 example: after the
					 // third question iFragen is 3, so the next tap ends the level. With
					 // mustFragen 0 (unknown level) iFragen, which is already 1, never equals it,
					 // and the level runs until valuesA is empty.
					 if (iFragen == mustFragen) {
						 
						// level finished: show reached and required points
						 Toast.makeText(BGActivity.this, getApplicationContext().getString(R.string.you_have) +
								 " " + iPoints + " " + getApplicationContext().getString(R.string.and_you_needed) + " " + mustPoints , Toast.LENGTH_LONG).show();
	 					 finish();
	 					 
	 					Intent nextScreen = new Intent(BGActivity.this, MainActivity.class);
	 					
	 					Bundle b = new Bundle(); 
	 					
	 					// Reaching the required points sends the player to PenaltyActivity instead
	 					// of MainActivity; for example level 2 with iPoints 11 passes because 11
	 					// >= 10.
	 					if (iPoints >= mustPoints){
	 						  nextScreen = new Intent(BGActivity.this, PenaltyActivity.class);
	 					}
	 					b.putString("level", level); 
	 					nextScreen.putExtras(b);
	 					startActivityForResult(nextScreen, 0);
					 }
	 				 else
					 {
						 iFragen++;
						 // random number 1 to 4
						 Random r = new Random();
						 // nextInt(4) gives 0 to 3, so rando is 1 to 4 and picks where the correct
						 // text sits in words; the list always holds the same four texts, and
						 // their final on-screen order comes from the shuffle further down.
						 int rando = r.nextInt(4) + 1;
						 words.clear();
						 // answ is updated from the head before that question is removed below.
						 answ = valuesA.get(0).getAnswerT();
						 switch (rando)
						 {
						
						 case 1: words.add(valuesA.get(0).getAnswerT());
			    			 	words.add(valuesA.get(0).getAnswerF1());
			    			 	words.add(valuesA.get(0).getAnswerF2());
			    			 	words.add(valuesA.get(0).getAnswerF3());
			    			 	break;
			    			 	
						case 2: words.add(valuesA.get(0).getAnswerF1());
			    			 	words.add(valuesA.get(0).getAnswerT());
			    			 	words.add(valuesA.get(0).getAnswerF2());
			    			 	words.add(valuesA.get(0).getAnswerF3());
			    			 	break;
			    			 	
						case 3: words.add(valuesA.get(0).getAnswerF1());
			    			 	words.add(valuesA.get(0).getAnswerF2());
			    			 	words.add(valuesA.get(0).getAnswerT());
			    			 	words.add(valuesA.get(0).getAnswerF3());
			    			 	break;
			    			 	
						case 4: words.add(valuesA.get(0).getAnswerF1());
			    			 	words.add(valuesA.get(0).getAnswerF2());
			    			 	words.add(valuesA.get(0).getAnswerF3());
			    			 	words.add(valuesA.get(0).getAnswerT());
			    			 	break;
						default: words.add(valuesA.get(0).getAnswerT());
	    			 			words.add(valuesA.get(0).getAnswerF1());
	    			 			words.add(valuesA.get(0).getAnswerF2());
	    			 			words.add(valuesA.get(0).getAnswerF3());
	    			 			break;
						
						 }
						 
						 wordQ.setVisibility(View.GONE);
						 wordQ = null;
						 System.gc();
						 wordQ = (AutoResizeTextView) findViewById(R.id.wordQ);
						 ((AutoResizeTextView) wordQ).setText(valuesA.get(0).getQuestion());
						 wordQ.setVisibility(View.VISIBLE);
						 
						 // Consumes the question just displayed, keeping the head of valuesA at
						 // the next unseen question.
						 valuesA.remove(0);
						 
						 wordA1.setVisibility(View.GONE);
						 wordA2.setVisibility(View.GONE);
						 wordA3.setVisibility(View.GONE);
						 wordA4.setVisibility(View.GONE);
						 
						 wordA1 = null;
						 wordA2 = null;
						 wordA3 = null;
						 wordA4 = null;
						 System.gc();
						 wordA1 = (AutoResizeTextView) findViewById(R.id.wordA1);
						 wordA2 = (AutoResizeTextView) findViewById(R.id.wordA2);
						 wordA3 = (AutoResizeTextView) findViewById(R.id.wordA3);
						 wordA4 = (AutoResizeTextView) findViewById(R.id.wordA4);
						 
						 Collections.shuffle(words);
						 wordA1.setText(words.get(0));
						 wordA2.setText(words.get(1));
						 wordA3.setText(words.get(2));
						 wordA4.setText(words.get(3));
						 
						 // Replaces the ok and not_ok backgrounds left by the previous question
						 // with the neutral one.
						 wordA1.setBackgroundResource(R.drawable.rounded);
						 wordA2.setBackgroundResource(R.drawable.rounded);
						 wordA3.setBackgroundResource(R.drawable.rounded);
						 wordA4.setBackgroundResource(R.drawable.rounded);
						 
						 wordA1.setVisibility(View.VISIBLE);
						 wordA2.setVisibility(View.VISIBLE);
						 wordA3.setVisibility(View.VISIBLE);
						 wordA4.setVisibility(View.VISIBLE);
						 
						 // Clears the per-question state, so a skipped or new question starts
						 // unscored.
						 wrongAnswers = 0;
						 isCorrect = false;
						 
						 // Also enables again the answer views that wrong taps had disabled.
						 resetButtons();
					 }
				  }
				 else
				 {
					 // Out of questions: the level ends and the main screen opens.
					 finish();//this will close the activity
					 
					 Intent nextScreen = new Intent(BGActivity.this, MainActivity.class);
					 startActivityForResult(nextScreen, 0);
				 }
				 }
				  
			  });
		
		
		ImageButton btSharePoints = (ImageButton) findViewById(R.id.ibShareP);
		// Share-points button: when a network is active it opens a form with the player's name and
		// today's points and posts them to the server.
		btSharePoints.setOnClickListener(new View.OnClickListener() {
 				
 			public void onClick(View view) {
				// checkOnlineState only reports an active network connection; it does not contact
				// the server.
				if (checkOnlineState()) {
					isKa4iMeOn = true;
					if (isKa4iMeOn) {
						final Dialog dialog = new Dialog(BGActivity.this);
						dialog.setTitle(getApplicationContext().getString(R.string.share_points));
	
						LinearLayout ll = new LinearLayout(BGActivity.this);
						ll.setOrientation(LinearLayout.VERTICAL);
	
						TextView tvName = new TextView(BGActivity.this);
						tvName.setText(getApplicationContext().getString(R.string.name));
						tvName.setPadding(4, 10, 4, 0);
						ll.addView(tvName);
	
						// then add the EditText
						final EditText name = new EditText(BGActivity.this);
						name.setPadding(4, 1, 4, 10);
	
						SharedPreferences prefs = getSharedPreferences(
								"i_like_football", MODE_PRIVATE);
	
						// Prefills the name last accepted, stored under "name" in the private
						// preferences file "i_like_football"; empty on first use.
						name.setText(prefs.getString("name", ""));
	
						ll.addView(name);
	
						TextView tvTochki = new TextView(BGActivity.this);
						tvTochki.setText(getApplicationContext().getString(R.string.points));
						tvTochki.setPadding(4, 10, 4, 0);
						ll.addView(tvTochki);
	
						final EditText tochki = new EditText(BGActivity.this);
						tochki.setPadding(4, 1, 4, 10);
						// The points field shows today's stored total and is disabled, so the
						// posted value is always that total.
						tochki.setText(datasourceP.getTodayPoints());
						tochki.setEnabled(false);
						ll.addView(tochki);
	
						TextView tv = new TextView(BGActivity.this);
						tv.setText(getApplicationContext().getString(R.string.teilnahme));
						tv.setWidth(240);
						tv.setPadding(4, 0, 4, 10);
						ll.addView(tv);
	
						Button b1 = new Button(BGActivity.this);
						b1.setText(getApplicationContext().getString(R.string.accept));
						b1.setPadding(4, 10, 4, 0);
						b1.setOnClickListener(new View.OnClickListener() {
	
							@Override
							public void onClick(View v) {
								// Form fields posted: id, name and tochki.
								final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
										5);
								nameValuePairs.add(new BasicNameValuePair("id",
										"YOUR_APP_ID"));
								nameValuePairs.add(new BasicNameValuePair("name",
										name.getText().toString()));
								nameValuePairs.add(new BasicNameValuePair("tochki",
										tochki.getText().toString()));
	
								// store the accepted username
								SharedPreferences prefs = getSharedPreferences(
										"i_like_football", MODE_PRIVATE);
								// The name is saved before posting, so it is prefilled next time
								// even if the post fails; commit writes synchronously.
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("name", name.getText().toString());
								editor.commit();
	
								try {
									// The post runs on its own thread because Android forbids
									// network calls on the main thread; every exception is
									// discarded and the dialog closes without waiting for a
									// result.
									Thread t = new Thread(new Runnable() {
										public void run() {
											try {
												postData(
														"http://quiz-server.example/appIGRATA.aspx",
														nameValuePairs);
											} catch (Exception e) {
											}
										}
									});
									t.start();
								} catch (Exception e) {
								}
	
								dialog.dismiss();
							}
						});
						ll.addView(b1);
	
						dialog.setContentView(ll);
						dialog.show();
					}
					else
					{
						final Dialog dialog = new Dialog(BGActivity.this);
						dialog.setTitle(getApplicationContext().getString(R.string.server_offline));
 
						LinearLayout ll = new LinearLayout(BGActivity.this);
						ll.setOrientation(LinearLayout.VERTICAL);
	
						TextView tv = new TextView(BGActivity.this);
						tv.setText(getApplicationContext().getString(R.string.server_offline2));
						tv.setWidth(240);
						tv.setPadding(4, 0, 4, 10);
						ll.addView(tv);
	
						Button b1 = new Button(BGActivity.this);
						b1.setText("ОК");
						b1.setOnClickListener(new View.OnClickListener() {
	
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						ll.addView(b1);
	
						dialog.setContentView(ll);
						dialog.show();						
					}
			    } else {
					// No active network: a dialog explains that sharing needs a connection.
					final Dialog dialog = new Dialog(BGActivity.this);
					dialog.setTitle(getApplicationContext().getString(R.string.server_offline3));
 
					LinearLayout ll = new LinearLayout(BGActivity.this);
					ll.setOrientation(LinearLayout.VERTICAL);
 
					TextView tv = new TextView(BGActivity.this);
					tv.setText(getApplicationContext().getString(R.string.server_offline4));
					tv.setWidth(240);
					tv.setPadding(4, 0, 4, 10);
					ll.addView(tv);
	 
					Button b1 = new Button(BGActivity.this);
					b1.setText("ОК");
					b1.setOnClickListener(new View.OnClickListener() {
 
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					ll.addView(b1);
	 
					dialog.setContentView(ll);
					dialog.show();
			    }
	
			}
 		});
		
		ImageButton btShowStat = (ImageButton) findViewById(R.id.ibShowStat);
		// Leaderboard button: with a network, the row list is reset and JSONParse loads and shows
		// the scores; otherwise an offline dialog appears.
		btShowStat.setOnClickListener(new View.OnClickListener() {
 				
 			  public void onClick(View view) {
				if (checkOnlineState()) {
					isKa4iMeOn = true;
					if (isKa4iMeOn) {
						// A fresh list keeps the rows from an earlier fetch out of the new dialog.
						oslist = new ArrayList<HashMap<String, String>>();
						/* Call Async Task */
						new JSONParse().execute();
					}
					else
					{
						final Dialog dialog = new Dialog(BGActivity.this);
						dialog.setTitle(getApplicationContext().getString(R.string.server_offline));
 
						LinearLayout ll = new LinearLayout(BGActivity.this);
						ll.setOrientation(LinearLayout.VERTICAL);
 
						TextView tv = new TextView(BGActivity.this);
						tv.setText(getApplicationContext().getString(R.string.server_offline2));
						tv.setWidth(240);
						tv.setPadding(4, 0, 4, 10);
						ll.addView(tv);
 
						Button b1 = new Button(BGActivity.this);
						b1.setText("ОК");
						b1.setOnClickListener(new View.OnClickListener() {
 
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						ll.addView(b1);
 
						dialog.setContentView(ll);
						dialog.show();						
					}
			    } else{
					final Dialog dialog = new Dialog(BGActivity.this);
					dialog.setTitle(getApplicationContext().getString(R.string.server_offline3));
 
					LinearLayout ll = new LinearLayout(BGActivity.this);
					ll.setOrientation(LinearLayout.VERTICAL);
 
					TextView tv = new TextView(BGActivity.this);
					tv.setText(getApplicationContext().getString(R.string.server_offline5));
					tv.setWidth(240);
					tv.setPadding(4, 0, 4, 10);
					ll.addView(tv);
 
					Button b1 = new Button(BGActivity.this);
					b1.setText("ОК");
					b1.setOnClickListener(new View.OnClickListener() {
 
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					ll.addView(b1);
 
					dialog.setContentView(ll);
					dialog.show();
			    }
			  }});
		
		ImageButton btLike = (ImageButton) findViewById(R.id.ibLike);
		// Opens FaceWebView as a new screen on top of the level.
		btLike.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View view) {
				Intent a = new Intent(getApplicationContext(),
						FaceWebView.class);
				startActivity(a);
			}
		});
		
		ImageButton btShareApp = (ImageButton) findViewById(R.id.ibShareApp);
		// Shares a fixed text and subject through any app that accepts plain text, picked in a
		// system chooser.
		btShareApp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getString(R.string.share));
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(R.string.share_extra));
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share"));
			}
		});
		
		ImageButton btShareQuestion = (ImageButton) findViewById(R.id.ibShareQuestion);
		// Question-submission button: opens a form for a question, one correct and three wrong
		// answers, and posts it to the server.
		btShareQuestion.setOnClickListener(new View.OnClickListener() {
 				
 			  public void onClick(View v) {
				if (checkOnlineState()) {
					isKa4iMeOn = true;
					if (isKa4iMeOn) {
						final Dialog dialog = new Dialog(BGActivity.this);
						dialog.setTitle(getApplicationContext().getString(R.string.send_question));
 
						LinearLayout ll = new LinearLayout(BGActivity.this);
						ll.setOrientation(LinearLayout.VERTICAL);
 
						TextView tvQuestion = new TextView(BGActivity.this);
						tvQuestion.setText(getApplicationContext().getString(R.string.new_question));
						tvQuestion.setPadding(4, 10, 4, 0);
 
						// then add the EditText
						final EditText question = new EditText(BGActivity.this);
						question.setPadding(4, 1, 4, 10);
  
						TextView tvAnsw1 = new TextView(BGActivity.this);
						tvAnsw1.setText(getApplicationContext().getString(R.string.true_answer));
						tvAnsw1.setPadding(4, 10, 4, 0);
 
						final EditText answ1 = new EditText(BGActivity.this);
						answ1.setPadding(4, 1, 4, 10);
 
						TextView tvAnsw2 = new TextView(BGActivity.this);
						tvAnsw2.setText(getApplicationContext().getString(R.string.wrong_answer));
						tvAnsw2.setPadding(4, 10, 4, 0);
 
						final EditText answ2 = new EditText(BGActivity.this);
						answ2.setPadding(4, 1, 4, 10);
 
						TextView tvAnsw3 = new TextView(BGActivity.this);
						tvAnsw3.setText(getApplicationContext().getString(R.string.wrong_answer));
						tvAnsw3.setPadding(4, 10, 4, 0);
						
						final EditText answ3 = new EditText(BGActivity.this);
						answ3.setPadding(4, 1, 4, 10);
						
						TextView tvAnsw4 = new TextView(BGActivity.this);
						tvAnsw4.setText(getApplicationContext().getString(R.string.wrong_answer));
						tvAnsw4.setPadding(4, 10, 4, 0);
						
						final EditText answ4 = new EditText(BGActivity.this);
						answ4.setPadding(4, 1, 4, 10);
 
						TextView tv = new TextView(BGActivity.this);
						tv.setText(getApplicationContext().getString(R.string.share_question));
						tv.setWidth(240);
						tv.setPadding(4, 0, 4, 10);
						ll.addView(tv);
 
						Button b1 = new Button(BGActivity.this);
						// The button text is a fixed literal, not a string resource, so it is not
						// translated by locale.
						b1.setText("Изпрати (съгласен съм)");
						b1.setPadding(4, 10, 4, 0);
						b1.setOnClickListener(new View.OnClickListener() {
 
							public void onClick(View v) {
								// Only the question and the correct answer (a1) are required; a2
								// to a4 may be sent empty.
								if (!"".equals(question.getText().toString()) && !"".equals(answ1.getText().toString())){
									// Capacity 5 matches the five fields q and a1 to a4 added
									// below.
									final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
									nameValuePairs.add(new BasicNameValuePair("q", question.getText().toString()));
									nameValuePairs.add(new BasicNameValuePair("a1", answ1.getText().toString()));
									nameValuePairs.add(new BasicNameValuePair("a2", answ2.getText().toString()));
									nameValuePairs.add(new BasicNameValuePair("a3", answ3.getText().toString()));
									nameValuePairs.add(new BasicNameValuePair("a4", answ4.getText().toString()));
						            try {
						                Thread t = new Thread(new Runnable() {
						                    public void run() {
						                        try {
						                        	// Sent on a background thread like the points post;
						                        	// failures are discarded and the form closes
						                        	// straight away.
						                        	postData("http://quiz-server.example/appIGRATAq.aspx", nameValuePairs); 
						                        } catch (Exception e) {
						                        }
						                    }
						                });
						                t.start();
						            } catch (Exception e) {
						            }
 
								dialog.dismiss();
								}
								else{
								// This hint dialog shadows the outer dialog and layout names; the
								// question form stays open beneath it so the user can fill in the
								// missing fields.
								final Dialog dialog = new Dialog(BGActivity.this);
								dialog.setTitle(getApplicationContext().getString(R.string.question_text));
		 
								LinearLayout ll = new LinearLayout(BGActivity.this);
								ll.setOrientation(LinearLayout.VERTICAL);
		 
								TextView tv = new TextView(BGActivity.this);
								tv.setText(getApplicationContext().getString(R.string.question_text));
								tv.setWidth(240);
								tv.setPadding(4, 0, 4, 10);
								ll.addView(tv);
		 
								Button b1 = new Button(BGActivity.this);
								b1.setText("ОК");
								b1.setOnClickListener(new View.OnClickListener() {
		 
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
								ll.addView(b1);
		 
								dialog.setContentView(ll);
								dialog.show();
								}
							}
						});
						
						// Added after the intro text but before the input fields, so the send
						// button appears above the inputs.
						ll.addView(b1);
						
						ll.addView(tvQuestion);
						ll.addView(question);
						
						ll.addView(tvAnsw1);
						ll.addView(answ1);
						
						ll.addView(tvAnsw2);
						ll.addView(answ2);
						
						ll.addView(tvAnsw3);
						ll.addView(answ3);
						
						ll.addView(tvAnsw4);
						ll.addView(answ4);
 
						dialog.setContentView(ll);
						dialog.show();
					}
					else
					{
						final Dialog dialog = new Dialog(BGActivity.this);
						dialog.setTitle(getApplicationContext().getString(R.string.server_offline));
 
						LinearLayout ll = new LinearLayout(BGActivity.this);
						ll.setOrientation(LinearLayout.VERTICAL);
 
						TextView tv = new TextView(BGActivity.this);
						tv.setText(getApplicationContext().getString(R.string.server_offline2));
						tv.setWidth(240);
						tv.setPadding(4, 0, 4, 10);
						ll.addView(tv);
 
						Button b1 = new Button(BGActivity.this);
						b1.setText("ОК");
						b1.setOnClickListener(new View.OnClickListener() {
 
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						ll.addView(b1);
 
						dialog.setContentView(ll);
						dialog.show();						
					}
				} else{
					// No active network: an offline dialog with its own message replaces the
					// question form.
					final Dialog dialog = new Dialog(BGActivity.this);
					dialog.setTitle(getApplicationContext().getString(R.string.server_offline3));
					 
					LinearLayout ll = new LinearLayout(BGActivity.this);
					ll.setOrientation(LinearLayout.VERTICAL);
					 
					TextView tv = new TextView(BGActivity.this);
					tv.setText(getApplicationContext().getString(R.string.server_offline6));
					tv.setWidth(240);
					tv.setPadding(4, 0, 4, 10);
					ll.addView(tv);
	 
					Button b1 = new Button(BGActivity.this);
					b1.setText("ОК");
					b1.setOnClickListener(new View.OnClickListener() {
	 
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					ll.addView(b1);
	 
					dialog.setContentView(ll);
					dialog.show();
			    }
			  }});
		
		// Runs last, after the first question and all buttons are set up, so the level screen is
		// already filled behind the dialog.
		if (!infoDialogShown){
			   //show instruction dialog
			   showInfoDialog();
			}
	}
	
	@Override
	public void onDestroy() {
	        // The ad view is torn down before super.onDestroy; both data stores are closed after
	        // it.
	        if (adView != null) {
	        	adView.removeAllViews();
	            adView.destroy();
	        }
	        super.onDestroy();
	        datasource.close();
			datasourceP.close();
	 }
	
	 /**
	  * Shows the required points and the maximum, which is three points per question; level 4
	  * example: 20 needed out of 10 × 3 = 30.
	  */
	 private void showInfoDialog(){      
		    final Dialog dialog = new Dialog(BGActivity.this, R.style.DialogSlideAnim);
		    dialog.setContentView(R.layout.dialog_info);
		    TextView reqPointsTxt = (TextView) dialog.findViewById(R.id.txtPoints);
		    reqPointsTxt.setText(String.valueOf(mustPoints));
		    TextView maxPointsTxt = (TextView) dialog.findViewById(R.id.txtMaxPoints);
		    maxPointsTxt.setText(String.valueOf(mustFragen * 3));
		    TextView lblTxt = (TextView) dialog.findViewById(R.id.lblText);
		    lblTxt.setText(getApplicationContext().getString(R.string.lblText_bg));
		   
		    Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK3);
		    dialogButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            dialog.dismiss();    
		        }
		    });  
		    // Set as the dialog is shown; it only affects this activity instance.
		    infoDialogShown = true;
		    dialog.show(); 

		}
	 
	/**
	 * True only when an active network exists and is connected or connecting; false with no active
	 * network.
	 */
	public boolean checkOnlineState() {
        ConnectivityManager CManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo NInfo = CManager.getActiveNetworkInfo();
        if (NInfo != null && NInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Resolves the host and probes it with a 7000 ms timeout; an unknown host or I/O error returns
     * false. The call blocks, so it must not run on the main thread.
     */
    public boolean checkConnectionHttps(String domain) {
        boolean online = false;
        try {
            InetAddress client = InetAddress.getByName(domain);
            online = client.isReachable(7000);
        } catch (UnknownHostException e) {
        } catch (IOException e) {
        }
        return online;
    }
	
	/**
	 * Answer-tap handler for the four answer views. A match with answ marks the view ok, blocks
	 * input and opens the star dialog. A miss marks it not_ok, disables only that view and counts
	 * the miss. Example: two misses then a hit leaves wrongAnswers at 2, which gives 1 star and 1
	 * point.
	 */
	public void onAntwClick(View v) {
		if (v instanceof AutoResizeTextView) {
			//  Switch Statement
			switch (v.getId()) {

			case R.id.wordA1:
			
			    AutoResizeTextView word1 = (AutoResizeTextView) v;
			        
			    // if correct answer
			    if(word1.getText().equals(answ)) {
			    	isCorrect = true;
			    	word1.setBackgroundResource(R.drawable.ok);
			    	blockButtons();
			    	
			    	showStatisticDialog();
			
			    // if wrong answer
			    } else {
			    	word1.setBackgroundResource(R.drawable.not_ok);
			    	// Disabling the wrong view stops the same wrong answer from being counted
			    	// twice.
			    	word1.setEnabled(false);
			    	wrongAnswers++;
			        }
			        
			    break;
			
			case R.id.wordA2:
			
			    AutoResizeTextView word2 = (AutoResizeTextView) v;
			        
			    // if correct answer
			    if(word2.getText().equals(answ)) {
			    	isCorrect = true;
			    	word2.setBackgroundResource(R.drawable.ok);
			    	blockButtons();
			
			    	showStatisticDialog();
			        
			            // if wrong answer
			            } else {
			            	word2.setBackgroundResource(R.drawable.not_ok);
			            	word2.setEnabled(false);
			            	wrongAnswers++;
			            }
			
			    break;
			
			case R.id.wordA3:
			
			    AutoResizeTextView word3 = (AutoResizeTextView) v;
			        
			        // if correct answer
			        if(word3.getText().equals(answ)) {
			        	isCorrect = true;
			        	word3.setBackgroundResource(R.drawable.ok);
			        	blockButtons();
			        	
			        	showStatisticDialog();
			        
			            // if wrong answer
			        } else {
			        	word3.setBackgroundResource(R.drawable.not_ok);
			        	word3.setEnabled(false);
			        	wrongAnswers++;
			        }
			        
			    break;
			case R.id.wordA4:
			
			    AutoResizeTextView word4 = (AutoResizeTextView) v;
			        
			    // if correct answer
			    if(word4.getText().equals(answ)) {
			    	isCorrect = true;
			    	word4.setBackgroundResource(R.drawable.ok);
			    	blockButtons();
			
			    	showStatisticDialog();
			        
			        // if wrong answer
			        } else {
			            word4.setBackgroundResource(R.drawable.not_ok);
			            word4.setEnabled(false);
			            wrongAnswers++;
			        }
			        
			    break;
			}
		}
	}

	/**
	 * Only the bScore view id is handled; any other id does nothing.
	 */
	public void scoreClickHandler(View view)
	{
		switch(view.getId()) {
		case R.id.bScore:
			
			showScoresDialog();
			
			break;
			
		}
	}
	
	 /**
	  * Builds a bar chart of up to seven stored daily totals inside the score dialog; the data
	  * comes from getAllPoints in the order the store returns it.
	  */
	 private void showScoresDialog(){      
		    final Dialog dialog = new Dialog(BGActivity.this, R.style.DialogSlideAnim2);
		    dialog.setContentView(R.layout.dialog_score);
		    dialog.setCancelable(true);
		    
		    // bar chart of the daily points
			XYMultipleSeriesDataset multipleSeriesDataset = new XYMultipleSeriesDataset();
			new XYMultipleSeriesRenderer();
			XYSeriesRenderer renderer = new XYSeriesRenderer();
			XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();
			
			renderer.setColor (Color.GREEN);
			
			multipleSeriesRenderer.setInScroll(true);
			multipleSeriesRenderer.setPanEnabled(false, false);
			multipleSeriesRenderer.setZoomEnabled(false, false);
			multipleSeriesRenderer.setAntialiasing(true);
			multipleSeriesRenderer.setShowLabels(true);
			multipleSeriesRenderer.setShowLegend(false);
			multipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);
			multipleSeriesRenderer.setApplyBackgroundColor(true);
			multipleSeriesRenderer.setMargins(new int []{20, 3 , 0, 0});

			multipleSeriesRenderer.setMarginsColor( Color.WHITE);
			
			multipleSeriesRenderer.addSeriesRenderer(renderer);
			multipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
			// Converts a 12 dp label size to pixels with rounding; at density 2.0 that is 12 × 2 +
			// 0.5 = 24.5, cast to 24.
			final float scale = getResources().getDisplayMetrics().density;
			multipleSeriesRenderer.setLabelsTextSize((int)(12 * scale + 0.5f));

			multipleSeriesRenderer.setXLabelsColor(Color.BLUE);
			multipleSeriesRenderer.setYLabelsColor(0,Color.BLUE);
			multipleSeriesRenderer.setShowAxes(false);
			
			multipleSeriesRenderer.setBackgroundColor(Color.TRANSPARENT);
			multipleSeriesRenderer.setYAxisMin(0);
			// Leaves headroom of half the highest stored total, using integer division: a maximum
			// of 9 gives 9 + 4 = 13. getMaxPoint must return an integer string.
			multipleSeriesRenderer.setYAxisMax(Integer.parseInt(datasourceP.getMaxPoint()) + (Integer.parseInt(datasourceP.getMaxPoint())/2));
			// The range 0.5 to 7.5 centres seven bars on x = 1 to 7.
			multipleSeriesRenderer.setXAxisMax(7.5);
			multipleSeriesRenderer.setXAxisMin(0.5);
			multipleSeriesRenderer.setBarSpacing(0.1);
			
			XYSeries series = new XYSeries("scores");
			
			List<Point> point = datasourceP.getAllPoints();
			
			// With fewer than seven days stored, the remaining slots are filled with
			// Double.MAX_VALUE values and blank labels so the chart always has seven x positions;
			// with seven or more, only the first seven entries are drawn.
			if (point.size() < 7){
				int i=0;
				for (i = 0; i < point.size(); i++){
					series.add(i+1, Integer.parseInt(point.get(i).getPoints()));
					// Each date needs more than five characters, otherwise substring gets a
					// negative end index and throws.
					multipleSeriesRenderer.addXTextLabel(i+1, point.get(i).getDate().substring(0,point.get(i).getDate().length()-5)); //skip the year in the date
				}
				for (i = point.size(); i < 7; i++){
					series.add(i+1, Double.MAX_VALUE);
					multipleSeriesRenderer.addXTextLabel(i+1, "");
				}
			}
			else {
				for (int i = 0; i < 7; i++){
					series.add(i+1, Integer.parseInt(point.get(i).getPoints()));
					multipleSeriesRenderer.addXTextLabel(i+1, point.get(i).getDate().substring(0,point.get(i).getDate().length()-5)); //skip the year in the date
				}
			}
			
			multipleSeriesDataset.addSeries(series);
			// Hides the numeric x labels so only the date text labels added above appear.
			multipleSeriesRenderer.setXLabels(0);

			LinearLayout graphpie =(LinearLayout) dialog.findViewById(R.id.scoreChartL);
			GraphicalView mChartView = ChartFactory.getBarChartView(this, multipleSeriesDataset,
					multipleSeriesRenderer, BarChart.Type.DEFAULT);
			graphpie.addView (mChartView, new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
		    
		    Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK2);
		    dialogButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            dialog.dismiss();    
		        }
		    });  
		    
		    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
		    
		    dialog.show();  
		    dialog.getWindow().setAttributes(lp);
		}
	
	/**
	 * Star dialog after a correct answer: stars equal 3 minus wrongAnswers, matching the points
	 * the next handler awards (no misses gives 3 stars and 3 points, two misses give 1 and 1).
	 */
	private void showStatisticDialog(){         
	    blockButtons();
	 final Dialog dialog = new Dialog(BGActivity.this, R.style.DialogSlideAnim);
	    dialog.setContentView(R.layout.dialog);
	    RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar1);
	    ratingBar.setNumStars(3);
	    ratingBar.setMax(3);
	    if (isCorrect){
	    	ratingBar.setProgress(ratingBar.getMax() - wrongAnswers);}
	    else{
	    	ratingBar.setProgress(0);}
	    
	    // Any dismissal, by the OK button or by cancelling, runs the next-question handler through
	    // performClick, which is where the question is actually scored and replaced.
	    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	        @Override
	        public void onDismiss(DialogInterface arg0) {
	    		ImageButton image = (ImageButton) findViewById(R.id.ibNextQuestion);
	    		image.performClick();
	        }
	    });
	    
	    Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
	    dialogButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            dialog.dismiss();    
	        }
	    });  
	    
	    // Runs before the dialog shows, so the next button is enabled again by the time the
	    // dismissal triggers its click.
	    resetButtons();
	    dialog.show();  
	}
	
	/**
	 * Looks each view up by id rather than through the fields, so it works whatever the fields
	 * currently point to.
	 */
	private void blockButtons(){
		((ImageButton)findViewById(R.id.ibNextQuestion)).setEnabled(false);
		((AutoResizeTextView)findViewById(R.id.wordA1)).setEnabled(false);
		((AutoResizeTextView)findViewById(R.id.wordA2)).setEnabled(false);
		((AutoResizeTextView)findViewById(R.id.wordA3)).setEnabled(false);
		((AutoResizeTextView)findViewById(R.id.wordA4)).setEnabled(false);
	}
	private void resetButtons(){
		((ImageButton)findViewById(R.id.ibNextQuestion)).setEnabled(true);
		((AutoResizeTextView)findViewById(R.id.wordA1)).setEnabled(true);
		((AutoResizeTextView)findViewById(R.id.wordA2)).setEnabled(true);
		((AutoResizeTextView)findViewById(R.id.wordA3)).setEnabled(true);
		((AutoResizeTextView)findViewById(R.id.wordA4)).setEnabled(true);
	}
	
	/**
	 * Back asks for confirmation: Yes ends the level and opens MainActivity without scoring the
	 * current question; No leaves the level unchanged.
	 */
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	  
	   if (keyCode == KeyEvent.KEYCODE_BACK) 
	   { 
		    AlertDialog.Builder alertbox = new AlertDialog.Builder(this); 
		    alertbox.setTitle(getApplicationContext().getString(R.string.exitIQ));

		    alertbox.setPositiveButton(getApplicationContext().getString(R.string.exitY),new DialogInterface.OnClickListener() { 
		            public void onClick(DialogInterface arg0, int arg1) { 
		    			finish();//this will close the activity
		    			 
		    			Intent nextScreen = new Intent(BGActivity.this, MainActivity.class);
		    			startActivityForResult(nextScreen, 0);
		            } 
		    }); 

		    alertbox.setNegativeButton(getApplicationContext().getString(R.string.exitN),new DialogInterface.OnClickListener() { 
		            public void onClick(DialogInterface arg0, int arg1) {
		            } 
		    }); 
		    
		    alertbox.show();
		    // consume the key so the activity waits for the dialog answer
		    return true;
	   }
	    return super.onKeyDown(keyCode, event);
	  }
	
	/**
	 * Sends the pairs as a UTF-8 form-encoded POST and ignores the response. Protocol and I/O
	 * errors are discarded, and the connection manager is shut down either way. The call blocks,
	 * so callers run it on a background thread.
	 */
	public void postData(String url, List<NameValuePair> nameValuePairs)
	{
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost(url);

	    try {
	    	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	    	httpclient.execute(httppost);
	
	    } catch (ClientProtocolException e) {
	    } catch (IOException e) {
	    }
	    httpclient.getConnectionManager().shutdown();
	}
	
	/**
	 * Downloads an image on a background thread and sets it on the given ImageView on the UI
	 * thread.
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
	        Bitmap bitmap = null;
	        try {
	            URL urlConnection = new URL(url);
	            HttpURLConnection connection = (HttpURLConnection) urlConnection
	                    .openConnection();
	            connection.setDoInput(true);
	            connection.connect();
	            InputStream input = connection.getInputStream();
	            bitmap = BitmapFactory.decodeStream(input);
	            input.close();
	            connection.disconnect();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return bitmap;
	    }

	    @Override
	    protected void onPostExecute(Bitmap result) {
	        super.onPostExecute(result);
	        imageView.setImageBitmap(result);
	    }

	}
	
	/**
	 * Leaderboard loader: a cancelable progress dialog shows while the JSON is fetched in the
	 * background, then a dialog lists one row per entry of the "android" array.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
	        private ProgressDialog pDialog;
		@Override
	        protected void onPreExecute() {
	            super.onPreExecute();
		tochki = (TextView) findViewById(R.id.tochki);
		name = (TextView) findViewById(R.id.name);
	            pDialog = new ProgressDialog(BGActivity.this);
	            pDialog.setMessage("Getting Data ...");
	            pDialog.setIndeterminate(false);
	            pDialog.setCancelable(true);
	            pDialog.show();


	        }

	    @Override
	    protected JSONObject doInBackground(String... args) {

	            // Passes the static leaderboard url to JSONParser, off the main thread.
	            JSONParser jParser = new JSONParser();

	            // Getting JSON from URL
	            JSONObject json = jParser.getJSONFromUrl(url);
	            return json;

	    }

	        @Override
	        protected void onPostExecute(JSONObject json) {
	            // The progress dialog is dismissed before parsing, so it closes whatever the
	            // outcome.
	            pDialog.dismiss();
	            // Only JSONException is caught; a missing "android" key or a missing field in an
	            // entry lands there, and no leaderboard dialog is shown.
	            try {
	                // Getting JSON Array from URL
	                liste = json.getJSONArray(TAG_OS);
	                final Dialog dialog = new Dialog(BGActivity.this, R.style.DialogSlideAnim);
				    dialog.setContentView(R.layout.dialog_statistika);
 
				    Button dialogButton = (Button) dialog.findViewById(R.id.dialogStatButtonOK);
				    dialogButton.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				            dialog.dismiss();    
				        }
				    });  
				   
	                for(int i = 0; i < liste.length(); i++){
	                    JSONObject c = liste.getJSONObject(i);

	                    // Storing  JSON item in a Variable
	                    String tochki = c.getString(TAG_TOCHKI);
	                    String name = "";
	                    try {
	                        // Turns each character back into one ISO-8859-1 byte and decodes those
	                        // bytes as UTF-8, so a name whose UTF-8 bytes arrived one per
	                        // character comes out as the intended text; characters outside that
	                        // byte range would become '?' first.
	                        name = new String (c.getString(TAG_NAME).getBytes("ISO-8859-1"), "UTF-8");
	                    } catch (UnsupportedEncodingException e) {
	                        e.printStackTrace();
	                    }

	                    // Adding value HashMap key => value
	                    HashMap<String, String> map = new HashMap<String, String>();
	                    map.put(TAG_TOCHKI, tochki);
	                    map.put(TAG_NAME, name);


	                    oslist.add(map);
	                    // Adapter and click listener are set again on every pass; after the loop
	                    // the last adapter covers all rows in oslist.
	                    list=(ListView)dialog.findViewById(R.id.lvStatistika);

	                    ListAdapter adapter = new SimpleAdapter(BGActivity.this, oslist,
	                     R.layout.list_v,
	                     new String[] { TAG_TOCHKI, TAG_NAME}, new int[] {
	                              R.id.tochki, R.id.name });

	                    list.setAdapter(adapter);


	                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                        @Override
	                        public void onItemClick(AdapterView<?> parent, View view,
	                                                int position, long id) {
	                            // position indexes oslist directly, which matches the adapter rows
	                            // because the adapter is built over that same list.
	                            Toast.makeText(BGActivity.this, "You Clicked at " +oslist.get(position).get("name"), Toast.LENGTH_SHORT).show();

	                        }
	                    });
	                }
				    dialog.show();  

	            } catch (JSONException e) {
	                e.printStackTrace();

	            }

	        }
	}
}
