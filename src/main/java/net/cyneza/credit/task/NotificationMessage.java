package net.cyneza.credit.task;

import android.content.Intent;

/**
 * One notification of a download, posted to the main thread.
 */
class NotificationMessage {
	final DownloadTask task;
	public int icon;
	public String ticker;
	public String title;
	public String text;
	public Intent intent;

	NotificationMessage(DownloadTask task, int icon, String ticker,
			String title, String text, Intent intent) {
		this.task = task;
		this.icon = icon;
		this.ticker = ticker;
		this.title = title;
		this.text = text;
		this.intent = intent;
	}
}
