// Stand-in for Google's push service (GCM's InstanceID), which is not served here. It hands the app
// one random token, the same on each call, and registers nothing anywhere.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
	private static final InstanceID INSTANCE = new InstanceID();
	private final String token = UUID.randomUUID().toString();

	public static InstanceID getInstance(Context context) {
		return INSTANCE;
	}

	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		return token;
	}
}
