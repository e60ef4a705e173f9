package net.cyneza.credit.task;

import android.os.Bundle;

final class TaskMessage {
	public int id;
	public String name;
	public EventListener listener;
	public Bundle params;

	final TaskEngine object;

	public TaskMessage(TaskEngine o, String taskName, EventListener l, Bundle p) {
		this.object = o;
		id = o.requestIds.getAndIncrement();
		name = taskName;
		listener = l;
		params = p;
	}
}
