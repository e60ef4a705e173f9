/*
 * Receives the notifier that execute hands to dispatchTask and shows its stored ad; a null value
 * does nothing.
 */
package net.cyneza.credit.push;

import net.cyneza.credit.task.Callback;

class PushAdCallback extends Callback {
	final PushAdNotifier owner;

	PushAdCallback(PushAdNotifier owner) {
		this.owner = owner;
	}

	@Override
	public void onMessage(Object theParam) {
		PushAdNotifier notifier = (PushAdNotifier) theParam;
		if (notifier != null)
			notifier.showNotification(notifier.pushAd);
	}

}
