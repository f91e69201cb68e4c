/*
 * Main menu screen of the quiz: it unlocks level tiles up to the level stored in the "i_l_f"
 * preferences, loads a banner ad and wires buttons that post today's points or a user-written
 * question to the quiz server, fetch and list statistics, or open other screens and a share
 * chooser. A PointsDataSource opened in onCreate supplies the points and is closed in onDestroy.
 * Form posts go through postData on plain background threads. Statistics come from the JSONParse
 * AsyncTask, which fills the shared oslist and shows it in a dialog. Most server actions first
 * pass checkOnlineState.
 */
package de.lanratro.i_like_football;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.lanratro.db.points.PointsDataSource;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
 * Single activity whose onCreate builds every listener; the level tiles reach clickHandler, which
 * takes a View as its only parameter.
 */
public class MainActivity extends Activity {
	
	private boolean isKa4iMeOn = false;
	private AdView adView;
	/**
	 * Opened in onCreate and closed in onDestroy, so it is only valid between those two callbacks;
	 * the share-points dialog reads today's points from it.
	 */
	private PointsDataSource datasourceP;
	
	/**
	 * Statistics endpoint read by JSONParse.doInBackground; the form posts use their own URLs
	 * passed to postData.
	 */
	private static String url = "http://quiz-server.example/appIGRATAv.aspx"; 
	/**
	 * Rows for the statistics list, each a map keyed by TAG_TOCHKI and TAG_NAME; SimpleAdapter
	 * reads it, and the stats button replaces it before each fetch.
	 */
	ArrayList<HashMap<String,String>> oslist = new ArrayList<HashMap<String, String>>(); 
    /**
     * JSON key of the array that onPostExecute reads from the server response.
     */
    private final String TAG_OS = "android";
    /**
     * The two keys below serve both as JSON field names and as SimpleAdapter "from" keys mapped to
     * R.id.tochki and R.id.name.
     */
    private final String TAG_TOCHKI = "tochki";
    private final String TAG_NAME = "name"; 
    /**
     * Holds the last parsed array; it is set in onPostExecute and only read there.
     */
    JSONArray liste = null; 
	ListView list;
	TextView tochki;
	TextView name;

	
	/**
	 * Runs once per activity instance: removes the title bar and goes fullscreen, which must
	 * happen before setContentView, then inflates the layout and attaches every button listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		
		AppRater.app_launched(this);
		
		//ADMOB
		adView = (AdView)this.findViewById(R.id.adViewM);
		// Ad requests start as soon as the view is found; onDestroy tears the view down again.
		adView.loadAd(new AdRequest.Builder().build());
		//ADMOB
		
        SharedPreferences sh_Pref = getSharedPreferences("i_l_f", MODE_PRIVATE);
    	// Level is stored as a string with default "1"; Integer.parseInt throws
    	// NumberFormatException if the stored value is not numeric, which would stop onCreate
    	// here.
    	Integer level = Integer.parseInt(sh_Pref.getString("level","1"));
		

    	ImageView btLevel2 = (ImageView) findViewById(R.id.imageView2);
    	ImageView btLevel3 = (ImageView) findViewById(R.id.imageView3);
    	ImageView btLevel4 = (ImageView) findViewById(R.id.imageView4);
    	ImageView btLevel5 = (ImageView) findViewById(R.id.imageView5);
    	ImageView btLevel6 = (ImageView) findViewById(R.id.imageView6);


    	// Each case turns on the "o" drawable and enables tiles 2 up to the stored level, and
    	// disables the rest. For example level 4 enables tiles 2–4 and leaves 5 and 6 disabled.
    	// Level 1 or any value above 6 matches no case, so the tiles keep their layout defaults.
    	switch(level){
    	
    	case 2:
		btLevel2.setImageResource(R.drawable.l2o);
		btLevel2.setEnabled(true);
		btLevel3.setImageResource(R.drawable.l3);
		btLevel3.setEnabled(false);
		btLevel4.setImageResource(R.drawable.l4);
		btLevel4.setEnabled(false);
		btLevel5.setImageResource(R.drawable.l5);
		btLevel5.setEnabled(false);
		btLevel6.setImageResource(R.drawable.l6);
		btLevel6.setEnabled(false);
    		break;
    	case 3:
    		btLevel2.setImageResource(R.drawable.l2o);
    		btLevel2.setEnabled(true);
    		btLevel3.setImageResource(R.drawable.l3o);
    		btLevel3.setEnabled(true);
    		btLevel4.setImageResource(R.drawable.l4);
    		btLevel4.setEnabled(false);
    		btLevel5.setImageResource(R.drawable.l5);
    		btLevel5.setEnabled(false);
    		btLevel6.setImageResource(R.drawable.l6);
    		btLevel6.setEnabled(false);
    		break;
    	case 4:
    		btLevel2.setImageResource(R.drawable.l2o);
    		btLevel2.setEnabled(true);
    		btLevel3.setImageResource(R.drawable.l3o);
    		btLevel3.setEnabled(true);
    		btLevel4.setImageResource(R.drawable.l4o);
    		btLevel4.setEnabled(true);
    		btLevel5.setImageResource(R.drawable.l5);
    		btLevel5.setEnabled(false);
    		btLevel6.setImageResource(R.drawable.l6);
    		btLevel6.setEnabled(false);
    		break;
    	case 5:
    		btLevel2.setImageResource(R.drawable.l2o);
    		btLevel2.setEnabled(true);
    		btLevel3.setImageResource(R.drawable.l3o);
    		btLevel3.setEnabled(true);
    		btLevel4.setImageResource(R.drawable.l4o);
    		btLevel4.setEnabled(true);
    		btLevel5.setImageResource(R.drawable.l5o);
    		btLevel5.setEnabled(true);
    		btLevel6.setImageResource(R.drawable.l6);
    		btLevel6.setEnabled(false);
    		break;
    	case 6:
    		btLevel2.setImageResource(R.drawable.l2o);
    		btLevel2.setEnabled(true);
    		btLevel3.setImageResource(R.drawable.l3o);
    		btLevel3.setEnabled(true);
    		btLevel4.setImageResource(R.drawable.l4o);
    		btLevel4.setEnabled(true);
    		btLevel5.setImageResource(R.drawable.l5o);
    		btLevel5.setEnabled(true);
    		btLevel6.setImageResource(R.drawable.l6o);
    		btLevel6.setEnabled(true);
    		break;
    	} 
    	
    	// Must be opened before any listener below calls getTodayPoints on it.
    	datasourceP = new PointsDataSource(this);
		datasourceP.open();
    	
        ImageView banner = (ImageView) findViewById(R.id.imageBanner);
        // Opens the banner link through ACTION_VIEW with the BROWSABLE category, so a browser or
        // another app that handles the link takes it.
        banner.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			Intent i = new Intent();
    			i.setAction(Intent.ACTION_VIEW);
    			i.addCategory(Intent.CATEGORY_BROWSABLE);
    			i.setData(Uri.parse("http://banner-site.example"));
    			startActivity(i);
    		}
    	});
        
        //Share Points ImageButton - Data Send
 		ImageButton btSharePoints = (ImageButton) findViewById(R.id.ibShareP);
     	// Share-points flow: when online, builds a dialog in code with an editable name field and
     	// a read-only points field, and Accept sends both to the server.
     	btSharePoints.setOnClickListener(new OnClickListener() {
     	  public void onClick(View view) {
     		// The check runs on each click, so a connection lost since the last click is noticed.
     		if (checkOnlineState()) {
     			isKa4iMeOn = true;
     			if (isKa4iMeOn){
         			final Dialog dialog = new Dialog(MainActivity.this);
         			dialog.setTitle(MainActivity.this.getApplicationContext().getString(R.string.share_points));
         			LinearLayout ll = new LinearLayout(MainActivity.this);
         			ll.setOrientation(LinearLayout.VERTICAL);
         			ll.setBackgroundColor(Color.parseColor("#539740"));
         			TextView tvName = new TextView(MainActivity.this);
         	        tvName.setTextColor(Color.WHITE);
         			tvName.setText(MainActivity.this.getApplicationContext().getString(R.string.name));
         			tvName.setPadding(4, 10, 4, 0);
         			ll.addView(tvName);
         			final EditText name = new EditText(MainActivity.this);
         			name.setPadding(4, 1, 4, 10);
         			//name
             		SharedPreferences sh_Pref = getSharedPreferences("igrata", MODE_PRIVATE); 
             		// Prefills the name saved by the last Accept from the "igrata" preferences; an
             		// empty field appears if none was saved yet.
             		name.setText(sh_Pref.getString("name", ""));
         			ll.addView(name);
         			TextView tvTochki = new TextView(MainActivity.this);
         	        tvTochki.setTextColor(Color.WHITE);
         			tvTochki.setText(MainActivity.this.getApplicationContext().getString(R.string.points));
         			tvTochki.setPadding(4, 10, 4, 0);
         			ll.addView(tvTochki);
         			final EditText tochki = new EditText(MainActivity.this);
         			tochki.setPadding(4, 1, 4, 10);
         			// The points text comes from the data source and the field is disabled, so the
         			// user can edit only the name.
         			tochki.setText(datasourceP.getTodayPoints());
         			tochki.setEnabled(false);
         			ll.addView(tochki);
         			TextView tv = new TextView(MainActivity.this);
         	        tv.setTextColor(Color.WHITE);
         			tv.setText(MainActivity.this.getApplicationContext().getString(R.string.teilnahme));
         			tv.setWidth(240);
         			tv.setPadding(4, 0, 4, 10);
         			ll.addView(tv);
         	        Button b1 = new Button(MainActivity.this);
         	        b1.setText(MainActivity.this.getApplicationContext().getString(R.string.accept));
         	        b1.setPadding(4, 10, 4, 0);
         	        b1.setOnClickListener(new OnClickListener(){
         	            
         	        	// Sends the form and closes the dialog without waiting for the server; a
         	        	// failed post is not reported to the user.
         	        	public void onClick(View v) {
         	    		final List<NameValuePair> 	
         	    		nameValuePairs = new ArrayList<NameValuePair>(5);
         	    		// Form fields sent: id, name and tochki; the constructor argument 5 is
         	    		// only the initial list capacity.
         	    		nameValuePairs.add(new BasicNameValuePair("id","YOUR_SERVER_ID"));
         	    		nameValuePairs.add(new BasicNameValuePair("name",name.getText().toString()));
         	    		nameValuePairs.add(new BasicNameValuePair("tochki",tochki.getText().toString()));
         	    		SharedPreferences sh_Pref = getSharedPreferences("igrata", MODE_PRIVATE); 
         	    		SharedPreferences.Editor toEdit = sh_Pref.edit();
         	    		// Saves the typed name with a synchronous commit so the next share dialog
         	    		// is prefilled with it.
         	    		toEdit.putString("name", name.getText().toString());
         	    		toEdit.commit();
         	    		try{	
         	    		// postData does blocking network I/O, which Android does not allow on the
         	    		// main thread, so it runs on a new thread; its exceptions are caught and
         	    		// dropped there.
         	    		Thread thread = new Thread(new Runnable(){
         	    		    public void run() {
         	    		        try {
         	    		        	postData("http://quiz-server.example/appIGRATA.aspx", nameValuePairs);
         	    		        } catch (Exception e) {
         	    		        }
         	    		    }
         	    		});
         	    		thread.start();
         	    		}	catch(Exception e) { }
         	             
         	           dialog.dismiss();
         	               }
         	           });
         	        ll.addView(b1);
     	            dialog.setContentView(ll);
     				dialog.show();
     			} else {
     			final Dialog dialog = new Dialog(MainActivity.this);
     			dialog.setTitle(MainActivity.this.getApplicationContext().getString(R.string.server_offline));
     			LinearLayout ll = new LinearLayout(MainActivity.this);
     			ll.setOrientation(LinearLayout.VERTICAL);
     			TextView tv = new TextView(MainActivity.this);
     			tv.setText(MainActivity.this.getApplicationContext().getString(R.string.server_offline2));
     			tv.setWidth(240);
     			tv.setPadding(4, 0, 4, 10);
     			ll.addView(tv);
     	        Button b1 = new Button(MainActivity.this);
     	        b1.setText("ОК");
     	        b1.setOnClickListener(new OnClickListener() {
     	            
     	         public void onClick(View v) {
     				
     	           dialog.dismiss();
     	               }
     	           });
     	        ll.addView(b1);
     	            dialog.setContentView(ll);
     	        dialog.show();
     			}
     		} else {
    			// Offline case: a simple dialog with a message and an OK button that only
    			// dismisses it.
    			final Dialog dialog = new Dialog(MainActivity.this);
    			dialog.setTitle(MainActivity.this.getApplicationContext().getString(R.string.server_offline3));
    			LinearLayout ll = new LinearLayout(MainActivity.this);
    			ll.setOrientation(LinearLayout.VERTICAL);
    			TextView tv = new TextView(MainActivity.this);
    			tv.setText(MainActivity.this.getApplicationContext().getString(R.string.server_offline4));
    			tv.setWidth(240);
    			tv.setPadding(4, 0, 4, 10);
    			ll.addView(tv);
       	        Button b1 = new Button(MainActivity.this);
       	        b1.setText("ОК");
       	        b1.setOnClickListener(new OnClickListener() {
       	            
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
	
     	//Show Statistics ImageButton - Data Show
     	ImageButton btShowStat = (ImageButton) findViewById(R.id.ibShowStat);
     	// Statistics flow: when online, starts a new JSONParse task; an AsyncTask instance can run
     	// only once, so each click creates a fresh one.
     	btShowStat.setOnClickListener(new OnClickListener() {
     	  public void onClick(View view) {
     		if (checkOnlineState()) {
     			isKa4iMeOn = true;
     			if (isKa4iMeOn){
     				// Starts a fresh list so rows from an earlier fetch are not shown twice.
     				oslist = new ArrayList<HashMap<String, String>>();
     			    new JSONParse().execute();
     			} else {
     			final Dialog dialog = new Dialog(MainActivity.this);
     			dialog.setTitle(MainActivity.this.getApplicationContext().getString(R.string.server_offline));
     			LinearLayout ll = new LinearLayout(MainActivity.this);
     			ll.setOrientation(LinearLayout.VERTICAL);
     			TextView tv = new TextView(MainActivity.this);
     			tv.setText(MainActivity.this.getApplicationContext().getString(R.string.server_offline2));
     			tv.setWidth(240);
     			tv.setPadding(4, 0, 4, 10);
     			ll.addView(tv);
     	        Button b1 = new Button(MainActivity.this);
     	        b1.setText("ОК");
     	        b1.setOnClickListener(new OnClickListener() {
     	            
     	         public void onClick(View v) {
     				
     	           dialog.dismiss();
     	               }
     	           });
     	        ll.addView(b1);
     	            dialog.setContentView(ll);
     	        dialog.show();
     			}
     		} else {
    			final Dialog dialog = new Dialog(MainActivity.this);
    			dialog.setTitle(MainActivity.this.getApplicationContext().getString(R.string.server_offline3));
    			LinearLayout ll = new LinearLayout(MainActivity.this);
    			ll.setOrientation(LinearLayout.VERTICAL);
    			TextView tv = new TextView(MainActivity.this);
    			tv.setText(MainActivity.this.getApplicationContext().getString(R.string.server_offline5));
    			tv.setWidth(240);
    			tv.setPadding(4, 0, 4, 10);
    			ll.addView(tv);
       	        Button b1 = new Button(MainActivity.this);
       	        b1.setText("ОК");
       	        b1.setOnClickListener(new OnClickListener() {
       	            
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
     	
 		    ImageButton btLike = (ImageButton) findViewById(R.id.ibLike);
     	    // Opens the FaceWebView activity with no extras.
     	    btLike.setOnClickListener(new OnClickListener() {
     	      public void onClick(View view) {
     	    	Intent intent = new Intent(getApplicationContext(), FaceWebView.class);
     		 	startActivity(intent);
     	      }
     	    });
     	
     	
         ImageButton btShareApp = (ImageButton) findViewById(R.id.ibShareApp);
         // Sends plain text with a subject through the system share chooser titled "Share",
         // leaving the choice of target app to the user.
         btShareApp.setOnClickListener(new OnClickListener() {
     		public void onClick(View v) {
     			Intent sendIntent = new Intent();
     			sendIntent.setAction(Intent.ACTION_SEND);
     			sendIntent.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getString(R.string.share));
     			sendIntent.putExtra(Intent.EXTRA_SUBJECT,getApplicationContext().getString(R.string.share_extra));
     			sendIntent.setType("text/plain");
     			startActivity(Intent.createChooser(sendIntent, "Share"));
     		}
     	});	  	
         
         ImageButton btShareQuestion = (ImageButton) findViewById(R.id.ibShareQuestion);
 		 // Question flow: when online, shows a form for a question, one right answer and three
 		 // wrong answers, and the send button posts them.
 		 btShareQuestion.setOnClickListener(new OnClickListener() {
 		  public void onClick(View v) {

 			if (checkOnlineState()) {
     			isKa4iMeOn = true;
     			if (isKa4iMeOn){
             		final Dialog dialog = new Dialog(MainActivity.this);
             		dialog.setTitle(MainActivity.this.getApplicationContext().getString(R.string.send_question));
             		LinearLayout ll = new LinearLayout(MainActivity.this);
             		ll.setOrientation(LinearLayout.VERTICAL);
             		ll.setBackgroundColor(Color.parseColor("#539740"));
             		TextView tvQuestion = new TextView(MainActivity.this);
             		tvQuestion.setTextColor(Color.WHITE);
             		tvQuestion.setText(MainActivity.this.getApplicationContext().getString(R.string.new_question));
             		tvQuestion.setPadding(4, 10, 4, 0);
             		final EditText question = new EditText(MainActivity.this);
             		question.setPadding(4, 1, 4, 10);
             		TextView tvAnsw1 = new TextView(MainActivity.this);
             		tvAnsw1.setTextColor(Color.WHITE);
             		tvAnsw1.setText(MainActivity.this.getApplicationContext().getString(R.string.true_answer));
             		tvAnsw1.setPadding(4, 10, 4, 0);
             		final EditText answ1 = new EditText(MainActivity.this);
             		answ1.setPadding(4, 1, 4, 10);
             		TextView tvAnsw2 = new TextView(MainActivity.this);
             		tvAnsw2.setTextColor(Color.WHITE);
             		tvAnsw2.setText(MainActivity.this.getApplicationContext().getString(R.string.wrong_answer));
             		tvAnsw2.setPadding(4, 10, 4, 0);
             		final EditText answ2 = new EditText(MainActivity.this);
             		answ2.setPadding(4, 1, 4, 10);
             		TextView tvAnsw3 = new TextView(MainActivity.this);
             		tvAnsw3.setTextColor(Color.WHITE);
             		tvAnsw3.setText(MainActivity.this.getApplicationContext().getString(R.string.wrong_answer));
             		tvAnsw3.setPadding(4, 10, 4, 0);
             		final EditText answ3 = new EditText(MainActivity.this);
             		answ3.setPadding(4, 1, 4, 10);
             		TextView tvAnsw4 = new TextView(MainActivity.this);
             		tvAnsw4.setTextColor(Color.WHITE);
             		tvAnsw4.setText(MainActivity.this.getApplicationContext().getString(R.string.wrong_answer));
             		tvAnsw4.setPadding(4, 10, 4, 0);
             		final EditText answ4 = new EditText(MainActivity.this);
             		answ4.setPadding(4, 1, 4, 10);
         			TextView tv = new TextView(MainActivity.this);
         	        tv.setTextColor(Color.WHITE);
         			tv.setText(MainActivity.this.getApplicationContext().getString(R.string.share_question));
         			tv.setWidth(240);
         			tv.setPadding(4, 0, 4, 10);
         			ll.addView(tv);
         			//Button for send question
         	        Button b1 = new Button(MainActivity.this);
         	        b1.setText(MainActivity.this.getApplicationContext().getString(R.string.senden_question));
         	        b1.setPadding(4, 10, 4, 0);
         	        b1.setOnClickListener(new OnClickListener() {
         	            
         	         public void onClick(View v) {
         	        	 // Only the question and the first (right) answer are required; the wrong
         	        	 // answers may be empty. The non-short-circuit & evaluates both sides,
         	        	 // which has no side effects here.
         	        	 if (!"".equals(question.getText().toString()) & !"".equals(answ1.getText().toString())) { 
         	          		final List<NameValuePair> 	
         	           		nameValuePairs = new ArrayList<NameValuePair>(5);
         	           		// Form fields q, a1 to a4 match the order of the edit fields; a1 is
         	           		// the right answer.
         	           		nameValuePairs.add(new BasicNameValuePair("q",question.getText().toString()));
         	           		nameValuePairs.add(new BasicNameValuePair("a1",answ1.getText().toString()));
         	           		nameValuePairs.add(new BasicNameValuePair("a2",answ2.getText().toString()));
         	           		nameValuePairs.add(new BasicNameValuePair("a3",answ3.getText().toString()));
         	           		nameValuePairs.add(new BasicNameValuePair("a4",answ4.getText().toString()));
         	           		try{	
         	           		// Same background-thread pattern as the points post: the post runs off
         	           		// the main thread and its errors are discarded.
         	           		Thread thread = new Thread(new Runnable(){
         	           		    public void run() {
         	           		        try {
         	           		        	postData("http://quiz-server.example/appIGRATAq.aspx", nameValuePairs);
         	           		        } catch (Exception e) {
         	           		        }
         	           		    }
         	           		});
         	           		thread.start();
         	           		}	catch(Exception e) { }

         	        	 // The form closes only after a post is started; on invalid input it stays
         	        	 // open behind the error dialog.
         	        	 dialog.dismiss();
         	        	 } else {
         	        		 //error!
             	        	final Dialog dialog1 = new Dialog(MainActivity.this);
             	        	// Error dialog shown when the question or right answer is empty; its
             	        	// OK button closes only this dialog.
             	        	dialog1.setTitle(MainActivity.this.getApplicationContext().getString(R.string.question_text));
             	        	LinearLayout ll = new LinearLayout(MainActivity.this);
             	        	ll.setOrientation(LinearLayout.VERTICAL);
             	        	TextView tv = new TextView(MainActivity.this);
             	        	tv.setText(MainActivity.this.getApplicationContext().getString(R.string.question_text));
             	        	tv.setWidth(240);
             	        	tv.setPadding(4, 0, 4, 10);
             	        	ll.addView(tv);
             	            Button b1 = new Button(MainActivity.this);
             	            b1.setText("ОК");
             	            b1.setOnClickListener(new OnClickListener() {
             	                
             	             public void onClick(View v) {
             	    			
             	               dialog1.dismiss();
             	                   }
             	               });
             	            ll.addView(b1);
             	                dialog1.setContentView(ll);
             	            dialog1.show();
         	            
         	                }
         	           }
         	           });
         	        // The send button is added before the input fields, so it sits above them,
         	        // directly under the hint text.
         	        ll.addView(b1);
         	        //Button for send question end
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
     			} else {
     			final Dialog dialog = new Dialog(MainActivity.this);
     			dialog.setTitle(MainActivity.this.getApplicationContext().getString(R.string.server_offline));
     			LinearLayout ll = new LinearLayout(MainActivity.this);
     			ll.setOrientation(LinearLayout.VERTICAL);
     			TextView tv = new TextView(MainActivity.this);
     			tv.setText(MainActivity.this.getApplicationContext().getString(R.string.server_offline2));
     			tv.setWidth(240);
     			tv.setPadding(4, 0, 4, 10);
     			ll.addView(tv);
     	        Button b1 = new Button(MainActivity.this);
     	        b1.setText("ОК");
     	        b1.setOnClickListener(new OnClickListener() {
     	            
     	         public void onClick(View v) {
     				
     	           dialog.dismiss();
     	               }
     	           });
     	        ll.addView(b1);
     	            dialog.setContentView(ll);
     	        dialog.show();
     			}
     			
     		} else {
    			// Offline case for the question form, built like the other offline dialogs.
    			final Dialog dialog = new Dialog(MainActivity.this);
    			dialog.setTitle(MainActivity.this.getApplicationContext().getString(R.string.server_offline3));
           		LinearLayout ll = new LinearLayout(MainActivity.this);
           		ll.setOrientation(LinearLayout.VERTICAL);
           		TextView tv = new TextView(MainActivity.this);
           		tv.setText(MainActivity.this.getApplicationContext().getString(R.string.server_offline6));
           		tv.setWidth(240);
           		tv.setPadding(4, 0, 4, 10);
           		ll.addView(tv);
          	    Button b1 = new Button(MainActivity.this);
          	    b1.setText("ОК");
          	    b1.setOnClickListener(new OnClickListener() {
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
         
	}
	
	
	/**
	 * Returns true when an active network exists and is connected or still connecting, so a
	 * request can still fail while the link comes up; it does not contact the server.
	 */
	public boolean checkOnlineState() {
		ConnectivityManager CManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo NInfo = CManager.getActiveNetworkInfo();
		if (NInfo != null && NInfo.isConnectedOrConnecting()){
			return true;
		} else {return false;}
	}
	
	//View for Task of level click
	public void clickHandler(View view) {
		// Reads the stored level again on each click, so a level saved by another screen is
		// honored without recreating this one.
		Bundle bundle = new Bundle();
        SharedPreferences sh_Pref = getSharedPreferences("i_l_f", MODE_PRIVATE); 	
    	Integer level = Integer.parseInt(sh_Pref.getString("level","1"));
		// Tile n opens SplashLevel with "n" in the "level" extra only if the stored level is above
		// n−1. For example, with level 3 stored, tiles 1–3 start and tiles 4–6 do nothing. Tile 1
		// has no check.
		switch(view.getId()) {

		case R.id.imageView1:
		    ((ImageView) view).setImageResource(R.drawable.i1c);
			Intent intent=new Intent(this,SplashLevel.class);
			bundle.putString("level","1");
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			// This activity finishes right after starting the level, so the request code 0 has no
			// caller left to receive a result.
			finish();
			break;
		case R.id.imageView2:
			if(level >1){
			    ((ImageView) view).setImageResource(R.drawable.i2c);
				Intent intent2=new Intent(this,SplashLevel.class);
				bundle.putString("level","2");
				intent2.putExtras(bundle);
				startActivityForResult(intent2, 0);
				finish();
			} 
			break;
		case R.id.imageView3:
			if(level >2){
			    ((ImageView) view).setImageResource(R.drawable.i3c);
				Intent intent3=new Intent(this,SplashLevel.class);
				bundle.putString("level","3");
				intent3.putExtras(bundle);
				startActivityForResult(intent3, 0);
				finish();
			} 
			break;	
		case R.id.imageView4:
			if(level >3){
				((ImageView) view).setImageResource(R.drawable.i4c);
				Intent intent4=new Intent(this,SplashLevel.class);
				bundle.putString("level","4");
				intent4.putExtras(bundle);
				startActivityForResult(intent4, 0);
				finish();
			} 
			break;	
		case R.id.imageView5:
			if(level >4){
			      ((ImageView) view).setImageResource(R.drawable.i5c);
			      Intent intent5=new Intent(this,SplashLevel.class);
			      bundle.putString("level","5");
			      intent5.putExtras(bundle);
			      startActivityForResult(intent5, 0);
			      finish();
			} 
			break;	
		case R.id.imageView6:
			if(level >5){
			  ((ImageView) view).setImageResource(R.drawable.i6c);
			  Intent intent6=new Intent(this,SplashLevel.class);
			  bundle.putString("level","6");
			  intent6.putExtras(bundle);
			  startActivityForResult(intent6, 0);
			  finish();
			} 
			break;	
	} 
}
	
    /**
     * Releases the ad view and closes the data source opened in onCreate before passing on to the
     * superclass.
     */
    @Override
    public void onDestroy() {

        if (adView != null) {
        	adView.removeAllViews();
        	adView.destroy();
       }
       datasourceP.close();

       super.onDestroy();
    }
	
    @Override 

    public boolean onKeyDown(int keyCode, KeyEvent event){ 
        // Back asks for confirmation instead of leaving; other keys fall through to the default
        // handling.
        if((keyCode==KeyEvent.KEYCODE_BACK)){
            // Open the dialog box 
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this); 
        alertbox.setIcon(R.drawable.bes_icon); 
        alertbox.setTitle(MainActivity.this.getApplicationContext().getString(R.string.exitQ)); 
        alertbox.setPositiveButton(MainActivity.this.getApplicationContext().getString(R.string.exitY), 
        new DialogInterface.OnClickListener() { 
                public void onClick(DialogInterface dialogInterface, int which) { 
                   // The positive button finishes the activity.
                   finish(); 
                    } 
                }); 
        alertbox.setNegativeButton(MainActivity.this.getApplicationContext().getString(R.string.exitN), 
        new DialogInterface.OnClickListener() { 
                // The negative button does nothing extra; the AlertDialog closes itself on button
                // press and the activity stays open.
                public void onClick(DialogInterface dialogInterface, int which) {
                } 
            }); 
                alertbox.show(); 	
                // consume the key so the activity waits for the dialog answer
                return true;
        } 
        return super.onKeyDown(keyCode, event); 
    } 
  //Send Request To Server
    public void postData(String url,List<NameValuePair> nVP) {
        // Getting instance of HttpClient
        HttpClient httpclient = new DefaultHttpClient();
 
        // Getting instance of HttpPost
        HttpPost httppost = new HttpPost(url);
 
        // Encodes the pairs as a UTF-8 form body and sends it; the response is ignored, and
        // protocol or I/O errors are swallowed, so the caller cannot tell success from failure.
        try {
            // Set entity
            httppost.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));
 
            // Executing request
            httpclient.execute(httppost);
 
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        // Runs after both success and caught errors and frees the client's connections, since each
        // call makes its own client.
        httpclient.getConnectionManager().shutdown();
    }
  //Gets the list of points
    private class JSONParse extends AsyncTask<String, String, JSONObject> { 
    	/**
    	 * Progress dialog shown from onPreExecute until onPostExecute.
    	 */
    	private ProgressDialog pDialog; 
     
   	/**
   	 * Runs on the UI thread before the fetch: looks up the activity's tochki and name views and
   	 * shows a cancelable progress dialog.
   	 */
   	@Override
       protected void onPreExecute() { 
        super.onPreExecute(); 
        tochki = (TextView) findViewById(R.id.tochki);
        name = (TextView) findViewById(R.id.name);
        pDialog = new ProgressDialog(MainActivity.this); 
        pDialog.setMessage("Getting Data ..."); 
        pDialog.setIndeterminate(false); 
        pDialog.setCancelable(true); 
        pDialog.show(); 
    }	
    	/**
    	 * Runs on a worker thread and returns the JSONObject from JSONParser for the statistics
    	 * URL; that object is handed to onPostExecute on the UI thread.
    	 */
    	@Override
    protected JSONObject doInBackground(String... args) {
        
    	JSONParser jParser = new JSONParser();
    	
    	JSONObject json = jParser.getJSONFromUrl(url);
    	return json;
 
      }
    	/**
    	 * Runs on the UI thread: closes the progress dialog, reads the "android" array and fills a
    	 * slide-in dialog with one row per entry. A JSONException, such as a missing key, is only
    	 * printed, and no dialog is shown.
    	 */
    	@Override
    protected void onPostExecute(JSONObject json) {
        pDialog.dismiss();
        try {

        	liste = json.getJSONArray(TAG_OS);
        	// The dialog layout supplies both the OK button and the ListView, so both are looked
        	// up on the dialog and not on the activity.
        	final Dialog dialog = new Dialog(MainActivity.this, R.style.DialogSlideAnim);
        	dialog.setContentView(R.layout.dialog_statistika);
        	Button dialogButton = (Button) dialog.findViewById(R.id.dialogStatButtonOK);
        	// if button is clicked, close the custom dialog
        	dialogButton.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			dialog.dismiss();
        		}
        	});
        	
            // For each array element, takes the tochki string and name and appends one map to
            // oslist, then binds the list. With an empty array no rows are added, and the dialog
            // still opens with an empty list.
            for (int i = 0; i < liste.length(); i++) {
                JSONObject c = liste.getJSONObject(i);
                
                String tochki = c.getString(TAG_TOCHKI); 
                String name = "";   
            	try {
					// Takes the name's characters back to single bytes with ISO-8859-1 and decodes
					// those bytes as UTF-8. This repairs text whose UTF-8 bytes were read as
					// Latin-1 and leaves the name empty if the charset is unsupported.
					name = new String (c.getString(TAG_NAME).getBytes("ISO-8859-1"),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}    
                
                HashMap<String, String> map = new HashMap<String, String>(); 
                map.put(TAG_TOCHKI, tochki);
                map.put(TAG_NAME, name);

                oslist.add(map);
                list=(ListView)dialog.findViewById(R.id.lvStatistika);
               
                // The adapter reads oslist by reference, so after the last pass it shows every row
                // collected so far.
                ListAdapter adapter = new SimpleAdapter(MainActivity.this, oslist,
                        R.layout.list_v, new String[] { TAG_TOCHKI, TAG_NAME, }, new int[] {
                                R.id.tochki,R.id.name });

                list.setAdapter(adapter);

                // Click event for single list row
                list.setOnItemClickListener(new OnItemClickListener() {

					// Looks up the row by position in oslist, which lines up with the adapter's
					// rows, and toasts its name.
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Toast.makeText(MainActivity.this, "You Clicked at " 
								+ oslist.get(position).get("name"), Toast.LENGTH_SHORT).show();
					}
				});

            }
            
            // Shown once, after all rows are bound.
            dialog.show();
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
}
    
    // true when the host resolves and answers the reachability probe
    public boolean checkConnectionHttps(String url) {
    	// Takes a bare host name, not a URL with a scheme: it resolves the name and probes the
    	// address with a 7000 ms timeout. A failed lookup or an I/O error gives false.
    	try {
    	    InetAddress address = InetAddress.getByName(url);
    	    // isReachable blocks for up to the timeout, so this call is only suited to a
    	    // background thread.
    	    return address.isReachable(7000);
    	} catch (UnknownHostException e) {
    	    return false;
    	} catch (IOException e) {
    	    return false;
    	}
    }

}
