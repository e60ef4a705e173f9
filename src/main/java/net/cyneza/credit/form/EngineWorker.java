package net.cyneza.credit.form;

import net.cyneza.credit.task.TaskCommand;

/**
 * Runs queued tasks one by one and exits once the queue is empty. A failing task is skipped.
 */
class EngineWorker implements Runnable{
	final FormEngine engine;
	EngineWorker(FormEngine engine){
		this.engine=engine;
	}
	@Override
	public void run() {
		while(!engine.taskQueue.isEmpty()){
			try{
				TaskCommand cmd=(TaskCommand)engine.taskQueue.take();
				if(null==cmd) break;
				synchronized(engine.taskLock){
					engine.currentTask=cmd;
				}
				engine.currentTask.run();
				synchronized(engine.taskLock){
					engine.currentTask=null;
				}
			}catch(Exception e){
				continue;
			}
		}
		// Lets the next enqueue start a fresh worker; a task queued while this one was stopping
		// starts one now.
		synchronized(engine){
			engine.running=false;
		}
		if(!engine.taskQueue.isEmpty()) engine.startWorker();
	}

	
}
