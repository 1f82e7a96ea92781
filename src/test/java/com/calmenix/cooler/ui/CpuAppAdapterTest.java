/*
 * Binds five ProcessInfo rows with falling CPU usage to CpuAppAdapter and checks the level text
 * and warning icon each row shows. It then rebinds one holder to confirm that a reused row clears
 * a warning it showed before. The adapter gets the same items list the test keeps, so changes made
 * during binding are visible through items.
 */
package com.calmenix.cooler.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmenix.cooler.R;
import com.calmenix.cooler.model.ProcessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CpuAppAdapterTest {
    @Test
    public void levelsFollowCpuUsageWithWarningOnFourAndFive() {
        List<ProcessInfo> items = new ArrayList<>();
        // Usages 22, 17, 12, 6 and 0 must map to levels 5, 4, 3, 2 and 1. Only the first two,
        // levels 5 and 4, show the warning.
        int[] usage = {22, 17, 12, 6, 0};
        for (int cpu : usage) {
            ProcessInfo info = new ProcessInfo();
            info.packageName = "org.example.p" + cpu;
            info.appName = "P" + cpu;
            info.cpuUsage = cpu;
            items.add(info);
        }
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(new CpuAppAdapter(items, RuntimeEnvironment.getApplication(), null));
        String[] levels = {"5", "4", "3", "2", "1"};
        for (int i = 0; i < usage.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(levels[i], ((TextView) row.findViewById(R.id.level)).getText().toString());
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.icon_warning).getVisibility());
        }
        // After binding, the zero usage reads back as 1 in the item itself.
        assertEquals(1, items.get(4).cpuUsage);

        // a row that showed the warning, recycled for a low-usage item, hides it
        CpuAppAdapter adapter = (CpuAppAdapter) list.getAdapter();
        // Binding position 0 first turns the warning on; binding position 4 on the same holder
        // must then turn it off.
        CpuAppAdapter.CpuAppViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 4);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.icon_warning).getVisibility());
    }
}
