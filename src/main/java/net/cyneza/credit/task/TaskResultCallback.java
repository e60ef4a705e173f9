/*
 * Runs the TaskCommand handed to dispatchTask, as showAppOffers and showFeedback do; null is
 * ignored.
 */
package net.cyneza.credit.task;

class TaskResultCallback extends Callback {
	final TaskEngine engine;

	TaskResultCallback(TaskEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onMessage(Object theParam) {
		TaskCommand task = (TaskCommand) theParam;

		if (task != null)
			task.run();
	}

}
