/*
 * Full-screen page viewer. onCreate reads a trigger type from the intent, and for types 1 to 3 it
 * builds a white layout holding a JavaScript-enabled WebView and a centered spinner. It then
 * exposes a JavaScriptCallBack as androidCallBack and loads the intent's data URL; any other type
 * finishes the activity at once. Back steps through the page history first. The current URL is
 * saved and restored across recreation, and closing a type 2 screen notifies the offers listener.
 */
package net.cyneza.credit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import net.cyneza.credit.task.ActivityIntents;
import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.utils.JavaScriptCallBack;

public class CynezaWebViewActivity extends Activity {

	static final String logTag = "------------->";
	private WebView webView = null;
	ProgressBar progressBar =null;
	private WebViewClient webViewClient = new CynezaWebClient(this);
 
	private WebChromeClient chromeClient = new WebProgressClient(this); 
	private JavaScriptCallBack androidCallBack;

	/**
	 * Chosen for trigger type 2, the only type whose closing fires the offers-finished callback in
	 * onDestroy.
	 */
	private void loadWebPageType2(Intent intent) {
		RelativeLayout contentView = new RelativeLayout(this);
		// 设置窗口背景色
		contentView.setBackgroundColor(Color.WHITE);
		
		// 创建一个webview，并且设置点击webview中的链接在这个webview中跳转
		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false); // 不使用缩放功能
		// With multiple windows supported, the WebView hands new-window requests to the chrome
		// client instead of loading them in place.
		settings.setSupportMultipleWindows(true); // 允许多窗口标志
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		contentView.addView(webView);

		// 加一进度条，页面加载完成前显示
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleLarge);
		progressBar.setId(5000);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(0);
		// 进度条居中显示
		RelativeLayout.LayoutParams lpPB = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpPB.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentView.addView(progressBar, lpPB);

		this.setContentView(contentView);

		url = intent.getDataString();
		androidCallBack = new JavaScriptCallBack(webView);
		// Page scripts reach the callback object under the global name androidCallBack; the object
		// is built around this WebView.
		webView.addJavascriptInterface(androidCallBack, "androidCallBack");
		webView.loadUrl(url);
	}

	/**
	 * Builds the same screen as the type 2 and type 3 loaders, so a change to the layout or
	 * settings has to be made in all three.
	 */
	private void loadWebPageType1(Intent intent) {
		RelativeLayout contentView = new RelativeLayout(this);
		// 设置窗口背景色
		contentView.setBackgroundColor(Color.WHITE);

		// 创建一个webview，并且设置点击webview中的链接在这个webview中跳转
		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false); // 不使用缩放功能
		settings.setSupportMultipleWindows(true); // 允许多窗口标志
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		contentView.addView(webView);

		// 加一进度条，页面加载完成前显示
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleLarge);
		progressBar.setId(5000);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(0);
		// 进度条居中显示
		RelativeLayout.LayoutParams lpPB = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpPB.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentView.addView(progressBar, lpPB);

		this.setContentView(contentView);

		url = intent.getDataString();
		androidCallBack = new JavaScriptCallBack(webView);
		webView.addJavascriptInterface(androidCallBack, "androidCallBack");
		webView.loadUrl(url);
	}

	/**
	 * Built like the other two loaders; only the trigger type that selects it differs.
	 */
	private void loadWebPageType3(Intent intent) {
		RelativeLayout contentView = new RelativeLayout(this);
		// 设置窗口背景色
		contentView.setBackgroundColor(Color.WHITE);
		// 创建一个webview，并且设置点击webview中的链接在这个webview中跳转
		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false); // 不使用缩放功能
		settings.setSupportMultipleWindows(true); // 允许多窗口标志
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		contentView.addView(webView);

		// 加一进度条，页面加载完成前显示
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleLarge);
		progressBar.setId(5000);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(0);
		// 进度条居中显示
		RelativeLayout.LayoutParams lpPB = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpPB.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentView.addView(progressBar, lpPB);

		this.setContentView(contentView);

		url = intent.getDataString();
		androidCallBack = new JavaScriptCallBack(webView);
		webView.addJavascriptInterface(androidCallBack, "androidCallBack");
		webView.loadUrl(url);
	}

	private int openType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = this.getIntent();
		// Type 0 or any unknown trigger value closes the activity without building a view, which
		// leaves webView null.
		openType = ActivityIntents.getTriggerType(intent);
		if (openType == 1) {
			loadWebPageType1(intent);
		} else if (openType == 2) {
			loadWebPageType2(intent);
		} else if (openType == 3) {
			loadWebPageType3(intent);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Only type 2 screens report their closing, and a failing listener is ignored so
		// destruction still completes.
		if ( openType == 2){
			try{
				if ( CreditManager.getInstance().offersNotifier != null){
					CreditManager.getInstance().offersNotifier.onShowAppsFinishCb();	
				}
			}catch (Exception exp){
				//ignore
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while the page has history; at the first page it falls through and
		// closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds the URL taken from the launching intent; saved state uses the WebView's current URL
	 * instead.
	 */
	private String url; 

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reloads the saved URL into the WebView that onCreate has just built, replacing the
		// intent's start page.
		String url = savedInstanceState.getString("url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) { 
		super.onSaveInstanceState(outState);
		// Nothing is saved before a page has a URL, so a restore then keeps the intent's URL.
		String url = webView.getUrl();
		if (null != url) {
			outState.putString("url", webView.getUrl());
		}
	}

 
}
