package net.cyneza.credit.task;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import net.cyneza.credit.model.PushAdInfo;
import net.cyneza.credit.push.PushAdNotifier;

/**
 * Fetches the push ads and posts each one as a notification.
 */
public class GetPushAdsTask extends TaskCommand {

	private Context context;

	public GetPushAdsTask(Context c, Bundle p) {
		super(p);
		this.context = c;
	}

	@Override
	public void run() {
		EventListener l = this.getListener();
		if (l != null)
			l.onBegin();

		TaskResult r = new PushAdTask(context).run();
		if (r != null && r.code == 0 && r.data != null) {
			for (Object o : (ArrayList) r.data) {
				if (o != null) {
					new PushAdNotifier(context).execute((PushAdInfo) o);
				}
			}
		}

		if (l != null)
			l.onEnd();
	}

}
