/*
 * Handles incoming Google Cloud Messaging intents on an IntentService worker thread.
 * onHandleIntent checks that the intent carries extras and is of the message type, then hands the
 * extras to sendNotification. sendNotification posts a status-bar notification whose tap opens
 * ActivityGiris with those extras. The wakeful intent is completed after the check, whether or not
 * a notification was posted.
 */
package com.calvania.mobildernek.utils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calvania.mobildernek.ActivityGiris;
import com.calvania.mobildernek.R;

public class GcmIntentService extends IntentService {
	/**
	 * A fixed ID of 0 makes each new notification replace the previous one instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 0;
	public static final String TAG = "Mobil Dernek";
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// Any other message type is ignored, and so is an intent with empty extras.
		if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
			Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());

			sendNotification(extras);

			Log.i(TAG, "Received: " + extras.toString());
		}

		// Called for each intent, including ignored ones, so the wakeful delivery from
		// GcmBroadcastReceiver is completed.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(Bundle extras) {
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent i = new Intent(this, ActivityGiris.class);
		// Forwards all message extras, so ActivityGiris can read them when the user taps the
		// notification.
		i.putExtras(extras);
		// Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites
		// its extras with those of the latest message.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		// The alert extra supplies both the body text and the ticker, and getString returns null
		// if that key is absent. Auto-cancel removes the notification once it is tapped.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setContentTitle(TAG)
				.setContentText(extras.getString("alert")).setTicker(extras.getString("alert"))
				.setContentIntent(contentIntent).setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_launcher);

		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

}
