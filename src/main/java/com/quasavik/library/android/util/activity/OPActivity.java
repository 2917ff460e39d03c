/*
 * Abstract Activity base that looks up views through BS.sdk, logging any lookup exception and
 * returning null instead, and requires subclasses to handle clicks and implement doExit.
 */
package com.quasavik.library.android.util.activity;

import android.app.Activity;
import android.view.View;

import com.quasavik.library.BS;

public abstract class OPActivity extends Activity implements View.OnClickListener {
	@SuppressWarnings("unchecked")
	public <T extends View> T finById(int id) {
		View view = null;
		try {
			view = BS.sdk.findById(this, id);
		} catch (Exception e) {
			BS.sdk.log(this, "finById", e);
		}
		// The cast is unchecked, so a caller that expects the wrong View subtype gets a
		// ClassCastException at its own assignment, not here.
		return (T) view;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findByViewId(View view, int id) {
		View found = null;
		try {
			found = BS.sdk.findByViewId(view, id);
		} catch (Exception e) {
			BS.sdk.log(this, "findByViewId", e);
		}
		return (T) found;
	}

	/**
	 * 点击事件
	 */
	@Override
	public abstract void onClick(View v);

	/*
	 * ***********************************退出程序
	 */
	public abstract void doExit();

	
	
}
