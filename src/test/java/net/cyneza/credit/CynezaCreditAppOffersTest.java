package net.cyneza.credit;

import static net.cyneza.credit.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.cyneza.credit.model.ApkInfo;
import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.task.NotificationHelper;
import net.cyneza.credit.task.ScoreStore;
import net.cyneza.credit.view.AppItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The offer wall: CynezaCredit.showAppOffers, the app list, install for points. */
@RunWith(RobolectricTestRunner.class)
public class CynezaCreditAppOffersTest {

	/** The catalog's first page (stubs/adserver-data.json) by rank, then weight, descending. */
	private static final String PAGE_1 = "1008 1004 1005 1002 1010 1014 1016 1007 1012 1001 1009 1018 "
			+ "1003 1011 1006 1013 1015 1017 1019 1020";

	private Application app;
	private NotificationManager notifications;
	private final AtomicInteger points = new AtomicInteger(-1);

	@Before
	public void setUp() throws Exception {
		TestSupport.newDevice();
		app = RuntimeEnvironment.getApplication();
		notifications = app.getSystemService(NotificationManager.class);
	}

	/**
	 * Inits as the app does (init, setOffersListener, getPoints) and waits for the points, which
	 * the worker reads after the "init" task (that task activates a new device).
	 */
	private void init() throws Exception {
		CynezaCredit.init(app, "YOUR_CYNEZA_APP_ID", "YOUR_CYNEZA_APP_SECRET", false);
		CynezaCredit.setOffersListener(new IOffersNotifier() {
			public void onUpdatePointsCb(String currency, int total) {
				points.set(total);
			}
			public void onShowAppsFinishCb() {}
		});
		CynezaCredit.getPoints();
		await("init and points", () -> points.get() >= 0);
	}

	/** showAppOffers, then the list activity it starts, once its points title is shown. */
	private ActivityController<CynezaAppListActivity> openWall() throws Exception {
		CynezaCredit.showAppOffers();
		await("app list started", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(CynezaAppListActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<CynezaAppListActivity> c = Robolectric.buildActivity(CynezaAppListActivity.class, intent).setup();
		await("points title", () -> c.get().getTitle().toString().startsWith("您的总积分:"));
		return c;
	}

	private static String ids(List<ApkInfo> apps) {
		return apps.stream().map(x -> x.appId).collect(Collectors.joining(" "));
	}

	private static AppItemView row(CynezaAppListActivity a, int position) {
		return (AppItemView) a.adapter.getView(position, null, a.getListView());
	}

	/** The texts a row shows (visible TextViews and the install button). */
	private static List<String> shown(ViewGroup row) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < row.getChildCount(); i++) {
			View v = row.getChildAt(i);
			if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}

	private static void scrollToBottom(CynezaAppListActivity a) {
		int total = a.getListView().getCount();
		a.onScroll(a.getListView(), 0, total, total);
		a.onScrollStateChanged(a.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private Intent awaitInstallRequest() throws Exception {
		await("install request", () -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	private static File downloaded(String apkName) {
		return new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "download"), apkName);
	}

	/**
	 * The job: the wall lists page 1 in rank order; a row's install button downloads the APK and
	 * asks the system to install it; PACKAGE_ADDED sends the install log, saves the server's new
	 * total (old total + the app's 50 points, once) and cancels the download notification; back in
	 * the list the row shows 已安装 and the title the new total.
	 */
	@Test
	public void installFromWallEarnsAppPointsOnce() throws Exception {
		init();
		CynezaCredit.awardPoints(5);
		await("award sent", () -> points.get() == 5);
		ActivityController<CynezaAppListActivity> wall = openWall();
		CynezaAppListActivity a = wall.get();
		ArrayList<ApkInfo> apps = a.adapter.getItems();
		assertEquals(PAGE_1, ids(apps));

		AppItemView row = row(a, 0);
		ApkInfo bus = apps.get(0);
		assertEquals(List.of("安装", "Bus Times", "安装获得50积分", "Bus Times: install it to earn 50 points"),
				shown(row));
		assertNotNull(CreditManager.getInstance().iconCache.get(bus.iconUrl));
		assertSame(CreditManager.getInstance().iconCache.get(bus.iconUrl),
				((BitmapDrawable) row.icon.getDrawable()).getBitmap());

		row.installButton.performClick();
		assertTrue(shown(row(a, 0)).contains("正在下载"));
		assertFalse(shown(row(a, 0)).contains("安装"));
		Intent view = awaitInstallRequest();
		File apk = downloaded("com.example.app08.apk");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(apk), view.getData());
		assertTrue(apk.isFile());
		int id = bus.appId.hashCode();
		await("download done notice", () -> shadowOf(notifications).getNotification(id) != null);

		PackageInfo installed = new PackageInfo();
		installed.packageName = bus.packageName;
		installed.versionName = "1.0";
		shadowOf(app.getPackageManager()).installPackage(installed);
		for (int i = 0; i < 2; i++) {
			app.sendBroadcast(new Intent("android.intent.action.PACKAGE_ADDED", Uri.parse("package:" + bus.packageName)));
			await("install handled", () -> shadowOf(notifications).getNotification(id) == null);
			assertEquals(55, ScoreStore.getScores(app));
		}

		wall.pause().resume();
		assertTrue(shown(row(a, 0)).contains("已安装"));
		await("new total", () -> a.getTitle().toString().equals("您的总积分:55"));
	}

	/** Scrolling to the bottom loads page 2 and merges it in rank order; an empty page stops loading. */
	@Test
	public void scrollingLoadsPagesUntilAnEmptyOne() throws Exception {
		init();
		CynezaAppListActivity a = openWall().get();
		assertEquals("您的总积分:0", a.getTitle().toString());
		scrollToBottom(a);
		await("page 2", () -> a.adapter.getCount() == 24);
		assertEquals(PAGE_1.replace("1003", "1022 1003") + " 1021 1023 1024", ids(a.adapter.getItems()));

		scrollToBottom(a);
		assertEquals(View.VISIBLE, a.footerProgress.getVisibility());
		await("empty page 3", () -> a.footerProgress.getVisibility() == View.GONE);
		scrollToBottom(a);
		assertEquals("no request after the empty page", View.GONE, a.footerProgress.getVisibility());
		assertEquals(24, a.adapter.getCount());
	}

	/**
	 * A list request the server refuses (20004: init ran offline, so the device is not activated)
	 * opens an empty list; that request activates the device, so the next opening lists apps.
	 */
	@Test
	public void refusedListRequestOpensEmptyList() throws Exception {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		init();
		shadowOf(cm).setActiveNetworkInfo(online);
		assertEquals(0, openWall().get().adapter.getCount());
		assertEquals(20, openWall().get().adapter.getCount());
	}

	/**
	 * A download that fails shows 下载失败 and installs nothing: the APK is missing on the server, or
	 * it ends short of the app's size (that file was kept as the APK, so a new try installed it).
	 */
	@Test
	public void failedDownloadNotifiesAndDoesNotInstall() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("test.adserver.example", 0), 0);
		server.createContext("/short.apk", x -> {
			x.sendResponseHeaders(200, 0); // no length given: the app's size is the measure
			x.getResponseBody().write(new byte[100]);
			x.close();
		});
		server.start();
		try {
			init();
			CynezaAppListActivity a = openWall().get();
			ApkInfo bus = (ApkInfo) a.adapter.getItem(0);
			bus.downloadUrl = "http://test.adserver.example:80/appscore4/apk/missing.apk";
			ApkInfo cut = (ApkInfo) a.adapter.getItem(1);
			cut.downloadUrl = "http://test.adserver.example:" + server.getAddress().getPort() + "/short.apk";
			cut.defaultSize = 1000;
			for (int i = 0; i < 2; i++) {
				row(a, i).installButton.performClick();
				int id = ((ApkInfo) a.adapter.getItem(i)).appId.hashCode();
				await("failure notice", () -> {
					Notification n = shadowOf(notifications).getNotification(id);
					return n != null && "下载失败".contentEquals(n.tickerText);
				});
			}
			assertNull(shadowOf(app).peekNextStartedActivity());
			assertTrue(CreditManager.getInstance().downloadRecords.isEmpty());
			assertFalse(downloaded("missing.apk").exists());
			assertFalse(downloaded("short.apk").exists());
		} finally {
			server.stop(0);
		}
	}

	/** Each download notice keeps its own intent and extras (a later one got the first one's). */
	@Test
	public void noticesKeepTheirOwnIntents() {
		for (int n = 1; n <= 2; n++) {
			NotificationHelper.showNotificationWithIntent(app, n, android.R.drawable.stat_sys_download_done,
					"下载完毕", "App " + n, "下载完毕,点击安装", new Intent(Intent.ACTION_VIEW).putExtra("n", n));
		}
		Intent second = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
		assertEquals(2, second.getIntExtra("n", 0));
	}

	/** The list started without its list opens empty; its points title also loads from a plain execute(). */
	@Test
	public void listStartedWithoutAppsOpensEmpty() throws Exception {
		init();
		CynezaAppListActivity a = Robolectric.buildActivity(CynezaAppListActivity.class).setup().get();
		assertNull(a.adapter);
		new PointsTask(a).execute();
		await("points title", () -> a.getTitle().toString().equals("您的总积分:0"));
	}

	/** A mcpa://<encoded id> link (here the data of the service's start) downloads that app the same way. */
	@Test
	public void mcpaLinkDownloadsThatApp() throws Exception {
		init();
		Intent start = new Intent(app, CynezaCreditService.class).setData(Uri.parse("mcpa://E31303031"));
		Robolectric.buildService(CynezaCreditService.class, start).create().startCommand(0, 1);
		Intent view = awaitInstallRequest();
		File apk = downloaded("com.example.app01.apk");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(apk), view.getData());
		assertTrue(apk.isFile());
		assertTrue(CreditManager.getInstance().downloadRecords.containsKey("com.example.app01"));
	}
}
