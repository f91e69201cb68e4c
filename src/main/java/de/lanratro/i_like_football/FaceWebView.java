/*
 * Loads the layout's web view with the fixed page address when the activity is created.
 */
package de.lanratro.i_like_football;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the game's like page.
 */
public class FaceWebView extends Activity {

	private static String url = "http://like-page.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.face);
		WebView webView = (WebView) findViewById(R.id.faceWebView);
		webView.loadUrl(url);
	}
}
