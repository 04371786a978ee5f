package com.weltaria.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import com.android.internal.telephony.ISms;
import com.weltaria.earthquake.EarthquakeService;

import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * The system's part under Robolectric, for the start and the tests: grants the manifest's
 * permissions, gives the device SMS, an accelerometer and the media library stand-in, creates
 * EarthquakeService and registers its binder for the service intent.
 */
public class Host {
	private static final String SERVICE_ACTION = "com.weltaria.earthquake.EarthquakeService";

	public static EarthquakeService install(Application app) throws PackageManager.NameNotFoundException {
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		// the device's SMS service, which SmsManager.divideMessage asks for the subscription: default
		// answers (ShadowSmsManager records the messages sent)
		IBinder sms = new Binder();
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
				Host.class.getClassLoader(), new Class[] { ISms.class }, (proxy, method, args) ->
						method.getReturnType() == IBinder.class ? sms : method.getReturnType() == int.class ? 0
								: method.getReturnType() == boolean.class ? false : null));
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Robolectric.setupContentProvider(MediaStub.class, "media");
		EarthquakeService service = Robolectric.buildService(EarthquakeService.class).create().get();
		Intent intent = new Intent(SERVICE_ACTION).setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, EarthquakeService.class), service.onBind(intent));
		return service;
	}
}
