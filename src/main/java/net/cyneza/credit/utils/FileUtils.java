package net.cyneza.credit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import net.cyneza.credit.Digest;
import net.cyneza.credit.model.ApkInfo;

/**
 * Folders in app storage: files/download holds the APKs, files/imagecache one image per URL,
 * named by the URL's digest.
 */
public class FileUtils {
	private static File downloadDir;
	private static File imageDir;

	public static synchronized void initDirs(Context context) {
		File base = context.getFilesDir();
		downloadDir = new File(base, "download");
		imageDir = new File(base, "imagecache");
		downloadDir.mkdirs();
		imageDir.mkdirs();
	}

	public static File getDownloadDir() {
		return downloadDir;
	}

	public static File getApkFile(ApkInfo apk) {
		return new File(getDownloadDir(), fileNameFromUrl(apk.downloadUrl));
	}

	public static boolean isDownloaded(ApkInfo apk) {
		return getApkFile(apk).isFile();
	}

	/**
	 * The last path segment, without query. Null gives "".
	 */
	public static String fileNameFromUrl(String url) {
		if (url == null) {
			return "";
		}
		String path = url;
		int end = path.indexOf('?');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static void runCommand(String[] command) {
		try {
			Runtime.getRuntime().exec(command).waitFor();
		} catch (Exception e) {
			// ignored
		}
	}

	private static File imageFile(String url) throws Exception {
		return new File(imageDir, Digest.digest(url));
	}

	/**
	 * The cached image of this URL, or null.
	 */
	public static Bitmap readBitmap(String url) {
		try {
			File f = imageFile(url);
			if (f.isFile()) {
				return BitmapFactory.decodeFile(f.getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void saveBitmap(Bitmap bitmap, String url) {
		try {
			FileOutputStream fos = new FileOutputStream(imageFile(url));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
