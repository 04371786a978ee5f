package com.weltaria.earthquake;

import android.location.Location;

import java.util.Queue;

/**
 * What the activities and curve views ask of the bound EarthquakeService.
 */
public interface IEarthquakeService {

	void setActivityStarted(boolean started);

	Location getLocation();

	void enableKeyguard();

	void disableKeyguard();

	Queue<Speed> getZSpeeds();

	void setAlertValues(float alertMin, float alertMax);

	float getAlertMin();

	float getAlertMax();

	boolean isAlerted();

	void setAlerted(boolean alerted);
}
