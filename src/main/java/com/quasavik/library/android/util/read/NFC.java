/*
 * Starts an external NFC reader app for a result, or offers to install it from an APK bundled as a
 * raw resource. read stores the context and raw id in fields, which initApk and onClick read
 * later, so read must run first. initApk shows a dialog that uses this object as the "yes"
 * listener; onClick then copies the APK out and starts installing it.
 */
package com.quasavik.library.android.util.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quasavik.library.BS;

import java.io.File;

/**
 * NFC读卡器参考类
 * 
 *
 */
public class NFC implements View.OnClickListener 
{
	private Context context=null;//目标Activity上下文
	private Integer rawID=null;//要拷贝来的NFC读卡器的APK的raw的ID

	
	/**
	 * 
	 * @param context 目标Activity
	 * @param requestCode 用于标准返回的请求码
	 * @param rawID 要拷贝来的NFC读卡器的APK的raw的ID
	 */
	public void read(Context context,int requestCode,Integer rawID) 
	{
		try {
			if(context!=null)
			{
				if(BS.sdk.hasNetWork(context))
				{
					// Fields are set only on this network path, so later calls see values from the
					// last call that got this far.
					this.context=context;
					this.rawID=rawID;
					if(BS.sdk.hasPackage(context, "com.brilanex.open.read"))
					{
						// The cast needs an Activity context; any other context throws, and the
						// exception is logged.
						BS.sdk.toApkForResult((Activity)context, new Intent(), requestCode, "com.brilanex.open.read", "com.brilanex.open.read.NFC");
					}
					else
					{
						this.initApk();
					}
				}						
				else 
				{
					BS.sdk.show(context, "您的设备无网络不可进行NFC读卡");
				}
			}
		} catch (Exception e) {
			BS.sdk.log(this, "read", e);
		}
	}
	
	/**
	 * 初始化NFC读卡器APK
	 */
	public void initApk() 
	{
		try {
			// Without a raw id, only an informational dialog with no listener is shown.
			if(rawID!=null)
			{
				BS.sdk.showDialog(this.context, "插件安装提示", "您的设备未安装NFC读卡插件,是否安装?", "是", this,"否", null);
			}
			else 
			{
				BS.sdk.showDialog(this.context, "插件安装提示", "未找到NFC插件安装包,无法安装插件", "确定", null,null,null);
			}
		} catch (Exception e) {

		}
	}	
	
	@Override
	public void onClick(View v) 
	{

		try {
			//安装NFC读卡器APK
			File apkfile = BS.sdk.copyFromRaw(this.context, new File(BS.dir,"nfc.apk"), this.rawID);
			// copyFromRaw returns the file even when the copy fails, so installation waits until
			// the file exists.
			if (apkfile.exists()) {
				BS.sdk.installApk(this.context, apkfile);
			}
		} catch (Exception e) {
			BS.sdk.log(this, "onClick", e);
		}
		
	}
}
