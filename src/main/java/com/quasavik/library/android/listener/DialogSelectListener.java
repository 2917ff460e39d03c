/*
 * Closes the dialog on any button press, whatever the button index, by cancelling it.
 */
package com.quasavik.library.android.listener;

import android.content.DialogInterface;

/**
 * 对话框选择
 * 
 */
public class DialogSelectListener implements DialogInterface.OnClickListener
{
	/**
	 * 点击按钮时启动事件
	 * 
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int select)
	{
		// cancel also runs the dialog's cancel listener, if one is set.
		dialog.cancel();
	}

}
