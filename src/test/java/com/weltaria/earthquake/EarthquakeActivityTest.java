/*
 * Robolectric tests of the main activity, run against a service from Host.install and the
 * EARTHQUAKE_DATA preferences. They cover tab switching by radio buttons, and the alarm dialog
 * raised either by shaking or by the "alarm" extra. They cover the safe and help replies sent by
 * email or SMS with the GPS fix filled in, and the warnings shown when the address or the fix is
 * missing. They also cover the guard activity started on screen-off and the keyguard being
 * disabled while the activity is in front. The static alarming flag is cleared before each test so
 * every alarm starts from the same state.
 */
package com.weltaria.earthquake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltaria.stubs.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EarthquakeActivityTest {
	private Application app;
	private EarthquakeService service;
	private SharedPreferences prefs;
	private ActivityController<EarthquakeActivity> controller;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		service = Host.install(app);
		prefs = app.getSharedPreferences("EARTHQUAKE_DATA", Context.MODE_PRIVATE);
		// no update check here: UpdateTest runs it
		prefs.edit().putLong("LAST_UPDATE", System.currentTimeMillis()).commit();
		// alarming is static and outlives each activity, so it is cleared before every test.
		ReflectionHelpers.setStaticField(EarthquakeActivity.class, "alarming", false);
	}

	private EarthquakeActivity launch(Intent intent) {
		controller = Robolectric.buildActivity(EarthquakeActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private Dialog alarmDialog(boolean located, String noticeType, String address) {
		// A simulated GPS fix whose latitude and longitude must appear in the message text.
		if (located) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(35.5);
			fix.setLongitude(139.25);
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		}
		// notice_type names the key that holds the address, so the address is stored under the
		// type itself, such as "email" or "sms"; receiver and sender fill in the message template.
		prefs.edit().putString("notice_type", noticeType).putString(noticeType, address).putString("receiver", "Ann")
				.putString("sender", "Bob").commit();
		// The "alarm" extra makes the activity show the alarm dialog at launch, as the service
		// does when no activity is running.
		launch(new Intent(app, EarthquakeActivity.class).putExtra("alarm", true));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void radioButtonsSwitchTabs() {
		EarthquakeActivity activity = launch(null);
		// The clicks visit music, setting and help and end back on curve, so every click is a real
		// tab change.
		int[] radios = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button0 };
		String[] tags = { "music_tab", "setting_tab", "help_tab", "curve_tab" };
		for (int i = 0; i < radios.length; i++) {
			activity.findViewById(radios[i]).performClick();
			assertEquals(tags[i], activity.getTabHost().getCurrentTabTag());
		}
	}

	@Test
	public void shakingShowsTheAlarmAndPlaysMusicUntilCancel() {
		Uri song = Uri.parse("content://media/external/audio/media/7");
		prefs.edit().putString("SELECTY_MUSIC", song.toString()).commit();
		// Registers the song as 60 s long with no preparation delay, so the player can start at
		// once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, song), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaPlayer[] player = new MediaPlayer[1];
		// Captures the player the activity creates, to check later that it plays and then stops.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
		launch(null);
		((IEarthquakeService) service.onBind(null)).setAlerted(true);
		// With alerting on, the shake must lead to the alarm dialog and to the chosen song
		// playing.
		EarthquakeServiceTest.shake(app, 1, 2);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(player[0].isPlaying());

		dialog.findViewById(R.id.cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancel must stop the player, not just pause it.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player[0]).getState());
	}

	@Test
	public void safeGoesByEmail() {
		Dialog dialog = alarmDialog(true, "email", "ann@example.org");
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.safe).performClick();
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:ann@example.org", mail.getDataString());
		assertEquals("Safe", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The expected body is the safe_content template with its four placeholders replaced,
		// spelled exactly as here, including %{Longitude}.
		assertEquals(app.getString(R.string.safe_content).replace("%{receiver}", "Ann").replace("%{sender}", "Bob")
				.replace("%{latitude}", "35.5").replace("%{Longitude}", "139.25"), mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void helpGoesBySmsAndTheResultIsShown() {
		Dialog dialog = alarmDialog(true, "sms", "5551234");
		dialog.findViewById(R.id.help).performClick();
		// The help text is sent as a multipart SMS, so its parts are joined before the check.
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("5551234", sms.getDestinationAddress());
		String text = String.join("", sms.getParts());
		// The joined text must begin with the greeting, contain the latitude and end with the
		// sender's name.
		assertTrue(text, text.startsWith("Dear Ann, I need help") && text.contains("35.5") && text.endsWith("Bob"));

		// Fakes the sent-report broadcast with RESULT_OK, which the activity must confirm by a
		// toast.
		app.sendOrderedBroadcast(new Intent(EarthquakeActivity.ACTION_SMS_SENT), null, null, null, Activity.RESULT_OK,
				null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Message sent!", ShadowToast.getTextOfLatestToast());
		// Any other result code, here RESULT_ERROR_LIMIT_EXCEEDED, must give the error toast.
		app.sendOrderedBroadcast(new Intent(EarthquakeActivity.ACTION_SMS_SENT), null, null, null,
				SmsManager.RESULT_ERROR_LIMIT_EXCEEDED, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Error.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingAddressOrLocationIsAlerted() {
		// Without a fix, help shows the gps_alert warning instead of sending.
		alarmDialog(false, "sms", "5551234").findViewById(R.id.help).performClick();
		assertEquals(app.getString(R.string.gps_alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Cleared again before the second alarm launch in the same test.
		ReflectionHelpers.setStaticField(EarthquakeActivity.class, "alarming", false);
		// An address made of a single space counts as missing, so safe shows the alert_email_sms
		// warning.
		alarmDialog(true, "email", " ").findViewById(R.id.safe).performClick();
		assertEquals(app.getString(R.string.alert_email_sms), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void screenOffOpensScreenSafeUntilTouchOrNextScreenOff() {
		EarthquakeActivity activity = launch(null);
		// A screen-off while the activity runs must start ScreenSafeActivity for a result.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent guard = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ScreenSafeActivity.class.getName(), guard.getComponent().getClassName());
		shadowOf(app).clearNextStartedActivities();

		ScreenSafeActivity screen = Robolectric.buildActivity(ScreenSafeActivity.class, guard).setup().get();
		// A second screen-off finishes the guard.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());

		// Round 0 leaves the guard by a touch, and round 1 by a back press followed by its repeat;
		// either way the guard finishes.
		for (int i = 0; i < 2; i++) {
			screen = Robolectric.buildActivity(ScreenSafeActivity.class, guard).setup().get();
			if (i == 0) {
				screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
				screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
			} else {
				screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
			}
			assertEquals(EarthquakeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent()
					.getClassName());
			// Only one start is allowed, so the second event must not start the activity again.
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void keyguardIsDisabledWhileInFront() {
		launch(null);
		KeyguardManager.KeyguardLock lock = ReflectionHelpers.getField(service, "keyguardLock");
		// Pausing and stopping re-enables the keyguard, and restarting disables it again.
		controller.pause().stop();
		assertTrue(shadowOf(lock).isEnabled());
		controller.restart().start();
		assertFalse(shadowOf(lock).isEnabled());
	}
}
