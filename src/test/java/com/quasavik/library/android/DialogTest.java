package com.quasavik.library.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brilanex.open.android.resource.R;
import com.quasavik.library.BS;
import com.quasavik.library.TestSupport.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private final TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    private final List<View> clicked = new ArrayList<View>();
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
        assertEquals(View.GONE, dialog.findViewById(R.id.cancle).getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(R.id.ok, clicked.get(0).getId());
    }

    @Test
    public void emptyMessageShowsNoDialog() {
        BS.sdk.showDialog(activity, "标题", "");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
