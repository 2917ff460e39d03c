/*
 * Shared helpers for date text, random IDs, null and equality checks, phone validation, hex
 * conversion and key=value joining. Every public method runs inside a try block. When something
 * fails, the method reports it through info(class_name, method, e), which prints to standard
 * output, and then returns its default result, usually null or false. The date and decimal
 * formatters are static, so all instances and threads use the same objects. isNull is the common
 * guard: most other methods call it first to decide whether to do any work.
 */
package com.quasavik.library.open;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.UUID;
import java.util.regex.Pattern;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class SYS {

	// The pattern keeps at least one integer digit and exactly two decimals, for example 3.14159
	// gives "3.14" and 0.5 gives "0.50". DecimalFormat rounds HALF_EVEN by default.
	public final static DecimalFormat df = new DecimalFormat("######0.00");// 保留两位小数

	public final static SimpleDateFormat date_dir = new SimpleDateFormat("yyyy/MM/dd");
	public final static SimpleDateFormat date_day1 = new SimpleDateFormat("yyyyMMdd");
	public final static SimpleDateFormat date_day2 = new SimpleDateFormat("yyyy-MM-dd");
	public final static SimpleDateFormat date_day3 = new SimpleDateFormat("yyyy年MM月");

	public final static SimpleDateFormat date_time1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 默认
	// Produces 14 digits with no separators, which getID uses as the fixed-length prefix of its
	// IDs.
	public final static SimpleDateFormat date_time2 = new SimpleDateFormat("yyyyMMddHHmmss");

	// Table for [0-F]
	private final static char[] digit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
			'F' };

	// Passed as the first argument to info, so each log line begins with this class.
	private Class<SYS> class_name = SYS.class;

	// A null formatter returns null without logging. Otherwise the current moment is formatted
	// with the given pattern.
	public String getFormatDate(SimpleDateFormat dateformat) {

		String retTime = null;
		try {
			if (dateformat != null) {
				Date date = new Date();
				retTime = dateformat.format(date);
			}
		} catch (Exception e) {
			this.info(this.class_name, "getFormatDate", e);
		}
		return retTime;
	}

	/**
	 * 当前时间
	 * 
	 * @return
	 */
	public String getNowDay2() {
		String retDay = null;
		try {
			// Each getNow method formats the current moment with one of the shared static
			// formatters and returns null if formatting fails.
			retDay = SYS.date_day2.format(new Date());
		} catch (Exception e) {
			this.info(this.class_name, "getNowDay2", e);
		}
		return retDay;
	}

	/**
	 * 当前时间
	 * 
	 * @return
	 */
	public String getNowDay1() {
		String retDay = null;
		try {
			retDay = SYS.date_day1.format(new Date());
		} catch (Exception e) {
			this.info(this.class_name, "getNowDay1", e);
		}
		return retDay;
	}

	/**
	 * 当前时间
	 * 
	 * @return
	 */
	public String getNowTime1() {
		String retTime = null;
		try {
			retTime = SYS.date_time1.format(new Date());
		} catch (Exception e) {
			this.info(this.class_name, "getNowTime1", e);
		}
		return retTime;
	}

	/**
	 * 获取系统当前时间
	 * 
	 * @return
	 */
	public String getNowTime2() {
		String retTime = null;
		try {
			retTime = date_time2.format(new Date());
		} catch (Exception e) {
			this.info(this.class_name, "getNowTime2", e);
		}
		return retTime;
	}

	/**
	 * 产生一个 时间+长度+随机字符 的唯一标识 比默认id唯一
	 * 
	 * @param leng
	 *            --如果leng小于1或大于17，默认为17
	 * @return
	 */
	public String getID(int leng) {
		String id = null;
		try {
			// The result is 14 timestamp digits followed by leng random characters, for example
			// leng 5 gives 19 characters. Any leng outside 1..17 yields 14 + 17 = 31 characters.
			id = this.getFormatDate(date_time2) + this.getRandomChar(leng);
		} catch (Exception e) {
			id = getID();
		}
		return id;
	}

	/**
	 * 产生随机ID 长度32位
	 * 
	 * @return
	 */
	public String getID() {
		String uuid = null;
		try {
			// A random UUID with its dashes removed, which leaves 32 hex characters.
			uuid = UUID.randomUUID().toString().replace("-", "");
		} catch (Exception e) {
		}
		return uuid;
	}

	/**
	 * 生成随机字符串
	 * 
	 * @return
	 */
	private final static char[] chr = { 'a', 'b', '1', '2', '3', 'c', 'd', '4', '5', '6', 'e', 'f', '7', '8', '9', 'g',
			'h' };// 长度17

	public String getRandomChar(int leng) {
		String rdm = null;
		try {
			// Zero, negative or oversized lengths all become 17, so the result is never empty.
			if (leng < 1 || leng > 17) {
				leng = 17;
			}
			int num = chr.length;
			Random rand = new Random();
			StringBuffer rdms = new StringBuffer();
			for (int x = 0; x < leng; x++) {
				try {
					// nextInt(17) picks an index from 0 to 16. Draws are independent, so a
					// character can repeat.
					rdms.append(chr[rand.nextInt(num)]);
				} catch (Exception e) {
				}
			}
			return rdms.toString();
		} catch (Exception e) {
			rdm = UUID.randomUUID().toString().replace("-", "");
		}
		return rdm;
	}

	/**
	 * 将浮点型保留小数点后两位
	 * 
	 * @return
	 */
	public Object getDouble(Double value) {
		// Null or blank input comes back unchanged, while any other value returns a formatted
		// String. Callers must therefore handle both Double and String results.
		Object valu = value;
		try {
			if (!this.isNull(value)) {// 不为空
				valu = df.format(value);
			}
		} catch (Exception e) {
		}
		return valu;
	}

	/**
	 * 打印脚本信息
	 * 
	 * @param info
	 */
	public void info(Object info) {
		try {
			System.out.print("脚本信息---->" + info + "\n");
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * @param classname
	 *            -- 调用的类名称
	 * @param funcname
	 *            -- 调用的方法名称
	 * @param e
	 *            --异常信息
	 * @return
	 */
	public Object info(Object classname, Object funcname, Object e) {
		try {
			// Output looks like "class ...SYS---->now->输出信息---->:method::---->exception", followed
			// by a blank line. It always returns null.
			System.out.print(classname + "---->" + getNowTime1() + "->输出信息---->" + ":" + funcname + "::" + "---->" + e + "\n\n");
		} catch (Exception err) {
		}
		return null;
	}

	/**
	 * 验证手机号码
	 * 
	 * @param phone
	 * @return 正确合法返回true 错误返回false
	 */
	public boolean isPhone(Object phone) {
		boolean res = false;
		try {
			if (!this.isNull(phone)) {
				// Length is checked before trimming, so input padded with spaces is rejected even
				// when its digits are valid.
				if (phone.toString().length()!=11) {
					return false;
				}
				// Requires a leading 1, a second digit from 3 to 9, and nine more digits. For
				// example 13812345678 passes and 12812345678 fails.
				Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$");
				res = p.matcher(phone.toString().trim()).matches();
			}
		} catch (Exception e) {
			this.info(this.class_name, "isPhone", e);
		}
		return res;
	}

	/**
	 * 验证多个Object对象是否为空 若有一个为空即返回true 否则返回false参量为null 默认返回true
	 * 
	 * 
	 * @param str
	 * @return
	 */
	public boolean isNull(Object... str) {
		boolean res = true;
		try {
			// A null array counts as empty and gives true. An array with no elements skips the
			// loop and gives false.
			if (str != null) {// 不为空
				int len = str.length;
				for (int i = 0; i < len; i++) {
					// Each element goes to the single-object overload, so one null, "" or "null"
					// element is enough to return true.
					if (this.isNull(str[i])) {// 存在一个为空
						return res;
					}
				}
				res = false;
			}
		} catch (Exception e) {
			this.info(this.class_name, "isNull", e);
		}
		return res;
	}

	/**
	 * 验证Object对象是否为空
	 * 
	 * @param str
	 *            -- 需要验证的对象
	 * @return 如果为null||""||"null" 返回true 否则 返回false
	 */
	public boolean isNull(Object str) {
		boolean res = true;
		try {
			if (str != null) {
				// String.equals matches only String arguments, so a non-String object is never
				// treated as empty, whatever its toString returns.
				if (!"".equals(str) && !"null".equals(str)) {
					res = false;
				}
			}
		} catch (Exception e) {
			this.info(this.class_name, "isNull", e);
		}
		return res;
	}

	/**
	 * 验证多个Object对象是否不为空 若有一个为空即返回false 否则返回true
	 * 
	 * @param str
	 * @return
	 */
	public boolean isNotNull(Object... str) {
		// Passing the Object[] selects the varargs overload, so isNotNull() called with no
		// arguments returns true.
		return !isNull(str);
	}

	/**
	 * 验证Object对象不为空
	 * 
	 * @param str
	 * @return
	 */
	public boolean isNotNull(Object str) {
		return !isNull(str);
	}

	/**
	 * byte数组转换为16进制字符串
	 * 
	 * @param arr
	 *            byte数组
	 * @return hex字符串
	 */
	public String byteToStr(byte[] arr) {
		String str = null;
		try {
			if (arr != null) {
				int len = arr.length;
				// Both a null and an empty array return null rather than "".
				if (len > 0) {
					StringBuffer buff = new StringBuffer();
					for (int i = 0; i < len; i++) {
						// Each byte becomes two uppercase hex digits, for example {0x0A,
						// (byte)0xFF} gives "0AFF".
						buff.append(this.byteToHexStr(arr[i]));
					}
					return buff.toString();
				}
			}
		} catch (Exception e) {
			this.info(this.class_name, "byteToStr", e);
		}
		return str;
	}

	/**
	 *
	 * @param parames --key=value
	 * @return
	 */
	public String ASCII(SortedMap<Object,Object> parames) {
		String str = null;
		try {
			if (parames != null) {// 有参
				int nn = 0;
				StringBuffer item = new StringBuffer();
				// Entries are visited in the map's sort order, which fixes the order of pairs in
				// the output.
				Set maps = parames.entrySet();
				Iterator it = maps.iterator();
				while(it.hasNext()){
					Map.Entry entry = (Map.Entry) it.next();
					if (entry!=null) {
						Object key = entry.getKey();
						if (!this.isNull(key)) {
							Object value = entry.getValue();
							// Entries whose key or value is null, "" or "null" are dropped. For
							// example {a=1, b="", c=3} gives "a=1&c=3".
							if (!this.isNull(value)) {
								item.append(key + "=" + value + "&");
								nn++;
							}
						}
					}
				}
				if (nn>0) {
					// Removes the trailing "&". When no entry is kept, str stays null instead of
					// becoming "".
					str = item.toString().substring(0, item.length() - 1);
				}
				return str;
			}
		} catch (Exception e) {
			this.info(this.class_name, "ASCII", e);
		}
		return str;
	}

	private String byteToHexStr(byte mByte) {
		String temp = "";
		try {
			char[] tempArr = new char[2];
			// The byte widens to an int with its sign, so the 0x0F mask keeps only the high
			// nibble. For example -1 gives 0x0FFFFFFF & 0x0F = 15, which is "F".
			tempArr[0] = digit[(mByte >>> 4) & 0x0F];
			tempArr[1] = digit[mByte & 0x0F];
			temp = new String(tempArr);
		} catch (Exception e) {
			this.info(this.class_name, "byteToHexStr", e);
		}
		return temp;
	}

	/**
	 * 判断Object t 是否与 Object... 中的 单个 相等
	 * 
	 * @param t
	 * @param str
	 * @return
	 */
	public boolean isEqual(Object t, Object... str) {
		boolean bool = false;
		try {
			if (!isNull(t)) {// 为空直接返回false
				if (str != null && str.length != 0) {// 数组不为空
					int len = str.length;
					for (int i = 0; i < len; i++) {
						if (!isNull(str[i])) {
							// Values are compared by their string form, so isEqual(1, "2", "1") is
							// true because "1" equals "1".
							if ((t + "").equals(str[i] + "")) {// 相等直接返回
								return true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			this.info(this.class_name, "isEqual", e);
		}
		return bool;
	}

	/**
	 * 判断Object t 是否与 Object... 中的 全部 相等
	 * 
	 * @param t
	 * @param str
	 * @return
	 */
	public boolean isAllEqual(Object t, Object... str) {
		boolean bool = false;
		try {
			if (!isNull(t)) {// 为空直接返回false
				if (str != null && str.length != 0) {// 数组不为空
					int qual = 0;
					int len = str.length;
					for (int i = 0; i < len; i++) {
						// Blank candidates are skipped but still counted in len. For example
						// isAllEqual("a", "a", null) has qual 1 and len 2, so it returns false.
						if (!isNull(str[i])) {
							if ((t + "").equals(str[i] + "")) {// 相等计数
								qual++;
							}
						}
					}
					if (qual == len) {
						bool = true;
					}
				}
			}
		} catch (Exception e) {
			this.info(this.class_name, "isAllEqual", e);
		}
		return bool;
	}

	/**
	 * 验证源字符串中是否包含特定字符
	 * 
	 * @param all
	 *            -- 源字符串
	 * @param ignoreCase
	 *            --忽略大小写
	 * @param partial
	 *            -- 特定字符数组
	 * @return
	 */
	public boolean hasStr(Object all, Boolean ignoreCase, String... partial) {
		boolean bool = false;
		try {
			if (all != null) {
				// A null partial array throws here. The exception is caught and logged, and the
				// method returns false.
				int len = partial.length;
				for (int i = 0; i < len; i++) {
					// Calls the single-String overload and returns on the first match.
					if (hasStr(all, ignoreCase, partial[i])) {// 包含存在
						return true;
					}
				}
			}
		} catch (Exception e) {
			this.info(this.class_name, "hasStr", e);
		}
		return bool;
	}

	/**
	 * 验证源字符串是否包含特定字符
	 * 
	 * @param all
	 *            -- 源字符串
	 * @param ignoreCase
	 *            --忽略大小写
	 * @param partial
	 *            -- 特定字符
	 * @return
	 */
	public boolean hasStr(Object all, Boolean ignoreCase, String partial) {
		boolean bool = true;
		try {
			// The varargs isNull gives false whenever all or partial is blank.
			if (!isNull(all, partial)) {// 不为空
				// A null ignoreCase fails when unboxed. The catch block logs this and returns
				// false.
				if (ignoreCase) {// 忽略大小
					// For example all "Hello", partial "ELL" and ignoreCase true compare "hello"
					// with "ell" and match.
					if (("" + all).toLowerCase().indexOf(partial.toLowerCase()) == -1) {
						bool = false;
					}
				} else {
					if (("" + all).indexOf(partial) == -1) {
						bool = false;
					}
				}
			} else {
				bool = false;
			}
		} catch (Exception e) {
			this.info(this.class_name, "hasStr", e);
			bool = false;
		}
		return bool;
	}

}
