/*
 * Fetches a score. With a network, loadScore signs the IMEI, product id and app id, posts the
 * request parameters and reads the score field; without one, the result code is -2.
 */
package net.cyneza.credit.task;

import android.content.Context;

import java.util.ArrayList;

import net.cyneza.credit.RequestSigner;
import net.cyneza.credit.http.JsonHttpClient;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.utils.NetworkChecker;

import org.json.JSONObject;

public class GetScoreTask extends Task {

	private static final String TAG = "------------->";

	private Context context;

	private RequestParams requestBuilder;

	public GetScoreTask(Context context) {

		this.context = context;

		this.requestBuilder = new RequestParams(context);
	}

	@Override
	public TaskResult run() {

		NetworkChecker networkChecker = new NetworkChecker(context);

		TaskResult taskResult;

		if (networkChecker.isNetworkAvailable()) {

			taskResult = this.loadScore();
		} else {

			taskResult = new TaskResult(this);
			taskResult.code = -2;
		}

		return taskResult;
	}

	public TaskResult loadScore() {

		TaskResult taskResult = new TaskResult(this);

		String sign = RequestSigner.signBasic(requestBuilder.imei, requestBuilder.productId,
				CreditManager.getInstance().appId);

		ArrayList params = requestBuilder.toPairList(sign);

		JSONObject json = null;

		JsonHttpClient httpClient = new JsonHttpClient();

		json = httpClient.postForm(
				"http://test.ads.example:80/appscore4/getscore.bin", params);

		do {

			try {

				if (null == json || !json.has("score")) {
					// invalidate server response
					break;
				}

				// Code 0 is set as soon as the key exists. optInt falls back to -1 when the value
				// is not a number, so data can be -1 with a success code.
				taskResult.code = 0;
				taskResult.data = new Integer(json.optInt("score", -1));

			} catch (Exception e) {

				e.printStackTrace();

				CynezaLog.logError(TAG, "[MyStackGetScore] getScore() failed! "
						+ e);
			}
		} while (false);

		return taskResult;
	}
}
