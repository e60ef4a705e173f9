package net.cyneza.credit.task;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * What the requests tell the server about the device. Each read is guarded: a refused permission
 * leaves its field null.
 */
public class DeviceProfile {

	private static DeviceProfile instance = null;

	public String deviceId, subscriberId, phoneNumber, model;
	public int sdkVersion, width, height;
	public float density;
	public Location lastLocation;

	public static synchronized DeviceProfile getInstance() {
		if (instance == null) {
			instance = new DeviceProfile();
		}
		return instance;
	}

	public void collect(Context context) {
		model = Build.MODEL;
		sdkVersion = Build.VERSION.SDK_INT;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
		}
		try {
			subscriberId = tm.getSubscriberId();
		} catch (Exception e) {
		}
		try {
			phoneNumber = tm.getLine1Number();
		} catch (Exception e) {
		}
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			lastLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
		}
	}

	/**
	 * The active network's ConnectivityManager type, or -1 without one.
	 */
	public int getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
