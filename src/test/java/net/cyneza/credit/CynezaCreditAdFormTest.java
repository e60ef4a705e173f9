/*
 * Robolectric tests for CynezaCredit's ad-form calls, checked through the notifier and the
 * activities the app starts. Each test first resets the SDK to a new device, then calls init. It
 * waits on the main looper with TestSupport.await until the notifier has recorded an answer. The
 * notifier adds the form on success and the string "failed" on failure, so the list's contents
 * show which callback fired.
 */
package net.cyneza.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import net.cyneza.credit.form.FormLog;
import net.cyneza.credit.form.FormLogStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CynezaCreditAdFormTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds each callback's result in arrival order, so index 0 is the first answer.
	 */
	private final List<Object> answers = new ArrayList<>();
	private final IGetAdFormNotifier notifier = new IGetAdFormNotifier() {
		public void onGetFormCb(AdFormMsg form) { answers.add(form); }
		public void onFailedGetAdFormCb(String errorMsg) { answers.add("failed"); }
	};

	@Before
	public void setUp() throws Exception {
		// This also clears lastAdFormRequest, so an earlier test's getAdForm call cannot make this
		// test's first call return false.
		TestSupport.newDevice();
	}

	/** getAdForm answers with the best form (logged as a custom display); clickAdForm opens its link. */
	@Test
	public void getAdFormAnswersFormAndClickAdFormOpensIt() throws Exception {
		CynezaCredit.init(app, "YOUR_CYNEZA_APP_ID", "YOUR_CYNEZA_APP_SECRET", false);
		// True only means the request was accepted; the form arrives later through the notifier,
		// hence the await.
		assertTrue(CynezaCredit.getAdForm(notifier));
		TestSupport.await("the form", () -> !answers.isEmpty());
		AdFormMsg msg = (AdFormMsg) answers.get(0);
		assertEquals("f101", msg.getAdFormId());
		assertEquals("Spring Sale", msg.getAdFormTitle());
		assertEquals("Banner ad linking to a page", msg.getAdFormContent());
		assertNotNull(msg.getAdFormIcon());
		// The first log entry must pair the shown form's id with the "custom" creator, so the
		// display was logged.
		FormLog log = (FormLog) FormLogStore.getInstance().getLogs().get(0);
		assertEquals("f101 custom", log.bannerId + " " + log.creator);

		// An immediate repeat is refused and returns false, with no further answer.
		assertFalse("a second call within 20 s", CynezaCredit.getAdForm(notifier));

		// A known id starts CynezaWebViewActivity on the form's page URL; an unknown id further
		// down returns false.
		assertTrue(CynezaCredit.clickAdForm("f101"));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(CynezaWebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://test.adserver.example:80/appscore4/page/f101.html", intent.getDataString());
		assertFalse(CynezaCredit.clickAdForm("f999"));
	}

	@Test
	public void getAdFormWithoutNetworkFails() throws Exception {
		// With no active network, getAdForm still returns true but answers only through
		// onFailedGetAdFormCb.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		CynezaCredit.init(app, "YOUR_CYNEZA_APP_ID", "YOUR_CYNEZA_APP_SECRET", false);
		assertTrue(CynezaCredit.getAdForm(notifier));
		TestSupport.await("the answer", () -> !answers.isEmpty());
		// Exactly one answer arrives, and it is the failure marker.
		assertEquals(List.of("failed"), answers);
	}
}
