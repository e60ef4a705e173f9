package com.ray.ibasket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

import net.cyneza.credit.CynezaCredit;

/**
 * 广播接收器
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
	static final String ACTION = "android.intent.action.USER_PRESENT";
	 public static String SETTING_INFOS = "Setting_Infos";
	 static final String GETEDPOINT="GETEDPOINT";
	 static final String PREACTIVATETIME="PREACTIVATETIME";
	 static final String ACTIVATECOUNT="ACTIVATECOUNT";
	 static final String BFLAG="BFLAG";
	 static final String PRETIME="PRETIME";
	    private static final String activateCountp="com.ray.ibasket";
	    private static final long pushInterval=90*60*1000;
	    private static Random ran = new Random();
	   
	    public static String productId = "YOUR_CYNEZA_APP_ID"; 
	    public static String  password = "YOUR_CYNEZA_APP_SECRET";
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION)) {
			String pName = context
					.getApplicationInfo().packageName;
			//判断是否正版
			if (!activateCountp.equals(pName)) {
				//如果不是引发空指针异常
				throw new java.lang.NullPointerException();
			}else{
				SharedPreferences settings=null;
				settings = context.getSharedPreferences(SETTING_INFOS, Context.MODE_PRIVATE);
				long pretime=settings.getLong(PRETIME, 0);
				if(pretime==0){//第一次
					getMidiPush(context);
					long curtime=System.currentTimeMillis();
					settings.edit().putLong(PRETIME,curtime).commit();
				}else{
					long curtime=System.currentTimeMillis();
					if(curtime-pretime>pushInterval){//满足间隔
						getMidiPush(context);
						settings.edit().putLong(PRETIME,curtime).commit();
					}
					
				}
			}

		}
	}
	private void getMidiPush(Context context){
		CynezaCredit.init(context, productId, password,false);
        CynezaCredit.getPushAd();
	}
	private void goActivateActivity(Context context){
		
	}
}
