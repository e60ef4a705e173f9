/*
 * Reports the device to the activation endpoint. When a network is available it signs the device
 * id, app key, app id and OS string, then adds make, model, screen size and a fixed colour depth
 * to the shared request pairs. It posts these as a form and copies the reply's code and desc into
 * a TaskResult. A nonzero reply code, or no reply at all, is shown to the user as a long toast.
 */
package net.cyneza.credit.task;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;

import net.cyneza.credit.RequestSigner;
import net.cyneza.credit.utils.NetworkChecker;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.http.JsonHttpClient;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ActivateTask extends Task {

	private static final String TAG = "------------->";
	
	private Context context;
	
	public ActivateTask(Context context) {
		this.context = context;
	}
	
	@Override
	public TaskResult run() {
		TaskResult result = new TaskResult(this);
		NetworkChecker nc  = new NetworkChecker(this.context);
				
		if (!nc.isNetworkAvailable()) {
			// -2 marks no network; the default -1 from TaskResult stays when the reply lacks code
			// or desc or cannot be read.
			result.code = -2;
			return result;
		}
		
		String deviceManufacturer = Build.MANUFACTURER;
		String deviceOs = "Android " + Build.VERSION.RELEASE;
		String model = Build.MODEL;
		
		String sign = RequestSigner.signWithExtra(DeviceProfile.getInstance().deviceId, CreditManager.getInstance().appKey,
				CreditManager.getInstance().appId, deviceOs);
		RequestParams rp = new RequestParams(this.context);
		ArrayList params = rp.toPairList(sign);
		params.add(new BasicNameValuePair("deviceManufacturer", deviceManufacturer));
		params.add(new BasicNameValuePair("deviceOS", deviceOs));
		params.add(new BasicNameValuePair("deviceModel", model));
		params.add(new BasicNameValuePair("screenWidth", String.valueOf(DeviceProfile.getInstance().getWidth())));
		params.add(new BasicNameValuePair("screenHeight", String.valueOf(DeviceProfile.getInstance().getHeight())));
		params.add(new BasicNameValuePair("colorDepth", String.valueOf(24)));
		
		JsonHttpClient client = new JsonHttpClient();
		JSONObject json = client.postForm("http://test.adserver.example:80/appscore4/active.bin",
										  params);
		if (json != null) {
			try {
				// Both keys must be present before either is read, so a reply with only one of
				// them leaves code at -1 and message null.
				if (json.has("code") && json.has("desc")) {
					int code = json.getInt("code");
					
					result.message = json.getString("desc");
					result.code = code;
					if (code != 0) {
						Toast.makeText(this.context, result.message, Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (json == null) {
			try {
				Toast.makeText(this.context, "网络通信失败!", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
