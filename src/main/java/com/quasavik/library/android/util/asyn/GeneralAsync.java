/*
 * Runs a GeneralAsyncInterface as an AsyncTask: its doInBackground on a background thread, then
 * its onPostExecute with that result on the UI thread.
 */
package com.quasavik.library.android.util.asyn;

import android.os.AsyncTask;

import com.quasavik.library.android.osinterface.GeneralAsyncInterface;

public class GeneralAsync {

	public void doTask(GeneralAsyncInterface handler) {
		// A null handler is ignored, so no task starts and no callback fires.
		if (handler != null) {
			// execute() passes no params, so the handler's doInBackground receives an empty array.
			new Task(handler).execute();
		}
	}

	private class Task extends AsyncTask<Object, Void, Object> {

		private GeneralAsyncInterface generalAsyncInterface = null;

		public Task(GeneralAsyncInterface generalAsyncInterface) {
			this.generalAsyncInterface = generalAsyncInterface;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return this.generalAsyncInterface.doInBackground(params);
		}

		@Override
		public void onPostExecute(Object result) {
			this.generalAsyncInterface.onPostExecute(result);
		}
	}
}
