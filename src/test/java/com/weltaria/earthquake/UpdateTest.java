/*
 * Runs the app's update check end to end against a local UpdateServer. Building EarthquakeActivity
 * starts a check, a newer version brings up a confirm dialog, and confirming downloads the apk
 * into the files directory and hands it to the installer through a view intent. Each test must
 * call serve before anything reaches the network. serve points HttpChannel's static server address
 * at its own server, and tearDown stops that server.
 */
package com.weltaria.earthquake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.weltaria.easypano.net.HttpChannel;
import com.weltaria.stubs.Host;
import com.weltaria.stubs.UpdateServer;
import com.weltaria.util.Version;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private static final byte[] APK = "PK update".getBytes();
	private Application app;
	private SharedPreferences prefs;
	private UpdateServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Host.install(app);
		prefs = app.getSharedPreferences("EARTHQUAKE_DATA", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Port 0 lets the system pick a free port, which getAddress then reports.
	 */
	private void serve(int versionCode) throws Exception {
		File apk = File.createTempFile("update", ".apk");
		Files.write(apk.toPath(), APK);
		server = new UpdateServer(0, versionCode, apk);
		HttpChannel.setServer(server.getAddress());
	}

	/** Idles the main looper until the condition holds, for up to 5 s. */
	private static <T> T await(java.util.function.Supplier<T> condition) throws InterruptedException {
		// 250 tries of 20 ms give the 5 s bound. Idling the main looper on each try lets results
		// posted from background threads, such as the dialog, run. The method returns null if the
		// condition never yields a value.
		for (int i = 0; i < 250 && condition.get() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.get();
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		serve(Version.getVerCode(app) + 1);
		Robolectric.buildActivity(EarthquakeActivity.class).setup();
		AlertDialog dialog = await(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("Found new version, Do you need update?", shadowOf(dialog).getMessage());
		// The check stamps LAST_UPDATE once it has an answer, so the stamp is no longer 0.
		assertFalse(prefs.getLong("LAST_UPDATE", 0) == 0);

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming starts a background download, so the install intent is awaited as well rather
		// than read at once.
		Intent install = await(shadowOf(app)::peekNextStartedActivity);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File download = new File(install.getData().getPath());
		assertEquals(app.getFilesDir(), download.getParentFile());
		assertArrayEquals(APK, Files.readAllBytes(download.toPath()));
	}

	@Test
	public void sameVersionGetsNoDialog() throws Exception {
		serve(Version.getVerCode(app));
		// A fresh stamp is written before the activity starts and removed after, so the later
		// assertions read only what the direct check writes.
		prefs.edit().putLong("LAST_UPDATE", System.currentTimeMillis()).commit();
		EarthquakeActivity activity = Robolectric.buildActivity(EarthquakeActivity.class).setup().get();
		prefs.edit().remove("LAST_UPDATE").commit();
		// doInBackground runs synchronously on the test thread. With the same version code the
		// server answers up to date with null Data, so no dialog appears and the stamp stays
		// unset.
		activity.new CheckUpdateTask().doInBackground();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, prefs.getLong("LAST_UPDATE", 0));
	}
}
