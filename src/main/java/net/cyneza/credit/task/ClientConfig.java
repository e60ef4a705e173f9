package net.cyneza.credit.task;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings: the product settings the server sends (saved by Task.applyProductInfo)
 * and the points total (ScoreStore reads it).
 */
public class ClientConfig {

	public static int notifyIcon = android.R.drawable.stat_notify_more;
	public static boolean visibleInAppList = true;
	public static String creditTitle = "积分";
	public static boolean showDetailOnClick = false;
	public static boolean eraseAdSwitch = false;
	public static int eraseAdLimit = 0;
	public static int adViewInterval = 30;
	public static int logWindow = 10;
	public static boolean autoStartApp = false;

	private static ClientConfig instance = null;

	public static synchronized ClientConfig getInstance() {
		if (instance == null) {
			instance = new ClientConfig();
		}
		return instance;
	}

	/**
	 * Reads the saved settings and clears the sync flag, so each start reads the total once from
	 * the server.
	 */
	public void load(Context context) {
		readSettings(context);
		setSyncServer(false);
	}

	void readSettings(Context context) {
		SharedPreferences p = ScoreStore.getPreferences(context);
		creditTitle = p.getString("creditTitle", creditTitle);
		visibleInAppList = p.getBoolean("visibleInAppList", visibleInAppList);
		showDetailOnClick = p.getBoolean("showDetailOnClick", showDetailOnClick);
		eraseAdSwitch = p.getBoolean("eraseAdSwitch", eraseAdSwitch);
		eraseAdLimit = p.getInt("eraseAdLimit", eraseAdLimit);
		adViewInterval = p.getInt("adViewInterval", adViewInterval);
		logWindow = p.getInt("logWindow", logWindow);
		autoStartApp = p.getBoolean("autoStartApp", autoStartApp);
	}

	public void savePoints(int total) {
		ScoreStore.getPreferences(CreditManager.getInstance().getAppContext()).edit()
				.putInt("scores", total).commit();
	}

	public void setSyncServer(boolean synced) {
		ScoreStore.getPreferences(CreditManager.getInstance().getAppContext()).edit()
				.putBoolean("syncServer", synced).commit();
	}
}
