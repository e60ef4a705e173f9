/*
 * Web page ad form that keeps the page address from webviewUrl and is always ready, so it never
 * waits on any download beyond the optional icon.
 */
package net.cyneza.credit.form;

import org.json.JSONObject;

import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.task.CreditManager;

public class WebViewForm extends AdForm {

	private static final long serialVersionUID = 1;

	private String webViewUrl;

	public WebViewForm() {

		webViewUrl = "";
	}

	@Override
	protected void copyFrom(AdForm form) {

		super.copyFrom(form);

		// Needs a WebViewForm source; any other subclass makes the cast throw.
		this.webViewUrl = ((WebViewForm) form).webViewUrl;
	}

	@Override
	public boolean parseJson(JSONObject jsonObj) {

		if (!super.parseJson(jsonObj)) {

			return false;
		}

		this.webViewUrl = jsonObj.optString("webviewUrl");

		return true;
	}

	@Override
	public int getType() {

		return 2;
	}

	@Override
	public String getFileName() {

		return "form_" + getId() + ".dat";
	}

	@Override
	public boolean isReady() {

		return true;// webview is always ready

	}

	@Override
	public void deleteResources() {

		super.deleteResources();

		CreditManager.getInstance().getAppContext().deleteFile(
				this.getFileName());

		return;
	}

	@Override
	public boolean saveResources() {

		return super.saveResources();
	}

	/**
	 * Appends ? and the device query built by RequestParams to the stored address, e.g. page
	 * becomes page?<query>; null is passed as the toQuery argument.
	 */
	public String getFullUrl() {

		String formUrl = this.webViewUrl;

		formUrl += "?";

		formUrl += new RequestParams(CreditManager.getInstance()
				.getAppContext()).toQuery(null);

		return formUrl;
	}
}
