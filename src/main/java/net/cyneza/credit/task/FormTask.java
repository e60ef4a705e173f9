/*
 * Fetches ad forms. run checks the network and returns code -2 when there is none; otherwise
 * loadForm signs a request with the device id, app key, app id, ad count and size, posts it, and
 * turns the adList array into AdForm objects. Each form downloads its images before it is
 * accepted, so this task does network work for every ad in the reply. The server's code and desc
 * go into the result, and data is set only for code 0.
 */
package net.cyneza.credit.task;

import android.content.Context;

import java.util.ArrayList;

import net.cyneza.credit.RequestSigner;
import net.cyneza.credit.http.JsonHttpClient;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.form.AdForm;
import net.cyneza.credit.utils.NetworkChecker;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormTask extends Task {

	private static final String TAG = "------------->";

	private Context context;

	private int adCount;

	private int width;

	private int height;

	public FormTask(Context context, int adCount, int width, int height) {

		this.context = context;

		this.adCount = adCount;

		this.width = width;

		this.height = height;
	}

	/**
	 * Maps the server's show type to the AdForm.create codes; any other text gives -1 and the ad
	 * is skipped.
	 */
	private int parseShowType(String showTypeName) {

		int showType = -1;

		if (showTypeName.equals("AD_SHOW_ICON_TXT")) {// 图文
			showType = 1;
		} else if (showTypeName.equals("AD_SHOW_BANNER")) {// BANNER
			showType = 0;
		} else if (showTypeName.equals("AD_SHOW_WEBVIEW")) {// 网页
			showType = 2;
		}

		return showType;
	}

	private ArrayList parseAds(JSONArray adList) {

		ArrayList ret = new ArrayList();

		if (null == adList || 0 >= adList.length()) {

			return ret;
		}

		for (int i = 0; i < adList.length(); i++) {

			AdForm ad = parseAd(adList.optJSONObject(i));
			// An ad is kept only when saveResources succeeds, so a failed banner download drops
			// it.
			if (null != ad && ad.saveResources()) {
				ret.add(ad);
			}
		}

		return ret;
	}

	private AdForm parseAd(JSONObject jsonObj) {

		AdForm ad = null;

		int showType = parseShowType(jsonObj.optString("showType"));

		do {

			if (0 > showType) {
				// no supported show type
				break;
			}

			// create cannot return null here, since showType is 0, 1 or 2 after the check above.
			ad = AdForm.create(showType);

			if (!ad.parseJson(jsonObj)) {
				ad = null;
				break;
			}

		} while (false);

		return ad;
	}

	@Override
	public TaskResult run() {

		NetworkChecker networkChecker = new NetworkChecker(context);

		TaskResult taskResult;

		if (networkChecker.isNetworkAvailable()) {

			taskResult = loadForm();
		} else {

			taskResult = new TaskResult(this);
			taskResult.code = -2;
		}

		return taskResult;
	}

	public TaskResult loadForm() {

		TaskResult taskResult = new TaskResult(this);

		DeviceProfile profile = DeviceProfile.getInstance();

		CreditManager mgr = CreditManager.getInstance();

		String sign = RequestSigner.signWithDevice(profile.deviceId,
				mgr.appKey, mgr.appId, adCount, width, height);

		RequestParams reqParams = new RequestParams(this.context);

		ArrayList params = reqParams.toPairList(sign);

		params.add(new BasicNameValuePair("adcount", String.valueOf(adCount)));
		params.add(new BasicNameValuePair("width", String.valueOf(width)));
		params.add(new BasicNameValuePair("height", String.valueOf(height)));

		JSONObject json = null;

		JsonHttpClient httpClient = new JsonHttpClient();

		json = httpClient
				.postForm("http://test.ads.example:80/appscore4/getform.bin",
						params);

		do {

			try {

				if (null == json || !json.has("optCode")
						|| !json.has("adList")) {

					// invalidate server response
					break;
				}

				// getJSONObject and getInt throw if optCode is not shaped as expected; the catch
				// below then leaves the result as built so far.
				taskResult.code = json.getJSONObject("optCode").getInt("code");

				taskResult.message = json.getJSONObject("optCode").getString(
						"desc");

				JSONArray adList = json.optJSONArray("adList");

				switch (taskResult.code) {
				case 0:
					taskResult.data = parseAds(adList);
					break;

				default:
					CynezaLog
							.logError(TAG,
									"[MyStackGetForms] execute() failed: code = "
											+ taskResult.code);
					break;
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		} while (false);

		return taskResult;
	}
}
