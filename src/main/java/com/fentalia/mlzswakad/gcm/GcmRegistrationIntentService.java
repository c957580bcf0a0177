/*
 * Runs once for each start intent on the IntentService's worker thread. It asks InstanceID for a
 * token for the sender ID, keeps it under "push_token" in the HomeScreenAct.PREFS_NAME file, and
 * sets "sentTokenToServer" in the default preferences to true, or false on any exception. In both
 * cases it then sends the local "registrationComplete" broadcast, so a listener hears exactly one
 * per run.
 */
package com.fentalia.mlzswakad.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.fentalia.mlzswakad.HomeScreenAct;
import com.fentalia.mlzswakad.utility.Constants;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets the push token and keeps it in HomeScreenAct.PREFS_NAME, where the login reads it. Records in
 * the default preferences whether that worked, then broadcasts "registrationComplete".
 */
public class GcmRegistrationIntentService extends IntentService {

	public GcmRegistrationIntentService() {
		super("GcmRegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			String token = InstanceID.getInstance(this).getToken(Constants.GCM_SENDER_ID,
					GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
			// commit() writes synchronously, so the token is stored before the broadcast below
			// reaches any receiver.
			getSharedPreferences(HomeScreenAct.PREFS_NAME, MODE_PRIVATE).edit().putString("push_token", token).commit();
			sharedPreferences.edit().putBoolean("sentTokenToServer", true).commit();
		} catch (Exception e) {
			// Catching Exception covers getToken's IOException and any runtime failure, so the
			// broadcast below still goes out.
			Log.e("StudentApp", "Failed to get the push token: " + e);
			sharedPreferences.edit().putBoolean("sentTokenToServer", false).commit();
		}
		// This is sent after either outcome, so receivers must read sentTokenToServer to tell
		// success from failure.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
	}
}
