package net.cyneza.credit.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import net.cyneza.credit.TestSupport;
import net.cyneza.credit.task.CreditManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdFormTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.newDevice();
		// Only the context the forms are saved in: ranking needs no server.
		CreditManager.getInstance().init(RuntimeEnvironment.getApplication(), "YOUR_CYNEZA_APP_ID", "YOUR_CYNEZA_APP_SECRET", false);
	}

	private static AdForm form(String id, Date expiry, int lastShowDay, int showCount) {
		AdForm f = new WebViewForm();
		f.id = id;
		f.expireTime = expiry;
		f.lastShowDay = lastShowDay;
		f.showCount = showCount;
		return f;
	}

	/** The form FormBucket ranks first among these (listed in this order). */
	private static String best(AdForm... forms) {
		FormBucket bucket = FormBucket.getInstance();
		bucket.getForms().clear();
		bucket.addForms(new ArrayList<>(Arrays.asList(forms)));
		return bucket.getBestForm().id;
	}

	/**
	 * Never shown before shown today, then the earlier expiry, then fewer shows; an expired rival
	 * always loses. The expiry is compared as an instant, also across a week.
	 */
	@Test
	public void rankingPrefersUnshownThenEarlierExpiryThenFewerShows() {
		Calendar c = Calendar.getInstance();
		Date soon = new Date(c.getTimeInMillis() + 3600000);
		Date later = new Date(c.getTimeInMillis() + 7200000);
		Date past = new Date(c.getTimeInMillis() - 1000);
		int today = DateUtils.today();
		do {
			c.add(Calendar.DATE, 1);
		} while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY);
		Date saturday = c.getTime();
		c.add(Calendar.DATE, 1);
		Date sunday = c.getTime();

		assertEquals("new", best(form("shown", soon, today, 1), form("new", later, -1, 5)));
		assertEquals("sat", best(form("sun", sunday, -1, 0), form("sat", saturday, -1, 0)));
		assertEquals("soon", best(form("later", later, -1, 0), form("soon", soon, -1, 3)));
		assertEquals("once", best(form("twice", soon, today, 2), form("once", soon, today, 1)));
		assertEquals("fresh", best(form("fresh", soon, today, 9), form("expired", past, -1, 0)));
	}

	/** An expiry of days, past an int's milliseconds (30 days here), lies ahead (it overflowed into the past). */
	@Test
	public void expiryOfDaysLiesAhead() throws Exception {
		AdForm f = new WebViewForm();
		f.parseJson(new JSONObject().put("id", "w").put("expireTime", 30 * 24 * 3600));
		assertFalse(f.isExpired());
	}
}
