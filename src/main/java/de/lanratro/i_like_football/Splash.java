/*
 * Shows a splash layout while a background task waits two seconds. The task then seeds the
 * questions database if getAllQuestions("1") returns an empty list, and afterwards starts
 * MainActivity with the extra "lng" set to "GB" and finishes. The database is opened, checked and
 * closed inside doInBackground, and navigation happens in onPostExecute on the UI thread.
 */
package de.lanratro.i_like_football;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

import de.lanratro.db.Question;
import de.lanratro.db.QuestionsDataSource;

public class Splash extends Activity {
 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		new AsyncLoadXMLFeed(getApplicationContext()).execute();
    }

    private class AsyncLoadXMLFeed extends AsyncTask<Void, Void, Void> {
		private QuestionsDataSource datasource;
		  
		         private Context applicationContext;

		public AsyncLoadXMLFeed(Context applicationContext2) {
			this.applicationContext = applicationContext2;
		}

		@Override
		         protected void onPreExecute() {}

		
		@Override
		protected void onPostExecute(Void params) {
            Intent intent = new Intent(Splash.this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("lng", "GB");
            intent.putExtras(bundle);
            startActivityForResult(intent,0);
            
            // Finishing after the start removes the splash from the back stack, so pressing back
            // in MainActivity does not return here.
            finish();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			loadData();
			return null;
		}

		private void loadData() {
			try {
				// The sleep sets the minimum time the splash stays up; an interruption is only
				// printed, and loading continues.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			datasource = new QuestionsDataSource(applicationContext);
			  datasource.open();

			  List<Question> values = datasource.getAllQuestions("1");

			  // fill the database on first start
			  if(values.size()<1){
			 datasource.firstLoad();
			  }
			  datasource.close();
		}
	}

 
}
