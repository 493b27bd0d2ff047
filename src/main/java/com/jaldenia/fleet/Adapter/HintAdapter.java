/*
 * Adapts an array or list of strings for a list or spinner, but treats the last element as a hint:
 * it stays in the data yet is left out of the reported count, so it is never offered as a row.
 * Every constructor only forwards to the matching ArrayAdapter constructor.
 */
package com.jaldenia.fleet.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class HintAdapter extends ArrayAdapter<String> {

    public HintAdapter(Context context, int resource) {
        super(context, resource);
    }

    public HintAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public HintAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public HintAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public HintAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    public HintAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        // don't display last item. It is in fact a hint
        int count = super.getCount();
        // For example, four strings report a count of 3, so index 3 is not shown. An empty adapter
        // reports 0 instead of -1.
        return count > 0 ? count - 1 : count;
    }
}
