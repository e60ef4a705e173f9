/*
 * Stand-in for the DianJin offer-wall SDK, an ad service that cannot be had here. It answers
 * unpaid: the balance is 0 unless a test's own call sets it, and a shown wall is only recorded.
 */
package com.nd.dianjin;

import android.content.Context;

import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinPlatform {

	public enum Oriention {
		SENSOR
	}

	private static float balance = 0;
	private static int wallsShown = 0;

	public static void initialize(Context context, int appId, String appKey) {
	}

	public static void getBalance(Context context, WebServiceListener<Float> listener) {
		listener.onResponse(0, balance);
	}

	public static void showOfferWall(Context context, Oriention oriention) {
		wallsShown++;
	}

	/** How often the wall was shown. */
	public static int getWallsShown() {
		return wallsShown;
	}

	/** For a test's own call only. */
	public static void setBalance(float points) {
		balance = points;
	}
}
