/*
 * Uploads the stored form logs with ShowLogTask when a network is available. It then drops as many
 * of the oldest logs as the task reports accepted, and calls onEnd on both the offline and the
 * normal path.
 */
package net.cyneza.credit.task;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import net.cyneza.credit.form.FormLogStore;
import net.cyneza.credit.utils.NetworkChecker;

public class CommitLogCommand extends TaskCommand {
	private static final String TAG = "------------->";

	private Context context;

	public CommitLogCommand(Context c, Bundle p) {
		super(p);

		context = c;
	}

	@Override
	public void run() {
		EventListener l = this.getListener();
		if (l != null)
			l.onBegin();

		NetworkChecker nc = new NetworkChecker(context);
		if (nc.isNetworkAvailable() == false) {
			if (l != null)
				l.onEnd();

			return;
		}

		ArrayList infoArr = FormLogStore.getInstance().getLogs();

		if (infoArr.size() > 0) {
			ShowLogTask slt = new ShowLogTask(context, infoArr);
			TaskResult r = slt.run();
			if (r != null) {
				if (r.code == 0) {
					if (r.data != null) {
						// r.data is a count: with 5 logs stored and 3 reported, removeOldest(3)
						// keeps 2 for a later run.
						int num = (Integer) r.data;

						if (num > 0) {
							FormLogStore.getInstance().removeOldest(num);
						}
					}
				}
			}
		}

		if (l != null)
			l.onEnd();
	}

}
