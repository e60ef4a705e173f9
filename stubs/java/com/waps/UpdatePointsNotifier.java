/*
 * Part of the stand-in for the Waps offer-wall SDK (see AppConnect).
 */
package com.waps;

public interface UpdatePointsNotifier {

	void getUpdatePoints(String currencyName, int points);

	void getUpdatePointsFailed(String error);
}
