/*
 * Drives the login screen HomeScreenAct against a SchoolServer that reads students.csv, starting a
 * fresh one before each test and stopping it after. Each login test types an ID into studentText,
 * clicks submit and idles the main looper to deliver the login task's result. It then checks the
 * loading dialog, the toast, the started portal intent, the saved studentId and the push token the
 * server recorded. The other tests cover the forgot-ID page, the help and about menu items and the
 * double back press.
 */
package com.fentalia.mlzswakad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.fentalia.mlzswakad.utility.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private SchoolServer server;
	private HomeScreenAct activity;

	@Before
	public void setUp() throws Exception {
		// Binds localhost on port 8085, the port in Constants.BASE_URL, so each test starts with
		// an empty pushTokens map.
		server = new SchoolServer("stubs/server/students.csv");
		// The login's AsyncTask runs at once; its result waits for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup() runs create, start and resume. The launch starts the push registration service,
		// but it only runs when a test calls PushRegistrationTest.register.
		activity = Robolectric.buildActivity(HomeScreenAct.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void submit(String studentId) {
		((TextView) activity.findViewById(R.id.studentText)).setText(studentId);
		activity.findViewById(R.id.submit).performClick();
	}

	@Test
	public void knownIdOpensThePortalAndIsRememberedWithTheKeptPushToken() {
		// The service that the launch started keeps the token that the login then sends.
		PushRegistrationTest.register(activity);
		// Read after register, so it holds the token the service kept; the server must later
		// record this same value for 1234.
		String token = activity.getSharedPreferences(HomeScreenAct.PREFS_NAME, Context.MODE_PRIVATE).getString("push_token", null);
		// Ticks remember-me, so a successful login saves the ID that the second HomeScreenAct
		// below picks up.
		activity.findViewById(R.id.ch_rememberme).performClick();
		submit("1234");
		Dialog loading = ShadowDialog.getLatestDialog();
		// Before idling only the dialog shows: the task ran at once through the executor override,
		// but its result still waits in the main looper.
		assertTrue(loading.isShowing());
		assertEquals("Loading", shadowOf((android.app.AlertDialog) loading).getMessage().toString());

		// Delivering the result dismisses the dialog, starts StudentProfileAct and finishes the
		// login screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loading.isShowing());
		Intent portal = shadowOf(activity).getNextStartedActivity();
		assertEquals(StudentProfileAct.class.getName(), portal.getComponent().getClassName());
		assertEquals("1234", portal.getStringExtra("studentId"));
		assertTrue(activity.isFinishing());
		assertEquals(token, server.pushTokens.get("1234"));

		// A fresh launch with the remembered ID forwards straight to the portal without any click.
		HomeScreenAct next = Robolectric.buildActivity(HomeScreenAct.class).setup().get();
		assertEquals("1234", shadowOf(next).getNextStartedActivity().getStringExtra("studentId"));
	}

	@Test
	public void unknownIdIsRefusedAndNotRemembered() {
		activity.findViewById(R.id.ch_rememberme).performClick();
		// Relies on 9999 not being in students.csv, so RegisterDevice answers "Invalid".
		submit("9999");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Something went wrong. Please try again", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		// Remember-me was ticked, yet a refused ID must leave no studentId saved.
		assertNull(activity.getSharedPreferences(HomeScreenAct.PREFS_NAME, Context.MODE_PRIVATE).getString("studentId", null));
	}

	@Test
	public void serverDownEndsInTheSameToast() {
		// With the server stopped the request fails, and the screen shows the same toast as for an
		// unknown ID.
		server.stop();
		submit("1234");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Something went wrong. Please try again", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void emptyIdAndNoNetworkAskNothingOfTheServer() {
		// An empty ID is caught on the device with a dialog, before any request is made.
		submit("");
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("Please enter student ID.", message.getText().toString());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ServiceHandler.isNetworkAvailable return false, so this
		// submit stops at the toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		submit("1234");
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
		assertTrue(server.pushTokens.isEmpty());
	}

	@Test
	public void forgotIdLinkOpensItsPage() {
		activity.findViewById(R.id.txtForgotPassword).performClick();
		Intent forgot = shadowOf(activity).getNextStartedActivity();
		ForgotStudentIdAct page = Robolectric.buildActivity(ForgotStudentIdAct.class, forgot).setup().get();
		ShadowWebView webView = shadowOf((android.webkit.WebView) page.findViewById(R.id.webviewFrgPwd));
		assertEquals(Constants.FORGET_PASSWORD_URL, webView.getLastLoadedUrl());
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the client replaces the failed page with an
		// inline offline page.
		webView.getWebViewClient().onReceivedError(null, -2, "offline", Constants.FORGET_PASSWORD_URL);
		assertTrue(webView.getLastLoadData().data.contains("No Network Connection"));
	}

	@Test
	public void menuOpensHelpAndAbout() {
		shadowOf(activity).clickMenuItem(R.id.help);
		Intent help = shadowOf(activity).getNextStartedActivity();
		TextView text = (TextView) Robolectric.buildActivity(HelpUsAct.class, help).setup().get().findViewById(R.id.helpTxt);
		assertTrue(text.getText().toString().startsWith("Help:"));
		shadowOf(activity).clickMenuItem(R.id.about);
		Intent about = shadowOf(activity).getNextStartedActivity();
		text = (TextView) Robolectric.buildActivity(AboutScreenAct.class, about).setup().get().findViewById(R.id.aboutTxt);
		assertTrue(text.getText().toString().startsWith("About Us :"));
		assertTrue(text.getText().toString().contains("today\u2019s children"));
	}

	@Test
	public void secondBackPressExits() {
		// The first press only arms the exit; the second one finishes the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
