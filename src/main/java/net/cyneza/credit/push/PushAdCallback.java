package net.cyneza.credit.push;

import net.cyneza.credit.task.Callback;

class PushAdCallback extends Callback {
	final PushAdNotifier object;

	PushAdCallback(PushAdNotifier o) {
		this.object = o;
	}

	@Override
	public void onMessage(Object theParam) {
		PushAdNotifier ad_command = (PushAdNotifier) theParam;
		if (ad_command != null)
			ad_command.showNotification(ad_command.pushAd);
	}

}
