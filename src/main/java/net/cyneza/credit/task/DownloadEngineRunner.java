package net.cyneza.credit.task;

class DownloadEngineRunner implements Runnable {
	final DownloadEngine engine;

	DownloadEngineRunner(DownloadEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		while (true) {
			try {
				TaskQueue q = engine.queue;
				while (true) {
					DownloadTask t = q.next();
					if (t == null) {
						break;
					}

					synchronized (engine.lock) {
						engine.task = t;
					}

					engine.task.execute();
					synchronized (engine.lock) {
						engine.task = null;
					}
				}
			} catch (Exception e) {
				// a failed task does not stop the worker, nor keep its package from a new download
				synchronized (engine.lock) {
					engine.task = null;
				}
				continue;
			}
			synchronized (engine) {
				engine.started = false;
			}
			// a download queued while the worker was stopping starts a new one
			if (!engine.queue.isEmpty()) {
				engine.startWorker();
			}
			return;
		}
	}

}
