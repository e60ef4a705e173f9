/*
 * Brings the point total up to date and reports it to the offers notifier, between the listener's
 * onBegin and onEnd.
 */
package net.cyneza.credit.task;

import android.content.Context;
import android.os.Bundle;

public class AwardPointsCommand extends TaskCommand {

	private Context context;

	public AwardPointsCommand(Context c, Bundle p) {
		super(p);
		this.context = c;
	}

	private void awardPointsAndNotify(final Context context) {
		int newPoints;

		newPoints = syncPoints(context);

		int balance = ScoreStore.getBalance(context);

		// A balance still held after syncPoints, as when it skipped sending, is sent by ScoreTask
		// before the total is recomputed; a zero balance reports the first total.
		if (balance == 0) {
			// Exceptions from the notifier are swallowed, so onEnd still runs.
			try {
				if (CreditManager.getInstance().offersNotifier != null)
					CreditManager.getInstance().offersNotifier.onUpdatePointsCb(
							ClientConfig.creditTitle, newPoints);
			} catch (Exception e) {

			}
		} else {
			ScoreTask st = new ScoreTask(context, balance);

			TaskResult r = st.run();
			if (r != null) {

			}

			newPoints = syncPoints(context);

			try {
				if (CreditManager.getInstance().offersNotifier != null)
					CreditManager.getInstance().offersNotifier.onUpdatePointsCb(
							ClientConfig.creditTitle, newPoints);
			} catch (Exception e) {
				// catch user code exception.
			}
		}
	}

	// run AwardPoints
	@Override
	public void run() {
		EventListener l = this.getListener();
		if (l != null)
			l.onBegin();

		awardPointsAndNotify(context);

		if (l != null)
			l.onEnd();
	}

}
