package net.cyneza.credit.form;

import net.cyneza.credit.task.CreditManager;

public class LowerWaterStrategy extends Strategy {
	private static final String TAG = "------------->";
	private AdFormListener listener;
	
	public LowerWaterStrategy(AdFormListener listener){
		this.listener=listener;
	}
	
	private boolean isWaterLow(){
		return CreditManager.getInstance().getFormBucket().countValid()<FormLimits.getLowWaterMark();
	}
	
	@Override
	public void execute() {
		// With fewer than 8 valid forms, requests 3 more, sized by the device's shorter side and
		// the density dimension. Otherwise nothing happens.
		if(isWaterLow()){
			int amount=FormLimits.getRequestAmount();
			int width=FormSizes.getMinSize();
			int height=FormSizes.getDensityDimension();
			FormEngine engine=FormEngine.getInstance();
			engine.requestForms(amount, width, height, listener);
		}
	}

}
