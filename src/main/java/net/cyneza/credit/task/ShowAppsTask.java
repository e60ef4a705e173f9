package net.cyneza.credit.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

import net.cyneza.credit.CynezaAppListActivity;
import net.cyneza.credit.model.ApkInfo;
import net.cyneza.credit.utils.ImageDownloader;

/**
 * Runs on the main thread: loads the first page of apps and their icons on a background thread,
 * then opens the app list on the main thread.
 */
public class ShowAppsTask extends TaskCommand {

	private Context context;

	public ShowAppsTask(Context c, Bundle p) {
		super(p);
		this.context = c;
	}

	private ArrayList loadApps() {
		ArrayList list = null;
		TaskResult r = new AppListTask(context, 0).run();
		if (r != null && r.code == 0 && r.data != null) {
			list = (ArrayList) r.data;
		}
		if (list == null) {
			list = new ArrayList();
		}

		for (Object o : list) {
			ApkInfo apk = (ApkInfo) o;
			if (apk == null || apk.iconUrl == null || apk.iconUrl.length() == 0
					|| CreditManager.getInstance().iconCache.containsKey(apk.iconUrl)) {
				continue;
			}
			Bitmap b = ImageDownloader.downloadBitmap(apk.iconUrl);
			if (b != null) {
				CreditManager.getInstance().iconCache.put(apk.iconUrl, b);
			}
		}
		return list;
	}

	private void showApps(ArrayList list) {
		Intent intent = new Intent(context, CynezaAppListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("intend_taskid", taskId);
		intent.putExtra("intend_list", list);
		context.startActivity(intent);
	}

	@Override
	public void run() {
		final EventListener l = this.getListener();
		if (l != null)
			l.onBegin();

		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList list = loadApps();
				CreditManager.getInstance().dispatchTask(new Callback() {
					@Override
					public void onMessage(Object data) {
						try {
							showApps((ArrayList) data);
						} finally {
							if (l != null)
								l.onEnd();
						}
					}
				}, list);
			}
		}).start();
	}

}
