/*
 * Holds at most one package-change receiver for the process in two static fields, which are set
 * together on register and cleared together on unregister. registerInstallReceiverAsync hands the
 * context to CreditManager's dispatcher, so the registration itself runs as an
 * InstallReceiverCallback.
 */
package net.cyneza.credit.task;

import android.content.Context;
import android.content.IntentFilter;

import net.cyneza.credit.InstallReceiver;

public final class InstallReceiverManager {

	private static final String TAG = "------------->";

	private static InstallReceiver installReceiver = null;
	
	private static Context appContext = null; 

	public static void unregisterInstallReceiver() {
		// Unregistering twice, or before any register, returns quietly.
		if (InstallReceiverManager.installReceiver == null || InstallReceiverManager.appContext == null) return;
		InstallReceiverManager.appContext.unregisterReceiver(InstallReceiverManager.installReceiver);
		InstallReceiverManager.installReceiver = null;
		InstallReceiverManager.appContext = null;
	}

	public static void registerInstallReceiver(Context context) {
		try {
			// A second call while a receiver is registered does nothing, even with a different
			// context, so unregister must come first to move it.
			if (InstallReceiverManager.installReceiver == null) {
				InstallReceiverManager.appContext = context;
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("android.intent.action.PACKAGE_INSTALL");
				intentFilter.addAction("android.intent.action.PACKAGE_RESTARTED");
				intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
				intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
				intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
				// Package broadcasts carry a package: URI, so without this scheme the filter would
				// match none of them.
				intentFilter.addDataScheme("package");
				installReceiver = new InstallReceiver();
				context.registerReceiver(installReceiver, intentFilter);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CynezaLog.logError(TAG, "[MyEngineUtils]registInstallBoardCast() failed: " + e);
		}
	}

	public static void registerInstallReceiverAsync(Context context) {
		CreditManager.getInstance().dispatchTask(new InstallReceiverCallback(), context);
	}

	public static boolean isInstallReceiverRegistered() {
		return installReceiver != null && appContext != null;
	}
	
}
