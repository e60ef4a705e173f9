package net.cyneza.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.cyneza.credit.form.FormBucket;
import net.cyneza.credit.form.FormEngine;
import net.cyneza.credit.form.FormLimits;
import net.cyneza.credit.form.FormLog;
import net.cyneza.credit.form.FormLogStore;
import net.cyneza.credit.form.Strategy;
import net.cyneza.credit.form.StrategyRunner;
import net.cyneza.credit.task.ClientConfig;
import net.cyneza.credit.task.TaskCommand;
import net.cyneza.credit.view.FrameView;
import net.cyneza.credit.view.ImageAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	// Robolectric marks windows visible (so views hear onWindowVisibilityChanged) only when asked.
	private static final String WINDOWS_VISIBLE = "robolectric.areWindowsMarkedVisible";

	private final List<String> events = new ArrayList<>();
	private ActivityController<Activity> controller;
	private Activity activity;
	private AdView adView;
	private static final long FRAME = 20;

	@Before
	public void setUp() throws Exception {
		TestSupport.newDevice();
		System.setProperty(WINDOWS_VISIBLE, "true");
		ClientConfig.logWindow = 10; // a fresh process's value, until the server's settings arrive
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty(WINDOWS_VISIBLE);
		ClientConfig.adViewInterval = 30;
		// The last refresh's pool top-up must not land in the next test's pool.
		AtomicBoolean done = new AtomicBoolean();
		StrategyRunner.submit(new Strategy() {
			public void execute() {
				FormEngine.getInstance().enqueue(new TaskCommand(null) {
					public void run() { done.set(true); }
				});
			}
		});
		TestSupport.await("the form requests", done::get);
	}

	private void startApp() throws Exception {
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		// From now on frames wait for the clock, so a running animation does not push time on.
		ShadowChoreographer.setPaused(true);
		CynezaCredit.init(activity, "YOUR_CYNEZA_APP_ID", "YOUR_CYNEZA_APP_SECRET", false);
		TestSupport.await("server settings", () -> ClientConfig.logWindow == 5);
	}

	private void showAdView() throws Exception {
		adView = new AdView(activity);
		adView.setAdViewListener(new IAdViewNotifier() {
			public void onSwitchAdCb(AdView v) { events.add("switch"); }
			public void onClickedAdCb(AdView v) { events.add("click"); }
			public void onFailedAdCb(String msg) {}
		});
		FrameLayout root = new FrameLayout(activity);
		root.addView(adView);
		activity.setContentView(root);
		idle(FRAME); // the layout pass: a pending one holds back the main looper's messages
		TestSupport.await("first banner", () -> events.contains("switch"));
	}

	/**
	 * Advances the clock in steps of at most a second: a layout pass pending at a step's start
	 * (a sync barrier) would hold back every message of that step until its end.
	 */
	private void idle(long millis) {
		for (long step; millis > 0; millis -= step) {
			step = Math.min(millis, 1000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
		}
	}

	private int switches() {
		return (int) events.stream().filter("switch"::equals).count();
	}

	/** Waits for the pool top-up after the first refresh, so that f104..f106 take their turn. */
	private void awaitSixForms() throws Exception {
		TestSupport.await("six forms", () -> FormBucket.getInstance().getForms().size() == 6);
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	private Intent nextStartedActivity(String action) throws Exception {
		Intent[] found = { null };
		TestSupport.await("an activity " + action, () -> {
			Intent i = shadowOf(activity.getApplication()).getNextStartedActivity();
			if (i != null && action.equals(i.getAction())) found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	/** An image banner laid out with no area yet (a wrap-content parent gives it 0) lays out without a background. */
	@Test
	public void imageBannerWithNoAreaLaysOut() {
		ImageAdView v = new ImageAdView(RuntimeEnvironment.getApplication());
		v.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		v.measure(0, 0);
		v.layout(0, 0, 0, 0);
		assertNull(v.getBackground());
	}

	/** The banner job: forms fetched and saved, shown in turn each interval, stopped when hidden. */
	@Test
	public void bannerShowsFormsInTurnAndStopsWhenHidden() throws Exception {
		startApp();
		showAdView();
		assertEquals(3, FormBucket.getInstance().getForms().size());
		assertTrue(activity.getFileStreamPath("form_f101.dat").isFile());
		assertTrue(activity.getFileStreamPath("resource_f101.dat").isFile());
		assertTrue(activity.getFileStreamPath("resource_icon_f102.dat").isFile());
		idle(100); // the transition starts and one layout pass draws the saved banner image
		assertSame(adView, adView.currentView.getParent());
		assertNotNull("the rotator's transition", adView.currentView.getAnimation());
		assertNotNull(find(adView.currentView, ImageAdView.class).getBackground());

		idle(29000);
		assertEquals(1, switches());
		idle(1000);
		assertEquals(2, switches());
		assertEquals("Daily Tips", find(adView.currentView, TextView.class).getText().toString());
		idle(30000);
		WebView web = find(adView.currentView, WebView.class);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/appscore4/page/f103.html?"));

		controller.pause().stop();
		// What the system does to a stopped activity's window.
		activity.getWindow().getDecorView().setVisibility(View.INVISIBLE);
		idle(120000);
		assertEquals(List.of("switch", "switch", "switch"), events);
	}

	@Test
	public void tappingBannerOpensItsLinkAndTellsListener() throws Exception {
		startApp();
		showAdView();
		find(adView.currentView, FrameView.class).performClick();
		idle(FRAME);
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(CynezaWebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://test.adserver.example:80/appscore4/page/f101.html", intent.getDataString());
		assertEquals(List.of("switch", "click"), events);
	}

	/** f104 offers catalog app 1002: its panel first, then the download; once installed, the app. */
	@Test
	public void appBannerShowsPanelThenDownloadsOrLaunchesInstalledApp() throws Exception {
		startApp();
		showAdView();
		idle(30000);
		awaitSixForms();
		idle(60000);
		FrameView frame = find(adView.currentView, FrameView.class);
		ImageButton panelButton = find(frame, ImageButton.class);
		View panel = (View) panelButton.getParent();
		assertEquals(View.GONE, panel.getVisibility());

		frame.performClick();
		idle(FRAME);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertFalse(events.contains("click"));
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

		panelButton.performClick();
		idle(FRAME);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		assertTrue(events.contains("click"));
		Intent install = nextStartedActivity(Intent.ACTION_VIEW);
		assertTrue(install.getDataString().endsWith("/com.example.app02.apk"));

		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.app02";
		app.versionName = "1.0";
		shadowOf(activity.getPackageManager()).installPackage(app);
		ComponentName main = new ComponentName("com.example.app02", "com.example.app02.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
		frame.performClick();
		assertEquals(main, nextStartedActivity(Intent.ACTION_MAIN).getComponent());
	}

	/** Each finished display is logged; at logWindow (5 from the server) the logs are sent and dropped. */
	@Test
	public void finishedDisplaysAreLoggedAndSentAtLogWindow() throws Exception {
		startApp();
		showAdView();
		FormLogStore store = FormLogStore.getInstance();
		idle(30000);
		FormLog log = (FormLog) store.getLogs().get(0);
		assertEquals("f101", log.bannerId);
		assertEquals("banner", log.creator);
		assertFalse(log.endTime.before(log.startTime));
		awaitSixForms();
		idle(90000);
		assertEquals(4, store.size());
		idle(30000);
		TestSupport.await("logs sent", () -> store.size() == 0);
	}

	/** An ad interval inside 20..80 is the refresh period itself. */
	@Test
	public void refreshFollowsAdViewIntervalWithinLimits() throws Exception {
		startApp();
		ClientConfig.adViewInterval = 45;
		showAdView();
		idle(44000);
		assertEquals(1, switches());
		idle(1000);
		assertEquals(2, switches());
		ClientConfig.adViewInterval = 5;
		assertEquals(20, FormLimits.getRefreshInterval());
		ClientConfig.adViewInterval = 300;
		assertEquals(80, FormLimits.getRefreshInterval());
	}
}
