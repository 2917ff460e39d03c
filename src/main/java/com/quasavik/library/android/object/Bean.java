/*
 * A fastjson JSON object that lower-cases every key on put and falls back to the lower-case key on
 * lookup, so keys written through put read back case-insensitively. The typed getters, key checks
 * and element getters all route through get(String). Most methods catch their own exceptions, log
 * them and fall back to a default result instead of throwing. Besides its entries, a bean can
 * carry an Android Context, a database name and a bean name used as a table name. getDB lazily
 * opens a DB from the context and dbName, and the query and write methods delegate to it.
 */
package com.quasavik.library.android.object;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.quasavik.library.BS;
import com.quasavik.library.android.database.DB;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据类
 * <br/>
 */
@SuppressLint("DefaultLocale")
public class Bean extends JSONObject implements Serializable
{
	private static final long serialVersionUID = 3325184202074176651L;
	/**
	 * Tag passed to each log call from this class.
	 */
	private static final Class<Bean> classname = Bean.class;
	/**
	 * Opened by getDB on first use and then reused.
	 */
	private DB db = null;
	private Context context = null;
	/**
	 * Table name used by getSearchSql; ListAdapter will not bind a bean whose name is empty.
	 */
	private String beanName = null;
	/**
	 * Handed to the DB constructor together with context.
	 */
	private String dbName;
	private Intent intent;

	/**
	 * 空构造方法
	 */
	public Bean()
	{
		// Starts the backing map with capacity 1; it grows as keys are added.
		super(1);
	}

	/**
	 * 构造方法
	 */
	public Bean(String beanName)
	{
		super(1);
		this.beanName = beanName;
	}

	/**
	 * 组合构造方法
	 */
	public Bean(String beanName, String[] keys)
	{
		super(1);
		this.beanName = beanName;
		// Each key is stored as its own value, e.g. {"Id"} gives {"id":"Id"}.
		this.setKeys(keys);
	}

	/**
	 * 组合构造方法
	 */
	public Bean(Context context)
	{
		super(1);
		this.context = context;
	}

	/**
	 * 组合构造方法
	 */
	public Bean(Context context, String beanName)
	{
		super(1);
		this.context = context;
		this.beanName = beanName;
	}

	public Bean(Context context, Intent intent)
	{
		super(1);
		this.context = context;
		this.intent = intent;
	}

	/**
	 * Everything database access needs: context and dbName open the DB, and beanName names the
	 * table.
	 */
	public Bean(Context context, String dbName, String beanName)
	{
		super(1);
		this.context = context;
		this.dbName = dbName;
		this.beanName = beanName;
	}

	public String getBeanName()
	{
		return beanName;
	}

	public void setBeanName(String beanName)
	{
		this.beanName = beanName;
	}

	public String getDbName()
	{
		return dbName;
	}

	public void setDbName(String dbName)
	{
		this.dbName = dbName;
	}

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	public Intent getIntent()
	{
		return intent;
	}

	public void setIntent(Intent intent)
	{
		this.intent = intent;
	}

	public Bean set(String key, Object value)
	{
		// Same as put, including the lower-cased key, and returns this bean for chaining.
		return this.put(key, value);
	}

	/**
	 * 将Bean转化成json字符串
	 * 
	 * @return
	 */
	public String toJSON()
	{
		String temp = null;
		try
		{
			// Only map entries are written; context, dbName, beanName and intent are Java fields,
			// not entries.
			temp = super.toJSONString();
		} catch (Exception e)
		{
			BS.sdk.log(classname, "toJSON", e);
		}
		return temp;
	}

	@Override
	public String toString()
	{
		// Gives null rather than text when serialization fails.
		return this.toJSON();
	}

	/**
	 * 将json从字符串转化成Bean
	 * 
	 * @param json
	 * @return
	 */
	public static Bean parse2Bean(String json)
	{
		Bean temp = null;
		try
		{
			// Empty input, or text that does not parse, gives null.
			if (!BS.sys.isNull(json))
			{
				temp = JSONObject.parseObject(json, Bean.class);
			}
		} catch (Exception e)
		{
			BS.sdk.log(classname, "parse2Bean", e);
		}
		return temp;
	}

	/**
	 * 将json从字符串转化成Bean
	 * 
	 * @param json
	 * @return
	 */
	public static Bean json2Bean(String json)
	{
		// Alias kept for callers; behaves exactly like parse2Bean.
		return parse2Bean(json);
	}

	/**
	 * 向bean填充数据
	 * put的key都会被小写后入库
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	@Override
	public Bean put(String key, Object value)
	{
		try
		{
			// A key rejected by BS.sys.isNull is silently ignored. For example, put("UserId", 5)
			// stores "userid" → 5, and a later put("USERID", 7) overwrites it.
			if (!BS.sys.isNull(key))
			{
				super.put(key.toLowerCase(), value);
			}

		} catch (Exception e)
		{
			BS.sdk.log(classname, "put", e);
		}
		return this;
	}

	/**
	 * 根据关键字获取数据，此方法和jsonobject中原方法的区别
	 * 1.空安全，即当传进来的关键字为空或空字符串时，不会出现空指针异常。
	 * 2.关键字大小写兼容，会根据传进来的进行第一次匹配，如果匹配到的值为空则会再进行一次小写关键字匹配。
	 * 
	 * @param String key
	 * @return object
	 */
	public Object get(String key)
	{
		Object value = null;
		try
		{
			if (!BS.sys.isNull(key))
			{
				// The exact key is tried first. For example, get("UserId") looks up "UserId",
				// finds nothing, then reads "userid". A key present with a null value also
				// triggers the lower-case retry.
				value = super.get(key);
				if (value == null)
				{
					value = super.get(key.toLowerCase());
				}
			}
		} catch (Exception e)
		{
			value = BS.sdk.log(classname, "get", e);
		}
		return value;
	}

	/**
	 * 取得JSON中key的String值
	 * 
	 * @param key
	 * @return
	 */
	@Override
	public String getString(String key)
	{
		String temp = null;
		try
		{
			Object obj = this.get(key);
			if (obj != null)
			{
				// Any value, nested JSON included, becomes its toString text.
				temp = obj.toString();
			}
		} catch (Exception e)
		{
			BS.sdk.log(classname, "getString", e);
		}
		return temp;
	}

	/**
	 * 取得JSON中key的字节集
	 * 
	 * @param key
	 * @return
	 */
	@Override
	public byte[] getBytes(String key)
	{
		byte[] temp = null;
		try
		{
			Object obj = this.get(key);
			if (obj != null)
			{
				// A String value is Base64-decoded; other non-byte[] values throw, which is
				// logged, and the result is null.
				temp = TypeUtils.castToBytes(obj);
			}
		} catch (Exception e)
		{
			BS.sdk.log(classname, "getBytes", e);
		}
		return temp;
	}

	/**
	 * 取得JSON中key的字节
	 * 
	 * @param key
	 * @return
	 */
	@Override
	public Byte getByte(String key)
	{
		Byte temp = null;
		try
		{
			Object obj = this.get(key);
			if (obj != null)
			{
				// A Number is narrowed to byte, for example 300 becomes 44; a numeric string is
				// parsed.
				temp = TypeUtils.castToByte(obj);
			}
		} catch (Exception e)
		{
			BS.sdk.log(classname, "getByte", e);
		}
		return temp;
	}

	/**
	 * 取出bean对象
	 * 
	 * @param key
	 * @return
	 */
	public Bean getBean(Object key)
	{
		Bean item = null;
		try
		{
			// A String key goes through get(String) above, with its lower-case retry.
			Object temp = key instanceof String ? this.get((String) key) : this.get(key);
			if (temp instanceof Bean)
			{
				// The stored Bean itself is returned, so changes to it change this bean's
				// contents.
				item = (Bean) temp;

			} else
			{
				// Any other value (such as fastjson's JSONObject) is reparsed from its text; a
				// missing key gives "null", which parses to null.
				item = Bean.parse2Bean(temp + "");
			}
		} catch (Exception e)
		{
			BS.sdk.log(classname, "getBean", e);
		}
		return item;
	}

	/**
	 * 将所取到的Object值对象转化成BeanArray
	 * 
	 * @param key
	 * @return
	 */
	public BeanArray getBeanArray(Object key)
	{
		// A missing key yields the text "null", which parseBeanArray turns into null.
		BeanArray item = null;
		try
		{
			// A String key goes through get(String) above, with its lower-case retry.
			Object temp = key instanceof String ? this.get((String) key) : this.get(key);
			if (temp instanceof BeanArray)
			{
				item = (BeanArray) temp;

			} else
			{
				// Any other value (such as fastjson's JSONArray) is reparsed from its text.
				item = BeanArray.parseBeanArray(temp + "");
			}
		} catch (Exception e)
		{
			BS.sdk.log(classname, "getBeanArray", e);
		}
		return item;
	}

	/**
	 * 根据传入的key逐一对比json里是否存在
	 * 允许key大小写匹配
	 * 
	 * @param key
	 * @return
	 */
	public boolean hasKey(String key)
	{
		boolean temp = false;
		try
		{
			if (!BS.sys.isNull(key))
			{
				// Checks presence, so a key mapped to null still counts, unlike get.
				temp = super.containsKey(key);
				if (!temp)
				{
					temp = super.containsKey(key.toLowerCase());
				}
			}

		} catch (Exception e)
		{
			BS.sdk.log(classname, "hasKey", e);
		}
		return temp;
	}

	/**
	 * 根据参数关键字数组对Bean进行关键字校验
	 * <br/>
	 * 此方法必须所有字段校验都为真值时才会返回真
	 * 
	 * @param keys 关键字数组
	 * @return boolean
	 */
	public boolean hasKeyAll(String... keys)
	{
		boolean temp = false;
		try
		{

			// A null or empty keys array gives false. For example, hasKeyAll("a", "B") is true
			// only when "a" exists and "B" or "b" exists.
			if (keys != null && keys.length > 0)
			{
				for (int i = 0, len = keys.length; i < len; i++)
				{
					// 如果不存在则跳出返回false
					if (!hasKey(keys[i]))
					{
						return temp;
					}
				}
				temp = true;
			}

		} catch (Exception e)
		{
			BS.sdk.log(classname, "hasKeyAll", e);
		}
		return temp;
	}

	/**
	 * 判断关键字的值是否为空
	 * 
	 * @param key
	 * @return
	 */
	public boolean isNullKey(Object key)
	{
		// A missing key and a key mapped to null are both treated as null.
		boolean temp = true;
		try
		{
			// A String key goes through get(String) above, with its lower-case retry.
			if ((key instanceof String ? this.get((String) key) : this.get(key)) != null)
			{
				temp = false;
			}

		} catch (Exception e)
		{
			BS.sdk.log(classname, "isNullKey", e);
		}
		return temp;
	}

	/**
	 * 判断关键字的值是否为空
	 * 
	 * @param keys key数组
	 * @return true如果其中有一个是空的就算整个都是空
	 */
	public boolean isNullKey(Object... keys)
	{
		boolean temp = true;
		try
		{
			// Each element goes to isNullKey(Object). For example, isNullKey("a", "b") is true
			// when either key is missing or null. An empty or null array gives false.
			if (keys != null && keys.length > 0)
			{
				for (int i = 0, len = keys.length; i < len; i++)
				{
					// 如果是空的则终止并返回
					if (this.isNullKey(keys[i]))
					{
						return temp;
					}
				}
			}

			// 循环结束后跳出则不为空
			temp = false;

		} catch (Exception e)
		{
			BS.sdk.log(classname, "isNullKey", e);
		}
		return temp;
	}

	/**
	 * 判断bean中是否包含该值
	 * 
	 * @param value
	 * @return
	 */
	public boolean hasValue(Object value)
	{
		boolean temp = false;
		try
		{
			if (!isEmpty())
			{
				// Uses equals, so types must match; for example, Integer 1 does not match Long 1.
				temp = super.containsValue(value);
			}

		} catch (Exception e)
		{
			BS.sdk.log(classname, "hasValue", e);
		}
		return temp;
	}

	/**
	 * 取得json的所有关键字数组
	 * 
	 * @return
	 */
	public String[] getKeys()
	{
		String[] temp = null;
		try
		{
			// An empty bean gives null. Keys "A" and "b" build ",a,b"; the leading comma is
			// dropped and the split gives {"a","b"}, in the map's iteration order.
			if (!this.isEmpty())
			{
				Iterator<Map.Entry<String, Object>> iter = this.entrySet().iterator();
				StringBuffer sBuff = new StringBuffer();
				while (iter.hasNext())
				{
					Map.Entry<String, Object> entry = iter.next();
					String key = entry.getKey();
					if (!BS.sys.isNull(key))
					{
						sBuff.append(",").append(key.toLowerCase());
					}
				}
				if (sBuff.length() > 1)
				{
					temp = sBuff.toString().substring(1, sBuff.length()).split(",");
				}
			}

		} catch (Exception e)
		{
			BS.sdk.log(classname, "getKeys", e);
		}
		return temp;
	}

	/**
	 * 取得列表集合json
	 * 
	 * @return
	 */
	public List<Bean> getListBean(int pageSize, int pagenum)
	{
		try
		{
			// getDB() is called to open db; the field is then used directly. The result is null if
			// the database cannot be opened or the query fails.
			if (getDB() != null)
			{
				return db.getListBean(getSearchSql(), beanName, pageSize, pagenum);
			}

		} catch (Exception e)
		{
			BS.sdk.log(classname, "getListBean", e);
		}
		return null;
	}

	/**
	 * 取得第一条数据主键json
	 * 
	 * @return
	 */
	public Bean getFirstBean()
	{
		try
		{
			if (getDB() != null)
			{
				// Same search as getListBean, but only the first row.
				return db.getFirstBean(getSearchSql(), beanName);
			}

		} catch (Exception e)
		{
			BS.sdk.log(classname, "getFirstBean", e);
		}
		return null;
	}

	/**
	 * 创建数据表格
	 * 
	 * @param json
	 * @return
	 */
	public boolean createTable(Bean json)
	{
		try
		{
			if (getDB() != null)
			{
				return db.createTable(this);
			}

		} catch (Exception e)
		{
			BS.sdk.log(classname, "createTable", e);
		}
		return false;
	}

	/**
	 * 插入或者更新数据
	 * 
	 * @return
	 */

	public boolean inOrUp(Bean json)
	{
		try
		{
			if (getDB() != null)
			{
				// Writes the given json through this bean's database.
				return db.inOrUp(json, true);
			}

		} catch (Exception e)
		{
			BS.sdk.log(classname, "inOrUp", e);
		}
		return false;
	}

	/**
	 * 更新数据库中的数据
	 * 
	 * @return
	 */
	public boolean update(Bean json, boolean isUpNull)
	{
		try
		{
			if (getDB() != null)
			{
				return db.update(json, isUpNull);
			}

		} catch (Exception e)
		{
			BS.sdk.log(classname, "update", e);
		}
		return false;
	}

	/**
	 * 通过bean名取得专用缓存数据库查询语句
	 * 
	 * @return
	 */
	private String getSearchSql()
	{
		// For example, beanName "news" gives " select * from news order by updatetime desc ",
		// newest rows first; an empty name gives null.
		return BS.sys.isNull(beanName) ? null : " select * from " + beanName + " order by updatetime desc ";
	}

	/**
	 * 获得Bean的数据库
	 * 
	 * @return
	 */
	public DB getDB()
	{
		try
		{
			if (db == null)
			{
				// Created only once, so later changes to context or dbName do not reopen it.
				db = new DB(context, dbName);
			}

		} catch (Exception e)
		{
			BS.sdk.log(classname, "getDB", e);
		}
		return db;
	}

	public void setKeys(String[] keys)
	{
		try
		{
			if (keys != null && keys.length > 0)
			{
				// Clears existing entries only when keys is non-empty; a null or empty array
				// leaves the bean untouched.
				this.clear();
				for (int i = 0, len = keys.length; i < len; i++)
				{
					this.put(keys[i], keys[i]);
				}
			}

		} catch (Exception e)
		{
			BS.sdk.log(classname, "setKeys", e);
		}
	}

}
