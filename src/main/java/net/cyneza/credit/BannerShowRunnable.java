/*
 * Starts the given banner transition inside the container, going from the ad view's previousView
 * to its currentView. Both views are read when run executes, not when the runnable is built.
 */
package net.cyneza.credit;

import android.view.ViewGroup;

import net.cyneza.credit.view.transition.BannerTransition;

class BannerShowRunnable implements Runnable {
	final AdView adView;
	BannerShowRunnable(AdView adView, BannerTransition inD, ViewGroup inV) {
		this.adView = adView;
		this.transition = inD;
		this.viewGroup = inV;
	}
    private final BannerTransition transition;
    private final ViewGroup viewGroup;

	@Override
	public void run() {
		transition.startTransition(viewGroup, adView.previousView,adView.currentView, 1000);
	}
}
