/*
 * Bundles common Android chores into one instance class: inflating and attaching layouts, reading
 * and writing text in TextView and EditText widgets, toggling visibility, setting images,
 * SharedPreferences access, starting activities, file and bitmap I/O, and dialogs. Most methods
 * catch any Exception, send it to log, and return a neutral value (null, false, an empty string,
 * or true for the emptiness checks) instead of throwing, so callers must check results rather than
 * rely on exceptions. Lookups by id go through findById or findByViewId, and the text, image,
 * visibility and click helpers build on those two. Dialog and message calls are forwarded to one
 * static Show instance shared by every SDK object. appSetting sets the shared BS.dir that
 * saveBitmap later writes under, so it should run first.
 */
package com.quasavik.library.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.library.BS;
import com.quasavik.library.android.object.Bean;
import com.quasavik.library.android.object.ListHolder;
import com.quasavik.library.android.util.activity.OPActivity;
import com.quasavik.library.android.util.file.OPFile;
import com.quasavik.library.android.util.show.Show;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 对于
 * 提示信息,json,字符串处理,安卓工具类
 */
@SuppressLint("SdCardPath")
public class SDK {
    /**
     * Passed as the source argument to log by nearly every catch block in this class.
     */
    private static final Class<SDK> class_name = SDK.class;
    /**
     * Because it is static, any state Show keeps is shared by every SDK instance, for example the
     * dialog that cancelPDialog dismisses without being handed one.
     */
    private static final Show show = new Show();

    /**
     * 应用设置
     */
    public boolean appSetting(Context context, String dbName) {
        try {
            // When dbName fails the BS.sys.isNull check, the directory named "opendata" is used
            // instead. The method returns true once BS.dir is assigned, and false only if
            // OPFile.getDir throws.
            if (!BS.sys.isNull(dbName)) BS.dir = OPFile.getDir(context, dbName);
            else BS.dir = OPFile.getDir(context, "opendata");
            return true;
        } catch (Exception e) {
            log(class_name, "appSetting 初始化", e);
            return false;
        }
    }

    /**
     * Builds a ListHolder from the layout id and installs its root view as the activity content.
     * If construction or setContentView throws, the holder is discarded and null is returned, so
     * callers must null-check before using it.
     */
    public ListHolder setContentViewHolder(Activity activity, int layoutID) {
        ListHolder lh = null;
        try {
            lh = new ListHolder(activity, layoutID);
            activity.setContentView(lh.getLayoutView());
        } catch (Exception e) {
            log(class_name, "setContentViewHolder", e);
            lh = null;
        }
        return lh;
    }

    /**
     * Inflates through getLayout with no parent and installs the result. getLayout only returns
     * roots that are ViewGroups, so the layout's root element must be one.
     */
    public View setContentView(Activity activity, int layoutID) {
        View view = null;
        try {
            view = getLayout(activity, layoutID);
            activity.setContentView(view);
        } catch (Exception e) {
            log(class_name, "setContentView", e);
            view = null;
        }
        return view;
    }


    public void forceExit(OPActivity opActivity) {
        show.forceExit(opActivity);
    }

    public void forceExitNoMess(OPActivity opActivity) {
        show.forceExitNoMess(opActivity);
    }


    /**
     * Dialog 无需再new 直接弹出
     */
    public void showPDialog(Context context, String msg, boolean isShow) {
        show.showPDialog(context, msg, isShow);
    }

    /**
     * Dialog 无需再new 直接消失
     */
    public void cancelPDialog() {
        show.cancelPDialog();
    }

    /**
     * 一个简单的消息提示框
     */
    public void show(Context c, Object msg) {
        show.show(c, msg);
    }


    /**
     * The three overloads forward unchanged to the matching Show.showDialog. Title, message and
     * button texts are typed as Object.
     */
    public void showDialog(Context context, Object title, Object msg, Object ok_txt, View.OnClickListener ok_listener, Object cancle_txt, View.OnClickListener cancle_listener) {
        show.showDialog(context, title, msg, ok_txt, ok_listener, cancle_txt, cancle_listener);
    }

    public void showDialog(Context context, Object title, Object msg, Object ok_txt, View.OnClickListener ok_listener) {
        show.showDialog(context, title, msg, ok_txt, ok_listener);
    }

    public void showDialog(Context context, Object title, Object msg) {
        show.showDialog(context, title, msg);
    }


    /**
     * 打印异常日志
     *
     * @param object       类名:往往是this
     * @param fun          方法名
     * @param errOrMessage 打印信息
     */
    public Object log(Object object, Object fun, Object errOrMessage) {
        // The tag joins the runtime class of object, the time from BS.sys.getNowTime1 and fun. The
        // message is errOrMessage followed by two newlines. Everything, including exceptions, is
        // written at INFO level, and the method always returns null.
        try {
            Log.i(object.getClass() + "->" + BS.sys.getNowTime1() + ":" + fun + "->异常->:", errOrMessage + "\n\n");
        } catch (Exception e) {
            log(class_name, "out", e);
        }
        return null;
    }


    /**
     * 打印信息
     *
     * @param object 打印信息
     */
    public void info(Object object) {
        try {
            // Uses the fixed tag "---->", so these lines are found by tag rather than by class.
            Log.i("---->", object + "\n");
        } catch (Exception e) {
            log(class_name, "out", e);
        }
    }


    /**
     * Returns null both for a null view and for text that fails BS.sys.isNull. Unlike getEditText,
     * a blank label therefore comes back as null rather than as a string.
     */
    public String getTextView(TextView tv) {
        String txt = null;
        try {
            if (tv != null && !BS.sys.isNull((tv.getText() + ""))) txt = tv.getText() + "";
        } catch (Exception e) {
            log(class_name, "getTextView", e);
        }
        return txt;
    }

    public String getTextView(Activity context, Integer id) {
        String txt = null;
        try {
            if (context != null) {
                // A view that is missing or not a TextView throws inside this try block. The
                // exception is logged and null is returned.
                txt = getTextView((TextView) findById(context, id));
            }
        } catch (Exception e) {
            log(class_name, "getTextView", e);
        }
        return txt;
    }

    public String getTextView(View v, Integer id) {
        String txt = null;
        try {
            if (v != null) {
                txt = getTextView((TextView) findByViewId(v, id));
            }
        } catch (Exception e) {
            log(class_name, "getTextView", e);
        }
        return txt;
    }

    /**
     * Returns the text even when it is empty, so an empty field gives "" here, and only a null
     * widget gives null.
     */
    public String getEditText(EditText ee) {
        String txt = null;
        try {
            if (ee != null) txt = ee.getText() + "";
        } catch (Exception e) {
            log(class_name, "getEditText", e);
        }
        return txt;
    }

    public String getEditText(Activity context, Integer id) {
        String txt = null;
        try {
            if (context != null) {
                txt = getEditText((EditText) findById(context, id));
            }
        } catch (Exception e) {
            log(class_name, "getEditText", e);
        }
        return txt;
    }

    /**
     * Puts the cursor after the last character. For the text "abc", setSelection(3) places it at
     * the end. A missing id leaves ee null; the resulting exception is caught and logged.
     */
    public void setEdittFourceLast(Activity context, Integer id) {

        try {
            if (context != null) {
                EditText ee = findById(context, id);
                ee.setSelection(ee.getText().length());
            }
        } catch (Exception e) {
            log(class_name, "setEdittFourceLast", e);
        }

    }

    public String getEditText(View v, Integer id) {
        String txt = null;
        try {
            if (v != null) {
                txt = getEditText((EditText) findByViewId(v, id));
            }
        } catch (Exception e) {
            log(class_name, "getEditText", e);
        }
        return txt;
    }

    /**
     * Gives the same listener to every non-null view. Each element has its own try block, so one
     * failing view does not stop the rest, and failures inside the loop are dropped without
     * logging.
     */
    public void setOnClick(View.OnClickListener l, View... value) {

        try {
            if (value == null) return;
            int len = value.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    try {
                        if (value[i] != null) {
                            value[i].setOnClickListener(l);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
            log(class_name, "setOnClick", e);
        }


    }

    /**
     * Each id is resolved with findById. An id with no matching view yields null, and the
     * exception that follows is swallowed silently for that element only.
     */
    public void setOnClick(Activity activity, View.OnClickListener l, Integer... value) {

        try {
            if (value == null) return;
            int len = value.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    try {
                        if (value[i] != null) {
                            findById(activity, value[i]).setOnClickListener(l);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            log(class_name, "setOnClick", e);
        }
    }

    /**
     * The generic return type is inferred at the call site. A wrong target type therefore throws
     * ClassCastException in the caller, not here. A null id, an id with no view, or a null
     * activity all end in null.
     */
    public <T extends View> T findById(Activity context, Integer id) {
        if (id != null) {
            try {
                return context.findViewById(id);
            } catch (Exception e) {
                log(class_name, "findById", e);
            }
        }
        return null;
    }

    /**
     * The View counterpart of findById: it searches only inside v's subtree, and gives null when v
     * or id is null or nothing matches.
     */
    public <T extends View> T findByViewId(View v, Integer id) {
        if (v != null && id != null) {
            try {
                return v.findViewById(id);
            } catch (Exception e) {
                log(class_name, "findByViewId", e);
            }
        }
        return null;
    }

    // 多个模板: 把子布局加到父布局中指定的容器里
    public ViewGroup getLayoutPlus(Context context, Integer mainLayoutId, Integer childLayoutId, Integer addHolderID) {
        try {
            // Any null argument skips the work and returns null. Both layouts are inflated without
            // a parent, so the child's root layout_ attributes are not applied when it is added to
            // the container.
            if (context != null && mainLayoutId != null && childLayoutId != null && addHolderID != null) {
                ViewGroup mainHolder = getLayout(context, mainLayoutId);
                ViewGroup addHolder = findByViewId(mainHolder, addHolderID);
                View v = getLayout(context, childLayoutId);
                // The container id must name a ViewGroup inside the main layout. If the id is
                // absent, addHolder is null and the exception here makes the method return null.
                addHolder.addView(v);
                return mainHolder;
            }
        } catch (Exception e) {
            log(class_name, "getLayoutPlus", e);
        }
        return null;
    }

    /**
     * EditText is tested first, though both branches do the same thing because EditText extends
     * TextView. A message that fails isNull becomes "", and any other message is converted with
     * msg + "", so Integer 5 shows as "5". Objects that are not TextViews are ignored.
     */
    public void setText(Object object, Object msg) {

        try {
            if (object instanceof EditText) {
                if (BS.sys.isNull(msg)) ((EditText) object).setText("");
                else ((EditText) object).setText(msg + "");
            } else if (object instanceof TextView) {
                if (BS.sys.isNull(msg)) ((TextView) object).setText("");
                else ((TextView) object).setText(msg + "");
            }
        } catch (Exception e) {
            log(class_name, "setText", e);
        }
    }

    public void setText(View v, Integer id, Object msg) {
        try {
            if (v != null) {
                setText(findByViewId(v, id), msg);
            }
        } catch (Exception e) {
            log(class_name, "setText", e);
        }
    }

    public void setText(Activity context, Integer id, Object msg) {
        try {
            if (context != null) {
                setText(findById(context, id), msg);
            }
        } catch (Exception e) {
            log(class_name, "setText", e);
        }
    }


    /**
     * Passes a null message to setText for each element. Elements that are not TextViews are
     * skipped inside setText, and a failure on one element is logged before the loop moves on.
     */
    public void setTextNull(Object... TextEditText) {
        try {
            if (TextEditText == null) return;
            int len = TextEditText.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    try {
                        setText(TextEditText[i], null);
                    } catch (Exception e) {
                        log(class_name, "setTextNull", e);
                    }
                }
            }
        } catch (Exception e) {
            log(class_name, "setTextNull", e);
        }
    }

    /**
     * Clears by writing "" into each view found by id under v. Ids with no view fall through
     * setText's instanceof checks and are left alone.
     */
    public void setTextNull(View v, Integer... id) {
        try {
            if (v == null || id == null) return;
            int len = id.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    try {
                        setText(findByViewId(v, id[i]), "");
                    } catch (Exception e) {
                        log(class_name, "setTextNull", e);
                    }
                }
            }
        } catch (Exception e) {
            log(class_name, "setTextNull", e);
        }
    }

    /**
     * Same as the View variant above, but ids are searched in the whole activity.
     */
    public void setTextNull(Activity context, Integer... id) {
        try {
            if (context == null || id == null) return;
            int len = id.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    try {
                        setText(findById(context, id[i]), "");
                    } catch (Exception e) {
                        log(class_name, "setEditNull", e);
                    }
                }
            }
        } catch (Exception e) {
            log(class_name, "setEditNull", e);
        }
    }

    /**
     * flag goes straight to setFocusable: true makes the view focusable, false stops it taking
     * focus. A non-View object causes a ClassCastException, which is caught and logged.
     */
    public void setReadOnly(boolean flag, Object object) {
        if (object != null) {
            try {
                ((View) object).setFocusable(flag);
            } catch (Exception e) {
                log(this, "setReadOnly", e);
            }
        }
    }

    public Bitmap getBitmap(byte[] data) {
        try {
            // Arrays that are null or hold fewer than two bytes return null without decoding.
            // BitmapFactory also returns null for bytes it cannot decode.
            if (data != null && data.length > 1)
                return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            log(class_name, "getBitmap", e);
        }
        return null;
    }

    public void setImage(ImageView img, byte[] data) {

        try {
            if (img != null) {
                // getBitmap may return null. Passing null to setImageBitmap clears any image
                // already shown.
                img.setImageBitmap(this.getBitmap(data));
            }
        } catch (Exception e) {
            log(class_name, "setImg", e);
        }

    }

    public void setImage(ImageView img, Bitmap bitmap) {
        try {
            if (img != null) {
                img.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            log(class_name, "setImage", e);
        }
    }

    //SDK 21 之后获取drawable的方式不一样
    @SuppressLint("NewApi")
    public Drawable getDrawable(Context context, Integer imageMap) {
        Drawable d = null;
        if (context != null && imageMap != null) {
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                    //SDK 22 及以上
                    d = context.getDrawable(imageMap);
                else
                    //SDK 21 及以下
                    d = context.getResources().getDrawable(imageMap);
            } catch (Exception e) {
                log(class_name, "getDrawable", e);
            }
        }
        return d;
    }

    public void setImage(Context context, ImageView img, Integer imageMap) {

        try {
            if (img != null) {
                // A null drawable from getDrawable clears the image instead of throwing.
                img.setImageDrawable(getDrawable(context, imageMap));
            }
        } catch (Exception e) {
            log(class_name, "setImage", e);
        }

    }

    /**
     * imageid locates the ImageView in the activity, and imageMap is the drawable resource shown
     * in it. A view that is missing or not an ImageView is caught and logged.
     */
    public void setImage(Activity activity, Integer imageid, Integer imageMap) {

        try {
            if (activity != null && imageid != null) {
                ((ImageView) findById(activity, imageid)).setImageDrawable(getDrawable(activity, imageMap));
            }
        } catch (Exception e) {
            log(class_name, "setImage", e);
        }

    }

    /**
     * imgID is autoboxed for findById. Undecodable or too-short data ends up as a null bitmap,
     * which clears the view.
     */
    public void setImage(Activity activity, int imgID, byte[] data) {
        try {
            if (activity != null) {
                ((ImageView) findById(activity, imgID)).setImageBitmap(this.getBitmap(data));
            }
        } catch (Exception e) {
            log(class_name, "setImage", e);
        }
    }

    public void setImage(Activity activity, Integer imgID, Bitmap bitmap) {
        try {
            if (activity != null && imgID != null) {
                ((ImageView) findById(activity, imgID)).setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            log(class_name, "setImage", e);
        }

    }


    /**
     * A true result means "not known to be filled". Missing arguments, a view that is missing or
     * not an EditText, and empty text all return true, so only a real, non-empty field gives
     * false.
     */
    public boolean isNullEditText(Activity context, Integer id) {

        try {
            if (context != null && id != null) {
                return BS.sys.isNull(((EditText) findById(context, id)).getText() + "");
            }
        } catch (Exception e) {
            log(class_name, "isNullEditText", e);
            return true;
        }
        return true;
    }

    public boolean isNullEditText(View view, Integer id) {

        try {
            if (view != null && id != null) {
                return BS.sys.isNull(((EditText) findByViewId(view, id)).getText() + "");
            }
        } catch (Exception e) {
            log(class_name, "isNullEditText", e);
            return true;
        }
        return true;
    }

    public boolean isNullEditText(EditText ee) {

        try {
            if (ee != null) {
                return BS.sys.isNull(ee.getText() + "");
            }
        } catch (Exception e) {
            log(class_name, "isNullEditText", e);
            return true;
        }
        return true;
    }

    /**
     * Returns true as soon as one field is empty or null, and false only when every field passes.
     * An empty or null array returns true.
     */
    public boolean isNullEditText(EditText... id) {

        try {
            if (id != null && id.length > 0) {
                for (EditText info : id)
                    if (isNullEditText(info)) return true;
                return false;
            }
        } catch (Exception e) {
            log(class_name, "isNullEditText", e);
            return true;
        }
        return true;
    }

    /**
     * A null id array throws inside the try block and returns true, like an empty one. For ids A
     * holding "x" and B holding "", the loop stops at B and returns true.
     */
    public boolean isNullEditText(View view, Integer... id) {

        try {
            if (view != null && id.length > 0) {
                for (Integer info : id)
                    if (isNullEditText(view, info)) return true;
                return false;
            }
        } catch (Exception e) {
            log(class_name, "isNullEditText", e);
            return true;
        }
        return true;
    }

    public boolean isNullEditText(Activity context, Integer... id) {

        try {
            if (context != null && id.length > 0) {
                for (Integer info : id)
                    if (isNullEditText(context, info)) return true;
                return false;
            }
        } catch (Exception e) {
            log(class_name, "isNullEditText", e);
            return true;
        }
        return true;
    }

    /**
     * A null values array throws inside the try block and is logged. Missing views are skipped.
     * GONE also removes the view's space from the layout, whereas INVISIBLE keeps it.
     */
    public void setViewGone(Activity activity, Integer... values) {

        if (activity != null) {
            try {
                int len = values.length;
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        try {
                            View view = findById(activity, values[i]);
                            if (view != null) {
                                view.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } catch (Exception e) {
                log(class_name, "setViewGone", e);
            }
        }

    }

    /**
     * Null elements are skipped, and per-element failures are dropped without logging.
     */
    public void setViewGone(View... value) {

        try {
            if (value == null) return;
            int len = value.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    try {
                        if (value[i] != null) value[i].setVisibility(View.GONE);
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
            log(class_name, "setViewGone", e);
        }


    }

    /**
     * Mirrors setViewGone for the activity, but sets VISIBLE.
     */
    public void setViewVisible(Activity activity, Integer... values) {

        if (activity != null) {
            try {
                int len = values.length;
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        try {
                            View v = findById(activity, values[i]);
                            if (v != null) {
                                v.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } catch (Exception e) {
                log(class_name, "setViewVisible", e);
            }
        }

    }

    public void setViewVisible(View... value) {

        try {
            if (value == null) return;
            int len = value.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    try {
                        if (value[i] != null) value[i].setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
            log(class_name, "setViewVisible", e);
        }


    }

    /**
     * Hides each view found by id while keeping its layout space.
     */
    public void setViewInvisible(Activity activity, Integer... values) {

        if (activity != null) {
            try {
                int len = values.length;
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        try {
                            View view = findById(activity, values[i]);
                            if (view != null) {
                                view.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } catch (Exception e) {
                log(class_name, "setViewInvisible", e);
            }
        }

    }

    public void setViewInvisible(View... value) {

        try {
            if (value == null) return;
            int len = value.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    try {
                        if (value[i] != null) value[i].setVisibility(View.INVISIBLE);
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
            log(class_name, "setViewInvisible", e);
        }


    }

    /**
     * 创建share
     */
    public SharedPreferences createShare(Context context, String key) {

        // Opens a MODE_PRIVATE preferences store named key. It returns null when the context is
        // null or the key fails BS.sys.isNull.
        SharedPreferences sp = null;

        try {
            if (context != null) {
                if (!BS.sys.isNull(key)) {
                    sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
                }
            }
        } catch (Exception e) {
            log(class_name, "createShare", e);
        }

        return sp;

    }

    /**
     * 销毁share
     */
    public boolean deleteShare(Context context, String shareName) {
        try {
            // shareName must be the exact file name inside shared_prefs. The result is
            // File.delete's, so false also means no file by that name was there.
            File sharedFile = new File(context.getApplicationInfo().dataDir + "/shared_prefs/" + shareName);
            return sharedFile.delete();
        } catch (Exception e) {
            log(class_name, "deleteShare", e);
            return false;
        }
    }

    /**
     * 配置share
     */
    public void editorShare(SharedPreferences shared, String key,
                            String value) {

        try {
            if (shared == null) return;
            // Nothing is written when the key or value fails BS.sys.isNull, so any earlier entry
            // for the key is left unchanged. commit writes synchronously on the calling thread
            // before returning.
            if (!BS.sys.isNull(key, value)) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putString(key, value);
                editor.commit();
                editor.clear();
            }
        } catch (Exception e) {
            log(class_name, "editorShare", e);
        }

    }

    /**
     * Integer overload. Its isNull check also keeps a null value from reaching putInt, where
     * unboxing would throw.
     */
    public void editorShare(SharedPreferences shared, String key,
                            Integer value) {

        try {
            if (shared == null) return;
            if (!BS.sys.isNull(key, value)) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt(key, value);
                editor.commit();
                editor.clear();
            }
        } catch (Exception e) {
            log(class_name, "editorShare", e);
        }


    }

    /**
     * Boolean overload, using the same isNull gate before putBoolean.
     */
    public void editorShare(SharedPreferences shared, String key,
                            Boolean value) {
        try {
            if (shared == null) return;
            if (!BS.sys.isNull(key, value)) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putBoolean(key, value);
                editor.commit();
                editor.clear();
            }
        } catch (Exception e) {
            log(class_name, "editorShare", e);
        }
    }

    // 获取用来引用的holder 以后改动只用在layout文件里改
    public ViewGroup getLayout(Context context, Integer mainLayoutId) {

        ViewGroup out = null;

        try {
            if (context != null && mainLayoutId != null) {
                LayoutInflater lf = LayoutInflater.from(context);
                // Inflating with a null root returns the layout's own root view. The cast makes a
                // non-ViewGroup root throw, which is logged and turns into null.
                out = (ViewGroup) lf.inflate(mainLayoutId, null);
            }
        } catch (Exception e) {
            log(class_name, "getLayout", e);
        }

        return out;
    }

    /**
     * 判断是否联网
     */
    public boolean hasNetWork(Context context) {
        boolean out = false;
        try {
            // Without the network-state permission or with a null context this throws. The
            // exception is caught and the method answers false.
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                out = true;
            }
        } catch (Exception e) {
            log(class_name, "hasNetWork", e);
        }

        return out;
    }

    public NfcAdapter getNfcAdapter(Context context) {

        NfcAdapter out = null;

        try {
            if (context != null) {
                // Uses the application context. getDefaultAdapter returns null on devices without
                // NFC, so null means either no NFC or an error.
                out = NfcAdapter.getDefaultAdapter(context.getApplicationContext());
            }

        } catch (Exception e) {
            log(class_name, "getNfcAdapter", e);
        }

        return out;

    }

    /**
     * 安装指定文件
     */
    public void installApk(Context context, File file) {

        try {
            // When the file is missing, a message is shown through Show instead of an intent being
            // sent.
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the install screen start from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {
                show.show(context, "未找到安装文件");
            }
        } catch (Exception e) {
            log(class_name, "installApk", e);
        }

    }

    /**
     * 判断是否安装指定应用
     */
    public boolean hasPackage(Context context, String packageName) {

        boolean flag = false;

        try {
            // getPackageInfo reports an absent package by throwing NameNotFoundException, which is
            // caught here and leaves flag false. Other exceptions, such as one from a null
            // context, are not caught and reach the caller.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) flag = true;
        } catch (PackageManager.NameNotFoundException e) {
            log(class_name, "hasPackage", e);
        }

        return flag;
    }

    /**
     * 获取文件路径
     *
     * @param dir      根目录文件
     * @param dirName  新文件名称
     */
    public File getDir(Activity activity, File dir, String dirName) {
        // A null dir or a dirName that fails BS.sys.isNull returns null without calling OPFile.
        return dir != null && !BS.sys.isNull(dirName) ? OPFile.getDir(activity, dir, dirName) : null;
    }

    public void toApk(Context context, Intent intent, String mainPackageName, String mainActivityClassName) {
        try {
            if (context != null) {
                // A caller's intent is reused, so its extras and flags travel with it. Only the
                // component is overwritten. A missing target activity throws, and the exception is
                // logged under "JumpApk".
                if (intent == null) intent = new Intent();
                ComponentName componentName = new ComponentName(mainPackageName, mainActivityClassName);
                intent.setComponent(componentName);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            log(class_name, "JumpApk", e);
        }

    }

    public void toApkForResult(Activity context, Intent intent, int requestCode, String mainPackageName, String mainActivityClassName) {
        try {
            if (context != null && !BS.sys.isNull(mainPackageName, mainActivityClassName)) {
                // A negative requestCode would make startActivityForResult deliver no result, so
                // it is replaced by 99. For example, -1 becomes 99 and 5 stays 5.
                if (requestCode < 0) requestCode = 99;
                if (intent == null) intent = new Intent();
                ComponentName componentName = new ComponentName(mainPackageName, mainActivityClassName);
                intent.setComponent(componentName);
                context.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            log(class_name, "toApkForResult", e);
        }

    }


    /**
     * needFinishFirst is unboxed, so pass a non-null value. A null throws after the new activity
     * has already started, and the current activity is then left running.
     */
    public void toActivity(Activity context, Class<?> toClass, Intent intent, Boolean needFinishFirst) {
        if (context != null && toClass != null) {
            try {
                if (intent == null) intent = new Intent();
                intent.setClass(context, toClass);
                context.startActivity(intent);
                if (needFinishFirst) context.finish();
            } catch (Exception e) {
                log(class_name, "toActivity", e);
            }
        }
    }

    public void toActivityForResult(Activity context, Class<?> toClass, Intent intent, int requestCode) {
        if (context != null && toClass != null) {
            try {
                // Same rule as in toApkForResult: a negative code becomes 99 so the result still
                // comes back to onActivityResult.
                if (requestCode < 0) requestCode = 99;
                if (intent == null) intent = new Intent();
                intent.setClass(context, toClass);
                context.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                log(class_name, "toActivityForResult", e);
            }
        }
    }


    /**
     * 从raw资源复制到指定文件
     */
    public File copyFromRaw(Context context, File file, int id) {
        // Thin delegations to OPFile follow. Their results and failure handling come from OPFile.
        return OPFile.copyFromRaw(context, file, id);
    }

    /**
     * 数据库复制
     *
     * @param dbName  数据名称
     */
    public boolean copyDataBase(Context context, String dbName) {
        return OPFile.copyDataBase(context, dbName);
    }

    /**
     * 复制文件到指定文件
     *
     * @param from 源文件
     * @param to   复制后的文件
     */
    public boolean copyFile(File from, File to) {
        return OPFile.copyFile(from, to);
    }


    /**
     * 保存文件到指定路径并返回
     */
    public String saveBitmap(Bitmap bitmap, String fileName) {

        try {
            // Without a bitmap or a valid name, the method returns "". The file goes in a
            // subdirectory of BS.dir named by BS.sys.getNowDay2, so appSetting should have set
            // BS.dir beforehand.
            if (bitmap != null && !BS.sys.isNull(fileName)) {
                File dir = new File(BS.dir, BS.sys.getNowDay2());
                if (!dir.exists()) dir.mkdirs();
                File picFile = new File(dir, fileName);
                // FileOutputStream truncates an existing file with the same name, so a repeated
                // name overwrites the earlier picture.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(picFile));
                try {
                    // JPEG at quality 100. The finally block closes the stream even if compress
                    // throws, and any alpha channel is lost in JPEG.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                } finally {
                    bos.close();
                }
                return picFile.getPath();
            }
        } catch (Exception e) {
            log(class_name, "saveBitmap", e);
        }
        return "";
    }


    /**
     * 获取bitmap
     */
    public Bitmap getBitmap(String file) {

        // A null path throws and is logged, a missing file is skipped, and undecodable content
        // makes decodeStream return null. All three yield null.
        Bitmap bitmap = null;

        try {
            File f = new File(file);
            if (f.exists()) {
                FileInputStream in = new FileInputStream(f);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
            log(class_name, "getBitmap", e);
        }
        return bitmap;
    }


    public boolean isNull(Bean json, String... key) {

        // Returns true when json or key is null, or as soon as one key's value fails
        // BS.sys.isNull. It returns false only when every key has a value, so an empty key array
        // gives false. For keys "a" and "b" where "b" is empty, the loop returns true at "b".
        boolean isNull = true;

        try {
            if (json != null && key != null) {
                int len = key.length;
                for (int i = 0; i < len; i++)
                    if (BS.sys.isNull(json.get(key[i]))) return isNull;
                return !isNull;
            }
        } catch (Exception e) {
            log(class_name, "saveBitmap", e);
        }

        return isNull;
    }

    /**
     * 启用StrictMode检测(SDK 10 以上)
     */
    public void setInternet() {
        try {
            // Applies only above API 10. The thread policy logs disk reads, disk writes and
            // network use on the calling thread. The VM policy logs leaked SQLite objects and then
            // ends the process because of penaltyDeath.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
            }
        } catch (Exception e) {
            log(class_name, "saveBitmap", e);
        }
    }


    public void setTest(Activity activity, Context context) {

        try {
            int result = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            log(class_name, "saveBitmap", e);
        }
    }


    /**
     * 显示可选择的dialog,如果EditText不为空则设置EditText文本为选中的文本
     */
    public void showItem(Context context, final String[] items, String title, int checkedItem,
                         final EditText editText) {

        // Nothing is shown when the context is null or items is null or empty. A checkedItem of -1
        // shows the list with no row preselected.
        try {
            if (context != null) {
                if (items != null && items.length > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);
                    builder.setTitle(title);
                    builder.setSingleChoiceItems(items, checkedItem,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {

                                        // items and editText are final so the listener can use
                                        // them. A null editText is ignored by setText's instanceof
                                        // checks, and cancel then closes the dialog on the first
                                        // tap.
                                        setText(editText, items[which]);
                                        dialog.cancel();

                                    } catch (Exception e) {
                                        log(class_name, "showItems", e);
                                    }

                                }

                            });

                    builder.create().show();

                }
            }
        } catch (Exception e) {
            log(class_name, "showItems", e);
        }

    }

    /**
     * 单选框
     */
    public AlertDialog getSelectDialog(Context context, final String[] items, String title, int checkedItem,
                                       final DialogInterface.OnClickListener listener) {
        // Returns the dialog without showing it, so the caller must call show(). The listener is
        // only notified of taps, so it must dismiss the dialog itself. Returns null for a null
        // context or empty items.
        try {
            if (context != null) {
                if (items != null && items.length > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);
                    builder.setTitle(title);
                    builder.setSingleChoiceItems(items, checkedItem, listener);
                    return builder.create();
                }
            }
        } catch (Exception e) {
            log(class_name, "getSelectDialog", e);
        }
        return null;
    }

}
