/*
 * Robolectric tests for BS.sdk helpers other than dialogs: view text, visibility and click wiring,
 * images, SharedPreferences, navigation between screens, installed packages, files, bitmaps and
 * background tasks. Each test drives a helper on a TestActivity and checks the result through
 * plain Android calls or Robolectric shadows rather than through the helper again. The file test
 * first sets BS.dir through appSetting, and its copy and bitmap steps depend on that.
 */
package com.quasavik.library.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanex.open.android.resource.R;
import com.quasavik.library.BS;
import com.quasavik.library.TestSupport.TestActivity;
import com.quasavik.library.android.osinterface.GeneralAsyncInterface;
import com.quasavik.library.android.util.asyn.GeneralAsync;
import com.quasavik.library.android.util.file.OPFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private final TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

    @Test
    public void viewHelpers() {
        // Shows the library's os_dialog layout, so the title, message and ok ids used below exist.
        BS.sdk.setContentView(activity, R.layout.os_dialog);
        // An int is expected to be shown as its decimal text, read back as "12".
        BS.sdk.setText(activity, R.id.title, 12);
        assertEquals("12", BS.sdk.getTextView(activity, R.id.title));
        // finById is expected to return the same view as findViewById, already cast to the
        // caller's type.
        TextView message = activity.finById(R.id.message);
        assertSame(activity.findViewById(R.id.message), message);
        BS.sdk.setTextNull(activity, R.id.title);
        // After setTextNull, getTextView is expected to give null.
        assertNull(BS.sdk.getTextView(activity, R.id.title));

        EditText edit = new EditText(activity);
        assertTrue(BS.sdk.isNullEditText(edit));
        BS.sdk.setText(edit, "x");
        assertEquals("x", BS.sdk.getEditText(edit));
        assertFalse(BS.sdk.isNullEditText(edit));
        // With several fields, one empty field is enough to make the result true.
        assertTrue(BS.sdk.isNullEditText(edit, new EditText(activity)));
        // The activity and id form works on the title TextView, which setTextNull cleared above.
        assertTrue(BS.sdk.isNullEditText(activity, R.id.title));

        BS.sdk.setViewGone(activity, R.id.ok);
        assertEquals(View.GONE, activity.findViewById(R.id.ok).getVisibility());
        BS.sdk.setViewInvisible(activity.findViewById(R.id.ok));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ok).getVisibility());
        BS.sdk.setViewVisible(activity, R.id.ok);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ok).getVisibility());

        final View[] clicked = {null};
        // The listener is set on each id listed; only ok is clicked here.
        BS.sdk.setOnClick(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = v;
            }
        }, R.id.ok, 0x7f000001);
        activity.findViewById(R.id.ok).performClick();
        assertSame(activity.findViewById(R.id.ok), clicked[0]);

        ImageView image = new ImageView(activity);
        BS.sdk.setImage(image, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // A 2x2 bitmap gives a drawable 2 pixels wide.
        assertEquals(2, image.getDrawable().getIntrinsicWidth());
        BS.sdk.setImage(image, (byte[]) null);
        // Null bytes are expected to leave a BitmapDrawable with no bitmap, not an empty
        // ImageView.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void sharedPreferencesWriteAndDelete() {
        SharedPreferences shared = BS.sdk.createShare(activity, "cfg");
        BS.sdk.editorShare(shared, "name", "Li");
        BS.sdk.editorShare(shared, "count", 3);
        BS.sdk.editorShare(shared, "on", true);
        BS.sdk.editorShare(shared, "empty", "null");
        // Mode 0 is Context.MODE_PRIVATE; the values are read back without the helper.
        SharedPreferences read = activity.getSharedPreferences("cfg", 0);
        assertEquals("Li", read.getString("name", null));
        assertEquals(3, read.getInt("count", 0));
        assertTrue(read.getBoolean("on", false));
        // The value "null" is expected to be skipped, so the key is never written.
        assertFalse(read.contains("empty"));
        // An empty name gives no preferences object.
        assertNull(BS.sdk.createShare(activity, ""));
        // deleteShare takes the file name with ".xml" and gives true only when it removed a file,
        // so the second call gives false.
        assertTrue(BS.sdk.deleteShare(activity, "cfg.xml"));
        assertFalse(BS.sdk.deleteShare(activity, "cfg.xml"));
    }

    @Test
    public void navigation() {
        ShadowActivity screen = shadowOf(activity);
        Intent extra = new Intent().putExtra("k", "v");
        // With true, the calling activity is expected to be finished after the target starts, with
        // the extras carried over.
        BS.sdk.toActivity(activity, TestActivity.class, extra, true);
        Intent started = screen.getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));
        assertTrue(activity.isFinishing());

        BS.sdk.toActivityForResult(activity, TestActivity.class, null, -5);
        // A negative request code of -5 is expected to be replaced by 99.
        assertEquals(99, screen.getNextStartedActivityForResult().requestCode);

        assertFalse(BS.sdk.hasPackage(activity, "com.other.app"));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        shadowOf(activity.getPackageManager()).installPackage(other);
        // hasPackage turns true only once the package is added to the shadow package manager.
        assertTrue(BS.sdk.hasPackage(activity, "com.other.app"));
        // A null intent still starts the named component of the other package.
        BS.sdk.toApk(activity, null, "com.other.app", "com.other.app.Main");
        assertEquals("com.other.app.Main", screen.getNextStartedActivity().getComponent().getClassName());
        BS.sdk.toApkForResult(activity, null, 7, "com.other.app", "com.other.app.Main");
        assertEquals(7, screen.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void filesFoldersCopiesAndBitmaps() throws Exception {
        // appSetting is expected to return true and leave BS.dir pointing at an existing
        // directory, which the steps below write into.
        assertTrue(BS.sdk.appSetting(activity, "files"));
        assertTrue(BS.dir.isDirectory());
        File from = new File(BS.dir, "a.txt");
        FileOutputStream out = new FileOutputStream(from);
        out.write("内容".getBytes("UTF-8"));
        out.close();
        // The copy goes into a copies folder under BS.dir, made through OPFile.getDir.
        File to = new File(OPFile.getDir(activity, BS.dir, "copies"), "b.txt");
        assertTrue(BS.sdk.copyFile(from, to));
        assertEquals("内容", new String(Files.readAllBytes(to.toPath()), "UTF-8"));
        // Copying a source that does not exist gives false.
        assertFalse(BS.sdk.copyFile(new File(BS.dir, "missing"), to));

        String path = BS.sdk.saveBitmap(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), "p.jpg");
        // saveBitmap is expected to write into a folder named by BS.sys.getNowDay2() under BS.dir
        // and return the full path to the file.
        assertEquals(new File(new File(BS.dir, BS.sys.getNowDay2()), "p.jpg").getPath(), path);
        Bitmap back = BS.sdk.getBitmap(path);
        // The 4x3 bitmap reads back as 4 wide and 3 high.
        assertEquals(4, back.getWidth());
        assertEquals(3, back.getHeight());
        // A null bitmap gives an empty string instead of a path, and a file that is not there
        // reads back as null.
        assertEquals("", BS.sdk.saveBitmap(null, "x.jpg"));
        assertNull(BS.sdk.getBitmap(new File(BS.dir, "none.jpg").getPath()));

        BS.sdk.installApk(activity, from);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // installApk is expected to start an ACTION_VIEW intent with the package-archive MIME
        // type; the file's contents play no part in this check.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void backgroundTaskDeliversItsResult() {
        // AsyncTask work runs inline on the test thread, so doInBackground has already finished
        // when doTask returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final Object[] delivered = {null};
        new GeneralAsync().doTask(new GeneralAsyncInterface() {
            @Override
            public Object doInBackground(Object... params) {
                // The thread's name is never empty, so the result is "done in false".
                return "done in " + Thread.currentThread().getName().isEmpty();
            }

            @Override
            public void onPostExecute(Object result) {
                delivered[0] = result;
            }
        });
        // onPostExecute is posted to the main looper and only runs once the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("done in false", delivered[0]);
    }
}
