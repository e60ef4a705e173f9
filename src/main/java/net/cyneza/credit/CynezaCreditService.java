/*
 * Background service started by init. On creation it records itself in a static instance, caches
 * the task engine and credit manager singletons, and registers the install receiver if none is
 * registered yet. Each start that carries a data URL passes that URL to UrlHandler. Destruction
 * unregisters the receiver and clears the instance.
 */
package net.cyneza.credit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.task.InstallReceiverManager;
import net.cyneza.credit.task.TaskEngine;
import net.cyneza.credit.utils.UrlHandler;

public class CynezaCreditService extends Service {
	private static final String logTag = "------------->";

	private static CynezaCreditService instance = null;

	private TaskEngine taskEngine = null;

	private CreditManager creditManager = null;

	public static CynezaCreditService getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding returns null, so clients cannot bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		taskEngine = TaskEngine.getInstance();
		creditManager = CreditManager.getInstance();

		if (!InstallReceiverManager.isInstallReceiverRegistered()) {
			InstallReceiverManager.registerInstallReceiverAsync(this);
		}
	}

	@Override
	public void onDestroy() {
		if ( InstallReceiverManager.isInstallReceiverRegistered() ){
			InstallReceiverManager.unregisterInstallReceiver();	
		}
		super.onDestroy();
		// Clearing instance lets getInstance callers see that the service is gone.
		instance = null;
		taskEngine = null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// a sticky restart brings no intent
		String url = intent == null ? null : intent.getDataString();
		if (url != null) {
			UrlHandler urlHandler = new UrlHandler(this);
			urlHandler.handleUrl(url);
		}
	}

}
