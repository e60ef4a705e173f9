/*
 * Base for the named commands that TaskEngine builds. Each holds its parameters, id and optional
 * listener, and syncPoints computes the point total used by the points command.
 */
package net.cyneza.credit.task;

import android.content.Context;
import android.os.Bundle;

import net.cyneza.credit.utils.NetworkChecker;

public abstract class TaskCommand {
	protected Bundle params;
	protected EventListener listener;
	protected int taskId;
	protected volatile boolean cancelled;

	public TaskCommand(Bundle p) {
		params = p;
		cancelled = false;
	}

	public abstract void run();

	public final EventListener getListener() {
		return listener;
	}

	public final void setTaskId(int i) {
		taskId = i;
	}

	public final void setListener(EventListener v) {
		listener = v;
	}

	/**
	 * The result is the local balance plus the stored scores, clamped at 0. When the store is not
	 * yet synced and a network is available, a nonzero balance is sent first. Then either the
	 * synced store is summed and saved, or GetScoreTask's total is saved and marked synced, and if
	 * that task fails the unsaved local sum is returned. With a balance of -30 and scores of 20,
	 * the result is 0.
	 */
	public static int syncPoints(Context c) {
		int bp = ScoreStore.getBalance(c);
		int sp;

		if (!ScoreStore.isSyncServer(c) && new NetworkChecker(c).isNetworkAvailable()) {
			if (bp != 0) {
				ScoreTask st = new ScoreTask(c, bp);
				TaskResult r = st.run();

				if (r != null && r.code == 0) {
					bp = 0; // ScoreTask saved the new total and took the sent balance out
				}
			}

			if (ScoreStore.isSyncServer(c)) {
				sp = bp + ScoreStore.getScores(c);
				if (sp < 0) {
					sp = 0;
				}
				ClientConfig.getInstance().savePoints(sp);
				return sp;
			}

			GetScoreTask gst = new GetScoreTask(c);
			TaskResult r = gst.run();

			if (r == null || r.code != 0) {
				sp = bp + ScoreStore.getScores(c);
				if (sp < 0) {
					sp = 0;
				}
				return sp;
			}

			sp = (Integer) r.data;
			ClientConfig.getInstance().savePoints(sp);
			ClientConfig.getInstance().setSyncServer(true);
		} else {
			sp = bp + ScoreStore.getScores(c);
		}

		if (sp < 0) {
			sp = 0;
		}

		return sp;
	}
}
