/*
 * Requests the configuration of one offer app by its encoded id. The shared request pairs are
 * built with an empty signature, downAppidEncode is added, the form is posted and the reply is
 * turned into an ApkInfo. No network check is made here.
 */
package net.cyneza.credit.task;

import android.content.Context;

import java.util.ArrayList;

import net.cyneza.credit.model.ApkInfo;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.http.JsonHttpClient;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CpaAppConfTask extends Task {

	private Context context;
	private RequestParams requestBuilder;
	private String appId;
	
	public CpaAppConfTask(Context context, String appid) {
		this.context = context;
		this.requestBuilder = new RequestParams(context);
		this.appId = appid;
	}
	
	@Override
	public TaskResult run() {
		TaskResult result = new TaskResult(this);
		
		ArrayList params = requestBuilder.toPairList("");
		params.add(new BasicNameValuePair("downAppidEncode", this.appId));
		JsonHttpClient client = new JsonHttpClient();
		JSONObject json = client.postForm("http://test.adserver.example:80/appscore4/cpaappconf.bin",
										  params);
		try {	
			result.data = ApkInfo.fromJson(json);
			// Code moves from -1 to 0 only when an ApkInfo came back.
			if (result.data != null)
				result.code = 0;
		} catch (Exception err) {
			err.printStackTrace();
		}
		return result;
	}

}
