/*
 * Posts status-bar notifications through the deprecated Notification fields and
 * setLatestEventInfo, so it runs only on platform levels that still offer them. Posting with an id
 * already in use replaces that notification.
 */
package net.cyneza.credit.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

@SuppressWarnings("deprecation")
public class NotificationHelper {

	private static final String TAG = "------------->";

	public NotificationHelper() {
	}

	public static void showNotification(Context context, int notificationId,
			int resourceID, String contentTitle, String tickerText) {
		Notification notification = new Notification();
		notification.icon = resourceID;
		notification.tickerText = tickerText;
		notification.when = System.currentTimeMillis();
		// Auto-cancel removes the notification once it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The tap target is a bare Intent with request code 0. The title and ticker text are
		// reused as the notification's title and body.
		notification.setLatestEventInfo(context, contentTitle, tickerText,
				PendingIntent.getActivity(context, 0, new Intent().addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_MULTIPLE_TASK), 0));
		((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
				notificationId, notification);
	}

	public static void showNotificationWithIntent(Context context, int notificationId,
			int resourceID, String tickerText, String contentTitle,
			String contentText, Intent i) {
		// Icon, ticker and time are set in one constructor call; unlike showNotification, no flags
		// are set, so tapping does not remove it.
		Notification notification = new Notification(
				resourceID, tickerText,
				System.currentTimeMillis());
		// one per notification, with this intent's extras; a notice without one gets an empty one
		PendingIntent pi = PendingIntent.getActivity(context, notificationId,
				i == null ? new Intent() : i, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText, pi);
		((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
				notificationId, notification);
	}

}
