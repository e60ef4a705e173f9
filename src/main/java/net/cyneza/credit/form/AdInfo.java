package net.cyneza.credit.form;

import java.util.Date;

/**
 * The display span of one form, from when it is shown until it is replaced.
 */
public class AdInfo {

	public String formId;

	public Date startTime;

	public Date endTime;

	public AdInfo(String formId) {
		this.formId = formId;
	}

	/**
	 * A null date means now.
	 */
	public void markStart(Date date) {
		startTime = null == date ? new Date() : date;
	}

	/**
	 * A null date means now.
	 */
	public void markEnd(Date date) {
		endTime = null == date ? new Date() : date;
	}
}
