/*
 * Fetches the user's point total in the background through TaskCommand.syncPoints and writes it
 * into the activity title. When ClientConfig hides credits in the app list, a fixed recommendation
 * title is used instead.
 */
package net.cyneza.credit;

import android.os.AsyncTask;

import net.cyneza.credit.task.ClientConfig;
import net.cyneza.credit.task.TaskCommand;

class PointsTask extends AsyncTask {
	final CynezaAppListActivity activity;
	PointsTask(CynezaAppListActivity activity) {
		this.activity = activity;
	}

	protected Integer fetchPoints(Void ...params) {
		int points = 0;
		try {
			points = TaskCommand.syncPoints(activity.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return points;
	}


	protected void showPoints(Integer points) {
		String title = null;
		// 积分显示
		if (ClientConfig.visibleInAppList) {
			title = String.format("您的总%s:%d", ClientConfig.creditTitle, points);
		} else {
			title = "推荐应用下载";
		}
		activity.setTitle(title);
	}


	@Override
	protected Object doInBackground(Object... params) {
		return fetchPoints();
	}


	@Override
	protected void onPostExecute(Object result) {
		showPoints((Integer) result);
	}
}
