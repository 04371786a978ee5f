/*
 * Native curve renderer behind CurveGLSurfaceView: init sets a pixel projection (y downward) and
 * clears the kept curve; step scrolls the new samples into the curve and draws it with the two
 * alert lines.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <GLES/gl.h>

static int width, height;
/* y of each kept sample in pixels, oldest first, one pixel a sample */
static GLfloat *curve;
static int count;

static void drawLines(const GLfloat *points, int n, GLenum mode)
{
	glVertexPointer(2, GL_FLOAT, 0, points);
	glDrawArrays(mode, 0, n);
}

JNIEXPORT void JNICALL Java_com_weltaria_earthquake_CurveGLSurfaceView_init(JNIEnv *env, jclass clazz,
		jint w, jint h)
{
	width = w;
	height = h;
	glViewport(0, 0, w, h);
	glMatrixMode(GL_PROJECTION);
	glLoadIdentity();
	glOrthof(0, w, h, 0, -1, 1);
	glMatrixMode(GL_MODELVIEW);
	glLoadIdentity();
	free(curve);
	curve = calloc(w > 0 ? w : 1, sizeof(GLfloat));
	count = 0;
}

JNIEXPORT void JNICALL Java_com_weltaria_earthquake_CurveGLSurfaceView_step(JNIEnv *env, jclass clazz,
		jfloatArray speed, jfloat alertY1, jfloat alertY2, jfloat endAlertX)
{
	int i, n = (*env)->GetArrayLength(env, speed);
	jfloat *samples;
	GLfloat *strip;
	GLfloat h2 = height / 2.0f, w = width;

	if (curve == NULL)
		return;
	samples = (*env)->GetFloatArrayElements(env, speed, NULL);
	for (i = 0; i < n; i++) {
		if (count == width) {
			memmove(curve, curve + 1, (width - 1) * sizeof(GLfloat));
			count--;
		}
		/* the inverse of CurveGLSurfaceView.getSpeedByHeight */
		curve[count++] = h2 - samples[i] * h2;
	}
	(*env)->ReleaseFloatArrayElements(env, speed, samples, JNI_ABORT);

	glClearColor(1, 1, 1, 1);
	glClear(GL_COLOR_BUFFER_BIT);
	glEnableClientState(GL_VERTEX_ARRAY);

	GLfloat centre[] = { 0, h2, w, h2 };
	glColor4f(0.53f, 0.53f, 0.53f, 1);
	drawLines(centre, 2, GL_LINES);

	/* the newest sample sits at the right edge */
	strip = malloc((count > 0 ? count : 1) * 2 * sizeof(GLfloat));
	for (i = 0; i < count; i++) {
		strip[2 * i] = w - count + i;
		strip[2 * i + 1] = curve[i];
	}
	glColor4f(0, 0, 0, 1);
	drawLines(strip, count, GL_LINE_STRIP);
	free(strip);

	GLfloat alerts[] = { 0, alertY1, endAlertX, alertY1, 0, alertY2, endAlertX, alertY2 };
	glColor4f(1, 0, 0, 1);
	drawLines(alerts, 4, GL_LINES);

	/* 10 px markers 3 px above and below each alert line at both edges */
	GLfloat markers[32];
	GLfloat ys[] = { alertY1 - 3, alertY1 + 3, alertY2 - 3, alertY2 + 3 };
	for (i = 0; i < 4; i++) {
		GLfloat marker[] = { 0, ys[i], 10, ys[i], w - 10, ys[i], w, ys[i] };
		memcpy(markers + 8 * i, marker, sizeof(marker));
	}
	glColor4f(0, 0, 0, 1);
	drawLines(markers, 16, GL_LINES);
	glDisableClientState(GL_VERTEX_ARRAY);
}
