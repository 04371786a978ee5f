/*
 * Hosts the app's four tabs, picked by a radio-button bar, and binds to the earthquake service,
 * which supplies the current location and controls the keyguard. An alarm dialog appears when an
 * EARTHQUAKE_ALARM broadcast arrives or when the activity is launched with the "alarm" extra set.
 * The dialog plays the user's chosen sound and offers Safe and Help buttons that send a
 * location-filled template by email or SMS. A background task asks the update server for a new
 * version at most once a day, then prompts the user through the main-thread handler to download
 * and install it. Receivers registered in onCreate are unregistered in onDestroy, and the service
 * bound in onResume is unbound there too.
 */
package com.weltaria.earthquake;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.weltaria.easypano.net.HttpChannel;
import com.weltaria.easypano.net.IResult;
import com.weltaria.util.Version;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class EarthquakeActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {
	private TabHost mHost;
	/**
	 * Each tab's content intent; these must be built before setupIntent, which passes them to
	 * buildTabSpec.
	 */
	private Intent curveIntent, settingIntent, musicIntent, helpIntent;
	public static final String EARTHQUAKE_ALARM = "com.weltaria.Earthquake.Alarm";
	/**
	 * Static, so the guard holds across activity instances; showDialog sets it and only the
	 * dialog's cancel listener clears it.
	 */
	private static boolean alarming = false;
	/**
	 * Static player shared by all instances; startMusic stops and releases the previous one before
	 * creating a replacement.
	 */
	private static MediaPlayer mp;
	private EarthquakeReceiver alarmReceiver;

	private Dialog alarmDialog;

	/**
	 * Created by the update dialog's Yes button and then used by downFile, down and the download
	 * error paths.
	 */
	private ProgressDialog pBar;

	/**
	 * Created on the UI thread with the activity, so runnables posted from background threads run
	 * on the main thread.
	 */
	private Handler handler = new Handler();

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, while onDestroy unbinds once; BIND_AUTO_CREATE starts the service
		// if it is not running.
		getApplicationContext().bindService(new Intent("com.weltaria.earthquake.EarthquakeService").setPackage(getPackageName()), serviceConnection,
		        BIND_AUTO_CREATE);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast directly, so the service must return an IEarthquakeService; the
			// true flag here is mirrored by false in onDestroy.
			earthquakeService = (IEarthquakeService) service;
			earthquakeService.setActivityStarted(true);
			Log.i(" EarthquakeService ", " serivce connected");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Callers test for null before each use, so clearing it stops service calls after a
			// disconnect.
			earthquakeService = null;
		}
	};

	private IEarthquakeService earthquakeService;

	class EarthquakeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			showDialog();
		}
	}

	/**
	 * True while ScreenSafeActivity, started with request code 11, is open; onActivityResult
	 * clears it.
	 */
	private boolean isScreenSafe = false;

	public BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				// On screen off, ScreenSafeActivity is launched only if it is not already open and
				// this activity is not stopped; otherwise a broadcast named after that class is
				// sent instead.
				if (!isScreenSafe) {
					if (!stoped) {
						Intent i = new Intent(EarthquakeActivity.this, ScreenSafeActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						isScreenSafe = true;
						startActivityForResult(i, 11);
					}
				} else {
					Intent i = new Intent();
					i.setAction(ScreenSafeActivity.class.getName());
					sendBroadcast(i);
				}
			}
		}
	};

	public void showDialog() {
		// Repeated alarm broadcasts are ignored until the dialog is cancelled, so the dialog is
		// not shown again and the music does not restart.
		if (!alarming) {
			alarming = true;
			alarmDialog.show();
			alarmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					alarming = false;
					if (mp != null)
						mp.stop();
				}
			});
			// Clears the launch intent's alarm flag, which onCreate reads to decide whether to
			// show the dialog.
			getIntent().putExtra("alarm", false);
			startMusic();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 11) {
			isScreenSafe = false;
		}
	}

	/**
	 * Without a saved SELECTY_MUSIC URI the alarm stays silent; MediaPlayer.create returns null
	 * when the URI cannot be played, hence the null check.
	 */
	public void startMusic() {
		SharedPreferences sp = getSharedPreferences("EARTHQUAKE_DATA", Activity.MODE_PRIVATE);
		String musicUri = sp.getString("SELECTY_MUSIC", null);
		if (musicUri != null) {
			if (mp != null) {
				mp.stop();
				mp.release();
			}
			mp = MediaPlayer.create(getBaseContext(), Uri.parse(musicUri));
			if (mp != null) {
				Log.i("startMusic22", musicUri + " " + mp);
				try {
					mp.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void checkUpdate() {
		SharedPreferences sp = getSharedPreferences("EARTHQUAKE_DATA", Activity.MODE_PRIVATE);
		long lastUpdate = sp.getLong("LAST_UPDATE", 0);
		if (System.currentTimeMillis() - lastUpdate < 172800000)
			return;
		Map<String, String> params = new HashMap<String, String>();
		params.put("versionCode", Version.getVerCode(this).toString());
		params.put("ProductName", "quakealarm");
		params.put("OS", "android");
		HttpChannel httpChannel = new HttpChannel();
		IResult result = httpChannel.post("GetUpdate", params);
		if (result.isSuccess() && result.getData() != null) {
			result.getData().getUrl("DownloadUrl");
		}
	}

	/**
	 * Asks the user to confirm; Yes builds the progress dialog and starts downFile. The dialog is
	 * not shown if the activity is finishing, since the update check finishes asynchronously.
	 */
	private void doNewVersionUpdate(final String url) {
		StringBuffer sb = new StringBuffer();
		sb.append("Found new version, Do you need update?");
		Dialog dialog = new AlertDialog.Builder(this).setTitle("Update").setMessage(sb.toString())
		        // 设置确定按钮
		        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which) {
				        pBar = new ProgressDialog(EarthquakeActivity.this);
				        pBar.setTitle("Dowloading");
				        pBar.setMessage("Please wait...");
				        pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				        // pBar must be assigned before this call, because downFile shows it at
				        // once.
				        downFile(url);
			        }

		        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
				        dialog.cancel();
			        }
		        }).create();// 创建
		if (!this.isFinishing()) {
			// 显示对话框
			dialog.show();
		}
	}

	/**
	 * Downloads the update package into the app's own files on a background thread. The file is
	 * world readable, so the package installer can read it, but no other app can replace it.
	 */
	void downFile(final String url) {
		// Shown on the calling (UI) thread; the network transfer runs on the new thread.
		pBar.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						// A fixed file name that update later resolves through getFileStreamPath.
						fileOutputStream = openFileOutput("jt_earthquake_download.apk", MODE_WORLD_READABLE);

						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						// Copies the body in 1024-byte chunks until read returns -1 at end of
						// stream.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;

						}

					}
					// Closing the file before down() ensures the installer reads a complete file.
					fileOutputStream.flush();
					fileOutputStream.close();
					// The UI work is handed to down(), which posts it to the main-thread handler;
					// on an exception only the progress dialog is dismissed and no install
					// follows.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					pBar.dismiss();
				} catch (IOException e) {
					e.printStackTrace();
					pBar.dismiss();
				}
			}
		}.start();
	}

	void down() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	/**
	 * ACTION_VIEW with the package-archive MIME type passes the downloaded file to the system
	 * installer.
	 */
	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getFileStreamPath("jt_earthquake_download.apk")),
		        "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Carries the download URL from CheckUpdateTask's background thread to the UI thread.
	 */
	class UpdateRunner implements Runnable {
		private String url;

		public UpdateRunner(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			doNewVersionUpdate(url);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content view must be set before initRadios and setupIntent look up views and the tab
		// host.
		setContentView(R.layout.tab_menu);

		curveIntent = new Intent(this, CurveActivity.class);
		settingIntent = new Intent(this, SettingActivity.class);
		musicIntent = new Intent(this, MusicActivity.class);
		helpIntent = new Intent(this, HelpActivity.class);
		Version.get();
		initRadios();
		setupIntent();
		// The same Version test is repeated in onDestroy, so the receiver is unregistered only
		// when it was registered.
		if (!Version.supportWakeLock()) {
			registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		}
		alarmReceiver = new EarthquakeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(EARTHQUAKE_ALARM);
		registerReceiver(alarmReceiver, filter);
		// Receives the results of the PendingIntents passed with each SMS send.
		registerReceiver(smsReceiver, new IntentFilter(ACTION_SMS_SENT));
		alarmDialog = new Dialog(this, R.style.NobackDialog);
		alarmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alarmDialog.setContentView(R.layout.alarm);
		new CheckUpdateTask().execute();
		RelativeLayout cancelButton = (RelativeLayout) alarmDialog.findViewById(R.id.cancel);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alarmDialog.cancel();
			}
		});
		RelativeLayout safeButton = (RelativeLayout) alarmDialog.findViewById(R.id.safe);
		safeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alarmDialog.cancel();
				try {
					Location location = earthquakeService != null ? earthquakeService.getLocation() : null;
					if (location != null) {
						SharedPreferences sp = getSharedPreferences("EARTHQUAKE_DATA", Activity.MODE_PRIVATE);
						// "email" is the default; any other stored value takes the SMS path.
						String notice_type = sp.getString("notice_type", "email");
						String email = sp.getString("email", "");
						String sms = sp.getString("sms", "");
						String sender = sp.getString("sender", "");
						String receiver = sp.getString("receiver", "");
						String safeContent = getResources().getString(R.string.safe_content);
						String content = parseMailContent(safeContent, location, receiver, sender);
						if (notice_type.equals("email")) {
							if (email == null || email.trim().length() == 0) {
								alert("", getResources().getString(R.string.alert_email_sms));
							} else {
								// ACTION_SENDTO with a mailto URI opens a mail app with the
								// subject and body filled in; nothing is sent until the user
								// confirms there.
								Uri uri = Uri.parse("mailto:" + email);
								Intent it = new Intent(Intent.ACTION_SENDTO, uri);
								it.putExtra(Intent.EXTRA_SUBJECT, "Safe");
								it.putExtra(Intent.EXTRA_TEXT, content);
								startActivity(it);
							}
						} else {
							if (sms == null || sms.trim().length() == 0) {
								alert("", getResources().getString(R.string.alert_email_sms));
							} else {
								Log.i("safe content", content);
								SmsManager sm = SmsManager.getDefault();
								// divideMessage splits the text into parts that each fit one SMS.
								// One PendingIntent is added per part, all with request code 0 and
								// an identical intent, so smsReceiver gets the same
								// ACTION_SMS_SENT broadcast for each part and shows one toast per
								// result.
								ArrayList<String> messages = sm.divideMessage(content);
								ArrayList<PendingIntent> intents = new ArrayList<PendingIntent>();
								for (int i = 0; i < messages.size(); i++) {
									intents.add(PendingIntent.getBroadcast(EarthquakeActivity.this, 0, new Intent(
									        ACTION_SMS_SENT), 0));
								}
								sm.sendMultipartTextMessage(sms, null, messages, intents, null);
							}
						}
					} else {
						// Without a location fix no message is built and the user gets the GPS
						// alert.
						alert("", getResources().getString(R.string.gps_alert));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Works like the Safe button but uses the help template and the "Help me" subject, and
		// defaults sender and receiver to the literal words instead of empty strings.
		RelativeLayout helpButton = (RelativeLayout) alarmDialog.findViewById(R.id.help);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alarmDialog.cancel();
				try {
					Location location = earthquakeService != null ? earthquakeService.getLocation() : null;
					if (location != null) {
						SharedPreferences sp = getSharedPreferences("EARTHQUAKE_DATA", Activity.MODE_PRIVATE);
						String notice_type = sp.getString("notice_type", "email");
						String email = sp.getString("email", "");
						String sms = sp.getString("sms", "");
						String sender = sp.getString("sender", "sender");
						String receiver = sp.getString("receiver", "receiver");
						String helpContent = getResources().getString(R.string.help_content);
						String content = parseMailContent(helpContent, location, receiver, sender);
						if (notice_type.equals("email")) {
							if (email == null || email.trim().length() == 0) {
								alert("", getResources().getString(R.string.alert_email_sms));
							} else {
								Uri uri = Uri.parse("mailto:" + email);
								Intent it = new Intent(Intent.ACTION_SENDTO, uri);
								it.putExtra(Intent.EXTRA_SUBJECT, "Help me");
								it.putExtra(Intent.EXTRA_TEXT, content);
								startActivity(it);
							}
						} else {
							if (sms == null || sms.trim().length() == 0) {
								alert("", getResources().getString(R.string.alert_email_sms));
							} else {
								SmsManager sm = SmsManager.getDefault();
								ArrayList<String> messages = sm.divideMessage(content);
								ArrayList<PendingIntent> intents = new ArrayList<PendingIntent>();
								for (int i = 0; i < messages.size(); i++) {
									intents.add(PendingIntent.getBroadcast(EarthquakeActivity.this, 0, new Intent(
									        ACTION_SMS_SENT), 0));
								}
								sm.sendMultipartTextMessage(sms, null, messages, intents, null);
							}
						}
					} else {
						alert("", getResources().getString(R.string.gps_alert));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// A launch that carries alarm=true shows the alarm dialog at once, as an alarm broadcast
		// would.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			boolean alarmed = bundle.getBoolean("alarm");
			if (alarmed) {
				showDialog();
			}
		}
	}

	/**
	 * Skips the request when LAST_UPDATE is less than a day old: checked 10 hours ago skips, 25
	 * hours ago queries. The timestamp is written only after a successful reply with data, so a
	 * failed check is retried on the next launch. The prompt is posted to the handler because
	 * dialogs must be shown on the UI thread.
	 */
	class CheckUpdateTask extends AsyncTask<Object, Integer, Long> {

		@Override
		protected Long doInBackground(Object... params) {
			SharedPreferences sp = getSharedPreferences("EARTHQUAKE_DATA", Activity.MODE_PRIVATE);
			long lastUpdate = sp.getLong("LAST_UPDATE", 0);
			if (!(System.currentTimeMillis() - lastUpdate < DateUtils.DAY_IN_MILLIS)) {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("versionCode", Version.getVerCode(EarthquakeActivity.this).toString());
					map.put("ProductName", "quakealarm");
					map.put("OS", "android");
					HttpChannel httpChannel = new HttpChannel();
					IResult result = httpChannel.post("GetUpdate", map);
					if (result.isSuccess() && result.getData() != null) {
						String url = result.getData().getUrl("DownloadUrl");
						handler.post(new UpdateRunner(url));
						sp.edit().putLong("LAST_UPDATE", System.currentTimeMillis()).commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}

	private String parseMailContent(String s, Location location, String receiver, String sender) {
		return s.replaceAll("%\\{latitude\\}", Double.toString(location.getLatitude()))
		        .replaceAll("%\\{Longitude\\}", Double.toString(location.getLongitude()))
		        .replaceAll("%\\{receiver\\}", Matcher.quoteReplacement(receiver))
		        .replaceAll("%\\{sender\\}", Matcher.quoteReplacement(sender));
	}

	/**
	 * A plain message dialog; its listeners do nothing, so OK and cancel only close it.
	 */
	public void alert(String title, String message) {
		Dialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
		        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {

		        }
		        }).create();
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
	}

	private void initRadios() {
		((RadioButton) findViewById(R.id.radio_button0)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button2)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button3)).setOnCheckedChangeListener(this);
	}

	/**
	 * Used both for registering smsReceiver and for the send PendingIntents, so the two always
	 * match.
	 */
	public static final String ACTION_SMS_SENT = "com.weltaria.earthquake.SMS_SENT_ACTION";

	@Override
	protected void onStop() {
		super.onStop();
		// Marks the activity stopped so the screen-off receiver does not launch
		// ScreenSafeActivity, and gives the keyguard back to the system.
		stoped = true;
		Log.e("Earthquake", "onStop");
		if (earthquakeService != null) {
			earthquakeService.enableKeyguard();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		stoped = false;
		Log.e("Earthquake", "onStart");
		// The first onStart comes before onResume binds the service, so this call takes effect
		// only on later starts.
		if (earthquakeService != null) {
			earthquakeService.disableKeyguard();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		stoped = false;
		Log.e("Earthquake", "onRestart");
		if (earthquakeService != null) {
			earthquakeService.disableKeyguard();
		}
	}

	private boolean stoped = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("EarthquakeActivity", "destroy");
		getApplicationContext().unbindService(serviceConnection);
		if (earthquakeService != null) {
			earthquakeService.setActivityStarted(false);
		}

		// Mirrors the registrations made in onCreate.
		unregisterReceiver(alarmReceiver);
		unregisterReceiver(smsReceiver);
		if (!Version.supportWakeLock())
			unregisterReceiver(screenOffReceiver);
	}

	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = null;
			// getResultCode gives the outcome of the send; generic failure and any unlisted code
			// both fall to "Error.".
			switch (getResultCode()) {

				case Activity.RESULT_OK:
					message = "Message sent!";
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				default:
					message = "Error.";
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					message = "Error: No service.";
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					message = "Error: Null PDU.";
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					message = "Error: Radio off.";
					break;
			}
			Log.i("Send message", message);
			Toast.makeText(EarthquakeActivity.this, message, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the previous button also fires this callback, so only the newly checked
		// button switches the tab.
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.radio_button0:
					mHost.setCurrentTabByTag("curve_tab");
					break;
				case R.id.radio_button1:
					mHost.setCurrentTabByTag("music_tab");
					break;
				case R.id.radio_button2:
					mHost.setCurrentTabByTag("setting_tab");
					break;
				case R.id.radio_button3:
					mHost.setCurrentTabByTag("help_tab");
					break;
				default:
					break;
			}

		}

	}

	/**
	 * These tags must match the ones that onCheckedChanged switches to.
	 */
	private void setupIntent() {
		this.mHost = getTabHost();
		this.mHost.addTab(buildTabSpec("curve_tab", R.string.menu_curve, R.drawable.curve_1, curveIntent));
		this.mHost.addTab(buildTabSpec("music_tab", R.string.menu_music, R.drawable.music_1, musicIntent));
		this.mHost.addTab(buildTabSpec("setting_tab", R.string.menu_setting, R.drawable.set, settingIntent));
		this.mHost.addTab(buildTabSpec("help_tab", R.string.menu_help, R.drawable.help, helpIntent));
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
		return this.mHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
		        .setContent(content);
	}

}
