/*
 * Keeps a list view bound to the shared log mapping adapter held by AppSingleton and scrolls it to
 * the newest row. The fragment listens for watcher events only between onResume and onPause. Each
 * coverage sample posts a ComponentRunnable onto the list view's UI-thread queue.
 */
package com.jaldenia.fleet.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.R;
import com.jaldenia.lib.watcher.JaldeniaWatcherCoverage;
import android.bridge.ComponentRunnable;
import com.jaldenia.lib.watcher.JaldeniaWatcherDataUsage;
import com.jaldenia.lib.watcher.JaldeniaWatcherEventListener;

public class CoverageLogFragment extends NPFragment implements JaldeniaWatcherEventListener {

    @Override
    public void onCoverageNewSample(JaldeniaWatcherCoverage coverage) {
        // With no view, for example before onCreateView or after the view is destroyed, the sample
        // is ignored.
        if (getView() != null) {
            getView().findViewById(R.id.lvLastCoverageList).post(new ComponentRunnable(this, 1));
        }
    }

    /**
     * An adapter with 5 rows selects index 4, keeping the latest entry in view.
     */
    public static void refreshView(CoverageLogFragment fragment) {
        if (fragment.getView() != null) {
            ListView lv = (ListView) fragment.getView().findViewById(R.id.lvLastCoverageList);
            // Selects the row at the log mapping adapter's last index.
            lv.setSelection(AppSingleton.getInstance().getLogMappingAdapter().getCount() - 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coverage_log, container, false);
    }

    @Override
    public void onDataUsageNewSample(JaldeniaWatcherDataUsage sample) {

    }

    @Override
    public void onEvent(int eventType) {

    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause stops samples from posting into a list that is
        // leaving the screen.
        AppSingleton.getInstance().removeJaldeniaWatcherEventListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            ListView lv = (ListView) getView().findViewById(R.id.lvLastCoverageList);
            // The adapter is bound on every resume so a newly created view shows the shared data.
            // It is then refreshed so the list matches the adapter's current contents.
            lv.setAdapter(AppSingleton.getInstance().getLogMappingAdapter());
            AppSingleton.getInstance().getLogMappingAdapter().notifyDataSetChanged();
        }
        // Registration comes last, so any sample that arrives already finds the adapter attached.
        AppSingleton.getInstance().addJaldeniaWatcherEventListener(this);
    }
}
