/*
 * Runs SuperPhoneTrackActivity against stub offer walls: the intro dialog at launch, then, for
 * each of the three walls that the stored RANVALUE selects, that opening it shows only that wall,
 * that points earned there are saved under POINTS on the next resume, and that once they are, the
 * start button no longer opens a dialog. The activity's static fields are reset before each test
 * and the wall stubs' balances after it, since both outlive a test.
 */
package com.ray.ibasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.nd.dianjin.DianJinPlatform;
import com.waps.AppConnect;

import java.util.ArrayList;
import java.util.List;

import net.cyneza.credit.CynezaAppListActivity;
import net.cyneza.credit.TestSupport;
import net.cyneza.credit.model.ApkInfo;
import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.task.ScoreStore;
import net.cyneza.credit.view.AppItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SuperPhoneTrackActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<SuperPhoneTrackActivity> screen;

	@Before
	public void setUp() throws Exception {
		TestSupport.newDevice();
		// The activity keeps these as static fields, which would otherwise carry from one test to
		// the next.
		TestSupport.set(SuperPhoneTrackActivity.class, "points", 0L);
		TestSupport.set(SuperPhoneTrackActivity.class, "iran", 0);
	}

	@After
	public void tearDown() {
		// The stubs keep their balances in static state.
		AppConnect.setPoints(0);
		DianJinPlatform.setBalance(0);
	}

	/** The README's start: the launcher screen with its start button and the intro dialog. */
	@Test
	public void launchShowsIntroDialog() throws Exception {
		SuperPhoneTrackActivity activity = Robolectric.buildActivity(SuperPhoneTrackActivity.class).setup().get();
		Button start = (Button) activity.findViewById(R.id.start);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Prints the screen's texts to the test output for reading; the assertions below check
		// them.
		System.out.println("screen: button \"" + start.getText() + "\", dialog \""
				+ shadowOf(dialog).getTitle() + "\"\n" + shadowOf(dialog).getMessage());
		assertEquals("开始追踪", start.getText().toString());
		assertTrue(dialog.isShowing());
		assertEquals("特点和原理", shadowOf(dialog).getTitle().toString());
	}

	private SharedPreferences settings() {
		return app.getSharedPreferences(SuperPhoneTrackActivity.SETTING_INFOS, 0);
	}

	/**
	 * Launches the screen with the stored random value; waits for the first points of the SDK (its
	 * total synced) and of the chosen wall (saved under POINTS).
	 */
	private void launch(int ranValue) throws Exception {
		// RANVALUE selects the wall: 1 the SDK's app list, 2 Waps, 3 DianJin, as the tests below
		// show.
		settings().edit().putInt(SuperPhoneTrackActivity.RANVALUE, ranValue).commit();
		screen = Robolectric.buildActivity(SuperPhoneTrackActivity.class).setup();
		// Both are set by background work after start, so the test polls for them.
		TestSupport.await("the first points", () -> ScoreStore.isSyncServer(app)
				&& settings().contains(SuperPhoneTrackActivity.POINTS));
	}

	private static void click(AlertDialog dialog, String text) {
		Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// The label is checked first, so a dialog at an unexpected step fails here rather than
		// being clicked through.
		assertEquals(text, b.getText().toString());
		b.performClick();
		// Runs what the click posted to the main looper, such as showing the next dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intro dialog, then the activation dialog, then its "free points" button. */
	private void openWall() {
		AlertDialog intro = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("特点和原理", shadowOf(intro).getTitle().toString());
		click(intro, "确定");
		AlertDialog activation = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("提醒：您的当前积分为0", shadowOf(activation).getTitle().toString());
		click(activation, "免费获得90积分");
	}

	/** Clicks the start button: true when it opened a dialog. */
	private boolean startOpensDialog() {
		// Clears the last recorded dialog, so one shown earlier cannot count for this click.
		ShadowDialog.reset();
		screen.get().findViewById(R.id.start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog() != null;
	}

	private void resume() {
		// onResume is where the activity reads the wall's points again.
		screen.pause().resume();
	}

	private long savedPoints() {
		// -1 means nothing was saved.
		return settings().getLong(SuperPhoneTrackActivity.POINTS, -1);
	}

	@Test
	public void sdkWallInstallsUnlockOnResume() throws Exception {
		// The other walls hold 100 points each, so counting a wrong wall would change the saved
		// total.
		AppConnect.setPoints(100); // the walls not chosen do not count
		DianJinPlatform.setBalance(100);
		launch(1);
		// Read before opening, so equal counts afterwards show neither stub wall was shown.
		int waps = AppConnect.getOffersShown(), dianJin = DianJinPlatform.getWallsShown();
		openWall();
		TestSupport.await("the app list", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent wall = shadowOf(app).getNextStartedActivity();
		assertEquals(CynezaAppListActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals(waps, AppConnect.getOffersShown());
		assertEquals(dianJin, DianJinPlatform.getWallsShown());
		assertEquals(0, savedPoints());

		// install the four top rows (50 + 5 + 30 + 20 points) from the SDK's list
		CynezaAppListActivity list = Robolectric.buildActivity(CynezaAppListActivity.class, wall).setup().get();
		ListView rows = list.getListView();
		List<String> packages = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			AppItemView row = (AppItemView) rows.getChildAt(i);
			row.installButton.performClick();
			packages.add(((ApkInfo) row.getTag()).packageName);
		}
		// The downloads run on other threads; a record per package shows each was taken.
		TestSupport.await("the downloads", () -> CreditManager.getInstance().downloadRecords.keySet().containsAll(packages));
		for (String pkg : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(info);
			// Announces each install as the system would, then runs the handlers it posts.
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Installs alone do not unlock; points are taken in only on resume.
		assertTrue(startOpensDialog());

		resume();
		// 105 = 50 + 5 + 30 + 20 from the four installs; the 100 on each other wall is not
		// counted.
		assertEquals(105, savedPoints());
		assertFalse(startOpensDialog());
	}

	@Test
	public void wapsWallPointsUnlockOnResume() throws Exception {
		DianJinPlatform.setBalance(100);
		launch(2);
		int shown = AppConnect.getOffersShown(), dianJin = DianJinPlatform.getWallsShown();
		openWall();
		// One Waps wall shown and no activity started: RANVALUE 2 uses only Waps.
		assertEquals(shown + 1, AppConnect.getOffersShown());
		assertEquals(dianJin, DianJinPlatform.getWallsShown());
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertTrue(startOpensDialog());

		AppConnect.setPoints(90); // earned on the Waps wall
		resume();
		assertEquals(90, savedPoints());
		assertFalse(startOpensDialog());
	}

	@Test
	public void dianJinWallPointsUnlockOnResume() throws Exception {
		AppConnect.setPoints(100);
		launch(3);
		int shown = DianJinPlatform.getWallsShown(), waps = AppConnect.getOffersShown();
		openWall();
		assertEquals(shown + 1, DianJinPlatform.getWallsShown());
		assertEquals(waps, AppConnect.getOffersShown());
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertTrue(startOpensDialog());

		DianJinPlatform.setBalance(95.5f); // earned on the DianJin wall
		resume();
		// The balance of 95.5 is saved as 95, without its fraction.
		assertEquals(95, savedPoints());
		assertFalse(startOpensDialog());
	}
}
