package net.cyneza.credit.model;

import org.json.JSONObject;

/**
 * One push ad shown in the notification bar. The JSON keys are the field names.
 */
public class PushAdInfo {
	public String id,
		title,
		message,
		imageUrl,
		clickUrl;
	public boolean playSound;

	/**
	 * A null json gives null. Absent keys become empty strings and false through the opt getters.
	 */
	public static PushAdInfo fromJson(JSONObject json){
		PushAdInfo result=null;
		if(null!=json){
			result=new PushAdInfo();
			result.id=json.optString("id");
			result.title=json.optString("title");
			result.message=json.optString("message");
			result.imageUrl=json.optString("imageUrl");
			result.clickUrl=json.optString("clickUrl");
			result.playSound=json.optBoolean("playSound");
		}
		return result;
	}
}
