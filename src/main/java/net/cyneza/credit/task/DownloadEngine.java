/*
 * Singleton that queues APK downloads for one DownloadEngineRunner thread. lock guards task, the
 * download in progress, and started, under the engine's monitor, keeps a second thread from
 * starting.
 */
package net.cyneza.credit.task;

import net.cyneza.credit.model.ApkInfo;

public class DownloadEngine {
	private static final String TAG = "------------->";

	private static DownloadEngine instance = null;

	DownloadTask task;
	TaskQueue queue = new TaskQueue();
	Object lock = new Object();
	boolean started = false;

	private Runnable runner = new DownloadEngineRunner(this);

	public static synchronized final DownloadEngine getInstance() {
		if (instance == null) {
			instance = new DownloadEngine();
		}
		return instance;
	}

	synchronized void startWorker() {
		if (!started) {
			started = true;
			new Thread(runner, TAG).start();
		}
	}

	public boolean enqueue(ApkInfo p, boolean silent) {
		boolean result = false;
		if (p == null || p.packageName == null)
			return result;

		synchronized (lock) {
			// A package now downloading, matched ignoring case, is refused; a non-null id from
			// queue.add means it was queued.
			if (task != null
					&& task.info.packageName.compareToIgnoreCase(p.packageName) == 0) {
				result = false;
			} else {
				Integer tid = queue.add(p, silent);

				if (tid != null) {
					result = true;

					startWorker();
				}

			}
		}
		return result;
	}

}
