/*
 * Sends HTTP requests and returns the response body as text. The Bean variants pass that text to
 * Bean.parse2Bean. doPost writes params as a UTF-8 form body with 5-second timeouts. doGet(url)
 * reads the response with the platform charset. doGet(url, params) appends params to the query
 * string and then calls doGet(url). On failure doPost returns whatever text it has read so far,
 * which may be "", while both doGet methods return null.
 */
package com.quasavik.library.open.util;

import com.quasavik.library.BS;
import com.quasavik.library.android.object.Bean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DO {

	/**
	 * Passed to BS.sys.info so that log lines name this class.
	 */
	private final static Object class_name = DO.class;

	/**
	 *
	 * @param url
	 * @param params
	 * @return
	 */
	public static Bean doPostBean(String url, String params) {
		Bean bean = null;
		try {
			// Any exception thrown by the request or by parsing is logged through BS.sdk.log, and
			// null is returned.
			bean = Bean.parse2Bean(DO.doPost(url, params));
		} catch (Exception e) {
			BS.sdk.log(DO.class, "doPostBean", e);
		}
		return bean;
	}

	/**
	 * 发送GET请求
	 *
	 * @param url
	 * @return
	 */
	public static Bean doGetBean(String url) {
		Bean bean = null;
		try {
			bean = Bean.parse2Bean(DO.doGet(url));
		} catch (Exception e) {
			BS.sdk.log(DO.class, "doGetBean", e);
		}
		return bean;
	}


	/**
	 *
	 * @param url
	 * @param params
	 * @return
	 */
	public static Bean doGetBean(String url, String params) {
		Bean bean = null;
		try {
			bean = Bean.parse2Bean(DO.doGet(url,params));
		} catch (Exception e) {
			BS.sdk.log(DO.class, "doGetBean", e);
		}
		return bean;
	}

	/**
	 * 向指定 URL 发送POST方法的请求
	 * 
	 * @param url
	 *            发送请求的 URL
	 * @param params
	 *            请求参数
	 * @return 所代表远程资源的响应结果
	 */
	public static String doPost(String url, String params) {
		StringBuffer result = new StringBuffer();
		BufferedReader in = null;
		try {
			// Without this, writing a null body would fail.
			if (params==null) {
				params = "";//处理空指针异常
			}
			//建立一个新的连接
			URL doUrl = new URL(url);
			// A URL that is not HTTP throws ClassCastException here. doPost does not catch it, so
			// it reaches the caller, and doPostBean then logs it.
			HttpURLConnection conn = (HttpURLConnection) doUrl.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// Connect and read each time out after 5000 ms, which surfaces as an IOException.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);// 设置超时时间 (5秒)
			conn.setRequestMethod("POST");// 设置请求方法
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setRequestProperty("user-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; MS Web Services Client Protocol 2.0.50727.4223)");
			OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(),"UTF-8");
			try {
				out.write(params);
				out.flush();//把数据写入到OutputStream,并清空缓存之
			} finally {
				// The writer is closed even if the write fails, before the response is requested.
				out.close();
			}
			
			//建立输入流，用于读取返回的数据
			InputStream ins = conn.getInputStream();
			in = new BufferedReader(new InputStreamReader(ins,"UTF-8"));
			String line = "";
			// readLine drops line terminators, so the lines are joined with no separator. A status
			// of 400 or above makes getInputStream throw, leaving result empty.
			while ((line = in.readLine()) != null) {
				result.append(line);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result.toString();
	}

	/**
	 * 发送GET请求
	 * 
	 * @param url
	 * @return
	 */
	public static String doGet(String url) {
		String result = null;
		BufferedReader in = null;
		try {
			// A blank URL returns null without opening a connection.
			if (BS.sys.isNull(url)) {
				return result;
			}
			StringBuffer response = new StringBuffer();
			URL realUrl = new URL(url);
			URLConnection conn = realUrl.openConnection();
			conn.setRequestProperty("accept", "*/*");// 设置通用的请求属性
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.connect();// 建立实际的连接
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// Empty lines are skipped, and the remaining lines are joined with no separator.
				if (!(line.equals(""))) {
					response.append(line);
				}
			}
			result = response.toString();// 转存接口信息
		} catch (Exception e) {
			BS.sys.info(class_name, "get", e);
		} finally {// 使用finally来关闭输入流
			if (in != null) {
				try {
					in.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 向指定URL发送GET方法的请求
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public final static String doGet(String url, String params) {
		String result = null;
		try {
			if (!BS.sys.isNull(url)) {// URL不为空
				if (!BS.sys.isNull(params)) {// 参数
					// e.g. url "/p" with params "?a=1" gives "/p?a=1", and "/p?x=1" gives "/p?x=1&a=1";
					// empty params leave the url unchanged.
					if (!url.endsWith("?")) {
						url += url.contains("?") ? "&" : "?";// URL
					}
					// Only one leading "?" is removed, so "??a=1" becomes "?a=1".
					if (params.indexOf("?") == 0) {// 参数带？
						params = params.substring(1, params.length());
					}
					url += params;
				}
				// A blank url returns null without a request. Blank params send the url unchanged.
				result = DO.doGet(url);
			}
		} catch (Exception e) {
			BS.sys.info(class_name, "get", e);
		}
		return result;
	}

}
