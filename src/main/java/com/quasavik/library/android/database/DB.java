package com.quasavik.library.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.library.BS;
import com.quasavik.library.android.object.Bean;

import java.util.ArrayList;
import java.util.List;

public class DB {
	/**
	 * Tag passed to each BS.sdk.log call in this class.
	 */
	private static final Class<DB> classname = DB.class;
	/**
	 * Shared by all DB instances: maps a table name to a Bean whose keys are that table's column
	 * names, filled and refreshed per table by setTableJson.
	 */
	public static final Bean tableInfo = new Bean(); // <表名, 字段名>
	// 缓存表结构

	private Context context = null;
	private String dbName = null;

	/**
	 * Leaves dbName null, so getSQLBase returns no database until setDbName supplies a name.
	 */
	public DB(Context context) {
		super();
		this.context = context;
	}

	public DB(Context context, String dbName) {
		super();
		init(context, dbName);
	}

	/**
	 * Without a context getSQLBase returns no database, so no statement runs until setContext is
	 * called.
	 */
	public DB(String dbName) {
		super();
		this.init(null, dbName);
	}

	private void init(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	// SQL字符串值转义 (单引号)
	private static String escape(Object value) {
		// Doubles single quotes so the value fits inside a '...' literal: O'Brien becomes
		// O''Brien, and a null value becomes the text null through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

	// 去掉SQL中引号内的值, 关键字检查只看语句本身
	private static String unquoted(String sql) {
		// Replaces each single-quoted literal, including doubled quotes inside it, with an empty
		// literal. For example, select * from t where a='x; delete ' becomes select * from t where
		// a='', so the keyword checks ignore words and semicolons inside values. Possessive
		// quantifiers keep the match from backtracking.
		return sql.replaceAll("'(?:[^']++|'')*+'", "''");
	}

	// 关闭DB
	public static void closeDB(String functionName, SQLiteDatabase base, Cursor cursor) {
		// Each close has its own try, so a failing cursor close still lets the database close.
		// Null arguments are skipped, and functionName only labels the log entry.
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				BS.sdk.log(classname, functionName + "-->closeDB", "关闭Cursor对象失败");
			}
		}

		if (base != null) {
			try {
				base.close();
			} catch (Exception e) {
				BS.sdk.log(classname, functionName + "-->closeDB", "关闭SQLiteDatabase对象失败");
			}
		}

	}

	/**
	 * Builds a new SQLite helper on each call. Returns null when the context is missing, when
	 * isNull flags the name, or when opening throws, and getCursor treats a null database as
	 * nothing to run.
	 */
	private SQLiteDatabase getSQLBase() {
		SQLiteDatabase base = null;
		try {
			if (context != null && !BS.sys.isNull(dbName)) {
				base = new SQLite(context, dbName).getDatabase();
			}
		} catch (Exception e) {
			BS.sdk.log(classname, "getSQLBase", e);
		}

		return base;
	}

	private Cursor getCursor(SQLiteDatabase base, String sql) {
		Cursor cursor = null;
		try {
			if (base != null && !BS.sys.isNull(sql)) {

				BS.sdk.info(sql);

				cursor = base.rawQuery(sql, null);
				// Only a cursor with at least one row is returned. An empty result, a null
				// database, empty SQL or an exception all yield null, so callers cannot tell no
				// rows from failure.
				if (cursor != null && cursor.getCount() > 0) {
					return cursor;
				}
			}

		} catch (Exception e) {
			BS.sdk.log(classname, "getCursor", e);
		}

		// 无记录的游标在此关闭; 库由调用者读完游标后关闭
		closeDB("getCursorJSon", null, cursor);
		return null;
	}

	// 表结构游标转Bean
	private Bean getTableJson(Cursor cursor, String tableName) {
		try {
			if (cursor != null) {
				try {
					int size = cursor.getCount();
					if (size > 0) {
						Bean json = new Bean();

						StringBuffer temp = new StringBuffer();

						for (int i = 0; i < size; i++) {

							try {

								temp.setLength(0);
								cursor.moveToPosition(i);

								temp.append(cursor.getString(cursor.getColumnIndex("name")));

								json.put(temp.toString(), temp);
								// 没有处理数据类型

								json.setBeanName(tableName);
							} catch (Exception e) {
							}
						}

						return json;
					}
				} catch (Exception e) {
					BS.sdk.log(classname, "getCursorJSon", e);
				}
			}

		} finally {
			closeDB("getCursorJSon", null, cursor);

		}
		return null;
	}

	// 判断Table是否存在
	public Boolean hasTable(String tableName) {
		Boolean has = false;
		try {
			// The name is escaped into a quoted literal, which unquoted blanks before the keyword
			// checks in getListBean, so names containing words such as delete still pass. lower()
			// on both sides makes the match ignore letter case.
			Bean json = getFirstBean("select name from " + "sqlite_master" + " where type='table' and lower(name)=lower('" + escape(tableName) + "')", "sqlite_master");
			if (json != null)
				has = true;
		} catch (Exception e) {
			BS.sdk.log(classname, "hasTable", e);
		}

		return has;
	}

	// 读取并缓存表结构
	public void setTableJson(String tableName) {

		SQLiteDatabase base = getSQLBase();
		Cursor cursor = null;

		try {

			cursor = getCursor(base, " PRAGMA table_info(" + tableName + ") ");
			Bean json = getTableJson(cursor, tableName);

			// The cached entry is replaced with the freshly read Bean, null included, so later
			// lookups by getInOrUpSql or getUpdate see the current columns.
			tableInfo.remove(tableName);
			tableInfo.set(tableName, json);

		} catch (Exception e) {
			BS.sdk.log(classname, "getTableJSon", e);
		} finally {
			closeDB("getTableField", base, cursor);

		}
	}

	// 游标转JSON
	private List<Bean> getListJson(Cursor cursor, String jsonName, Integer pagesize, Integer pageno) {

		// Builds one Bean per row, bound to this DB's context and name and to jsonName. Columns
		// whose value isNull flags are left out, so an absent key means an empty value. A row that
		// throws is logged and dropped, and the finally block closes the cursor.
		if (cursor != null) {
			try {

				int size = cursor.getCount();

				if (size > 0) {
					List<Bean> beans = new ArrayList<Bean>(size);

					Bean bean = null;

					String name = null;

					for (int i = 0; i < size; i++) {

						try {
							cursor.moveToPosition(i);
							String ns[] = cursor.getColumnNames();
							if (ns != null && ns.length > 0) {
								bean = new Bean(this.context, this.dbName, jsonName);
								for (int j = 0; j < ns.length; j++) {
									name = ns[j];

									try {
										if (!BS.sys.isNull(cursor.getString(j)))
											bean.put(name, cursor.getString(j));
									} catch (Exception e) {
									}
								}

								// list_pageno is the 1-based position across all pages: pagesize
								// 10, pageno 3 and row i=0 give 10*(3-1)+0+1 = 21.
								if (pagesize != null && pageno != null)
									bean.put("list_pageno", pagesize * (pageno - 1) + i + 1);

								if (pagesize != null)
									bean.put("list_pagesize", pagesize);

								if (pageno != null)
									bean.put("list_pagenum", pageno);

								beans.add(bean);
							}
						} catch (Exception e) {
							BS.sdk.log(classname, "getListJSon", e);
						}
					}

					return beans;
				}
			} catch (Exception e) {
				BS.sdk.log(classname, "getListJSon", e);
			} finally {
				closeDB("getListJSon", null, cursor);
			}
		}

		return null;
	}

	public Bean getFirstBean(String sql, String jsonName) {
		Bean bean = null;
		try {
			// Page size 1 and page 1 wrap the query in limit 1 offset 0, so only the first row is
			// fetched. No rows, or any exception, leaves the result null.
			List<Bean> jsons = getListBean(sql, jsonName, 1, 1);
			if (jsons != null)
				bean = jsons.get(0);

		} catch (Exception e) {
			BS.sdk.log(classname, "getFirstBean", e);
		}

		return bean;
	}

	// 直接查询数据库返回ListJSon
	public List<Bean> getListJson(String sql, String jsonName) {
		// Uses the same keyword gate as getListBean but no paging wrapper, so all rows are
		// returned and no list_ fields are added. Null means the gate failed, no rows came back,
		// or an error was logged.
		List<Bean> beans = null;
		SQLiteDatabase base = null;
		Cursor cursor = null;
		try {
			// The SQL must contain select. The text outside quoted literals must contain none of
			// update, create, insert or delete (each with a trailing space), and no semicolon.
			if (!BS.sys.isNull(sql) && BS.sys.hasStr(sql, true, "select") && !BS.sys.hasStr(unquoted(sql), true, "update ", "create ", "insert ", "delete ", ";")) {

				base = getSQLBase();
				cursor = getCursor(base, sql);
				if (cursor != null) {
					beans = getListJson(cursor, jsonName, null, null);
					return beans;
				}
			}

		} catch (Exception e) {
			BS.sdk.log(classname, "getListJSon", e);
		} finally {
			closeDB("getListJSon", base, cursor);
		}

		return beans;
	}

	// 直接查询数据库返回ListBean
	// 分页处理 / 只处理查询,其他的自行处理
	public List<Bean> getListBean(String sql, String jsonName, Integer pagesize, Integer pageno) {

		// Runs the same gate as the unpaged getListJson, then fetches one page. Returns null when
		// the gate fails, the page is empty, or an error is logged.
		List<Bean> beans = null;
		SQLiteDatabase base = null;
		Cursor cursor = null;

		try {

			if (BS.sys.isNull(sql))
				return beans;

			if (!BS.sys.hasStr(sql, true, "select")) // 只处理查询,其他的自行处理
				return beans;

			if (BS.sys.hasStr(unquoted(sql), true, "update ", "create ", "insert ", "delete ", ";")) // 安全排钻
				return beans;

			// 默认分页处理
			if (pagesize == null || pagesize < 0)
				pagesize = BS.list_pagesize;

			// A null or negative page size falls back to BS.list_pagesize (10). A size of 0 is
			// kept and gives limit 0, so no rows come back and the result is null. Page numbers
			// below 1 become 1.
			if (pageno == null || pageno < 1)
				pageno = 1;

			{
				base = getSQLBase();
				// Wraps the caller's SQL as a subquery. With pagesize 10 and pageno 3, select *
				// from t becomes select * from (select * from t) _litetable limit 10 offset
				// (10)*(2), returning rows 21 to 30.
				cursor = getCursor(base, " select * from (" + sql + ") _litetable limit " + pagesize + " offset (" + pagesize + ")*(" + (pageno - 1) + ")");
				if (cursor != null) {
					beans = getListJson(cursor, jsonName, pagesize, pageno);
					return beans;
				}
			}

		} catch (Exception e) {
			BS.sdk.log(classname, "getListBean", e);
		} finally {
			closeDB("getListBean", base, cursor);

		}
		return beans;
	}

	// 创建表
	public boolean rawCreate(String sql) {
		// Returns false only when the SQL is empty, lacks create, holds another verb or a
		// semicolon outside literals, or an exception reaches this method. getCursor swallows its
		// own errors, so true means the checks passed, not that the table exists.
		SQLiteDatabase base = null;
		Cursor cursor = null;
		try {


			if (BS.sys.isNull(sql))
				return false;

			if (!BS.sys.hasStr(sql, true, "create")) // 只创建
				return false;

			if (BS.sys.hasStr(unquoted(sql), true, "update ", "select ", "insert ", "delete ", ";")) // 安全排钻
				return false;

			base = getSQLBase();
			cursor = getCursor(base, sql);

		} catch (Exception e) {
			BS.sdk.log(classname, "rawCreate", e);
			return false;
		} finally {
			closeDB("rawCreate", base, cursor);
		}

		return true;
	}

	// 插入表记录 (id 主建)
	public boolean rawInsert(String sql) {
		// Follows the same pattern as rawCreate with insert as the required word; getInOrUpSql's
		// insert or replace statements are run through here by inOrUp.
		SQLiteDatabase base = null;
		Cursor cursor = null;
		try {

			if (BS.sys.isNull(sql))
				return false;

			if (!BS.sys.hasStr(sql, true, "insert")) // 只插入
				return false;

			if (BS.sys.hasStr(unquoted(sql), true, "update ", "select ", "create ", "delete ", ";")) // 安全排钻
				return false;

			base = getSQLBase();
			cursor = getCursor(base, sql);

		} catch (Exception e) {
			BS.sdk.log(classname, "rawInsert", e);
			return false;
		} finally {
			closeDB("rawInsert", base, cursor);

		}
		return true;
	}

	// 更新表记录 (id 主建)
	public boolean rawUpdate(String sql) {
		// Follows the same pattern with update as the required word; it receives the statements
		// getUpdate builds, through update and inOrUp.
		SQLiteDatabase base = null;
		Cursor cursor = null;
		try {

			if (BS.sys.isNull(sql))
				return false;

			if (!BS.sys.hasStr(sql, true, "update")) // 只更新
				return false;

			if (BS.sys.hasStr(unquoted(sql), true, "insert ", "select ", "create ", "delete ", ";")) // 安全排钻
				return false;

			base = getSQLBase();
			cursor = getCursor(base, sql);

		} catch (Exception e) {
			BS.sdk.log(classname, "rawUpdate", e);
			return false;
		} finally {
			closeDB("rawUpdate", base, cursor);

		}
		return true;
	}

	// 删除表记录 (id 主建)
	public boolean rawDelete(String sql) {
		// Follows the same pattern with delete as the required word and update excluded; again,
		// true means only that the checks passed.
		SQLiteDatabase base = null;
		Cursor cursor = null;
		try {

			if (BS.sys.isNull(sql))
				return false;

			if (!BS.sys.hasStr(sql, true, "delete")) // 只删除
				return false;

			if (BS.sys.hasStr(unquoted(sql), true, "insert ", "select ", "create ", "update ", ";")) // 安全排钻
				return false;

			base = getSQLBase();
			cursor = getCursor(base, sql);

		} catch (Exception e) {
			BS.sdk.log(classname, "rawDelete", e);
			return false;
		} finally {
			closeDB("rawDelete", base, cursor);
		}

		return true;
	}

	// 按Bean字段创建表 (字段均为text)
	public boolean createTable(Bean model) {

		// Builds a create table if not exists statement with an id text primary key plus one text
		// column per other key, skipping the keys id and javaclass. For a Bean named user with
		// keys name and age, the statement is create table if not exists user (id text primary key
		// not null,name text,age text). An existing table is left as is, so new keys add no
		// columns.
		SQLiteDatabase base = null;
		Cursor cursor = null;

		try {

			if (model != null && !BS.sys.isNull(model.getBeanName())) {

				String fields[] = model.getKeys();

				if (fields != null) {
					StringBuffer strings = new StringBuffer();
					strings.append(" create table if not exists " + model.getBeanName() + " ");
					strings.append("(" + "id text primary key not null"); // id
					for (int i = 0, length = fields.length; i < length; i++) {
						if (!BS.sys.isEqual(fields[i], "id", "javaclass"))
							strings.append("," + fields[i] + " text");
					}

					strings.append(")");

					base = getSQLBase();
					cursor = getCursor(base, strings.toString());

					// Returns true once the statement is issued, whatever getCursor reported.
					return true;
				}
			}
		} catch (Exception e) {
			BS.sdk.log(classname, "createTable", e);
		} finally {
			closeDB("createTable", base, cursor);

		}
		return false;
	}

	/**
	 * Chooses between update and insert by looking up the model's id: an existing row delegates to
	 * getUpdate, otherwise an insert or replace is built. Column names come from the tableInfo
	 * cache, which setTableJson loads on a miss. Returns null when the bean name is empty, the
	 * table has no cached columns, or an error is logged.
	 */
	public String getInOrUpSql(Bean model, boolean isall) {
		try {
			if (model != null && !BS.sys.isNull(model.getBeanName())) {

				Bean mbean = tableInfo.getBean(model.getBeanName());
				if (mbean == null) {
					setTableJson(model.getBeanName());
					mbean = tableInfo.getBean(model.getBeanName());
				}

				if (mbean != null) { // Ok

					// A null id is escaped to the text null, so the lookup searches for id='null'.
					Bean bean = this.getFirstBean("select id from " + model.getBeanName() + " where id='" + escape(model.get("id")) + "' ", model.getBeanName());
					if (bean != null)
						return this.getUpdate(model, isall); // 存在是更新

					String mds[] = mbean.getKeys();

					if (mds != null) {
						StringBuffer mFields = new StringBuffer(); // 字段名称
						StringBuffer mValues = new StringBuffer(); // 字段值

						if (BS.sys.isNull(model.get("id")))
							model.set("id", BS.sys.getID(17));
						// When the model had no id, the generated id from BS.sys.getID was written
						// back into the model above, so the caller's Bean now carries it.
						mFields.append("id");
						mValues.append("'" + escape(model.get("id")) + "'");

						// Fields come from the table's columns, not the model's keys. Model keys
						// that are not columns are dropped, and columns the model lacks or leaves
						// empty are omitted from the insert.
						for (int i = 0, length = mds.length; i < length; i++) {
							if (!BS.sys.isNull(mds[i]) && !BS.sys.isNull(model.get(mds[i]))) {
								mFields.append("," + mds[i]);
								mValues.append("," + "'" + escape(model.get(mds[i])) + "'");
							}
						}

						// model 映射数据库 sql 创建

						StringBuffer sqlBuffer = new StringBuffer();
						sqlBuffer.append("insert or replace into ");
						sqlBuffer.append(model.getBeanName());
						sqlBuffer.append("(" + mFields + ") VALUES ");
						sqlBuffer.append("(" + mValues + ")");

						if (sqlBuffer.length() > 35)
							return sqlBuffer.toString();
					}
				}
			}
		} catch (Exception e) {
			BS.sdk.log(classname, "getInsert", e);
		}

		return null; // 就当是失败
	}

	/**
	 * Needs both the bean name and the id, checked with isNull, and walks the model's keys,
	 * keeping only those that are columns in the cached table info. The set clause always starts
	 * with the id assignment, so it is never empty, and the where clause matches the same escaped
	 * id.
	 */
	public String getUpdate(Bean model, boolean isall) {
		try {
			if (model != null && !BS.sys.isNull(model.getBeanName(), model.get("id"))) {

				Bean mJson = tableInfo.getBean(model.getBeanName());
				if (mJson == null) {
					setTableJson(model.getBeanName());
					mJson = tableInfo.getBean(model.getBeanName());

				}

				if (mJson != null) { // Ok

					String mds[] = model.getKeys();
					if (mds != null) {
						StringBuffer mValues = new StringBuffer(); // 字段值
						mValues.append("id" + "='" + escape(model.get("id")) + "'");
						for (int i = 0, length = mds.length; i < length; i++) {
							if (!BS.sys.isNull(mJson.get(mds[i]))) { // 必须是表字段 非空字段

								Object value = model.get(mds[i]);
								// With isall, a key whose value isNull flags becomes col=null;
								// without it, such keys are left out. For a column note with an
								// empty value, isall true appends ,note=null and false skips it.
								if (isall) {
									if (BS.sys.isNull(value))
										mValues.append("," + mds[i] + "=null");
									else
										mValues.append("," + mds[i] + "=" + "'" + escape(value) + "'");
								} else if (!BS.sys.isNull(value)) {
									mValues.append("," + mds[i] + "=" + "'" + escape(value) + "'");
								}
							}
						}

						// model 映射数据库 sql 创建

						StringBuffer sqlBuffer = new StringBuffer("update " + model.getBeanName() + " set ");
						sqlBuffer.append(mValues);
						sqlBuffer.append(" where id='" + escape(model.get("id")) + "'");

						return sqlBuffer.toString();
					}
				}
			}
		} catch (Exception e) {
			BS.sdk.log(classname, "getUpdate", e);
		}

		return null; // 像是失败
	}

	// boolean isall 是否处理空值字段 直接null
	public boolean inOrUp(Bean model, boolean isall) {
		// getInOrUpSql returns either getUpdate's text, which starts with "update ", or an insert
		// or replace statement, so the prefix picks rawUpdate or rawInsert, each of which re-runs
		// its keyword checks. Returns false when no statement could be built.
		try {
			String sql = getInOrUpSql(model, isall);
			if (!BS.sys.isNull(sql))
				return sql.startsWith("update ") ? rawUpdate(sql) : rawInsert(sql);
		} catch (Exception e) {
			BS.sdk.log(classname, "inOrUp", e);
		}

		return false;
	}

	// boolean isall 是否更新空值字段 直接null
	public boolean update(Bean model, boolean isall) {
		// Makes no existence check, so a missing row gives an update that matches nothing; the
		// result is whatever rawUpdate returns.
		try {
			String sql = getUpdate(model, isall);
			if (!BS.sys.isNull(sql))
				return rawUpdate(sql);
		} catch (Exception e) {
			BS.sdk.log(classname, "update", e);
		}

		return false;
	}

}
