/*
 * Runs doTask on the AsyncTask worker thread and turns any exception into a message passed to
 * showMessage, returning null in that case.
 */
package com.weltaria.easypano.net;

import android.os.AsyncTask;
import android.os.Looper;

public abstract class NetworkTask extends AsyncTask<Object, Integer, Long> {

	@Override
	protected Long doInBackground(Object... params) {
		try {
			// Looper.prepare throws if the thread already has a looper, and pooled AsyncTask
			// threads can keep one between tasks.
			if (Looper.myLooper() == null)
				Looper.prepare();
			return doTask(params);
		} catch (DataAccessException e) {
			e.printStackTrace();

			// Status -1 gets a fixed connection message, and other statuses show the exception's
			// own message.
			if (e.getStatusCode() == -1) {
				showMessage("Please check you net connect!");
			} else
				showMessage(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();

			showMessage(e.getMessage());
		}
		return null;
	}

	protected abstract Long doTask(Object... params);

	protected abstract void showMessage(String msg);
}
