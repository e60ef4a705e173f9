package net.cyneza.credit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkChecker {
	private Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	/**
	 * True when the active network is connected.
	 */
	public boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Shows a Toast. Off the main thread (no Looper) the Toast fails and nothing is shown.
	 */
	public void showNetworkUnavailable() {
		try {
			Toast.makeText(context, "网络不可用，请检查网络!", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// no Looper on this thread
		}
	}
}
