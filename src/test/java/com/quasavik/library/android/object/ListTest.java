/*
 * Robolectric tests for ListAdapter paging through a database table ten rows at a time, and for
 * ListHolder built from a layout through setContentViewHolder. Background tasks run inline; then
 * the main looper is idled and the ListView measured and laid out, so its rows exist to be read.
 */
package com.quasavik.library.android.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilanex.open.android.resource.R;
import com.quasavik.library.BS;
import com.quasavik.library.TestSupport.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ListTest {
    private final TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private int id(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    private String shown(ListView list, int position, String column) {
        // A ListView makes child views only during layout, so posted work is run first and then a
        // 480x4000 area, tall enough for ten rows, is measured and laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.getChildAt(position).findViewById(id(column, "id"))).getText().toString();
    }

    @Test
    public void pagesThroughATableTenRowsAtATime() {
        // createTable runs for every row, so the test relies on repeated calls doing no harm.
        for (int n = 1; n <= 12; n++) {
            Bean row = new Bean(activity, "list.db", "cities").set("id", "c" + n).set("Name", "name " + n)
                    .set("city", "city " + n).set("updatetime", String.format("2026-01-01 00:00:%02d", n));
            row.createTable(row);
            row.inOrUp(row);
        }
        ListView list = new ListView(activity);
        // The page Bean carries the ListView under the key listView, and the adapter is expected
        // to fill that list.
        Bean page = new Bean(activity, "list.db", "cities").set("listView", list);
        ListAdapter adapter = new ListAdapter(page, id("test_row", "layout"));

        adapter.reFresh();
        // Newest first, ten to a page: row 0 is name 12 and row 9 is city 3.
        assertEquals("name 12", shown(list, 0, "name"));
        assertEquals("city 3", shown(list, 9, "city"));
        assertEquals(10, list.getCount());

        adapter.next();
        // The second page holds only rows 2 and 1.
        assertEquals("name 2", shown(list, 0, "name"));
        assertEquals(2, list.getCount());

        adapter.next();
        shadowOf(Looper.getMainLooper()).idle();
        // Moving past the last page is expected to leave the list as it was.
        assertEquals(2, list.getCount());
        adapter.pre();
        // Showing name 12 after pre means the page number stayed at 2 on the extra next, so pre
        // returns to page 1.
        assertEquals("name 12", shown(list, 0, "name"));
        assertEquals(10, list.getCount());
    }

    @Test
    public void screenFromALayout() {
        ListHolder holder = BS.sdk.setContentViewHolder(activity, R.layout.os_dialog);
        // The holder's layout view is title's direct parent, so title sits right under the
        // layout's root.
        assertSame(holder.getLayoutView(), activity.findViewById(R.id.title).getParent());
        assertSame(activity.findViewById(R.id.message), holder.getView("message"));
        assertEquals("cancle", holder.getViewIDStr(holder.getView("cancle")));
        // os_dialog's ids are title, message, ok and cancle, the four names collected.
        assertEquals(4, holder.getKeys().length);

        View screen = BS.sdk.setContentView(activity, R.layout.os_progress);
        assertSame(screen, activity.findViewById(R.id.progress).getParent());
        // setContentView returns the inflated root, and the os_progress bar is expected to have a
        // max of 100.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress)).getMax());
    }
}
