package net.cyneza.credit.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Applies a row state (msg.what, a setState code) to its AppItemView on the main thread.
 */
public class AppItemHandler extends Handler {
	final AppItemView view;

	public AppItemHandler(AppItemView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.setState(msg.what);
	}
}
