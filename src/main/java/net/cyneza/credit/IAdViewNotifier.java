package net.cyneza.credit;

/**
 * Callbacks of an AdView: a new banner shown, a banner clicked, a refresh failed.
 */
public interface IAdViewNotifier {

	public void onSwitchAdCb(AdView adView);

	public void onClickedAdCb(AdView adView);

	public void onFailedAdCb(String msg);
}
