/*
 * Begin and end hooks for a task, empty by default; subclasses override what they need.
 */
package net.cyneza.credit.task;

/**
 * 任务开始和结束时的回调
 * 
 */
public class EventListener {

	private static final String TAG = "------------->";

	/**
	 * 任务开始时回调该方法
	 */
	public void onBegin() {
		// 任务开始回调方法

	}

	/**
	 * 任务结束时回调该方法
	 */
	public void onEnd() {
		// 任务结束回调方法

	}
}
