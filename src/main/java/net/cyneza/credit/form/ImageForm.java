/*
 * Banner ad form: adds a banner URL read from bannerPicUrl and is ready only once the banner image
 * is stored under resource_<id>.dat. saveResources stores the icon through the base class before
 * downloading the banner, and deleteResources removes the icon, the serialized form and the
 * banner.
 */
package net.cyneza.credit.form;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.task.CynezaLog;
import net.cyneza.credit.utils.ImageDownloader;

import org.json.JSONObject;

public class ImageForm extends AdForm {

	private static final long serialVersionUID = 1;

	private static final String TAG = "------------->";

	public String bannerUrl;

	public ImageForm() {

		bannerUrl = "";
	}

	@Override
	protected void copyFrom(AdForm form) {

		super.copyFrom(form);

		// The source must be an ImageForm, or the cast throws ClassCastException.
		this.bannerUrl = ((ImageForm) form).bannerUrl;
	}

	@Override
	public boolean parseJson(JSONObject jsonObj) {

		if (!super.parseJson(jsonObj)) {

			return false;
		}

		this.bannerUrl = jsonObj.optString("bannerPicUrl");

		return true;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public String getFileName() {

		return "form_" + getId() + ".dat";
	}

	@Override
	public boolean isReady() {
		// An empty URL is never ready; otherwise readiness depends only on the banner file
		// existing, not on the icon.
		if (null == bannerUrl || 0 >= bannerUrl.length()) {

			return false;
		}

		boolean ret = true;

		do {

			String fileName = getImageFileName();

			File file = CreditManager.getInstance()
					.getAppContext().getFileStreamPath(fileName);

			if (file.isFile()) {

				ret = true;
			} else {

				ret = false;
			}

		} while (false);

		return ret;
	}

	@Override
	public void deleteResources() {

		super.deleteResources();

		CreditManager.getInstance()
				.getAppContext().deleteFile(getFileName());

		CreditManager.getInstance()
		.getAppContext().deleteFile(getImageFileName());
	}

	@Override
	public boolean saveResources() {

		boolean ret = true;

		do {

			// A failure to write the icon aborts before the banner is downloaded.
			if (!super.saveResources()) {

				ret = false;

				break;
			}

			if (null == this.bannerUrl || 0 >= this.bannerUrl.length()) {
				ret = false;

				break;
			}

			Bitmap bitmap = ImageDownloader.downloadBitmap
			(this.bannerUrl);

			if (null == bitmap) {
				ret = false;

				break;
			}

			FileOutputStream fos;

			try {

				fos = CreditManager.getInstance()
						.getAppContext().openFileOutput(getImageFileName(),
								Context.MODE_PRIVATE);

				try {
					// Banners are stored as JPEG at quality 100, unlike the PNG icon.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

					fos.flush();
				} finally {
					fos.close();
				}

			} catch (Exception e) {
				e.printStackTrace();

				CynezaLog.logError(TAG,
						"[MyFormElementImage]loadResourceL() formId="
								+ this.getId() + " failed:" + e);

				ret = false;
			}

		} while (false);

		return ret;
	}

	public final String getImageFileName() {

		// For id 42 this gives resource_42.dat, distinct from the icon's resource_icon_42.dat.
		return "resource_" + getId() + ".dat";
	}
}
