package net.cyneza.credit.task;

import java.util.LinkedList;

import net.cyneza.credit.model.ApkInfo;

/**
 * The downloads waiting for DownloadEngine's worker, in order.
 */
public class TaskQueue {
	public static final String TAG = "------------->";

	private LinkedList tasks = new LinkedList();
	private int nextId = 1;

	/**
	 * Queues a download of the app; null when that package is already queued.
	 */
	public synchronized Integer add(ApkInfo apk, boolean silent) {
		for (Object o : tasks) {
			if (((DownloadTask) o).info.packageName.compareToIgnoreCase(apk.packageName) == 0) {
				return null;
			}
		}
		tasks.add(new DownloadTask(this, apk, silent));
		return nextId++;
	}

	/**
	 * The next download, or null when none is left.
	 */
	synchronized DownloadTask next() {
		return (DownloadTask) tasks.poll();
	}

	synchronized boolean isEmpty() {
		return tasks.isEmpty();
	}
}
