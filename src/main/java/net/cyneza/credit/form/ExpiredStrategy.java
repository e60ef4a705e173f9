package net.cyneza.credit.form;

import net.cyneza.credit.task.CreditManager;

/**
 * When run by StrategyRunner, drops stale forms from the form bucket.
 */
public class ExpiredStrategy extends Strategy{
	private static final String TAG = "------------->";
	
	@Override
	public void execute(){
		CreditManager.getInstance().getFormBucket().clearStale();
	}
}
