/*
 * Lazily created shared instance that decodes images from the images folder beside this class on
 * the classpath. getInstance uses double-checked locking on a volatile field, so the lazy creation
 * runs only once. loadBitmap closes the stream after decoding and returns null when the resource
 * cannot be opened or decoded.
 */
package net.cyneza.credit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class MyResourceManager {

	private Bitmap cachedBitmap = null;
	private static volatile MyResourceManager instance = null;
	private final String imageFileName = "android.PNG";

	public MyResourceManager() {
	}

	public static MyResourceManager getInstance() {
		if (null == instance) {
			synchronized (MyResourceManager.class) {
				if (null == instance) {
					instance = new MyResourceManager();
				}
			}
		}

		return instance;
	}

	private URL getImageUrl(String imageName) {
		return MyResourceManager.class.getResource("images/" + imageName);
	}

	public Bitmap loadBitmap(String imageName) {
		Bitmap bitmap = null;
		try {
			InputStream in = getImageUrl(imageName).openStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}
}
