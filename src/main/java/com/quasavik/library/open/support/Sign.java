/*
 * Hashes text with SHA-1 or MD5 and returns the string that BS.sys.byteToStr builds from the
 * digest bytes. The map variants first join the sorted map into key=value pairs with BS.sys.ASCII
 * and then hash that text. Any failure is logged through BS.sys.info and gives null.
 */
package com.quasavik.library.open.support;

import com.quasavik.library.BS;

import java.security.MessageDigest;
import java.util.SortedMap;

public class Sign {


	/**
	 * 生成SHA
	 *
	 * @param param
	 *            字符串
	 * @param charset
	 *            字符编码
	 * @return
	 */
	public static String signSHA(String param, String charset) {
		String shaSign = null;
		try {
			// Blank input, as judged by BS.sys.isNull, returns null without hashing.
			if (!BS.sys.isNull(param)) {
				// The digest is 20 bytes for SHA-1 and 16 bytes for MD5.
				MessageDigest md = MessageDigest.getInstance("SHA1");
				if (BS.sys.isNull(charset)) {//为空 使用平台默认编码
					// getBytes() without arguments uses the platform's default charset, so the
					// same text can hash differently on platforms with different defaults.
					shaSign = BS.sys.byteToStr(md.digest(param.getBytes()));
				} else {
					// An unsupported charset name throws UnsupportedEncodingException, which is
					// caught, so the method returns null.
					shaSign = BS.sys.byteToStr(md.digest(param.getBytes(charset)));
				}
			}
		} catch (Exception e) {
			BS.sys.info(Sign.class, "signSHA", e);
		}
		return shaSign;
	}

	/**
	 * 生成MD5
	 *
	 * @param param
	 *            字符串
	 * @param charset
	 *            字符编码
	 * @return
	 */
	public static String signMD5(String param, String charset) {
		String md5Sign = null;
		try {
			if (!BS.sys.isNull(param)) {
				MessageDigest md = MessageDigest.getInstance("MD5");
				if (BS.sys.isNull(charset)) {//为空 使用平台默认编码
					md5Sign = BS.sys.byteToStr(md.digest(param.getBytes()));
				} else {
					md5Sign = BS.sys.byteToStr(md.digest(param.getBytes(charset)));
				}
			}
		} catch (Exception e) {
			BS.sys.info(Sign.class, "signMD5", e);
		}
		return md5Sign;
	}

	/**
	 * 生成MAP MD5
	 * 
	 * @param charset 字符编码
	 * @param parameters 参数
	 * @return
	 */
	public static String mapSignMD5(String charset, SortedMap<Object, Object> parameters) {
		String mapMd5 = null;
		try {
			if (parameters != null) {//存在参数
				// Pairs follow the map's key order and blank entries are left out, so two maps
				// that differ only in blank entries produce the same signature.
				String mapParams = BS.sys.ASCII(parameters);//参数是否存在
				if (!BS.sys.isNull(mapParams)) {
					mapMd5 = Sign.signMD5(mapParams, charset);
				}
			}
		} catch (Exception e) {
			BS.sys.info(Sign.class, "mapSignMD5", e);
		}
		return mapMd5;
	}


	/**
	 * 生成MAP SHA
	 *
	 * @param charset 字符编码
	 * @param parameters 参数
	 * @return
	 */
	public static String mapSignSHA(String charset, SortedMap<Object, Object> parameters) {
		String mapSHA = null;
		try {
			if (parameters != null) {//存在参数
				String mapParams = BS.sys.ASCII(parameters);//参数是否存在
				if (!BS.sys.isNull(mapParams)) {
					mapSHA = Sign.signSHA(mapParams, charset);
				}
			}
		} catch (Exception e) {
			BS.sys.info(Sign.class, "mapSignSHA", e);
		}
		return mapSHA;
	}
}
