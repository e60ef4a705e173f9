/*
 * Posts the NotificationMessage given to dispatchTask with the app id's hash as its id, so each
 * progress notice replaces the last; a null message is only logged.
 */
package net.cyneza.credit.task;

class DownloadUiCallback extends Callback {
	final DownloadTask task;

	DownloadUiCallback(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onMessage(Object theParam) {
		NotificationMessage msg = (NotificationMessage) theParam;
		if (msg == null) {
			CynezaLog.logError(TaskQueue.TAG, "[MyUiThreadMessage] uiMessageCb() theParam == null");
		} else {
			NotificationHelper.showNotificationWithIntent(task.context,
					task.info.appId.hashCode(), msg.icon, msg.title,
					msg.text, msg.ticker, msg.intent);
		}
	}

}
