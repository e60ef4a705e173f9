/*
 * Builds request signatures. Each method joins a key from SigningKeys with request fields in a
 * fixed order and passes the joined string to Digest.digest. Every method has its own key getter
 * and field order, and dates go through one shared UTC formatter. Any exception inside a method's
 * try block leaves its result null, so callers get null rather than an exception.
 */
package net.cyneza.credit;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class RequestSigner {
	private static SimpleDateFormat dateFormat;
	/**
	 * GMT+0 makes formatted times independent of the device's own time zone, so the same instant
	 * always gives the same text.
	 */
	private static TimeZone utcZone = TimeZone.getTimeZone("GMT+0");
	static
	{
		// The quoted T, dot and Z are literal text. Because the zone is set to UTC on the next
		// line, the trailing Z matches the real offset.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'Z'");
		dateFormat.setTimeZone(utcZone);
	}

	public static String signBasic(String imei, String productId, String appId) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String retString = null;
			try {
				// Fields are joined with no separator, so imei "35" followed by productId "7"
				// contributes "357". StringBuffer writes a null key or field as the text null.
				StringBuffer sb = new StringBuffer();
				sb.append(SigningKeys.getInstance().getKey4());
				sb.append(imei);
				sb.append(productId);
				sb.append(appId);

				// Digest.digest is the last call in the try block, so retString stays null if it
				// or anything before it throws.
				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// silent
			}

			return retString;
		}
	}

	/**
	 * The score is appended as decimal text, so 3 adds "3".
	 */
	public static String signWithIndex(String imei, String productId, String appId, int score) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String retString = null;
			try {
				StringBuffer sb = new StringBuffer();
				// Key 5 comes first, and the score comes after appId.
				sb.append(SigningKeys.getInstance().getKey5());
				sb.append(imei);
				sb.append(productId);
				sb.append(appId);
				sb.append(score);

				retString = Digest.digest(sb.toString());

			} catch (Exception e) {
				// silent
			}

			return retString;
		}
	}

	public static String signWithVersion(String imei, String productId, String appId, int page, int pageSize) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String retString = null;
			try {
				StringBuffer sb = new StringBuffer();
				// Key 1 signs this request; page, pageSize and the device's SDK level follow
				// appId.
				sb.append(SigningKeys.getInstance().getKey1());
				sb.append(imei);
				sb.append(productId);
				sb.append(appId);
				sb.append(String.valueOf(page));
				sb.append(String.valueOf(pageSize));
				// For page 2 and size 20 on SDK level 19 this appends "22019". The same request
				// therefore signs differently on different OS versions.
				sb.append(String.valueOf(Build.VERSION.SDK_INT));

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// silent
			}

			return retString;
		}
	}

	/**
	 * An empty model name becomes "unknown". The ad count, width and height are appended back to
	 * back, so 3, 480 and 75 give "348075".
	 */
	public static String signWithDevice(String imei, String productId, String appId, int adCount, int width, int height) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String phone = Build.MODEL;

			if (phone == null || phone.length() == 0) {
				phone = "unknown";
			}

			String retString = null;
			try {
				StringBuffer sb = new StringBuffer();
				// Unlike the other methods, this one starts with getConstantJ and puts the numbers
				// and the model before imei.
				sb.append(SigningKeys.getInstance().getConstantJ());
				sb.append(adCount);
				sb.append(width);
				sb.append(height);
				sb.append(phone);
				sb.append(imei);
				sb.append(productId);
				sb.append(appId);

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// This variant prints the stack trace before returning null.
				e.printStackTrace();
			}

			return retString;
		}
	}

	public static String signWithExtra(String imei, String productId, String appId, String deviceOs) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String retString = null;
			try {
				StringBuffer sb = new StringBuffer();
				// Key 7; deviceOs is appended last, after appId.
				sb.append(SigningKeys.getInstance().getKey7());
				sb.append(imei);
				sb.append(productId);
				sb.append(appId);
				sb.append(deviceOs);

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// silent
			}
			return retString;
		}
	}

	/**
	 * The dates enclose appId: start time, appId, end time. A null date throws in
	 * format, and the method then returns null.
	 */
	public static String signWithDates(String imei, String productId, String channelId, Date startTime, Date endTime, String appId, String downAppId) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String phone = Build.MODEL;

			if (phone == null || phone.length() == 0) {
				phone = "unknown";
			}

			String retString = null;
			try {
				StringBuffer sb = new StringBuffer();
				// Key 2 comes first, and channelId follows productId.
				sb.append(SigningKeys.getInstance().getKey2());
				sb.append(imei);
				sb.append(productId);
				sb.append(channelId);
				sb.append(dateFormat.format(startTime));
				sb.append(appId);
				sb.append(dateFormat.format(endTime));
				// The model name comes after the end time, and downAppId closes the string.
				sb.append(phone);
				sb.append(downAppId);

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// silent
			}

			return retString;
		}
	}

	/**
	 * Same layout as signBasic, but with key 6.
	 */
	public static String signWithSecret(String imei, String productId, String appId) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String retString = null;
			try {
				StringBuffer sb = new StringBuffer();
				sb.append(SigningKeys.getInstance().getKey6());
				sb.append(imei);
				sb.append(productId);
				sb.append(appId);

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// silent
			}

			return retString;
		}
	}

	/**
	 * The order is imei, productId, encodedAppId, start time, appId, end time, model,
	 * downAppId; both dates are required.
	 */
	public static String signWithSecretDates(String imei, String productId, String encodedAppId, Date startTime, Date endTime, String appId, String downAppId) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String phone = Build.MODEL;

			if (phone == null || phone.length() == 0) {
				phone = "unknown";
			}

			String retString = null;
			try {
				StringBuffer sb = new StringBuffer();
				// Key 3 comes first, ahead of the order given above.
				sb.append(SigningKeys.getInstance().getKey3());
				sb.append(imei);
				sb.append(productId);
				sb.append(encodedAppId);
				sb.append(dateFormat.format(startTime));
				sb.append(appId);
				sb.append(dateFormat.format(endTime));
				sb.append(phone);
				sb.append(downAppId);

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// silent
			}

			return retString;
		}
	}

	/**
	 * The model name comes last here, after appId.
	 */
	public static String signWithModel(String imei, String productId, String appId) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String phone = Build.MODEL;

			if (phone == null || phone.length() == 0) {
				phone = "unknown";
			}

			String retString = null;
			try {
				StringBuffer sb = new StringBuffer();
				// getConstantI returns a fixed string; it is not one of the keys read from the
				// resource.
				sb.append(SigningKeys.getInstance().getConstantI());
				sb.append(imei);
				sb.append(productId);
				sb.append(appId);
				sb.append(phone);

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// Like signWithDevice, this method prints the stack trace before returning null.
				e.printStackTrace();
			}

			return retString;
		}
	}
}
