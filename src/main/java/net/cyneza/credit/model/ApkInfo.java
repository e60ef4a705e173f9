package net.cyneza.credit.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One app of the offer wall. The JSON keys are the field names.
 */
public class ApkInfo implements Serializable {
	public String appId,
		appName,
		descr,
		iconUrl,
		packageName,
		downloadUrl,
		encodedAppId;
	public long defaultSize;
	public int points,
		rank,
		weight,
		status;

	/**
	 * A null json gives null. Absent keys become empty strings and zeros through the opt getters,
	 * but packageName stays null, so an answer that is no app queues no download.
	 */
	public static ApkInfo fromJson(JSONObject json){
		ApkInfo result=null;
		if(null!=json){
			result=new ApkInfo();
			result.appId=json.optString("appId");
			result.appName=json.optString("appName");
			result.descr=json.optString("descr");
			result.iconUrl=json.optString("iconUrl");
			result.packageName=json.optString("packageName", null);
			result.downloadUrl=json.optString("downloadUrl");
			result.encodedAppId=json.optString("encodedAppId");
			result.defaultSize=json.optLong("defaultSize");
			result.points=json.optInt("points");
			result.rank=json.optInt("rank");
			result.weight=json.optInt("weight");
			result.status=json.optInt("status");
		}
		return result;
	}
}
