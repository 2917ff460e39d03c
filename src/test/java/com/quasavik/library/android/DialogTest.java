/*
 * Robolectric tests for the dialog, toast, selection and exit helpers on BS.sdk, run against
 * TestActivity screens. Each test calls a helper, finds the dialog it showed through Robolectric's
 * shadows, and checks its texts, button visibility and what a click does. One test checks that a
 * dialog is reused on the same screen but built anew for another screen. The exit test relies on
 * the time between calls.
 */
package com.quasavik.library.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanex.open.android.resource.R;
import com.quasavik.library.BS;
import com.quasavik.library.TestSupport.TestActivity;
import com.quasavik.library.android.listener.DialogSelectListener;
import com.quasavik.library.android.util.dialog.OPDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own fully set-up
     * activity and an empty clicked list.
     */
    private final TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    private final List<View> clicked = new ArrayList<View>();
    /**
     * Records each view passed to it, so tests can tell which button was clicked and how many
     * times.
     */
    private final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clicked.add(v);
        }
    };

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showDialogShowsTitleMessageAndOkThatCallsBack() {
        BS.sdk.showDialog(activity, "标题", "内容", "好", listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("标题", text(dialog, R.id.title));
        assertEquals("内容", text(dialog, R.id.message));
        assertEquals("好", text(dialog, R.id.ok));
        // With no cancel text or listener given, the cancle button is expected to be hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancle).getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        // A click on ok must both close the dialog and pass the ok view to the listener.
        assertFalse(dialog.isShowing());
        assertEquals(R.id.ok, clicked.get(0).getId());
    }

    @Test
    public void emptyMessageShowsNoDialog() {
        BS.sdk.showDialog(activity, "标题", "");
        // An empty message is expected to stop the dialog from being created at all, not just from
        // showing.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelButtonCallsBackAndTheDialogIsReusedOnOneScreen() {
        // A null title and null ok text are expected to fall back to the defaults checked below.
        BS.sdk.showDialog(activity, null, "删除?", null, listener, "不", listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", text(dialog, R.id.title));
        assertEquals("确定", text(dialog, R.id.ok));
        assertEquals("不", text(dialog, R.id.cancle));
        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(R.id.cancle, clicked.get(0).getId());

        BS.sdk.showDialog(activity, "T", "第二次");
        // The same Dialog object is shown again on this screen, now with the new message.
        assertTrue(dialog.isShowing());
        assertEquals("第二次", text(dialog, R.id.message));
        assertEquals(View.GONE, dialog.findViewById(R.id.cancle).getVisibility());
        // performClick still runs a hidden view's listener, so clicked staying at one view shows
        // the earlier cancel listener was not kept.
        dialog.findViewById(R.id.cancle).performClick();
        assertEquals(1, clicked.size());
    }

    @Test
    public void dialogsAreNotReusedOnAnotherScreenAndTakeTheirHeightFromTheScreenHeight() {
        TestActivity other = Robolectric.buildActivity(TestActivity.class).setup().get();
        BS.sdk.showDialog(activity, "A", "第一屏");
        BS.sdk.showPDialog(activity, "加载中", false);
        BS.sdk.show(other, "第二屏");
        BS.sdk.showDialog(other, "B", "第二屏");
        // other's dialog must be built on other, not the one shown on activity; the dialog's
        // context wraps that activity.
        assertSame(other, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        BS.sdk.showPDialog(other, "加载中", false);
        assertSame(other, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());

        OPDialog dialog = new OPDialog(activity).setHeight(0.5);
        // setHeight takes a fraction of the display height: on an 800-pixel display, 0.5 gives a
        // window height of 400.
        assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight() / 2, dialog.getWindow().getAttributes().height);
    }

    @Test
    public void toastsAndProgressDialog() {
        BS.sdk.show(activity, "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        BS.sdk.show(activity, "再次");
        assertEquals("再次", ShadowToast.getTextOfLatestToast());
        BS.sdk.show(activity, "null");
        // The text "null" is expected to show no toast, so the latest toast text stays "再次".
        assertEquals("再次", ShadowToast.getTextOfLatestToast());

        BS.sdk.showPDialog(activity, "加载中", false);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // cancelPDialog gets neither a dialog nor an activity, yet it is expected to close the
        // progress dialog shown above.
        BS.sdk.cancelPDialog();
        assertFalse(progress.isShowing());
    }

    @Test
    public void selectionDialogs() {
        EditText edit = new EditText(activity);
        // -1 means no item starts checked; picking item 1 is expected to write "女" into edit and
        // close the list.
        BS.sdk.showItem(activity, new String[]{"男", "女"}, "性别", -1, edit);
        AlertDialog items = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(items).clickOnItem(1);
        assertEquals("女", edit.getText().toString());
        assertFalse(items.isShowing());

        final int[] picked = {-1};
        // The listener records which and then calls super; after the click the dialog must be
        // closed as well.
        AlertDialog select = BS.sdk.getSelectDialog(activity, new String[]{"a", "b"}, "选择", 0, new DialogSelectListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                picked[0] = which;
                super.onClick(dialog, which);
            }
        });
        select.show();
        shadowOf(select).clickOnItem(1);
        assertEquals(1, picked[0]);
        assertFalse(select.isShowing());
        // An empty item array gives no dialog at all.
        assertNull(BS.sdk.getSelectDialog(activity, new String[0], "选择", 0, null));
    }

    @Test
    public void exitTakesTwoPressesOrOneWithoutMessage() throws Exception {
        BS.sdk.forceExit(activity);
        // The two presses are 2.5 s apart, which is too far apart to count as a double press, so
        // no exit follows.
        Thread.sleep(2500);
        BS.sdk.forceExit(activity);
        assertEquals(0, activity.exits);
        Thread.sleep(2500);
        BS.sdk.forceExit(activity);
        // After another 2.5 s gap a press starts over and shows the exit prompt; the press right
        // after it completes the pair.
        assertEquals("连续点击两次退出应用程序", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.exits);
        BS.sdk.forceExit(activity);
        assertEquals(1, activity.exits);
        assertTrue(activity.isFinishing());
        // The exit finishes the activity, runs doExit once and kills this process, which
        // Robolectric's shadow records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        TestActivity other = Robolectric.buildActivity(TestActivity.class).setup().get();
        // forceExitNoMess exits on the first call with no prompt.
        BS.sdk.forceExitNoMess(other);
        assertEquals(1, other.exits);
        assertTrue(other.isFinishing());
    }
}
