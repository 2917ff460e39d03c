/*
 * Binds a paged list of Beans read from a bean's database table to a ListView. pageInfo supplies
 * the table name, the Context and, under key "listView", the target ListView. reFresh, pre and
 * next set the page number and a state recording the move, then start an AsyncAdapter, which calls
 * search off the main thread and searchBack on it. searchBack either installs the rows and
 * re-attaches the adapter, or, for a null result, undoes the page move using that state. Rows are
 * filled by copying bean values into item views tagged "op_iterminfo".
 */
package com.quasavik.library.android.object;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quasavik.library.BS;
import com.quasavik.library.android.osinterface.AdapterInterface;

import java.util.List;

/**
 * 内置适配器
 * <br/>
 */
public class ListAdapter extends BaseAdapter implements AdapterInterface
{
	private Context context = null;
	private List<Bean> listJSon = null;
	/**
	 * One-based page; pre and initPageNum keep it at 1 or above, while next has no upper limit.
	 */
	private int list_pagenum = 1;
	private Bean pageInfo = null;
	private ListView listView = null;
	/**
	 * Holder of the row being bound; getView sets it just before setIterm reads it.
	 */
	private ListHolder holder = null;
	private Integer itermLayID = null;
	/**
	 * 0 refresh, 1 previous page, 2 next page; initPageNum reads it to reverse a failed move.
	 */
	private int list_state = 0;

	/**
	 * 构造方法
	 * 
	 * @param pageInfo
	 * @param itermLayID
	 */
	public ListAdapter(Bean pageInfo, Integer itermLayID)
	{
		try
		{
			// Without pageInfo or a bean name, all fields stay null and reFresh, pre and next do
			// nothing.
			if (pageInfo != null && !BS.sys.isNull(pageInfo.getBeanName()))
			{
				this.pageInfo = pageInfo;
				this.listView = (ListView) pageInfo.get("listView");
				this.context = pageInfo.getContext();
				this.itermLayID = itermLayID;
			}
		} catch (Exception e)
		{
			BS.sdk.log(this, "OPAdapter构造方法", e);
		}
	}

	/**
	 * 获取json的数量
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return this.listJSon != null ? this.listJSon.size() : 0;
	}

	/**
	 * 根据位置取得JSon对象
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Bean getItem(int position)
	{
		// Negative positions and an empty list give null.
		return this.listJSon != null && position > -1 && getCount() > 0 ? this.listJSon.get(position) : null;
	}

	/**
	 * 获取空位置
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * 具体数据填充
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			if (convertView == null)
			{
				// A new row view gets a ListHolder stored as its tag; recycled views reuse the
				// stored one.
				convertView = BS.sdk.getLayout(this.context, itermLayID);
				this.holder = new ListHolder(context, convertView);
				convertView.setTag(this.holder);
			} else
			{
				this.holder = (ListHolder) convertView.getTag();
			}
			setIterm(getItem(position));

		} catch (Exception e)
		{
			BS.sdk.log(this, "getView()", e);
		}
		return convertView;
	}

	/**
	 * 将json数据填充到holder
	 * 前提:iterm中的的view的id必须和json的关键字相同
	 * 
	 * @param JSon
	 */
	public void setIterm(Bean JSon)
	{
		try
		{
			if (holder != null && JSon != null)
			{
				// Clearing first stops a recycled row from keeping text for keys the new bean
				// lacks.
				clearIterm(holder);
				String[] temp = holder.getKeys();
				if (temp != null)
				{
					View view = null;
					for (int i = 0, len = temp.length; i < len; i++)
					{
						view = holder.getView(temp[i]);
						if (BS.sys.isEqual(view.getTag(), "op_iterminfo"))
						{
							// 根据id取代键值或者json关键字
							BS.sdk.setText(view, JSon.get(holder.getViewIDStr(view)));
						}
					}
				}
			}
		} catch (Exception e)
		{
			BS.sdk.log(this, "setIterm", e);
		}
	}

	/**
	 * 清空holder中的数据
	 * 
	 * @param holder
	 */
	public void clearIterm(ListHolder holder)
	{
		try
		{
			if (holder != null)
			{
				String[] keys = holder.getKeys();
				if (keys != null)
				{
					View view = null;
					for (int i = 0, len = keys.length; i < len; i++)
					{
						view = holder.getView(keys[i]);
						if (BS.sys.isEqual(view.getTag(), "op_iterminfo"))
						{
							BS.sdk.setText(view, null);
						}
					}
				}
			}
		} catch (Exception e)
		{
			BS.sdk.log(this, "setIterm", e);
		}
	}

	/**
	 * 重新进行查询操作
	 * 一般用户在主动刷新时使用
	 */
	@Override
	public void reFresh()
	{
		try
		{
			if (pageInfo != null)
			{
				this.list_state = 0;
				this.list_pagenum = 1;
				// Page 1 is loaded; a null result keeps page 1.
				new AsyncAdapter(this.context, this);
			}
		} catch (Exception e)
		{
			BS.sdk.log(this, "reFresh", e);
		}
	}

	/**
	 * 上一页
	 */
	@Override
	public void pre()
	{
		try
		{
			if (pageInfo != null)
			{
				// On page 1 this is a refresh (state 0), so a null result keeps page 1.
				this.list_state = this.list_pagenum > 1 ? 1 : 0;
				// From page 1 the page stays at 1, so this reloads the first page.
				this.list_pagenum--;
				if (this.list_pagenum < 1)
				{
					this.list_pagenum = 1;
				}
				new AsyncAdapter(this.context, this);
			}
		} catch (Exception e)
		{
			BS.sdk.log(this, "pre", e);
		}
	}

	/**
	 * 下一页
	 */
	@Override
	public void next()
	{
		try
		{
			if (pageInfo != null)
			{
				this.list_state = 2;
				// The page is raised before the query; initPageNum lowers it again only if the
				// query returns null.
				this.list_pagenum++;
				new AsyncAdapter(this.context, this);
			}
		} catch (Exception e)
		{
			BS.sdk.log(this, "next", e);
		}
	}

	/**
	 * 自动查询
	 * 按当前页码查询数据，每页10条
	 */
	@Override
	public List<Bean> search()
	{
		List<Bean> JSon = null;
		try
		{
			// Runs on the background thread, reading list_pagenum as set by the move that started
			// the task.
			JSon = pageInfo.getListBean(BS.list_pagesize, this.list_pagenum);
		} catch (Exception e)
		{
			BS.sdk.log(this, "OPAdapter", e);
		}
		return JSon;
	}

	/**
	 * 查询结果后置方法
	 * 查询结果为空时恢复页码，否则刷新列表
	 * 
	 * @see com.quasavik.library.android.osinterface.AdapterInterface#searchBack(java.util.List)
	 */
	@Override
	public void searchBack(List<Bean> listJSon)
	{
		try
		{
			if (listJSon == null)
			{
				initPageNum();
			} else
			{
				this.listJSon = listJSon;
				// Setting the adapter again makes the ListView reload its rows from the new list.
				this.listView.setAdapter(this);
			}
		} catch (Exception e)
		{
			BS.sdk.log(this, "searchBack", e);
		}
	}

	/**
	 * 初始化页码
	 */
	private void initPageNum()
	{
		try
		{
			// Reverses the last move. For example, next from page 3 gives page 4 with state 2, and
			// a null result returns to 3; pre from 3 gives 2 with state 1, and a null result
			// restores 3.
			if (this.list_state == 0)
			{
				this.list_pagenum = 1;
			} else if (this.list_state == 1)
			{
				this.list_pagenum++;
			} else if (this.list_state == 2)
			{
				this.list_pagenum--;
			}

			if (this.list_pagenum < 1)
			{
				this.list_pagenum = 1;
			}
		} catch (Exception e)
		{
			BS.sdk.log(this, "initPageNum", e);
		}
	}

}
