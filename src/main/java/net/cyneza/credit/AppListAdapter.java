/*
 * Supplies ApkInfo rows to a list. Each position gets a newly built AppItemView, with its icon
 * taken from CreditManager's cache and one shared install-click listener. The item list is held by
 * reference and set from outside. getCount, getItem and getItemId treat a null list as empty.
 */
package net.cyneza.credit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import net.cyneza.credit.model.ApkInfo;
import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.view.AppItemView;

class AppListAdapter extends BaseAdapter {

	private ArrayList items;
	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	private Activity activity;
	/**
	 * One listener serves every row. It finds the clicked row through the button's parent, so it
	 * needs no position.
	 */
	private View.OnClickListener itemClickListener = new AppItemClickListener(this);


	public AppListAdapter(Activity inActivity) {
		this.activity = inActivity;
	}


	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		if (items != null && items.size() > position) {
			return items.get(position);
		}

		return null;
	}


	@Override
	public long getItemId(int position) {
		if (items != null && items.size() > position) {
			// appId must be decimal digits to give a real id. "42" gives 42, while null,
			// non-numeric or out-of-range text falls through to 0.
			String itemId = ((ApkInfo) items.get(position)).appId;
			try {
				return Long.parseLong(itemId);
			} catch (Exception e) {
			}
		}

		return 0;
	}


	/**
	 * Generate and return the view for each item
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApkInfo appInfo = (ApkInfo) items.get(position);
		AppItemView appItemView;
		if (appInfo != null) {
			// convertView is not reused for a real item; each call builds a new view.
			appItemView = new AppItemView(activity);

            appItemView.setEnabled(true);
			appItemView.setApkInfo(appInfo);

			// Icons come from the icon cache keyed by icon URL; on a miss the view keeps its
			// default icon.
			Bitmap bitmap = (Bitmap) CreditManager.getInstance().iconCache.get(appInfo.iconUrl);
			if (bitmap != null) {
				appItemView.icon.setImageBitmap(bitmap);
			}
			appItemView.installButton.setOnClickListener(itemClickListener);


		} else {
			// For a null entry, the recycled view is returned as it is, and it may itself be null.
			appItemView = (AppItemView) convertView;
		}

		return appItemView;
	}
}
