package net.cyneza.credit.form;

import net.cyneza.credit.task.ClientConfig;

public final class FormLimits {

	public static int getCommitThreshold(){
		return ClientConfig.logWindow;
	}
	
	public static int getLogCapacity(){
		return 50;
	}
	
	/**
	 * The ad interval in seconds, clamped to 20..80.
	 */
	public static int getRefreshInterval(){
		int result=ClientConfig.adViewInterval;
		if(ClientConfig.adViewInterval < 20){
			result=20;
		}else if(ClientConfig.adViewInterval > 80){
			result=80;
		}
		return result; 
	}
	
	public static int getMinRequestInterval(){
		return 20;
	}
	
	public static int getRequestAmount(){
		return 3;
	}
	
	public static int getLowWaterMark(){
		return 8;
	}
}
