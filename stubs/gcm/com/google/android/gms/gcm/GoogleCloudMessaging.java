/*
 * A stand-in for Google's GCM client, com.google.android.gms.gcm.GoogleCloudMessaging, which no
 * registry that this build reaches serves. It is written from the app's callers (GcmIntentService
 * and the main screen's registration), not from Google's code, and holds only what they call.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	/**
	 * The type of an ordinary message, the one that carries data for the app.
	 */
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * The "message_type" extra of a received intent. An intent without it is an ordinary message.
	 */
	public String getMessageType(Intent intent) {
		String messageType = intent.getStringExtra("message_type");
		return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
	}

	/**
	 * Registers this app for the given senders and hands back a registration id of its own making:
	 * the package name and a random part.
	 */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("No sender id given");
		}
		// Builds the id locally from the package name and a random UUID, with no network call,
		// unlike the real client, which registers with Google's servers.
		return context.getPackageName() + ":" + UUID.randomUUID();
	}

}
