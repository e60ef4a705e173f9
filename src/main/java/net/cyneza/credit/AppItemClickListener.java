package net.cyneza.credit;

import android.view.View;

/**
 * One instance is shared by every install button of its adapter.
 */
class AppItemClickListener implements View.OnClickListener {
	final AppListAdapter adapter;
	AppItemClickListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
	}
}
