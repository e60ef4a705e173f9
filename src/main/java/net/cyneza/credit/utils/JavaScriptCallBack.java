package net.cyneza.credit.utils;

import android.webkit.WebView;

/**
 * The object pages see as androidCallBack. It offers no methods to them.
 */
public class JavaScriptCallBack {
	private WebView webView;

	public JavaScriptCallBack(WebView webView) {
		this.webView = webView;
	}
}
