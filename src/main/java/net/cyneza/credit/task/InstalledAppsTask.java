/*
 * Uploads the device's installed packages and reads back product configuration. run checks the
 * network, then fetchProductConfig signs the request, adds the package list to the shared JSON
 * body and posts it. When the reply has optCode and productInfo, code 0 applies the product info.
 * Code 20004 runs an ActivateTask on this thread, and other codes send their desc to be toasted
 * through CreditManager's dispatcher.
 */
package net.cyneza.credit.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import java.util.List;

import net.cyneza.credit.RequestSigner;
import net.cyneza.credit.utils.NetworkChecker;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.http.JsonHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstalledAppsTask extends Task {

	private Context context;
	private RequestParams requestBuilder;
	
	public InstalledAppsTask(Context context) {
		this.context = context;
		this.requestBuilder = new RequestParams(context);
	}
	
	private JSONArray buildInstalledList(Context context) {
        JSONArray installedJson = new JSONArray();
        // Flag 0 asks the package manager for basic PackageInfo only, which is enough for the name
        // and versionName read below.
        List packages = context.getPackageManager().getInstalledPackages(0);
        
        for (Object pkg : packages) {
            PackageInfo packageInfo = (PackageInfo) pkg;
            String packageName = packageInfo.packageName;
            String version = packageInfo.versionName;
            
            // Packages without a versionName are left out, so the list may be shorter than the
            // installed count.
            if (packageName != null && version != null) {
                try {
                    JSONObject entry = new JSONObject();
                    entry.put("appUid", packageName);
                    entry.put("appVer", version);
                    installedJson.put(entry);
                } catch (Exception e) {
                
                }
            }
        }

        return installedJson;
    }
	
	@Override
	public TaskResult run() {
		TaskResult result;
		NetworkChecker nc = new NetworkChecker(this.context);
		
		if (!nc.isNetworkAvailable()) {
			result = new TaskResult(this);
			result.code = -2;
			return result;
		}
		
		// The app id comes from CreditManager here; calling fetchProductConfig directly skips the
		// network check.
		result = fetchProductConfig(CreditManager.getInstance().appId);
		return result;
	}

	public TaskResult fetchProductConfig(String appId) {
		String sign = RequestSigner.signBasic(requestBuilder.imei, requestBuilder.productId, appId);
		TaskResult result = new TaskResult(this);

		try {
			JSONObject json = requestBuilder.toJson(sign);
			json.put("installedList", buildInstalledList(this.context));
			JsonHttpClient client = new JsonHttpClient();
			
			JSONObject responseJson = client.postJson("http://test.adserver.example:80/appscore4/getappconf.bin", json);
			// A reply missing either key leaves code at -1 and applies nothing.
			if (responseJson != null && (responseJson.has("optCode") && 
						                 responseJson.has("productInfo"))) {
				result.code = responseJson.getJSONObject("optCode").getInt("code");
				result.message = responseJson.getJSONObject("optCode").getString("desc");
				
				JSONObject productInfo = responseJson.optJSONObject("productInfo");
				switch (result.code) {
					case 0 :
						applyProductInfo(context, productInfo);
						break;
					case 20004 :// ACTIVE
						// The activation result is not kept; this call still returns code 20004.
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
			}
			
		} catch (Exception err) {
			err.printStackTrace();
		}
		return result;
	}
	
}
