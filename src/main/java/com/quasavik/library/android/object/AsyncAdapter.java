/*
 * Runs a ListAdapter's search on a background thread and passes the resulting list of Beans back
 * to that adapter's searchBack on the main thread. Building the object starts the task at once,
 * and only when both arguments are non-null; context is only checked, never stored.
 */
package com.quasavik.library.android.object;

import android.content.Context;
import android.os.AsyncTask;

import com.quasavik.library.BS;

import java.util.List;

/**
 * AsyncTask异步类
 * 用于操作子线程中的数据并将结果返回给主线程
 * <br/>
 */
public class AsyncAdapter extends AsyncTask<Void, Void, List<Bean>>
{
	private ListAdapter adapter = null;

	/**
	 * 构造方法
	 * 
	 * @param adapter op自建内置适配器
	 */
	public AsyncAdapter(Context context, ListAdapter adapter)
	{
		if (adapter != null && context != null)
		{
			try
			{
				this.adapter = adapter;
				// An AsyncTask can be executed only once, so each query needs a new AsyncAdapter.
				this.execute();
			} catch (Exception e)
			{
				BS.sdk.log(this, "AdapterAsync()", e);
				BS.sdk.cancelPDialog();
			}
		}

	}

	/**
	 * 执行耗时操作并传出结果到onPostExecute()
	 * 
	 * @see android.os.AsyncTask#doInBackground(Void[])
	 */
	@Override
	protected List<Bean> doInBackground(Void... voids)
	{
		List<Bean> listJSon = null;
		try
		{
			listJSon = adapter.search();
		} catch (Exception e)
		{
			BS.sdk.log(this, "doInBackground()", e);
			BS.sdk.cancelPDialog();
		}
		// A failed search returns null, which searchBack treats as a failed page move.
		return listJSon;
	}

	/**
	 * doInBackground()返回的内容在此作业
	 * 
	 * @param listJSon
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	public void onPostExecute(List<Bean> listJSon)
	{
		try
		{
			// The progress dialog is closed before the results are bound.
			BS.sdk.cancelPDialog();
			this.adapter.searchBack(listJSon);
		} catch (Exception e)
		{
			BS.sdk.log(this, "onPostExecute()", e);
			BS.sdk.cancelPDialog();
		}
	}

}
