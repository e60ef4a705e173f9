package net.cyneza.credit;

public interface IOffersNotifier {

	/**
	 * 积分更新时回调此方法。
	 */
	void onUpdatePointsCb(String currencyName, int points);

	/**
	 * 积分墙关闭时回调此方法。
	 */
	void onShowAppsFinishCb();
}
