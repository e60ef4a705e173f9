package net.cyneza.credit.task;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;

import net.cyneza.credit.RequestSigner;
import net.cyneza.credit.http.JsonHttpClient;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.utils.NetworkChecker;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts the download log of one app: the bundle's values (downAppId, downAppIdEncode, startTime,
 * endTime in ms) with the request parameters.
 */
public class CommitLogRequest extends Task {

	protected Context context;
	protected Bundle bundle;

	public CommitLogRequest(Context context, Bundle bundle) {
		this.context = context;
		this.bundle = bundle;
	}

	@Override
	public TaskResult run() {
		TaskResult result = new TaskResult(this);
		CreditManager mgr = CreditManager.getInstance();
		post(result, "http://test.adserver.example:80/appscore4/downloadlog.bin",
				RequestSigner.signWithDates(DeviceProfile.getInstance().deviceId, mgr.appKey,
						String.valueOf(mgr.channelId), new Date(bundle.getLong("startTime")),
						new Date(bundle.getLong("endTime")), mgr.appId, bundle.getString("downAppId")));
		return result;
	}

	/**
	 * Posts the bundle's values with the request parameters and puts the answer's optCode into
	 * the result (-2 without network). Returns the answer, or null.
	 */
	protected JSONObject post(TaskResult result, String url, String sign) {
		if (!new NetworkChecker(context).isNetworkAvailable()) {
			result.code = -2;
			return null;
		}
		ArrayList params = new RequestParams(context).toPairList(sign);
		for (String key : bundle.keySet()) {
			params.add(new BasicNameValuePair(key, String.valueOf(bundle.get(key))));
		}

		JSONObject json = new JsonHttpClient().postForm(url, params);
		try {
			if (json != null && json.has("optCode")) {
				result.code = json.getJSONObject("optCode").getInt("code");
				result.message = json.getJSONObject("optCode").optString("desc");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
