/*
 * List screen for apps passed in through the launching intent. onCreate sorts that list with
 * AppComparator and adds a hidden progress footer. onResume reloads the installed packages,
 * rebuilds the adapter, marks entries that are already installed and starts a PointsTask.
 * Scrolling tracks whether the last row is visible, and when scrolling stops there with no load
 * running, an AppListLoadTask starts. Tapping a row opens the web view activity for that item only
 * when ClientConfig.showDetailOnClick is set.
 */
package net.cyneza.credit;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.cyneza.credit.model.ApkInfo;
import net.cyneza.credit.task.ClientConfig;
import net.cyneza.credit.task.CreditManager;

public class CynezaAppListActivity extends ListActivity implements
		AbsListView.OnScrollListener {
	AppListAdapter adapter;
	private static final String logTag = "------------->";
	private boolean atBottom = false;

	ProgressBar footerProgress;

	boolean loading = false;

	private int taskId = 0;
	ArrayList appList;
	Comparator comparator = new AppComparator(this);

	/**
	 * Sets status 1 on each app whose package name is in the installed-package map; onResume calls
	 * this right after loadInstalledPackages so the map is current. Null entries are skipped.
	 */
	final void prepareList() {
		for (Object o : appList) {
			ApkInfo apk = (ApkInfo) o;
			if (apk != null && CreditManager.getInstance().packageVersions
					.containsKey(apk.packageName)) {
				apk.status = 1;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Light);
		super.onCreate(savedInstanceState);

		this.getListView().setOnScrollListener(this);

		footerProgress = new ProgressBar(this);
		footerProgress.setVisibility(View.INVISIBLE);
		ViewGroup.LayoutParams plp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		footerProgress.setLayoutParams(plp);
		LinearLayout lay = new LinearLayout(this);

		lay.setGravity(Gravity.CENTER);
		lay.addView(footerProgress);
		this.getListView().setSelected(true);
		this.getListView().setClickable(true);
		this.getListView().addFooterView(lay);

		// Missing extras give task id 0 and a null list; with a null list the sort, the adapter
		// setup and loading more are all skipped.
		taskId = getIntent().getIntExtra("intend_taskid", 0);
		appList = (ArrayList) getIntent().getSerializableExtra("intend_list");
		if (appList != null) {
			Collections.sort(appList, comparator);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if ( ClientConfig.showDetailOnClick ){
			Intent intent = new Intent(this, CynezaWebViewActivity.class);
			ApkInfo item = (ApkInfo) adapter.getItem(position);
			if (null != item) {
				intent.putExtra("vo", item);
				// SINGLE_TOP reuses the detail activity when it is already on top instead of
				// stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				this.startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CreditManager.getInstance().loadInstalledPackages(this);
		if (appList != null) {

			// The adapter is rebuilt on every resume, so install status reflects packages
			// installed while the activity was paused.
			this.adapter = new AppListAdapter(this);
			this.adapter.setItems(appList);
			this.prepareList();
			this.getListView().setAdapter(this.adapter);

			PointsTask pointsTask = new PointsTask(this);
			pointsTask.execute(new Void[] { null, null, null });
		}
	}

	/**
	 * 监听列表视图滚动的回调方法
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 10, 5 visible and 15 total gives true; the footer view counts
		// toward totalItemCount.
		this.atBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
	}

	/**
	 * 监听滚动状态改变的回调方法
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading more needs all of these: last row visible, scrolling idle, no load in flight, a
		// list present and the footer spinner not showing.
		if (atBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !loading && this.appList != null
				&& !footerProgress.isShown()) {
			AppListLoadTask appListLoadTask = new AppListLoadTask(this);
			appListLoadTask.execute(new Void[] { null, null, null });
		}
	}

}
