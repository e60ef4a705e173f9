/*
 * Plain holder for one ad form's id, title, content text and icon bitmap. It is filled through
 * setters and read back through getters. No value is checked, so each getter returns null until
 * its setter has run.
 */
package net.cyneza.credit;

import android.graphics.Bitmap;

public class AdFormMsg {

	private String adFormId;
	private String adFormTitle;
	private String adFormContent;

	private Bitmap adFormIcon;

	public String getAdFormContent() {
		return adFormContent;
	}

	public Bitmap getAdFormIcon() {
		return adFormIcon;
	}

	public String getAdFormId() {
		return adFormId;
	}

	public String getAdFormTitle() {
		return adFormTitle;
	}

	public void setAdFormContent(String adFormContent) {
		this.adFormContent = adFormContent;
	}

	public void setAdFormIcon(Bitmap adFormIcon) {
		this.adFormIcon = adFormIcon;
	}

	public void setAdFormId(String adFormId) {
		this.adFormId = adFormId;
	}

	public void setAdFormTitle(String adFormTitle) {
		this.adFormTitle = adFormTitle;
	}

}
