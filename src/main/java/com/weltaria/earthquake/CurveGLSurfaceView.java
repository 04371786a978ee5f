/*
 * Draws the live vertical-speed curve and two alert lines in OpenGL through the native init and
 * step calls. Touch runs on the UI thread. A vertical pinch moves the lines symmetrically, turns
 * their heights into speed thresholds, and pushes them to the service; the thresholds are saved on
 * finger lift. A horizontal swipe sets alertDx. The renderer on the GL thread adds alertDx to
 * endAlertX each frame until the line end reaches an edge, which sets the service's alerted flag
 * and stores it. Each frame polls up to three speeds from the service queue and hands them, with
 * the line positions, to step.
 */
package com.weltaria.earthquake;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CurveGLSurfaceView extends GLSurfaceView {

	private CurveRender render;

	/**
	 * 0 means no earlier pinch sample. It is reset on lift, so each pinch's first move only
	 * records the finger spacing.
	 */
	private float lastDistance = 0;
	private float downY = 0;
	private float downX = 0;
	// alertDx, alertY1 and alertY2 are set on the UI thread and read on the GL thread
	private volatile float alertDx = 0;
	private IEarthquakeService earthquakeService;
	float alertMin, alertMax;
	boolean alertYChanged = false;

	private volatile float alertY1 = 0;
	private volatile float alertY2 = 0;
	/**
	 * Set to 3/8 and 5/8 of the height when the surface is sized; for h=800 these are 300 and 500.
	 */
	private float minAlertY1 = 0;
	private float minAlertY2 = 0;

	// 0 until the lines and the alert state are loaded from the service
	private float endAlertX = 0;

	public CurveGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		render = new CurveRender();
		setRenderer(render);
	}

	public CurveGLSurfaceView(Context context) {
		super(context);
		render = new CurveRender();
		setRenderer(render);
	}

	static {
		// Runs at class load, so the native init and step exist before any renderer call.
		System.loadLibrary("jt-earthquake-jni");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			Log.i("mouse event", "down");
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			lastDistance = 0;

			if (alertYChanged) {

				SharedPreferences.Editor editor = getContext()
						.getSharedPreferences("EARTHQUAKE_DATA",
								Context.MODE_PRIVATE).edit();

				editor.putFloat("alertMin", alertMin);
				editor.putFloat("alertMax", alertMax);
				Log.i("save alert", alertMin + " " + alertMax);
				editor.commit();
				alertYChanged = false;
			}

			// Swipes of 50 px or less leave the animation as it is. A 300 px right swipe gives
			// alertDx 30, moving the line end 30 px per frame; a left swipe retracts it.
			if (Math.abs(event.getX() - downX) > 50)
				alertDx = (event.getX() - downX) / 10;

		}

		// The lines come from the service, so a pinch before it connects is ignored.
		if (event.getPointerCount() >= 2
				&& event.getAction() == MotionEvent.ACTION_MOVE && earthquakeService != null) {

			float y1 = event.getY(0);
			float y2 = event.getY(1);

			float distance = Math.abs(y1 - y2);
			if (lastDistance == 0) {

			} else {

				// Each line takes half the change in spacing. Spreading the fingers by 40 px moves
				// the upper line up 20 and the lower line down 20.
				float dd = (distance - lastDistance) / 2;
				alertY1 -= dd;
				alertY2 += dd;

				// An upper line pushed below 3/8 height, while still in the upper half, snaps back
				// to 3/8. The lower line is handled the same way at 5/8.
				if (alertY1 > minAlertY1 && alertY1 <= getHeight() / 2)
					alertY1 = minAlertY1;

				if (alertY2 >= getHeight() / 2 && alertY2 < minAlertY2)
					alertY2 = minAlertY2;

				// Both lines stay at least 2 px inside the view.
				if (alertY2 > getHeight() - 2) {
					alertY2 = getHeight() - 2;
				}
				if (alertY1 < 2)
					alertY1 = 2;

				alertYChanged = true;

				// The lower line gives the minimum. Centre maps to 0, top to 1, bottom to -1; with
				// h=800, y=200 gives (400-200)*2/800 = 0.5.
				alertMin = (float) getSpeedByHeight(alertY2);
				alertMax = (float) getSpeedByHeight(alertY1);

				// The service gets every move, while preferences are written only on lift.
				earthquakeService.setAlertValues(alertMin, alertMax);

			}
			lastDistance = distance;
		}
		return true;
	}

	private double getSpeedByHeight(float height) {
		double speed = (getHeight() / 2 - height) * 2.0f / getHeight();

		return speed;
	}

	public IEarthquakeService getEarthquakeService() {
		return earthquakeService;
	}

	public void setEarthquakeService(IEarthquakeService earthquakeService) {
		this.earthquakeService = earthquakeService;
	}

	/**
	 * Runs on the GL thread and reads the service and the volatile fields set by touch.
	 */
	class CurveRender implements Renderer {
		private Queue<Speed> zSpeeds;
		private int backgroundTexture;

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		}

		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			Log.e("Opengl", "onSurfaceChanged");
			init(w, h);

			minAlertY1 = getHeight() * 3 / 8;
			minAlertY2 = getHeight() * 5 / 8;
			if (earthquakeService != null) {

				zSpeeds = earthquakeService.getZSpeeds();
				// This inverts getSpeedByHeight: alertMax 0.5 with h=800 gives 400-0.5*400 = 200.
				alertY1 = h / 2 - earthquakeService.getAlertMax() * h / 2.0f;
				alertY2 = h / 2 - earthquakeService.getAlertMin() * h / 2.0f;

				boolean alerted = earthquakeService.isAlerted();
				if (zSpeeds != null) {
					// Drops queued samples so the curve starts from fresh data.
					zSpeeds.clear();
				}
				// An alerted service shows full-width lines; otherwise the lines stub out at 10
				// px.
				if (alerted) {
					endAlertX = getWidth();

				} else
					endAlertX = 10;
			}

		}

		@Override
		public void onDrawFrame(GL10 gl) {
			if (earthquakeService != null) {
				float[] speed;
				// The surface was sized before the service connected: load what sizing could not.
				if (endAlertX == 0)
					onSurfaceChanged(gl, getWidth(), getHeight());

				zSpeeds = earthquakeService.getZSpeeds();
				// poll removes at most three samples per frame so each is drawn once.
				speed = new float[zSpeeds.size() > 3 ? 3 : zSpeeds.size()];
				for (int i = 0; i < speed.length; i++) {
					speed[i] = zSpeeds.poll().getZ();
				}

				if (alertDx != 0) {
					endAlertX += alertDx;
				}

				// Within 15 px of the left edge the motion stops, the line end snaps to 10, and
				// alerting is switched off and stored. The right edge below does the reverse.
				if (endAlertX <= 15) {
					alertDx = 0;
					endAlertX = 10;
					if (earthquakeService.isAlerted()) {
						earthquakeService.setAlerted(false);
						SharedPreferences.Editor editor = getContext()
								.getSharedPreferences("EARTHQUAKE_DATA",
										Context.MODE_PRIVATE).edit();

						editor.putBoolean("alerted", false);
						editor.commit();
					}
				}

				if (endAlertX >= getWidth() - 15) {
					alertDx = 0;

					endAlertX = getWidth();
					if (earthquakeService.isAlerted() == false) {
						earthquakeService.setAlerted(true);
						SharedPreferences.Editor editor = getContext()
								.getSharedPreferences("EARTHQUAKE_DATA",
										Context.MODE_PRIVATE).edit();

						editor.putBoolean("alerted", true);
						editor.commit();
					}
				}

				step(speed, alertY1, alertY2, endAlertX);

			}

		}
	}

	/**
	 * Called from onSurfaceChanged with the new size before any step.
	 */
	public native static void init(int width, int height);

	public native static void step(float[] speed, float alertY1, float alertY2,
			float endAlertX);
}
