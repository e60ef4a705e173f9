package net.cyneza.credit.form;

import net.cyneza.credit.task.ClientConfig;

public final class FormLimits {

	public static int getMaxRecords(){
		return ClientConfig.logWindow;
	}
	
	public static int getBatchSize(){
		return 50;
	}
	
	/**
	 * Only the outer bands are clamped. Below 20 gives 20, above 80 gives 80, and anything in
	 * between gives 30, not the interval itself.
	 */
	public static int getTimeout(){
		int result=30;
		if(ClientConfig.adViewInterval < 20){
			result=20;
		}else if(ClientConfig.adViewInterval > 80){
			result=80;
		}
		return result; 
	}
	
	public static int getPageSize(){
		return 20;
	}
	
	public static int getRetryCount(){
		return 3;
	}
	
	public static int getLowWaterMark(){
		return 8;
	}
}
