/*
 * Drives three screens under Robolectric: the settings form, the music picker and the help screen.
 * The settings form reads and writes the EARTHQUAKE_DATA preferences. The music picker lists the
 * audio rows of the media provider that Host installs and stores the chosen one. setUp runs
 * Host.install first, so the provider and permissions are in place before any activity is built.
 */
package com.weltaria.earthquake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltaria.stubs.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Host.install(RuntimeEnvironment.getApplication());
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("EARTHQUAKE_DATA", Context.MODE_PRIVATE);
	}

	@Test
	public void settingFormLoadsAndWritesBack() {
		prefs.edit().putString("email", "ann@example.org").putString("notice_type", "sms").putString("sender", "Bob")
				.putBoolean("show_tooltip", false).commit();
		// setup() takes the activity through create, start and resume, so the form is filled from
		// the preferences written just above.
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("ann@example.org", ((EditText) activity.findViewById(R.id.email)).getText().toString());
		assertEquals("Bob", ((EditText) activity.findViewById(R.id.sender)).getText().toString());
		// A notice_type of sms shows as the sms_label radio button being checked.
		assertEquals(R.id.sms_label, ((RadioGroup) activity.findViewById(R.id.menu)).getCheckedRadioButtonId());
		CheckBox tips = (CheckBox) activity.findViewById(R.id.show_tooltip);
		assertFalse(tips.isChecked());

		int[] fields = { R.id.email, R.id.sms, R.id.receiver, R.id.sender };
		String[] keys = { "email", "sms", "receiver", "sender" };
		// Each field writes its own key on every text change, with no save step, so the preference
		// holds the new text right after setText. Fields and keys pair up by index.
		for (int i = 0; i < fields.length; i++) {
			((EditText) activity.findViewById(fields[i])).setText("new " + keys[i]);
			assertEquals("new " + keys[i], prefs.getString(keys[i], null));
		}
		// Clicking a radio label stores its type name in notice_type. Clicking the tip box later
		// flips show_tooltip from the loaded false to true.
		activity.findViewById(R.id.email_label).performClick();
		assertEquals("email", prefs.getString("notice_type", null));
		activity.findViewById(R.id.sms_label).performClick();
		assertEquals("sms", prefs.getString("notice_type", null));
		tips.performClick();
		assertTrue(prefs.getBoolean("show_tooltip", false));
	}

	@Test
	public void musicListsSongsAndStoresTheChoice() {
		Uri second = null;
		// Two songs go into the external audio table. second keeps the content URI of the last
		// insert, Alarm, which the stored choice must later equal.
		for (String title : new String[] { "Bells", "Alarm" }) {
			ContentValues song = new ContentValues();
			song.put(MediaStore.Audio.Media.TITLE, title);
			song.put(MediaStore.Audio.Media.ARTIST, title + " Band");
			second = RuntimeEnvironment.getApplication().getContentResolver()
					.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		}
		ListView list = (ListView) Robolectric.buildActivity(MusicActivity.class).setup().get().findViewById(R.id.music);
		// Both rows are listed, and Alarm, the later insert, is expected in the first position.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Alarm", ((TextView) list.getChildAt(0).findViewById(R.id.music_title)).getText().toString());
		assertEquals("Alarm Band", ((TextView) list.getChildAt(0).findViewById(R.id.music_artist)).getText().toString());

		// Clicking a row stores that song's content URI, as a string, under SELECTY_MUSIC.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		assertEquals(second.toString(), prefs.getString("SELECTY_MUSIC", null));
		// Views built fresh from the adapter show the mark on the row matching the stored choice
		// and not on the other, so the selection survives rebuilding rows.
		RadioButton mark = (RadioButton) list.getAdapter().getView(0, null, list).findViewById(R.id.music_select);
		assertTrue(mark.isChecked());
		assertFalse(((RadioButton) list.getAdapter().getView(1, null, list).findViewById(R.id.music_select)).isChecked());
	}

	@Test
	public void helpShowsTheTips() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// The activity's content root holds one layout, and its first child is the text view
		// showing tip1.
		ViewGroup help = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.tip1), ((TextView) help.getChildAt(0)).getText().toString());
	}
}
