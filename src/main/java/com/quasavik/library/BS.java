/*
 * Holds shared static state: an app root directory, the default list page size, and one shared
 * SDK, SYS and NFC instance each.
 */
package com.quasavik.library;

import com.quasavik.library.android.SDK;
import com.quasavik.library.android.util.read.NFC;
import com.quasavik.library.open.SYS;

import java.io.File;

public class BS {


    public static File dir ; //应用根路径
    public static final int  list_pagesize = 10; // 列表分页条数大小
    // SDK/SYS/NFC
    public static final SDK  sdk  = new SDK();
    public static final SYS  sys  = new SYS();
    public static final NFC  nfc  = new NFC();



}
