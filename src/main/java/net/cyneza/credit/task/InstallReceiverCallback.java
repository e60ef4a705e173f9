/*
 * Registers the install receiver on the application context passed as the message.
 */
package net.cyneza.credit.task;

import android.content.Context;

class InstallReceiverCallback extends Callback {
	
	@Override
	public void onMessage(Object data) {
		InstallReceiverManager.registerInstallReceiver(((Context) data).getApplicationContext());
	}

}
