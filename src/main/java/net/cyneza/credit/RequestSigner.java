package net.cyneza.credit;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Builds request signatures. Each method concatenates one key from SigningKeys with its fields in
 * a fixed order, with no separators, and digests the result. Changing the key or the order changes
 * every signature.
 */
public class RequestSigner {
	private static SimpleDateFormat dateFormat;
	/**
	 * Dates are formatted in GMT with milliseconds and a literal Z, so the text does not depend on
	 * the device's time zone.
	 */
	private static TimeZone utcZone = TimeZone.getTimeZone("GMT+0");
	static
	{
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'Z'");
		dateFormat.setTimeZone(utcZone);
	}

	/**
	 * Any exception yields null, so callers must handle a null signature. A null String field is
	 * appended as the text "null".
	 */
	public static String signBasic(String openID, String timestamp, String rand) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String retString = null;
			try {
				StringBuffer sb = new StringBuffer();
				sb.append(SigningKeys.getInstance().getKey4());
				sb.append(openID);
				sb.append(timestamp);
				sb.append(rand);

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// silent
			}

			return retString;
		}
	}

	/**
	 * The index is appended as decimal text, so 3 adds "3".
	 */
	public static String signWithIndex(String openID, String timestamp, String rand, int index) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String retString = null;
			try {
				StringBuffer sb = new StringBuffer();
				sb.append(SigningKeys.getInstance().getKey5());
				sb.append(openID);
				sb.append(timestamp);
				sb.append(rand);
				sb.append(index);

				retString = Digest.digest(sb.toString());

			} catch (Exception e) {
				// silent
			}

			return retString;
		}
	}

	/**
	 * The device SDK level is appended last, so the same inputs sign differently on different
	 * Android versions.
	 */
	public static String signWithVersion(String openID, String timestamp, String channel, int verCode, int protocolVer) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String retString = null;
			try {
				StringBuffer sb = new StringBuffer();
				sb.append(SigningKeys.getInstance().getKey1());
				sb.append(openID);
				sb.append(timestamp);
				sb.append(channel);
				sb.append(String.valueOf(verCode));
				sb.append(String.valueOf(protocolVer));
				sb.append(String.valueOf(Build.VERSION.SDK_INT));

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// silent
			}

			return retString;
		}
	}

	/**
	 * An empty model name becomes "unknown". The screen numbers are appended back to back, so 480,
	 * 800 and 240 give "480800240".
	 */
	public static String signWithDevice(String openID, String timestamp, String rand, int scrWid, int scrHei, int scrDensity) {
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
				sb.append(SigningKeys.getInstance().getConstantJ());
				sb.append(scrWid);
				sb.append(scrHei);
				sb.append(scrDensity);
				sb.append(phone);
				sb.append(openID);
				sb.append(timestamp);
				sb.append(rand);

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return retString;
		}
	}

	public static String signWithExtra(String openID, String timestamp, String rand, String extra) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String retString = null;
			try {
				StringBuffer sb = new StringBuffer();
				sb.append(SigningKeys.getInstance().getKey7());
				sb.append(openID);
				sb.append(timestamp);
				sb.append(rand);
				sb.append(extra);

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// silent
			}
			return retString;
		}
	}

	/**
	 * The dates enclose the timestamp: start date, timestamp, end date. A null date throws in
	 * format, and the method then returns null.
	 */
	public static String signWithDates(String openID, String virtualID, String channel, Date startDay, Date endDay, String timestamp, String rand) {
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
				sb.append(SigningKeys.getInstance().getKey2());
				sb.append(openID);
				sb.append(virtualID);
				sb.append(channel);
				sb.append(dateFormat.format(startDay));
				sb.append(timestamp);
				sb.append(dateFormat.format(endDay));
				sb.append(phone);
				sb.append(rand);

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// silent
			}

			return retString;
		}
	}

	/**
	 * Same layout as signBasic, but it takes a secret in place of openID and uses key 6.
	 */
	public static String signWithSecret(String secret, String timestamp, String rand) {
		DebugFlag flag = new DebugFlag();

		if (flag.isDebug()) {
			return "123456789";
		} else {
			String retString = null;
			try {
				StringBuffer sb = new StringBuffer();
				sb.append(SigningKeys.getInstance().getKey6());
				sb.append(secret);
				sb.append(timestamp);
				sb.append(rand);

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// silent
			}

			return retString;
		}
	}

	/**
	 * The order is authorization, timestamp, apkToken, start date, randcode, end date, model,
	 * offset; both dates are required.
	 */
	public static String signWithSecretDates(String authorization, String timestamp, String apkToken, Date startDay, Date endDay, String randcode, String offset) {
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
				sb.append(SigningKeys.getInstance().getKey3());
				sb.append(authorization);
				sb.append(timestamp);
				sb.append(apkToken);
				sb.append(dateFormat.format(startDay));
				sb.append(randcode);
				sb.append(dateFormat.format(endDay));
				sb.append(phone);
				sb.append(offset);

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				// silent
			}

			return retString;
		}
	}

	/**
	 * The model name comes last here, after rand.
	 */
	public static String signWithModel(String openID, String timestamp, String rand) {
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
				sb.append(SigningKeys.getInstance().getConstantI());
				sb.append(openID);
				sb.append(timestamp);
				sb.append(rand);
				sb.append(phone);

				retString = Digest.digest(sb.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return retString;
		}
	}
}
