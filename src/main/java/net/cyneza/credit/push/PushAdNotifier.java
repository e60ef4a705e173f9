/*
 * Shows a push ad as a status-bar notification in two steps. execute stores the ad and its image
 * in fields, then hands this notifier to dispatchTask with a PushAdCallback, and that callback
 * calls showNotification. Tapping goes to a service PendingIntent when CynezaCreditService has an
 * instance, else to an activity intent for the click URL, else to an empty placeholder. The ad
 * id's hash is both request code and notification id, so a repeat of one ad replaces its notice.
 */
package net.cyneza.credit.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.cyneza.credit.CynezaCreditService;
import net.cyneza.credit.model.PushAdInfo;
import net.cyneza.credit.task.ActivityIntents;
import net.cyneza.credit.task.ClientConfig;
import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.task.CynezaLog;
import net.cyneza.credit.utils.FileUtils;
import net.cyneza.credit.utils.ImageDownloader;

public class PushAdNotifier {
	private static final String TAG = "------------->";

	private Context context;
	private NotificationManager notificationManager;

	private Bitmap icon = null;

	public PushAdNotifier(Context c) {
		this.context = c;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	protected PushAdInfo pushAd;

	/**
	 * Depth-first search that scans each group's children from last to first and stops at the
	 * first ImageView. For children [image A, text, image B] it returns B, and with no ImageView
	 * it returns null.
	 */
	private ImageView findImageView(View v) {
		ImageView iv = null;
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int n = vg.getChildCount(); n > 0 && iv == null; --n) {
				iv = findImageView(vg.getChildAt(n - 1));
			}
		} else if (v instanceof ImageView) {
			iv = (ImageView) v;
		}
		return iv;
	}

	/**
	 * Reads the bitmap saved under this URL and downloads and saves it only on a miss. Any
	 * exception is printed and gives null, so a failed read also skips the download.
	 */
	protected Bitmap loadBitmap(String url) {
		Bitmap b = null;

		try {
			b = FileUtils.readBitmap(url);
			if (b == null) {
				b = ImageDownloader.downloadBitmap(url);

				if (b != null) {
					FileUtils.saveBitmap(b, url);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	public Void execute(PushAdInfo p) {

		pushAd = p;
		try {
			icon = loadBitmap(p.imageUrl);
		} catch (Exception e) {
			e.printStackTrace();
			CynezaLog.logError(TAG, "[PushAdCommand] getbitmap() failed");
		}

		CreditManager.getInstance().dispatchTask(new PushAdCallback(this),
				this);

		return null;
	}

	// 构建Notification
	protected Void showNotification(PushAdInfo p) {
		try {
			long when = System.currentTimeMillis();
			Notification notification = new Notification(
					ClientConfig.notifyIcon, p.message, when);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			if (p.playSound) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}

			String title = p.title;

			String message = p.message;

			Intent notificationIntent = null;

			PendingIntent contentIntent;
			if (CynezaCreditService.getInstance() != null) {
				notificationIntent = new Intent(context,
						CynezaCreditService.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (p.clickUrl != null) {
					notificationIntent.setData(Uri.parse(p.clickUrl));
				}

				// FLAG_CANCEL_CURRENT drops an earlier PendingIntent with this request code, so
				// the new one carries this ad's URL.
				contentIntent = PendingIntent.getService(context, p.id.hashCode(),
						notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT
								| PendingIntent.FLAG_UPDATE_CURRENT);
			} else {
				if (p.clickUrl != null) {
					notificationIntent = ActivityIntents
							.createPushIntent(context);
					notificationIntent.setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);

					notificationIntent.setData(Uri.parse(p.clickUrl));

					contentIntent = PendingIntent
							.getActivity(context, p.id.hashCode(), notificationIntent,
									PendingIntent.FLAG_CANCEL_CURRENT
											| PendingIntent.FLAG_UPDATE_CURRENT);
				} else {
					// With no service instance and no URL, an empty intent fills the content
					// intent.
					contentIntent = PendingIntent.getActivity(context, 0, new Intent(),
							0);
				}
			}

			notification.setLatestEventInfo(context, title, message,
					contentIntent);
			if (icon != null) {
				// Runs after setLatestEventInfo, which supplies contentView; the layout is
				// inflated only to find an ImageView id to hold the bitmap.
				View view = View.inflate(context,
						notification.contentView.getLayoutId(), null);
				ImageView iv = findImageView(view);
				notification.contentView.setImageViewBitmap(iv.getId(), icon);
			}

			notificationManager.notify(p.id.hashCode(), notification);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
