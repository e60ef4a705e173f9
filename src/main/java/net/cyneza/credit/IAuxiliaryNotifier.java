/*
 * Callbacks that report the SDK version, the channel id and the result of the app version check.
 */
package net.cyneza.credit;

public interface IAuxiliaryNotifier {
	void onSdkVersionCb(String sdkVer);

	void onChannelIdCb(int channelId);

	void onAppVersionCb(boolean successed, String appPkg, String appVer);
}
