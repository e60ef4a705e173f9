package net.cyneza.credit.task;

import android.content.Context;
import android.os.Bundle;

import java.util.Date;

import net.cyneza.credit.RequestSigner;

import org.json.JSONObject;

/**
 * Posts the install log of one app: the bundle's values (downAppId, downAppidEncode,
 * startInstall, endInstall in ms) with the request parameters. On success the data is the
 * device's new total (Integer).
 */
public class InstallLogRequest extends CommitLogRequest {

	public InstallLogRequest(Context context, Bundle bundle) {
		super(context, bundle);
	}

	@Override
	public TaskResult run() {
		TaskResult result = new TaskResult(this);
		CreditManager mgr = CreditManager.getInstance();
		JSONObject json = post(result, "http://test.adserver.example:80/appscore4/installlog.bin",
				RequestSigner.signWithSecretDates(DeviceProfile.getInstance().deviceId, mgr.appKey,
						bundle.getString("downAppidEncode"), new Date(bundle.getLong("startInstall")),
						new Date(bundle.getLong("endInstall")), mgr.appId, bundle.getString("downAppId")));
		if (result.code == 0) {
			result.data = Integer.valueOf(json.optInt("score"));
		}
		return result;
	}
}
