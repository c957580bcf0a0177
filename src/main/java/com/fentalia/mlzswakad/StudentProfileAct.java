/*
 * Shows a student's portal page in a WebView, using Constants.LOGIN_URL with the intent's student
 * ID appended. The inner client keeps links inside the WebView, toggles the progress bar and swaps
 * in an offline message on load errors. The menu opens help or about, or clears the saved ID and
 * returns to HomeScreenAct. Back must be pressed twice within three seconds; the second press
 * sends HomeScreenAct an EXIT request.
 */
package com.fentalia.mlzswakad;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fentalia.mlzswakad.utility.Constants;

public class StudentProfileAct extends AppCompatActivity {
	int count = 0;
	boolean doubleBackToExitPressedOnce = false;
	/**
	 * Set by the first back press and cleared by a delayed Runnable three seconds later.
	 */
	private Boolean exit = false;
	ProgressBar progressBar;
	EditText ed1;
	Button b1;
	private WebView webViewForStudentDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_profile);

		Intent intent = getIntent();
		Bundle bn = intent.getExtras();
		// getExtras returns null when the intent carries no extras. Both launches in HomeScreenAct
		// put studentId.
		String studentId = bn.getString("studentId");

		webViewForStudentDetails = (WebView) findViewById(R.id.webview);
		// The ID is appended directly: for example, an ID of 123 gives LOGIN_URL followed by 123.
		String url = Constants.LOGIN_URL+studentId;
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		webViewForStudentDetails.setWebViewClient(new myWebClient());
		webViewForStudentDetails.getSettings().setJavaScriptEnabled(true); 
		webViewForStudentDetails.loadUrl(url);


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.student_profile, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.help) {
			Intent myIntent = new Intent(this, HelpUsAct.class);
			startActivity(myIntent);
			return true;
		}else if (id == R.id.about) {
			startActivity(new Intent(this, AboutScreenAct.class));
			return true;
		}else if (id == R.id.loginDiff) {
			Intent intent = new Intent(this,HomeScreenAct.class);
			intent.putExtra("loginDiff", true);
			// Putting a null value removes the studentId key. HomeScreenAct's getString then
			// returns null and shows the form instead of coming straight back here.
			SharedPreferences.Editor editor = getSharedPreferences(HomeScreenAct.PREFS_NAME, MODE_PRIVATE).edit();
			editor.putString("studentId", null);
			editor.commit();
			startActivity(intent);
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	public class myWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loading the URL into view and returning true keeps every link inside this WebView.
			// The bar is shown for each such navigation and hidden again in onPageFinished.
			progressBar.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			progressBar.setVisibility(View.GONE);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			String mHtml = " <!DOCTYPE html><html><head><style>.ct-ft{font-size:13px;}</style></head><body><h3 align='center'>No Network Connection</h3><div class='ct-ft'><p align='center' >Please turn on mobile data or Wi-Fi.</p><br></br><p>You can connect to the internet the following ways:</p><ul><li>Check your Settings to see if there is a Wi-Fi network available. </li><li>Check your Settings to see if Cellular Data has been enabled.</li></ul><p>If you're already connected to a Wi-Fi network:</p><ul><li>Check that the network you're connected to is connected to the internet and that your device can access it.</li></ul></div></body></html> ";        
			// The failed page is replaced by the inline offline message instead of the WebView's
			// default error page.
			webViewForStudentDetails.loadData(mHtml, "text/html", "UTF-8");
		}
	}
	@Override
	public void onBackPressed() {	

		if (exit) {
			Intent intent = new Intent(this, HomeScreenAct.class);
			// Whether or not a HomeScreenAct is still in the stack, a fresh one is created. Its
			// onCreate sees EXIT and finishes at once.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // this will clear everything above
			intent.putExtra("EXIT", true);
			startActivity(intent);
			finish();
		} else {
			Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
			exit = true;
			// resets the exit flag after 3 seconds
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					exit = false;
				}
			}, 3 * 1000);

		}
	}
}
