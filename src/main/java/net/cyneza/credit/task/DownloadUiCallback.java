package net.cyneza.credit.task;

class DownloadUiCallback extends Callback {
	final DownloadTask object;

	DownloadUiCallback(DownloadTask o) {
		this.object = o;
	}

	@Override
	public void onMessage(Object theParam) {
		NotificationMessage msg = (NotificationMessage) theParam;
		if (msg == null) {
			CynezaLog.logError(TaskQueue.TAG, "[MyUiThreadMessage] uiMessageCb() theParam == null");
		} else {
			NotificationHelper.showNotificationWithIntent(object.context,
					object.info.appId.hashCode(), msg.icon, msg.title,
					msg.text, msg.ticker, msg.intent);
		}
	}

}
