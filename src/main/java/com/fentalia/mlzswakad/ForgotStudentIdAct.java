/*
 * Opens the forgotten-ID web page from Constants.FORGET_PASSWORD_URL in a WebView with JavaScript
 * turned on. The inner client drives the progress bar: a link tap shows it and keeps navigation
 * inside the WebView, and a finished page hides it. On a load error the client replaces the page
 * with a built-in offline help message.
 */
package com.fentalia.mlzswakad;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fentalia.mlzswakad.utility.Constants;

/**
 * The lint suppression covers the setJavaScriptEnabled(true) call in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled") public class ForgotStudentIdAct extends AppCompatActivity {
	ProgressBar progressBar;
	private WebView webViewForForgotPassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_student_id);
		webViewForForgotPassword=(WebView) findViewById(R.id.webviewFrgPwd);
		progressBar=(ProgressBar) findViewById(R.id.progressBar2);
		// The client is set before loadUrl so that the first load, as well as every later link,
		// already goes through WebClient.
		webViewForForgotPassword.setWebViewClient(new WebClient());
		webViewForForgotPassword.getSettings().setJavaScriptEnabled(true);
		webViewForForgotPassword.loadUrl(Constants.FORGET_PASSWORD_URL);
	}
	public class WebClient extends WebViewClient  {
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
		}
		/**
		 * Loading the URL into view and returning true makes this WebView open the link itself, so
		 * no outside browser handles it. The bar is shown here for each such navigation.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			progressBar.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		}
		public void onPageFinished(WebView view, String url)  {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			String mHtml = " <!DOCTYPE html><html><head><style>.ct-ft{font-size:13px;}</style></head><body><h3 align='center'>No Network Connection</h3><div class='ct-ft'><p align='center' >Please turn on mobile data or Wi-Fi.</p><br></br><p>You can connect to the internet the following ways:</p><ul><li>Check your Settings to see if there is a Wi-Fi network available. </li><li>Check your Settings to see if Cellular Data has been enabled.</li></ul><p>If you're already connected to a Wi-Fi network:</p><ul><li>Check that the network you're connected to is connected to the internet and that your device can access it.</li></ul></div></body></html> ";        
			// loadData replaces the failed page with the inline offline message instead of the
			// WebView's default error page.
			webViewForForgotPassword.loadData(mHtml, "text/html", "UTF-8");
		}
	}
}
