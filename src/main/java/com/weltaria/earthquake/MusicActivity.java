/*
 * Queries the external media store for songs, sorted by title, and binds them to a list that shows
 * each song's title, artist and a radio button. A row's button is checked when that row's content
 * URI equals the URI saved in EARTHQUAKE_DATA. A tap saves the tapped row's URI there and rebinds
 * the rows, so the check mark moves to the new song.
 */
package com.weltaria.earthquake;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;

/**
 * Lists the device's songs and marks the alarm music. A tap stores the song's URI under
 * "SELECTY_MUSIC", which EarthquakeActivity.startMusic plays.
 */
public class MusicActivity extends Activity implements AdapterView.OnItemClickListener {
	private SimpleCursorAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music);
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST },
				null, null, MediaStore.Audio.Media.TITLE);
		adapter = new SimpleCursorAdapter(this, R.layout.music_items, cursor, new String[] {
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST }, new int[] { R.id.music_title,
				R.id.music_artist }) {
			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				super.bindView(view, context, cursor);
				((RadioButton) view.findViewById(R.id.music_select)).setChecked(songUri(cursor.getLong(0)).equals(
						musicPreferences().getString("SELECTY_MUSIC", null)));
			}
		};
		ListView list = (ListView) findViewById(R.id.music);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's id is the cursor's _ID column, which is why songUri(id) names the tapped
		// song; commit writes at once, before notifyDataSetChanged rebinds the rows to read the
		// new value.
		musicPreferences().edit().putString("SELECTY_MUSIC", songUri(id)).commit();
		adapter.notifyDataSetChanged();
	}

	private SharedPreferences musicPreferences() {
		return getSharedPreferences("EARTHQUAKE_DATA", MODE_PRIVATE);
	}

	private String songUri(long id) {
		return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
	}
}
