package net.cyneza.credit.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHttpClient {
	private HttpClient client;

	public JsonHttpClient() {
		client = new DefaultHttpClient();
		// Connect timeout is 180000 ms (3 minutes); read timeout is 60000 ms (1 minute).
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000 * 60);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 1000 * 60);
	}

	/**
	 * 使用Post方式提交到服务端
	 * 
	 * @param url
	 *            服务端地址
	 * @param jsonObject
	 *            JSONObject或JSONArray
	 * @return 服务端返回结果
	 */
	public JSONObject postJson(String url, Object jsonObject) {
		// Only JSONObject or JSONArray is accepted; anything else throws before any network work.
		if (!(jsonObject instanceof JSONObject) && !(jsonObject instanceof JSONArray)) {
			throw new java.lang.IllegalArgumentException("jsonObject Class not belong [JSONObject|JSONArray] ");
		}
		JSONObject result = null;
		HttpPost request = null;
		try {
			request = new HttpPost(url);
			StringEntity entity = new StringEntity(jsonObject.toString());
			request.setEntity(entity);
			request.setHeader("Content-Type", "application/json");
			HttpResponse response = client.execute(request);
			HttpEntity entityRes = null;
			// Any status other than 200 yields null. So does any exception, which is swallowed
			// here, so callers must treat null as failure.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entityRes = response.getEntity();
				InputStream contentStream = entityRes.getContent();
				// Lines are joined without separators before parsing. The body must be a JSON
				// object; an array body fails to parse and gives null.
				BufferedReader in = new BufferedReader(new InputStreamReader(contentStream));
				String line = null;
				StringBuffer sb = new StringBuffer();
				while ((line = in.readLine()) != null)
					sb.append(line);
				result = new JSONObject(sb.toString());
			}
		} catch (Exception e) {
		} finally {
			// frees the connection whatever the status or read gave
			if (request != null)
				request.abort();
		}
		return result;
	}

	/**
	 * 以networkParams参数形式发送请求
	 */
	public JSONObject postForm(String url, List<NameValuePair> params) {
		// Same rules as postJson: a non-200 status or any exception gives null, but here the
		// exception is printed.
		JSONObject result = null;
		HttpPost request = null;
		request = new HttpPost(url);
		try {
			request.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(request);
			HttpEntity entityRes = null;
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entityRes = response.getEntity();
				InputStream contentStream = entityRes.getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(contentStream));
				String line = null;
				StringBuffer sb = new StringBuffer();
				while ((line = in.readLine()) != null)
					sb.append(line);
				result = new JSONObject(sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			request.abort();
		}
		return result;
	}

}
