package net.cyneza.credit.task;

import android.content.Context;

class InstallReceiverCallback extends Callback {
	
	@Override
	public void onComplete(Object data) {
		InstallReceiverManager.registerInstallReceiver(((Context) data).getApplicationContext());
	}

}
