/*
 * Handles a click on an ad. When the network is available it opens the form's clickEffect through
 * UrlHandler and then tells the ad view's listener; otherwise it asks NetworkChecker to show that
 * the network is unavailable.
 */
package net.cyneza.credit;

import net.cyneza.credit.model.FormInfo;
import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.utils.NetworkChecker;
import net.cyneza.credit.utils.UrlHandler;

class AdClickRunnable implements Runnable {
	final AdView adView;
	AdClickRunnable(AdView adView, FormInfo inForm) {
		this.adView = adView;
		this.formInfo = inForm;
	}

	private final FormInfo formInfo;

	@Override
	public void run() {

		if (new NetworkChecker(CreditManager.getInstance().getAppContext()).isNetworkAvailable()) {
			UrlHandler uh = new UrlHandler(adView.getContext());
			uh.handleUrl(formInfo.clickEffect);
			// The listener is optional. It is told only after handleUrl returns, and it is not
			// told at all when the device is offline.
			if (adView.adViewListener != null) {
				adView.adViewListener.onClickedAdCb(adView);
			}
		} else {
			new NetworkChecker(CreditManager.getInstance().getAppContext()).showNetworkUnavailable();
		}
	}
}
