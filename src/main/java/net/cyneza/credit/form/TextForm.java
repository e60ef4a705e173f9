/*
 * Icon-and-text ad form that adds no fields; it relies on the base class for parsing, copying and
 * the icon download, and also deletes its serialized file when resources are removed.
 */
package net.cyneza.credit.form;

import java.io.File;

import org.json.JSONObject;

import net.cyneza.credit.task.CreditManager;

public class TextForm extends AdForm {

	private static final long serialVersionUID = 1;

	private static final String TAG = "------------->";

	public TextForm() {

	}

	@Override
	protected void copyFrom(AdForm form) {

		super.copyFrom(form);
	}

	@Override
	public boolean parseJson(JSONObject jsonObj) {

		return super.parseJson(jsonObj);
	}

	@Override
	public int getType() {

		return 1;
	}

	@Override
	public String getFileName() {

		return "form_" + getId() + ".dat";
	}

	@Override
	public boolean isReady() {

		// Without an icon URL the form is ready at once; with one, the downloaded icon file must
		// exist.
		if (null == this.iconUrl || 0 >= iconUrl.length()) {

			return true;
		}

		String fileName = getTextFileName();

		File file = CreditManager.getInstance().getAppContext()
				.getFileStreamPath(fileName);

		return file.isFile();
	}

	@Override
	public void deleteResources() {

		super.deleteResources();

		CreditManager.getInstance().getAppContext().deleteFile(this.getFileName());

		return;
	}

	@Override
	public boolean saveResources() {

		return super.saveResources();
	}

	public final String getTextFileName() {

		return super.getIconFileName();
	}
}
