package net.cyneza.credit.form;

import java.util.Calendar;

public final class DateUtils {

	/**
	 * Today as yyyyMMdd, e.g. 20240131.
	 */
	public static int today() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}
}
