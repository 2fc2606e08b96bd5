/*
 * Drives AppInfoListAdapter through one run: it feeds in four apps, binds the first cell's name
 * and icon, moves entries between indices, and hides one position. The second setList(null) leaves
 * the earlier list in place, because cell 0 still shows "A" afterwards.
 */
package com.brivanix.wificlient.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.wificlient.bean.AppInfo;
import com.omniashare.wifishare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInfoListAdapterTest {
    @Test
    public void showsTheAppsMovesOneAndHidesTheDraggedOne() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfoListAdapter adapter = new AppInfoListAdapter(app);
        List<AppInfo> apps = new ArrayList<>();
        for (String name : new String[]{"A", "B", "C", "D"}) {
            // Each app gets its own ColorDrawable, so assertSame can prove that the cell shows
            // that exact icon instance.
            apps.add(new AppInfo(new ColorDrawable(name.charAt(0)), name));
        }
        adapter.setList(apps);
        adapter.setList(null);
        GridView grid = new GridView(app);
        View cell = adapter.getView(0, null, grid);
        assertEquals("A", ((TextView) cell.findViewById(R.id.tv_app_name)).getText().toString());
        assertSame(apps.get(0).getIcon(), ((ImageView) cell.findViewById(R.id.iv_app_icon)).getDrawable());

        // Moving index 1 to 3 takes B out and reinserts it at the end, so [A,B,C,D] becomes
        // [A,C,D,B]. Moving 3 back to 0 gives [B,A,C,D], which shows the move is
        // remove-then-insert, not a swap.
        adapter.reorderItems(1, 3);
        assertEquals("[A, C, D, B]", names(adapter));
        adapter.reorderItems(3, 0);
        assertEquals("[B, A, C, D]", names(adapter));

        // Only the hidden position's cell turns INVISIBLE, and its neighbour stays VISIBLE.
        adapter.setHideItem(2);
        assertEquals(View.INVISIBLE, adapter.getView(2, null, grid).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, null, grid).getVisibility());
    }

    /**
     * Joins the names through List.toString so that the whole order compares as one string.
     */
    private static String names(AppInfoListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((AppInfo) adapter.getItem(i)).getName());
        }
        return names.toString();
    }
}
