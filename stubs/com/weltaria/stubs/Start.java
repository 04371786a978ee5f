/*
 * Runs the launcher activity against a local UpdateServer offering a version one higher. It clicks
 * the four tab buttons, printing each tab tag, then waits up to 5 s for the update dialog.
 */
package com.weltaria.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.RadioButton;

import com.weltaria.earthquake.EarthquakeActivity;
import com.weltaria.earthquake.R;
import com.weltaria.easypano.net.HttpChannel;
import com.weltaria.util.Version;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric, the host here: it does the system's part, starts the update
 * server stand-in with a newer version, opens the launcher activity and prints its tabs.
 *
 * mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.install(app);
		UpdateServer server = new UpdateServer(0, Version.getVerCode(app) + 1, new File("target/earthquake.ap_"));
		HttpChannel.setServer(server.getAddress());
		EarthquakeActivity activity = Robolectric.buildActivity(EarthquakeActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		System.out.println(Version.getAppName(app) + " " + Version.getVerName(app));
		for (int id : new int[] { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3 }) {
			RadioButton radio = (RadioButton) activity.findViewById(id);
			radio.performClick();
			System.out.println("tab " + radio.getText() + ": " + activity.getTabHost().getCurrentTabTag());
		}
		for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		if (update != null) {
			System.out.println("update check: " + shadowOf(update).getMessage());
		}
		server.stop();
	}
}
