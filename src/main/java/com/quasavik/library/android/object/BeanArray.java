/*
 * A fastjson JSONArray with static helpers that parse text into arrays and pull elements out as
 * Beans. Bad input gives null instead of an exception. Each element becomes a Bean by being turned
 * into text and reparsed with Bean.parse2Bean, so callers get a new object, not the stored
 * element.
 */
package com.quasavik.library.android.object;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.quasavik.library.BS;

/**
 * JsonArray拓展类
 * <br/>
 * 增加安全判空机制。
 */
public class BeanArray extends JSONArray
{

	private static final long serialVersionUID = -4792584580222116935L;
	/**
	 * Tag passed to each info call from this class.
	 */
	private static final Object classname = BeanArray.class;

	/**
	 * 根据位置获取json内容
	 * 
	 * @param index
	 * @return
	 */
	public Bean getBean(int index)
	{
		// Unlike the static overload, any exception here reaches the caller.
		return Bean.parse2Bean(get(index) + "");
	}

	/**
	 * 根据位置获取json内容
	 * <br/>提供安全校验
	 * 
	 * @param beanArray
	 * @param index
	 * @return
	 */
	public static final Bean getBean(BeanArray beanArray, int index)
	{
		try
		{
			if (beanArray != null)
			{
				return Bean.parse2Bean(beanArray.getString(index).toString());
			}

		} catch (Exception e)
		{
			BS.sys.info(classname, "getBean", e);
		}
		return null;
	}

	/**
	 * 将数组进行泛化处理，因为不知道其子bean数据具体关键字是什么
	 * <br/>而且此方法只会对其json数据的第一层关键字进行值的获取
	 * <br/>不使用range方法，因为同样子json关键字也不会被泛化掉
	 * 
	 * @param jsonArray 数组文本
	 * @return Bean对象
	 */
	public static final Bean arrayToBean(String jsonArray)
	{
		try
		{
			// Unparsable text makes beanArray null, and then the method returns null.
			BeanArray beanArray = BeanArray.parseBeanArray(jsonArray);
			if (beanArray != null)
			{
				Bean item = null;
				Bean JSon = new Bean();
				Object key;
				Object value;
				for (int i = 0, len = beanArray.size(); i < len; i++)
				{
					item = BeanArray.getBean(beanArray, i);
					if (item != null && !item.isEmpty())
					{
						// Only each element's first key is kept; an empty element is skipped. Example: [{"a":1},{"b":2}] gives
						// {"a":1,"b":2}; a later duplicate key overwrites an earlier one.
						key = item.getKeys()[0];
						value = item.get(key);
						if (!BS.sys.isNull(value, key))
						{
							JSon.put(key.toString(), value);
						}
					}
				}
				return JSon;
			}
		} catch (Exception e)
		{
			BS.sys.info(classname, "arrayToBean", e);
		}
		return null;
	}

	/**
	 * 校验成功返回json对象,失败返回null
	 * 
	 * @param json
	 * @return
	 */
	public static final BeanArray parseBeanArray(String json)
	{
		BeanArray temp = null;
		try
		{
			if (!BS.sys.isNull(json))
			{
				DefaultJSONParser parser = new DefaultJSONParser(json, ParserConfig.global);
				JSONLexer lexer = parser.lexer;
				int token = lexer.token();
				// The literal "null" gives null. Any other non-empty text must be an array;
				// otherwise the parse throws and the result is null.
				if (token == JSONToken.NULL)
				{
					lexer.nextToken();
				} else if (token != JSONToken.EOF)
				{
					temp = new BeanArray();
					parser.parseArray(temp);
					// Resolves fastjson $ref references recorded while parsing.
					parser.handleResovleTask(temp);
				}
				// close throws when text remains after the array, so "[1] [2]" gives null.
				parser.close();
				return temp;
			}
		} catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * 校验成功返回json对象,失败返回null
	 * 
	 * @param json
	 * @return
	 */
	public static final Bean parseBean(String json, int index)
	{

		try
		{
			BeanArray beanArray = BeanArray.parseBeanArray(json);
			// Only the upper bound is checked; a negative index throws inside, is logged, and
			// gives null.
			if (beanArray != null && beanArray.size() > index)
			{
				return Bean.parse2Bean(beanArray.getString(index).toString());
			}
		} catch (Exception e)
		{
			BS.sys.info(classname, "parseBean", e);
		}
		return null;
	}

}
