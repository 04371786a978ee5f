/*
 * Reads device facts from android.os.Build by reflection into static fields, lower-cased and
 * trimmed, and compares them against fixed device identities. It also reads this app's version
 * code, version name and label. get() has to run before isG2, isNexusS or supportWakeLock; until
 * it does, the fields are empty and those checks return false.
 */
package com.weltaria.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.weltaria.earthquake.R;

import java.lang.reflect.Field;

public class Version {
	private static final String TAG = "Version";
	public static int version = 3;

	public static String manufacturer = "";
	public static String model = "";
	public static String device = "";

	public static void get() {
		try {
			// Each Build field is fetched by name. If one lookup throws, the catch ends the
			// method, and the fields not yet read keep their earlier values.
			Field field = Build.VERSION.class.getField("SDK_INT");
			int version = field.getInt(new Build.VERSION());
			Class build_class = Build.class;
			field = build_class.getField("MANUFACTURER");
			manufacturer = (String) field.get(new Build());
			if (manufacturer != null) {
				manufacturer = manufacturer.toLowerCase().trim();
			}

			field = build_class.getField("MODEL");
			model = (String) field.get(new Build());
			if (model != null) {
				model = model.toLowerCase().trim();
			}

			field = build_class.getField("DEVICE");
			device = (String) field.get(new Build());
			if (device != null) {
				device = device.toLowerCase().trim();
			}

			Log.e("android", "manufacturer:" + manufacturer + " model:"
					+ model + " SDK:" + version + " device:" + device);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when all three stored strings equal the literals below; a partial match gives
	 * false.
	 */
	public static boolean isG2() {
		Log.e("android",
				"isg2:"
						+ (manufacturer.equals("htc")
								&& model.equals("htc magic") && device
									.equals("sapphire")));
		return manufacturer.equals("htc") && model.equals("htc magic")
				&& device.equals("sapphire");
	}

	public static boolean isNexusS() {
		return manufacturer.equals("samsung") && model.equals("nexus s")
				&& device.equals("crespo");
	}

	/**
	 * Wake-lock support depends on the isG2 match alone.
	 */
	public static boolean supportWakeLock() {
		return isG2();
	}

	/**
	 * Looks up a fixed package name rather than the context's own package. If that package is not
	 * found, the error is logged and 10000 is returned.
	 */
	public static Integer getVerCode(Context context) {
		int verCode = 10000;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.weltaria.earthquake", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verCode;
	}

	/**
	 * Returns an empty string when the package is not found.
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					"com.weltaria.earthquake", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}

		return verName;

	}

	/**
	 * Unlike the version lookups, this has no fallback: a missing resource throws out of the
	 * method.
	 */
	public static String getAppName(Context context) {
		String appName = context.getResources().getText(R.string.app_name)
				.toString();
		return appName;
	}
}
