/*
 * Shows the curve screen and connects it to the earthquake service. Each resume binds to the
 * service, and once it connects the binder is handed to the GL view, which draws nothing until
 * then. When the "show_tooltip" preference is true or absent, three top-aligned tip toasts are
 * shown together every 10 seconds by a Timer. Pause cancels the timer and destroy unbinds from the
 * service.
 */
package com.weltaria.earthquake;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class CurveActivity extends Activity {

	/**
	 * Found in onCreate and used in onResume and onPause, which the lifecycle always runs after
	 * onCreate.
	 */
	private CurveGLSurfaceView mGLView;

	/**
	 * Set when the service connects. The binder is cast directly, so the service's binder object
	 * must itself implement IEarthquakeService.
	 */
	private IEarthquakeService earthquakeService;
	private Toast toast;
	private Toast toast2;
	private Toast toast3;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curve);
		mGLView = (CurveGLSurfaceView) findViewById(R.id.speed);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Binding through the application context means unbindService in onDestroy must use that
		// same context. setPackage restricts the action intent to this app's own package.
		boolean bound = getApplicationContext().bindService(
				new Intent("com.weltaria.earthquake.EarthquakeService").setPackage(getPackageName()),
				serviceConnection, Context.BIND_AUTO_CREATE);
		// GLSurfaceView requires onResume and onPause to be forwarded from the activity so that
		// its render thread resumes and pauses with it.
		mGLView.onResume();

		boolean showTooltip = this.getSharedPreferences("EARTHQUAKE_DATA",
				Context.MODE_PRIVATE).getBoolean("show_tooltip", true);
		// The preference defaults to true, so tips appear until something stores false.
		if (showTooltip) {
			toast = Toast.makeText(
					this,
					this.getResources().getString(R.string.tip1),
					Toast.LENGTH_LONG);
			toast2 = Toast.makeText(
					this,
					this.getResources().getString(R.string.tip2),
					Toast.LENGTH_LONG);
			toast3 = Toast.makeText(
					this,
					this.getResources().getString(R.string.tip3),
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast2.setGravity(Gravity.TOP, 0, 0);
			toast3.setGravity(Gravity.TOP, 0, 0);
			execToast();
		}
		Log.i("Bind Service", "com.weltaria.earthquake.EarthquakeService "
				+ bound);

	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Runs on the main thread. Once the view has the service, its renderer starts loading
			// the lines and speeds.
			earthquakeService = (IEarthquakeService) service;
			mGLView.setEarthquakeService(earthquakeService);
			Log.i(" EarthquakeService ", " serivce connected");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the activity's field is cleared; the view keeps the reference it was given.
			earthquakeService = null;
		}
	};

	private void execToast() {
		// The task first runs at once and then every 10000 ms on the Timer's own thread. Each run
		// shows all three toasts.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				toast.show();
				toast2.show();
				toast3.show();
			}
		}, 0, 10000);
	}

	protected void onStart() {
		super.onStart();
		Log.e("CurveActivity", "onStart");
	}

	protected void onRestart() {
		super.onRestart();
		Log.e("CurveActivity", "onRestart");
	}

	protected void onPause() {
		super.onPause();
		Log.e("CurveActivity", "onPause");
		mGLView.onPause();
		// The timer is null when tips are turned off.
		if (timer != null)
			timer.cancel();
	}

	@Override
	protected void onDestroy() {
		// Uses the same application context that made the binding.
		getApplicationContext().unbindService(serviceConnection);
		super.onDestroy();
		if (timer != null) {
			// purge drops the cancelled tasks from the timer's queue.
			timer.cancel();
			timer.purge();
		}
	}

}
