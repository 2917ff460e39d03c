/*
 * Shows toasts, a custom dialog and a progress dialog. It keeps each widget in a static field
 * shared by all instances, reusing it when the same context asks again and otherwise creating a
 * new one. The instance field showContext remembers the last context this object showed something
 * in, and the reuse tests depend on it. forceExit handles a double press to exit: the first call
 * sets isExit and schedules a reset 2000 ms later, and a second call within that window exits. The
 * three showDialog overloads differ only in which button texts and listeners they pass.
 */
package com.quasavik.library.android.util.show;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.widget.Toast;

import com.quasavik.library.BS;
import com.quasavik.library.android.util.activity.OPActivity;
import com.quasavik.library.android.util.dialog.OPDialog;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 相当于单例模式的提示消息类
 */
public class Show {
	private final static Class<?> class_name= Show.class;//本类Class
	private static Toast toast=null;//消息
	private static OPDialog dialog=null;//对话框
	private static ProgressDialog PDialog=null;//进度对话框
	private Context showContext=null;//显示时的上下文
	private static Context dialogContext=null;//对话框创建时的上下文
	private static Context PDialogContext=null;//进度对话框创建时的上下文
	private Boolean isExit = false;//是否退出
	private Boolean hasTask = false;//是否任务
	/**
	 * Each instance has its own timer, so the exit window is tracked per Show object.
	 */
	private Timer timer=new Timer();//两次点击退出应用程序定时器
	/**
	 * Never scheduled directly, only called from a new wrapper task, and it runs on the timer
	 * thread rather than the caller's.
	 */
	private TimerTask task = new TimerTask() {//重置退出状态的任务
		@Override
		public void run() 
		{
			try {
				isExit=false;//取消退出
				hasTask=false;//下次第一次点击重新安排
			} catch (Exception e) {
				isExit=false;//取消退出
				hasTask=false;
				BS.sdk.log(class_name,"TimerTask run()", e);
			}
		}
	};
	
	/**
	 * 两次点击退出应用程序，第一次点击时显示退出提示
	 * @param activity
	 * 
	 */
	public void forceExit(OPActivity activity) {
		try {
			// The null check guards the boxed Boolean before it is unboxed.
			if (isExit!=null&&isExit) 
			{// 退出应用
				activity.doExit();
				activity.finish();
				isExit=false;
				hasTask=false;
				// Kills the whole process after the activity finishes, ending the app rather than
				// just this screen.
				Process.killProcess(Process.myPid());
			} 
			else 
			{// 提示用户点击两次退出
				isExit = true;
				this.show(activity,"连续点击两次退出应用程序");
				// hasTask stops a second reset from being queued while one is pending. Example: a
				// press at 0 s sets isExit, a press at 1.5 s exits, and a press at 2.5 s sets it
				// again.
				if(!hasTask)
				{
					hasTask=true;
					timer.schedule(new TimerTask() {//TimerTask只能安排一次, 每次新建并执行task
						@Override
						public void run() {
							task.run();
						}
					}, 2000);//2秒后取消退出状态
				}
			}				
		} catch (Exception e) {
			BS.sdk.log(class_name,"forceExit", e);
		}
	}
	
	/**
	 * 直接退出应用程序，不显示退出提示
	 * @param activity
	 */
	public void forceExitNoMess(OPActivity activity)
	{
		try {
			activity.doExit();
			activity.finish();
			Process.killProcess(Process.myPid());
		} catch (Exception e) {
			BS.sdk.log(class_name,"forceExit", e);
		}
	}
	
	/**
	 * 显示进度对话框，上下文不同时新建进度对话框
	 * @param context
	 * @param message
	 * @param isNotice
	 */
	public void showPDialog(Context context,String message,boolean isNotice) 
	{
		try {
			if (context != null&&!BS.sys.isNull(message)) 
			{
				// A new progress dialog is made when none exists, when this instance has not shown
				// anything yet, or when the context is a different object.
				if(PDialog==null||showContext==null||PDialogContext!=context)
				{
					PDialog = new ProgressDialog(context);
					PDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					PDialogContext=context;
				}
				if(PDialog!=null)
				{
					PDialog.setMessage(message);
					// isNotice decides whether the user can dismiss the spinner by cancelling it.
					PDialog.setCancelable(isNotice);
					PDialog.show();	
					this.showContext=context;
				}
			}
		} 
		catch (Exception e) 
		{
			BS.sdk.log(class_name,"showPDialog", e);
		}
	}
	/**
	 * 取消进度对话框
	 */
	public void cancelPDialog() 
	{
		try {
			// Does nothing when no progress dialog exists or it is already hidden.
			if (PDialog != null&&PDialog.isShowing()) 
			{
				PDialog.cancel();	
			}
		} 
		catch (Exception e) 
		{
			BS.sdk.log(class_name,"cancelPDialog", e);
		}
	}
	
	/**
	 * 消息提示
	 * @param context
	 * @param message
	 */
	public void show(Context context,Object message) 
	{
		try {
			if (context!=null&&!BS.sys.isNull(message)) 
			{
				// Contexts are compared by toString here, while the dialog paths compare them by
				// reference.
				if(showContext!=null&&toast!=null&&this.showContext.toString().equals(context.toString()))
				{
					// Reusing the toast swaps its text instead of stacking a new toast.
					toast.setText(""+message);
		            toast.show();
				}
				else 
				{
					toast = Toast.makeText(context, ""+message, Toast.LENGTH_SHORT);
					toast.show();
				}
				// Recorded even for a new toast, so the next call with the same context reuses it.
				showContext=context;
			}
		} 
		catch (Exception e) 
		{
			BS.sdk.log(class_name,"show", e);
		}
	}		
	
	/**
	 * 弹出对话框，如果同一个context则会重复使用
	 * @param context
	 * @param title
	 * @param message
	 * @param ok_text
	 * @param ok_OnClick
	 * @param cancle_text
	 * @param cancle_OnClick
	 */
	public void showDialog(Context context, Object title ,Object message, Object ok_text,View.OnClickListener ok_OnClick, Object cancle_text,View.OnClickListener cancle_OnClick)
	{
		try {
			if(context!=null&&!BS.sys.isNull(message))
			{
				// Reuse needs the same context object that created the dialog, and showContext
				// must not be null.
				if(showContext!=null&&dialog!=null&&dialogContext==context)
				{
					dialog.setTitle(title)
							.setMessage(message)
							.setCancel(false)
							  .setOnOKlListener(ok_text, ok_OnClick)
							    .setOnCancelListener(cancle_text, cancle_OnClick)
							     	.show();
				}
				else 
				{
					dialog=new OPDialog(context);
					dialogContext=context;
					dialog.setTitle(title)
							.setMessage(message)
							.setCancel(false)
							  .setOnOKlListener(ok_text, ok_OnClick)
							    .setOnCancelListener(cancle_text, cancle_OnClick)
							     	.show();
				}		
				// Keeps showContext non-null so the next call with this context takes the reuse
				// branch.
				showContext=context;
			}
		} 
		catch (Exception e) 
		{
			BS.sdk.log(class_name,"showDialog", e);
		}
	}	
	/**
	 * 弹出对话框，如果同一个context则会重复使用
	 * @param context
	 * @param message
	 */
	public void showDialog(Context context, Object title ,Object message, Object ok_text,View.OnClickListener ok_OnClick)
	{
		try {
			if(context!=null&&!BS.sys.isNull(message))
			{
				// Same reuse rule as the five-button overload, but only the OK button is set here.
				if(showContext!=null&&dialog!=null&&dialogContext==context)
				{
					dialog.setTitle(title)
							.setMessage(message)
							.setCancel(false)
							  .setOnOKlListener(ok_text, ok_OnClick)
							     	.show();
				}
				else 
				{
					dialog=new OPDialog(context);
					dialogContext=context;
					dialog.setTitle(title)
							.setMessage(message)
							.setCancel(false)
							  .setOnOKlListener(ok_text, ok_OnClick)
							     	.show();
				}		
				showContext=context;
			}
		} 
		catch (Exception e) 
		{
			BS.sdk.log(class_name,"showDialog", e);
		}
	}	
	/**
	 * 弹出对话框，如果同一个context则会重复使用
	 * @param context
	 * @param message
	 */
	public void showDialog(Context context, Object title ,Object message)
	{
		try {
			if(context!=null&&!BS.sys.isNull(message))
			{
				if(showContext!=null&&dialog!=null&&dialogContext==context)
				{
					// Passes null text and listener for both buttons.
					dialog.setTitle(title)
							.setMessage(message)
							.setCancel(false)
							  .setOnOKlListener(null, null)
							    .setOnCancelListener(null, null)
							     	.show();
				}
				else 
				{
					dialog=new OPDialog(context);
					dialogContext=context;
					dialog.setTitle(title)
							.setMessage(message)
							.setCancel(false)
							  .setOnOKlListener(null, null)
							    .setOnCancelListener(null, null)
							     	.show();
				}		
				showContext=context;
			}
		} 
		catch (Exception e) 
		{
			BS.sdk.log(class_name,"showDialog", e);
		}
	}	
}
