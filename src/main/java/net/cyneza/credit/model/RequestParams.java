package net.cyneza.credit.model;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import java.util.ArrayList;

import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.task.DeviceProfile;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Snapshot of device and app identity taken at construction. It is rendered for requests in three
 * ways: name-value pairs, JSON, or a query string.
 */
public class RequestParams {
	private CreditManager manager=CreditManager.getInstance();
	private DeviceProfile profile=DeviceProfile.getInstance();
	public String 
		productId,//产品号
		imei,//识别码imei
        imsi,//识别码imsi
        phoneNumber,
        packageName;//应用包名
	public int 
		channelId,
		netChannel,//网络类型
		sysVer;
	public String versoft;
	public boolean testMode;
	/**
	 * Null when no location is known. Then latitude and longitude are left out of every rendering.
	 */
	public Location location;
	
	public RequestParams(Context context){
		productId=manager.appKey;
		imei=profile.deviceId;
		imsi=profile.subscriberId;
		phoneNumber=profile.phoneNumber;
		versoft="android_v2.1.4";
		sysVer=profile.sdkVersion;
		packageName=context.getPackageName();
		testMode=manager.debug;
		location=profile.lastLocation;
		channelId=manager.channelId;
		netChannel=profile.getNetworkType(context);
	}

	private String keyValue(String key,String value){
		return key+"="+Uri.encode(value);
	}
	
	/**
	 * The token is added only when non-null, as the last pair.
	 */
	public ArrayList toPairList(String token){
		ArrayList pairs=new ArrayList();
		pairs.add(new BasicNameValuePair("model",profile.model));
		pairs.add(new BasicNameValuePair("imei",imei));	
		pairs.add(new BasicNameValuePair("imsi",imsi));
		pairs.add(new BasicNameValuePair("versoft",versoft));
		pairs.add(new BasicNameValuePair("sysVer", String.valueOf(sysVer)));
		pairs.add(new BasicNameValuePair("appPackageName",packageName));
		pairs.add(new BasicNameValuePair("productId",productId));
		pairs.add(new BasicNameValuePair("testMode",String.valueOf(testMode)));
		if(null!=location){
			pairs.add(new BasicNameValuePair("latitude",String.valueOf(location.getLatitude())));
			pairs.add(new BasicNameValuePair("longitude",String.valueOf(location.getLongitude())));
		}
		pairs.add(new BasicNameValuePair("channelId",String.valueOf(channelId)));
		pairs.add(new BasicNameValuePair("netChannel",String.valueOf(netChannel)));
		if(null!=token) pairs.add(new BasicNameValuePair("token",token));
		return pairs;
	}
	
	/**
	 * In the JSON form, testMode, the coordinates and the ints keep their types, but sysVer is
	 * sent as a string. Put failures are swallowed, and whatever was built so far is returned.
	 */
	public JSONObject toJson(String token){
		JSONObject json=new JSONObject();
		try{
			json.put("model",profile.model);
			json.put("imei",imei);			
			json.put("imsi",imsi);
			json.put("versoft",versoft);
			json.put("sysVer", String.valueOf(sysVer));
			json.put("appPackageName", packageName);
			json.put("productId",productId);
			json.put("testMode", testMode);
			if(null!=token) json.put("token", token);
			if(null!=location){
				json.put("latitude", location.getLatitude());
				json.put("longitude", location.getLongitude());
			}
			json.put("channelId", channelId);
			json.put("netChannel",netChannel);
		}catch(Exception e){}
		return json;		
	}
	
	/**
	 * Values are URL-encoded, and null values appear as the text "null". Key order
	 * differs from the other two renderings.
	 */
	public String toQuery(String token){
		String result="";
		result+=keyValue("model",profile.model);
		result+="&";
		result+=keyValue("imei",imei);			
		result+="&";
		result+=keyValue("imsi",imsi);
		if(null!=token){
			result+="&";
			result+=keyValue("token",token);
		}
		result+="&";
		result+=keyValue("productId",productId);
		result+="&";
		result+=keyValue("sysVer", String.valueOf(sysVer));
		result+="&";
		result+=keyValue("versoft",versoft);
		result+="&";
		result+=keyValue("testMode",String.valueOf(testMode));
		if(null!=location){
			result+="&";
			result+=keyValue("latitude",String.valueOf(location.getLatitude()));
			result+="&";
			result+=keyValue("longitude",String.valueOf(location.getLongitude()));
		}
		result+="&";
		result+=keyValue("channelId",String.valueOf(channelId));
		result+="&";
		result+=keyValue("netChannel",String.valueOf(netChannel));
		result+="&";
		result+=keyValue("appPackageName",packageName);
		return result;
	}
	
}
