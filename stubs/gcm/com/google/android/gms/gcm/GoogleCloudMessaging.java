// Stand-in for Google's push service (GCM), which is not served here: only the scope of its tokens.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
	public static final String INSTANCE_ID_SCOPE = "GCM";
}
