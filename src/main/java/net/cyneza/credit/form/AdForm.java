/*
 * Abstract serializable ad record. create picks the subclass by an integer code (0 image, 1 text,
 * 2 web view), and parseJson fills the shared fields from a server object. saveResources downloads
 * the icon into app-private storage under a name built from the id, and toMsg reads it back to
 * build the message. save and load serialize the whole object to the file named by getFileName.
 * load copies the read fields into this instance through copyFrom, so the id must be set before
 * load.
 */
package net.cyneza.credit.form;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Date;

import net.cyneza.credit.AdFormMsg;
import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.utils.ImageDownloader;

import org.json.JSONObject;

public abstract class AdForm implements Serializable {

	public String id;

	public String name;

	public String subtitle;

	public String clickEffect;

	public String packageName;

	public String iconUrl;

	public Date createTime;

	public Date showTime;

	public Date expireTime;

	/**
	 * Counts markShown calls; in isBetterThan fewer shows ranks first when everything else ties.
	 */
	public int showCount;

	public int lastShowDay;

	public AdForm() {
		id = "";
		name = "";
		subtitle = "";
		clickEffect = "";
		packageName = "";
		iconUrl = "";

		createTime = new Date(System.currentTimeMillis());
		showTime = new Date(System.currentTimeMillis());
		// Default lifetime is 30 minutes, 30 * 60 * 1000 = 1,800,000 ms after construction;
		// parseJson replaces it when the server sends a positive expireTime.
		expireTime = new Date(System.currentTimeMillis() + 30 * 60 * 1000);

		showCount = 0;
		lastShowDay = -1;
	}

	/**
	 * Returns null for any code other than 0, 1 or 2, so callers must check. Each code matches
	 * that subclass's getType, which lets FormBucket rebuild a form from its stored type.
	 */
	public static AdForm create(int formType) {
		AdForm form = null;

		switch (formType) {
		case 0:

			form = new ImageForm();

			break;
		case 1:

			form = new TextForm();

			break;
		case 2:

			form = new WebViewForm();

			break;
		default:
			;
		}

		return form;
	}

	/**
	 * Returns null when the name is empty or when opening or decoding fails, since every exception
	 * is swallowed.
	 */
	private Bitmap loadBitmap(String fileName) {

		Bitmap retBitmap = null;

		do {

			if (null == fileName || 0 == fileName.length()) {

				break;
			}

			try {

				FileInputStream fis = CreditManager.getInstance()
						.getAppContext()
						.openFileInput(fileName);

				retBitmap = BitmapFactory.decodeStream(fis);

				fis.close();
			} catch (Exception e) {
			}
		} while (false);

		return retBitmap;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	abstract public int getType();

	/**
	 * Shallow copy: the Date objects are shared, not cloned. Subclass overrides cast the argument
	 * to their own type, so the source must be the same subclass.
	 */
	protected void copyFrom(AdForm form) {

		this.id = form.id;
		this.name = form.name;
		this.subtitle = form.subtitle;
		this.clickEffect = form.clickEffect;
		this.packageName = form.packageName;
		this.iconUrl = form.iconUrl;
		this.createTime = form.createTime;
		this.showTime = form.showTime;
		this.expireTime = form.expireTime;
		this.showCount = form.showCount;
		this.lastShowDay = form.lastShowDay;
	}

	/**
	 * Returns false only for a null object; absent keys give empty strings from optString rather
	 * than a failure.
	 */
	public boolean parseJson(JSONObject jsonObj) {

		boolean ret = true;

		do {

			if (null == jsonObj) {

				ret = false;

				break;
			}

			this.setId(jsonObj.optString("id"));
			this.name = jsonObj.optString("name");

			try {

				this.subtitle = jsonObj.optString("subtitle");
			} catch (Exception e) {

			}

			this.clickEffect = jsonObj.optString("clickEffect");

			try {

				this.packageName = jsonObj.optString("mcpaPackageName");
			} catch (Exception e) {
			}

			try {

				this.iconUrl = jsonObj.optString("iconUrl");
			} catch (Exception e) {

			}

			// expireTime is a number of seconds counted from showTime, e.g. 600 gives showTime +
			// 600,000 ms. The 1000L factor keeps the product in long range, and zero, negative or
			// missing values keep the 30-minute default.
			int expire = jsonObj.optInt("expireTime");

			if (0 < expire) {
				this.expireTime = new Date(this.showTime.getTime() + expire
						* 1000L);
			}
		} while (false);

		return ret;
	}

	abstract public boolean isReady();

	// whether this form ranks before the other one

	public boolean isBetterThan(AdForm other) {
		// A not-ready or expired other always loses. Then the lower lastShowDay wins, so -1 (never
		// shown) beats any day. Next the earlier expiry wins, then fewer shows; a full tie returns
		// true.
		if (!other.isReady() || other.isExpired()) {

			return true;
		}

		if (this.lastShowDay > other.lastShowDay) {

			return false;
		} else if (this.lastShowDay < other.lastShowDay) {

			return true;
		}

		if (this.expireTime.getTime() > other.expireTime.getTime()) {

			return false;
		} else if (this.expireTime.getTime() < other.expireTime.getTime()) {

			return true;
		}
		
		if(this.showCount > other.showCount) {
			
			return false;
		}else if(this.showCount < other.showCount) {
			
			return true;
		}

		return true;
	}

	abstract public String getFileName();

	/**
	 * Removes only the icon file; the literal text null is treated like an absent URL, matching
	 * the checks in saveResources and toMsg.
	 */
	public void deleteResources() {

		if (null != this.iconUrl && 0 < this.iconUrl.length()
				&& 0 != iconUrl.compareTo("null")) {

			String formImageFileName = this.getIconFileName();

			CreditManager.getInstance()
					.getAppContext().deleteFile(formImageFileName);
		}
	}

	/**
	 * A missing icon URL or a failed download still returns true, so the icon is optional; only a
	 * failure to write the file returns false.
	 */
	public boolean saveResources() {

		boolean ret = true;

		do {

			if (null == this.iconUrl || 0 >= this.iconUrl.length()
					|| 0 == this.iconUrl.compareTo("null")) {
				break;
			}

			Bitmap bitmap = ImageDownloader.downloadBitmap(this.iconUrl);

			if (null == bitmap) {
				ret = true;

				break;
			}

			FileOutputStream fos;

			try {

				fos = CreditManager.getInstance()
						.getAppContext().openFileOutput(
								this.getIconFileName(), Context.MODE_PRIVATE);

				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

					fos.flush();
				} finally {
					fos.close();
				}

			} catch (Exception e) {

				ret = false;

				e.printStackTrace();
			}
		} while (false);

		return ret;
	}

	/**
	 * Overwrites the file named by getFileName; an IOException is printed and not passed on, so
	 * callers cannot see a failed write.
	 */
	public void save() {

		String fileName = getFileName();

		try {

			FileOutputStream fos = CreditManager.getInstance()
					.getAppContext().openFileOutput(fileName,
							Context.MODE_PRIVATE);
			try {
				ObjectOutputStream objectOut = new ObjectOutputStream(fos);

				objectOut.writeObject(this);

				objectOut.flush();

				objectOut.close();
			} finally {
				fos.close();
			}

		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * On any caught failure the fields keep their current values, so a form rebuilt by FormBucket
	 * keeps its constructor defaults plus its id.
	 */
	public void load() {

		try {

			String fileName = getFileName();

			FileInputStream fis = CreditManager.getInstance()
					.getAppContext().openFileInput(fileName);
			try {
				ObjectInputStream objectInput = new ObjectInputStream(fis);
				AdForm form =

				(AdForm) objectInput.readObject();

				this.copyFrom(form);

				objectInput.close();
			} finally {
				fis.close();
			}

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (StreamCorruptedException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		}
	}

	public void markShown() {

		++this.showCount;
		this.lastShowDay = DateUtils.today();
	}

	/**
	 * A form counts as expired only strictly after expireTime.
	 */
	public boolean isExpired() {

		long now = new Date(System.currentTimeMillis()).getTime();

		return now > expireTime.getTime();
	}

	/**
	 * Title, content and icon are set only when present; the icon may still be null if the stored
	 * file is missing or unreadable.
	 */
	public AdFormMsg toMsg() {

		AdFormMsg msg = new AdFormMsg();

		msg.setAdFormId(this.id);

		if (null != this.name && 0 < this.name.length()
				&& 0 != this.name.compareTo("null")) {

			msg.setAdFormTitle(this.name);
		}

		if (null != this.subtitle && 0 < this.subtitle.length()
				&& 0 != this.subtitle.compareTo("null")) {
			msg.setAdFormContent(this.subtitle);
		}

		if (null != this.iconUrl && 0 < this.iconUrl.length()
				&& 0 != this.iconUrl.compareTo("null")) {

			Bitmap bmp = loadBitmap(this.getIconFileName());

			msg.setAdFormIcon(bmp);
		}

		return msg;
	}

	/**
	 * For id 42 this gives resource_icon_42.dat; TextForm reuses the same name to check readiness.
	 */
	protected final String getIconFileName() {

		return "resource_icon_" + getId() + ".dat";
	}

}
