package net.cyneza.credit.form;

import java.util.Date;
import java.util.Iterator;

import net.cyneza.credit.task.CreditManager;

public final class FormService {
	private static final String TAG = "------------->";
	
	/**
	 * Scans for an exact id match. A null or empty id returns null.
	 */
	public static AdForm findForm(String id){
		if(null==id||0==id.length()) return null;
		Iterator iterator=CreditManager.getInstance().getFormBucket().getForms().iterator();
		while(iterator.hasNext()){
			AdForm af=(AdForm)iterator.next();
			if(null!=af.id&&0==af.id.compareTo(id))
				return af;
		}
		return null;
	}

	public static void runExpired(){
		Strategy strategy=new ExpiredStrategy();
		StrategyRunner.submit(strategy);
	}
	
	public static void commitLogs(int logThreshold){
		Strategy strategy=new LogCommitStrategy(logThreshold);
		StrategyRunner.submit(strategy);
	}
	
	/**
	 * An empty id logs nothing. After saving, a commit check is submitted that fires once the
	 * store holds getCommitThreshold() logs.
	 */
	public static void addLog(String id,String tag,Date startTime,Date endTime){
		if(null==id||0==id.length()) return;
		FormLog log=new FormLog(id);
		log.setTag(tag);
		log.setStartDate(startTime);
		log.setEndDate(endTime);
		log.save();
		commitLogs(FormLimits.getCommitThreshold());
	}

	/**
	 * Shows the best form if there is one, then tops up the pool. With no form, the observer is
	 * passed to the low-water request instead.
	 */
	public static void refresh(AdFormListener observer){
		AdForm form=CreditManager.getInstance().getFormBucket().getBestForm();
		if(null!=form){
			form.markShown();
			form.save();
			if(null!=observer) observer.onReceived(form);
			if(!form.isExpired()) runExpired();
			lowerWater(null);
		}else{
			lowerWater(observer);
		}
	}

	public static void lowerWater(AdFormListener listener){
		Strategy strategy=new LowerWaterStrategy(listener);
		StrategyRunner.submit(strategy);
	}

}
