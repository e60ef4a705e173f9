package net.cyneza.credit.task;

class DownloadEngineRunner implements Runnable {
	final DownloadEngine object;

	DownloadEngineRunner(DownloadEngine o) {
		this.object = o;
	}

	@Override
	public void run() {
		while (true) {
			try {
				TaskQueue q = object.queue;
				while (true) {
					DownloadTask t = q.next();
					if (t == null) {
						break;
					}

					synchronized (object.lock) {
						object.task = t;
					}

					object.task.execute();
					synchronized (object.lock) {
						object.task = null;
					}
				}
			} catch (Exception e) {
				// a failed task does not stop the worker, nor keep its package from a new download
				synchronized (object.lock) {
					object.task = null;
				}
				continue;
			}
			synchronized (object) {
				object.started = false;
			}
			// a download queued while the worker was stopping starts a new one
			if (!object.queue.isEmpty()) {
				object.startWorker();
			}
			return;
		}
	}

}
