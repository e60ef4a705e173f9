/*
 * Fetches push ads. With a network, loadPushAds signs the IMEI, product id and app id with
 * signWithSecret, posts the request and acts on the code in optCode. Code 0 turns the pushAd array
 * into PushAdInfo objects, and 20004 runs an ActivateTask on the same thread. Any other code shows
 * the server's desc as a long Toast. Without a network, the result code is -2.
 */
package net.cyneza.credit.task;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import net.cyneza.credit.RequestSigner;
import net.cyneza.credit.http.JsonHttpClient;
import net.cyneza.credit.model.PushAdInfo;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.utils.NetworkChecker;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushAdTask extends Task {

	private Context context;

	private RequestParams requestBuilder;

	public PushAdTask(Context context) {

		this.context = context;

		this.requestBuilder = new RequestParams(context);
	}

	private ArrayList parseAds(JSONArray adList) {

		ArrayList ret = new ArrayList();

		do {

			if (null == adList || 0 >= adList.length()) {

				break;
			}

			ret = new ArrayList();

			for (int i = 0; i < adList.length(); ++i) {

				// Every element produces an entry, whatever fromJson returns for it.
				PushAdInfo ad = PushAdInfo.fromJson(adList.optJSONObject(i));

				ret.add(ad);
			}
		} while (false);

		return ret;
	}

	@Override
	public TaskResult run() {

		NetworkChecker networkChecker = new NetworkChecker(context);

		TaskResult taskResult;

		if (networkChecker.isNetworkAvailable()) {

			taskResult = this.loadPushAds();
		} else {

			taskResult = new TaskResult(this);
			taskResult.code = -2;
		}

		return taskResult;
	}

	private TaskResult loadPushAds() {

		TaskResult taskResult = new TaskResult(this);

		String sign = RequestSigner.signWithSecret(requestBuilder.imei, requestBuilder.productId,
				CreditManager.getInstance().appId);

		ArrayList params = requestBuilder.toPairList(sign);

		JSONObject json = null;

		JsonHttpClient httpClient = new JsonHttpClient();

		json = httpClient.postForm(
				"http://test.ads.example:80/appscore4/getpushadv20.bin", params);

		do {

			try {
				
				// A reply missing optCode or pushAd leaves the result as constructed.
				if(null == json || !json.has("optCode") || !json.has("pushAd")) {
					
					break;
				}

				taskResult.code = json.getJSONObject("optCode").getInt("code");
				taskResult.message = json.getJSONObject("optCode").getString(
						"desc");

				JSONArray adList = json.optJSONArray("pushAd");

				switch (taskResult.code) {

				case 0:
					taskResult.data = parseAds(adList);
					break;
				case 20004:

					// The activation result is ignored and data stays unset, so the caller only
					// sees code 20004.
					new ActivateTask(context).run();

					break;

				default:
					Toast.makeText(context, taskResult.message,
							Toast.LENGTH_LONG).show();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (false);

		return taskResult;
	}

}
