/*
 * Handles taps on a FrameView by splitting the banner's clickEffect into a scheme and the rest.
 * For the mcpa scheme it launches the app named by packageName when that name is a key in
 * CreditManager's packageVersions; otherwise it toggles the frame's panel between visible and
 * invisible. Any other scheme posts the frame's clickAction.
 */
package net.cyneza.credit.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import net.cyneza.credit.task.CreditManager;

class FrameClickListener implements View.OnClickListener {
	final FrameView frameView;

	FrameClickListener(FrameView frameView) {
		this.frameView = frameView;
	}

	@Override
	public void onClick(View view) {
		if (frameView.bannerInfo == null) {
			return;
		}
		// A limit of 2 cuts only at the first "://"; a value without that separator gives a single
		// element, and the tap is ignored.
		String[] links = frameView.bannerInfo.clickEffect.split("://", 2);

		if (links.length >= 2) {
			if (links[0].equals("mcpa")) {
				boolean install = false;
				// The literal text "null" counts the same as an empty name, and then install stays
				// false.
				if (frameView.bannerInfo.packageName != null
						&& frameView.bannerInfo.packageName.length() > 0
						&& frameView.bannerInfo.packageName.compareTo("null") != 0) {
					CreditManager.getInstance().loadInstalledPackages(view.getContext());
					// loadInstalledPackages is called on every tap, before the lookup.
					install = CreditManager.getInstance().packageVersions.containsKey(frameView.bannerInfo.packageName);
				}
				if (install) {
					try {
						PackageManager packageManager = view.getContext().getPackageManager();
						Intent intent = packageManager.getLaunchIntentForPackage(frameView.bannerInfo.packageName);
						// NEW_TASK is needed because the Context here need not be an Activity; any
						// exception in this block is swallowed.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						view.getContext().startActivity(intent);
					} catch (Exception e) {
					}
				} else {
					if (frameView.panel.getVisibility() == View.VISIBLE) {
						frameView.panel.setVisibility(View.INVISIBLE);
					} else {
						frameView.panel.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (frameView.clickAction != null) {
					frameView.post(frameView.clickAction);
				}
			}
		}
	}
}
