/*
 * Checks Version's package data and its device checks, which read Build fields into static fields
 * when get() runs.
 */
package com.weltaria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.weltaria.stubs.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {

	@After
	public void tearDown() {
		// The static fields outlive a test, so they are reset to empty; otherwise the next test
		// would see the last device.
		Version.manufacturer = Version.model = Version.device = "";
	}

	private static void device(String manufacturer, String model, String device) {
		ShadowBuild.setManufacturer(manufacturer);
		ShadowBuild.setModel(model);
		ShadowBuild.setDevice(device);
		Version.get();
	}

	@Test
	public void packageInfo() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(3, (int) Version.getVerCode(app));
		assertEquals("1.3", Version.getVerName(app));
		assertEquals("Earthquake Alarm", Version.getAppName(app));
	}

	@Test
	public void deviceChecksAndTheWakeLock() throws Exception {
		assertFalse(Version.supportWakeLock());
		// With the HTC Magic values, and padding around the manufacturer, the device counts as a
		// G2 that supports the wake lock, and a service created on it holds one.
		device(" HTC ", "HTC Magic", "Sapphire");
		assertTrue(Version.isG2() && Version.supportWakeLock());
		assertFalse(Version.isNexusS());
		Host.install(RuntimeEnvironment.getApplication());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		device("samsung", "Nexus S", "crespo");
		assertTrue(Version.isNexusS());
		assertFalse(Version.isG2());
	}
}
