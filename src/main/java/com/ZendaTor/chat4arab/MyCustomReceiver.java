/*
 * Turns incoming Parse pushes into notifications. After the default handling, it reads the JSON in
 * the "com.parse.Data" extra. It then posts a notification titled with "username", with
 * "customdata" as its text and tagged with "position". Tapping the notification opens the login
 * screen.
 */
package com.ZendaTor.chat4arab;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomReceiver extends ParsePushBroadcastReceiver {
	private static final String TAG = "MyCustomReceiver";
    /**
     * Static, so the count is shared by all receiver instances and lasts as long as the process;
     * it grows by one per notification.
     */
    private static int numMessages = 0;

	@Override
	protected void onPushReceive(Context context, Intent intent) {
		super.onPushReceive(context, intent);
		JSONObject json;
		try {
			if (intent == null) {
				Log.d(TAG, "Receiver intent null");
			} else {
					// A missing key throws JSONException, which is caught below, and no
					// notification is posted.
					json = new JSONObject(intent.getExtras().getString(
							"com.parse.Data"));
					generateNotification(context,
							json.getString("username"),
							json.getString("customdata"),
							json.getString("position"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void generateNotification(Context context, String title, String message, String id) {
		Intent notificationIntent = new Intent(context, ChatLogin.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		NotificationManager mNotifM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(title)
						.setContentText(message)
						.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
						.setAutoCancel(true)						
						.setNumber(++numMessages);
        mBuilder.setContentIntent(contentIntent);
		// The tag is the push's "position" value and the id is always 0, so a push with the same
		// position replaces the earlier notification, while a different position adds a new one.
		mNotifM.notify(id, 0, mBuilder.build());

	}
}
