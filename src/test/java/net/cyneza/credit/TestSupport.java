/*
 * Helpers shared by the tests. newDevice uses reflection to reset the SDK's static state and gives
 * the telephony shadow a new random device id. await pumps the main looper while it polls a
 * condition. set writes a static field by name. Tests call newDevice in setUp, before any
 * CynezaCredit.init.
 */
package net.cyneza.credit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.cyneza.credit.form.FormBucket;
import net.cyneza.credit.form.FormEngine;
import net.cyneza.credit.form.FormLogStore;
import net.cyneza.credit.task.ClientConfig;
import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.task.DeviceProfile;
import net.cyneza.credit.task.DownloadEngine;
import net.cyneza.credit.task.InstallReceiverManager;
import net.cyneza.credit.task.TaskEngine;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric keeps static state across the tests of one JVM: each test starts the SDK afresh
 * and, with a new device id, is a new device to the stand-in server.
 */
public final class TestSupport {

	public static String newDevice() throws Exception {
		// Each listed class must declare a static field named instance, or set throws
		// NoSuchFieldException.
		Class<?>[] singletons = { CreditManager.class, DeviceProfile.class, ClientConfig.class,
				TaskEngine.class, FormEngine.class, FormBucket.class, FormLogStore.class,
				DownloadEngine.class };
		for (Class<?> c : singletons) {
			set(c, "instance", null);
		}
		set(CynezaCredit.class, "initialized", false);
		set(CynezaCredit.class, "lastAdFormRequest", null);
		set(CynezaCreditService.class, "instance", null);
		set(InstallReceiverManager.class, "installReceiver", null);
		set(InstallReceiverManager.class, "appContext", null);

		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// A random UUID makes every call yield a device id not used before.
		String id = "dev-" + UUID.randomUUID();
		// The permission is granted so that the telephony shadow hands out the device id.
		shadowOf(tm).setReadPhoneStatePermission(true);
		shadowOf(tm).setDeviceId(id);
		return id;
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		// The deadline is measured in wall-clock time, 20000 ms from now.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first runs main-thread work posted by background threads. The condition is
			// checked before the deadline, so a condition true at the deadline still passes.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws AssertionError, which ends the loop.
				fail("timed out waiting for " + what);
			}
			// The 20 ms pause gives worker threads time to progress, so there are about 1000
			// rounds before the timeout.
			Thread.sleep(20);
		}
	}

	public static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		// This allows private fields to be written. Because the receiver is null, the field must
		// be static, or set throws NullPointerException.
		f.setAccessible(true);
		f.set(null, value);
	}
}
