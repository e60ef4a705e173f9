/*
 * A web view client that logs resource loads, replaces a failed page with a fixed network-error
 * message, and sends every link to UrlHandler instead of loading it in the web view.
 */
package net.cyneza.credit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.cyneza.credit.task.CynezaLog;
import net.cyneza.credit.utils.UrlHandler;

class CynezaWebClient extends WebViewClient {
	final CynezaWebViewActivity activity;

	CynezaWebClient(CynezaWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		CynezaLog.logInfo(CynezaWebViewActivity.logTag, "[onLoadResource] url=" + url);
	}


	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		CynezaLog.logError(CynezaWebViewActivity.logTag, "[onReceivedError] failingUrl=" + failingUrl);
		final String errorData = "网络连接失败，请检查网络!";
		// The error text is loaded as inline HTML with no base URL, in place of the failed page.
		view.loadDataWithBaseURL(null, errorData, "text/html", "utf-8", null);
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		CynezaLog.logDebug(CynezaWebViewActivity.logTag, "[shouldOverrideUrlLoading] url=" + url);
		UrlHandler uh = new UrlHandler(view.getContext());
		uh.handleUrl(url);
		// Returning true tells WebView the app has handled the URL, so the web view itself does
		// not navigate to it.
		return true;
	}
}
