/*
 * Fetches one page of offer apps. run checks the network, then fetchAppList signs the request with
 * the page numbers, posts it as a form and reads the optCode status, the cpaApplications array and
 * the productInfo object from the reply. Code 0 turns the array into ApkInfo entries in
 * result.data and applies the product info. Code 20004 runs an ActivateTask inline on this thread,
 * and any other code sends its desc to be toasted through CreditManager's dispatcher.
 */
package net.cyneza.credit.task;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import net.cyneza.credit.RequestSigner;
import net.cyneza.credit.utils.NetworkChecker;
import net.cyneza.credit.model.ApkInfo;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.http.JsonHttpClient;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppListTask extends Task {

	private static final String TAG = "------------->";
	
	private Context context;
	private RequestParams requestBuilder;
	
	/**
	 * Sent as maxResults; run always asks for this size, while fetchAppList takes its own.
	 */
	private int pageSize = 20;
	/**
	 * Sent unchanged as firstResult, so page 2 goes out as firstResult=2 with maxResults=20.
	 */
	private int page;
	
	public AppListTask(Context context, int page) {
		this.context = context;
		this.page = page;
		this.requestBuilder = new RequestParams(context);
	}
	
	private ArrayList parseAppList(JSONArray appList) {
        ArrayList apks = new ArrayList();
        // A null or empty array yields an empty list, never null, so result.data for code 0 can
        // always be iterated.
        if (appList == null || appList.length() <= 0) return apks;
        
        apks = new ArrayList();
        
        for (int i = 0; i < appList.length(); i++) {
            // Each position becomes one entry, in order, so list indexes match the reply array.
            ApkInfo apk = ApkInfo.fromJson(appList.optJSONObject(i));
            apks.add(apk);
        }
        return apks;
    }
	
	@Override
	public TaskResult run() {
		NetworkChecker nc = new NetworkChecker(this.context);
		
		if (!nc.isNetworkAvailable()) {
			TaskResult result = new TaskResult(this);
			result.code = -2;
			return result;
		}
		
		return fetchAppList(page, pageSize);
	}

	public TaskResult fetchAppList(int page, int pageSize) {
		TaskResult result = new TaskResult(this);
		String sign = RequestSigner.signWithVersion(requestBuilder.imei, requestBuilder.productId,
				CreditManager.getInstance().appId, page, pageSize);
		ArrayList params = requestBuilder.toPairList(sign);
		
		params.add(new BasicNameValuePair("firstResult", String.valueOf(page)));
		params.add(new BasicNameValuePair("maxResults", String.valueOf(pageSize)));
		
		JsonHttpClient client = new JsonHttpClient();
		JSONObject json = client.postForm("http://test.adserver.example:80/appscore4/applist.bin",
										  params);

		try {	
			if (json != null && (json.has("optCode") && json.has("cpaApplications") && json.has("productInfo"))) {
			}
			// the fields are read whatever the check above gives; a missing one ends in the catch below
			result.code = json.getJSONObject("optCode").getInt("code");
			result.message = json.getJSONObject("optCode").getString("desc");
			JSONArray appList = json.optJSONArray("cpaApplications");
			JSONObject productJson = json.getJSONObject("productInfo");
			switch (result.code) {
			case 0 :
				result.data = parseAppList(appList);
				applyProductInfo(context, productJson);
				break;
			case 20004 :// ACTIVE
				// The activation result is not kept; this call still returns code 20004 with no
				// data.
				new ActivateTask(context).run();
				break;
			default:
				// on the main thread: this task runs on a worker
				CreditManager.getInstance().dispatchTask(new Callback() {
					@Override
					public void onMessage(Object data) {
						Toast.makeText(context, (String) data, Toast.LENGTH_LONG).show();
					}
				}, result.message);
				break;
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		return result;
	}
	
}
