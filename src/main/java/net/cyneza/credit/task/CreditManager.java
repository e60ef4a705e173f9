package net.cyneza.credit.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.cyneza.credit.IAuxiliaryNotifier;
import net.cyneza.credit.IOffersNotifier;
import net.cyneza.credit.form.FormBucket;

/**
 * The SDK's process-wide state: the app's keys and listeners, and the maps shared between the
 * worker threads and the main thread.
 */
public class CreditManager {

	private static CreditManager instance = null;

	/** The app's product id: RequestParams sends it as productId. */
	public String appKey;
	/** The app's secret: only signatures use it. */
	public String appId;
	public boolean debug;
	public int channelId;
	public IOffersNotifier offersNotifier;
	public IAuxiliaryNotifier auxNotifier;
	/** package name -> DownloadRecord, between install start and PACKAGE_ADDED */
	public final Map downloadRecords = Collections.synchronizedMap(new HashMap());
	/** icon URL -> Bitmap */
	public final Map iconCache = Collections.synchronizedMap(new HashMap());
	/** installed package name -> versionName */
	public final Map packageVersions = Collections.synchronizedMap(new HashMap());

	private Context appContext;
	private Handler mainHandler;

	public static synchronized CreditManager getInstance() {
		if (instance == null) {
			instance = new CreditManager();
		}
		return instance;
	}

	public void init(Context context, String appKey, String appId, boolean debug) {
		this.appContext = context.getApplicationContext();
		this.appKey = appKey;
		this.appId = appId;
		this.debug = debug;
		this.mainHandler = new Handler(Looper.getMainLooper());
		loadInstalledPackages(context);
	}

	public Context getAppContext() {
		return appContext;
	}

	public void loadInstalledPackages(Context context) {
		synchronized (packageVersions) {
			packageVersions.clear();
			Iterator itr = context.getPackageManager().getInstalledPackages(0).iterator();
			while (itr.hasNext()) {
				PackageInfo info = (PackageInfo) itr.next();
				packageVersions.put(info.packageName, info.versionName);
			}
		}
	}

	/**
	 * Posts callback.onMessage(data) to the main thread.
	 */
	public void dispatchTask(final Callback callback, final Object data) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMessage(data);
			}
		});
	}

	public FormBucket getFormBucket() {
		return FormBucket.getInstance();
	}
}
