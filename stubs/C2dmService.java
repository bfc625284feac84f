/*
 * Stand-in for Google's C2DM push service (its device-side service and Google's servers), which
 * can't be had here. It is a Robolectric shadow of ContextImpl, registered in robolectric.properties:
 * it takes the app's REGISTER service intent as the service would and answers with a REGISTRATION
 * broadcast, and push() delivers a message as a RECEIVE broadcast. Every other service goes on to
 * Robolectric.
 */
package com.teltetia.stubs;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class C2dmService extends ShadowContextImpl {
	private static final String C2DM = "com.google.android.c2dm.intent.";

	@Implementation
	@Override
	protected ComponentName startService(Intent service) {
		// Only REGISTER is answered here; UNREGISTER, which the C2DM service answers with a
		// REGISTRATION broadcast carrying "unregistered", goes on to Robolectric and gets no
		// reply.
		if (!(C2DM + "REGISTER").equals(service.getAction())) {
			return super.startService(service);
		}
		PendingIntent app = service.getParcelableExtra("app");
		Intent reply = c2dmIntent("REGISTRATION", app.getCreatorPackage());
		if (service.getStringExtra("sender") == null) {
			reply.putExtra("error", "MISSING_SENDER");
		} else {
			reply.putExtra("registration_id", UUID.randomUUID().toString());
		}
		RuntimeEnvironment.getApplication().sendBroadcast(reply);
		return new ComponentName("com.google.android.gsf", "C2DMService");
	}

	/** Delivers a push message to the app, as Google's servers would. */
	public static void push(String payload) {
		String app = RuntimeEnvironment.getApplication().getPackageName();
		RuntimeEnvironment.getApplication().sendBroadcast(c2dmIntent("RECEIVE", app).putExtra("payload", payload));
	}

	private static Intent c2dmIntent(String action, String app) {
		return new Intent(C2DM + action).setPackage(app).addCategory(app);
	}
}
