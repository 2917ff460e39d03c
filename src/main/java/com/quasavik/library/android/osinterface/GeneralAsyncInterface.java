/*
 * Callback pair that GeneralAsync's task runs: doInBackground on a worker thread, then
 * onPostExecute with the value it returned.
 */
package com.quasavik.library.android.osinterface;

public interface GeneralAsyncInterface {
	public Object doInBackground(Object... params);
	public void onPostExecute(Object result);
}
