/*
 * Builds a confirm dialog from the os_dialog layout. The constructor inflates it, wires the ok and
 * cancle buttons to this class and sizes the window to 95% of the display width. The chained
 * setters only store the title, message, button texts and listeners. Nothing reaches the views
 * until show() copies them in, using default texts for a missing title or OK label and hiding the
 * cancel button when it has no text. A click on either button dismisses the dialog first, then
 * forwards to the matching stored listener. Failures are logged through BS.sdk rather than thrown.
 */
package com.quasavik.library.android.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brilanex.open.android.resource.R;
import com.quasavik.library.BS;

public class OPDialog extends Dialog implements View.OnClickListener {
	private Class<OPDialog> class_name = OPDialog.class;
	private View view = null;
	private Context context = null;
	/**
	 * Default title; show() also falls back to the same text when BS.sys.isNull reports the title
	 * empty.
	 */
	private Object title = "提示";
	private Object message = null;
	private Object ok_text = null;
	private Object cancle_text = null;
	private View.OnClickListener ok_OnClick = null;
	private View.OnClickListener cancle_OnClick = null;
	private Display display = null;
	private WindowManager.LayoutParams params = null;

	public OPDialog(Context context) {
		super(context, R.style.os_dialog);
		this.context = context;
		initDialog();
	}

	private void initDialog() {
		try {
			view = BS.sdk.getLayout(context, R.layout.os_dialog);

			BS.sdk.setOnClick(this, BS.sdk.findByViewId(view, R.id.ok));
			BS.sdk.setOnClick(this, BS.sdk.findByViewId(view, R.id.cancle));
			addContentView(view,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			// The cast requires the Context to be an Activity; any other Context throws here, and
			// the catch only logs it, leaving display and params null so later setWidth and
			// setHeight calls log instead of resizing.
			display = ((Activity) context).getWindowManager().getDefaultDisplay();
			params = getWindow().getAttributes();
			// Default width is 95% of the display; e.g. a 1080-pixel-wide display gives a
			// 1026-pixel dialog.
			setWidth(0.95);
		} catch (Exception e) {
			BS.sdk.log(this.class_name, "initDialog", e);
		}
	}

	public OPDialog setWidth(Double flag) {
		try {
			// A null, zero or negative fraction leaves the size unchanged; values above 1 are not
			// capped.
			if (flag != null && flag > 0) {
				params.width = (int) (display.getWidth() * flag);
				getWindow().setAttributes(params);
			}
		} catch (Exception e) {
			BS.sdk.log(this.class_name, "setWidth", e);
		}
		return this;
	}

	public OPDialog setHeight(Double flag) {
		try {
			if (flag != null && flag > 0) {
				// Same scaling as setWidth, applied against the display height.
				params.height = (int) (display.getHeight() * flag);
				getWindow().setAttributes(params);
			}
		} catch (Exception e) {
			BS.sdk.log(this.class_name, "setHeight", e);
		}
		return this;
	}

	public OPDialog setMessage(Object message) {
		try {
			this.message = message;
		} catch (Exception e) {
			BS.sdk.log(this.class_name, "setMessage", e);
		}
		return this;
	}

	public OPDialog setTitle(Object title) {
		try {
			this.title = title;
		} catch (Exception e) {
			BS.sdk.log(this.class_name, "setTitle", e);
		}
		return this;
	}

	/**
	 * Boolean overload; unboxing a null flag throws NullPointerException, which is caught and
	 * logged, so cancelability stays as it was.
	 */
	public OPDialog setCancelable(Boolean flag) {
		try {
			super.setCancelable(flag);
		} catch (Exception e) {
			BS.sdk.log(this.class_name, "setCancelable", e);
		}
		return this;
	}

	public OPDialog setOnOKlListener(Object OK_text, View.OnClickListener l) {
		try {
			this.ok_text = OK_text;
			this.ok_OnClick = l;
		} catch (Exception e) {
			BS.sdk.log(this.class_name, "setOnOKlListener", e);
		}
		return this;
	}

	public OPDialog setOnCancelListener(Object cancle_text, View.OnClickListener l) {
		try {
			this.cancle_text = cancle_text;
			this.cancle_OnClick = l;
		} catch (Exception e) {
			BS.sdk.log(this.class_name, "setOnCancelListener", e);
		}
		return this;
	}

	/**
	 * Primitive-boolean form of the cancelable setter that still returns this for chaining.
	 */
	public OPDialog setCancel(boolean flag) {
		try {
			super.setCancelable(flag);
		} catch (Exception e) {
			BS.sdk.log(this.class_name, "setCancel", e);
		}
		return this;
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			BS.sdk.log(this.class_name, "dismiss", e);
		}
	}

	@Override
	public void create() {
		try {
			createDialog();
		} catch (Exception e) {
			BS.sdk.log(this.class_name, "create", e);
		}
	}

	private OPDialog createDialog() {
		return this;
	}

	@Override
	public void show() {
		try {
			// An empty message stops the dialog from showing: it is dismissed and a short notice
			// is shown through BS.sdk.show instead.
			if (!BS.sys.isNull(this.message)) {
				if (!BS.sys.isNull(this.title)) {
					BS.sdk.setText(this.view, R.id.title, this.title);
				} else {
					BS.sdk.setText(this.view, R.id.title, "提示");
				}
				if (!BS.sys.isNull(this.message)) {
					BS.sdk.setText(this.view, R.id.message, this.message);
				} else {
					BS.sdk.setText(this.view, R.id.message, null);
				}
				if (!BS.sys.isNull(this.ok_text)) {
					BS.sdk.setText(this.view, R.id.ok, this.ok_text);
				} else {
					BS.sdk.setText(this.view, R.id.ok, "确定");
				}
				// Without cancel text the cancel button is hidden, so only OK remains; setting a
				// text makes it visible again on the next show.
				if (!BS.sys.isNull(this.cancle_text)) {
					BS.sdk.setText(this.view, R.id.cancle, this.cancle_text);
					BS.sdk.setViewVisible(BS.sdk.findByViewId(view, R.id.cancle));
				} else {
					BS.sdk.setViewGone(BS.sdk.findByViewId(view, R.id.cancle));
				}
				// The dialog appears only after every label has been written.
				super.show();
			} else {
				super.dismiss();
				BS.sdk.show(context, "对话框内容为空");
			}
		} catch (Exception e) {
			BS.sdk.log(this.class_name, "show", e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Dismissing before the listener runs means a listener that shows this dialog again is
			// not undone by this click.
			dismiss();
			// Buttons are identified by comparing the clicked view with the one found by id in
			// this dialog's layout, and each listener receives that same view.
			if (v == BS.sdk.findByViewId(view, R.id.ok)) {
				if (ok_OnClick != null) {
					ok_OnClick.onClick(BS.sdk.findByViewId(view, R.id.ok));
				}
			} else if (v == BS.sdk.findByViewId(view, R.id.cancle)) {
				if (cancle_OnClick != null) {
					cancle_OnClick.onClick(BS.sdk.findByViewId(view, R.id.cancle));
				}
			}
		} catch (Exception e) {
			BS.sdk.log(this.class_name, "onClick", e);
		}
	}

}
