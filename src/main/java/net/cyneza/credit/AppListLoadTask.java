/*
 * Loads the next page of apps off the UI thread and merges it into the activity's list.
 * doInBackground asks AppListTask for apps starting at the adapter's current count. onPostExecute
 * hides the footer spinner, appends the page, runs prepareList, re-sorts the list with the
 * activity's comparator and refreshes the adapter.
 */
package net.cyneza.credit;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import net.cyneza.credit.model.ApkInfo;
import net.cyneza.credit.task.AppListTask;
import net.cyneza.credit.task.TaskResult;

public class AppListLoadTask extends AsyncTask {

    final CynezaAppListActivity activity;
    public AppListLoadTask(CynezaAppListActivity activity) {
        this.activity = activity;
    }

	protected ArrayList<ApkInfo> fetchApps(Void ...params) {
		// The current item count is the offset, so after 20 loaded apps the next request starts at
		// 20.
		int position = activity.adapter.getCount();
		AppListTask task = new AppListTask(activity.getApplicationContext(), position);
		TaskResult result = task.run();
		return result == null ? null : (ArrayList<ApkInfo>) result.data;
	}


	protected void showApps(ArrayList<ApkInfo> appList) {
		activity.footerProgress.setVisibility(View.GONE);
		if (appList == null || appList.isEmpty()) {
			// An empty or failed page only sets the activity's loading flag; nothing is added to
			// the list.
			activity.loading = true;
		} else {
			activity.adapter.getItems().addAll(appList);
			activity.prepareList();
			Collections.sort(activity.adapter.getItems(), activity.comparator);
			activity.adapter.notifyDataSetChanged();
		}
	}


	@Override
	protected Object doInBackground( Object[] params ) {
		return fetchApps();
	}


	@Override
	protected void onPostExecute(Object result) {
		showApps((ArrayList<ApkInfo>) result);
	}


	@Override
	protected void onPreExecute() {
		if (activity.appList != null) {
			activity.footerProgress.setVisibility(View.VISIBLE);
		}
	}
}
