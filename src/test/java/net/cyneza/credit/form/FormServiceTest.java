package net.cyneza.credit.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.cyneza.credit.CynezaCredit;
import net.cyneza.credit.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> heard = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		TestSupport.newDevice();
		CynezaCredit.init(app, "YOUR_CYNEZA_APP_ID", "YOUR_CYNEZA_APP_SECRET", false);
	}

	private AdFormListener listener(String name) {
		return new AdFormListener() {
			public void onReceived(AdForm form) { heard.add(name + " " + form.id); }
			public void onFailed(int code, String msg) { heard.add(name + " failed"); }
		};
	}

	private List<String> ids() {
		List<String> ids = new ArrayList<>();
		for (Object f : FormBucket.getInstance().getForms()) ids.add(((AdForm) f).id);
		return ids;
	}

	/**
	 * Below 8 valid (unexpired, ready) forms the pool asks the server for 3 more; an expired form
	 * does not count, and a refresh drops it with its file.
	 */
	@Test
	public void poolIsToppedUpBelowEightValidFormsAndExpiredOnesDropped() throws Exception {
		ArrayList<AdForm> local = new ArrayList<>();
		for (int i = 1; i <= 8; i++) {
			local.add(new WebViewForm());
			local.get(i - 1).id = "w" + i;
		}
		FormBucket.getInstance().addForms(local);
		// Checks run in order on one thread, as do their requests: a request at 8 would answer first.
		FormService.lowerWater(listener("at 8"));
		AtomicBoolean checked = new AtomicBoolean();
		StrategyRunner.submit(new Strategy() {
			public void execute() { checked.set(true); }
		});
		TestSupport.await("the check at 8", checked::get);
		local.get(1).expireTime = new Date(System.currentTimeMillis() - 1000);
		FormService.lowerWater(listener("at 7"));
		TestSupport.await("the top-up", () -> !heard.isEmpty());
		assertEquals(List.of("at 7 w1"), heard);
		assertEquals(List.of("w1", "w2", "w3", "w4", "w5", "w6", "w7", "w8", "f101", "f102", "f103"), ids());

		assertTrue(app.getFileStreamPath("form_w2.dat").isFile());
		FormService.refresh(listener("refresh"));
		assertEquals("refresh w3", heard.get(1)); // w1 is shown today, w2 has expired
		TestSupport.await("w2 dropped", () -> !ids().contains("w2"));
		assertFalse(app.getFileStreamPath("form_w2.dat").exists());
	}
}
