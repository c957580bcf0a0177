/*
 * Checks the push registration service that HomeScreenAct starts on launch. It also provides
 * register, which LoginTest uses too, to run that service synchronously and deliver its broadcast.
 * A resumed login answers the broadcast by logging "Token Sent" under the StudentApp tag, and a
 * paused one logs nothing.
 */
package com.fentalia.mlzswakad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.fentalia.mlzswakad.gcm.GcmRegistrationIntentService;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

	@Before
	public void forgetTheBroadcastManagerOfEarlierTests() throws Exception {
		// LocalBroadcastManager keeps a static singleton bound to an application context. Clearing
		// its private mInstance field makes the next getInstance create a fresh one for this
		// test's application.
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	// Runs the service that the launch of this login screen started, and delivers its broadcast.
	static void register(HomeScreenAct activity) {
		Intent started = shadowOf(activity).getNextStartedService();
		assertNotNull(started);
		assertEquals(GcmRegistrationIntentService.class.getName(), started.getComponent().getClassName());
		// handleIntent runs onHandleIntent on this thread, so the token is stored before it
		// returns.
		Robolectric.buildIntentService(GcmRegistrationIntentService.class, started).handleIntent();
		// LocalBroadcastManager delivers broadcasts through the main looper, so idling it runs the
		// login's receiver.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchKeepsATokenAndTheResumedLoginHearsIt() {
		HomeScreenAct activity = Robolectric.buildActivity(HomeScreenAct.class).setup().get();
		register(activity);
		assertNotNull(activity.getSharedPreferences(HomeScreenAct.PREFS_NAME, Context.MODE_PRIVATE).getString("push_token", null));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sentTokenToServer", false));
		// Exactly one entry is expected, because the service only logs under this tag when it
		// fails.
		assertEquals(1, ShadowLog.getLogsForTag("StudentApp").size());
		assertEquals("Token Sent", ShadowLog.getLogsForTag("StudentApp").get(0).msg);
	}

	@Test
	public void pausedLoginHearsNothing() {
		ActivityController<HomeScreenAct> controller = Robolectric.buildActivity(HomeScreenAct.class).setup();
		controller.pause();
		register(controller.get());
		// After pause the login does not react to the broadcast, so nothing is logged.
		assertTrue(ShadowLog.getLogsForTag("StudentApp").isEmpty());
	}
}
