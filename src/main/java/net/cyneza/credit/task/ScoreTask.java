/*
 * Sends a score change to the server and, on success, brings the local balance and the saved
 * points in line with the reply. run checks the network, then calls submitScore with a fixed
 * version string and values from DeviceProfile and CreditManager.
 */
package net.cyneza.credit.task;

import android.content.Context;

import java.util.ArrayList;

import net.cyneza.credit.RequestSigner;
import net.cyneza.credit.utils.NetworkChecker;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.http.JsonHttpClient;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ScoreTask extends Task {

	private int score;
	private Context context;
	private RequestParams requestBuilder;
	
	public ScoreTask(Context context, int score) {
		this.context = context;
		this.score = score;
		this.requestBuilder = new RequestParams(context);
	}
	
	@Override
	public TaskResult run() {
		NetworkChecker nc = new NetworkChecker(this.context);
		TaskResult result;
		
		if (!nc.isNetworkAvailable()) {
			result = new TaskResult(this);
			result.code = -2;
			return result;
		}
		
		result = submitScore("android_v2.1.4", DeviceProfile.getInstance().deviceId, CreditManager.getInstance().appKey,
				     CreditManager.getInstance().appId, this.score, CreditManager.getInstance().debug);
		return result;
	}

	/**
	 * The imei and productId parameters receive the device id and app key from run; only score is
	 * added to the shared pairs.
	 */
	public TaskResult submitScore(String version, String imei, String productId, String appId, int score, Boolean debug) {
		String sign = RequestSigner.signWithIndex(imei, productId, appId, score);
		TaskResult result = new TaskResult(this);
		ArrayList params = requestBuilder.toPairList(sign);
		params.add(new BasicNameValuePair("score", String.valueOf(score)));

		JsonHttpClient client = new JsonHttpClient();
		JSONObject json = client.postForm("http://test.adserver.example:80/appscore4/addscore.bin", params);
		if (json != null) {
			try {
				// Both keys must be present; otherwise code stays at -1 and no local state
				// changes.
				if (json.has("optCode") && json.has("cpaAppScore")) {
					result.code = json.getJSONObject("optCode").getInt("code");
					result.message = json.getJSONObject("optCode").getString("desc");
					if (result.code == 0) {
						// The reply's score is saved as the new points total as it stands. For
						// example, sending 10 with a reply of 150 saves 150 and lowers the stored
						// balance by 10.
						int points = json.getJSONObject("cpaAppScore").getInt("score");
						// only what was sent: a change made meanwhile stays to be sent
						ScoreStore.setBalance(context, ScoreStore.getBalance(context) - score);
						ClientConfig.getInstance().savePoints(points);
						ClientConfig.getInstance().setSyncServer(true);
					}
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
		return result;
	}

}
