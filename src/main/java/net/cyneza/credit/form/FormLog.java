package net.cyneza.credit.form;

import java.io.Serializable;
import java.util.Date;

/**
 * One display of a form, kept in FormLogStore until ShowLogTask sends it.
 */
public class FormLog implements Serializable {

	private static final long serialVersionUID = 1;

	public String bannerId;

	public String creator;

	public Date startTime;

	public Date endTime;

	public FormLog(String id) {
		this.bannerId = id;
	}

	public void setTag(String tag) {
		this.creator = tag;
	}

	public void setStartDate(Date date) {
		this.startTime = date;
	}

	public void setEndDate(Date date) {
		this.endTime = date;
	}

	public boolean save() {
		return FormLogStore.getInstance().add(this);
	}
}
