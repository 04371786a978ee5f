/*
 * Shows the help screen from its layout and keeps no state of its own.
 */
package com.weltaria.earthquake;

import android.app.Activity;
import android.os.Bundle;

/**
 * The help tab.
 */
public class HelpActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
