/*
 * Static helpers that find or create a directory and copy byte streams into files. getDir tries a
 * fixed chain of candidate paths, running mkdirs on each and moving to the next only while the
 * current one still does not exist. It also creates a same-named folder under the app cache
 * directory. The three copy methods share one loop: buffered streams, 20480-byte chunks, flush,
 * then close. Failures are logged instead of thrown, so callers learn the outcome from the return
 * value or from whether the file exists.
 */
package com.quasavik.library.android.util.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.quasavik.library.BS;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@SuppressLint("SdCardPath")
public class OPFile {

	/*
	 * 
	 * 上下文Context
	 * 文件目录名称dirname，如data/LLM则dirname=LLM
	 * 获取一个文件目录
	 */
	public static File getDir(Context ctx, String dirname) {
		// Uses the external storage root as the first parent to try.
		return getDir(ctx, Environment.getExternalStorageDirectory(), dirname);
	}
	
	public static File getDir(Context ctx, File dir, String dirname)
	{
		File dir1 = new File(dir, dirname);
		try {
			// A side effect only: the cache folder is created but never returned.
			File ff = new File(ctx.getCacheDir(), dirname); 
			if(!ff.exists()){
				ff.mkdirs();
			}
			// Returns the first candidate that exists; if every candidate fails, the last one
			// tried is still returned. For dirname "LLM" the order starts with <external>/LLM,
			// then /LLM, then /sdcard/LLM, and so on.
			if(!dir1.exists()){
				dir1.mkdirs();
				if(!dir1.exists()){
					dir1 = new File("/" + dirname );
					dir1.mkdirs();
					if(!dir1.exists()){
						dir1 = new File("/sdcard/" + dirname );
						dir1.mkdirs();
						if(!dir1.exists()){
							// The extra leading "/" before an absolute path yields "//...", which
							// File collapses to a single separator.
							dir1 = new File("/" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/sdcard/", dirname);
							dir1.mkdirs();
							if(!dir1.exists()){
								dir1 = new File("/"+Environment.getExternalStorageDirectory().getAbsolutePath() + "/sdcard1/", dirname);
								dir1.mkdirs();
								if(!dir1.exists()){
									dir1 = new File("/data/media/DCIM/" + dirname );
									dir1.mkdirs();
									if(!dir1.exists()){
										dir1 = new File("/udisk/" + dirname );
										dir1.mkdirs();
										if(!dir1.exists()){
											dir1 = new File("/udisk1/" + dirname );
											dir1.mkdir();
											if(!dir1.exists()){
												dir1 = new File("/"+Environment.getExternalStorageDirectory().getAbsolutePath() + "/udisk/", dirname);
												dir1.mkdirs();
												if(!dir1.exists()){
													dir1 = new File("/"+Environment.getExternalStorageDirectory().getAbsolutePath() + "/udisk1/", dirname);
													dir1.mkdirs();
												}
											}
										}
									}
								}
							}
						}
					}
				}

			}    				
		} catch (Exception e) {
			// On any exception the candidate reached so far is returned.
			Log.i(OPFile.class +"---->"+ BS.sys.getNowTime1() + "-----getDir--->异常---->:", e+"\n\n");
		}
		return dir1;
	}
	
	
	/*
	 * 
	 * 上下文Context
	 * 原始数据 -raw中的数据ID
	 * 目标文件
	 * 提取数据到目标文件
	 */
	public static File copyFromRaw(Context ctx, File tofile, Integer rawid) {
		try {
			// Removes any existing target so the copy replaces it.
			if(tofile!=null&&tofile.exists()){
				tofile.delete();
			}
			// With a null ctx or rawid nothing is written, and the already-deleted target is
			// returned.
			if(ctx!=null&&rawid!=null){
				BufferedInputStream bufferedInput = null;
				BufferedOutputStream bufferedOutput = null;
				bufferedInput = new BufferedInputStream(ctx.getResources().openRawResource(rawid));
				bufferedOutput = new BufferedOutputStream(new FileOutputStream(tofile));
				byte[] tmpbyte = new byte[20480];
				int intread = 0;
				try {
					// read returns -1 at end of stream, which ends the loop.
					while ((intread = bufferedInput.read(tmpbyte)) > 0) {
						bufferedOutput.write(tmpbyte, 0, intread);
					}
					bufferedOutput.flush();
				} finally {
					bufferedInput.close();
					bufferedOutput.close();
				}
			}     				
		} catch (Exception e) {
			Log.i(OPFile.class +"---->"+ BS.sys.getNowTime1() + "-----copyFromRaw--->异常---->:", e+"\n\n");
		}
		// Returned whether or not the copy worked, so callers must check exists().
		return tofile;
	}
	
	
	/*
	 * 
	 * 上下文Context
	 * db的名字dbname
	 * 拷贝此数据库
	 * 返回布尔值
	 */
	public static boolean copyDataBase(Context ctx, String dbname) {
		// Stays false unless the whole copy loop finishes.
		boolean returnboolean=false;
		try {
			if(ctx!=null&&!BS.sys.isNull(dbname)){
				// Resolves the app's private database file; only an existing database is copied.
				File isdb=ctx.getDatabasePath(dbname);
				if(isdb.exists()){
					// The copy keeps the database's file name.
					File tofile=new File(BS.dir,dbname);
					BufferedInputStream bufferedInput = null;
					BufferedOutputStream bufferedOutput = null;
					bufferedInput = new BufferedInputStream(new FileInputStream(isdb));
					bufferedOutput = new BufferedOutputStream(new FileOutputStream(tofile));
					byte[] tmpbyte = new byte[20480];
					int intread = 0;
					try {
						while ((intread = bufferedInput.read(tmpbyte)) > 0) {
							bufferedOutput.write(tmpbyte, 0, intread);
						}
						bufferedOutput.flush();
						bufferedInput.close();
						bufferedOutput.close();
						returnboolean=true;
					} catch (Exception e) {
						Log.i(OPFile.class+"---->"+ BS.sys.getNowTime1() + "-----copyDataBase--->异常---->:", e+"\n\n");
						bufferedInput.close();
						bufferedOutput.close();
					}
				}
			}
		} catch (Exception e) {
			Log.i(OPFile.class+"---->"+ BS.sys.getNowTime1() + "-----copyDataBase--->异常---->:", e+"\n\n");
		}
		return returnboolean;
	}

	/*
	 * 
	 * 原始文件fromfile
	 * 目标文件tofile
	 * 拷贝原始文件到目标文件
	 * 返回布尔值
	 */
	public static boolean copyFile(File fromfile, File tofile) {
		boolean returnboolean=false;
		try {
			// A missing source returns false and leaves the target untouched.
			if(fromfile.exists()){
				// The target is deleted before copying, so after a failed copy it may be gone or
				// partly written.
				tofile.delete();
				BufferedInputStream bufferedInput = null;
				BufferedOutputStream bufferedOutput = null;
				bufferedInput = new BufferedInputStream(new FileInputStream(fromfile));
				bufferedOutput = new BufferedOutputStream(new FileOutputStream(tofile));
				byte[] tmpbyte = new byte[20480];
				int intread = 0;
				try {
					while ((intread = bufferedInput.read(tmpbyte)) > 0) {
						bufferedOutput.write(tmpbyte, 0, intread);
					}
					bufferedOutput.flush();
					bufferedInput.close();
					bufferedOutput.close();
					returnboolean=true;
				} catch (Exception e) {
					Log.i(OPFile.class+"---->"+ BS.sys.getNowTime1() + "-----copyFile--->异常---->:", e+"\n\n");
					bufferedInput.close();
					bufferedOutput.close();
				}
			}
		} catch (Exception e) {
			Log.i(OPFile.class+"---->"+ BS.sys.getNowTime1() + "-----copyFile--->异常---->:", e+"\n\n");
		}
		return returnboolean;
	}
}
