/*
 * Tests for showAppFeedback. With a network, it starts CynezaWebViewActivity on the feedback URL,
 * and the URL's query carries the device id, product id and package. Without a network, it shows a
 * toast and starts nothing. setUp makes a new device and inits with the product id that the URL
 * checks look for.
 */
package net.cyneza.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.cyneza.credit.task.ActivityIntents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** showAppFeedback: the server's feedback page, or the network notice. */
@RunWith(RobolectricTestRunner.class)
public class CynezaCreditFeedbackTest {
	private Application app;
	private String device;

	@Before
	public void setUp() throws Exception {
		// Kept so the imei query parameter can be matched against the random device id.
		device = TestSupport.newDevice();
		app = RuntimeEnvironment.getApplication();
		CynezaCredit.init(app, "feedback-product", "secret", false);
	}

	@Test
	public void feedbackOpensServerPage() throws Exception {
		CynezaCredit.showAppFeedback();
		TestSupport.await("feedback page", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(CynezaWebViewActivity.class.getName(), intent.getComponent().getClassName());
		// The intent is expected to carry trigger type 3, as read back through ActivityIntents.
		assertEquals(3, ActivityIntents.getTriggerType(intent));
		String url = intent.getDataString();
		assertTrue(url, url.startsWith("http://test.adserver.example:80/appscore4/feedback.bin?"));
		Uri uri = Uri.parse(url);
		assertEquals(device, uri.getQueryParameter("imei"));
		assertEquals("feedback-product", uri.getQueryParameter("productId"));
		assertEquals("com.ray.ibasket", uri.getQueryParameter("appPackageName"));

		CynezaWebViewActivity page = Robolectric.buildActivity(CynezaWebViewActivity.class, intent).setup().get();
		ViewGroup content = page.findViewById(android.R.id.content);
		// The WebView is the first child of the content view's first child; the test walks that
		// layout to reach it.
		WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// The page must load exactly the URL its intent was started with.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void feedbackWithoutNetworkShowsNotice() {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		CynezaCredit.showAppFeedback();
		// The toast is posted to the main looper, so idling runs it before the latest toast is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络不可用，请检查网络!", ShadowToast.getTextOfLatestToast());
		// Null means no activity was started after the notice.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
