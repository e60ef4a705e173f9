/*
 * Fetches app configuration: posts the device request parameters plus the app id to the config
 * endpoint and turns the JSON reply into a FormItem stored in the task result.
 */
package net.cyneza.credit.task;

import android.content.Context;

import java.util.ArrayList;

import net.cyneza.credit.http.JsonHttpClient;
import net.cyneza.credit.model.FormItem;
import net.cyneza.credit.model.RequestParams;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppConfigTask extends Task {

	private Context context;

	private RequestParams requestBuilder;

	private String appId;

	public AppConfigTask(Context context, String appId) {

		this.context = context;

		this.requestBuilder = new RequestParams(context);

		this.appId = appId;
	}

	@Override
	public TaskResult run() {

		TaskResult taskResult = new TaskResult(this);

		// An empty string is passed where the other tasks pass a signature.
		ArrayList params = requestBuilder.toPairList("");

		params.add(new BasicNameValuePair("downAppidEncode", appId));

		JSONObject json = new JsonHttpClient().postForm(
				"http://test.ads.example:80/appscore4/mopenappconf.bin", params);
		try {

			// No reply (null json) leaves no data and the failure code.
			taskResult.data = FormItem.fromJson(json);
			if (taskResult.data != null)
				taskResult.code = 0;
		} catch (Exception e) {
			// An exception from fromJson is printed, and the result is returned without data.
			e.printStackTrace();
		}

		return taskResult;
	}
}
