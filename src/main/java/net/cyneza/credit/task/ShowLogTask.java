/*
 * Reports banner display logs. run signs the request, puts the logs as bannerShowLogs into the
 * shared JSON body, posts it and reads code and desc from the reply. On code 0, result.data holds
 * how many logs were in the list.
 */
package net.cyneza.credit.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import net.cyneza.credit.RequestSigner;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.http.JsonHttpClient;
import net.cyneza.credit.form.FormLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowLogTask extends Task {

	private Context context;
	private ArrayList logs;
	
	public ShowLogTask(Context context, ArrayList logs) {
		this.context = context;
		this.logs = logs;
	}
	
	private JSONObject toBannerJson(FormLog bn) {
        JSONObject json = new JSONObject();

        try {
            json.put("bannerId", bn.bannerId);
            json.put("creator", bn.creator);
            json.put("stime", this.formatTime(bn.startTime));
            json.put("etime", this.formatTime(bn.endTime));
        } catch (Exception err) {
            err.printStackTrace();
        }

        return json;
    }
	
	/**
	 * Returns null, not an empty array, when there are no logs. An entry that fails to build is
	 * still added as a partly filled object.
	 */
	private JSONArray buildBannerLogArray() {
        JSONArray array = null;
        try {
            if (this.logs != null && this.logs.size() > 0) {
                array = new JSONArray();
                Iterator iterator = this.logs.iterator();

                while (iterator.hasNext()) {
                    FormLog bn = (FormLog) iterator.next();
                    array.put(this.toBannerJson(bn));
                }
            }
        } catch (Exception err) {
        }

        return array;
    }
	
	@Override
	public TaskResult run() {
		int count = 0;
        TaskResult result = new TaskResult(this);
        
        try {
            // A null list throws here and falls into the catch, so the result keeps code -1 and
            // nothing is posted.
            count = this.logs.size();
            String sign = RequestSigner.signWithModel(DeviceProfile.getInstance().deviceId,
            										 CreditManager.getInstance().appKey,
            										 CreditManager.getInstance().appId);
            RequestParams rp = new RequestParams(this.context);
            JSONObject json = rp.toJson(sign);
            json.put("bannerShowLogs", this.buildBannerLogArray());
            JsonHttpClient client = new JsonHttpClient();
            JSONObject responseJson = client.postJson("http://test.adserver.example:80/appscore4/showlog.bin",
            										  json);
            // Without a code key, message stays null and code stays -1.
            if (responseJson == null || !responseJson.has("code")) {
            	return result;
            }
            
            result.code = responseJson.getInt("code");
            
            if (result.code == 0) {
            	// The count is taken before the post, so 5 logs sent give data 5.
            	result.data = count;
            }
            // desc is read after code, so a reply with code but no desc keeps its code, yet ends
            // in the empty catch with message null.
            result.message = responseJson.getString("desc");
            
        } catch (Exception e) {
        	
        }
        
        return result;
	}

}
