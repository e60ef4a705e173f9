package net.cyneza.credit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.cyneza.credit.model.ApkInfo;
import net.cyneza.credit.task.ActivityIntents;
import net.cyneza.credit.task.CpaAppConfTask;
import net.cyneza.credit.task.DownloadEngine;
import net.cyneza.credit.task.TaskResult;

/**
 * Opens a link: mcpa://&lt;encodedAppId&gt; downloads that app, any other URL opens in
 * CynezaWebViewActivity.
 */
public class UrlHandler {
	private static final String MCPA = "mcpa://";

	private Context context;

	public UrlHandler(Context context) {
		this.context = context;
	}

	public void handleUrl(String url) {
		if (url == null) {
			return;
		}
		if (url.startsWith(MCPA)) {
			final String id = url.substring(MCPA.length());
			new Thread(new Runnable() {
				@Override
				public void run() {
					TaskResult result = new CpaAppConfTask(context, id).run();
					if (result != null && result.data != null) {
						DownloadEngine.getInstance().enqueue((ApkInfo) result.data, false);
					}
				}
			}).start();
		} else {
			Intent intent = ActivityIntents.createIntent(context, 1);
			intent.setData(Uri.parse(url));
			// Lets the start work when context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
