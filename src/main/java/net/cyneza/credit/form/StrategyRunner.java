package net.cyneza.credit.form;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.cyneza.credit.task.CynezaLog;

/**
 * Runs strategies one at a time, in submission order, on a single background thread.
 */
public final class StrategyRunner {
	private static final String TAG = "------------->";
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void submit(final Strategy strategy) {
		if (null == strategy) return;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					strategy.execute();
				} catch (Exception e) {
					CynezaLog.logError(TAG, "[StrategyRunner] " + strategy.getClass().getSimpleName() + " failed: " + e);
				}
			}
		});
	}
}
