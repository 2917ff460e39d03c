/*
 * Walks a layout's view tree depth-first and records each view that has an id, keyed by the id's
 * resource entry name, so views can be fetched by that name later. The walk runs once, in the
 * constructor; getKeys and getView only read the map it fills.
 */
package com.quasavik.library.android.object;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quasavik.library.BS;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 布局持有类
 * <br/>
 * 收集布局中带id的view，以id的资源名为关键字
 */
public class ListHolder
{
	private Context context = null;
	private View layoutView = null;
	/**
	 * LinkedHashMap keeps keys in visit order, parent before children; a second view with the same
	 * entry name replaces the first view's value but keeps the first one's position.
	 */
	private Map<String, View> views = new LinkedHashMap<String, View>();

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param layoutID 布局ID
	 */
	public ListHolder(Context context, int layoutID)
	{
		this(context, BS.sdk.getLayout(context, layoutID));
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param layoutView 布局
	 */
	public ListHolder(Context context, View layoutView)
	{
		this.context = context;
		this.layoutView = layoutView;
		// context must already be set here, because getViewIDStr resolves each name through it.
		collect(layoutView);
	}

	private void collect(View view)
	{
		String name = getViewIDStr(view);
		if (name != null)
		{
			views.put(name, view);
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0, len = group.getChildCount(); i < len; i++)
			{
				collect(group.getChildAt(i));
			}
		}
	}

	/**
	 * 取得所有view的id资源名
	 */
	public String[] getKeys()
	{
		return views.keySet().toArray(new String[views.size()]);
	}

	/**
	 * 根据id资源名取得view
	 */
	public View getView(String key)
	{
		return views.get(key);
	}

	/**
	 * 取得view的id资源名，没有id时返回null
	 */
	public String getViewIDStr(View view)
	{
		try
		{
			if (view != null && view.getId() != View.NO_ID)
			{
				// Any failure while resolving the name is logged and ends in null, so that view is
				// left out of the map.
				return context.getResources().getResourceEntryName(view.getId());
			}
		} catch (Exception e)
		{
			BS.sdk.log(this, "getViewIDStr", e);
		}
		return null;
	}

	public View getLayoutView()
	{
		return layoutView;
	}
}
