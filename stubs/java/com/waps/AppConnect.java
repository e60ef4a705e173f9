/*
 * Stand-in for the Waps offer-wall SDK, an ad service that cannot be had here. It answers unpaid:
 * the points are 0 unless a test's own call sets them, and a shown wall is only recorded.
 */
package com.waps;

import android.content.Context;

public class AppConnect {

	private static AppConnect instance = null;
	private static int points = 0;
	private static int offersShown = 0;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void setPushAudio(boolean on) {
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("积分", points);
	}

	public void showOffers(Context context) {
		offersShown++;
	}

	/** How often the wall was shown. */
	public static int getOffersShown() {
		return offersShown;
	}

	/** For a test's own call only. */
	public static void setPoints(int value) {
		points = value;
	}
}
