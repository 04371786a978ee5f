/*
 * Runs in the background and turns each accelerometer reading into the change of vertical
 * acceleration since the previous reading, in g. Each change is queued for the curve views, and
 * alarm is called when alerting is on and the change falls outside the alert range. The alert
 * bounds and the alerting flag are loaded from the EARTHQUAKE_DATA preferences, then changed
 * through EarthquakeBinder, which also hands out the sample queue, the latest GPS fix and the
 * keyguard lock. The activity reports through setActivityStarted whether it is running, and that
 * decides whether an alarm is broadcast or starts the activity. onCreate takes the sensor, GPS
 * updates and the optional wake lock, and onDestroy gives them back.
 */
package com.weltaria.earthquake;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import com.weltaria.util.Version;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads the accelerometer, queues the vertical samples for the curve views and raises the alarm
 * when alerting is on and a sample leaves [alertMin, alertMax]. Once created it keeps itself
 * started, so the alarm still works after the activity unbinds.
 */
public class EarthquakeService extends Service implements SensorEventListener, LocationListener {
	// the curve views drain the queue; past this the oldest samples are dropped
	private static final int MAX_SPEEDS = 1000;

	/**
	 * The queue is bounded, so offer returns false when it is full instead of blocking;
	 * onSensorChanged relies on that to drop old samples.
	 */
	private final Queue<Speed> zSpeeds = new LinkedBlockingQueue<Speed>(MAX_SPEEDS);
	/**
	 * Volatile, so a value written through the binder is seen by the sensor callback without
	 * locking.
	 */
	private volatile float alertMin, alertMax;
	private volatile boolean alerted;
	private volatile boolean activityStarted;
	/**
	 * Null until the first reading, so the first event only primes it and adds no sample.
	 */
	private Float lastZ;
	private Location location;
	private SensorManager sensorManager;
	private LocationManager locationManager;
	private KeyguardManager.KeyguardLock keyguardLock;
	private PowerManager.WakeLock wakeLock;
	private final IBinder binder = new EarthquakeBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences sp = getSharedPreferences("EARTHQUAKE_DATA", MODE_PRIVATE);
		// Defaults of -0.5 and 0.5 g apply until an alert range has been stored.
		alertMin = sp.getFloat("alertMin", -0.5f);
		alertMax = sp.getFloat("alertMax", 0.5f);
		alerted = sp.getBoolean("alerted", false);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Asks for GPS fixes with a minimum interval of 1000 ms and a minimum distance of 0; each
		// fix arrives in onLocationChanged.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
		keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("earthquake");
		// The partial wake lock keeps the CPU and the sensor callbacks running with the screen
		// off; onDestroy releases it only if it was made.
		if (Version.supportWakeLock()) {
			wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"earthquake:detect");
			wakeLock.acquire();
		}
		// Because the service starts itself, it keeps running after the last client unbinds, until
		// it is stopped.
		startService(new Intent(this, EarthquakeService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(this);
		locationManager.removeUpdates(this);
		if (wakeLock != null) {
			wakeLock.release();
		}
		super.onDestroy();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float z = event.values[2];
		if (lastZ != null) {
			// Example: readings of 9.81 and then 14.71 m/s² give (14.71 - 9.81) / 9.80665 ≈ 0.5 g.
			Speed speed = new Speed((z - lastZ) / SensorManager.GRAVITY_EARTH);
			// When the queue is full, the oldest samples are removed until the new one fits, so
			// the queue holds the latest MAX_SPEEDS samples.
			while (!zSpeeds.offer(speed)) {
				zSpeeds.poll();
			}
			// The bounds are strict, so with the defaults a change of 0.6 alarms and a change of
			// exactly 0.5 does not; every sample outside the range calls alarm again.
			if (alerted && (speed.getZ() < alertMin || speed.getZ() > alertMax)) {
				alarm();
			}
		}
		lastZ = z;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * A running activity shows the dialog on the broadcast; otherwise it is started with "alarm".
	 */
	private void alarm() {
		if (activityStarted) {
			sendBroadcast(new Intent(EarthquakeActivity.EARTHQUAKE_ALARM));
		} else {
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context; the
			// "alarm" extra tells the activity to show the alarm.
			startActivity(new Intent(this, EarthquakeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra("alarm", true));
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	// LocationListener has no defaults for these before Android 11
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	class EarthquakeBinder extends Binder implements IEarthquakeService {

		public void setActivityStarted(boolean started) {
			activityStarted = started;
		}

		/**
		 * The newest GPS fix, else the provider's last known one, else null.
		 */
		public Location getLocation() {
			return location != null ? location : locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}

		public void enableKeyguard() {
			// disableKeyguard and reenableKeyguard act on the one lock made in onCreate, so the
			// activity pairs them as it comes to the front and leaves it.
			keyguardLock.reenableKeyguard();
		}

		public void disableKeyguard() {
			keyguardLock.disableKeyguard();
		}

		public Queue<Speed> getZSpeeds() {
			// Returns the live queue, not a copy, so a caller that polls it consumes the samples.
			return zSpeeds;
		}

		public void setAlertValues(float min, float max) {
			// The values are not saved here; the callers store them in the preferences themselves.
			alertMin = min;
			alertMax = max;
		}

		public float getAlertMin() {
			return alertMin;
		}

		public float getAlertMax() {
			return alertMax;
		}

		public boolean isAlerted() {
			return alerted;
		}

		public void setAlerted(boolean on) {
			alerted = on;
		}
	}
}
