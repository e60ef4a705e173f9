/*
 * Starts a download when a row's install button is clicked. The row is the button's parent view,
 * and the row's tag holds its ApkInfo.
 */
package net.cyneza.credit;

import android.view.View;

import net.cyneza.credit.model.ApkInfo;
import net.cyneza.credit.task.DownloadEngine;
import net.cyneza.credit.view.AppItemView;

class AppItemClickListener implements View.OnClickListener {
	final AppListAdapter adapter;
	AppItemClickListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		AppItemView row = (AppItemView) v.getParent();
		ApkInfo apk = (ApkInfo) row.getTag();
		// The status and the row state change only if enqueue accepts the app.
		if (DownloadEngine.getInstance().enqueue(apk, false)) {
			apk.status = 4;
			row.setState(1026);
		}
	}
}
