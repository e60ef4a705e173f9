/*
 * Drives BootBroadcastReceiver with the unlock broadcast and checks what follows: the push ad
 * notification posted from the test server, the 90-minute throttle stored as PRETIME in
 * Setting_Infos, the refusal of a renamed package, and where a click on the ad leads with and
 * without the SDK's service. Tests share static state, so tearDown restores the notify icon and
 * destroys any service a test built. The server hands out its ads in turn, so a test's first pull
 * gets "New apps" and the next gets "Bonus points".
 */
package com.ray.ibasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.cyneza.credit.CynezaCredit;
import net.cyneza.credit.CynezaCreditService;
import net.cyneza.credit.CynezaWebViewActivity;
import net.cyneza.credit.TestSupport;
import net.cyneza.credit.model.PushAdInfo;
import net.cyneza.credit.push.PushAdNotifier;
import net.cyneza.credit.task.ActivityIntents;
import net.cyneza.credit.task.ClientConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Push ads pulled on unlock, the throttle and package check they rest on, and their click. */
@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {
	/**
	 * Prefix of the ad pages; the click test appends each ad's page name.
	 */
	private static final String PAGES = "http://test.adserver.example:80/appscore4/page/";
	/**
	 * PRETIME holds milliseconds, so the offsets below are counted in minutes of this size.
	 */
	private static final long MINUTE = 60 * 1000;

	private Application app;
	private NotificationManager nm;
	private SharedPreferences settings;
	private int defaultIcon;
	private ServiceController<CynezaCreditService> service;

	@Before
	public void setUp() throws Exception {
		TestSupport.newDevice();
		app = RuntimeEnvironment.getApplication();
		nm = app.getSystemService(NotificationManager.class);
		settings = app.getSharedPreferences("Setting_Infos", 0);
		// Kept so tearDown can restore this static setting after a test changes the icon.
		defaultIcon = ClientConfig.notifyIcon;
	}

	@After
	public void tearDown() {
		ClientConfig.notifyIcon = defaultIcon;
		if (service != null) {
			service.destroy();
		}
	}

	private void unlock(Context context) {
		// Calls onReceive directly on the test thread; the pull it starts finishes later, hence
		// the waits.
		new BootBroadcastReceiver().onReceive(context, new Intent("android.intent.action.USER_PRESENT"));
	}

	/** Unlocks and waits for the push ad with this title (the server hands them out in turn). */
	private Notification unlockForAd(String title) throws Exception {
		unlock(app);
		TestSupport.await("push ad " + title, () -> posted(title) != null);
		return posted(title);
	}

	private Notification posted(String title) {
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// String.valueOf turns a missing title into text rather than null, so such a
			// notification is skipped without an exception.
			if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
				return n;
			}
		}
		return null;
	}

	/** Whether a view of the tree shows a bitmap of the server's 48x48 push image. */
	private static boolean showsPushImage(View v) {
		if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
			// The size tells the server's push image apart from any other bitmap in the layout.
			return b.getWidth() == 48 && b.getHeight() == 48;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (showsPushImage(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** The first unlock posts the server's push ad: its texts, image and sound, and the icon the host set. */
	@Test
	public void firstUnlockPostsPushAd() throws Exception {
		CynezaCredit.init(app, BootBroadcastReceiver.productId, BootBroadcastReceiver.password, false);
		CynezaCredit.setPushAdIcon(android.R.drawable.star_on);
		// Taken before the unlock, so a PRETIME at or after it was written by this pull.
		long before = System.currentTimeMillis();

		Notification n = unlockForAd("New apps");
		assertEquals("Fresh apps are waiting for you",
				String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals("Fresh apps are waiting for you", n.tickerText.toString());
		assertEquals(android.R.drawable.star_on, n.icon);
		assertTrue("sound", (n.defaults & Notification.DEFAULT_SOUND) != 0);
		assertTrue("PRETIME", settings.getLong("PRETIME", 0) >= before);
		// Applying the RemoteViews inflates a real view tree that can be searched for the image.
		assertTrue("push image", showsPushImage(n.contentView.apply(app, new FrameLayout(app))));
	}

	/** Unlocks inside the 90 minutes pull nothing; the first one after them pulls the next ad. */
	@Test
	public void unlockPullsAtMostOncePer90Minutes() throws Exception {
		unlockForAd("New apps");
		long first = settings.getLong("PRETIME", 0);
		// 89 minutes back is still inside the window: this unlock must leave PRETIME as set,
		// showing no pull.
		settings.edit().putLong("PRETIME", first - 89 * MINUTE).commit();
		unlock(app);
		assertEquals("no pull within 90 minutes", first - 89 * MINUTE, settings.getLong("PRETIME", 0));
		// 91 minutes back is past the window, so the next unlock pulls the server's next ad.
		settings.edit().putLong("PRETIME", first - 91 * MINUTE).commit();
		Notification second = unlockForAd("Bonus points");
		assertEquals(2, shadowOf(nm).getAllNotifications().size());
		assertEquals("this ad plays no sound", 0, second.defaults & Notification.DEFAULT_SOUND);
		assertTrue(settings.getLong("PRETIME", 0) >= first);
	}

	/** A copy under another package name is refused before the SDK starts. */
	@Test
	public void foreignPackageIsRefused() {
		// Same as app except that getApplicationInfo reports another package name.
		Context copy = new ContextWrapper(app) {
			@Override
			public ApplicationInfo getApplicationInfo() {
				ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
				info.packageName = "com.copy.ibasket";
				return info;
			}
		};
		// The refusal comes out of onReceive as a NullPointerException; reaching fail means the
		// copy got through.
		try {
			unlock(copy);
			fail("a foreign package passed the check");
		} catch (NullPointerException expected) {
			// the receiver's refusal
		}
		// PRETIME unset and no service started show the check ran before any pull or SDK start.
		assertEquals(0, settings.getLong("PRETIME", 0));
		assertNull("SDK not started", shadowOf(app).getNextStartedService());
	}

	/** Opening the push ad shows its page: directly, or through the SDK's service once it runs. */
	@Test
	public void clickOpensAdPage() throws Exception {
		// With no service running, the ad's pending intent opens the page itself.
		unlockForAd("New apps").contentIntent.send();
		assertOpens(shadowOf(app).getNextStartedActivity(), PAGES + "p201.html");

		// The service intent left by the first pull is used to create the SDK service, so it now
		// runs.
		service = Robolectric.buildService(CynezaCreditService.class,
				shadowOf(app).getNextStartedService()).create();
		// A PRETIME of 1 lies far in the past, so the next unlock pulls at once.
		settings.edit().putLong("PRETIME", 1).commit();
		unlockForAd("Bonus points").contentIntent.send();
		Intent toService = shadowOf(app).getNextStartedService();
		assertEquals(CynezaCreditService.class.getName(), toService.getComponent().getClassName());
		assertNull("not opened before the service", shadowOf(app).getNextStartedActivity());
		// Delivers the click to the service, which only then opens the page.
		service.withIntent(toService).startCommand(0, 2);
		assertOpens(shadowOf(app).getNextStartedActivity(), PAGES + "p202.html");
	}

	/** With the SDK's service running, an ad without a link is still posted; a sticky restart (no intent) is ignored. */
	@Test
	public void runningServiceTakesAdWithoutLinkAndRestartWithoutIntent() throws Exception {
		CynezaCredit.init(app, BootBroadcastReceiver.productId, BootBroadcastReceiver.password, false);
		service = Robolectric.buildService(CynezaCreditService.class, shadowOf(app).getNextStartedService()).create();
		// A null intent, as on a sticky restart; the call must return without error.
		service.get().onStartCommand(null, 0, 1);
		PushAdInfo ad = new PushAdInfo();
		ad.id = "p9";
		ad.title = "No link";
		ad.message = "Open the app for points";
		new PushAdNotifier(app).execute(ad);
		TestSupport.await("ad without link", () -> posted("No link") != null);
	}

	private static void assertOpens(Intent intent, String url) {
		assertEquals(CynezaWebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, ActivityIntents.getTriggerType(intent));
		assertEquals(url, intent.getDataString());
		// Builds the activity from the intent to see the page really loads in its WebView.
		CynezaWebViewActivity page = Robolectric.buildActivity(CynezaWebViewActivity.class, intent).setup().get();
		ViewGroup content = page.findViewById(android.R.id.content);
		// Relies on the WebView being the first child of the content view's first child.
		WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}
}
