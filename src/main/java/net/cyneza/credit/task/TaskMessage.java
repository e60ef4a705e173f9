/*
 * One queued request; its id is drawn from the engine's counter on construction, even if the queue
 * then refuses it.
 */
package net.cyneza.credit.task;

import android.os.Bundle;

final class TaskMessage {
	public int id;
	public String name;
	public EventListener listener;
	public Bundle params;

	final TaskEngine engine;

	public TaskMessage(TaskEngine engine, String taskName, EventListener l, Bundle p) {
		this.engine = engine;
		id = engine.requestIds.getAndIncrement();
		name = taskName;
		listener = l;
		params = p;
	}
}
