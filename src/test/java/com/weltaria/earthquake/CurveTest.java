/*
 * Robolectric tests for the curve tab and its two curve views. Each test runs against the service
 * that Host.install binds and against the EARTHQUAKE_DATA preferences. They check that the tab
 * gets the service and shows tips only while the tooltip preference is on. They also check that a
 * horizontal swipe slides alerting on and off over several frames, that a pinch moves the alert
 * lines and stores the range, and that a pinch made before a service is connected changes nothing.
 * Finally, the surface view's paint thread must stop along with the surface. The tests drive the
 * renderers by hand through onSurfaceChanged and onDrawFrame instead of a GL thread.
 */
package com.weltaria.earthquake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.weltaria.stubs.Host;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CurveTest {
	private IEarthquakeService service;
	private SharedPreferences prefs;
	private ActivityController<CurveActivity> controller;

	@Before
	public void setUp() throws Exception {
		service = (IEarthquakeService) Host.install(RuntimeEnvironment.getApplication()).onBind(null);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("EARTHQUAKE_DATA", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		// cancels the tips' timer
		if (controller != null) {
			controller.pause();
		}
	}

	private CurveGLSurfaceView curve() {
		// setup runs the activity through create, start and resume; idling the main looper then
		// runs the work posted to the main thread before the view is looked up.
		controller = Robolectric.buildActivity(CurveActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return (CurveGLSurfaceView) controller.get().findViewById(R.id.speed);
	}

	/**
	 * Builds a MotionEvent with one pointer per y value, all at the same x, with pointer ids
	 * counting up from 0.
	 */
	private static MotionEvent touch(int action, float x, float... ys) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ys.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
		for (int i = 0; i < ys.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x;
			coords[i].y = ys[i];
		}
		// Times, meta state, device and source are 0 and both precisions are 1, so only the action
		// and the pointer positions matter.
		return MotionEvent.obtain(0, 0, action, ys.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Two-finger spread from 100 px to 200 px, then the lift. */
	private static void pinch(View view) {
		// The two fingers start 100 px apart and end 200 px apart, each moving 50 px outward.
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 200));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50, 250));
		// The UP event, which lists only one pointer, ends the gesture.
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 250));
	}

	@Test
	public void curveTabGetsTheServiceAndShowsTipsWhileOn() throws Exception {
		CurveGLSurfaceView view = curve();
		assertSame(service, view.getEarthquakeService());
		// Waits up to about 5 s (250 × 20 ms) for three toasts, since a timer shows the tips away
		// from the test thread.
		for (int i = 0; i < 250 && ShadowToast.shownToastCount() < 3; i++) {
			Thread.sleep(20);
		}
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip3), ShadowToast.getTextOfLatestToast());

		controller.pause();
		ShadowToast.reset();
		// With show_tooltip off, a fresh tab must show no tip within 200 ms.
		prefs.edit().putBoolean("show_tooltip", false).commit();
		curve();
		Thread.sleep(200);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void swipeSlidesAlertingOnAndOff() {
		CurveGLSurfaceView view = curve();
		// The private renderer is read so frames can be drawn without a GL thread;
		// onSurfaceChanged gives it the view's size.
		GLSurfaceView.Renderer render = ReflectionHelpers.getField(view, "render");
		render.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		service.getZSpeeds().add(new Speed(0.2f));
		// A 200 px swipe to the right, from x = 10 to x = 210.
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 100));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 210, 100));
		// One frame drains the queued sample, but alerting is not on yet because the slide needs
		// more frames.
		render.onDrawFrame(null);
		assertFalse(service.isAlerted());
		assertTrue(service.getZSpeeds().isEmpty());
		// width / 20 frames are enough for the slide to finish, turn alerting on and store it.
		for (int i = 0; i < view.getWidth() / 20; i++) {
			render.onDrawFrame(null);
		}
		assertTrue(service.isAlerted());
		assertTrue(prefs.getBoolean("alerted", false));

		// The reverse swipe gets width / 20 + 1 frames to turn alerting off and clear the stored
		// flag.
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 210, 100));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 10, 100));
		for (int i = 0; i <= view.getWidth() / 20; i++) {
			render.onDrawFrame(null);
		}
		assertFalse(service.isAlerted());
		assertFalse(prefs.getBoolean("alerted", true));
	}

	@Test
	public void pinchMovesTheAlertLinesAndLiftStoresThem() {
		CurveGLSurfaceView view = curve();
		int h = view.getHeight();
		ReflectionHelpers.<GLSurfaceView.Renderer>getField(view, "render").onSurfaceChanged(null, view.getWidth(), h);
		pinch(view);
		// With h = 400, for example, the upper line starts at 200 - 0.5 × 200 = 100 px, the pinch
		// moves it 50 px up to 50, and (200 - 50) × 2 / 400 gives 0.75.
		float max = (h / 2 - (h / 2 - 0.5f * h / 2 - 50)) * 2f / h;
		assertEquals(max, service.getAlertMax(), 1e-4);
		// The min mirrors the max and is checked with a looser tolerance.
		assertEquals(-max, service.getAlertMin(), 0.01);
		assertEquals(max, prefs.getFloat("alertMax", 0), 1e-4);
		assertEquals(service.getAlertMin(), prefs.getFloat("alertMin", 0), 0);
	}

	@Test
	public void serviceConnectingAfterSizingKeepsAlertingAndEarlierPinchesAreIgnored() {
		// Alerting is on before the view exists, so the test checks that connecting later does not
		// turn it off.
		service.setAlerted(true);
		CurveGLSurfaceView view = new CurveGLSurfaceView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 320, 400);
		GLSurfaceView.Renderer render = ReflectionHelpers.getField(view, "render");
		render.onSurfaceChanged(null, 320, 400);
		// The pinch comes before any service is set, so it must change nothing and store no alert
		// range.
		pinch(view);
		view.setEarthquakeService(service);
		render.onDrawFrame(null);
		assertTrue(service.isAlerted());
		assertFalse(prefs.contains("alertMax"));
	}

	@Test
	public void curveViewDrawsFromSavedLinesAndStopsWithTheSurface() throws Exception {
		// A saved upper line position of 50, which the view must read back and keep through the
		// early pinch.
		prefs.edit().putFloat("alertY1", 50).commit();
		service.setAlerted(true);
		CurveView view = new CurveView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 320, 400);
		Bitmap screen = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
		AtomicInteger frames = new AtomicInteger();
		// A SurfaceHolder proxy whose lockCanvas returns a canvas over the bitmap; every other
		// method returns null, and the increment is always positive, so it only counts the frames.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> method.getName().equals("lockCanvas")
						&& frames.incrementAndGet() > 0 ? new Canvas(screen) : null);
		// The private holder is replaced so the paint thread locks the proxy instead of a real
		// surface.
		ReflectionHelpers.setField(view, "holder", holder);
		view.surfaceCreated(holder);
		pinch(view);
		// Waits up to 5 s for two frames before the service is connected, then for two more after
		// it is.
		for (int i = 0; i < 500 && frames.get() < 2; i++) {
			Thread.sleep(10);
		}
		view.setEarthquakeService(service);
		for (int seen = frames.get(), i = 0; i < 500 && frames.get() < seen + 2; i++) {
			Thread.sleep(10);
		}
		Thread paint = ReflectionHelpers.getField(view, "paintThread");
		// The paint thread must be running while the surface exists and must be dead as soon as
		// surfaceDestroyed returns.
		assertTrue(paint.isAlive());
		view.surfaceDestroyed(holder);
		assertFalse(paint.isAlive());
		assertTrue(service.isAlerted());
		assertEquals(50f, ReflectionHelpers.<Float>getField(view, "alertY1"), 0);
	}

	@Test
	public void curveViewPinchSetsTheAlertValues() {
		CurveView view = new CurveView(RuntimeEnvironment.getApplication());
		view.setEarthquakeService(service);
		view.layout(0, 0, 320, 400);
		pinch(view);
		// With a height of 400 the lines end 50 px further out: min = (200 - 50 - 0.5) / 400 =
		// 0.37375 and max = (200 + 50 - 0.5) / 400 = 0.62375.
		assertEquals((200 - 50 - 0.5) / 400, service.getAlertMin(), 1e-4);
		assertEquals((200 + 50 - 0.5) / 400, service.getAlertMax(), 1e-4);
		// The pinch stores the upper line offset as -50 px.
		assertEquals(-50f, prefs.getFloat("alertY1", 0), 0);
	}
}
