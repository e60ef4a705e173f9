package net.cyneza.credit;

import android.view.ViewGroup;

import net.cyneza.credit.view.transition.BannerData;

class BannerShowRunnable implements Runnable {
	final AdView adView;
	BannerShowRunnable(AdView adView, BannerData inD, ViewGroup inV) {
		this.adView = adView;
		this.bannerData = inD;
		this.viewGroup = inV;
	}
    private final BannerData bannerData;
    private final ViewGroup viewGroup;

	@Override
	public void run() {
		// Animates from previousView to currentView over 1000 ms; both views are read when the
		// runnable runs, not when it is posted.
		bannerData.startTransition(viewGroup, adView.previousView,adView.currentView, 1000);
	}
}
