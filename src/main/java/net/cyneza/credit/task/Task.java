package net.cyneza.credit.task;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * One server request; run() blocks until the answer is parsed.
 */
public abstract class Task {

	public abstract TaskResult run();

	/**
	 * Copies the product settings the server sent into ClientConfig and saves them.
	 */
	protected void applyProductInfo(Context context, JSONObject productInfo) {
		if (productInfo == null) {
			return;
		}
		SharedPreferences.Editor editor = ScoreStore.getPreferences(context).edit();
		editor.putString("creditTitle", productInfo.optString("creditTitle", ClientConfig.creditTitle));
		editor.putBoolean("visibleInAppList", productInfo.optBoolean("visibleInAppList", ClientConfig.visibleInAppList));
		editor.putBoolean("showDetailOnClick", productInfo.optBoolean("showDetailOnClick", ClientConfig.showDetailOnClick));
		editor.putBoolean("eraseAdSwitch", productInfo.optBoolean("eraseAdSwitch", ClientConfig.eraseAdSwitch));
		editor.putInt("eraseAdLimit", productInfo.optInt("eraseAdLimit", ClientConfig.eraseAdLimit));
		editor.putInt("adViewInterval", productInfo.optInt("adViewInterval", ClientConfig.adViewInterval));
		editor.putInt("logWindow", productInfo.optInt("logWindow", ClientConfig.logWindow));
		editor.putBoolean("autoStartApp", productInfo.optBoolean("autoStartApp", ClientConfig.autoStartApp));
		editor.commit();
		ClientConfig.getInstance().readSettings(context);
	}

	protected String formatTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
