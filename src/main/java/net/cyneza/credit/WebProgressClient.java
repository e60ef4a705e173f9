/*
 * Hides the activity's progress bar once the web view reports progress of 100 or more. Lower
 * values leave the bar as it is, and so does a null bar.
 */
package net.cyneza.credit;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
	final CynezaWebViewActivity activity;

	WebProgressClient(CynezaWebViewActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100 && this.activity.progressBar != null) {
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
	}
}
