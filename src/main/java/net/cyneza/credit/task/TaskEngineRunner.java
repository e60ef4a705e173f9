/*
 * Worker loop for TaskEngine. take blocks until a message arrives; the command is built under
 * lock, run outside it, then cleared. Any exception from building or running a task is caught and
 * the loop goes on taking messages.
 */
package net.cyneza.credit.task;

import java.util.concurrent.BlockingQueue;

class TaskEngineRunner implements Runnable {
	final TaskEngine engine;

	TaskEngineRunner(TaskEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		while (true) {
			try {
				BlockingQueue q = engine.queue;
				while (true) {
					engine.currentMessage = (TaskMessage) q.take();

					if (engine.currentMessage == null) {
						break;
					}

					synchronized (engine.lock) {
						engine.current = engine.createTask(engine.currentMessage.id,
								engine.currentMessage.listener, engine.currentMessage.name,
								engine.currentMessage.params);
					}

					// run(task)
					engine.current.run();

					synchronized (engine.lock) {
						engine.current = null;
					}
				}
			} catch (Exception e) {
				// a failed task does not stop the worker
				continue;
			}
			engine.started = false;
			return;
		}
	}

}
