/*
 * Broadcast receiver that reacts to package-added events for apps recorded in CreditManager's
 * download map. For such a package it stamps the end time, sends an install log and saves any
 * positive points the server returns. It may also launch the app, then cancels that app's
 * notification and drops the record. Every event first refreshes the installed-package list; other
 * package actions do nothing further.
 */
package net.cyneza.credit;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Date;

import net.cyneza.credit.model.ApkInfo;
import net.cyneza.credit.model.DownloadRecord;
import net.cyneza.credit.task.ClientConfig;
import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.task.InstallLogRequest;
import net.cyneza.credit.task.CynezaLog;
import net.cyneza.credit.task.TaskResult;

public class InstallReceiver extends BroadcastReceiver {
	private static final String logTag = "------------->";
	/**
	 * Set in each onReceive and read by onPackageInstalled to build the launch intent, so it must
	 * be set before that method runs.
	 */
	private String packageName;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		Uri packageUri = intent.getData();
		// For a package URI, the scheme-specific part is the bare package name.
		packageName = packageUri.getSchemeSpecificPart();

		CreditManager.getInstance().loadInstalledPackages(context);

		if ("android.intent.action.PACKAGE_INSTALL".equals(intent.getAction())) {
		} else if ("android.intent.action.PACKAGE_ADDED".equals(intent
				.getAction())) {
			if (CreditManager.getInstance().downloadRecords.containsKey(packageName)) {
				DownloadRecord dr = (DownloadRecord) CreditManager.getInstance().downloadRecords
						.get(packageName);
				dr.endTime = new Date();
				onPackageInstalled(dr);
				cancelNotification(dr.apkInfo);
				// Removing the record means a later add of the same package is neither logged nor
				// rewarded again.
				CreditManager.getInstance().downloadRecords.remove(packageName);
			}

		} else if ("android.intent.action.PACKAGE_REMOVED".equals(intent
				.getAction())) {
		} else if ("android.intent.action.PACKAGE_REPLACED".equals(intent
				.getAction())) {
		}
	}

	/**
	 * Cancel the notification posted for the given apk.
	 * 
	 * @param vo
	 */
	private void cancelNotification(ApkInfo vo) {
		try {
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The appId hash serves as the notification id, so only a notification posted with
			// that same id is cancelled.
			manager.cancel(vo.appId.hashCode());
		} catch (Exception e) {
			CynezaLog.logError(logTag,
					"[InstallReceiver]postNotification() failed:id="
							+ vo.appId);
		}

	}

	/**
	 * Commit the Log of the ADApp of what it from install to finishing install.
	 * 
	 * @param downRecord
	 * @return
	 */
	private TaskResult commitInstallLog(DownloadRecord downRecord) {
		Bundle bundle = new Bundle();
		bundle.putString("downAppId", downRecord.apkInfo.appId);
		bundle.putLong("startInstall", downRecord.startTime.getTime());
		bundle.putLong("endInstall", downRecord.endTime.getTime());
		bundle.putString("downAppidEncode", downRecord.apkInfo.encodedAppId);

		InstallLogRequest installReq = new InstallLogRequest(context, bundle);
		// Runs the request on the calling thread; a null result or nonzero code is logged and
		// still returned for the caller to check.
		TaskResult result = installReq.run();
		if (result == null || result.code != 0) {
			CynezaLog.logError(logTag,
					"[InstallReceiver] commitInstallLog() failed! apkid="
							+ downRecord.apkInfo.appId);
		}
		return result;
	}

	/**
	 * Handle the package(s) which had been installed. Commit the install log of
	 * ADApp. Give points to the user when receive them from server. Launch the
	 * ADApp when configured to do so.
	 * 
	 * @param record
	 */
	public void onPackageInstalled(DownloadRecord record) {
		int giftPoint = 0;
		// Missing times default to now, so commitInstallLog can call getTime on both.
		if (record.startTime == null) {
			record.startTime = new Date();
		}
		if (record.endTime == null) {
			record.endTime = new Date();
		}
		TaskResult result = commitInstallLog(record);
		if (result != null && result.code == 0) {
			// A zero code means the data holds the awarded points as an Integer; any other outcome
			// leaves zero and awards nothing.
			giftPoint = (Integer) result.data;
		}

		if (giftPoint > 0) {
			ClientConfig.getInstance().savePoints(giftPoint);
			ClientConfig.getInstance().setSyncServer(true);
		}

		// Any failure to build or start the launch intent is caught and printed, so the points
		// already saved stand.
		if (ClientConfig.autoStartApp) {
			try {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(this.packageName);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
