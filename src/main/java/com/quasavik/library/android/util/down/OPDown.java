/*
 * Downloads a URL to a file while showing a progress dialog the user cannot cancel. start() resets
 * the shared counters, shows the dialog and launches DownAsyncTask. The task's background
 * downLoad() streams the body in 1 KB chunks and posts numbered messages to myHandler, which
 * updates or closes the dialog and shows notices on the thread that created this object. When the
 * task ends, onPostExecute posts a completion or failure code to myHandler and, if one was
 * supplied, a caller-chosen code to the caller's Handler. The progress fields are shared by every
 * task an instance starts.
 */
package com.quasavik.library.android.util.down;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.brilanex.open.android.resource.R;
import com.quasavik.library.BS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class OPDown {

	private File to_file = null;
	private View view;

	/**
	 * Content length in bytes as reported by the server, or -1 when it is not reported.
	 */
	private float length = 0;
	/**
	 * Bytes read so far in the current download.
	 */
	private int count = 0;
	/**
	 * File size shown in the progress title, rounded to two decimals.
	 */
	private double mb;
	/**
	 * Percent complete, truncated to an int.
	 */
	private int progresslength = 0;
	private Context context;
	private ProgressBar mProgress;
	private String file_url = null, title = null;
	private Dialog alertDialog;
	private int numread;

	/**
	 * Message codes: -1 no network, 0 failure, 1 empty URL, 2 neither a length nor HTTP 200, 3
	 * done, 4 progress tick. Codes 2 and 4 leave the dialog open, but after code 2 the task
	 * reports failure and code 0 closes it.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case -1:
					alertDialog.cancel();
					BS.sdk.show(context, "您的网络不可用");
					break;
				case 0:
					alertDialog.cancel();
					BS.sdk.show(context, "下载文件失败,请检查网络是否正常");
					break;
				case 1:
					alertDialog.cancel();
					BS.sdk.showDialog(context, "下载提示", "下载文件地址为空");
					break;
				case 2:
					BS.sdk.show(context, "下载地址文件不存在");
					break;
				case 3:
					alertDialog.cancel();
					BS.sdk.show(context, title + "完成");
					break;
				case 4:
					// With a title of "Downloading" at 40% of a 2048000-byte file, this reads
					// "Downloading40%(2.0M)".
					alertDialog.setTitle(title + progresslength + "%(" + mb + "M)");
					mProgress.setProgress(progresslength);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				alertDialog.cancel();
				BS.sdk.log(this, "Handler handleMessage", e);
			}
		}
	};

	/**
	 * Builds the dialog once per instance from the os_progress layout; any failure is only logged.
	 */
	public OPDown(Context context) {
		try {
			this.context = context;
			view = BS.sdk.getLayout(context, R.layout.os_progress);
			mProgress = BS.sdk.findByViewId(view, R.id.progress);
			alertDialog = new AlertDialog.Builder(context).setView(view).create();
			// Not cancelable, so the dialog stays open until a handler message closes it.
			alertDialog.setCancelable(false);
		} catch (Exception e) {
			BS.sdk.log(this, "DownDataFromUrl", e);
		}
	}

	/**
	 * Widens the dialog window to the full display width; a Context that is not an Activity makes
	 * it only log.
	 */
	private void setDialog() {
		try {
			WindowManager windowManager = ((Activity) context).getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			alertDialog.getWindow().setAttributes(lp);
		} catch (Exception e) {
			BS.sdk.log(this, "setDialog", e);
		}

	}

	public void start(String file_url, File dir, String filename, String title) {
		// A null url, dir or filename makes start do nothing, with no dialog and no callback; a
		// null title is printed as "null" in the title.
		if (filename != null && file_url != null && dir != null) {
			try {
				if (!dir.exists()) {
					// The result of mkdirs is not checked; if the directory cannot be made,
					// FileOutputStream fails later and the download is reported as failed.
					dir.mkdirs();
				}
				// The counters live on the instance, so they are reset on each start; otherwise
				// they would keep the previous download's final values.
				progresslength = 0;
				this.file_url = file_url;
				this.to_file = new File(dir, filename);
				this.title = title;
				count = 0;
				alertDialog.setTitle(title + "0%");
				alertDialog.show();
				setDialog();
				// No caller handler is given, so the -1 codes are never sent.
				new DownAsyncTask(null, -1, -1).execute();
			} catch (Exception e) {
				alertDialog.cancel();
				BS.sdk.log(this, "start", e);
			}
		}
	}

	/**
	 * Same as the other start, but the caller's handler also receives return_true or return_false
	 * when the download ends.
	 */
	public void start(String file_url, File dir, String filename, String title, Handler handler, int return_true, int return_false) {
		if (filename != null && file_url != null && dir != null) {
			try {
				if (!dir.exists()) {
					dir.mkdirs();
				}
				progresslength = 0;
				this.file_url = file_url;
				this.to_file = new File(dir, filename);
				this.title = title;
				count = 0;
				alertDialog.setTitle(title + "0%");
				alertDialog.show();
				setDialog();
				new DownAsyncTask(handler, return_true, return_false).execute();

			} catch (Exception e) {
				alertDialog.cancel();
				BS.sdk.log(this, "start", e);
			}
		}
	}

	/**
	 * Inner class, so it reads and writes the enclosing OPDown's fields and handler.
	 */
	class DownAsyncTask extends AsyncTask<Void, Void, Boolean> {
		private Handler re_myHandler = null;
		private int return_true = -1;
		private int return_false = -1;

		public DownAsyncTask(Handler handler, int return_true, int return_false) {
			try {
				this.re_myHandler = handler;
				this.return_true = return_true;
				this.return_false = return_false;
			} catch (Exception e) {
				BS.sdk.log(this, "DownAsyncTask", e);
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean rs = false;
			try {
				rs = downLoad();
			} catch (Exception e) {
				BS.sdk.log(this, "Task", e);
				rs = false;
			}
			return rs;
		}

		@Override
		protected void onPostExecute(Boolean rs) {
			try {
				// Only a true result counts as success; null or false is treated as failure.
				if (rs != null && rs) {
					// The task's own completion code is posted before the caller's code.
					myHandler.sendEmptyMessage(3);
					if (re_myHandler != null) {
						re_myHandler.sendEmptyMessage(return_true);
					}
				} else {
					myHandler.sendEmptyMessage(0);
					if (re_myHandler != null) {
						re_myHandler.sendEmptyMessage(return_false);
					}
				}
			} catch (Exception e) {
				myHandler.sendEmptyMessage(0);
				BS.sdk.log(this, "onPostExecute", e);
			}
		}

	}

	private Boolean downLoad() {
		Boolean rs = false;
		try {
			// With no network, the method posts -1 and returns false, so onPostExecute also posts
			// 0 and the user sees two notices.
			if (!BS.sdk.hasNetWork(context)) {
				myHandler.sendEmptyMessage(-1);
			} else {
				// The literal string "null" is rejected in the same way as an empty URL.
				if (file_url != null && !"".equals(file_url) && !"null".equals(file_url)) {
					URL url = new URL(file_url);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					length = conn.getContentLength();
					// A known length alone is enough to proceed, whatever the status code.
					if (-1 != length || conn.getResponseCode() == HttpURLConnection.HTTP_OK) {// 分块传输时没有长度, 照常下载
						// e.g. 2048000 bytes: /1024 = 2000, /10 = 200, rounded, /100.0 = 2.0; an
						// unknown length of -1 rounds to 0.0.
						mb = Math.round((length / 1024 / 10)) / 100.0D;
						InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(to_file);

						byte buf[] = new byte[1024];
						// read blocks until it gets at least one byte or reaches end of stream
						// (-1), so the loop ends at end of stream or on an exception.
						while ((numread = is.read(buf)) > 0) {
							try {
								count += numread;
								// e.g. 512000 of 2048000 bytes gives (512000/2048000)*100 = 25;
								// with an unknown length the value stays 0.
								progresslength = length > 0 ? (int) (((float) count / length) * 100) : 0;
								fos.write(buf, 0, numread);
								// One progress message is posted per chunk of up to 1024 bytes, so
								// a 2048000-byte file posts at least 2000 messages.
								myHandler.sendEmptyMessage(4);
							} catch (Exception e) {// 写入失败(如存储已满)即下载失败
								// Both streams are closed before the rethrow; the outer catch then
								// logs it, the method returns false, and the partly written file
								// stays on disk.
								fos.close();
								is.close();
								throw e;
							}
						}
						fos.close();
						is.close();
						rs = true;
					} else {
						myHandler.sendEmptyMessage(2);
					}
				} else {
					myHandler.sendEmptyMessage(1);
				}
			}
		} catch (Exception e) {
			// Any exception leaves rs false, which onPostExecute turns into code 0.
			BS.sdk.log(this, "downLoad", e);
		}
		return rs;
	}

}
