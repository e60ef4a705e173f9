package net.cyneza.credit.form;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.task.EventListener;
import net.cyneza.credit.task.TaskCommand;
import net.cyneza.credit.task.TaskFactory;

/**
 * Process-wide queue of task commands, drained by one background worker thread that is started on
 * demand.
 */
public class FormEngine {
	private static final String TAG = "------------->";
	private static FormEngine instance=null;
	/**
	 * Holds at most 32 pending tasks; enqueue refuses new ones when the queue is full.
	 */
	BlockingQueue taskQueue=new ArrayBlockingQueue(32);
	TaskCommand currentTask;
	Object taskLock=new Object();
	boolean running=false;
	/**
	 * Request ids start at 100000 and rise by one per request; -1 is returned when no task could
	 * be built.
	 */
	private final AtomicInteger requestCounter = new AtomicInteger(100000);
	private Runnable worker=new EngineWorker(this);
	public FormEngine(){
	}
	
	private TaskCommand createTask(int requestId,EventListener listener,String command,Bundle args){
		TaskCommand result=TaskFactory.create(CreditManager.getInstance().getAppContext(),command,args);
		result.setTaskId(requestId);
		result.setListener(listener);
		return result;
	}
	
	public static final synchronized FormEngine getInstance(){
		if(null==instance) instance=new FormEngine();
		return instance;
	}
	
	synchronized void startWorker(){
		if(!running){
			running=true;
			Thread thread=new Thread(worker,TAG);
			thread.start();
		}
	}
	
	/**
	 * Queues a "getForms" task and returns its request id. If an observer is given, it is put in
	 * the bundle under "observer", wrapped in a one-element list.
	 */
	public int requestForms(int amount,int width,int height,AdFormListener observer){
		Bundle bundle=new Bundle();
		bundle.putInt("amount", amount);
		bundle.putInt("width", width);
		bundle.putInt("height", height);
		if(null!=observer){
			ArrayList list=new ArrayList();
			list.add(observer);
			bundle.putSerializable("observer",list);
		}
		int result=requestCounter.getAndIncrement();
		TaskCommand task=createTask(result,null,"getForms",bundle);
		if(null!=task){
			enqueue(task);
		}else{
			result=-1;
		}
		return result;
	}
	
	public boolean enqueue(TaskCommand task){
		boolean result=true;
		if(null==task) return false;
		// A full queue returns false at once, so the put below does not block the caller.
		if(taskQueue.remainingCapacity()<=0) return false;
		try{
			taskQueue.put(task);
			// The worker is started after the put, so it finds this task waiting.
			startWorker();
		}catch(Exception e){
			e.printStackTrace();
			result=false;
		}
		return result;
	}
	
	public int commitLogs(){
		int result=requestCounter.getAndIncrement();
		TaskCommand task=createTask(result,null,"commitLogs",null);
		if(null!=task){
			enqueue(task);
		}else{
			result=-1;
		}
		return result;
	}

}
