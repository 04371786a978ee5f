/*
 * Checks the earthquake service's alarm logic by feeding it accelerometer events through
 * Robolectric's sensor shadow, then reading the broadcasts, the started activities and services,
 * and its queue of vertical speeds. Each test gets a fresh service from Host.install in setUp and
 * calls it through the IEarthquakeService interface that its binder implements. Every reading
 * after the first queues its difference in g from the previous reading. The tests expect an alarm
 * when alerts are on and that difference falls outside the alert bounds, and none otherwise.
 */
package com.weltaria.earthquake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import com.weltaria.stubs.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class EarthquakeServiceTest {
	private Application app;
	private IEarthquakeService service;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The binder from onBind is cast straight to IEarthquakeService, so each call runs on the
		// service object in the same process, with no IPC.
		service = (IEarthquakeService) Host.install(app).onBind(null);
	}

	/** Feeds accelerometer readings of the vertical axis, in g. */
	static void shake(Application app, float... zs) {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		for (float z : zs) {
			// Each value becomes one event with x and y at zero and z scaled by GRAVITY_EARTH, so
			// 1 means one g of vertical acceleration.
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(sensor, new float[] { 0, 0, z * SensorManager.GRAVITY_EARTH }).build());
		}
	}

	@Test
	public void alarmBroadcastsWhileActivityStarted() {
		service.setAlerted(true);
		service.setActivityStarted(true);
		// Going from 1 g to 2 g is a step of +1, which the test treats as outside the default
		// bounds. Because the activity is marked started, the service broadcasts instead of
		// starting it.
		shake(app, 1, 2);
		assertEquals(EarthquakeActivity.EARTHQUAKE_ALARM, shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void alarmStartsActivityWhenNotStarted() {
		service.setAlerted(true);
		// The drop from 1 to 0.3 is a step of -0.7. With no activity started, the service must
		// launch one, and launching from a service context needs FLAG_ACTIVITY_NEW_TASK.
		shake(app, 1, 0.3f);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(EarthquakeActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("alarm", false));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// started by itself, so it goes on after the activity unbinds
		assertEquals(EarthquakeService.class.getName(), shadowOf(app).getNextStartedService().getComponent()
				.getClassName());
	}

	@Test
	public void noAlarmWhileOffOrInsideBounds() {
		// Alerts are still off here, so the +2 step from 1 to 3 is queued but raises nothing.
		shake(app, 1, 3);
		service.setAlerted(true);
		service.setAlertValues(-0.5f, 0.5f);
		// Continuing from 3, the steps are 3.4 - 3 = +0.4 and 3 - 3.4 = -0.4, both inside ±0.5.
		// The queue ends as 2, 0.4, -0.4 with no alarm, because the first reading queued nothing.
		shake(app, 3.4f, 3f);
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(3, service.getZSpeeds().size());
		assertEquals(2f, service.getZSpeeds().poll().getZ(), 1e-4);
		assertEquals(0.4f, service.getZSpeeds().poll().getZ(), 1e-4);
		assertEquals(-0.4f, service.getZSpeeds().poll().getZ(), 1e-4);
	}

	@Test
	public void queueDropsTheOldestPastItsBound() {
		// Readings 0 to 1001 alternate between 0 and 1, giving 1001 steps of +1, -1, +1 and so on.
		// Holding 1000 drops the first +1, which leaves a -1 at the head.
		for (int i = 0; i <= 1001; i++) {
			shake(app, i % 2);
		}
		assertEquals(1000, service.getZSpeeds().size());
		assertEquals(-1f, service.getZSpeeds().peek().getZ(), 1e-4);
	}

	@Test
	public void alertSettingsStartFromPreferences() throws Exception {
		app.getSharedPreferences("EARTHQUAKE_DATA", Context.MODE_PRIVATE).edit().putFloat("alertMin", -0.2f)
				.putFloat("alertMax", 0.3f).putBoolean("alerted", true).commit();
		// Preferences are read when a service is created: the new service picks up the written
		// values, while the one from setUp keeps alerts off.
		IEarthquakeService restarted = (IEarthquakeService) Host.install(app).onBind(null);
		assertEquals(-0.2f, restarted.getAlertMin(), 0);
		assertEquals(0.3f, restarted.getAlertMax(), 0);
		assertTrue(restarted.isAlerted());
		assertFalse(service.isAlerted());
	}

	@Test
	public void locationIsTheNewestGpsFix() {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Before any GPS fix the location is null. After that, the last known fix comes back as
		// the same object, and a newly simulated fix replaces it.
		assertNull(service.getLocation());
		Location last = new Location(LocationManager.GPS_PROVIDER);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
		assertSame(last, service.getLocation());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.6);
		shadowOf(locations).simulateLocation(fix);
		assertEquals(35.6, service.getLocation().getLatitude(), 0);
	}
}
