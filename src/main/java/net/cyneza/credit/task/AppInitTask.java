package net.cyneza.credit.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import net.cyneza.credit.IAuxiliaryNotifier;

/**
 * The "init" task: fetches the product settings (activating a new device first), then tells the
 * auxiliary listener the SDK version, channel and the host app's version.
 */
public class AppInitTask extends TaskCommand {

	private Context context;

	public AppInitTask(Context c, Bundle p) {
		super(p);
		this.context = c;
	}

	@Override
	public void run() {
		EventListener l = this.getListener();
		if (l != null)
			l.onBegin();

		TaskResult r = new InstalledAppsTask(context).run();
		if (r.code == 20004) {
			// InstalledAppsTask has just activated the device: read the settings again.
			new InstalledAppsTask(context).run();
		}

		IAuxiliaryNotifier aux = CreditManager.getInstance().auxNotifier;
		if (aux != null) {
			try {
				aux.onSdkVersionCb("android_v2.1.4");
				aux.onChannelIdCb(CreditManager.getInstance().channelId);
				String version = null;
				boolean found = false;
				try {
					PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					version = info.versionName;
					found = true;
				} catch (Exception e) {
				}
				aux.onAppVersionCb(found, context.getPackageName(), version);
			} catch (Exception e) {
				// catch user code exception.
			}
		}

		if (l != null)
			l.onEnd();
	}
}
