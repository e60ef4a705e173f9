package net.cyneza.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.cyneza.credit.form.FormBucket;
import net.cyneza.credit.form.FormEngine;
import net.cyneza.credit.form.FormLogStore;
import net.cyneza.credit.task.ClientConfig;
import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.task.DeviceProfile;
import net.cyneza.credit.task.DownloadEngine;
import net.cyneza.credit.task.InstallReceiverManager;
import net.cyneza.credit.task.ScoreStore;
import net.cyneza.credit.task.TaskCommand;
import net.cyneza.credit.task.TaskEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** getPoints, awardPoints and spendPoints through CynezaCredit, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CynezaCreditPointsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final LinkedBlockingQueue<Integer> totals = new LinkedBlockingQueue<>();
	private NetworkInfo connected;

	@Before
	public void setUp() throws Exception {
		TestSupport.newDevice();
		start();
	}

	/** Starts the SDK as the app does, with a listener that records the reported totals. */
	private void start() {
		CynezaCredit.init(app, "ibasket-product", "ibasket-secret", false);
		CynezaCredit.setOffersListener(new IOffersNotifier() {
			@Override
			public void onUpdatePointsCb(String currencyName, int points) {
				totals.add(points);
			}

			@Override
			public void onShowAppsFinishCb() {
			}
		});
	}

	/** A new start of the app on the same device: the SDK's statics go, its prefs stay. */
	private void restart() throws Exception {
		for (Class<?> c : new Class<?>[] { CreditManager.class, DeviceProfile.class, ClientConfig.class,
				TaskEngine.class, FormEngine.class, FormBucket.class, FormLogStore.class, DownloadEngine.class }) {
			TestSupport.set(c, "instance", null);
		}
		TestSupport.set(CynezaCredit.class, "initialized", false);
		TestSupport.set(InstallReceiverManager.class, "installReceiver", null);
		TestSupport.set(InstallReceiverManager.class, "appContext", null);
		start();
	}

	/** The next total the listener hears. */
	private int next() throws Exception {
		TestSupport.await("a points callback", () -> !totals.isEmpty());
		return totals.poll();
	}

	private void network(boolean up) {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		if (!up) {
			connected = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(up ? connected : null);
	}

	@Test
	public void getPointsReportsServerTotal() throws Exception {
		CynezaCredit.getPoints();
		assertEquals(0, next());
		CynezaCredit.awardPoints(25);
		assertEquals(25, next());
		// the app's data is cleared: the total comes back from the server
		app.getSharedPreferences("cyneza_credit", 0).edit().clear().commit();
		restart();
		CynezaCredit.getPoints();
		assertEquals(25, next());
	}

	@Test
	public void spendPointsTakesFromTotalAndRefusesMoreThanTotal() throws Exception {
		CynezaCredit.awardPoints(30);
		assertEquals(30, next());
		CynezaCredit.spendPoints(12);
		assertEquals(18, next());
		CynezaCredit.spendPoints(19);
		CynezaCredit.getPoints();
		assertEquals(18, next());
		assertTrue(totals.isEmpty());
		app.getSharedPreferences("cyneza_credit", 0).edit().clear().commit();
		restart();
		CynezaCredit.getPoints();
		assertEquals(18, next());
	}

	/**
	 * Not synced yet (a new start), then synced. After a successful ScoreTask
	 * syncPoints counted the submitted balance twice (110 here instead of 105).
	 */
	@Test
	public void awardPointsAddsToServerTotalOnce() throws Exception {
		CynezaCredit.getPoints();
		assertEquals(0, next());
		CynezaCredit.awardPoints(100);
		assertEquals(100, next());
		restart();
		CynezaCredit.awardPoints(5);
		assertEquals(105, next());
		CynezaCredit.awardPoints(5);
		assertEquals(110, next());
	}

	@Test
	public void withoutNetworkTotalsComeFromLocalFiguresUntilSent() throws Exception {
		CynezaCredit.getPoints();
		assertEquals(0, next());
		CynezaCredit.awardPoints(20);
		assertEquals(20, next());
		network(false);
		restart();
		CynezaCredit.getPoints();
		assertEquals(20, next());
		CynezaCredit.awardPoints(5);
		assertEquals(25, next());
		CynezaCredit.spendPoints(3);
		assertEquals(22, next());
		// a change that leaves nothing to send is still made and reported
		CynezaCredit.spendPoints(2);
		assertEquals(20, next());
		network(true);
		CynezaCredit.getPoints();
		assertEquals(20, next());
		app.getSharedPreferences("cyneza_credit", 0).edit().clear().commit();
		restart();
		CynezaCredit.getPoints();
		assertEquals(20, next());
	}

	/** Points awarded while syncPoints sends the balance stay, to be sent next (they were reset to 0). */
	@Test
	public void pointsAwardedWhileBalanceIsSentAreKept() throws Exception {
		CynezaCredit.getPoints();
		assertEquals(0, next());
		network(false);
		CynezaCredit.awardPoints(10);
		assertEquals(10, next());
		network(true);
		ClientConfig.getInstance().setSyncServer(false); // as on a new start
		AtomicBoolean awarded = new AtomicBoolean();
		OnSharedPreferenceChangeListener award = (prefs, key) -> {
			// the server has answered ScoreTask: the user awards 3 before syncPoints goes on
			if ("scores".equals(key) && !awarded.getAndSet(true)) {
				ScoreStore.setBalance(app, ScoreStore.getBalance(app) + 3);
			}
		};
		app.getSharedPreferences("cyneza_credit", 0).registerOnSharedPreferenceChangeListener(award);
		assertEquals(10, TaskCommand.syncPoints(app));
		assertTrue(awarded.get());
		CynezaCredit.getPoints();
		assertEquals(13, next());
	}
}
