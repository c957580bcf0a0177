/*
 * Checks StudentProfileAct, the portal the login opens with a studentId extra. The portal helper
 * builds it directly with no server running, so only the loaded URLs and the WebViewClient
 * callbacks are tested, not page content. The tests cover links kept inside the web view, the
 * offline page, the "login with a different account" menu item, the help and about items, and the
 * timed double back press that exits through HomeScreenAct.
 */
package com.fentalia.mlzswakad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentalia.mlzswakad.utility.Constants;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {

	private StudentProfileAct portal(String studentId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentProfileAct.class);
		// setup() runs through resume, so the web view has already loaded LOGIN_URL plus the ID by
		// the time the helper returns.
		return Robolectric.buildActivity(StudentProfileAct.class, intent.putExtra("studentId", studentId)).setup().get();
	}

	@Test
	public void portalShowsTheStudentsPageAndKeepsLinksInside() {
		StudentProfileAct activity = portal("1234");
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(Constants.LOGIN_URL + "1234", shadow.getLastLoadedUrl());

		WebViewClient client = shadow.getWebViewClient();
		View spinner = activity.findViewById(R.id.progressBar1);
		// Finishing a page hides the progress spinner; following a link shows it again.
		client.onPageFinished(webView, Constants.LOGIN_URL + "1234");
		assertEquals(View.GONE, spinner.getVisibility());
		// true means the client handles the link itself by loading it into the same web view, so
		// the user stays in the app.
		assertTrue(client.shouldOverrideUrlLoading(webView, Constants.BASE_URL + "Marks.aspx"));
		assertEquals(Constants.BASE_URL + "Marks.aspx", shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, spinner.getVisibility());

		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", Constants.BASE_URL);
		assertTrue(shadow.getLastLoadData().data.contains("No Network Connection"));
	}

	@Test
	public void loginWithDifferentAccountForgetsTheIdAndShowsTheForm() {
		// Seeds a remembered ID, as a login with remember-me ticked would leave it.
		RuntimeEnvironment.getApplication().getSharedPreferences(HomeScreenAct.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("studentId", "1234").commit();
		StudentProfileAct activity = portal("1234");
		shadowOf(activity).clickMenuItem(R.id.loginDiff);

		assertNull(activity.getSharedPreferences(HomeScreenAct.PREFS_NAME, Context.MODE_PRIVATE).getString("studentId", null));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeScreenAct.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		HomeScreenAct login = Robolectric.buildActivity(HomeScreenAct.class, next).setup().get();
		// With the ID cleared, the login screen shows its form instead of forwarding to the
		// portal.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void portalMenuOpensHelpAndAbout() {
		StudentProfileAct activity = portal("1234");
		shadowOf(activity).clickMenuItem(R.id.help);
		assertEquals(HelpUsAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.about);
		assertEquals(AboutScreenAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void twoBackPressesWithinThreeSecondsExitTheApp() {
		StudentProfileAct activity = portal("1234");
		activity.onBackPressed();
		assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
		// Four seconds is longer than the three-second window, so the next press only re-arms the
		// exit.
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		activity.onBackPressed();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		// Two seconds after the re-arming press is inside the window, so this press exits.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		activity.onBackPressed();
		Intent exit = shadowOf(activity).getNextStartedActivity();
		assertTrue(exit.getBooleanExtra("EXIT", false));
		assertTrue(activity.isFinishing());
		// The EXIT extra makes HomeScreenAct finish itself during create.
		ActivityController<HomeScreenAct> home = Robolectric.buildActivity(HomeScreenAct.class, exit).create();
		assertTrue(home.get().isFinishing());
	}
}
