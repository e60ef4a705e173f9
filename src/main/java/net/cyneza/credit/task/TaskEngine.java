/*
 * Singleton that runs named tasks on one background thread. Most calls wrap a name, listener and
 * parameters in a TaskMessage and offer it to a queue holding 128. They start the TaskEngineRunner
 * worker only if the offer succeeded, and return the message id, or -1 when the queue is full.
 * showAppOffers and showFeedback skip the queue and go through dispatchTask with a
 * TaskResultCallback. requestIds, starting at 1, supplies the ids for both paths.
 */
package net.cyneza.credit.task;

import android.os.Bundle;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskEngine {
	private static final String TAG = "------------->";

	private static TaskEngine instance = null;

	final AtomicInteger requestIds = new AtomicInteger(1);

	BlockingQueue queue = new ArrayBlockingQueue(128);
	/**
	 * current and currentMessage hold the worker's task in progress; lock guards current.
	 */
	TaskCommand current = null;

	TaskMessage currentMessage = null;
	Object lock = new Object();
	boolean started = false;

	private Runnable runner = new TaskEngineRunner(this);

	private TaskEngine() {

	}

	public static synchronized final TaskEngine getInstance() {
		if (instance == null) {
			instance = new TaskEngine();
		}
		return instance;
	}

	private int offer(String taskName, EventListener l, Bundle p) {
		TaskMessage msg = new TaskMessage(this, taskName, l, p);
		if (!queue.offer(msg))
			return -1;

		return msg.id;
	}

	private synchronized void startWorker() {
		if (!started) {
			started = true;
			new Thread(runner, TAG).start();
		}
	}

	private int enqueue(String s, EventListener l, Bundle p) {
		return offer(s, l, p);
	}

	public int getPushAds(int mode) {
		Bundle p = new Bundle();
		p.putInt("GetPushAdsMode", mode);
		int taskId = enqueue("getPushAd", null, p);

		if (taskId >= 0) {
			startWorker();
		}

		return taskId;
	}

	public int spendPoints(EventListener l, int score) {
		int s = ScoreStore.getScores(CreditManager.getInstance().getAppContext());
		int b = ScoreStore.getBalance(CreditManager.getInstance().getAppContext());

		int result = -1;
		// Spending is refused when it exceeds scores plus balance; otherwise it is taken from the
		// balance at once, so the balance can go negative. With scores of 100 and a balance of 20,
		// spending 50 leaves a balance of -30, and the queued task syncs the new total.
		if (score > s + b) {
			result = -1;
		} else {
			result = -1;
			b = b - score;
			ScoreStore.setBalance(CreditManager.getInstance().getAppContext(), b);

			int taskId = enqueue("spendPoints", l, null);

			if (taskId >= 0) {
				startWorker();
			}

			result = taskId;
		}

		return result;
	}

	public int init() {
		int taskId = enqueue("init", null, null);

		if (taskId >= 0) {
			startWorker();
		}

		return taskId;
	}

	public int awardPoints(EventListener l, int score) {
		int result = -1;

		int b = ScoreStore.getBalance(CreditManager.getInstance().getAppContext());

		// The award is added to the local balance before queuing, and the queued task sends it on.
		b += score;
		ScoreStore.setBalance(CreditManager.getInstance().getAppContext(), b);

		int taskId = enqueue("awardPoints", l, null);

		if (taskId >= 0) {
			startWorker();
		}

		result = taskId;

		return result;
	}

	final TaskCommand createTask(int taskId, EventListener l, String name, Bundle p) {
		TaskCommand task = TaskFactory.create(CreditManager.getInstance()
				.getAppContext(), name, p);

		task.setTaskId(taskId);

		task.setListener(l);

		return task;
	}

	public int showAppOffers() {
		int taskId = requestIds.getAndIncrement();

		TaskCommand t = createTask(taskId, null, "showAppOffers", null);

		if (t != null) {
			CreditManager.getInstance().dispatchTask(new TaskResultCallback(this), t);
		}

		return taskId;
	}

	public int showFeedback() {
		int taskId = requestIds.getAndIncrement();

		TaskCommand t = createTask(taskId, null, "showFeedback", null);

		if (t != null) {
			CreditManager.getInstance().dispatchTask(new TaskResultCallback(this), t);
		}

		return taskId;
	}

	public int getPoints() {
		int taskId = 0;

		// Once synced, the points task runs at once on the caller's thread; otherwise it is queued
		// for the worker.
		if (ScoreStore.isSyncServer(CreditManager.getInstance().getAppContext())) {
			taskId = requestIds.getAndIncrement();

			TaskCommand t = createTask(taskId, null, "getPoints", null);

			if (t != null) {
				t.run();
			}
		} else {
			taskId = enqueue("getPoints", null, null);
			if (taskId >= 0) {
				startWorker();
			}
		}

		return taskId;
	}

}
