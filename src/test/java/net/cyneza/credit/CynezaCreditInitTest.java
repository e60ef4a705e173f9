/*
 * Checks what CynezaCredit.init sets up. The device profile takes the telephony id, and a start of
 * CynezaCreditService is requested. Once that service runs, the install receiver gets registered.
 * The test then waits for the three auxiliary callbacks and checks that ClientConfig's product
 * settings moved away from the values setUp wrote. Those settings are statics, so setUp resets
 * them before each run.
 */
package net.cyneza.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.cyneza.credit.task.ClientConfig;
import net.cyneza.credit.task.DeviceProfile;
import net.cyneza.credit.task.InstallReceiverManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CynezaCredit.init: the service, the device profile, the settings and the "init" task. */
@RunWith(RobolectricTestRunner.class)
public class CynezaCreditInitTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private String deviceId;

	@Before
	public void setUp() throws Exception {
		deviceId = TestSupport.newDevice();
		// the settings are statics: start from the defaults the server's productInfo changes
		TestSupport.set(ClientConfig.class, "showDetailOnClick", false);
		TestSupport.set(ClientConfig.class, "eraseAdLimit", 0);
		TestSupport.set(ClientConfig.class, "logWindow", 10);
	}

	@Test
	public void initActivatesNewDeviceAndAppliesProductSettings() throws Exception {
		// A thread-safe list, so callbacks can add to it while the test thread polls its size.
		List<String> heard = new CopyOnWriteArrayList<>();
		CynezaCredit.init(app, "ibasket-product", "ibasket-secret", false);
		CynezaCredit.setAuxiliaryListener(new IAuxiliaryNotifier() {
			@Override
			public void onSdkVersionCb(String sdkVer) {
				heard.add(sdkVer);
			}

			@Override
			public void onChannelIdCb(int channelId) {
				heard.add("channel " + channelId);
			}

			@Override
			public void onAppVersionCb(boolean successed, String appPkg, String appVer) {
				heard.add(successed + " " + appPkg + " " + appVer);
			}
		});
		// The id is read during init itself, so it already matches the id newDevice gave the
		// telephony shadow.
		assertEquals(deviceId, DeviceProfile.getInstance().deviceId);

		// Robolectric only records started services, so the test builds the service and calls
		// startCommand itself.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CynezaCreditService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(CynezaCreditService.class, started).create().startCommand(0, 1);
		// Registration happens after the start command, so the test polls for it rather than
		// checking at once.
		TestSupport.await("the install receiver", InstallReceiverManager::isInstallReceiverRegistered);
		assertTrue(shadowOf(app).getRegisteredReceivers().stream()
				.anyMatch(w -> w.broadcastReceiver instanceof InstallReceiver));

		TestSupport.await("the auxiliary listener", () -> heard.size() == 3);
		// The expected order is SDK version, then channel, then the app-version result.
		assertEquals(List.of("android_v2.1.4", "channel 0", "true com.ray.ibasket 1.0"), heard);
		// the server answers a device that is not activated with 20004 and no settings
		assertTrue(ClientConfig.showDetailOnClick);
		// Each value differs from what setUp wrote (false, 0, 10), so the asserts prove init
		// overwrote them.
		assertEquals(100, ClientConfig.eraseAdLimit);
		assertEquals(5, ClientConfig.logWindow);
	}
}
