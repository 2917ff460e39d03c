/*
 * Opens an activity in another installed package, or offers to download and install that package.
 * The constructor copies the context, intent, package name, activity name and download URL out of
 * a Bean. toApk and toApkForResult then either launch the target or ask the user and pass the URL
 * to OPDown, which saves the file as new.apk in BS.dir. OPDown reports back through myHandler with
 * 1 on success and 0 on failure. Success triggers installAPK, which posts 2 or 3 to the same
 * handler.
 */
package com.quasavik.library.android.util.down;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quasavik.library.BS;
import com.quasavik.library.android.object.Bean;

import java.io.File;

@SuppressLint("HandlerLeak")
public class OPJump {

	private String packageName, toActivityName;
	private Context context;
	private Intent intent;
	private String downurl;

	/**
	 * A null bean leaves every field null, and toApk's null check then turns the call into a
	 * no-op.
	 */
	public OPJump(Bean bean) {
		if (bean != null) {
			try {
				this.context = bean.getContext();
				this.intent = bean.getIntent();
				this.packageName = bean.getString("packageName");
				this.toActivityName = bean.getString("toActivityName");
				this.downurl = bean.getString("downurl");
			} catch (Exception e) {
				BS.sdk.log(this.context, "Jump 构造函数", e);
			}
		}
	}

	public void toApk(Boolean isforce) {
		try {
			if (context != null && !BS.sys.isNull(context, intent, packageName, toActivityName)) {
				// isforce skips the installed-package check and always offers the download; a null
				// isforce throws on unboxing and is only logged.
				if (isforce) {
					downAPP();
				} else if (BS.sdk.hasPackage(context, packageName)) {
					BS.sdk.toApk(context, intent, packageName, toActivityName);
				} else {
					// If the package is not installed and there is no URL, nothing happens and
					// nothing is shown.
					if (downurl != null) {
						downAPP();
					}
				}
			}
		} catch (Exception e) {
			BS.sdk.log(this.context, "toApk", e);
		}
	}

	/**
	 * Unlike toApk, this does not check the fields first; it launches the target with request code
	 * 1, which requires the Context to be an Activity.
	 */
	public void toApkForResult(Boolean isforce) {
		try {
			if (isforce) {
				downAPP();
			} else if (BS.sdk.hasPackage(context, packageName)) {
				BS.sdk.toApkForResult((Activity) context, intent, 1, packageName, toActivityName);
			} else {
				if (downurl != null) {
					downAPP();
				}
			}
		} catch (Exception e) {
			BS.sdk.log(this.context, "toApkForResult", e);
		}
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					BS.sdk.show(context, "下载应用失败。");
					break;
				case 1:
					BS.sdk.show(context, "下载应用成功。");
					// Installation starts right after a successful download, on the handler's
					// thread.
					installAPK();
					break;
				case 2:
					BS.sdk.show(context, "开始安装应用。");
					break;
				case 3:
					BS.sdk.show(context, "安装应用失败。");
					break;

				default:
					break;
				}
			} catch (Exception e) {
				BS.sdk.log(this, "Handler handleMessage", e);
			}
		}
	};

	private void downAPP() {
		try {
			if (BS.sys.isNull(downurl)) {
				BS.sdk.show(context, "下载地址为空。");
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setMessage("是否下载?");
				builder.setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							OPDown down = new OPDown(context);
							// Codes 1 and 0 are what OPDown posts to myHandler on success and
							// failure; because the file name is fixed, each download overwrites
							// the previous new.apk.
							down.start(downurl, BS.dir, "new.apk", "正在下载文件...", myHandler, 1, 0);
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
				});
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		} catch (Exception e) {
			BS.sdk.log(this.context, "downAPP", e);
		}
	}

	/**
	 * Reads the same BS.dir/new.apk file that downAPP writes, so it must follow a completed
	 * download.
	 */
	public void installAPK() {
		try {
			BS.sdk.installApk(context, new File(BS.dir, "new.apk"));
			// Code 2 is posted once installApk returns without throwing; this method does not
			// learn whether the install itself succeeds.
			myHandler.sendEmptyMessage(2);
		} catch (Exception e) {
			myHandler.sendEmptyMessage(3);
			BS.sdk.log(this.context, "installAPK", e);
		}
	}

}
