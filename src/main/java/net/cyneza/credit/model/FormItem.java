package net.cyneza.credit.model;

import org.json.JSONObject;

public class FormItem {
	public String id,
		appUid,
		runAppScore;

	/**
	 * A null json gives null. Absent keys become empty strings through optString.
	 */
	public static FormItem fromJson(JSONObject json){
		FormItem result=null;
		if(null!=json){
			result=new FormItem();
			try{
				result.id=json.optString("id");
				result.appUid=json.optString("appUid");
				result.runAppScore=json.optString("runAppScore");
			}catch(Exception e){}
		}
		return result;
	}
	
}
