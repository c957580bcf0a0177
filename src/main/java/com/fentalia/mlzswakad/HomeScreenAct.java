/*
 * Entry screen where a student ID is entered and checked with the server before the profile opens.
 * When started with an EXIT extra, onCreate just finishes. Otherwise a saved ID goes straight to
 * StudentProfileAct, the submit and forgot-ID handlers are wired, and GCM registration is started.
 * Submit runs Login_Validator, which posts the device ID, push token and student ID and parses the
 * reply; on "Ok" it may save the ID and then opens the profile.
 */
package com.fentalia.mlzswakad;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.mlzswakad.gcm.GcmRegistrationIntentService;
import com.fentalia.mlzswakad.utility.Constants;
import com.fentalia.mlzswakad.utility.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeScreenAct extends AppCompatActivity {
	/**
	 * Holds the ID read from preferences or typed at submit time; Login_Validator reads it on its
	 * background thread.
	 */
	String studentId;
	boolean doubleBackToExitPressedOnce = false;
	EditText studentIdEdtTxt;
	CheckBox rememberMeChkBox;
	TextView txtForgotPwd;
	Button btnSubmit, btnReset;
	/**
	 * Built once in onCreate for StudentProfileAct and reused by onPostExecute, which adds the
	 * studentId extra to it.
	 */
	Intent intent;
	SharedPreferences studentDataPersistent;
	public static String PREFS_NAME = "studentPref";
	public static String PREF_USERNAME = "username";
	public static String PREF_PASSWORD = "password";
	private BroadcastReceiver mRegistrationBroadcastReceiver;

	/****** ASYNCTASK_VARIABLES *******/
	
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	private ProgressDialog dialog;

	//GCM related variables
	private String pushToken;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		Intent myIntent = getIntent(); // gets the previously created intent
		// StudentProfileAct starts this screen with FLAG_ACTIVITY_CLEAR_TOP and EXIT set to true
		// in order to leave. In that case nothing is set up and the activity finishes at once.
		boolean finish = myIntent.getBooleanExtra("EXIT", false);
		if(finish){
			finish();
		}
		else{
			initUi();
			studentDataPersistent=getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			// A saved ID skips the form and opens the profile directly. It is written only after a
			// successful login with Remember me checked. This screen is not finished here, so it
			// stays below the profile.
			studentId = settings.getString("studentId", null);
			intent = new Intent(getApplicationContext(),StudentProfileAct.class);
			
			if(studentId!=null){
				intent.putExtra("studentId", studentId);
				startActivity(intent);
			}

			// Reads sentTokenToServer from the default shared preferences, not from PREFS_NAME,
			// and only logs the result. The login flow does not depend on it.
			mRegistrationBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					SharedPreferences sharedPreferences =
							PreferenceManager.getDefaultSharedPreferences(context);
					boolean sentToken = sharedPreferences
							.getBoolean("sentTokenToServer", false);
					if (sentToken) {
						Log.v("StudentApp", "Token Sent");
					} else {
						Log.v("StudentApp", "Token Not Sent");
					}
				}
			};

			btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean rememberMeStatus = rememberMeChkBox.isChecked();
					studentId = studentIdEdtTxt.getText().toString();
					// The push token is read from PREFS_NAME under push_token on each tap. It is
					// null when nothing is stored under that key and is sent as is.
					pushToken = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("push_token", null);
					if ("".equals(studentId)
							|| studentId.equalsIgnoreCase(null)) {
						AlertDialog alertDialog = new AlertDialog.Builder(
								HomeScreenAct.this)
						.setTitle("Acme Learning")
						.setMessage("Please enter student ID.")
						.setCancelable(false)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create();
						alertDialog.show();
					} else if (!ServiceHandler.isNetworkAvailable(HomeScreenAct.this)) {
						Toast toast = Toast.makeText(HomeScreenAct.this, "Please check your internet connection", Toast.LENGTH_SHORT);
						toast.show();
					}
					else {
						// The dialog is indeterminate and not cancelable, and stays up until
						// onPostExecute dismisses it.
						dialog = ProgressDialog.show(HomeScreenAct.this, "",
								"Loading", true,
								false);					
						new Login_Validator(rememberMeStatus).execute();
					}
				}
			});

			txtForgotPwd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(getApplicationContext(),ForgotStudentIdAct.class);
					startActivity(intent);

				}
			});

			// Registration starts on every creation that does not exit. The receiver above listens
			// for the registrationComplete local broadcast only between onResume and onPause.
			Intent intent = new Intent(this, GcmRegistrationIntentService.class);
			startService(intent);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter("registrationComplete"));
	}

	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		super.onPause();
	}

	private void initUi() {

		btnSubmit = (Button) findViewById(R.id.submit);
		studentIdEdtTxt = (EditText) findViewById(R.id.studentText);
		rememberMeChkBox = (CheckBox) findViewById(R.id.ch_rememberme);
		txtForgotPwd=(TextView) findViewById(R.id.txtForgotPassword);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home_screen, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.help) {
			Intent myIntent = new Intent(this, HelpUsAct.class);
			startActivity(myIntent);
			return true;
		} else if (id == R.id.about) {
			startActivity(new Intent(this, AboutScreenAct.class));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onBackPressed() {
		// The first press only sets the flag and shows a hint. Once the flag is set, the next
		// press runs the default back handling and finishes.
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			this.finish();
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();

	}
	/**
	 * Runs the login check off the main thread: doInBackground fills okKey, and onPostExecute acts
	 * on it on the main thread.
	 */
	class Login_Validator extends AsyncTask<Void, Void, Void> {

		boolean rememberMeStatus;
		boolean isAuthentic;
		String response;
		String okKey;
		
		
		public Login_Validator(boolean rememberFlag) {
			this.rememberMeStatus=rememberFlag;
		}



		@Override
		protected Void doInBackground(Void... arg0) {
			ServiceHandler sh = new ServiceHandler();
			params = new ArrayList<NameValuePair>();
			Log.v("","Do in background push token present: "+(pushToken != null));
			Log.v("","Do in background device id: "+ServiceHandler.getDeviceId(HomeScreenAct.this));
			params.add(new BasicNameValuePair("DeviceId",ServiceHandler.getDeviceId(HomeScreenAct.this)));
			params.add(new BasicNameValuePair("PushToken",pushToken));
			params.add(new BasicNameValuePair("StudentId",studentId));
			// POSTs DeviceId, PushToken and StudentId to Constants.PUSH_NOTIFICATION_URL; the
			// reply is then parsed as a single XML string element.
			response= sh.makeServiceCall(Constants.PUSH_NOTIFICATION_URL, ServiceHandler.POST, params);

			//filter response data
			okKey=response.substring(response.indexOf(">\"")+1);      //filtering from response
			// Worked example: the reply <string>"Ok"</string> is cut after the > that precedes a
			// quote, giving "Ok"</string>. Stripping the quotes and the closing tag then leaves
			// Ok. If no >" occurs, indexOf gives -1, so the cut starts at 0 and the whole reply is
			// kept.
			okKey=okKey.replace("\"", "");
			okKey=okKey.replace("</string>", "");
			Log.v("StudentApp","Main Response: "+response);
			Log.v("StudentApp","Filtered Response: "+okKey);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();

			// Only the exact, case-sensitive text Ok counts as success. Any other reply shows the
			// retry toast and leaves the form open.
			if(okKey.equals("Ok")) {
				isAuthentic = true;
			} else {
				isAuthentic = false;
			}
			
			if(isAuthentic){
				
				if (rememberMeStatus) {
					// The ID is saved only on success with the box checked, which lets the next
					// onCreate skip the form.
					SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
					editor.putString("studentId", studentId);
					editor.commit();
				}
				
				intent.putExtra("studentId", studentId);
				startActivity(intent);
				finish();				
			}else{
				Toast.makeText(HomeScreenAct.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
