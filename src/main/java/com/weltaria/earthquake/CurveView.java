/*
 * Canvas alternative to the GL view: a SurfaceView whose drawing thread starts in surfaceCreated
 * and is joined in surfaceDestroyed. The curve scrolls through two bitmaps. Each frame, cacheImg1
 * gets the gradient, the previous frame shifted left by num*dx px, the centre line and up to num
 * new segments; it is then copied to cacheImg2 for the next frame. The red alert lines are drawn
 * straight onto the surface. Touch works like the GL view: a pinch moves the lines, saving their
 * heights per move, and a horizontal swipe slides the line end, toggling the service's alerted
 * flag at the edges.
 */
package com.weltaria.earthquake;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Queue;

public class CurveView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private Thread paintThread;
	// set on the UI thread, read by the draw thread
	private volatile boolean threadDisable = false;

	private float lastDistance = 0;
	private float downY = 0;
	private float downX = 0;
	private float alertDx = 0;
	private IEarthquakeService earthquakeService;
	/**
	 * Tracks the last alert state this view set, so each edge triggers setAlerted once.
	 */
	private boolean alertOn = true;

	private float alertY1 = 0;
	private float alertY2 = 0;

	/**
	 * Right end of the red lines: 10 when alerting is off, the full width when on.
	 */
	private float endAlertX = 0;

	public CurveView(Context context) {
		super(context);
		if (holder == null) {
			holder = this.getHolder();
			// As the holder callback, this view starts and stops the drawing thread with the
			// surface.
			holder.addCallback(this);
		}

	}

	public CurveView(Context context, AttributeSet attr) {
		super(context, attr);
		if (holder == null) {
			holder = this.getHolder();
			holder.addCallback(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			lastDistance = 0;
		}

		// A pinch waits for the service that takes the values.
		if (event.getPointerCount() >= 2
				&& event.getAction() == MotionEvent.ACTION_MOVE && earthquakeService != null) {

			float y1 = event.getY(0);
			float y2 = event.getY(1);

			float distance = Math.abs(y1 - y2);
			if (lastDistance == 0) {

			} else {

				float dd = (distance - lastDistance) / 2;
				alertY1 -= dd;
				alertY2 += dd;

				// The lower line becomes the minimum and the upper line the maximum. Heights, not
				// speeds, go to preferences on every move, and run reads them back.
				earthquakeService.setAlertValues(
						(float) getSpeedByHeight(alertY2),
						(float) getSpeedByHeight(alertY1));

				SharedPreferences.Editor editor = getContext()
						.getSharedPreferences("EARTHQUAKE_DATA",
								Context.MODE_PRIVATE).edit();

				editor.putFloat("alertY1", alertY1);
				editor.putFloat("alertY2", alertY2);
				editor.commit();

			}
			lastDistance = distance;
		}

		if (event.getPointerCount() == 1) {

			Log.i("mouse event", event.getAction() + "");
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
				downY = event.getY();
				Log.i("mouse event", "down");
			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				// A 100 px swipe gives 5 px per frame. Anything up to 80 px gives 4 or less,
				// becomes 0, and stops a slide in progress.
				alertDx = (event.getX() - downX) / 20;
				if (Math.abs(alertDx) <= 4)
					alertDx = 0;
			}
		}
		return true;
	}

	public IEarthquakeService getEarthquakeService() {
		return earthquakeService;
	}

	public void setEarthquakeService(IEarthquakeService earthquakeService) {
		this.earthquakeService = earthquakeService;
	}

	class CurvePaint implements Runnable {

		private Path getPath(float[][] dots) {
			Path path = new Path();
			// An empty array gives an empty path.
			if (dots.length > 0) {
				path.moveTo(dots[0][0], dots[0][1]);
				for (int i = 1; i < dots.length; i++) {
					float f[] = dots[i];
					path.lineTo(f[0], f[1]);
				}
			}
			path.close(); // 闭合平面，根据情况给
			return path;
		}

		@Override
		public void run() {

			// One pixel per sample horizontally. A speed scales by the full height, so ±0.5
			// reaches the edges.
			float dx = 1;
			float dy = getHeight();
			int h2 = getHeight() / 2;

			Queue<Speed> zSpeeds = null;

			float nextX;
			float nextY;
			float lastX;
			// lastY carries across frames, so each frame's first segment joins the previous one;
			// the curve starts at centre.
			float lastY = h2;
			// Both the samples drawn per frame and the pixels scrolled per frame.
			int num = 2;
			SharedPreferences sp = CurveView.this.getContext().getSharedPreferences(
					"EARTHQUAKE_DATA", Context.MODE_PRIVATE);

			// The lines start where a pinch saved them, else at 1/4 and 3/4 height. On this scale
			// that is about ±0.25, because this getSpeedByHeight divides by h without the factor 2
			// used in the GL view.
			alertY1 = sp.getFloat("alertY1", getHeight() / 4);
			alertY2 = sp.getFloat("alertY2", getHeight() * 3 / 4);
			if (earthquakeService != null) {
				zSpeeds = earthquakeService.getZSpeeds();

				// Gives the service the thresholds restored from preferences so they match the
				// drawn lines.
				earthquakeService.setAlertValues(
						(float) getSpeedByHeight(alertY2),
						(float) getSpeedByHeight(alertY1));

				if (zSpeeds != null) {
					zSpeeds.clear();
				}
				if (earthquakeService.isAlerted()) {
					endAlertX = getWidth();

				} else
					endAlertX = 10;
			}

			CurveView.this.setDrawingCacheEnabled(true);
			Bitmap cacheImg1 = Bitmap.createBitmap(CurveView.this.getWidth(),
					CurveView.this.getHeight(), Bitmap.Config.ARGB_8888);
			Bitmap cacheImg2 = Bitmap.createBitmap(CurveView.this.getWidth(),
					CurveView.this.getHeight(), Bitmap.Config.ARGB_8888);
			// A radial gradient from yellow to white with a radius of twice the width, centred
			// just outside the top-left corner.
			GradientDrawable gradient = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							0xffffff00, 0xffffffff });

			gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);// 设置绘制的渐变模式，有三种，分别为线性渐变，辐射渐变，扫描渐变。此处为辐射渐变。
			gradient.setGradientRadius(CurveView.this.getWidth() * 2);// 辐射渐变的半径
			gradient.setDither(true);// 设置抖动
			gradient.setGradientCenter(-0.1f, -0.1f);// Sets the center x and y
														// of the gradient as
														// a ratio of the width
														// and height.
			gradient.setBounds(new Rect(0, 0, getWidth(), getHeight()));

			// Ends when surfaceDestroyed sets the flag or the sleep is interrupted.
			while (!threadDisable) {
				// The service may connect after the thread starts, so the queue and the alert state
				// are fetched lazily.
				if (zSpeeds == null && earthquakeService != null) {
					zSpeeds = earthquakeService.getZSpeeds();
					endAlertX = earthquakeService.isAlerted() ? getWidth() : 10;
				}

				long beginTime = System.currentTimeMillis();

				// A null dirty rect locks the whole surface, which must be posted back by
				// unlockCanvasAndPost each frame.
				Canvas canvas = holder.lockCanvas(null);

				Paint mPaint = new Paint();

				mPaint.setAntiAlias(true);

				Canvas cache1 = new Canvas(cacheImg1);

				gradient.draw(cache1);
				// Shifting the last frame 2 px left leaves a 2 px strip at the right for the new
				// segments.
				cache1.drawBitmap(cacheImg2, -num * dx, 0, mPaint);

				mPaint.setColor(0xFF888888);
				cache1.drawLine(0, h2, getWidth(), h2, mPaint);

				mPaint.setColor(0xFF000000);
				// With no new samples the picture still scrolls but no segment is added.
				if (zSpeeds != null && !zSpeeds.isEmpty()) {

					lastX = getWidth() - num * dx;
					for (int i = 1; i <= num; i++) {
						Speed speed = zSpeeds.poll();
						nextX = getWidth() - (num - i) * dx;
						// A null sample, from a queue holding fewer than num, is skipped and lastX
						// is not advanced.
						if (speed != null) {
							// With h=800, z=0.25 gives -200+400 = 200, a quarter of the way down.
							nextY = (-(int) (speed.getZ() * dy + 0.5) + getHeight() / 2);

							cache1.drawLine(lastX, lastY, nextX, nextY, mPaint);
							lastX = nextX;
							lastY = nextY;
						}

					}

				}

				// cacheImg2 becomes the source for the next frame's shift.
				Canvas cache2 = new Canvas(cacheImg2);
				cache2.drawBitmap(cacheImg1, 0, 0, mPaint);

				// The red lines go onto the surface rather than the cache, so they never scroll.
				canvas.drawBitmap(cacheImg1, 0, 0, mPaint);

				if (alertDx != 0) {
					endAlertX += alertDx;
				}

				// alertOn starts true and makes setAlerted fire once per transition rather than
				// every frame. Until this thread has fetched the service's queue and state there is
				// no alert state to change.
				if (alertOn && endAlertX <= 15 && zSpeeds != null) {
					alertOn = false;
					alertDx = 0;
					endAlertX = 10;
					earthquakeService.setAlerted(false);
				}

				if (alertOn == false && endAlertX >= getWidth() - 15) {
					alertOn = true;
					alertDx = 0;
					endAlertX = getWidth();
					earthquakeService.setAlerted(true);
				}

				mPaint.setColor(0xFFFF0000);
				canvas.drawLine(0, alertY1, endAlertX, alertY1, mPaint);
				canvas.drawLine(0, alertY2, endAlertX, alertY2, mPaint);
				mPaint.setColor(0xFF000000);
				// Short 10 px black ticks 3 px above and below each line at both edges, drawn
				// whatever endAlertX is.
				canvas.drawLine(0, alertY1 - 3, 10, alertY1 - 3,
						mPaint);
				canvas.drawLine(0, alertY1 + 3, 10, alertY1 + 3,
						mPaint);
				canvas.drawLine(getWidth() - 10, alertY1 - 3,
						getWidth(), alertY1 - 3, mPaint);
				canvas.drawLine(getWidth() - 10, alertY1 + 3,
						getWidth(), alertY1 + 3, mPaint);

				canvas.drawLine(0, alertY2 - 3, 10, alertY2 - 3,
						mPaint);
				canvas.drawLine(0, alertY2 + 3, 10, alertY2 + 3,
						mPaint);

				canvas.drawLine(getWidth() - 10, alertY2 - 3,
						getWidth(), alertY2 - 3, mPaint);
				canvas.drawLine(getWidth() - 10, alertY2 + 3,
						getWidth(), alertY2 + 3, mPaint);

				holder.unlockCanvasAndPost(canvas);

				long cost = System.currentTimeMillis() - beginTime;
				try {
					// Caps the loop at about 50 frames per second.
					Thread.sleep(20);
				} catch (Exception e) {
					e.printStackTrace();
					threadDisable = true;
				}
			}

		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {

		// Cleared so a recreated surface restarts drawing.
		threadDisable = false;
		paintThread = new Thread(new CurvePaint());
		paintThread.setPriority(Thread.MAX_PRIORITY - 1);

		paintThread.start();
		this.postInvalidate();
		Log.i("CurView", "start>>>>>>");
	}

	private double getSpeedByHeight(float height) {
		// The 0.5 is subtracted before scaling: with h=800, y=200 gives (400-200-0.5)/800 ≈ 0.249.
		double speed = (getHeight() / 2 - height - 0.5) / getHeight();

		return speed;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop sees the flag at its next check; the surface is released only after it ends.
		threadDisable = true;
		try {
			// Blocks the UI thread until the current frame and its 20 ms sleep finish.
			paintThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		paintThread = null;
		Log.i("CurView", "destroy>>>>>>");
	}

}
